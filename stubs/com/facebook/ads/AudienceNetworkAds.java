// Stand-in for the Audience Network ad SDK (not served here): only records that it was initialized.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static boolean isInitialized(Context context) { return initialized; }
    public static void initialize(Context context) { initialized = true; }
}
