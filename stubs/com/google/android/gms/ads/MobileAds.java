package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's start-up call: this build has no ad service, so it does nothing.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
