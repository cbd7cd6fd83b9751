// Stands in for MPAndroidChart's BarDataSet: the bars, their colours and how their values are written.
package com.github.mikephil.charting.data;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.github.mikephil.charting.formatter.StackedValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> mEntries;
    private int[] mColors = {Color.GRAY};
    private StackedValueFormatter mValueFormatter = new StackedValueFormatter(false, "", 1);
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = Utils.convertDpToPixel(9f);

    /** The label would name the set in a legend, which the stand-in does not draw. */
    public BarDataSet(List<BarEntry> entries, String label) {
        mEntries = entries;
    }

    @Override
    public int getEntryCount() {
        return mEntries.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mEntries.get(index);
    }

    /** Sets the bar colours from colour resource ids. */
    public void setColors(int[] colorResIds, Context context) {
        mColors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            mColors[i] = ContextCompat.getColor(context, colorResIds[i]);
        }
    }

    @Override
    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    public void setValueFormatter(StackedValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    @Override
    public StackedValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    @Override
    public int getValueTextColor() {
        return mValueTextColor;
    }

    /** Size of the value text, in dp. */
    public void setValueTextSize(float dp) {
        mValueTextSize = Utils.convertDpToPixel(dp);
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }
}
