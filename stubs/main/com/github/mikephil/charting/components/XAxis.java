// Stands in for MPAndroidChart's XAxis: drawn at the bottom, labels neither turned nor shifted.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * MPAndroidChart's enum also has TOP, its default, and other positions.
     */
    public enum XAxisPosition { BOTTOM }

    /** BOTTOM is the only position the stand-in draws. */
    public void setPosition(XAxisPosition position) {
    }

    public float getLabelRotationAngle() {
        return 0f;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return false;
    }
}
