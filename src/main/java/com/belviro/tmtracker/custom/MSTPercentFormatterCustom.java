/*
 * Formats pie-chart slice values with one decimal place and a " %" sign. Slice labels are blanked
 * by returning an empty string.
 */
package com.belviro.tmtracker.custom;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class MSTPercentFormatterCustom extends ValueFormatter {
    public DecimalFormat mFormat;

    private PieChart pieChart;

    public MSTPercentFormatterCustom() {
        mFormat = new DecimalFormat("###,###,##0.0");
    }

    public MSTPercentFormatterCustom(PieChart pieChart) {
        this();
        this.pieChart = pieChart;
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }

    /**
     * Returning an empty string blanks the value text the pie renderer requests for each slice.
     * The percentage from getFormattedValue shows only where that method is called directly.
     */
    @Override
    public String getPieLabel(float value, PieEntry pieEntry) {
        return "";
    }
}
