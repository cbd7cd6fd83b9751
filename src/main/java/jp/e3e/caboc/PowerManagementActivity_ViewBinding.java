/*
 * Routes clicks on the back icon under a source view to PowerManagementActivity.backClick through
 * a debouncing listener. unbind detaches that listener and clears both references, and a second
 * call throws.
 */
package jp.e3e.caboc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PowerManagementActivity_ViewBinding implements Unbinder {
  private PowerManagementActivity target;

  private View backIconView;

  public PowerManagementActivity_ViewBinding(final PowerManagementActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backIcon, "method 'backClick'");
    // No activity field receives this view, so this reference is the only way unbind can reach it.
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
