// Stands in for MPAndroidChart's StackedValueFormatter: the text written on a bar, with a fixed
// number of decimals and an appendix; avoidZero leaves zero values blank.
package com.github.mikephil.charting.formatter;

import java.util.Locale;

public class StackedValueFormatter {
    private final boolean mAvoidZero;
    private final String mAppendix;
    private final String mFormat;

    public StackedValueFormatter(boolean avoidZero, String appendix, int decimals) {
        mAvoidZero = avoidZero;
        mAppendix = appendix;
        mFormat = "%." + decimals + "f";
    }

    public String getFormattedValue(float value) {
        if (mAvoidZero && value == 0f) {
            return "";
        }
        // Gives "1234.5" for 1234.5, where MPAndroidChart's grouping DecimalFormat gives
        // "1,234.5".
        return String.format(Locale.US, mFormat, value) + mAppendix;
    }
}
