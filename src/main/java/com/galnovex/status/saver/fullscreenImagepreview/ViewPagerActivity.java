/*
 * Shows a list of media full screen in a pager, one StatusFragment per item, opening at the
 * position from the launching intent. An overlay of share controls acts on whichever page is
 * current: download, share to WhatsApp or share elsewhere, each also logging an event. A Handler
 * bound to the creating thread schedules hiding of the overlay.
 */
package com.galnovex.status.saver.fullscreenImagepreview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import listener.ShareListener;

import com.galnovex.status.saver.R;
import com.galnovex.status.saver.custom.ImageOverlayView;

import utils.AppUtils;

import base.BaseActivity;
import ui.StatusFragment;

import java.util.ArrayList;

public class ViewPagerActivity extends BaseActivity {
    private ImageOverlayView shareControls;
    private boolean controlsVisible;
    private ViewPager viewPager;
    private MediaPagerAdapter pagerAdapter;
    private final Handler handler = new Handler();
    /**
     * A single shared instance, so removeCallbacks can find and cancel the pending hide.
     */
    private final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            ViewPagerActivity.this.hideControls();
        }
    };
    /**
     * Shows the controls and schedules them to hide again after 3000 ms.
     */
    private final Runnable showControlsRunnable = new Runnable() {
        @Override
        public void run() {
            ViewPagerActivity.this.showControls();
            ViewPagerActivity.this.hideControlsDelayed(3000);
        }
    };

    /**
     * getCount reads mediaList on each call, so the pager's size follows the list's current
     * length.
     */
    private class MediaPagerAdapter extends FragmentStatePagerAdapter {
        MediaPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return ViewPagerActivity.this.mediaList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment for that item. The state adapter may destroy pages
            // that are off screen and ask for them again.
            StatusFragment statusFragment = new StatusFragment();
            statusFragment.setMedia(ViewPagerActivity.this.mediaList.get(position));
            return statusFragment;
        }
    }

    public ViewPagerActivity() {
        super(R.layout.view_pager);
    }

    /**
     * Removing before posting keeps at most one hide pending. For example, calls at t=0 and t=1000
     * with 3000 ms each hide the controls at t=4000, not at t=3000.
     */
    private void hideControlsDelayed(int delayMillis) {
        this.handler.removeCallbacks(this.hideControlsRunnable);
        this.handler.postDelayed(this.hideControlsRunnable, delayMillis);
    }

    private void hideControls() {
        // controlsVisible tracks the overlay's state alongside its visibility.
        this.controlsVisible = false;
        this.shareControls.setVisibility(View.GONE);
    }

    private void showControls() {
        this.controlsVisible = true;
        this.shareControls.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPageChange(int i) {
        super.onPageChange(i);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Hides the status bar so the media fills the screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        Bundle bundleExtra = intent.getBundleExtra("BUNDLE");
        // The intent must carry a bundle under "BUNDLE" holding the list under "mediaList".
        // Without a "position" extra, the pager opens at item 0.
        this.mediaList = (ArrayList) bundleExtra.getSerializable("mediaList");
        this.position = intent.getIntExtra("position", 0);
        this.viewPager = findViewById(R.id.horizontal_pager);
        this.pagerAdapter = new MediaPagerAdapter(getSupportFragmentManager());
        this.viewPager.setAdapter(this.pagerAdapter);
        // The list and adapter are set before the current item is chosen, so the position has
        // pages to refer to.
        this.viewPager.setCurrentItem(this.position, true);
        this.shareControls = findViewById(R.id.share_controls);
        this.shareControls.listener = new ShareListener() {
            @Override
            public void onDownload() {
                int currentItem = ViewPagerActivity.this.viewPager.getCurrentItem();
                // The action is skipped when the current index is not below the list size, for
                // example index 0 with an empty list.
                if (currentItem < ViewPagerActivity.this.mediaList.size()) {
                    AppUtils.downloadMedia(ViewPagerActivity.this, ViewPagerActivity.this.mediaList.get(currentItem).getMediaPath(), true);
                    AppUtils.logEvent(ViewPagerActivity.this.getBaseContext(), "LOG_KEY_DOWNLOAD_IMAGE_STATUS");
                }
            }

            @Override
            public void onShareWhatsApp() {
                int currentItem = ViewPagerActivity.this.viewPager.getCurrentItem();
                // This uses the same bound check as download, so an empty list shares nothing.
                if (currentItem < ViewPagerActivity.this.mediaList.size()) {
                    AppUtils.shareToWhatsApp(ViewPagerActivity.this.getBaseContext(), "", ViewPagerActivity.this.mediaList.get(currentItem).getMediaPath());
                    AppUtils.logEvent(ViewPagerActivity.this.getBaseContext(), "LOG_KEY_WHATSAPP_SHARE_IMAGE_STATUS");
                }
            }

            @Override
            public void onShare() {
                int currentItem = ViewPagerActivity.this.viewPager.getCurrentItem();
                // Same index check. This share gets the activity itself as its context, while the
                // WhatsApp share gets the base context.
                if (currentItem < ViewPagerActivity.this.mediaList.size()) {
                    AppUtils.shareToOthers(ViewPagerActivity.this, "", ViewPagerActivity.this.mediaList.get(currentItem).getMediaPath());
                    AppUtils.logEvent(ViewPagerActivity.this.getBaseContext(), "LOG_KEY_OTHER_SHARE_IMAGE_STATUS");
                }
            }
        };
    }
}
