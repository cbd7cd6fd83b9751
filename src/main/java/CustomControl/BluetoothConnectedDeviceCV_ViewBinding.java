/*
 * Connects BluetoothConnectedDeviceCV to its inflated layout. The constructor looks up four views
 * by id and stores them in the target's package-private fields, then attaches a debouncing click
 * listener to the scan button that calls setScanForDevicesButton. unbind clears those fields and
 * the listener, and it can run only once per binding.
 */
package CustomControl;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jp.e3e.caboc.R;

public class BluetoothConnectedDeviceCV_ViewBinding implements Unbinder {
  private BluetoothConnectedDeviceCV target;

  private View scanForDevicesButtonView;

  public BluetoothConnectedDeviceCV_ViewBinding(final BluetoothConnectedDeviceCV target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing from the source view or the view has another
    // type, so the layout must contain all four views.
    target.mAvailableDevicesRecyclerView = Utils.findRequiredViewAsType(source, R.id.availableDevicesRecyclerView, "field 'mAvailableDevicesRecyclerView'", RecyclerView.class);
    target.mPairedDevicesRecyclerView = Utils.findRequiredViewAsType(source, R.id.pairedDevicesRecyclerView, "field 'mPairedDevicesRecyclerView'", RecyclerView.class);
    target.scanProgressBar = Utils.findRequiredViewAsType(source, R.id.scanProgressBar, "field 'scanProgressBar'", ProgressBar.class);
    target.pairedProgressBar = Utils.findRequiredViewAsType(source, R.id.pairedProgressbar, "field 'pairedProgressBar'", ProgressBar.class);
    // The button is kept in a field only so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.scanForDevicesButton, "method 'setScanForDevicesButton'");
    scanForDevicesButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.setScanForDevicesButton();
      }
    });
  }

  @Override
  public void unbind() {
    BluetoothConnectedDeviceCV target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvailableDevicesRecyclerView = null;
    target.mPairedDevicesRecyclerView = null;
    target.scanProgressBar = null;
    target.pairedProgressBar = null;

    scanForDevicesButtonView.setOnClickListener(null);
    scanForDevicesButtonView = null;
  }
}
