// Stands in for MPAndroidChart's Highlight: the tapped bar's value and its data set.
package com.github.mikephil.charting.highlight;

public class Highlight {
    /**
     * MPAndroidChart's Highlight offers getters such as getX instead.
     */
    public final float x, y;
    public final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }
}
