/*
 * Runs MainActivity against a local HTTP server whose address is set in the statussaver.config.url
 * system property, with storage permission granted and LAST_SHOWN_FEATURE_VERSION set to 20 by
 * default. Each test writes status files and preferences, then calls start, which waits for one
 * more config request to be served and then lets the main thread settle. Tests change the response
 * by setting config or status before the next start. Covered are the image and video tabs, the
 * permission gate, switching to the second app, update prompts and the features pop-up driven by
 * the config, the stored values kept on a bad response, the banner and auto-save.
 */
package com.galnovex.status.saver.main;

import static com.galnovex.status.saver.Device.STATUSES;
import static com.galnovex.status.saver.Device.nextStarted;
import static com.galnovex.status.saver.Device.run;
import static com.galnovex.status.saver.Device.saved;
import static com.galnovex.status.saver.Device.write;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovex.status.saver.R;
import com.galnovex.status.saver.fullscreenImagepreview.ViewPagerActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The permission test compares the second entry with the last request.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = AppPreferences.getInstance(app);
    /**
     * Port 0 lets the system pick a free port; HttpServer.create throws IOException, which is why
     * the constructor declares Exception.
     */
    private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    /**
     * Read by the server thread on each request; volatile makes a test's new value visible there
     * before the next start.
     */
    private volatile String config = "{featuresVersion: 1, forceUpdateVersion: 20, newVersionCode: 20}";
    /**
     * served counts answered requests, and start waits for it to grow.
     */
    private volatile int status = 200, served;
    private MainActivity activity;

    public MainActivityTest() throws Exception {
    }

    @Before
    public void serveConfig() {
        server.createContext("/status-saver-config/config.txt", exchange -> {
            // The length given is the char count, which equals the byte count only while the
            // config text is ASCII.
            exchange.sendResponseHeaders(status, config.length());
            exchange.getResponseBody().write(config.getBytes());
            exchange.close();
            // Incremented after close, so once start sees the new count the body has been sent.
            served++;
        });
        server.start();
        // Set after server.start so the real port is known.
        System.setProperty("statussaver.config.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/status-saver-config/config.txt");
        shadowOf(app).grantPermissions(STORAGE);
        // The default for every test; the features test lowers it to 0 to bring the pop-up back.
        preferences.putInt(AppPreferences.LAST_SHOWN_FEATURE_VERSION, 20);
    }

    @After
    public void stopServer() {
        // Stopping with no delay frees the server before the next test creates its own.
        server.stop(0);
    }

    private MainActivity start() throws InterruptedException {
        int before = served;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 300 steps of 10 ms for one more request; if none comes the loop just ends at
        // the limit.
        for (int i = 0; i < 300 && served == before; i++) {
            run(10);
        }
        // Twenty more rounds of looper time and sleep let the response be applied on the main
        // thread.
        for (int i = 0; i < 20; i++) {
            run(10);
            Thread.sleep(10);
        }
        return activity;
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Fragments come in the fragment manager's order; in these tests index 0 holds images and 1
     * videos.
     */
    private RecyclerView tab(int index) {
        return (RecyclerView) activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    /**
     * Each item exposes its file name as content description, which the tests use to check order.
     */
    private static String name(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.getContentDescription().toString();
    }

    @Test
    public void tabsListEachKindNewestFirstAndATapOpensThePreview() throws Exception {
        // new.png at 3000 is newest and old.jpg at 1000 oldest in the image tab; clip.mp4 goes to
        // the video tab.
        write(STATUSES + "old.jpg", 1000);
        write(STATUSES + "new.png", 3000);
        write(STATUSES + "clip.mp4", 2000);
        start();
        assertEquals("new.png", name(tab(0), 0));
        assertEquals("old.jpg", name(tab(0), 1));
        assertEquals(2, tab(0).getAdapter().getItemCount());
        assertEquals(1, tab(1).getAdapter().getItemCount());
        tab(0).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent preview = nextStarted();
        assertEquals(ViewPagerActivity.class.getName(), preview.getComponent().getClassName());
        // Position 1 of the image tab is old.jpg.
        assertEquals(1, preview.getIntExtra("position", -1));
    }

    @Test
    public void withoutPermissionTheContentHidesUntilItIsGranted() throws Exception {
        shadowOf(app).denyPermissions(STORAGE);
        start();
        assertEquals(View.GONE, visibility(R.id.tabs));
        assertEquals(View.GONE, visibility(R.id.content_main_view));
        // The request is expected to name both storage permissions, the write permission second.
        assertEquals(STORAGE[1], shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
        Object asked = shadowOf(activity).getLastRequestedPermission();
        // A resume while still denied must not ask again: the last request is the same object.
        activity.onResume();
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        shadowOf(app).grantPermissions(STORAGE);
        // Request code 1 with two results of 0, PERMISSION_GRANTED, is expected to show the
        // content.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        assertEquals(View.VISIBLE, visibility(R.id.content_main_view));
    }

    @Test
    public void choosingTheSecondWhatsAppRetitlesAndListsItsStatuses() throws Exception {
        PackageInfo business = new PackageInfo();
        business.packageName = "com.whatsapp.w4b";
        // With the second package installed the switch icon is expected to be visible.
        shadowOf(app.getPackageManager()).installPackage(business);
        write("Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses/shop.jpg", 1000);
        start();
        assertEquals(View.VISIBLE, visibility(R.id.imageView_switch_app));
        // The first app's folder is empty here, so the image tab starts with no items.
        assertEquals(0, tab(0).getAdapter().getItemCount());
        activity.findViewById(R.id.ll_switch_app).performClick();
        // Item 1 of the dialog selects the second app, whose folder holds shop.jpg.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        run(10);
        assertEquals("WhatsApp 2", ((TextView) activity.findViewById(R.id.textview_navbar_title)).getText().toString());
        assertEquals("shop.jpg", name(tab(0), 0));
    }

    @Test
    public void updatePromptsShowAboveTwentyAndTheForcedOneCarriesItsMessage() throws Exception {
        start();
        // newVersionCode 20 shows no button and 21 does, so for this build the threshold lies
        // between them.
        assertEquals(View.GONE, visibility(R.id.button_new_version));
        assertNull(nextStarted());
        config = "{featuresVersion: 1, forceUpdateVersion: 20, newVersionCode: 21}";
        start();
        assertEquals(View.VISIBLE, visibility(R.id.button_new_version));
        activity.findViewById(R.id.button_new_version).performClick();
        assertTrue(nextStarted().getDataString().endsWith("?id=com.galnovex.status.saver"));
        // Raising forceUpdateVersion to 21 starts ForceUpdateActivity and stores the config's
        // message for it.
        config = "{featuresVersion: 1, forceUpdateVersion: 21, newVersionCode: 21, message: 'Update now'}";
        start();
        assertEquals(ForceUpdateActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("Update now", preferences.getString(AppPreferences.MESSAGE_TEXT));
    }

    @Test
    public void featuresPopUpShowsWhenNotYetShownOrTheFeaturesVersionRose() throws Exception {
        // With the stored features version equal to the config's 1 no pop-up shows; config version
        // 2 with one feature shows it with one row.
        preferences.putInt(AppPreferences.NEW_FEATURES_VERSION, 1);
        start();
        assertEquals(View.GONE, visibility(R.id.view_new_features));
        config = "{featuresVersion: 2, forceUpdateVersion: 20, newVersionCode: 20, features: ['Auto-save']}";
        start();
        assertEquals(View.VISIBLE, visibility(R.id.view_new_features));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_view_new_feature)).getAdapter().getItemCount());
        // Resetting the last shown version to 0 shows the pop-up again with the same config as the
        // previous start.
        preferences.putInt(AppPreferences.LAST_SHOWN_FEATURE_VERSION, 0);
        start();
        assertEquals(View.VISIBLE, visibility(R.id.view_new_features));
    }

    @Test
    public void noConfigOrAServerErrorKeepsTheStoredValues() throws Exception {
        // A config without the expected fields, then a 500 response, must leave the stored 21 in
        // place, so the update button still shows.
        preferences.putInt(AppPreferences.NEW_VERSION_CODE, 21);
        config = "{hello: 'world'}";
        start();
        status = 500;
        start();
        assertEquals(View.GONE, visibility(R.id.view_new_features));
        assertEquals(View.VISIBLE, visibility(R.id.button_new_version));
        assertEquals(21, preferences.getInt(AppPreferences.NEW_VERSION_CODE));
    }

    @Test
    public void bannerLoadsThroughTheAdStandInAndHidesOnceAdsAreRemoved() throws Exception {
        // The banner is expected to load and log LOG_KEY_onAdLoaded under the shared tag.
        start();
        assertEquals(View.VISIBLE, visibility(R.id.banner_ad_in_home_screen));
        assertTrue(ShadowLog.getLogsForTag("StatusSaver").stream().anyMatch(log -> log.msg.equals("LOG_KEY_onAdLoaded")));
        // Once the purchase flag is set, the next start hides the banner.
        preferences.putBoolean(AppPreferences.REMOVE_ADS_PURCHASED, true);
        start();
        assertEquals(View.GONE, visibility(R.id.banner_ad_in_home_screen));
    }

    @Test
    public void autoSaveCopiesStatusesChangedSinceItWasTurnedOn() throws Exception {
        // Auto-save is on with a time of 2000: after.jpg at 3000 is copied, while before.jpg at
        // 1000 and the video are not, and no toast is shown.
        preferences.putBoolean(AppPreferences.AUTO_SAVE_IMAGES, true);
        preferences.putLong(AppPreferences.IMAGE_SAVE_TIME_KEY, 2000);
        write(STATUSES + "before.jpg", 1000);
        write(STATUSES + "after.jpg", 3000);
        write(STATUSES + "after.mp4", 3000);
        start();
        assertTrue(saved("after.jpg").exists());
        assertFalse(saved("before.jpg").exists());
        assertFalse(saved("after.mp4").exists());
        assertNull(ShadowToast.getLatestToast());
    }
}
