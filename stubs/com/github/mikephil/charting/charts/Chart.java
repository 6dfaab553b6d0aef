// Stand-in for the chart library used by the app: base View holding data, description and legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.*;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private T data;

    protected Chart(Context context, AttributeSet attrs) { super(context, attrs); }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; invalidate(); }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public void notifyDataSetChanged() { invalidate(); }
    protected float px(float dp) { return dp * getResources().getDisplayMetrics().density; }

    protected void textPaint(int color, float dp, Paint.Align align, Typeface tf) {
        paint.setColor(color);
        paint.setTextSize(px(dp));
        paint.setTextAlign(align);
        paint.setTypeface(tf);
    }

    @Override
    protected void onDraw(Canvas c) {
        RectF r = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        boolean drawLegend = legend.isEnabled() && data != null;
        String desc = description.isEnabled() ? description.getText() : "";
        textPaint(Color.DKGRAY, 10, Paint.Align.LEFT, null);
        // The legend is only the data set labels as text, with no colour boxes, always at bottom
        // left whatever its alignment settings, unlike the library.
        if (drawLegend || !desc.isEmpty()) { // one line at the bottom: legend left, description right
            float base = r.bottom - paint.descent();
            StringBuilder labels = new StringBuilder();
            for (int i = 0; drawLegend && i < data.getDataSetCount(); i++) labels.append(data.getDataSetByIndex(i).getLabel()).append("   ");
            c.drawText(labels.toString(), r.left, base, paint);
            paint.setTextAlign(Paint.Align.RIGHT);
            c.drawText(desc, r.right, base, paint);
            r.bottom -= paint.getFontSpacing();
        }
        // Without data only the description line is drawn, where the library shows its no-data
        // message.
        if (data != null) drawData(c, r);
    }

    /** Draws the data into the content rectangle r. */
    protected abstract void drawData(Canvas c, RectF r);
}
