/*
 * Connects a RangeSettingsFragment to its inflated layout and later disconnects it. The
 * constructor looks up each required view in source by id, casts it to EditTextGothamBook and
 * stores it in the matching field on target, then makes the save button call
 * target.saveButtonClick. unbind reverses this by clearing those fields and removing the click
 * listener. Create one instance per inflated layout; unbind may run only once, because a second
 * call throws.
 */
package jp.e3e.caboc;

import CustomControl.EditTextGothamBook;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RangeSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null means the bindings are cleared, and unbind uses that as
   * its guard.
   */
  private RangeSettingsFragment target;

  /**
   * Kept here because the fragment has no field for the button, and unbind needs it to remove the
   * listener.
   */
  private View saveUpdateButtonView;

  public RangeSettingsFragment_ViewBinding(final RangeSettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if no view with this id exists in source or if the view is not
    // an EditTextGothamBook; the quoted text names the field in that error.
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
    // The button is fetched as a plain View because only its click is used; the description names
    // the handler method for the error message.
    view = Utils.findRequiredView(source, R.id.saveUpdateButton, "method 'saveButtonClick'");
    saveUpdateButtonView = view;
    // The debouncing listener keeps rapid repeated taps from each starting a separate
    // saveButtonClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This uses the final constructor parameter, not this.target, so clearing this.target does
        // not stop it; removing the listener in unbind does.
        target.saveButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets this.target be nulled first while the fields are still cleared through it.
    RangeSettingsFragment target = this.target;
    // A second unbind call fails here instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from holding these views after the layout is
    // discarded, so they can be garbage collected.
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

    // Detaching the listener drops the anonymous class's reference to the fragment; the button
    // reference is then released as well.
    saveUpdateButtonView.setOnClickListener(null);
    saveUpdateButtonView = null;
  }
}
