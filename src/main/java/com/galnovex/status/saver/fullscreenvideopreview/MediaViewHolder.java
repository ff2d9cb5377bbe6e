/*
 * Base ViewHolder for both levels of the preview; the type of the item passed to bind depends on
 * the subclass: the whole list or one StatusMedia.
 */
package com.galnovex.status.saver.fullscreenvideopreview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MediaViewHolder extends RecyclerView.ViewHolder {
    public MediaViewHolder(@NonNull View itemView) {
        super(itemView);
    }
    abstract void bind(int position, Object item);
}
