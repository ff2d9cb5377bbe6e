/* Stand-in for Toro's EventListener (im.ene.toro.exoplayer), which no registry serves: an ExoPlayer listener. */
package w9;

import com.google.android.exoplayer2.Player;

public interface i_2 extends Player.Listener {
}
