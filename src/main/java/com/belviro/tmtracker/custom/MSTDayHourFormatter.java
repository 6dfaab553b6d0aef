/*
 * Formats chart labels for a day view. X-axis values are read as hours and shown as 12-hour clock
 * labels with "am"/"pm". Y-axis values and plain values get the caller's suffix. Numbers use a
 * grouped pattern with either no decimals or one decimal place.
 */
package com.belviro.tmtracker.custom;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

public class MSTDayHourFormatter extends ValueFormatter {
    private final DecimalFormat mFormat;
    private String suffix;

    public MSTDayHourFormatter() {
        // This is a grouped integer pattern, so 1234.6 formats as "1,235" and the suffix is empty.
        mFormat = new DecimalFormat("###,###,###,##0");
        this.suffix = "";
    }

    public MSTDayHourFormatter(String suffix, boolean decimalFormat) {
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
        // X values are hours from 0 to 24. Both 0 and 24 get a blank label, and 1 to 11 get " am
        // ". Exactly 12 stays "12 pm ", and 13 to 23 are shifted down by 12, so 15 becomes "3 pm
        // ". With the decimal pattern, 15 becomes "3.0 pm ".
        if (axis instanceof XAxis) {
            if (value == 0) {
                return "";
            } else if (value < 12) {
                return mFormat.format(value) + " am ";
            } else if (value >= 12) {
                if (value == 12) {
                    return mFormat.format(value) + " pm ";
                } else if (value == 24) {
                    return "";
                } else {
                    return mFormat.format((value - 12)) + " pm ";
                }
            } else {
                return "";
            }
        } else {
            // Only positive Y values get the suffix, so the zero line reads as a bare "0".
            if (value > 0) {
                return mFormat.format(value) + suffix;
            } else {
                return mFormat.format(value);
            }
        }
    }
}
