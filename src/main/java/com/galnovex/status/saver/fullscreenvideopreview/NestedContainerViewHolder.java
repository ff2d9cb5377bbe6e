/*
 * ViewHolder whose view is an inner Container of ExoPlayerViewHolder pages, one per media item,
 * which snaps one page per fling. bind rebuilds the inner adapter from the list; g loads saved
 * per-item states into the inner container and remembers a start position; b scrolls there once
 * with i1 and then sets c_2.a. a stores each inner player's state through D1 before calling its
 * pause and a, and, like pause, ends by setting c_2.d. f packs the inner container's latest states
 * into an ExtraPlaybackInfo for later use by g.
 */
package com.galnovex.status.saver.fullscreenvideopreview;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.galnovex.status.saver.R;

import im.ene.toro.media.PlaybackInfo;
import im.ene.toro.widget.Container;
import v9.a_2;
import v9.c_2;
import v9.d_2;
import v9.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewHolder implements {@link v9.d_2}.
 * It's a Container that manages other PlayableItems.
 */
class NestedContainerViewHolder extends MediaViewHolder implements d_2 {

    public ArrayList items = new ArrayList();
    Container container;
    /**
     * attachContainer hands the nested container to the snap helper, and detachContainer hands it
     * null.
     */
    private final SnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Starts as the intent's position and is used once by b; -1 means no pending scroll.
     */
    private int savedPosition = -1;

    NestedContainerViewHolder(@NonNull final View root, int savedPosition) {
        super(root);
        container = itemView.findViewById(R.id.container);
        this.savedPosition = savedPosition;
    }

    @Override
    void bind(int position, Object item) {
        items = (ArrayList) item;

        // A new MediaItemAdapter is built on every bind, but only the first bind installs a
        // ListCacheManager; later binds keep that one.
        MediaItemAdapter adapter = new MediaItemAdapter(items);
        container.setAdapter(adapter);
        if (container.getCacheManager() == null) {
            container.setCacheManager(new ListCacheManager(items));
        }
    }

    void attachContainer() {
        snapHelper.attachToRecyclerView(container);
    }

    void detachContainer() {
        snapHelper.attachToRecyclerView(null);
    }

    @Override
    public void a() {
        // For each player in the A1(Container.g_2.b) list, state is saved with D1 before pause
        // runs, and only when e() holds; a() is then called on every one of them.
        List<d_2> activePlayers = container.A1(Container.g_2.b);
        for (d_2 playable : activePlayers) {
            if (playable.e()) {
                container.D1(playable.h(), playable.f());
                playable.pause();
            }
            playable.a();
        }
        container.setPlayerSelector(c_2.d);
    }

    @Override
    public void b() {
        // Example: opened at position 4, the first b calls i1(4) and resets the field, so later
        // calls skip the scroll.
        if (savedPosition >= 0) container.i1(savedPosition);
        savedPosition = -1;
        container.setPlayerSelector(c_2.a);
    }

    @NonNull
    @Override
    public View c() {
        return container;
    }

    @Override
    public boolean d() {
        return e_2.c(this, itemView.getParent()) >= 0.85;
    }

    @Override
    public boolean e() {
        return container.A1(Container.g_2.a).size() > 0;
    }

    @NonNull
    @Override
    public PlaybackInfo f() {
        SparseArray actualInfo = container.getLatestPlaybackInfos();
        // The inner container's latest states are wrapped whole; when at least one
        // A1(Container.g_2.a) entry exists, the first one's h() is passed to ret.i.
        PlaybackInfo ret = new ExtraPlaybackInfo(actualInfo);
        List<d_2> actives = container.A1(Container.g_2.a);
        if (actives.size() >= 1) {
            ret.i(actives.get(0).h());
        }
        return ret;
    }

    @Override
    public void g(@NonNull Container container, @NonNull PlaybackInfo playbackInfo) {
        // Any other PlaybackInfo type restores nothing and leaves savedPosition unchanged; c_2.d
        // is set in both cases.
        if (playbackInfo instanceof ExtraPlaybackInfo) {
            SparseArray actualInfo = ((ExtraPlaybackInfo) playbackInfo).playbackInfos;
            if (actualInfo != null && actualInfo.size() > 0) {
                for (int i = 0; i < actualInfo.size(); i++) {
                    final int position = actualInfo.keyAt(i);
                    // Each stored key is used as the inner position for the state passed to D1.
                    this.container.D1(position, (PlaybackInfo) actualInfo.get(position));
                }
            }
            savedPosition = playbackInfo.c();
        }
        this.container.setPlayerSelector(c_2.d);
    }

    @Override
    public int h() {
        return getAdapterPosition();
    }

    @Override
    public void pause() {
        // Pausing here only sets c_2.d on the inner container; no inner holder is called directly.
        container.setPlayerSelector(c_2.d);
    }

    /**
     * Inner adapter: one ExoPlayerViewHolder per list element, each bound to the StatusMedia at
     * its position.
     */
    static class MediaItemAdapter extends RecyclerView.Adapter<MediaViewHolder> {
        final ArrayList items;
        private LayoutInflater inflater;

        MediaItemAdapter(@NonNull ArrayList items) {
            this.items = items;
        }

        @Override
        @NonNull
        public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (inflater == null || inflater.getContext() != parent.getContext()) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            View view = inflater.inflate(R.layout.view_holder_exoplayer_nested, parent, false);
            return new ExoPlayerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(final MediaViewHolder holder, final int position) {
            holder.bind(position, items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return 10;
        }
    }

    /**
     * Cache manager that returns the list element itself as the key; an out-of-range position
     * throws from ArrayList.get.
     */
    static class ListCacheManager implements a_2 {
        final ArrayList items;

        ListCacheManager(@NonNull ArrayList items) {
            this.items = items;
        }

        @Nullable
        @Override
        public Object a(int position) {
            return items.get(position);
        }
    }
}
