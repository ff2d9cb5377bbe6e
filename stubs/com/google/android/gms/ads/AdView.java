/*
 * Stand-in for the Google Mobile Ads banner (com.google.android.gms.ads.AdView): the ad SDK is not
 * served here. A plain placeholder that shows "Ad"; b(request) "loads" by telling the listener set
 * by the time the post runs that an ad loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import r5.c_2;
import r5.f_2;

public class AdView extends TextView {
    private c_2 listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.DKGRAY);
    }

    public void setAdListener(c_2 listener) {
        this.listener = listener;
    }

    public void b(f_2 request) {
        post(() -> {
            if (listener != null) {
                listener.o();
            }
        });
    }
}
