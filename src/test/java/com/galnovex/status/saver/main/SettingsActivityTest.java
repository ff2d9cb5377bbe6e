/*
 * Robolectric tests of the settings screen: its checkboxes are set from the auto-save flags in
 * AppPreferences and write those flags and their save times back, each navigation row's click is
 * checked through the intent that Device.nextStarted reports, and the left navbar item finishes
 * the activity. JUnit builds a new instance for each test, so each test gets its own activity and
 * preferences.
 */
package com.galnovex.status.saver.main;

import static com.galnovex.status.saver.Device.nextStarted;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import com.galnovex.status.saver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    /**
     * Reads and writes the same store the activity uses, so a value put here is what a newly set
     * up SettingsActivity shows.
     */
    private final AppPreferences preferences = AppPreferences.getInstance(activity);

    /**
     * Clicks the view and returns whatever Device.nextStarted gives afterwards; the tests treat
     * that as the intent the click started, and as null when nothing was started.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return nextStarted();
    }

    @Test
    public void showsStoredStatesAndEachRowSendsItsIntent() {
        preferences.putBoolean(AppPreferences.AUTO_SAVE_VIDEOS, true);
        // A second activity is set up after the video flag is stored, because the field activity
        // was set up earlier; images stays unticked since nothing stored its flag.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertFalse(((CheckBox) settings.findViewById(R.id.checkbox_auto_save_images)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.checkbox_auto_save_videos)).isChecked());
        // From here on the rows are clicked on the field activity, not on settings.
        Intent whatsApp = click(R.id.nav_whatsapp);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.galnovex.status.saver"));
        // The share row's intent carries the ACTION_SEND intent under EXTRA_INTENT, so the test
        // checks the action of that inner intent.
        assertEquals(Intent.ACTION_SEND, click(R.id.nav_share).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        assertEquals("https://statussaver.example/privacy-policy", click(R.id.nav_privacy_policy).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=com.galnovex.status.saver", click(R.id.ll_rate_app).getDataString());
        assertEquals("com.galnovex.status.saver.removeads.RemoveAdsActivity", click(R.id.ll_in_app_purchase).getComponent().getClassName());
        assertEquals("com.galnovex.status.saver.gallery.WSDGalleryActivity", click(R.id.nav_wsdgallery).getComponent().getClassName());
        activity.findViewById(R.id.imageview_left_navbar_item).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharingToAMissingWhatsAppStartsNothing() {
        // With checkActivities on, Robolectric's startActivity throws ActivityNotFoundException
        // for an intent nothing resolves, so this test passes only if the click copes with that
        // and nothing is left started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(click(R.id.nav_whatsapp));
    }

    @Test
    public void tickStoresTheTimeAndUntickClearsItForEachKind() {
        CheckBox images = activity.findViewById(R.id.checkbox_auto_save_images), videos = activity.findViewById(R.id.checkbox_auto_save_videos);
        // Taken before the click so the stored save time must be at least this value.
        long before = System.currentTimeMillis();
        images.performClick();
        assertTrue(preferences.getBoolean(AppPreferences.AUTO_SAVE_IMAGES));
        assertTrue(preferences.getLong(AppPreferences.IMAGE_SAVE_TIME_KEY) >= before);
        // Ticking and then unticking videos must leave its flag false and its time at 0, while the
        // images flag set above stays true.
        videos.performClick();
        videos.performClick();
        assertFalse(preferences.getBoolean(AppPreferences.AUTO_SAVE_VIDEOS));
        assertEquals(0, preferences.getLong(AppPreferences.VIDEO_SAVE_TIME_KEY));
        assertTrue(preferences.getBoolean(AppPreferences.AUTO_SAVE_IMAGES));
    }
}
