/*
 * Formats month-chart labels by adding a caller-given suffix to numbers. Numbers use a grouped
 * pattern with either no decimals or one decimal place. A zero on the X axis is left blank, and on
 * other axes only positive values carry the suffix.
 */
package com.belviro.tmtracker.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class MSTMonthFormatter extends ValueFormatter {
    private final DecimalFormat mFormat;
    private String suffix;

    public MSTMonthFormatter(String suffix) {
        mFormat = new DecimalFormat("###,###,###,##0");
        this.suffix = suffix;
    }

    public MSTMonthFormatter(String suffix, boolean decimalFormat) {
        if (decimalFormat) {
            mFormat = new DecimalFormat("###,###,###,##0.0");
        } else {
            mFormat = new DecimalFormat("###,###,###,##0");
        }
        this.suffix = suffix;
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + suffix;
    }

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // On the X axis only an exact 0 is blanked. Every other value, including negatives, is
        // shown with the suffix.
        if (axis instanceof XAxis) {
            if (value == 0) {
                return "";
            }
            return mFormat.format(value) + suffix;
        } else {
            // On the Y axis, zero and negative values are shown as bare numbers, so 5 with suffix
            // " h" reads "5 h" but 0 reads "0".
            if (value > 0) {
                return mFormat.format(value) + suffix;
            } else {
                return mFormat.format(value);
            }
        }
    }

}
