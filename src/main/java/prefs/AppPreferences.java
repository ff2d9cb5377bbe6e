/*
 * Reads and writes typed values in one private SharedPreferences file named
 * "status_saver_preferences". getInstance makes a new wrapper on each call, but every wrapper
 * opens that same file, so a value put through one is read through another. Getters return "", 0,
 * false or 0 for a missing key, which callers can't tell from a stored value of the same. Each put
 * uses apply, which updates memory at once and writes to disk in the background.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings and remote config values, in one SharedPreferences file.
 */
public class AppPreferences {
    public static final String REMOVE_ADS_PURCHASED = "REMOVE_ADS_PURCHASED";
    public static final String SELECTED_APP_INDEX = "SELECTED_APP_INDEX";
    public static final String NEW_FEATURES_VERSION = "NEW_FEATURES_VERSION";
    public static final String FORCE_UPDATE_VERSION = "FORCE_UPDATE_VERSION";
    public static final String NEW_VERSION_CODE = "NEW_VERSION_CODE";
    public static final String MESSAGE_TEXT = "MESSAGE_TEXT";
    public static final String SECONDARY_MESSAGE = "SECONDARY_MESSAGE";
    public static final String LAST_SHOWN_FEATURE_VERSION = "LAST_SHOWN_FEATURE_VERSION";
    /**
     * Each auto-save flag pairs with a save-time key; ImageStatusFragment reads the flag as a
     * boolean and the time as a long compared with file modification times.
     */
    public static final String AUTO_SAVE_IMAGES = "AUTO_SAVE_IMAGES";
    public static final String AUTO_SAVE_VIDEOS = "AUTO_SAVE_VIDEOS";
    public static final String IMAGE_SAVE_TIME_KEY = "IMAGE_SAVE_TIME_KEY";
    public static final String VIDEO_SAVE_TIME_KEY = "VIDEO_SAVE_TIME_KEY";

    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences("status_saver_preferences", Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * A key stored with a different type makes this throw ClassCastException; the same holds for
     * the other getters.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
