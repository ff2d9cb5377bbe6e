/* Stand-in for Play Billing's BillingClientStateListener (package billing here), which no
 * registry serves. */
package billing;

import com.android.billingclient.api.BillingResult;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
