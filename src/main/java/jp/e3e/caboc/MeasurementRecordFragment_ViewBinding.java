/*
 * Finds the measurement list and the screenshot container in the fragment's root view and assigns
 * them to the fragment's fields. unbind() clears both fields and can be called only once.
 */
package jp.e3e.caboc;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MeasurementRecordFragment_ViewBinding implements Unbinder {
  private MeasurementRecordFragment target;

  public MeasurementRecordFragment_ViewBinding(MeasurementRecordFragment target, View source) {
    this.target = target;

    target.measurementRecyclerView = Utils.findRequiredViewAsType(source, R.id.measurementRecyclerView, "field 'measurementRecyclerView'", RecyclerView.class);
    target.snapshotLayout = Utils.findRequiredViewAsType(source, R.id.screenshotParentLayout, "field 'snapshotLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MeasurementRecordFragment target = this.target;
    // A second unbind() finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.measurementRecyclerView = null;
    target.snapshotLayout = null;
  }
}
