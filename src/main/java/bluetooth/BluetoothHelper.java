/*
 * Gets the Bluetooth adapter through the system BluetoothManager, falling back to the default
 * adapter when no context is given.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Finds the phone's Bluetooth adapter.
 */
public class BluetoothHelper {

    /**
     * Returns the adapter, or null when the phone has no Bluetooth. A null context gives the
     * default adapter.
     */
    public static BluetoothAdapter getAdapter(Context context) {
        if (context == null) {
            return BluetoothAdapter.getDefaultAdapter();
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // getSystemService gives null where the service is missing, which here reads as no
        // Bluetooth.
        return manager == null ? null : manager.getAdapter();
    }
}
