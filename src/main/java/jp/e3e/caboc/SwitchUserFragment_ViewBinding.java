/*
 * Fills SwitchUserFragment's recycler view field from the inflated layout by id, failing at bind
 * time if the view is missing or is not a RecyclerView; unbind nulls the field and throws on a
 * second call.
 */
package jp.e3e.caboc;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SwitchUserFragment_ViewBinding implements Unbinder {
  private SwitchUserFragment target;

  public SwitchUserFragment_ViewBinding(SwitchUserFragment target, View source) {
    this.target = target;

    target.selectUserRecyclerView = Utils.findRequiredViewAsType(source, R.id.selectUserRecyclerView, "field 'selectUserRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SwitchUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectUserRecyclerView = null;
  }
}
