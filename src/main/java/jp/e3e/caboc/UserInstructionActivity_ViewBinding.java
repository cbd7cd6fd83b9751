/*
 * Binds a user instruction screen's back icon so a click calls its backClick method; unbind
 * detaches that listener and throws IllegalStateException if called twice.
 */
package jp.e3e.caboc;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserInstructionActivity_ViewBinding implements Unbinder {
  private UserInstructionActivity target;

  private View viewBackIcon;

  public UserInstructionActivity_ViewBinding(final UserInstructionActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with an exception mentioning backClick if the view lacks backIcon.
    view = Utils.findRequiredView(source, R.id.backIcon, "method 'backClick'");
    // Kept only so unbind can remove its listener.
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserInstructionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
