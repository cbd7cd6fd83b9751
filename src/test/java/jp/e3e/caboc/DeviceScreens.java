/*
 * Sets up the simulated phone for the device tests and reads back what screens and the database
 * hold. bluetooth and device configure Robolectric's shadow adapter and remote devices. drawer and
 * switchOnWhenAsked drive the UI, and image and records inspect what results. Every call acts on
 * the one default adapter and the shared application, so state set here lasts for the rest of the
 * test.
 */
package jp.e3e.caboc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;

import database.AppDatabase;
import model.MeasurementRecord;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * What the tests of the device jobs share: the phone's Bluetooth, the drawer and what a screen
 * shows.
 */
final class DeviceScreens {
    static final String ADDRESS = "00:11:22:33:44:55";

    private DeviceScreens() {
    }

    /** The user has allowed location and Bluetooth, and Bluetooth is on (or off). */
    static BluetoothAdapter bluetooth(boolean on) {
        // Granting both location permissions with the Bluetooth ones lets the app's permission
        // checks pass without a prompt to the user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(on);
        return adapter;
    }

    /**
     * getRemoteDevice gives a device for the address. Name and bond state are set on its shadow,
     * so the app sees them when it reads that device.
     */
    static BluetoothDevice device(String address, String name, int bondState) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(bondState);
        return device;
    }

    /** Opens the drawer, scrolls its list to the item at the given position and taps it. */
    static void drawer(NavigationActivity screen, int position) {
        Screens.tap(screen.findViewById(R.id.menuIcon));
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        rows.scrollToPosition(position);
        // Idling 50 ms lets the scroll and layout run on the main looper. Without it, a row at a
        // far position such as 8 is not yet attached, and findViewWithTag returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Rows are found by a tag that is their position as a string, so position 8 has the tag
        // "8".
        Screens.tap(rows.findViewWithTag(Integer.toString(position)));
    }

    /**
     * Answers Yes to the app's Bluetooth prompt, and switches Bluetooth on from the system's
     * request as the user would.
     */
    static void switchOnWhenAsked(Activity screen) {
        JobSteps.answer(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        // The adapter is switched on before the result arrives, so the app already finds Bluetooth
        // enabled when it handles RESULT_OK.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    static int image(Activity screen, int id) {
        // Gives the resource id the image's drawable was created from, for comparison with an
        // R.drawable id.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static ArrayList<MeasurementRecord> records(String userId) {
        ArrayList<MeasurementRecord> records = new ArrayList<>();
        // fetchMeasurements fills the list passed to it rather than returning one, so an empty
        // list means the user has no stored measurements.
        AppDatabase.getInstance(Screens.context()).fetchMeasurements(userId, records);
        return records;
    }
}
