/*
 * Places a BluetoothFragment over the whole content area and relays every activity result and
 * permission result to that same fragment instance.
 */
package jp.e3e.caboc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The pairing screen on its own, opened from the tutorial and before a test when no device is
 * saved. It shows a BluetoothFragment; choosing a device sets RESULT_OK and closes it
 * (BluetoothDeviceAdapter).
 */
public class BluetoothActivity extends AppCompatActivity {

    /**
     * Kept so that both result callbacks reach the instance that onCreate added.
     */
    private BluetoothFragment bluetoothFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bluetoothFragment = new BluetoothFragment();
        // Replacing android.R.id.content makes the fragment the entire screen without a layout
        // file of its own.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, bluetoothFragment).commit();
    }

    // The permission and Bluetooth prompts are asked through this activity; their answers go on
    // to the fragment, as NavigationActivity does.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on with every request code unchanged; the fragment decides which codes it acts
        // on.
        bluetoothFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        bluetoothFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
