// Stands in for MPAndroidChart's AxisBase: label formatter, colours, line width, grid and
// granularity of an axis, and the label positions (mEntries) the chart computes for it.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.Utils;

public abstract class AxisBase extends ComponentBase {
    public float[] mEntries = new float[0];
    public float[] mCenteredEntries = new float[0];
    public int mEntryCount;

    /**
     * Writes String.valueOf, such as "2.0"; MPAndroidChart's default formatter fits its decimals
     * to the label step.
     */
    private IAxisValueFormatter mValueFormatter = (value, axis) -> String.valueOf(value);
    private int mAxisLineColor = 0xFF808080;
    private float mAxisLineWidth = Utils.convertDpToPixel(1f);
    private boolean mDrawGridLines = true;
    private int mGridColor = 0xFFC0C0C0;
    private boolean mGranularityEnabled;
    private float mGranularity = 1f;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    /** Width of the axis line, in dp. */
    public void setAxisLineWidth(float dp) {
        mAxisLineWidth = Utils.convertDpToPixel(dp);
    }

    public float getAxisLineWidth() {
        return mAxisLineWidth;
    }

    /** Only the left axis draws grid lines; the x axis has none in the stand-in. */
    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    /** The label step: at least the granularity when that is enabled. */
    public float stepFor(float step) {
        return mGranularityEnabled ? Math.max(step, mGranularity) : step;
    }

    /** Labels are never centred between entries in the stand-in. */
    public boolean isCenterAxisLabelsEnabled() {
        return false;
    }

    /** Sets label positions from first to last, step apart. */
    public void setEntries(float first, float last, float step) {
        mEntryCount = step > 0 && last >= first ? (int) Math.floor((last - first) / step + 1e-4) + 1 : 0;
        mEntries = new float[mEntryCount];
        for (int i = 0; i < mEntryCount; i++) {
            mEntries[i] = first + i * step;
        }
        mCenteredEntries = mEntries;
    }
}
