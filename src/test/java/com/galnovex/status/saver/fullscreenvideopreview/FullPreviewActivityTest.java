/*
 * Runs FullPreviewActivity on two videos opened at position 1 and checks the chosen holder, pause
 * and resume, the buttons, the timing of the share controls, and ExtraPlaybackInfo. The outer
 * Container holds one NestedContainerViewHolder whose inner container holds ExoPlayerViewHolder
 * pages, and start takes the single holder that the inner container's A1 returns. Time moves only
 * through Device.run, which steps the main looper in 10 ms slices and sleeps between them so the
 * player's own threads can progress.
 */
package com.galnovex.status.saver.fullscreenvideopreview;

import static com.galnovex.status.saver.Device.nextStarted;
import static com.galnovex.status.saver.Device.run;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.galnovex.status.saver.Device;
import com.galnovex.status.saver.R;
import com.galnovex.status.saver.models.StatusMedia;
import com.google.android.exoplayer2.Player;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FullPreviewActivityTest {
    /**
     * Static so start can hand the controller back to the first test, which pauses, stops and
     * restarts the activity.
     */
    private static ActivityController<?> preview;

    /** a.mp4 then b.mp4, real one-second videos or missing files. */
    private static ArrayList<StatusMedia> videos(boolean real) throws Exception {
        ArrayList<StatusMedia> videos = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            // Files.copy without options fails on an existing target, so the file Device.write
            // just created is deleted; in the false case the path is left missing.
            File file = Device.write(Device.STATUSES + name, 0);
            file.delete();
            if (real) {
                Files.copy(FullPreviewActivityTest.class.getResourceAsStream("/fixtures/one-second.mp4"), file.toPath());
            }
            StatusMedia media = new StatusMedia();
            media.setMediaId(file.getPath());
            media.setMediaPath(file.getPath());
            media.setMediaName(name);
            videos.add(media);
        }
        return videos;
    }

    /** Starts the preview of b.mp4 and gives the holder that plays. */
    private static ExoPlayerViewHolder start(boolean real) throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("mediaList", videos(real));
        Activity activity = (preview = Robolectric.buildActivity(FullPreviewActivity.class, new Intent().putExtra("BUNDLE", bundle).putExtra("position", 1)).setup()).get();
        // 200 ms of looper time for the containers to lay out and bind before they are inspected.
        run(200);
        Container outer = activity.findViewById(R.id.container);
        // The outer container has a single page at position 0; its inner container is expected to
        // give exactly one holder.
        List playing = ((NestedContainerViewHolder) outer.findViewHolderForAdapterPosition(0)).container.A1(Container.g_2.a);
        assertEquals(1, playing.size());
        return (ExoPlayerViewHolder) playing.get(0);
    }

    @Test
    public void playsTheTappedVideoToTheEndAndSharesIt() throws Exception {
        ExoPlayerViewHolder holder = start(true);
        // Position 1 is b.mp4, matching the position extra.
        assertEquals(1, holder.getAdapterPosition());
        Player player = holder.playerView.getPlayer();
        assertTrue(player.getCurrentMediaItem().localConfiguration.uri.getPath().endsWith("/b.mp4"));
        // Pausing and stopping is expected to clear playWhenReady, and starting and resuming to
        // set it again.
        preview.pause().stop();
        run(200);
        assertFalse(player.getPlayWhenReady());
        preview.start().resume();
        run(200);
        assertTrue(player.getPlayWhenReady());
        // Polls up to 100 times 100 ms, about ten seconds of looper time, for the one-second
        // fixture to reach STATE_ENDED.
        for (int i = 0; i < 100 && player.getPlaybackState() != Player.STATE_ENDED; i++) {
            run(100);
        }
        assertEquals(Player.STATE_ENDED, player.getPlaybackState());
        // Once playback has ended, the player controller is expected to be visible.
        assertTrue(holder.playerView.isControllerVisible());
        holder.itemView.findViewById(R.id.imageView_download).performClick();
        assertTrue(Device.saved("b.mp4").exists());
        holder.itemView.findViewById(R.id.imageView_share_in_whatsapp).performClick();
        assertEquals("com.whatsapp", nextStarted().getPackage());
        holder.itemView.findViewById(R.id.imageView_share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
    }

    @Test
    public void aTapShowsTheControlsAfter300msAndTheyHide3sLater() throws Exception {
        // With the files missing the player fails, which the getPlayerError check below confirms,
        // so the controls' timing is tested without playback.
        ExoPlayerViewHolder holder = start(false);
        View controls = holder.itemView.findViewById(R.id.share_controls);
        // The controls are visible 250 ms in and gone after another 3000 ms.
        run(250);
        assertEquals(View.VISIBLE, controls.getVisibility());
        run(3000);
        assertEquals(View.GONE, controls.getVisibility());
        assertNotNull(holder.playerView.getPlayer().getPlayerError());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same time and point make a tap on the player view.
        holder.playerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        holder.playerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // After the tap the controls are still hidden at 250 ms but shown by 350 ms, then hidden
        // again 3000 ms later.
        run(250);
        assertEquals(View.GONE, controls.getVisibility());
        run(100);
        assertEquals(View.VISIBLE, controls.getVisibility());
        run(3000);
        assertEquals(View.GONE, controls.getVisibility());
    }

    /**
     * One PlaybackInfo at the given window with the given position, then i is called with that
     * window.
     */
    private static ExtraPlaybackInfo extra(int window, long position) {
        SparseArray<PlaybackInfo> infos = new SparseArray<>();
        infos.put(window, new PlaybackInfo(0, position));
        ExtraPlaybackInfo extra = new ExtraPlaybackInfo(infos);
        extra.i(window);
        return extra;
    }

    @Test
    public void extraPlaybackInfoSurvivesAParcel() {
        Parcel parcel = Parcel.obtain();
        extra(1, 500).writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what was written.
        parcel.setDataPosition(0);
        ExtraPlaybackInfo copy = ExtraPlaybackInfo.CREATOR.createFromParcel(parcel);
        // The copy's c() is expected to be 1 and its stored info's d() to be 500, the values
        // written before.
        assertEquals(1, copy.c());
        assertEquals(500, ((PlaybackInfo) copy.playbackInfos.get(1)).d());
    }

    @Test
    public void nestedHolderRestoresHandedInfosAndScrollsToTheirWindowOnce() throws Exception {
        // A plain Activity hosts the inflated layout so the holder is tested without the preview
        // activity.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.view_holder_nested_container, null);
        activity.setContentView(view);
        NestedContainerViewHolder holder = new NestedContainerViewHolder(view, -1);
        holder.bind(0, videos(false));
        // Hands in infos for window 1 at position 700, which the container's latest infos are
        // expected to report.
        holder.g(holder.container, extra(1, 700));
        assertEquals(700, holder.container.getLatestPlaybackInfos().get(1).d());
        LinearLayoutManager layout = (LinearLayoutManager) holder.container.getLayoutManager();
        // The first b() is expected to scroll to window 1.
        holder.b();
        run(100);
        assertEquals(1, layout.findFirstVisibleItemPosition());
        // After i1(0) on the container, a second b() is expected to leave the first visible item
        // at 0 rather than scroll back to window 1.
        holder.container.i1(0);
        holder.b();
        run(100);
        assertEquals(0, layout.findFirstVisibleItemPosition());
    }
}
