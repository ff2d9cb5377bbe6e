/*
 * Inflates an overlay layout into this RelativeLayout and connects its WhatsApp-share, download
 * and share image buttons to the matching ShareListener methods on the public listener field.
 */
package com.galnovex.status.saver.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galnovex.status.saver.R;

import listener.ShareListener;

public class ImageOverlayView extends RelativeLayout {
    /**
     * The listener is read when a button is clicked, not when the view is built, so it can be
     * assigned after inflation. It must be set before any tap, as ViewPagerActivity does in
     * onCreate.
     */
    public ShareListener listener;

    public ImageOverlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    private void initViews() {
        // With this as root, inflate attaches the layout's children to this view and returns it,
        // so the lookups below search those children.
        View root = View.inflate(getContext(), R.layout.view_image_overlay, this);
        root.findViewById(R.id.imageView_share_in_whatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageOverlayView.this.listener.onShareWhatsApp();
            }
        });
        root.findViewById(R.id.imageView_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageOverlayView.this.listener.onDownload();
            }
        });
        root.findViewById(R.id.imageView_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageOverlayView.this.listener.onShare();
            }
        });
    }
}
