// Stand-in for the Audience Network ad SDK (not served here): ad media shown as a plain grey block.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MediaView extends View {
    public MediaView(Context c) { this(c, null); }
    public MediaView(Context c, AttributeSet a) { super(c, a); setBackgroundColor(0xFFDDDDDD); }
}
