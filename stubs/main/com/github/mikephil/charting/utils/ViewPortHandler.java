// Stands in for MPAndroidChart's ViewPortHandler: the chart's size and the content rectangle that
// the bars are drawn in.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    final RectF mContentRect = new RectF();
    private float mChartWidth;

    /** Sets the chart size and the content offsets on each side, in pixels. */
    public void setDimens(float width, float height, float left, float top, float right, float bottom) {
        mChartWidth = width;
        mContentRect.set(left, top, width - right, height - bottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public boolean isInBoundsX(float x) {
        // Exact edges here; MPAndroidChart's isInBoundsX allows about a pixel past each edge.
        return x >= mContentRect.left && x <= mContentRect.right;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float getChartWidth() {
        return mChartWidth;
    }
}
