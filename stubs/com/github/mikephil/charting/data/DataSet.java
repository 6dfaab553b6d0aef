// Stand-in for the chart library used by the app: entries, label, colours and value-text settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<E extends Entry> implements IDataSet<E> {
    private List<E> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private ValueFormatter formatter = new ValueFormatter() { };
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 10f;
    private Typeface valueTypeface;
    private boolean drawValues = true;

    protected DataSet(List<E> entries, String label) { setValues(entries); this.label = label; }
    public void setValues(List<E> values) { entries = values == null ? new ArrayList<>() : values; }
    @Override public List<E> getEntries() { return entries; }
    @Override public String getLabel() { return label; }
    /**
     * An empty colour list gives grey in this stub, while the library starts each data set with
     * one default colour, so its list is never empty.
     */
    @Override public int getColor(int i) { return colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()); }
    public void setColors(List<Integer> colors) { this.colors = new ArrayList<>(colors); }

    public void setColors(int... colors) {
        this.colors = new ArrayList<>();
        for (int c : colors) this.colors.add(c);
    }

    public void setValueFormatter(ValueFormatter f) { if (f != null) formatter = f; }
    public ValueFormatter getValueFormatter() { return formatter; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTypeface(Typeface tf) { valueTypeface = tf; }
    public Typeface getValueTypeface() { return valueTypeface; }
    public void setDrawValues(boolean draw) { drawValues = draw; }
    public boolean isDrawValuesEnabled() { return drawValues; }
}
