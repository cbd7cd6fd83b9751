/*
 * Binds the agreement screen's text view into SLAActivity and sends agree-button clicks to
 * setAgreeButton through a debouncing listener. unbind() clears both, and may run only once.
 */
package jp.e3e.caboc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SLAActivity_ViewBinding implements Unbinder {
  private SLAActivity target;

  private View agreeButtonView;

  public SLAActivity_ViewBinding(final SLAActivity target, View source) {
    this.target = target;

    View view;
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    // The button has no field on the activity, so its view is kept here solely for detaching the
    // listener in unbind().
    view = Utils.findRequiredView(source, R.id.agreeButton, "method 'setAgreeButton'");
    agreeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setAgreeButton();
      }
    });
  }

  @Override
  public void unbind() {
    SLAActivity target = this.target;
    // A second unbind() fails here because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;

    agreeButtonView.setOnClickListener(null);
    agreeButtonView = null;
  }
}
