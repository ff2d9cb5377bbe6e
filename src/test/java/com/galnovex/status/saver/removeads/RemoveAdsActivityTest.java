/*
 * Drives the remove-ads screen against the BillingClient stub, whose callbacks are posted to the
 * main looper, so each step idles before it checks anything. A tap on a listed product runs the
 * stub's billing flow, which always ends canceled. Only purchases recorded by the test decide
 * whether REMOVE_ADS_PURCHASED is stored. A dropped connection swaps the list for a retry button
 * until that button is clicked.
 */
package com.galnovex.status.saver.removeads;

import static com.galnovex.status.saver.Device.idle;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.galnovex.status.saver.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsActivityTest {
    private final RemoveAdsActivity activity = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
    private final RecyclerView list = activity.findViewById(R.id.recycler_view_in_app_purchase_items);

    /**
     * Idles the main looper for 200 ms so posted stub callbacks and short delayed tasks run before
     * the flag is read.
     */
    private boolean adsRemoved() {
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return AppPreferences.getInstance(activity).getBoolean(AppPreferences.REMOVE_ADS_PURCHASED);
    }

    /**
     * Sends DOWN then UP with the same time through the list, at a point 5 px inside the row's
     * top-left corner, so the list delivers a tap to the child at that point.
     */
    private void tap(View row) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, row.getX() + 5, row.getY() + 5, 0));
        }
    }

    @Test
    public void listsTheProductAndRemovesAdsOnlyOnceAPurchaseComesIn() {
        idle();
        assertEquals("Remove ads", ((TextView) activity.findViewById(R.id.textview_navbar_title)).getText().toString());
        TextView row = (TextView) list.getChildAt(0);
        // The row shows the product id because the stub's ProductDetails returns the id as its
        // name.
        assertEquals("remove_bottom_ad", row.getText().toString());
        tap(row);
        // The stub's flow reports USER_CANCELED, so no flag is stored and the activity logs the
        // cancel key.
        assertFalse(adsRemoved());
        assertTrue(ShadowLog.getLogsForTag("StatusSaver").stream().anyMatch(log -> log.msg.equals("LOG_KEY_PURCHASE_USER_CANCELED")));
        // The stub posts OK with this purchase; handling it must acknowledge it, which the stub
        // marks by matching the token, store the flag and show a dialog.
        Purchase purchase = BillingClient.recordPurchaseForTest("remove_bottom_ad", Purchase.PurchaseState.PURCHASED);
        assertTrue(adsRemoved());
        assertTrue(purchase.isAcknowledged());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The stub marks the client not ready and posts onBillingServiceDisconnected, after which
        // the retry button replaces the list until a click reconnects.
        BillingClient.dropConnectionForTest();
        idle();
        View retry = activity.findViewById(R.id.btn_retry_connection);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        retry.performClick();
        idle();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());
        activity.findViewById(R.id.imageview_left_navbar_item).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlyAPurchasedRemoveAdProductOrOneAlreadyOwnedRemovesAds() {
        idle();
        // Neither a pending remove-ad purchase nor a purchased other product may set the flag.
        BillingClient.recordPurchaseForTest("remove_bottom_ad", Purchase.PurchaseState.PENDING);
        BillingClient.recordPurchaseForTest("another_product", Purchase.PurchaseState.PURCHASED);
        assertFalse(adsRemoved());
        // ITEM_ALREADY_OWNED with a null purchase list still has to count as owning the product.
        activity.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED).build(), null);
        assertTrue(adsRemoved());
    }
}
