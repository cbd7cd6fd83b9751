// Stands in for MPAndroidChart's IBarDataSet: what BarChart reads from a data set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.StackedValueFormatter;

public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** Colour of the bar at index; the colours repeat in turn. */
    int getColor(int index);

    StackedValueFormatter getValueFormatter();

    int getValueTextColor();

    float getValueTextSize();
}
