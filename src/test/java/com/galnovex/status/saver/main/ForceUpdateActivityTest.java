/*
 * Checks the forced-update screen: it shows the message stored in preferences, its button opens
 * this app's store page, and back needs two presses, the first only showing a toast and the second
 * starting the home screen while the activity stays unfinished.
 */
package com.galnovex.status.saver.main;

import static com.galnovex.status.saver.Device.nextStarted;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.galnovex.status.saver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ForceUpdateActivityTest {
    @Test
    public void showsStoredMessageOpensStoreAndLeavesOnlyOnSecondBack() {
        // Stored before launch so the screen finds the message when it starts.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putString(AppPreferences.MESSAGE_TEXT, "Please update");
        ForceUpdateActivity activity = Robolectric.buildActivity(ForceUpdateActivity.class).setup().get();
        assertEquals("Please update", ((TextView) activity.findViewById(R.id.textview_force_update_message)).getText().toString());
        activity.findViewById(R.id.button_update_app).performClick();
        // The expected address is the store page for this app's package.
        assertEquals("https://play.google.com/store/apps/details?id=com.galnovex.status.saver", nextStarted().getDataString());
        activity.onBackPressed();
        assertEquals("Press the back button once again to close the application.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        activity.onBackPressed();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        // The second back starts home instead of finishing the activity.
        assertFalse(activity.isFinishing());
    }
}
