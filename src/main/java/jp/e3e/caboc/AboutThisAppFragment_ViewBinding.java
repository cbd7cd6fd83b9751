/*
 * Fills AboutThisAppFragment's guideRecyclerView from a view tree on construction and clears it
 * again on unbind.
 */
package jp.e3e.caboc;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutThisAppFragment_ViewBinding implements Unbinder {
  private AboutThisAppFragment target;

  public AboutThisAppFragment_ViewBinding(AboutThisAppFragment target, View source) {
    this.target = target;

    target.guideRecyclerView = Utils.findRequiredViewAsType(source, R.id.guideRecyclerView, "field 'guideRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AboutThisAppFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideRecyclerView = null;
  }
}
