// Stands in for MPAndroidChart's Legend; the stand-in draws no legend, so only its on/off flag is kept.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
