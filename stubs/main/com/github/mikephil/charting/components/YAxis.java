// Stands in for MPAndroidChart's YAxis: a value axis starting at its minimum (0 unless set).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    /**
     * Stays 0 unless set; MPAndroidChart derives it from the data.
     */
    private float mAxisMinimum;

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }
}
