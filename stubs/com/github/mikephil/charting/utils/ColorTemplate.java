// Stand-in for the chart library used by the app: colour helper.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public final class ColorTemplate {
    private ColorTemplate() { }

    /** Parses "#RRGGBB" into an opaque colour int. */
    public static int rgb(String hex) { return Color.parseColor(hex); }
}
