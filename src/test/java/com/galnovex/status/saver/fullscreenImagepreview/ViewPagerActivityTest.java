/*
 * Drives ViewPagerActivity on three status images listed through AppUtils and opened at position
 * 1, checking that the download and share buttons act on the page shown. The second test swaps in
 * a one-entry list while the pager stays on page 1, to check that the buttons then do nothing.
 */
package com.galnovex.status.saver.fullscreenImagepreview;

import static com.galnovex.status.saver.Device.nextStarted;
import static com.galnovex.status.saver.Device.saved;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.galnovex.status.saver.Device;
import com.galnovex.status.saver.R;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import utils.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerActivityTest {
    private ViewPagerActivity start() throws Exception {
        // Modified times 3000, 2000 and 1000 make listMedia return a, b, c, so position 1 is
        // b.jpg.
        Device.write(Device.STATUSES + "a.jpg", 3000);
        Device.write(Device.STATUSES + "b.jpg", 2000);
        Device.write(Device.STATUSES + "c.jpg", 1000);
        Bundle bundle = new Bundle();
        // The keys mediaList, BUNDLE and position have to match the ones the activity reads from
        // its intent.
        bundle.putParcelableArrayList("mediaList", AppUtils.listMedia(AppUtils.getStatusFolder(RuntimeEnvironment.getApplication()), AppUtils.IMAGE_EXTENSIONS));
        Intent intent = new Intent().putExtra("BUNDLE", bundle).putExtra("position", 1);
        return Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTappedImageAndDownloadsOrSharesIt() throws Exception {
        ViewPagerActivity activity = start();
        // Idling the main looper lets the pager finish layout and page selection before the
        // current item is read.
        Device.idle();
        ViewPager pager = activity.findViewById(R.id.horizontal_pager);
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.imageView_download).performClick();
        assertTrue(saved("b.jpg").exists());
        assertEquals("Saved to Status Saver", ShadowToast.getTextOfLatestToast());
        // The expected first-app package assumes the selected-app index is 0 in a fresh test.
        activity.findViewById(R.id.imageView_share_in_whatsapp).performClick();
        Intent whatsApp = nextStarted();
        assertEquals("com.whatsapp", whatsApp.getPackage());
        // The content URI's path ends with the file name, showing that the share used page 1.
        assertTrue(whatsApp.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getPath().endsWith("/b.jpg"));
        activity.findViewById(R.id.imageView_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void overlayDoesNothingWhenThePageIsPastTheList() throws Exception {
        ViewPagerActivity activity = start();
        ArrayList all = activity.mediaList;
        // With one entry left and the pager on page 1, both clicks find no item; the full list is
        // put back afterwards.
        activity.mediaList = new ArrayList(all.subList(0, 1));
        activity.findViewById(R.id.imageView_download).performClick();
        activity.findViewById(R.id.imageView_share_in_whatsapp).performClick();
        activity.mediaList = all;
        assertFalse(saved("b.jpg").exists());
        // No file was saved and no activity started, so both clicks were ignored.
        assertNull(nextStarted());
    }
}
