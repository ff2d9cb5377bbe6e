/*
 * Shows the status files with this fragment's extensions in a three-column RecyclerView. When the
 * auto-save flag for that kind is set, it also saves files changed after the stored time that have
 * no same-named copy in the saved folder. Subclasses choose the extensions and both preference
 * keys through the protected constructor, and the no-argument constructor uses the image ones.
 * Loading runs once per onCreateView, so new files show only when the view is recreated.
 */
package app.status;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovex.status.saver.models.StatusMedia;

import java.io.File;
import java.util.ArrayList;

import prefs.AppPreferences;
import utils.AppUtils;

/**
 * The image statuses of the selected WhatsApp in three columns, newest first. Each load also
 * auto-saves, when that is on, the statuses changed since it was turned on and not saved yet.
 */
public class ImageStatusFragment extends Fragment {
    private final String[] extensions;
    private final String autoSaveKey;
    private final String saveTimeKey;

    public ImageStatusFragment() {
        this(AppUtils.IMAGE_EXTENSIONS, AppPreferences.AUTO_SAVE_IMAGES, AppPreferences.IMAGE_SAVE_TIME_KEY);
    }

    protected ImageStatusFragment(String[] extensions, String autoSaveKey, String saveTimeKey) {
        this.extensions = extensions;
        this.autoSaveKey = autoSaveKey;
        this.saveTimeKey = saveTimeKey;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        StatusAdapter adapter = new StatusAdapter(context);
        adapter.setItems(load(context));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    private ArrayList<StatusMedia> load(Context context) {
        ArrayList<StatusMedia> statuses = AppUtils.listMedia(AppUtils.getStatusFolder(context), extensions);
        AppPreferences preferences = AppPreferences.getInstance(context);
        if (preferences.getBoolean(autoSaveKey)) {
            // getLong returns 0 for an unset key, so with no stored time every listed file counts
            // as changed.
            long since = preferences.getLong(saveTimeKey);
            for (StatusMedia status : statuses) {
                File file = new File(status.getMediaPath());
                // Only the file name is compared: a status whose name already exists in the saved
                // folder, e.g. from an earlier load, is not saved again.
                if (file.lastModified() > since && !new File(AppUtils.getSavedFolder(), file.getName()).exists()) {
                    AppUtils.downloadMedia(context, file.getPath(), false);
                }
            }
        }
        return statuses;
    }
}
