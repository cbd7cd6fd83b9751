/*
 * Builds the device view in code and, when Bluetooth exists, asks ImageRequestManager for location
 * access, handing it scanForDevices as the step to run next. The flag returned by
 * BluetoothConnectedDeviceCV.initialize guards each later call that touches the lists. The view's
 * receivers are unregistered when the view goes away.
 */
package jp.e3e.caboc;

import CustomControl.BluetoothConnectedDeviceCV;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.permission.ImageRequestManager;

/**
 * Lists the paired and the nearby Bluetooth devices so that the user can choose the measuring
 * device. NavigationActivity shows it from the menu, and BluetoothActivity shows it on its own.
 */
public class BluetoothFragment extends Fragment {

    private BluetoothConnectedDeviceCV deviceView;
    /**
     * False when the phone has no Bluetooth: the view then has no lists to refresh or scan.
     */
    private boolean initialized;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        deviceView = new BluetoothConnectedDeviceCV(getActivity());
        // initialize needs the activity and reports whether the lists could be set up. The answer
        // is kept for refresh and onActivityResult.
        initialized = deviceView.initialize(getActivity());
        if (initialized) {
            // Discovery finds devices only with location access.
            ImageRequestManager.ensureLocationAccess(getActivity(), deviceView::scanForDevices);
        }
        return deviceView;
    }

    /**
     * Redraws both lists, so that the row of the device saved last is highlighted.
     */
    public void refresh() {
        if (initialized) {
            deviceView.refreshDeviceLists();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (initialized) {
            // Bluetooth switched on from the prompt: scan now.
            ImageRequestManager.handleActivityResult(getActivity(), requestCode, resultCode, data, deviceView::scanForDevices, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This call is not guarded by initialized, so permission answers reach ImageRequestManager
        // whatever the Bluetooth state is.
        ImageRequestManager.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super, so that the receivers held by this view do not outlive it;
        // onCreateView builds a new view each time it runs.
        deviceView.unregisterReceivers();
        super.onDestroyView();
    }
}
