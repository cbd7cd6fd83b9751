/*
 * Connects an EditUserFragment to the views of its layout and sends their clicks to the fragment's
 * handler methods, then undoes both in unbind. The constructor looks up each id under the source
 * view and stores the result in the fragment field of the same purpose. For seven views it also
 * keeps its own reference and attaches a debouncing listener that calls one fragment method.
 * unbind runs once after construction: it nulls the nineteen fragment fields, then detaches the
 * seven listeners through the saved references.
 */
package jp.e3e.caboc;

import CustomControl.EditTextGothamBook;
import CustomControl.TextViewGothamBook;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditUserFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets this to null, which is how a repeated unbind call is
   * detected.
   */
  private EditUserFragment target;

  /**
   * Each view that gets a click listener is kept here, because unbind removes listeners after it
   * has already nulled the fragment's own fields.
   */
  private View viewEditUserImage;

  private View viewNormalButton;

  private View viewTypeButton;

  private View viewChangeImageButton;

  private View viewGenderTextView;

  private View viewEnterAgeEditText;

  private View viewSaveButton;

  /**
   * Every id below must exist under source with the stated class; otherwise ButterKnife's Utils
   * throws IllegalStateException quoting the field or method text, and listeners attached before
   * that point stay attached.
   */
  public EditUserFragment_ViewBinding(final EditUserFragment target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched once as a plain View and then cast, so the fragment field and
    // the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.editUserImageView, "field 'editImageView' and method 'editUserImageClick'");
    target.editImageView = Utils.castView(view, R.id.editUserImageView, "field 'editImageView'", CircleImageView.class);
    viewEditUserImage = view;
    // DebouncingOnClickListener shares one enabled flag across all instances and re-enables it on
    // a later main-thread pass, so a fast double tap calls editUserImageClick only once. The
    // anonymous listener also keeps a reference to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editUserImageClick();
      }
    });
    // Views without a handler are fetched and cast in one step and keep no reference here; unbind
    // only has to null their fragment field.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.normalButton, "field 'normalButton' and method 'setNormalButton'");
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
    view = Utils.findRequiredView(source, R.id.changeImageButton, "field 'mChangeButton' and method 'setChangePictureDialogView'");
    target.mChangeButton = Utils.castView(view, R.id.changeImageButton, "field 'mChangeButton'", ImageView.class);
    viewChangeImageButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setChangePictureDialogView();
      }
    });
    target.usernameEditText = Utils.findRequiredViewAsType(source, R.id.userNameEditText, "field 'usernameEditText'", EditTextGothamBook.class);
    view = Utils.findRequiredView(source, R.id.genderTextView, "field 'genderTextView' and method 'genderDialogClick'");
    target.genderTextView = Utils.castView(view, R.id.genderTextView, "field 'genderTextView'", TextViewGothamBook.class);
    viewGenderTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.genderDialogClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.enterAgeEditText, "field 'enterAgeEditText' and method 'enterAgeFromBirthday'");
    // Although named like an edit text, this view is cast to TextViewGothamBook, so the fragment
    // field must have a type compatible with that class.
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
    target.mGlucoseEditText = Utils.findRequiredViewAsType(source, R.id.glucoseEditView, "field 'mGlucoseEditText'", EditTextGothamBook.class);
    target.glucoseRelativeLayout = Utils.findRequiredViewAsType(source, R.id.glucoseLayout, "field 'glucoseRelativeLayout'", LinearLayout.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
    // The second height, weight and glucose inputs come from the ids ending in 1 and fill the
    // Inch, Lb and Mg fields, in that order.
    target.heightEditTextInch = Utils.findRequiredViewAsType(source, R.id.enterHeightEditText1, "field 'heightEditTextInch'", EditTextGothamBook.class);
    target.weightEditTextLb = Utils.findRequiredViewAsType(source, R.id.enterWeightEditText1, "field 'weightEditTextLb'", EditTextGothamBook.class);
    target.glucoseRangeTextView = Utils.findRequiredViewAsType(source, R.id.glucoseRange, "field 'glucoseRangeTextView'", TextViewGothamBook.class);
    target.glucoseEditViewMg = Utils.findRequiredViewAsType(source, R.id.enterGlucoseEditText1, "field 'glucoseEditViewMg'", EditTextGothamBook.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'setSaveButton'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    viewSaveButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSaveButton();
      }
    });
  }

  /**
   * Copies target and nulls the field before any clearing, so a second call throws instead of
   * running again. Afterwards every bound fragment field is null, and fragment code that runs
   * later must not assume these views are present.
   */
  @Override
  public void unbind() {
    EditUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editImageView = null;
    target.progressBar = null;
    target.normalButton = null;
    target.diagnosisLayout = null;
    target.typeButton = null;
    target.mChangeButton = null;
    target.usernameEditText = null;
    target.genderTextView = null;
    target.enterAgeEditText = null;
    target.enterHeightEditText = null;
    target.enterWeightEditText = null;
    target.mGlucoseEditText = null;
    target.glucoseRelativeLayout = null;
    target.line = null;
    target.heightEditTextInch = null;
    target.weightEditTextLb = null;
    target.glucoseRangeTextView = null;
    target.glucoseEditViewMg = null;
    target.saveButton = null;

    // Removing each listener drops the anonymous object that holds the fragment, so these views no
    // longer keep it reachable or call into it.
    viewEditUserImage.setOnClickListener(null);
    viewEditUserImage = null;
    viewNormalButton.setOnClickListener(null);
    viewNormalButton = null;
    viewTypeButton.setOnClickListener(null);
    viewTypeButton = null;
    viewChangeImageButton.setOnClickListener(null);
    viewChangeImageButton = null;
    viewGenderTextView.setOnClickListener(null);
    viewGenderTextView = null;
    viewEnterAgeEditText.setOnClickListener(null);
    viewEnterAgeEditText = null;
    viewSaveButton.setOnClickListener(null);
    viewSaveButton = null;
  }
}
