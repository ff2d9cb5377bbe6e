/* Stand-in for Toro's DefaultEventListener (im.ene.toro.exoplayer), which no registry serves: passes ExoPlayer's state changes to I. */
package w9;

public class h_2 implements i_2 {
    @SuppressWarnings("deprecation")
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        I(playWhenReady, playbackState);
    }

    /** Called on each change of playWhenReady or playback state; does nothing here. */
    public void I(boolean playWhenReady, int playbackState) {
    }
}
