/*
 * A settings screen that sells one in-app product, "remove_bottom_ad", through Google Play
 * Billing. onCreate wires up the list and the retry button, builds the billing client with this
 * activity as its purchase listener, and connects. A successful connection loads the product's
 * details into the list and queries purchases the user already owns. Tapping a row launches the
 * purchase flow. Results come back through onPurchasesUpdated, which sets the remove-ads flag in
 * preferences, acknowledges completed purchases and shows a success dialog. A lost connection
 * hides the list and shows a retry button that reconnects.
 */
package com.galnovex.status.saver.removeads;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.galnovex.status.saver.R;

import com.google.common.collect.ImmutableList;

import java.util.List;

import billing.AcknowledgePurchaseParams;
import billing.AcknowledgePurchaseResponseListener;
import billing.BillingClientStateListener;
import billing.ProductDetailsResponseListener;
import billing.PurchasesResponseListener;
import billing.PurchasesUpdatedListener;
import billing.QueryPurchasesParams;

import base.BaseSettingsActivity;
import productlist.ProductAdapter;
import prefs.AppPreferences;
import utils.AppUtils;
import listeners.RecyclerItemClickListener;

public class RemoveAdsActivity extends BaseSettingsActivity implements PurchasesUpdatedListener {

    /**
     * Created in onCreate before the first connection; every billing method here assumes it
     * exists.
     */
    private BillingClient billingClient;
    private Button retryButton;

    ProductAdapter productAdapter;

    protected RecyclerView recyclerView;

    /**
     * Sends the acknowledgement asynchronously and shows the success dialog right away, without
     * waiting for the reply. The callback only logs, whatever code the BillingResult carries.
     */
    private void acknowledgePurchase(String purchaseToken) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

       billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
           @Override
           public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
               AppUtils.logEvent(getBaseContext(), "LOG_KEY_PURCHASE_ACKNOWLEDGED");
           }
       });
        showSuccessDialog();
    }

    /**
     * Returns early for any state other than PURCHASED, such as PENDING. For a completed purchase
     * it sets the remove-ads flag only if one of its products is "remove_bottom_ad". For example,
     * products ["remove_bottom_ad"] set the flag, while any other id leaves it untouched. It never
     * clears the flag and does not acknowledge.
     */
    private void handlePurchase(Purchase purchase) {
        // Purchase retrieved from BillingClient#queryPurchasesAsync or your PurchasesUpdatedListener.

        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
            return;

        for (String productId : purchase.getProducts()) {
            if (productId.equals("remove_bottom_ad"))
                AppPreferences.getInstance(getBaseContext()).putBoolean(AppPreferences.REMOVE_ADS_PURCHASED, true);
        }
    }

    /**
     * Returns without querying when the client is not ready. Otherwise it requests details for the
     * single INAPP product, and the callback hands the returned list straight to the adapter for
     * display.
     */
    private void queryProductDetails() {

        if (billingClient.isReady()) {
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(
                                    ImmutableList.of(
                                            QueryProductDetailsParams.Product.newBuilder()
                                                    .setProductId("remove_bottom_ad")
                                                    .setProductType(BillingClient.ProductType.INAPP)
                                                    .build()
                                    )
                            ).build();

            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(@NonNull BillingResult billingResult, List productDetailsList) {
                    productAdapter.setProducts(productDetailsList);
                    AppUtils.logEvent(getBaseContext(), "LOG_KEY_SKU_LIST_UPDTAED");
                }
            });
        }
    }

    /**
     * Wraps the adapter's entry at the tapped position in a one-item params list and opens Play's
     * purchase screen. The outcome arrives later in onPurchasesUpdated, not here.
     */
    private void launchBillingFlow(int position) {

        ImmutableList productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productAdapter.getProductId(position))
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

