// Stand-in for the Audience Network ad SDK (not served here): no network, a load shows a plain "Test ad" banner.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private final AdSize size;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize size) { super(context); this.size = size; }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            setMinHeight((int) (size.heightDp * getResources().getDisplayMetrics().density));
            setGravity(Gravity.CENTER);
            setBackgroundColor(0xFFEEEEEE);
            setTextColor(0xFF333333);
            setText("Test ad");
        });
    }

    public void destroy() { destroyed = true; }
}
