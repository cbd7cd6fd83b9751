/*
 * Binds a PairedDevicesAdapter.ViewHolder to its pairedDeviceName text view when constructed.
 * unbind clears that field and the target, so a second unbind throws IllegalStateException.
 */
package Adapter;

import CustomControl.TextViewGothamBook;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jp.e3e.caboc.R;

public class PairedDevicesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PairedDevicesAdapter.ViewHolder target;

  public PairedDevicesAdapter$ViewHolder_ViewBinding(PairedDevicesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mPairedDeviceTextView = Utils.findRequiredViewAsType(source, R.id.pairedDeviceName, "field 'mPairedDeviceTextView'", TextViewGothamBook.class);
  }

  @Override
  public void unbind() {
    PairedDevicesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPairedDeviceTextView = null;
  }
}
