/*
 * Shows one status video in a PlayerView inside the nested pager and lays share buttons over it.
 * Playback goes through a w9.f_2 helper built lazily: g builds it from the uri stored by bind, so
 * bind must run first; a calls the helper's g and drops it; b calls its n and then starts the
 * controls cycle. The controls are shown and hidden by two Runnables posted on one Handler. A tap
 * flips them after 300 ms, each show hides them again 3 s later, and reaching Player.STATE_ENDED
 * shows them with no timer.
 */
package com.galnovex.status.saver.fullscreenvideopreview;

import android.net.Uri;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.galnovex.status.saver.R;
import com.galnovex.status.saver.custom.ImageOverlayView;
import com.galnovex.status.saver.models.StatusMedia;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;
import listener.ShareListener;
import utils.AppUtils;
import v9.d_2;
import v9.e_2;

import com.google.android.exoplayer2.Player;

import w9.h_2;
import w9.i_2;

public class ExoPlayerViewHolder extends MediaViewHolder implements d_2 {

    w9.f_2 playerHelper;
    public StatusMedia media;
    Uri mediaUri;
    PlayerView playerView;
    private final Handler handler = new Handler();
    /**
     * Holds what the last task that ran applied, not what a pending task will apply;
     * toggleControls reads it to choose which task to post.
     */
    private boolean controlsVisible;
    private ImageOverlayView shareControls;

    private View.OnTouchListener touchListener;
    private GestureDetector gestureDetector;

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            toggleControls();
            return true;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event goes to the detector and is consumed by returning true, so PlayerView's
            // own onTouchEvent never runs and only onSingleTapUp changes the controls.
            gestureDetector.onTouchEvent(event);
            return true;
        }
    }

    public ExoPlayerViewHolder(@NonNull View itemView) {
        super(itemView);
        playerView = itemView.findViewById(R.id.player);
        // A timeout of 0 keeps PlayerView from hiding its controller on its own, which leaves
        // hiding to hideControlsTask.
        playerView.setControllerShowTimeoutMs(0);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        shareControls = itemView.findViewById(R.id.share_controls);
        // Each action does nothing until bind has set media, and passes the media id as the
        // target.
        shareControls.listener = new ShareListener() {
            @Override
            public void onDownload() {
                if (media != null) {
                    AppUtils.downloadMedia(itemView.getContext(), media.getMediaId(), true);
                    AppUtils.logEvent(itemView.getContext(), "LOG_KEY_DOWNLOAD_VIDEO_STATUS");
                }
            }

            @Override
            public void onShareWhatsApp() {
                if (media != null) {
                    AppUtils.shareToWhatsApp(itemView.getContext(), "", media.getMediaId());
                    AppUtils.logEvent(itemView.getContext(), "LOG_KEY_WHATSAPP_SHARE_VIDEO_STATUS");
                }
            }

            @Override
            public void onShare() {
                if (media != null) {
                    AppUtils.shareToOthers(itemView.getContext(), "", media.getMediaId());
                    AppUtils.logEvent(itemView.getContext(), "LOG_KEY_OTHER_SHARE_VIDEO_STATUS");
                }
            }
        };

        touchListener = new TapGestureListener();
        // The cast holds because TapGestureListener extends SimpleOnGestureListener, so the same
        // object serves as gesture listener and touch listener.
        gestureDetector = new GestureDetector(playerView.getContext(), (GestureDetector.OnGestureListener) touchListener);
        playerView.setOnTouchListener(touchListener);
    }

    private void scheduleHideControls(int timeoutMs) {
        // Cancelling first makes the new timeout replace any pending hide rather than add a second
        // one.
        handler.removeCallbacks(hideControlsTask);
        handler.postDelayed(hideControlsTask, timeoutMs);
    }

    private void hideControls() {
        controlsVisible = false;
        playerView.hideController();
        shareControls.setVisibility(View.GONE);
    }

    private void showControls() {
        controlsVisible = true;
        shareControls.setVisibility(View.VISIBLE);
        playerView.showController();
    }

    /**
     * The flag changes only when a posted task runs, so a second tap inside the 300 ms window
     * still sees the old state. Example: controls hidden, tap at t=0, showControlsTask runs at 300
     * ms and hideControlsTask at 3300 ms.
     */
    private void toggleControls() {
        if (controlsVisible) {
            this.handler.removeCallbacks(showControlsTask);
            this.handler.postDelayed(hideControlsTask, 300);
        } else {
            this.handler.removeCallbacks(hideControlsTask);
            this.handler.postDelayed(showControlsTask, 300);
        }
    }

    private final Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    private final Runnable showControlsTask = new Runnable() {
        @Override
        public void run() {
            showControls();
            // Each show is followed by an automatic hide 3000 ms later unless a tap hides the
            // controls first.
            scheduleHideControls(3000);
        }
    };

    /**
     * On STATE_ENDED, showControls runs without scheduling a hide, so the controls stay until the
     * next tap.
     */
    final i_2 playerListener = new h_2() {
        @Override
        public void I(boolean playWhenReady, int playbackState) {
            super.I(playWhenReady, playbackState);
            if (playbackState == Player.STATE_ENDED) {
                showControls();
            }
        }
    };

    @Override
    void bind(int position, Object item) {
        StatusMedia status = (StatusMedia) item;
        // The uri is read only when g first builds the helper.
        mediaUri = Uri.parse(status.getMediaId());
        media = status;
    }

    @Override
    public void a() {
        if (playerHelper != null) {
            playerHelper.g();
            playerHelper = null;
        }
    }

    @Override
    public void b() {
        if (playerHelper != null) {
            playerHelper.n();

            // Removing before adding keeps playerListener registered once, even when b runs again
            // on the same player.
            final Player player = playerView.getPlayer();
            if (player != null) {
                player.removeListener(playerListener);
                player.addListener(playerListener);
            }
            // Forcing the flag to false makes the toggle below always take the show branch:
            // controls appear after 300 ms and hide 3 s later.
            controlsVisible = false;
            toggleControls();
        }
    }

    @NonNull
    @Override
    public View c() {
        return playerView;
    }

    @Override
    public boolean d() {
        return e_2.c(this, itemView.getParent()) >= 0.85;
    }

    @Override
    public boolean e() {
        return playerHelper != null && playerHelper.l();
    }

    @NonNull
    @Override
    public PlaybackInfo f() {
        // With no helper this returns a new default PlaybackInfo instead of null, as @NonNull
        // requires.
        return playerHelper != null ? playerHelper.k() : new PlaybackInfo();
    }

    @Override
    public void g(@NonNull Container container, @NonNull PlaybackInfo playbackInfo) {
        // The helper is reused across later calls until a() sets the field back to null.
        if (playerHelper == null) playerHelper = new w9.f_2(this, mediaUri);
        playerHelper.e(container, playbackInfo);
    }

    @Override
    public int h() {
        return getAdapterPosition();
    }

    @Override
    public void pause() {
        if (playerHelper != null) {
            playerHelper.m();
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "ExoPlayer{" + hashCode() + " " + getAdapterPosition() + "}";
    }
}
