/*
 * Binds the warning screen's checkbox into its cb_warning_show field and sends agree button clicks
 * to setAgreeButton. unbind clears the field and detaches the listener, and it throws if run
 * twice.
 */
package jp.e3e.caboc;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WarningActivity_ViewBinding implements Unbinder {
  private WarningActivity target;

  private View viewAgreeButton;

  public WarningActivity_ViewBinding(final WarningActivity target, View source) {
    this.target = target;

    View view;
    // Finds and type-checks the checkbox in one step, failing with an exception naming the field
    // if it is absent or not a CheckBox.
    target.cb_warning_show = Utils.findRequiredViewAsType(source, R.id.checkBoxWarningShow, "field 'cb_warning_show'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.agreeButton, "method 'setAgreeButton'");
    viewAgreeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setAgreeButton();
      }
    });
  }

  @Override
  public void unbind() {
    WarningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_warning_show = null;

    viewAgreeButton.setOnClickListener(null);
    viewAgreeButton = null;
  }
}
