/* Stand-in for Toro's PlayerSelector (im.ene.toro), which no registry serves: picks which players of a Container play. */
package v9;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import im.ene.toro.widget.Container;

public interface c_2 {
    /** Plays the first candidate, if any. */
    c_2 a = (container, items) -> items.isEmpty() ? Collections.emptyList() : Collections.singletonList(items.get(0));

    /** Plays none. */
    c_2 d = (container, items) -> Collections.emptyList();

    /** From the players that want to play, in order, returns the ones to play. */
    Collection<d_2> select(Container container, List<d_2> items);
}
