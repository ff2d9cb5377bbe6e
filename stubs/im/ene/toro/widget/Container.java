/* Stand-in for Toro's Container (im.ene.toro.widget), which no registry serves: a RecyclerView that plays the players its PlayerSelector picks. */
package im.ene.toro.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import im.ene.toro.media.PlaybackInfo;
import v9.a_2;
import v9.c_2;
import v9.d_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Container extends RecyclerView {

    /** Filters for A1: a the playing players, b all managed ones. */
    public enum g_2 { a, b }

    private final List<d_2> players = new ArrayList<>();
    /** The attached players this container has set up (g), whose f() is worth keeping. */
    private final Set<d_2> setUp = new HashSet<>();
    private final Map<Object, PlaybackInfo> infos = new HashMap<>();
    private final SparseArray<Object> keys = new SparseArray<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable selectTask = this::select;
    private c_2 playerSelector;
    private a_2 cacheManager;

    public Container(Context context) {
        super(context);
    }

    public Container(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayerSelector(c_2 playerSelector) {
        this.playerSelector = playerSelector;
        scheduleSelect();
    }

    public void setCacheManager(a_2 cacheManager) {
        this.cacheManager = cacheManager;
    }

    public a_2 getCacheManager() {
        return cacheManager;
    }

    /** The attached players: all of them for g_2.b, the playing ones for g_2.a. */
    public List<d_2> A1(g_2 filter) {
        List<d_2> out = new ArrayList<>();
        for (d_2 player : players) {
            if (filter == g_2.b || player.e()) out.add(player);
        }
        return out;
    }

    /** Keeps info for the player at order, under the cache manager's key for it. */
    public void D1(int order, PlaybackInfo info) {
        Object key = keyOf(order);
        keys.put(order, key);
        infos.put(key, info);
    }

    private Object keyOf(int order) {
        return cacheManager != null ? cacheManager.a(order) : order;
    }

    /** The kept infos by order, after keeping the current info of every player set up here. */
    public SparseArray<PlaybackInfo> getLatestPlaybackInfos() {
        for (d_2 player : setUp) D1(player.h(), player.f());
        SparseArray<PlaybackInfo> out = new SparseArray<>();
        for (int i = 0; i < keys.size(); i++) out.put(keys.keyAt(i), infos.get(keys.valueAt(i)));
        return out;
    }

    public void i1(int position) {
        scrollToPosition(position);
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof d_2) players.add((d_2) holder);
    }

    @Override
    public void onChildDetachedFromWindow(View child) {
        super.onChildDetachedFromWindow(child);
        ViewHolder holder = getChildViewHolder(child);
        if (holder instanceof d_2 && players.remove(holder)) {
            d_2 player = (d_2) holder;
            if (setUp.remove(player)) D1(player.h(), player.f());
            player.a();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scheduleSelect();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) scheduleSelect();
    }

    private void scheduleSelect() {
        handler.removeCallbacks(selectTask);
        handler.post(selectTask);
    }

    /**
     * Pauses the playing players the selector leaves out (keeping their info first), then sets up
     * and plays the chosen ones that are not playing yet. Waits while a scroll is under way.
     */
    private void select() {
        if (getScrollState() != SCROLL_STATE_IDLE) return;
        List<d_2> candidates = new ArrayList<>();
        for (d_2 player : players) {
            if (player.d()) candidates.add(player);
        }
        candidates.sort(Comparator.comparingInt(d_2::h));
        Collection<d_2> chosen = playerSelector == null
                ? Collections.emptyList() : playerSelector.select(this, candidates);
        for (d_2 player : A1(g_2.a)) {
            if (!chosen.contains(player)) {
                D1(player.h(), player.f());
                player.pause();
            }
        }
        for (d_2 player : chosen) {
            if (!player.e()) {
                PlaybackInfo info = infos.get(keyOf(player.h()));
                player.g(this, info != null ? info : new PlaybackInfo());
                setUp.add(player);
                player.b();
            }
        }
    }
}
