/*
 * Checks the saved-files gallery: files in the saved folder show in a three-column grid limited to
 * images and videos, and a tap starts the image pager or the video preview with only that kind's
 * files and the tapped file's position among them.
 */
package com.galnovex.status.saver.gallery;

import static com.galnovex.status.saver.Device.nextStarted;
import static com.galnovex.status.saver.Device.write;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovex.status.saver.Device;
import com.galnovex.status.saver.R;
import com.galnovex.status.saver.models.StatusMedia;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WSDGalleryActivityTest {
    @Test
    public void listsSavedFilesInThreeColumnsAndOpensThePreviewOfTheTappedKind() throws Exception {
        // Newest first the grid holds new.png, clip.mp4 and old.jpg; notes.txt is left out, giving
        // three items.
        write("Status Saver/old.jpg", 1000);
        write("Status Saver/clip.mp4", 2000);
        write("Status Saver/new.png", 3000);
        write("Status Saver/notes.txt", 4000);
        WSDGalleryActivity activity = Robolectric.buildActivity(WSDGalleryActivity.class).setup().get();
        Device.idle();
        RecyclerView grid = activity.findViewById(R.id.recycler_view_saved_status);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 2 is old.jpg; the image list holds only new.png then old.jpg, so the position
        // extra must be 1 and the size 2.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent image = nextStarted();
        assertEquals("com.galnovex.status.saver.fullscreenImagepreview.ViewPagerActivity", image.getComponent().getClassName());
        List<StatusMedia> images = (List<StatusMedia>) image.getBundleExtra("BUNDLE").getSerializable("mediaList");
        assertEquals("old.jpg", images.get(image.getIntExtra("position", -1)).getMediaName());
        assertEquals(2, images.size());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent video = nextStarted();
        assertEquals("com.galnovex.status.saver.fullscreenvideopreview.FullPreviewActivity", video.getComponent().getClassName());
        // clip.mp4 is the only video, so its position is 0 in the video list although it sits at 1
        // in the grid.
        assertEquals(0, video.getIntExtra("position", -1));
    }
}
