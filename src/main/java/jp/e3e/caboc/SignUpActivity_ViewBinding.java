/*
 * Connects a SignUpActivity to the views of its layout. The constructor looks up each view by id
 * and casts it to the type the activity's field expects. For clickable views it installs a
 * debouncing listener that calls the matching handler on the activity, some of which receive the
 * clicked view. Four views (sign-in, change image, create, back) are bound only for clicks and get
 * no activity field. unbind, allowed once, nulls every field the constructor filled and detaches
 * every listener it installed.
 */
package jp.e3e.caboc;

import CustomControl.EditTextGothamBook;
import CustomControl.TextViewGothamBook;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here makes a repeat unbind throw IllegalStateException.
   */
  private SignUpActivity target;

  /**
   * One saved reference per clickable view, nine in all, kept so unbind can detach the listeners;
   * the last four are the only handle on views that have no field in the activity.
   */
  private View viewNormalButton;

  private View viewTypeButton;

  private View viewGenderTextView;

  private View viewEnterAgeEditText;

  private View viewSignUpImageView;

  private View viewSignInButton;

  private View viewChangeImageButton;

  private View viewCreateButton;

  private View viewBackIcon;

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message when the id is missing from the
    // layout or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.normalButton, "field 'normalButton' and method 'setNormalButton'");
    // castView checks the view against Button before assigning, so if the layout turns this
    // element into another widget, binding fails here with a message naming the field.
    target.normalButton = Utils.castView(view, R.id.normalButton, "field 'normalButton'", Button.class);
    viewNormalButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setNormalButton();
      }
    });
    target.diagnosisLayout = Utils.findRequiredViewAsType(source, R.id.diagnosisLayout, "field 'diagnosisLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.typeButton, "field 'typeButton' and method 'setTypeButton'");
    target.typeButton = Utils.castView(view, R.id.typeButton, "field 'typeButton'", Button.class);
    viewTypeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTypeButton();
      }
    });
    target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.userNameEditText, "field 'usernameEditText'", EditTextGothamBook.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditTextGothamBook.class);
    view = Utils.findRequiredView(source, R.id.genderTextView, "field 'genderTextView' and method 'genderDialogClick'");
    target.genderTextView = Utils.castView(view, R.id.genderTextView, "field 'genderTextView'", TextViewGothamBook.class);
    viewGenderTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.genderDialogClick();
      }
    });
    // Although named as an edit field, this view is cast to TextViewGothamBook and is clickable,
    // forwarding taps to enterAgeFromBirthday.
    view = Utils.findRequiredView(source, R.id.enterAgeEditText, "field 'enterAgeEditText' and method 'enterAgeFromBirthday'");
    target.enterAgeEditText = Utils.castView(view, R.id.enterAgeEditText, "field 'enterAgeEditText'", TextViewGothamBook.class);
    viewEnterAgeEditText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterAgeFromBirthday();
      }
    });
    target.enterHeightEditText = Utils.findRequiredViewAsType(source, R.id.enterHeightEditText, "field 'enterHeightEditText'", EditTextGothamBook.class);
    target.enterWeightEditText = Utils.findRequiredViewAsType(source, R.id.enterWeightEditText, "field 'enterWeightEditText'", EditTextGothamBook.class);
    // Ids do not always match field names: enterWeightEditText1 fills weightEditTextLb, and the
    // glucose and height fields below work the same way, so renames must follow the ids, not the
    // field names.
    target.weightEditTextLb = Utils.findRequiredViewAsType(source, R.id.enterWeightEditText1, "field 'weightEditTextLb'", EditTextGothamBook.class);
    target.glucoseEditView = Utils.findRequiredViewAsType(source, R.id.glucoseEditView, "field 'glucoseEditView'", EditTextGothamBook.class);
    // The glucoseLayout id fills a field named glucoseRelativeLayout, but the cast is to
    // LinearLayout, which is the type the view must actually have.
    target.glucoseRelativeLayout = Utils.findRequiredViewAsType(source, R.id.glucoseLayout, "field 'glucoseRelativeLayout'", LinearLayout.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
    target.glucoseRangeTextView = Utils.findRequiredViewAsType(source, R.id.glucoseRange, "field 'glucoseRangeTextView'", TextViewGothamBook.class);
    view = Utils.findRequiredView(source, R.id.signUpImageView, "field 'signUpImageView' and method 'signUpPicture'");
    target.signUpImageView = Utils.castView(view, R.id.signUpImageView, "field 'signUpImageView'", CircleImageView.class);
    viewSignUpImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This handler and the create and change-image handlers below receive the clicked view v,
        // while the others take no arguments; the activity's method signatures must match.
        target.signUpPicture(v);
      }
    });
    target.glucoseEditViewMg = Utils.findRequiredViewAsType(source, R.id.enterGlucoseEditText1, "field 'glucoseEditViewMg'", EditTextGothamBook.class);
    target.heightEditTextInch = Utils.findRequiredViewAsType(source, R.id.enterHeightEditText1, "field 'heightEditTextInch'", EditTextGothamBook.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // From here on the views are bound for clicks only, so the description names just the method
    // and no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.signInButton, "method 'signInClick'");
    viewSignInButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.signInClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.changeImageButton, "method 'setChangePictureDialogView'");
    viewChangeImageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setChangePictureDialogView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.createButton, "method 'createButtonClick'");
    viewCreateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.backIcon, "method 'backButtonClick'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // The local copy lets this.target be cleared right away while the activity's fields are still
    // reached through it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalButton = null;
    target.diagnosisLayout = null;
    target.typeButton = null;
    target.usernameEditText = null;
    target.passwordEditText = null;
    target.genderTextView = null;
    target.enterAgeEditText = null;
    target.enterHeightEditText = null;
    target.enterWeightEditText = null;
    target.weightEditTextLb = null;
    target.glucoseEditView = null;
    target.glucoseRelativeLayout = null;
    target.line = null;
    target.glucoseRangeTextView = null;
    target.signUpImageView = null;
    target.glucoseEditViewMg = null;
    target.heightEditTextInch = null;
    target.progressBar = null;

    // Removing the listeners matters because each one holds the activity through the captured
    // target; nulling the saved views afterwards drops this binding's own references.
    viewNormalButton.setOnClickListener(null);
    viewNormalButton = null;
    viewTypeButton.setOnClickListener(null);
    viewTypeButton = null;
    viewGenderTextView.setOnClickListener(null);
    viewGenderTextView = null;
    viewEnterAgeEditText.setOnClickListener(null);
    viewEnterAgeEditText = null;
    viewSignUpImageView.setOnClickListener(null);
    viewSignUpImageView = null;
    viewSignInButton.setOnClickListener(null);
    viewSignInButton = null;
    viewChangeImageButton.setOnClickListener(null);
    viewChangeImageButton = null;
    viewCreateButton.setOnClickListener(null);
    viewCreateButton = null;
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
  }
}
