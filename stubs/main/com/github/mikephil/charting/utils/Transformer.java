// Stands in for MPAndroidChart's Transformer: maps chart values to pixels of the content
// rectangle for the visible x window and the y range.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    private final ViewPortHandler mViewPortHandler;
    private float mXMin, mYMin, mScaleX = 1f, mScaleY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Fits the x window [xMin, xMin + xRange] and the y range [yMin, yMin + yRange] to the content. */
    public void prepare(float xMin, float xRange, float yMin, float yRange) {
        RectF r = mViewPortHandler.mContentRect;
        mXMin = xMin;
        mYMin = yMin;
        mScaleX = r.width() / xRange;
        mScaleY = yRange > 0 ? r.height() / yRange : 0f;
    }

    /** Converts x,y value pairs in place to pixel positions. */
    public void pointValuesToPixel(float[] pts) {
        RectF r = mViewPortHandler.mContentRect;
        // Only the scale and the content offset apply here; MPAndroidChart's Transformer also maps
        // the points through the view port's zoom and drag matrix.
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = r.left + (pts[i] - mXMin) * mScaleX;
            pts[i + 1] = r.bottom - (pts[i + 1] - mYMin) * mScaleY;
        }
    }

    public float pixelToValueX(float x) {
        return mXMin + (x - mViewPortHandler.mContentRect.left) / mScaleX;
    }

    public float getScaleX() {
        return mScaleX;
    }
}
