// Stands in for MPAndroidChart's MPPointF: a point whose x and y are used as the fractions that
// anchor a label (0.5, 0 = centred horizontally, top at the point).
package com.github.mikephil.charting.utils;

public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
