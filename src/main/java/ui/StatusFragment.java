/*
 * Shows one StatusMedia as a full-screen image that Glide loads from its file path. setMedia must
 * be called before the fragment is created, because onCreateView reads the media back from the
 * arguments. Keeping it there lets a recreated fragment still find it.
 */
package ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.galnovex.status.saver.models.StatusMedia;

import java.io.File;

/**
 * One image status, full screen.
 */
public class StatusFragment extends Fragment {
    public void setMedia(StatusMedia media) {
        Bundle arguments = new Bundle();
        arguments.putParcelable("media", media);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when setMedia was never called.
        StatusMedia media = requireArguments().getParcelable("media");
        ImageView image = new ImageView(inflater.getContext());
        image.setContentDescription(media.getMediaName());
        // Glide.with(this) ties the load to the fragment's lifecycle.
        Glide.with(this).load(new File(media.getMediaPath())).into(image);
        return image;
    }
}
