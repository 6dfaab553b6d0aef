// Stand-in for the chart library used by the app: a small working PieChart (donut with centre text).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.*;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends Chart<PieData> {
    private boolean usePercent, holeEnabled = true;
    private float holeRadius = 50f, centerTextSize = 12f, entryLabelTextSize = 10f;
    private int holeColor = Color.WHITE, entryLabelColor = Color.BLACK;
    private CharSequence centerText = "";
    private Typeface centerTypeface, entryLabelTypeface;
    private float[] offsets = new float[4];
    // Kept only.
    private boolean rotationEnabled = true, roundedSlices;
    private float transparentCircleRadius;

    public PieChart(Context context) { this(context, null); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public void setUsePercentValues(boolean use) { usePercent = use; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public void setDrawRoundedSlices(boolean rounded) { roundedSlices = rounded; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }

    public void setExtraOffsets(float left, float top, float right, float bottom) { offsets = new float[] {left, top, right, bottom}; } // dp
    public void setDrawHoleEnabled(boolean enabled) { holeEnabled = enabled; }
    public void setHoleRadius(float percent) { holeRadius = percent; } // of the pie radius
    public void setHoleColor(int color) { holeColor = color; }
    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }
    public void setCenterTextSize(float size) { centerTextSize = size; }
    public void setCenterTextTypeface(Typeface tf) { centerTypeface = tf; }
    public void setEntryLabelColor(int color) { entryLabelColor = color; }
    public void setEntryLabelTextSize(float size) { entryLabelTextSize = size; }
    public void setEntryLabelTypeface(Typeface tf) { entryLabelTypeface = tf; }

    @Override
    protected void drawData(Canvas c, RectF r) {
        r.set(r.left + px(offsets[0]), r.top + px(offsets[1]), r.right - px(offsets[2]), r.bottom - px(offsets[3]));
        float radius = Math.max(0, Math.min(r.width(), r.height()) / 2), cx = r.centerX(), cy = r.centerY();
        float hole = holeEnabled ? radius * holeRadius / 100 : 0;
        PieDataSet set = getData().getDataSetByIndex(0);
        List<PieEntry> entries = set.getEntries();
        float sum = 0;
        for (PieEntry e : entries) sum += e.getValue();
        float share = sum == 0 ? 0 : 1 / sum; // value -> fraction of the whole
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = -90; // first slice starts at the top, clockwise
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360 * entries.get(i).getValue() * share;
            paint.setColor(set.getColor(i));
            c.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (holeEnabled) {
            paint.setColor(holeColor);
            c.drawCircle(cx, cy, hole, paint);
        }
        // Entry labels always go just outside the rim and values at mid-ring, whatever value
        // positions the set holds; the library places both inside the slice by default and moves
        // them out only for OUTSIDE_SLICE.
        for (PieEntry e : entries) {
            float sweep = 360 * e.getValue() * share;
            double mid = Math.toRadians(angle + sweep / 2);
            float cos = (float) Math.cos(mid), sin = (float) Math.sin(mid);
            angle += sweep;
            String value = set.getValueFormatter().getPieLabel(usePercent ? 100 * e.getValue() * share : e.getValue(), e);
            if (set.isDrawValuesEnabled() && value != null && !value.isEmpty()) {
                textPaint(set.getValueTextColor(), set.getValueTextSize(), Paint.Align.CENTER, set.getValueTypeface());
                float d = (hole + radius) / 2;
                c.drawText(value, cx + cos * d, cy + sin * d + paint.getTextSize() / 3, paint);
            }
            if (e.getLabel() != null && !e.getLabel().isEmpty()) {
                textPaint(entryLabelColor, entryLabelTextSize, cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT, entryLabelTypeface);
                float d = radius + px(4);
                c.drawText(e.getLabel(), cx + cos * d, cy + sin * d + paint.getTextSize() / 3, paint);
            }
        }
        // A StaticLayout draws the centre text with its spans (size, colour).
        textPaint(Color.BLACK, centerTextSize, Paint.Align.LEFT, centerTypeface);
        // The centre text wraps to the whole pie diameter, while the library fits it to the hole.
        int width = (int) (2 * radius);
        StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), new TextPaint(paint), Math.max(1, width))
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        c.save();
        c.translate(cx - radius, cy - layout.getHeight() / 2f);
        layout.draw(c);
        c.restore();
    }
}
