/*
 * Formats week-chart labels. X-axis positions 0 to 6 map to day abbreviations starting with
 * Sunday, and positions -1 and 7 are left blank. Y-axis and plain values are grouped numbers with
 * an optional suffix, which positive values get and zero or negatives do not.
 */
package com.belviro.tmtracker.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class MSTWeekFormatter extends ValueFormatter {
    private final DecimalFormat mFormat;
    private String suffix;

    public MSTWeekFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0");
        this.suffix = "";
    }

    public MSTWeekFormatter(String suffix, boolean decimalFormat) {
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
        if (axis instanceof XAxis) {
            // The float is cast to int, which truncates toward zero. So 2.7 labels as "Tue", and
            // -0.5 becomes 0, which is "Sun". Positions -1 and 7 are the blank slots on either
            // side of the week. Any other whole value falls to the default branch and prints as a
            // number with the suffix.
            switch ((int) value) {
                case -1:
                case 7:
                    return "";
                case 0:
                    return "Sun";
                case 1:
                    return "Mon";
                case 2:
                    return "Tue";
                case 3:
                    return "Wed";
                case 4:
                    return "Thu";
                case 5:
                    return "Fri";
                case 6:
                    return "Sat";
                default:
                    return mFormat.format(value) + suffix;
            }
        } else {
            // Zero and negative Y values drop the suffix, so the baseline reads as a bare number.
            if (value > 0) {
                return mFormat.format(value) + suffix;
            } else {
                return mFormat.format(value);
            }
        }
    }
}
