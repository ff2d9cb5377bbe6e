/*
 * Outer adapter with exactly one item: a NestedContainerViewHolder that receives the whole media
 * list and the start position and pages through the list in its own Container. Attach and detach
 * events are forwarded to that holder, so its snap helper is bound only while the holder is in a
 * window. The adapter also acts as the outer container's cache manager and uses each position as
 * its own key.
 */
package com.galnovex.status.saver.fullscreenvideopreview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnovex.status.saver.R;

import v9.a_2;

import java.util.ArrayList;

/**
 * Adapter for a Container that holds other nested Container items.
 */
public class NestedContainerAdapter extends RecyclerView.Adapter<MediaViewHolder> implements a_2 {

    public ArrayList items = new ArrayList();
    int initialPosition;
    private LayoutInflater inflater;

    NestedContainerAdapter(ArrayList items, int initialPosition) {
        this.items = items;
        this.initialPosition = initialPosition;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is kept and rebuilt only when the parent belongs to a different Context.
        if (inflater == null || inflater.getContext() != parent.getContext()) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.view_holder_nested_container, parent, false);
        return new NestedContainerViewHolder(view, initialPosition);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        bindItem(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull MediaViewHolder holder) {
        onHolderAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MediaViewHolder holder) {
        onHolderDetached(holder);
    }

    public void bindItem(final MediaViewHolder holder, final int position) {
        // Passes the whole list rather than one element, because the single holder builds its own
        // inner adapter from it.
        holder.bind(position, items);
    }

    @Override
    public Object a(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed type, since every holder created here is the same kind.
        return 3;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public void onHolderAttached(MediaViewHolder holder) {
        // Runs the base adapter's handling before forwarding the event to the holder.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof NestedContainerViewHolder) {
            ((NestedContainerViewHolder) holder).attachContainer();
        }
    }

    public void onHolderDetached(MediaViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof NestedContainerViewHolder) {
            ((NestedContainerViewHolder) holder).detachContainer();
        }
    }

}
