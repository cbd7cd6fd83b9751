/*
 * Connects BatteryLevelFragment to its layout. The constructor looks up each required view by id,
 * stores it in the fragment's fields, and wires the check, cancel and OK buttons to
 * checkBatteryClick, cancelClick and okClick. The three button views are also kept here so unbind
 * can detach their click listeners after nulling the fragment's fields. Binding is one-shot:
 * unbind clears the target and throws if called again.
 */
package jp.e3e.caboc;

import CustomControl.TextViewGothamBook;
import CustomControl.TextViewGothamMedium;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BatteryLevelFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how unbind detects a second call.
   */
  private BatteryLevelFragment target;

  /**
   * Held only so unbind can remove the click listeners set in the constructor.
   */
  private View checkBatteryView;
  private View cancelView;
  private View okView;

  public BatteryLevelFragment_ViewBinding(final BatteryLevelFragment target, View source) {
    this.target = target;

    View view;
    // Each button is looked up once as a plain View, cast for the field and reused for the
    // listener. A missing or wrongly typed view makes the lookup throw with a message naming the
    // field and method.
    view = Utils.findRequiredView(source, R.id.btn_check_battery, "field 'btnCheckBattery' and method 'checkBatteryClick'");
    target.btnCheckBattery = Utils.castView(view, R.id.btn_check_battery, "field 'btnCheckBattery'", Button.class);
    checkBatteryView = view;
    // ButterKnife's debouncing listener shares one enabled flag across all its instances. A click
    // on one of these buttons therefore swallows clicks on any of them until the flag is
    // re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.checkBatteryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'cancelClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'okClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.okClick();
      }
    });
    // The remaining views have no click handlers, so a type-checked lookup is all they need.
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tvState, "field 'tvState'", TextViewGothamBook.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tvNote, "field 'tvNote'", TextViewGothamBook.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tvPercent, "field 'tvPercent'", TextViewGothamMedium.class);
    target.manipulateInformation = Utils.findRequiredViewAsType(source, R.id.manipulate_information, "field 'manipulateInformation'", LinearLayoutCompat.class);
    target.manipulateButtons = Utils.findRequiredViewAsType(source, R.id.manipulate_buttons, "field 'manipulateButtons'", LinearLayoutCompat.class);
    target.batteryInformation = Utils.findRequiredViewAsType(source, R.id.battery_information, "field 'batteryInformation'", LinearLayoutCompat.class);
    target.batteryButtons = Utils.findRequiredViewAsType(source, R.id.battery_buttons, "field 'batteryButtons'", LinearLayoutCompat.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    BatteryLevelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCheckBattery = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.tvState = null;
    target.tvNote = null;
    target.tvPercent = null;
    target.manipulateInformation = null;
    target.manipulateButtons = null;
    target.batteryInformation = null;
    target.batteryButtons = null;
    target.progressBar = null;

    // Listeners are detached after the fields are nulled so the views stop calling into the
    // fragment.
    checkBatteryView.setOnClickListener(null);
    checkBatteryView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