// Launch the billing flow
        billingClient.launchBillingFlow(this, billingFlowParams);

    }


    /**
     * Order matters here: the views and the adapter must exist before connectBilling, because the
     * setup callbacks toggle retryButton and recyclerView and fill productAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ads);

        ImageView leftImage = (ImageView) findViewById(R.id.imageview_left_navbar_item);
        leftImage.setImageResource(R.drawable.ic_arrow_back);
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.textview_navbar_title);
        textView.setText(getBaseContext().getResources().getText(R.string.title_activity_remove_ads));

        retryButton = findViewById(R.id.btn_retry_connection);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logEvent(getBaseContext(), "LOG_KEY_PURCHASE_CONNECTION_RETRY");
                connectBilling();
            }
        });

        recyclerView = findViewById(R.id.recycler_view_in_app_purchase_items);

        productAdapter = new ProductAdapter();

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(productAdapter);
        // Maps touches to row positions so that a tap starts a purchase for that row; long presses
        // do nothing.
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.ItemClickCallback() {

                    @Override
                    public void onItemClick(View view, int position) {
                        AppUtils.logEvent(view.getContext(), "LOG_KEY_Remove_ad_item");
                        launchBillingFlow(position);
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                    }
                })
        );

        // With pending purchases enabled, a purchase can arrive in PENDING state. handlePurchase
        // skips it, and onPurchasesUpdated does not acknowledge it.
        billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        connectBilling();

    }

    /**
     * Fetches the INAPP purchases the account currently owns. A non-empty list goes to the
     * adapter, and each entry passes through handlePurchase, which can set the flag but never
     * acknowledges. An empty list leaves both the adapter and the preferences unchanged, so a flag
     * set earlier stays set.
     */
    private void queryPurchases() {

        PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> list) {

                if (!list.isEmpty()) {
                    productAdapter.setPurchases(list);

                    for (Purchase purchase : list) {
                        handlePurchase(purchase);
                        // Logged once per returned purchase, not once per query.
                        AppUtils.logEvent(getBaseContext(), "LOG_KEY_FETCHED_PURCHASES");
                    }
                }
            }
        };

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(queryPurchasesParams, purchasesResponseListener);
    }

    /**
     * Branches on the response code. OK with a non-null list handles each purchase. An OK result
     * with a null list matches no specific branch and is logged as an other issue. USER_CANCELED
     * only logs. ITEM_ALREADY_OWNED sets the flag directly, without any Purchase object.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
                // This success event sits before the state check, so it is logged for pending
                // purchases too.
                AppUtils.logEvent(getBaseContext(), "LOG_KEY_PURCHASE_SUCCESS");
                // Only completed purchases are acknowledged, and each one opens its own success
                // dialog through acknowledgePurchase.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                    acknowledgePurchase(purchase.getPurchaseToken());
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {

            // Handle an error caused by a user canceling the purchase flow.
            AppUtils.logEvent(getBaseContext(), "LOG_KEY_PURCHASE_USER_CANCELED");

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {


            AppUtils.logEvent(getBaseContext(), "LOG_KEY_PURCHASE_ITEM_ALREADY_OWNED");
            AppPreferences.getInstance(getBaseContext()).putBoolean(AppPreferences.REMOVE_ADS_PURCHASED, true);

            showSuccessDialog();

        } else {
            AppUtils.logEvent(getBaseContext(), "LOG_KEY_PURCHASE_OTHER_ISSUE");
            // Handle any other error codes.
        }
    }

    /**
     * Builds the dialog immediately and shows it 100 ms later through a Handler tied to the
     * calling thread's looper. Both the Okay button and back, since the dialog is cancelable,
     * simply dismiss it.
     */
    private void showSuccessDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Congratulations...!");
        builder.setIcon(R.drawable.ic_tick);
        builder.setMessage("You successfully removed the ad. Enjoy ad free 'Status Saver.'");
        builder.setCancelable(true);
        builder.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                dialog.show();
            }

        }, 100L);

    }

    /**
     * Runs on creation and on every retry tap. Only an OK setup result swaps the retry button for
     * the list and starts both queries; any other setup code leaves the views as they were.
     */
    private void connectBilling() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    retryButton.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    queryProductDetails();
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

                // On disconnection the list is hidden and the retry button shown, so the user can
                // call connectBilling again.
                retryButton.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                Toast.makeText(RemoveAdsActivity.this, getResources().getString(R.string.billing_connection_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
