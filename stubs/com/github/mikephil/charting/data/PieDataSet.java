// Stand-in for the chart library used by the app: the slices of a pie chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    // Layout settings are kept only.
    private float sliceSpace, selectionShift, line1Offset, line1Length, line2Length;
    private ValuePosition yValuePosition, xValuePosition;

    public PieDataSet(List<PieEntry> entries, String label) { super(entries, label); }
    public void setSliceSpace(float space) { sliceSpace = space; }
    public void setSelectionShift(float shift) { selectionShift = shift; }
    public void setValueLinePart1OffsetPercentage(float percent) { line1Offset = percent; }
    public void setValueLinePart1Length(float length) { line1Length = length; }
    public void setValueLinePart2Length(float length) { line2Length = length; }
    public void setYValuePosition(ValuePosition p) { yValuePosition = p; }
    public void setXValuePosition(ValuePosition p) { xValuePosition = p; }
}
