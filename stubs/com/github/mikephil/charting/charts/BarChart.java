// Stand-in for the chart library used by the app: a small working BarChart with axis labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {
    private static final float BAR_WIDTH = 0.85f; // in x units
    private final XAxis xAxis = new XAxis();
    private final YAxis leftAxis = new YAxis(), rightAxis = new YAxis();
    // Kept only.
    private int maxVisibleValueCount = 100;
    /**
     * None of these flags is read when drawing, so zoom, scaling, bar shadows, the grid background
     * and bar fitting have no effect here, unlike the library chart.
     */
    private boolean pinchZoom, drawBarShadow, drawGridBackground, fitBars, scaleEnabled = true;

    public BarChart(Context context) { this(context, null); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return leftAxis; }
    public YAxis getAxisRight() { return rightAxis; }
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setFitBars(boolean enabled) { fitBars = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    /** No animation: the final state is drawn at once. */
    public void animateY(int millis) { invalidate(); }
    private static float or(float v, float fallback) { return Float.isNaN(v) ? fallback : v; }

    @Override
    protected void drawData(Canvas c, RectF r) {
        BarData data = getData();
        float xl = Float.MAX_VALUE, xh = -Float.MAX_VALUE, yh = 0; // data range, used for unset axis limits
        for (int s = 0; s < data.getDataSetCount(); s++) {
            for (BarEntry e : data.getDataSetByIndex(s).getEntries()) {
                xl = Math.min(xl, e.getX());
                xh = Math.max(xh, e.getX());
                yh = Math.max(yh, e.getY());
            }
        }
        if (xl > xh) xl = xh = 0;
        float x0 = or(xAxis.getAxisMinimum(), xl - 0.5f), x1 = Math.max(or(xAxis.getAxisMaximum(), xh + 0.5f), x0 + 1);
        // With no axis limits set, the y range runs from 0 to the tallest bar, without the
        // library's default extra space above the top value.
        float y0 = or(leftAxis.getAxisMinimum(), 0), y1 = Math.max(or(leftAxis.getAxisMaximum(), yh), y0 + 1);

        r.left += drawYAxis(null, r, leftAxis, y0, y1, true);
        r.right -= drawYAxis(null, r, rightAxis, y0, y1, false);
        textPaint(Color.DKGRAY, 10, Paint.Align.CENTER, null);
        float line = paint.getFontSpacing();
        boolean top = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        r.top += line / 2; // room for the top y label
        if (xAxis.isEnabled()) {
            if (top) r.top += line;
            else r.bottom -= line;
        }
        float sx = r.width() / (x1 - x0), sy = r.height() / (y1 - y0);

        if (xAxis.isEnabled()) {
            float base = (top ? r.top : r.bottom + line) - paint.descent();
            for (int x = (int) Math.ceil(x0); x <= x1; x++) {
                float px = r.left + (x - x0) * sx;
                if (xAxis.isDrawGridLinesEnabled()) c.drawLine(px, r.top, px, r.bottom, paint);
                c.drawText(xAxis.getValueFormatter().getAxisLabel(x, xAxis), px, base, paint);
            }
        }
        drawYAxis(c, r, leftAxis, y0, y1, true);
        drawYAxis(c, r, rightAxis, y0, y1, false);

        // Bars are drawn without value labels, where the library draws each bar's value above it
        // when values are enabled.
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntries().size(); i++) {
                BarEntry e = set.getEntries().get(i);
                float cx = r.left + (e.getX() - x0) * sx;
                RectF bar = new RectF(cx - BAR_WIDTH * sx / 2, r.bottom - (e.getY() - y0) * sy, cx + BAR_WIDTH * sx / 2, r.bottom);
                bar.sort();
                paint.setColor(set.getColor(i));
                c.drawRect(bar, paint);
            }
        }
    }

    /** Labels and grid lines at the axis min, middle and max; returns the label width outside the content (c null: measure only). */
    private float drawYAxis(Canvas c, RectF r, YAxis axis, float y0, float y1, boolean left) {
        if (!axis.isEnabled()) return 0;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        textPaint(Color.DKGRAY, 10, left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT, null);
        float a0 = or(axis.getAxisMinimum(), y0), a1 = or(axis.getAxisMaximum(), y1), w = 0, gap = px(4);
        float x = left == outside ? (left ? r.left : r.right) - gap : (left ? r.left : r.right) + gap;
        // The library instead spreads about six rounded label steps over the axis by default.
        for (int i = 0; i <= 2; i++) {
            String label = axis.getValueFormatter().getAxisLabel(a0 + i * (a1 - a0) / 2, axis);
            float y = r.bottom - i * r.height() / 2;
            w = Math.max(w, paint.measureText(label) + gap);
            if (c == null) continue;
            if (axis.isDrawGridLinesEnabled()) c.drawLine(r.left, y, r.right, y, paint);
            c.drawText(label, x, y + paint.getTextSize() / 3, paint);
        }
        return outside ? w : 0;
    }
}
