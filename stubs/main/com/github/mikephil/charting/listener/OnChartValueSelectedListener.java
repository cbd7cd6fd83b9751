// Stands in for MPAndroidChart's OnChartValueSelectedListener: BarChart calls onValueSelected on a
// tap on a bar and onNothingSelected on a second tap on the selected bar.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
