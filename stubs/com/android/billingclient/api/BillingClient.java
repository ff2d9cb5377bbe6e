/* Stand-in for Play Billing's BillingClient (com.android.billingclient.api), which no registry serves:
 * it connects at once, lists each product asked for and sells nothing (a billing flow ends
 * USER_CANCELED); a purchase exists only if a test records one. Callbacks come on the main looper. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import billing.AcknowledgePurchaseParams;
import billing.AcknowledgePurchaseResponseListener;
import billing.BillingClientStateListener;
import billing.ProductDetailsResponseListener;
import billing.PurchasesResponseListener;
import billing.PurchasesUpdatedListener;
import billing.QueryPurchasesParams;

public class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static BillingClient latest;
    private static int tokens;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Purchase> purchases = new ArrayList<>();
    private PurchasesUpdatedListener listener;
    private BillingClientStateListener stateListener;
    private boolean ready;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private final BillingClient client = new BillingClient();

        public Builder setListener(PurchasesUpdatedListener listener) {
            client.listener = listener;
            return this;
        }

        /**
         * Pending purchases are recorded and reported whether or not this was called.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * Builds even when no purchases listener was set, unlike the real builder, which throws in
         * that case.
         */
        public BillingClient build() {
            return latest = client;
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        this.stateListener = stateListener;
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
                                         ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        // Details are made for every id asked for, and the product type is ignored, unlike the
        // real client, which returns only products the store knows.
        for (QueryProductDetailsParams.Product product : params.products)
            details.add(new ProductDetails(product.productId));
        main.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        // Only recorded purchases are found, and only for the INAPP type.
        if (ProductType.INAPP.equals(params.getProductType()))
            found.addAll(purchases);
        main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult canceled = result(BillingResponseCode.USER_CANCELED);
        main.post(() -> listener.onPurchasesUpdated(canceled, null));
        // Returns USER_CANCELED at once as well, where the real client returns OK when the flow
        // starts and reports the outcome later.
        return canceled;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
                                    AcknowledgePurchaseResponseListener responseListener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        BillingResult done = result(code);
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(done));
    }

    /** Only tests call this: records a purchase (new token, not acknowledged) on the most recently
     * built client and reports it with OK to that client's PurchasesUpdatedListener. */
    public static Purchase recordPurchaseForTest(String productId, int purchaseState) {
        BillingClient client = latest;
        Purchase purchase = new Purchase(productId, purchaseState, "test-token-" + (++tokens));
        client.purchases.add(purchase);
        List<Purchase> list = Collections.singletonList(purchase);
        client.main.post(() -> client.listener.onPurchasesUpdated(result(BillingResponseCode.OK), list));
        return purchase;
    }

    /** Only tests call this: the most recently built client stops being ready and reports
     * onBillingServiceDisconnected to the listener last given to startConnection. */
    public static void dropConnectionForTest() {
        BillingClientStateListener stateListener = latest.stateListener;
        latest.ready = false;
        if (stateListener != null)
            latest.main.post(stateListener::onBillingServiceDisconnected);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }
}
