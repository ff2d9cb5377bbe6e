package app.status;

import prefs.AppPreferences;
import utils.AppUtils;

/**
 * The video statuses of the selected WhatsApp, as ImageStatusFragment lists the images.
 */
public class VideoStatusFragment extends ImageStatusFragment {
    public VideoStatusFragment() {
        super(AppUtils.VIDEO_EXTENSIONS, AppPreferences.AUTO_SAVE_VIDEOS, AppPreferences.VIDEO_SAVE_TIME_KEY);
    }
}
