/*
 * Static helpers shared by the app's screens: they build and start share, store and browser
 * intents, copy a status file into the saved folder, and list a folder's media as StatusMedia
 * items. Folder choice and share targets both read the selected-app index from AppPreferences on
 * every call, so changing that preference moves the status folder and the share package together.
 * Every intent goes through start, which adds the new-task flag and logs instead of throwing when
 * no activity matches. File shares use a FileProvider URI, and their MIME type comes from the same
 * extension lists that listMedia filters on.
 */
package utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.galnovex.status.saver.R;
import com.galnovex.status.saver.models.StatusMedia;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import prefs.AppPreferences;

/**
 * Logging, sharing, store and browser intents, and the status and saved folders.
 */
public class AppUtils {
    /**
     * Tag for every Logcat line from logEvent and logErrorEvent; MainActivityTest reads logs under
     * this tag.
     */
    private static final String TAG = "StatusSaver";
    /**
     * Lower-case and without the dot: hasExtension lower-cases the name and adds the dot itself,
     * so an upper-case entry here would never match.
     */
    public static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "webp"};
    public static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mkv"};

    /**
     * Events go to Logcat: there is no analytics service.
     */
    public static void logEvent(Context context, String key) {
        Log.i(TAG, key);
    }

    public static void logErrorEvent(Context context, String key, String message) {
        // Key and message are joined by a colon and a space, e.g. LOG_KEY_DOWNLOAD_FAILED followed
        // by the exception text.
        Log.e(TAG, key + ": " + message);
    }

    public static void openPlayStore(Context context) {
        // The store page is addressed by this app's own package name, read at run time.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
    }

    public static void openPrivacyPolicy(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.privacy_policy_url))));
    }

    public static void shareWithFriends(Context context, String text, String subject) {
        // Plain text goes straight to the selected app's package with no chooser; if that package
        // is not installed, start only logs it.
        start(context, textIntent(text, subject).setPackage(whatsAppPackage(context)));
    }

    public static void shareApp(Context context, String text, String subject) {
        // A null chooser title leaves the title to the system; the chooser intent is the one that
        // gets the new-task flag in start.
        start(context, Intent.createChooser(textIntent(text, subject), null));
    }

    public static void shareToWhatsApp(Context context, String text, String path) {
        // The same file intent as shareToOthers, but pinned to the package chosen by the index in
        // whatsAppPackage.
        start(context, fileIntent(context, text, path).setPackage(whatsAppPackage(context)));
    }

    public static void shareToOthers(Context context, String text, String path) {
        start(context, Intent.createChooser(fileIntent(context, text, path), null));
    }

    /**
     * Copies the file into the saved folder, keeping its name.
     */
    public static void downloadMedia(Context context, String path, boolean showToast) {
        // The target keeps the source's bare name, so an already saved file of the same name is
        // replaced by the copy.
        File source = new File(path);
        File target = new File(getSavedFolder(), source.getName());
        String result;
        try {
            // mkdirs' result is not checked; a folder that cannot be created shows up as the
            // IOException from the copy.
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // The toast names only the folder, e.g. "Saved to Status Saver", as
            // ViewPagerActivityTest expects.
            result = "Saved to " + target.getParentFile().getName();
        } catch (IOException e) {
            // A missing source or a failed copy is logged and reported in the toast; the method
            // returns normally either way.
            logErrorEvent(context, "LOG_KEY_DOWNLOAD_FAILED", e.toString());
            result = "Could not save " + source.getName();
        }
        // With showToast false the copy and any error log still happen; only the toast is skipped.
        if (showToast) {
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
        }
    }

    public static File getSavedFolder() {
        // The same folder whichever app is selected, so saved statuses of both apps end up
        // together.
        return new File(Environment.getExternalStorageDirectory(), "Status Saver");
    }

    /**
     * The statuses folder of the WhatsApp chosen on the home screen: 0 WhatsApp, else WhatsApp
     * Business.
     */
    public static File getStatusFolder(Context context) {
        // Any index other than 0 selects the second path, not just 1.
        return new File(Environment.getExternalStorageDirectory(), selectedApp(context) == 0
                ? "Android/media/com.whatsapp/WhatsApp/Media/.Statuses"
                : "Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses");
    }

    /**
     * The folder's files of the given kinds, newest first.
     */
    public static ArrayList<StatusMedia> listMedia(File folder, String[]... kinds) {
        ArrayList<StatusMedia> media = new ArrayList<>();
        // listFiles gives null for a missing or unreadable folder, which yields an empty list
        // rather than an exception.
        File[] files = folder.listFiles();
        if (files == null) {
            return media;
        }
        // Sorting before filtering keeps the output newest first: modified times 3000, 2000 and
        // 1000 give a, b, c. Arrays.sort on objects is stable, so equal times keep listFiles'
        // order.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            // Each kind is checked separately, so a name matching two of the passed kinds would be
            // added twice; the image and video lists share no extension.
            for (String[] extensions : kinds) {
                if (hasExtension(file.getName(), extensions)) {
                    StatusMedia status = new StatusMedia();
                    // Id and path are both the absolute path, so ids are unique within one
                    // listing.
                    status.setMediaId(file.getAbsolutePath());
                    status.setMediaPath(file.getAbsolutePath());
                    status.setMediaName(file.getName());
                    media.add(status);
                }
            }
        }
        return media;
    }

    public static boolean hasExtension(String name, String[] extensions) {
        // Locale.ROOT keeps lower-casing independent of the device language, so PHOTO.JPG matches
        // jpg.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            // The dot is required: a name ending in xjpg does not match, while a.tar.mp4 matches
            // mp4.
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    private static int selectedApp(Context context) {
        // Read on each call rather than cached, so a new selection applies to the next folder
        // lookup or share.
        return AppPreferences.getInstance(context).getInt(AppPreferences.SELECTED_APP_INDEX);
    }

    private static String whatsAppPackage(Context context) {
        // Must agree with getStatusFolder: both treat 0 as the first app and every other index as
        // the second.
        return selectedApp(context) == 0 ? "com.whatsapp" : "com.whatsapp.w4b";
    }

    private static Intent textIntent(String text, String subject) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text).putExtra(Intent.EXTRA_SUBJECT, subject);
    }

    private static Intent fileIntent(Context context, String text, String path) {
        // The authority is the package name plus .provider. getUriForFile throws
        // IllegalArgumentException for a file outside the provider's configured paths, and because
        // this runs before start, that exception is not caught there.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI without
        // storage permission of its own.
        return new Intent(Intent.ACTION_SEND).setType(hasExtension(path, VIDEO_EXTENSIONS) ? "video/*" : "image/*")
                .putExtra(Intent.EXTRA_STREAM, uri).putExtra(Intent.EXTRA_TEXT, text).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * Callers pass application or base contexts too, so the activity starts in a new task. Without
     * an app for the intent (the chosen WhatsApp not installed) nothing starts.
     */
    private static void start(Context context, Intent intent) {
        try {
            // addFlags changes and returns the same intent object, so the caller's intent also
            // carries NEW_TASK.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught; any other exception from startActivity
            // reaches the caller.
            logErrorEvent(context, "LOG_KEY_NO_APP_FOR_INTENT", e.toString());
        }
    }
}
