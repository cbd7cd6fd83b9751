/*
 * Wires NoticesActivity's back icon to its backClick method through a debouncing listener. No
 * field is set on the activity, and only the view is kept so that unbind can remove the listener;
 * a second unbind throws.
 */
package jp.e3e.caboc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NoticesActivity_ViewBinding implements Unbinder {
  private NoticesActivity target;

  private View backIconView;

  public NoticesActivity_ViewBinding(final NoticesActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backIcon, "method 'backClick'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
