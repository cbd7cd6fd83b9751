/*
 * Connects HistoryActivity to its layout: it fills twenty-eight view fields and attaches debounced
 * click listeners to eighteen views, each of which calls its own activity method. Those views are
 * five measurement panels, day, week, month and period selectors, a meal-set text and a meal-set
 * button, two unit toggles, chart and list toggles, a date view, and back and share icons. The
 * binding keeps no state other than the target and the eighteen listener views. unbind must run at
 * most once: it nulls the activity's fields, then removes every listener through the saved
 * references.
 */
package jp.e3e.caboc;

import CustomControl.BarChartCustomView;
import CustomControl.HistoryListCustomView;
import CustomControl.TextViewGothamBook;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HistoryActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings have already been cleared.
   */
  private HistoryActivity target;

  /**
   * These eighteen saved views are exactly the views that have listeners. unbind needs them
   * because the back icon and share image have no activity field, and the other fields are already
   * null when the listeners are removed.
   */
  private View viewGlucose;

  private View viewPulse;

  private View viewBloodFlow;

  private View viewHemoglobin;

  private View viewSp02;

  private View viewDayTextView;

  private View viewWeekTextView;

  private View viewMonthTextView;

  private View viewPeriodTextView;

  private View viewMealSetTextView;

  private View viewMealSetButton;

  private View viewLargeUnitButton;

  private View viewSmallUnitButton;

  private View viewChartButton;

  private View viewListButton;

  private View viewDateTextView;

  private View viewBackIcon;

  private View viewShareImage;

  /**
   * Every id must exist under source with the stated class; otherwise ButterKnife's Utils throws
   * IllegalStateException quoting the field or method text, and the listeners attached before that
   * point remain.
   */
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    // The five measurement panels are RelativeLayouts, clickable over their whole area. Each one
    // calls its own set...TextViewLine method. The line text views bound further down are separate
    // views with no listeners.
    view = Utils.findRequiredView(source, R.id.glucoseView, "field 'mGlucoseView' and method 'setGlucoseTextViewLine'");
    target.mGlucoseView = Utils.castView(view, R.id.glucoseView, "field 'mGlucoseView'", RelativeLayout.class);
    viewGlucose = view;
    // DebouncingOnClickListener shares one enabled flag across all instances, so after any click
    // here, a second click on any debounced view is dropped until the main thread re-enables the
    // flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setGlucoseTextViewLine();
      }
    });
    view = Utils.findRequiredView(source, R.id.pulseView, "field 'mPulseView' and method 'setPulseTextViewLine'");
    target.mPulseView = Utils.castView(view, R.id.pulseView, "field 'mPulseView'", RelativeLayout.class);
    viewPulse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPulseTextViewLine();
      }
    });
    view = Utils.findRequiredView(source, R.id.bloodFlowView, "field 'mBloodFlowView' and method 'setBloodFlowTextViewLine'");
    target.mBloodFlowView = Utils.castView(view, R.id.bloodFlowView, "field 'mBloodFlowView'", RelativeLayout.class);
    viewBloodFlow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBloodFlowTextViewLine();
      }
    });
    view = Utils.findRequiredView(source, R.id.hemoglobinView, "field 'mHemoglobinView' and method 'setHemoglobinTextViewLine'");
    target.mHemoglobinView = Utils.castView(view, R.id.hemoglobinView, "field 'mHemoglobinView'", RelativeLayout.class);
    viewHemoglobin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setHemoglobinTextViewLine();
      }
    });
    view = Utils.findRequiredView(source, R.id.sp02View, "field 'mSp02View' and method 'setSp02TextViewLine'");
    target.mSp02View = Utils.castView(view, R.id.sp02View, "field 'mSp02View'", RelativeLayout.class);
    viewSp02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSp02TextViewLine();
      }
    });
    // Each line view is found by its own id, so listing hemoglobin before blood flow here has no
    // effect on the result.
    target.mGlucoseTextViewLine = Utils.findRequiredViewAsType(source, R.id.glucoseTextViewLine, "field 'mGlucoseTextViewLine'", TextViewGothamBook.class);
    target.mPulseTextViewLine = Utils.findRequiredViewAsType(source, R.id.pulseTextViewLine, "field 'mPulseTextViewLine'", TextViewGothamBook.class);
    target.mHemoglobinTextViewLine = Utils.findRequiredViewAsType(source, R.id.hemoglobinTextViewLine, "field 'mHemoglobinTextViewLine'", TextViewGothamBook.class);
    target.mBloodFlowTextViewLine = Utils.findRequiredViewAsType(source, R.id.bloodFlowTextViewLine, "field 'mBloodFlowTextViewLine'", TextViewGothamBook.class);
    target.mSp02TextViewLine = Utils.findRequiredViewAsType(source, R.id.sp02TextViewLine, "field 'mSp02TextViewLine'", TextViewGothamBook.class);
    // Day, week, month and period each call a separate activity method. This binding keeps no
    // record of which one is selected, so any either-or behaviour must be handled in those
    // methods.
    view = Utils.findRequiredView(source, R.id.dayTextView, "field 'mDayTextView' and method 'setDayTextView'");
    target.mDayTextView = Utils.castView(view, R.id.dayTextView, "field 'mDayTextView'", TextViewGothamBook.class);
    viewDayTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDayTextView();
      }
    });
    view = Utils.findRequiredView(source, R.id.weekTextView, "field 'mWeekTextView' and method 'setWeekTextView'");
    target.mWeekTextView = Utils.castView(view, R.id.weekTextView, "field 'mWeekTextView'", TextViewGothamBook.class);
    viewWeekTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setWeekTextView();
      }
    });
    view = Utils.findRequiredView(source, R.id.monthTextView, "field 'mMonthTextView' and method 'setMonthTextView'");
    target.mMonthTextView = Utils.castView(view, R.id.monthTextView, "field 'mMonthTextView'", TextViewGothamBook.class);
    viewMonthTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setMonthTextView();
      }
    });
    view = Utils.findRequiredView(source, R.id.periodTextView, "field 'mPeriodTextView' and method 'setPeriodTextView'");
    target.mPeriodTextView = Utils.castView(view, R.id.periodTextView, "field 'mPeriodTextView'", TextViewGothamBook.class);
    viewPeriodTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPeriodTextView();
      }
    });
    // The meal-set text view and the meal-set button further down are different views with
    // different handlers: the button's id is mealSetButton and its field is mMealSetDetailButton.
    view = Utils.findRequiredView(source, R.id.mealSetTextView, "field 'mMealSetTextView' and method 'setMealSetTextView'");
    target.mMealSetTextView = Utils.castView(view, R.id.mealSetTextView, "field 'mMealSetTextView'", TextViewGothamBook.class);
    viewMealSetTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setMealSetTextView();
      }
    });
    // Views that only display data get no listeners: the three-column layout, its lowest, highest
    // and average value texts, and the views container.
    target.mThreeColumnsView = Utils.findRequiredViewAsType(source, R.id.columnsView, "field 'mThreeColumnsView'", LinearLayout.class);
    target.mLowestValue = Utils.findRequiredViewAsType(source, R.id.lowestValueTextView, "field 'mLowestValue'", TextViewGothamBook.class);
    target.mHighestValue = Utils.findRequiredViewAsType(source, R.id.highestValueTextView, "field 'mHighestValue'", TextViewGothamBook.class);
    target.mAverageValue = Utils.findRequiredViewAsType(source, R.id.averageValueTextView, "field 'mAverageValue'", TextViewGothamBook.class);
    target.mViewsLayout = Utils.findRequiredViewAsType(source, R.id.viewsLayout, "field 'mViewsLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mealSetButton, "field 'mMealSetDetailButton' and method 'mealSetDetailButtonClick'");
    target.mMealSetDetailButton = Utils.castView(view, R.id.mealSetButton, "field 'mMealSetDetailButton'", Button.class);
    viewMealSetButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.mealSetDetailButtonClick();
      }
    });
    // The chart and list are custom view classes found through ids named chart_fragment and
    // historyListFragment. They are looked up as views, so those ids must belong to views of these
    // classes in the layout.
    target.mChartView = Utils.findRequiredViewAsType(source, R.id.chart_fragment, "field 'mChartView'", BarChartCustomView.class);
    target.mHistoryListView = Utils.findRequiredViewAsType(source, R.id.historyListFragment, "field 'mHistoryListView'", HistoryListCustomView.class);
    // Field names and ids differ here: the id mLargeUnitButton fills mMolButton and calls
    // setLargeUnitButton, and mSmallUnitButton fills mMgdlButton and calls setSmallUnitButton.
    // Renaming only one side breaks the pairing.
    view = Utils.findRequiredView(source, R.id.mLargeUnitButton, "field 'mMolButton' and method 'setLargeUnitButton'");
    target.mMolButton = Utils.castView(view, R.id.mLargeUnitButton, "field 'mMolButton'", TextViewGothamBook.class);
    viewLargeUnitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setLargeUnitButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.mSmallUnitButton, "field 'mMgdlButton' and method 'setSmallUnitButton'");
    target.mMgdlButton = Utils.castView(view, R.id.mSmallUnitButton, "field 'mMgdlButton'", TextViewGothamBook.class);
    viewSmallUnitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSmallUnitButton();
      }
    });
    // The chart and list toggles are cast to TextViewGothamBook, not Button, so the activity
    // fields need a compatible type.
    view = Utils.findRequiredView(source, R.id.chartButton, "field 'mChartButton' and method 'setChartButton'");
    target.mChartButton = Utils.castView(view, R.id.chartButton, "field 'mChartButton'", TextViewGothamBook.class);
    viewChartButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setChartButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.listButton, "field 'mListButton' and method 'setListButton'");
    target.mListButton = Utils.castView(view, R.id.listButton, "field 'mListButton'", TextViewGothamBook.class);
    viewListButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setListButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.dateTextView, "field 'mDateTextView' and method 'setDateCalendarView'");
    target.mDateTextView = Utils.castView(view, R.id.dateTextView, "field 'mDateTextView'", TextViewGothamBook.class);
    viewDateTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setDateCalendarView();
      }
    });
    // The back and share icons are looked up only for their clicks; their descriptions name a
    // method but no field, so nothing is assigned on the activity.
    view = Utils.findRequiredView(source, R.id.backIcon, "method 'backClick'");
    viewBackIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.shareImageView, "method 'shareImageClick'");
    viewShareImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareImageClick();
      }
    });
  }

  /**
   * Copies target into a local and nulls the field first, so clearing can continue while a
   * repeated call sees null and throws IllegalStateException. After this, every bound view field
   * on the activity is null.
   */
  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twenty-eight view fields are nulled, including the fields of views that have listeners;
    // those listeners are removed further down through the saved references.
    target.mGlucoseView = null;
    target.mPulseView = null;
    target.mBloodFlowView = null;
    target.mHemoglobinView = null;
    target.mSp02View = null;
    target.mGlucoseTextViewLine = null;
    target.mPulseTextViewLine = null;
    target.mHemoglobinTextViewLine = null;
    target.mBloodFlowTextViewLine = null;
    target.mSp02TextViewLine = null;
    target.mDayTextView = null;
    target.mWeekTextView = null;
    target.mMonthTextView = null;
    target.mPeriodTextView = null;
    target.mMealSetTextView = null;
    target.mThreeColumnsView = null;
    target.mLowestValue = null;
    target.mHighestValue = null;
    target.mAverageValue = null;
    target.mViewsLayout = null;
    target.mMealSetDetailButton = null;
    target.mChartView = null;
    target.mHistoryListView = null;
    target.mMolButton = null;
    target.mMgdlButton = null;
    target.mChartButton = null;
    target.mListButton = null;
    target.mDateTextView = null;

    // Setting each listener to null drops the anonymous listener that holds the activity, so these
    // views no longer keep it reachable or call its methods.
    viewGlucose.setOnClickListener(null);
    viewGlucose = null;
    viewPulse.setOnClickListener(null);
    viewPulse = null;
    viewBloodFlow.setOnClickListener(null);
    viewBloodFlow = null;
    viewHemoglobin.setOnClickListener(null);
    viewHemoglobin = null;
    viewSp02.setOnClickListener(null);
    viewSp02 = null;
    viewDayTextView.setOnClickListener(null);
    viewDayTextView = null;
    viewWeekTextView.setOnClickListener(null);
    viewWeekTextView = null;
    viewMonthTextView.setOnClickListener(null);
    viewMonthTextView = null;
    viewPeriodTextView.setOnClickListener(null);
    viewPeriodTextView = null;
    viewMealSetTextView.setOnClickListener(null);
    viewMealSetTextView = null;
    viewMealSetButton.setOnClickListener(null);
    viewMealSetButton = null;
    viewLargeUnitButton.setOnClickListener(null);
    viewLargeUnitButton = null;
    viewSmallUnitButton.setOnClickListener(null);
    viewSmallUnitButton = null;
    viewChartButton.setOnClickListener(null);
    viewChartButton = null;
    viewListButton.setOnClickListener(null);
    viewListButton = null;
    viewDateTextView.setOnClickListener(null);
    viewDateTextView = null;
    // The back icon and share image are cleared the same way, even though the activity never held
    // a reference to them.
    viewBackIcon.setOnClickListener(null);
    viewBackIcon = null;
    viewShareImage.setOnClickListener(null);
    viewShareImage = null;
  }
}
