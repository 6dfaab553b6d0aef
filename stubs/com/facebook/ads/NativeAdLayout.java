// Stand-in for the Audience Network ad SDK (not served here): a plain container for native ad views.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context c) { super(c); }
    public NativeAdLayout(Context c, AttributeSet a) { super(c, a); }
}
