/*
 * Checks that a RemoteConfig parsed from JSON fills the new-features pop-up's list, that Got it
 * stores a version and hides the pop-up, and that parse gives null when fields are missing and
 * throws when one has the wrong type.
 */
package com.galnovex.status.saver.newfeatureview;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnovex.status.saver.Device;
import com.galnovex.status.saver.R;

import config.RemoteConfig;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class NewFeaturesPopUpTest {
    /**
     * The keys are unquoted and the strings single-quoted, which the lenient org.json parser
     * accepts.
     */
    static final String CONFIG = "{featuresVersion: 4, forceUpdateVersion: 20, newVersionCode: 21, message: 'Update now',"
            + " secondaryMessage: 'Soon', features: ['Auto-save', 'Dark mode']}";

    @Test
    public void listsTheConfigFeaturesAndGotItStoresTheShownVersion() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The pop-up gets a null attribute set and is made the content view so that it is laid out
        // and its list can bind rows.
        NewFeaturesPopUp popUp = new NewFeaturesPopUp(activity, null);
        activity.setContentView(popUp);
        RemoteConfig config = RemoteConfig.parse(new JSONObject(CONFIG));
        assertEquals(List.of(4, 20, 21), List.of(config.featuresVersion, config.forceUpdateVersion, config.newVersionCode));
        assertEquals(List.of("Update now", "Soon"), List.of(config.message, config.secondaryMessage));
        popUp.setFeatures(config);
        // Runs the pending work so the RecyclerView lays out its rows before child 1, the second
        // feature, is read with its bullet prefix.
        Device.idle();
        RecyclerView list = popUp.findViewById(R.id.recycler_view_new_feature);
        assertEquals("\u2022 Dark mode", ((TextView) list.getChildAt(1)).getText().toString());
        popUp.findViewById(R.id.button_GotIt).performClick();
        // The stored version is forceUpdateVersion, 20, not featuresVersion, 4.
        assertEquals(20, AppPreferences.getInstance(activity).getInt(AppPreferences.LAST_SHOWN_FEATURE_VERSION));
        assertEquals(View.GONE, popUp.getVisibility());
    }

    @Test
    public void parseGivesNullForNoConfigAndThrowsOnAWrongType() throws Exception {
        // Without forceUpdateVersion, the messages and the features, parse returns null; 'soon'
        // where an int is read makes org.json throw JSONException.
        assertNull(RemoteConfig.parse(new JSONObject("{featuresVersion: 4, newVersionCode: 21}")));
        assertThrows(JSONException.class, () -> RemoteConfig.parse(new JSONObject("{featuresVersion: 4, forceUpdateVersion: 'soon', newVersionCode: 21}")));
    }
}
