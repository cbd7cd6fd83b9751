/*
 * Binds HistoryListCustomView's RecyclerView field from the inflated layout, and clears it again
 * in unbind, which can run only once.
 */
package CustomControl;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.e3e.caboc.R;

public class HistoryListCustomView_ViewBinding implements Unbinder {
  private HistoryListCustomView target;

  public HistoryListCustomView_ViewBinding(HistoryListCustomView target, View source) {
    this.target = target;

    // An optional lookup leaves the field null when the id is absent, instead of failing.
    target.mHistoryListRecyclerView = Utils.findOptionalViewAsType(source, R.id.historyListRecyclerView, "field 'mHistoryListRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HistoryListCustomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHistoryListRecyclerView = null;
  }
}
