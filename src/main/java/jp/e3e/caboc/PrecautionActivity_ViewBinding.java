/*
 * Sends clicks on the back icon under a source view to PrecautionActivity.backClick through a
 * debouncing listener. unbind removes that listener and drops the references, and calling it again
 * throws.
 */
package jp.e3e.caboc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrecautionActivity_ViewBinding implements Unbinder {
  private PrecautionActivity target;

  private View backIconView;

  public PrecautionActivity_ViewBinding(final PrecautionActivity target, View source) {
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
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
