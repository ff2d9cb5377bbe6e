/*
 * Lists ProductDetails as TextView rows, with a tick at the end of each row whose product id
 * appears in a purchase in the PURCHASED state. Products and purchases arrive through separate
 * setters, in either order, and each one redraws every row. Ticks therefore appear once both have
 * been set, and both lists start empty.
 */
package productlist;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.galnovex.status.saver.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row per product with its name, ticked when it has been purchased.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {
    private List<ProductDetails> products = new ArrayList<>();
    private List<Purchase> purchases = new ArrayList<>();

    static class ProductHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ProductHolder(TextView name) {
            super(name);
            this.name = name;
        }
    }

    public void setProducts(List<ProductDetails> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public void setPurchases(List<Purchase> purchases) {
        this.purchases = purchases;
        notifyDataSetChanged();
    }

    /**
     * Returns the whole ProductDetails at the position, not only its id.
     */
    public ProductDetails getProductId(int position) {
        return products.get(position);
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView name = new TextView(parent.getContext());
        name.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 16dp of padding on every side, converted to pixels for the screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, parent.getResources().getDisplayMetrics());
        name.setPadding(padding, padding, padding, padding);
        name.setTextSize(18);
        return new ProductHolder(name);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        ProductDetails product = products.get(position);
        holder.name.setText(product.getName());
        // 0 in a slot means no drawable there, so only purchased rows get the tick, in the end
        // slot.
        holder.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, isPurchased(product) ? R.drawable.ic_tick : 0, 0);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    private boolean isPurchased(ProductDetails product) {
        for (Purchase purchase : purchases) {
            // Pending purchases don't count; a purchase can cover several products, so its product
            // list is searched for this id.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getProducts().contains(product.getProductId())) {
                return true;
            }
        }
        return false;
    }
}
