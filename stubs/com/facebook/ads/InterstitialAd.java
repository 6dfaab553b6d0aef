// Stand-in for the Audience Network ad SDK (not served here): no network, every load answers with a test ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    public static class LoadAdConfig {
        final InterstitialAdListener listener;
        LoadAdConfig(InterstitialAdListener listener) { this.listener = listener; }
    }

    public static class LoadAdConfigBuilder {
        private InterstitialAdListener listener;
        public LoadAdConfigBuilder withAdListener(InterstitialAdListener l) { listener = l; return this; }
        public LoadAdConfig build() { return new LoadAdConfig(listener); }
    }

    private InterstitialAdListener listener;
    private boolean loaded, destroyed;

    public InterstitialAd(Context context, String placementId) {}

    public LoadAdConfigBuilder buildLoadAdConfig() { return new LoadAdConfigBuilder(); }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            loaded = true;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() { return loaded; }
    public boolean isAdInvalidated() { return destroyed; }

    /**
     * Unlike the Audience Network SDK, which reports dismissal only after the user closes the
     * full-screen ad, this stub calls displayed and then dismissed at once inside show().
     */
    public boolean show() {
        if (!loaded || destroyed) return false;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        }
        return true;
    }

    @Override public void destroy() { destroyed = true; loaded = false; }
}
