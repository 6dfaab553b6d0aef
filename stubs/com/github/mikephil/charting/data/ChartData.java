// Stand-in for the chart library used by the app: the data sets shown by one chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<S extends IDataSet<?>> {
    private final List<S> sets;

    protected ChartData(List<S> sets) { this.sets = new ArrayList<>(sets); }
    public int getDataSetCount() { return sets.size(); }
    public S getDataSetByIndex(int i) { return sets.get(i); }

    /** Nothing is cached, so there is nothing to recompute. */
    public void notifyDataChanged() { }
}
