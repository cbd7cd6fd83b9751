/*
 * Wires a BluetoothDeviceAdapter.DataHolder to its row view. The constructor looks up the name,
 * address and row-container views by id, stores them in the holder's fields, and sends clicks on
 * the container to parentLayoutClick. unbind undoes this once, nulling those fields and removing
 * the click listener.
 */
package Adapter;

import CustomControl.TextViewGothamBook;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.e3e.caboc.R;

/**
 * UIコントロールをマッピングするホルダークラスのバインディング
 */
public class BluetoothDeviceAdapter$DataHolder_ViewBinding implements Unbinder {
  private BluetoothDeviceAdapter.DataHolder target;

  /**
   * Kept apart from target.parentLayout so unbind can still remove the listener from the same view
   * after the holder's fields are nulled.
   */
  private View viewParentLayout;

  public BluetoothDeviceAdapter$DataHolder_ViewBinding(final BluetoothDeviceAdapter.DataHolder target, View source) {
    this.target = target;

    View view;
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.deviceName, "field 'deviceName'", TextViewGothamBook.class);
    target.deviceAddress = Utils.findRequiredViewAsType(source, R.id.deviceAddress, "field 'deviceAddress'", TextViewGothamBook.class);
    view = Utils.findRequiredView(source, R.id.parentLayout, "field 'parentLayout' and method 'parentLayoutClick'");
    target.parentLayout = Utils.castView(view, R.id.parentLayout, "field 'parentLayout'", LinearLayout.class);
    viewParentLayout = view;
    // The debouncing listener drops a repeat click that comes before its re-enable step has run,
    // so a fast double tap reaches parentLayoutClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.parentLayoutClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BluetoothDeviceAdapter.DataHolder target = this.target;
    // A second unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceName = null;
    target.deviceAddress = null;
    target.parentLayout = null;

    viewParentLayout.setOnClickListener(null);
    viewParentLayout = null;
  }
}
