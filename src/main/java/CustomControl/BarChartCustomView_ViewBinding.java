/*
 * Assigns BarChartCustomView's mBarChart from the view with id chart, or null if that view is
 * absent, and clears it again on unbind; a second unbind throws IllegalStateException.
 */
package CustomControl;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import jp.e3e.caboc.R;

public class BarChartCustomView_ViewBinding implements Unbinder
{
    private BarChartCustomView target;

    public BarChartCustomView_ViewBinding(BarChartCustomView target, View source)
    {
        this.target = target;

        target.mBarChart = Utils.findOptionalViewAsType(source, R.id.chart, "field 'mBarChart'", BarChart.class);
    }

    @Override
    public void unbind()
    {
        BarChartCustomView target = this.target;
        if ( target == null )
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what makes a repeated unbind throw.
        this.target = null;

        target.mBarChart = null;
    }
}
