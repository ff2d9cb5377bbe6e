/* Stand-in for Toro's ExoPlayerViewHelper (im.ene.toro.exoplayer), which no registry serves: runs one ExoPlayer for a player's PlayerView. */
package w9;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;
import v9.d_2;

public class f_2 {
    private final d_2 player;
    private final Uri uri;
    private ExoPlayer exoPlayer;

    public f_2(d_2 player, Uri uri) {
        this.player = player;
        this.uri = uri;
    }

    /** Builds and prepares the ExoPlayer on first call; seeks to info when it has a window. */
    public void e(Container container, PlaybackInfo info) {
        if (exoPlayer == null) {
            exoPlayer = new ExoPlayer.Builder(container.getContext()).build();
            ((PlayerView) player.c()).setPlayer(exoPlayer);
            exoPlayer.setMediaItem(MediaItem.fromUri(uri));
            exoPlayer.prepare();
        }
        if (info.c() != C.INDEX_UNSET) exoPlayer.seekTo(info.c(), info.d());
    }

    public void n() {
        if (exoPlayer != null) exoPlayer.play();
    }

    public void m() {
        if (exoPlayer != null) exoPlayer.pause();
    }

    public boolean l() {
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    public PlaybackInfo k() {
        if (exoPlayer == null) return new PlaybackInfo();
        return new PlaybackInfo(exoPlayer.getCurrentMediaItemIndex(), exoPlayer.getCurrentPosition());
    }

    /** Releases the ExoPlayer and takes it off the PlayerView. */
    public void g() {
        if (exoPlayer != null) {
            ((PlayerView) player.c()).setPlayer(null);
            exoPlayer.release();
            exoPlayer = null;
        }
    }
}
