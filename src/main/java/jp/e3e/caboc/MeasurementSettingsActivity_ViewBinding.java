/*
 * Connects MeasurementSettingsActivity to its layout. The constructor looks up nineteen
 * EditTextGothamBook views (three e-mail fields and a More/Less pair for each measured value) in
 * the given root and stores them in the activity's fields. It then routes clicks on the save and
 * back views to the activity's click methods. unbind undoes both steps and may run only once per
 * binding, because it clears the target reference it checks. The constructor must run after the
 * activity's layout is in place, since every lookup is required.
 */
package jp.e3e.caboc;

import CustomControl.EditTextGothamBook;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MeasurementSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private MeasurementSettingsActivity target;

  /**
   * Kept only so unbind can detach the save click listener; the activity has no field for this
   * view.
   */
  private View saveUpdateButtonView;

  private View backIconView;

  /**
   * Each required lookup throws, naming the field or method, when the id is missing from source or
   * the view has another type. A layout edit that drops one of these ids therefore fails here at
   * binding time rather than later as a null field.
   */
  public MeasurementSettingsActivity_ViewBinding(final MeasurementSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    target.email1EditText = Utils.findRequiredViewAsType(source, R.id.email1EditText, "field 'email1EditText'", EditTextGothamBook.class);
    target.email2EditText = Utils.findRequiredViewAsType(source, R.id.email2EditText, "field 'email2EditText'", EditTextGothamBook.class);
    target.email3EditText = Utils.findRequiredViewAsType(source, R.id.email3EditText, "field 'email3EditText'", EditTextGothamBook.class);
    target.spo2MoreEditText = Utils.findRequiredViewAsType(source, R.id.spo2More, "field 'spo2MoreEditText'", EditTextGothamBook.class);
    target.spo2LessEditText = Utils.findRequiredViewAsType(source, R.id.spo2Less, "field 'spo2LessEditText'", EditTextGothamBook.class);
    target.hgbMoreEditText = Utils.findRequiredViewAsType(source, R.id.hgbMore, "field 'hgbMoreEditText'", EditTextGothamBook.class);
    target.hgbLessEditText = Utils.findRequiredViewAsType(source, R.id.hgbLess, "field 'hgbLessEditText'", EditTextGothamBook.class);
    target.bfvMoreEditText = Utils.findRequiredViewAsType(source, R.id.bfvMore, "field 'bfvMoreEditText'", EditTextGothamBook.class);
    target.bfvLessEditText = Utils.findRequiredViewAsType(source, R.id.bfvLess, "field 'bfvLessEditText'", EditTextGothamBook.class);
    target.pulseMoreEditText = Utils.findRequiredViewAsType(source, R.id.pulseMore, "field 'pulseMoreEditText'", EditTextGothamBook.class);
    target.pulseLessEditText = Utils.findRequiredViewAsType(source, R.id.pulseLess, "field 'pulseLessEditText'", EditTextGothamBook.class);
    target.gluMorningMoreEditText = Utils.findRequiredViewAsType(source, R.id.gluMorningMore, "field 'gluMorningMoreEditText'", EditTextGothamBook.class);
    target.gluMorningLessEditText = Utils.findRequiredViewAsType(source, R.id.gluMorningLess, "field 'gluMorningLessEditText'", EditTextGothamBook.class);
    target.gluAfterMeal1MoreEditText = Utils.findRequiredViewAsType(source, R.id.gluAfterMeal1More, "field 'gluAfterMeal1MoreEditText'", EditTextGothamBook.class);
    target.gluAfterMeal1LessEditText = Utils.findRequiredViewAsType(source, R.id.gluAfterMeal1Less, "field 'gluAfterMeal1LessEditText'", EditTextGothamBook.class);
    target.gluAfterMeal2MoreEditText = Utils.findRequiredViewAsType(source, R.id.gluAfterMeal2More, "field 'gluAfterMeal2MoreEditText'", EditTextGothamBook.class);
    target.gluAfterMeal2LessEditText = Utils.findRequiredViewAsType(source, R.id.gluAfterMeal2Less, "field 'gluAfterMeal2LessEditText'", EditTextGothamBook.class);
    target.gluAfterMeal3MoreEditText = Utils.findRequiredViewAsType(source, R.id.gluAfterMeal3More, "field 'gluAfterMeal3MoreEditText'", EditTextGothamBook.class);
    target.gluAfterMeal3LessEditText = Utils.findRequiredViewAsType(source, R.id.gluAfterMeal3Less, "field 'gluAfterMeal3LessEditText'", EditTextGothamBook.class);
    // The description string names the handler, so a missing save button is reported against
    // saveButtonClick rather than a field.
    view = Utils.findRequiredView(source, R.id.saveUpdateButton, "method 'saveButtonClick'");
    saveUpdateButtonView = view;
    // The debouncing listener ignores a repeat tap that comes before the previous one has been
    // handled, which keeps a quick double tap from calling saveButtonClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.backIcon, "method 'backIconClick'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backIconClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be nulled before the views are released; a second call
    // finds null and throws.
    MeasurementSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email1EditText = null;
    target.email2EditText = null;
    target.email3EditText = null;
    target.spo2MoreEditText = null;
    target.spo2LessEditText = null;
    target.hgbMoreEditText = null;
    target.hgbLessEditText = null;
    target.bfvMoreEditText = null;
    target.bfvLessEditText = null;
    target.pulseMoreEditText = null;
    target.pulseLessEditText = null;
    target.gluMorningMoreEditText = null;
    target.gluMorningLessEditText = null;
    target.gluAfterMeal1MoreEditText = null;
    target.gluAfterMeal1LessEditText = null;
    target.gluAfterMeal2MoreEditText = null;
    target.gluAfterMeal2LessEditText = null;
    target.gluAfterMeal3MoreEditText = null;
    target.gluAfterMeal3LessEditText = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so these views no
    // longer keep it reachable.
    saveUpdateButtonView.setOnClickListener(null);
    saveUpdateButtonView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
