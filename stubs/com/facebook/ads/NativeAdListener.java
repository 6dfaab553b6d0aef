// Stand-in for the Audience Network ad SDK (not served here): native ad callbacks.
package com.facebook.ads;

public interface NativeAdListener extends AdListener { void onMediaDownloaded(Ad ad); }
