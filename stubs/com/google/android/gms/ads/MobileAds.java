/*
 * Stand-in for the Google Mobile Ads entry point (com.google.android.gms.ads.MobileAds): the ad SDK
 * is not served here, so initialising starts nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void a(Context context) {
    }
}
