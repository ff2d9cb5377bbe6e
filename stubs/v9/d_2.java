/* Stand-in for Toro's ToroPlayer (im.ene.toro), which no registry serves: a player the Container can set up, play, pause and release. */
package v9;

import android.view.View;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;

public interface d_2 {
    /** Releases the player. */
    void a();

    /** Plays. */
    void b();

    /** The player's view. */
    View c();

    /** Whether it wants to play now. */
    boolean d();

    /** Whether it is playing. */
    boolean e();

    /** Its current playback info. */
    PlaybackInfo f();

    /** Sets the player up to resume from info. */
    void g(Container container, PlaybackInfo info);

    /** Its order in the container (its adapter position). */
    int h();

    void pause();
}
