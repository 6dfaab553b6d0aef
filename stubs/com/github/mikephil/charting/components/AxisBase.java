// Stand-in for the chart library used by the app: axis range, label formatter and grid flag.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private float min = Float.NaN, max = Float.NaN; // NaN until set: the chart then uses the data range
    private ValueFormatter formatter = new ValueFormatter() { };
    private boolean drawGridLines = true;

    public void setAxisMinimum(float min) { this.min = min; }
    public void setAxisMaximum(float max) { this.max = max; }
    public float getAxisMinimum() { return min; }
    public float getAxisMaximum() { return max; }
    public void setValueFormatter(ValueFormatter f) { if (f != null) formatter = f; }
    public ValueFormatter getValueFormatter() { return formatter; }
    public void setDrawGridLines(boolean draw) { drawGridLines = draw; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
}
