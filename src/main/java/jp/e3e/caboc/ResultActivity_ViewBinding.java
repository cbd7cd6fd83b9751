/*
 * Binds the result screen's views into a ResultActivity and routes four clickable views to its
 * handler methods. The constructor looks up each view by id in the given source view and stores it
 * in a field of the target. It then attaches a debouncing click listener to the guide, back,
 * history and share views. unbind() reverses that work once: it clears every field it set on the
 * target and detaches the listeners it attached.
 */
package jp.e3e.caboc;

import CustomControl.SpecifySizeImageView;
import CustomControl.TextViewGothamBook;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * One instance serves one target; the target reference doubles as the "still bound" flag that
 * unbind() checks.
 */
public class ResultActivity_ViewBinding implements Unbinder {
  private ResultActivity target;

  /**
   * The clickable views are kept here only so unbind() can remove their listeners, since the
   * target has no fields for them.
   */
  private View guideLayoutView;

  private View backButtonView;

  private View historyLayoutView;

  private View shareImageView;

  /**
   * Each required lookup throws if the id is missing from source or has the wrong type, naming the
   * field or method from its description string, so a layout change fails at bind time instead of
   * later with a null view.
   */
  public ResultActivity_ViewBinding(final ResultActivity target, View source) {
    this.target = target;

    View view;
    target.bloodGlucoseText = Utils.findRequiredViewAsType(source, R.id.bloodGlucoseText, "field 'bloodGlucoseText'", TextViewGothamBook.class);
    target.pulseTextView = Utils.findRequiredViewAsType(source, R.id.pulseTextView, "field 'pulseTextView'", TextViewGothamBook.class);
    target.bloodFlowTextView = Utils.findRequiredViewAsType(source, R.id.bloodFlowTextView, "field 'bloodFlowTextView'", TextViewGothamBook.class);
    target.hemoglobinText = Utils.findRequiredViewAsType(source, R.id.hemoglobinText, "field 'hemoglobinText'", TextViewGothamBook.class);
    target.oxygenSaturationTextView = Utils.findRequiredViewAsType(source, R.id.oxygenSaturationTextView, "field 'oxygenSaturationTextView'", TextViewGothamBook.class);
    target.batteryPowerTextView = Utils.findRequiredViewAsType(source, R.id.batteryPowerTextView, "field 'batteryPowerTextView'", TextViewGothamBook.class);
    target.surfaceTempTextView = Utils.findRequiredViewAsType(source, R.id.surfaceTempTextView, "field 'surfaceTempTextView'", TextViewGothamBook.class);
    target.envTempTextView = Utils.findRequiredViewAsType(source, R.id.envTempTextView, "field 'envTempTextView'", TextViewGothamBook.class);
    target.surfaceHumidityTextView = Utils.findRequiredViewAsType(source, R.id.surfaceHumidityTextView, "field 'surfaceHumidityTextView'", TextViewGothamBook.class);
    target.envHumidityTextView = Utils.findRequiredViewAsType(source, R.id.envHumidityTextView, "field 'envHumidityTextView'", TextViewGothamBook.class);
    target.mGlucoseUnitText = Utils.findRequiredViewAsType(source, R.id.glucoseUnitText, "field 'mGlucoseUnitText'", TextViewGothamBook.class);
    target.mHemoglobinUnitText = Utils.findRequiredViewAsType(source, R.id.hemoglobinUnit, "field 'mHemoglobinUnitText'", TextViewGothamBook.class);
    target.snapshotLayout = Utils.findRequiredViewAsType(source, R.id.snapshotLayout, "field 'snapshotLayout'", LinearLayout.class);
    target.ivAfterMealTime = Utils.findRequiredViewAsType(source, R.id.ivAfterMealTime, "field 'ivAfterMealTime'", AppCompatImageView.class);
    target.tvAfterMealTime = Utils.findRequiredViewAsType(source, R.id.tvAfterMealTime, "field 'tvAfterMealTime'", TextViewGothamBook.class);
    target.tvTestYear = Utils.findRequiredViewAsType(source, R.id.tvTestYear, "field 'tvTestYear'", TextViewGothamBook.class);
    target.tvTestDate = Utils.findRequiredViewAsType(source, R.id.tvTestDate, "field 'tvTestDate'", TextViewGothamBook.class);
    target.tvTestTime = Utils.findRequiredViewAsType(source, R.id.tvTestTime, "field 'tvTestTime'", TextViewGothamBook.class);
    target.tvMealYear = Utils.findRequiredViewAsType(source, R.id.tvMealYear, "field 'tvMealYear'", TextViewGothamBook.class);
    target.tvMealDate = Utils.findRequiredViewAsType(source, R.id.tvMealDate, "field 'tvMealDate'", TextViewGothamBook.class);
    target.tvMealTime = Utils.findRequiredViewAsType(source, R.id.tvMealTime, "field 'tvMealTime'", TextViewGothamBook.class);
    target.ivMealImage = Utils.findRequiredViewAsType(source, R.id.ivMealImage, "field 'ivMealImage'", SpecifySizeImageView.class);
    target.viewMealDate = Utils.findRequiredViewAsType(source, R.id.viewMealDate, "field 'viewMealDate'", AppCompatImageView.class);
    target.rlMealDate = Utils.findRequiredViewAsType(source, R.id.rlMealDate, "field 'rlMealDate'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // Only a plain View is needed here because the activity just receives the click and keeps no
    // field for this layout.
    view = Utils.findRequiredView(source, R.id.guideLayout, "method 'setGuideLinearLayout'");
    guideLayoutView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled on the main thread, so a double tap calls setGuideLinearLayout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setGuideLinearLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.backButton, "method 'backButtonClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.historyLayout, "method 'historyClick'");
    historyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.historyClick();
      }
    });
    // The share view's field in this class takes the same name as the id, unlike the other three,
    // which end in View.
    view = Utils.findRequiredView(source, R.id.shareImageView, "method 'shareButton'");
    shareImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareButton();
      }
    });
  }

  /**
   * Must be called at most once per binding; afterwards the target's view fields are null and the
   * four views no longer call back into it.
   */
  @Override
  public void unbind() {
    ResultActivity target = this.target;
    // A second call lands here because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a failure partway through still marks the
    // binding as used.
    this.target = null;

    target.bloodGlucoseText = null;
    target.pulseTextView = null;
    target.bloodFlowTextView = null;
    target.hemoglobinText = null;
    target.oxygenSaturationTextView = null;
    target.batteryPowerTextView = null;
    target.surfaceTempTextView = null;
    target.envTempTextView = null;
    target.surfaceHumidityTextView = null;
    target.envHumidityTextView = null;
    target.mGlucoseUnitText = null;
    target.mHemoglobinUnitText = null;
    target.snapshotLayout = null;
    target.ivAfterMealTime = null;
    target.tvAfterMealTime = null;
    target.tvTestYear = null;
    target.tvTestDate = null;
    target.tvTestTime = null;
    target.tvMealYear = null;
    target.tvMealDate = null;
    target.tvMealTime = null;
    target.ivMealImage = null;
    target.viewMealDate = null;
    target.rlMealDate = null;
    target.progressBar = null;

    // Removing the listeners drops the anonymous classes, which hold the target, from views that
    // may outlive this binding.
    guideLayoutView.setOnClickListener(null);
    guideLayoutView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    historyLayoutView.setOnClickListener(null);
    historyLayoutView = null;
    shareImageView.setOnClickListener(null);
    shareImageView = null;
  }
}
