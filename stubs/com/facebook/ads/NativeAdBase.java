// Stand-in for the Audience Network ad SDK (not served here): no network, every load answers with a test ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class NativeAdBase implements Ad {
    public static class LoadAdConfig {
        final NativeAdListener listener;
        LoadAdConfig(NativeAdListener listener) { this.listener = listener; }
    }

    public static class LoadAdConfigBuilder {
        private NativeAdListener listener;
        public LoadAdConfigBuilder withAdListener(NativeAdListener l) { listener = l; return this; }
        public LoadAdConfig build() { return new LoadAdConfig(listener); }
    }

    private NativeAdListener listener;
    private boolean destroyed;
    private final List<View> clickable = new ArrayList<>();

    NativeAdBase(Context context, String placementId) {}

    public LoadAdConfigBuilder buildLoadAdConfig() { return new LoadAdConfigBuilder(); }

    public void loadAd(LoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            listener.onAdLoaded(this);
            // Here the impression is logged right after loading, while the Audience Network SDK
            // logs it once the ad is shown on screen.
            listener.onLoggingImpression(this);
        });
    }

    /**
     * Fixed texts here, whatever the placement, where the Audience Network SDK returns the loaded
     * ad's own content.
     */
    public String getAdvertiserName() { return "Test ad"; }
    public String getAdBodyText() { return "This is a test ad."; }
    public String getAdSocialContext() { return "Test ads, no network"; }
    public String getSponsoredTranslation() { return "Sponsored"; }
    public boolean hasCallToAction() { return true; }
    public String getAdCallToAction() { return "Install"; }

    void register(List<View> views) {
        unregisterView();
        for (View v : views) {
            v.setOnClickListener(x -> { if (listener != null) listener.onAdClicked(this); });
            clickable.add(v);
        }
    }

    public void unregisterView() {
        for (View v : clickable) v.setOnClickListener(null);
        clickable.clear();
    }

    @Override public void destroy() { destroyed = true; unregisterView(); }
}
