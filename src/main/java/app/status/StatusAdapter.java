/*
 * Binds each StatusMedia to an ImageView cell 120dp tall that Glide fills from the media's file.
 * Items start as the saved folder's images and videos, and setItems replaces them wholesale and
 * redraws every cell. A tap splits the current items into videos and the rest by extension, puts
 * the tapped item's group in a Bundle, and starts the video or image preview with the tapped
 * item's index in that group.
 */
package app.status;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnovex.status.saver.fullscreenImagepreview.ViewPagerActivity;
import com.galnovex.status.saver.fullscreenvideopreview.FullPreviewActivity;
import com.galnovex.status.saver.models.StatusMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;

/**
 * A grid cell with a thumbnail per status. A tap opens the preview of that kind, paging over the
 * statuses of that kind from the tapped one.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusHolder> {
    private final Context context;
    /**
     * Replaced, not copied, by setItems, so the adapter shares the caller's list.
     */
    private List<StatusMedia> items;

    static class StatusHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        StatusHolder(ImageView thumbnail) {
            super(thumbnail);
            this.thumbnail = thumbnail;
        }
    }

    /**
     * Starts with the saved statuses; the status tabs set their own with setItems.
     */
    public StatusAdapter(Context context) {
        this.context = context;
        this.items = AppUtils.listMedia(AppUtils.getSavedFolder(), AppUtils.IMAGE_EXTENSIONS, AppUtils.VIDEO_EXTENSIONS);
    }

    public void setItems(List<StatusMedia> items) {
        this.items = items;
        // The whole list may differ, so every cell is rebound.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StatusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView thumbnail = new ImageView(parent.getContext());
        // 120dp converted to pixels for the screen density, e.g. 360 pixels at density 3.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, parent.getResources().getDisplayMetrics());
        thumbnail.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new StatusHolder(thumbnail);
    }

    @Override
    public void onBindViewHolder(@NonNull final StatusHolder holder, int position) {
        StatusMedia media = items.get(position);
        holder.thumbnail.setContentDescription(media.getMediaName());
        Glide.with(context).load(new File(media.getMediaPath())).into(holder.thumbnail);
        // The position is read at tap time rather than at bind time, so a holder reused for
        // another row opens that row's item.
        holder.thumbnail.setOnClickListener(view -> open(items.get(holder.getAdapterPosition())));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void open(StatusMedia tapped) {
        // Anything without a video extension is treated as an image.
        boolean video = AppUtils.hasExtension(tapped.getMediaName(), AppUtils.VIDEO_EXTENSIONS);
        ArrayList<StatusMedia> sameKind = new ArrayList<>();
        for (StatusMedia media : items) {
            if (AppUtils.hasExtension(media.getMediaName(), AppUtils.VIDEO_EXTENSIONS) == video) {
                sameKind.add(media);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("mediaList", sameKind);
        // The position is the tapped item's index within its own kind, e.g. for items [img, vid,
        // img, vid] a tap on the last gives sameKind [vid, vid] and position 1.
        context.startActivity(new Intent(context, video ? FullPreviewActivity.class : ViewPagerActivity.class)
                .putExtra("BUNDLE", bundle).putExtra("position", sameKind.indexOf(tapped)));
    }
}
