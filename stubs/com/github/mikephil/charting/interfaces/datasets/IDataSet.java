// Stand-in for the chart library used by the app: what a chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<E extends Entry> {
    List<E> getEntries();

    String getLabel();

    /** Colour of entry i, cycling through the set's colours. */
    int getColor(int i);
}
