// Stand-in for the chart library used by the app: pie chart data, one data set.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.Collections;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet set) { super(Collections.singletonList(set)); }
    public void setValueTypeface(Typeface tf) { getDataSetByIndex(0).setValueTypeface(tf); }
}
