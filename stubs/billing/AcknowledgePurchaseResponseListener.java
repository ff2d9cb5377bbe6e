/* Stand-in for Play Billing's AcknowledgePurchaseResponseListener (package billing here), which no
 * registry serves. */
package billing;

import com.android.billingclient.api.BillingResult;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
