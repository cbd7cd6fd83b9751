/*
 * Connects a LoginActivity's view fields and click handlers to views found under a source view,
 * and undoes that connection on unbind. The constructor looks up each required view by id and
 * assigns the typed fields on the target. It also attaches click listeners that call the target's
 * handler methods, and keeps each clicked view in a field so unbind can detach its listener.
 * unbind may run only once; afterwards the target's bound fields are null and the clicked views no
 * longer call back into it.
 */
package jp.e3e.caboc;

import CustomControl.EditTextGothamBook;
import CustomControl.TextViewGothamBook;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses its null value to detect a second call.
   */
  private LoginActivity target;

  private View showView;

  private View signUpButtonView;

  private View dropDownIconView;

  private View loginButtonView;

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the id is absent from the
    // source view or the view has a different type.
    target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.userNameEditText, "field 'usernameEditText'", EditTextGothamBook.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditTextGothamBook.class);
    target.versionText = Utils.findRequiredViewAsType(source, R.id.versionText, "field 'versionText'", TextViewGothamBook.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The show view is both the mshowPasswordText field and a click target, so it is found once,
    // then cast for the field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.show, "field 'mshowPasswordText' and method 'showClick'");
    target.mshowPasswordText = Utils.castView(view, R.id.show, "field 'mshowPasswordText'", TextViewGothamBook.class);
    showView = view;
    // A debouncing listener ignores a repeat click that arrives while the previous one is still
    // being handled, so a quick double tap runs showClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.signUpButton, "method 'setSignUpButton'");
    signUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSignUpButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.dropDownIcon, "method 'setDropDownIconStyle'");
    dropDownIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDropDownIconStyle();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'loginButtonClick'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Copying to a local and then nulling the field makes any later unbind throw, instead of
    // clearing the views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameEditText = null;
    target.passwordEditText = null;
    target.versionText = null;
    target.progressBar = null;
    target.mshowPasswordText = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks that reach the old target.
    showView.setOnClickListener(null);
    showView = null;
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
    dropDownIconView.setOnClickListener(null);
    dropDownIconView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
