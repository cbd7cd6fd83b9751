/*
 * Sets GuideActivity's guideRecyclerView field and sends debounced back-icon clicks to
 * backIconClick; unbind clears both and may run only once.
 */
package jp.e3e.caboc;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View viewBackIcon;

  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.guideRecyclerView = Utils.findRequiredViewAsType(source, R.id.guideRecyclerView, "field 'guideRecyclerView'", RecyclerView.class);
    // The back icon has no field in the activity, so viewBackIcon is the only reference unbind can
    // use to remove its listener.
    view = Utils.findRequiredView(source, R.id.backIcon, "method 'backIconClick'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backIconClick();
      }
    });
  }

  @Override
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guideRecyclerView = null;

    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
