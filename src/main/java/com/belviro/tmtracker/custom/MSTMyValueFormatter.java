/*
 * Formats generic chart labels by adding a caller-given suffix to numbers. Numbers use a grouped
 * pattern with either no decimals or one decimal place. An X-axis value of zero gets an empty
 * label, and on other axes zero and negatives are printed without the suffix.
 */
package com.belviro.tmtracker.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class MSTMyValueFormatter extends ValueFormatter {
    private final DecimalFormat mFormat;
    private String suffix;

    public MSTMyValueFormatter(String suffix) {
        mFormat = new DecimalFormat("###,###,###,##0");
        this.suffix = suffix;
    }

    public MSTMyValueFormatter(String suffix, boolean decimalFormat) {
        if (decimalFormat) {
            // The decimal pattern keeps one fractional digit, so 2.25 formats as "2.2" under
            // DecimalFormat's default half-even rounding.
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
        if (axis instanceof XAxis) {
            if (value == 0) {
                return "";
            }
            return mFormat.format(value) + suffix;
        } else {
            // Only values above zero carry the suffix; a value of -3 prints as "-3".
            if (value > 0) {
                return mFormat.format(value) + suffix;
            } else {
                return mFormat.format(value);
            }
        }
    }
}
