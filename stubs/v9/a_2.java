/* Stand-in for Toro's CacheManager (im.ene.toro), which no registry serves: gives the key under which a player's playback info is kept. */
package v9;

public interface a_2 {
    /** The key for the playback info of the player at order. */
    Object a(int order);
}
