/*
 * Looks up the meal screen's views in a given root view and stores them in the activity's fields.
 * It wires four taps and one touch to activity methods. The constructor does all lookups and
 * wiring at once, and a required view that is missing or of the wrong type stops it. unbind()
 * reverses this: it clears the activity's fields and removes every listener, and it may run only
 * once per binding.
 */
package jp.e3e.caboc;

import CustomControl.SpecifySizeImageView;
import CustomControl.TextViewGothamBook;
import CustomControl.TextViewGothamMedium;
import CustomControl.TextViewIconStyle;

import android.annotation.SuppressLint;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatTextView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MealSetActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null value marks the bindings as already
   * cleared.
   */
  private MealSetActivity target;

  /**
   * This and the next four fields keep the views that got listeners, so unbind() can detach those
   * listeners after the activity's own fields are cleared.
   */
  private View viewIvMealImage;

  private View viewTutorialLayer;

  private View viewBackIcon;

  private View viewEditIcon;

  private View viewDateTimeLayout;

  /**
   * The touch listener never calls performClick, which the lint check behind this suppression
   * would otherwise flag.
   */
  @SuppressLint("ClickableViewAccessibility")
  public MealSetActivity_ViewBinding(final MealSetActivity target, View source) {
    this.target = target;

    View view;
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTV'", TextViewGothamMedium.class);
    // The description string is only used to build the exception message when the id is missing
    // from the layout or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.ivMealImage, "field 'ivMealImage' and method 'ivMealImageClick'");
    target.ivMealImage = Utils.castView(view, R.id.ivMealImage, "field 'ivMealImage'", SpecifySizeImageView.class);
    viewIvMealImage = view;
    // Each tap is forwarded with no arguments; the debouncing listener drops a repeat click that
    // arrives before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ivMealImageClick();
      }
    });
    target.tvMealYear = Utils.findRequiredViewAsType(source, R.id.tvMealYear, "field 'tvMealYear'", TextViewGothamBook.class);
    target.tvMealDate = Utils.findRequiredViewAsType(source, R.id.tvMealDate, "field 'tvMealDate'", TextViewGothamBook.class);
    target.tvMealTime = Utils.findRequiredViewAsType(source, R.id.tvMealTime, "field 'tvMealTime'", TextViewGothamBook.class);
    target.introductionTextView = Utils.findRequiredViewAsType(source, R.id.introductionTextView, "field 'introductionTextView'", AppCompatTextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tutorial_layer, "field 'tutorialLayer' and method 'touchTutorialLayer'");
    target.tutorialLayer = Utils.castView(view, R.id.tutorial_layer, "field 'tutorialLayer'", ConstraintLayout.class);
    viewTutorialLayer = view;
    // Whatever touchTutorialLayer() returns is passed back unchanged, so the activity method alone
    // decides whether each touch on the layer is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.touchTutorialLayer();
      }
    });
    view = Utils.findRequiredView(source, R.id.backIcon, "field 'backIcon' and method 'backIconClick'");
    target.backIcon = Utils.castView(view, R.id.backIcon, "field 'backIcon'", TextViewIconStyle.class);
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.editIcon, "field 'editIcon' and method 'editIconClick'");
    target.editIcon = Utils.castView(view, R.id.editIcon, "field 'editIcon'", TextViewIconStyle.class);
    viewEditIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editIconClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.dateTimeLayout, "field 'editDateTimeLLayout' and method 'editDateTimeClick'");
    target.editDateTimeLLayout = Utils.castView(view, R.id.dateTimeLayout, "field 'editDateTimeLLayout'", ConstraintLayout.class);
    viewDateTimeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editDateTimeClick();
      }
    });
  }

  @Override
  public void unbind() {
    MealSetActivity target = this.target;
    // The target is copied to a local before the field is cleared, so a second unbind() reaches
    // this check and throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTV = null;
    target.ivMealImage = null;
    target.tvMealYear = null;
    target.tvMealDate = null;
    target.tvMealTime = null;
    target.introductionTextView = null;
    target.progressBar = null;
    target.tutorialLayer = null;
    target.backIcon = null;
    target.editIcon = null;
    target.editDateTimeLLayout = null;

    // Listeners are detached so these views no longer hold callbacks that reference the activity.
    viewIvMealImage.setOnClickListener(null);
    viewIvMealImage = null;
    viewTutorialLayer.setOnTouchListener(null);
    viewTutorialLayer = null;
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
    viewEditIcon.setOnClickListener(null);
    viewEditIcon = null;
    viewDateTimeLayout.setOnClickListener(null);
    viewDateTimeLayout = null;
  }
}
