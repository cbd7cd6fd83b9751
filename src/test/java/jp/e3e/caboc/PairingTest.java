/*
 * Exercises the Bluetooth device screen, reached as drawer row 6 on the main screen or from the
 * tutorial as BluetoothActivity. Robolectric's shadowed adapter supplies the bonded devices, and
 * found devices arrive as ACTION_FOUND broadcasts. Tapping a CaBoC device row saves its address
 * and connection type as the device used for tests, while taps on other devices are ignored. list
 * idles the looper first, so the recycler views have laid out their rows before they are counted
 * or searched.
 */
package jp.e3e.caboc;

import static jp.e3e.caboc.DeviceScreens.ADDRESS;
import static jp.e3e.caboc.DeviceScreens.bluetooth;
import static jp.e3e.caboc.DeviceScreens.device;
import static jp.e3e.caboc.JobSteps.answer;
import static jp.e3e.caboc.JobSteps.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    /**
     * A device that only appears through discovery, kept apart from the already bonded ADDRESS.
     */
    private static final String FOUND = "00:11:22:33:44:77";

    /** The rows of a device list, laid out as on the screen. */
    private static RecyclerView list(Activity screen, int id) {
        // 100 ms of looper time lets the recycler view lay out its rows, since the row views are
        // only created by layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen.findViewById(id);
    }

    /** The row that names the device. */
    private static View row(Activity screen, String name) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window from the paired list's root, so rows in both lists are found.
        // The first matching view is the name text, and its parent is taken as the row to tap;
        // get(0) throws if no row shows the name yet.
        list(screen, R.id.pairedDevicesRecyclerView).getRootView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent();
    }

    @Test
    public void aFoundCaBoCDeviceIsBondedSavedAndShownAsTheOneInUse() {
        Screens.signedUp("ann", "secret");
        BluetoothAdapter adapter = bluetooth(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device(ADDRESS, "CaBoC-0001", BluetoothDevice.BOND_BONDED)));
        NavigationActivity screen = Screens.open(NavigationActivity.class);
        DeviceScreens.drawer(screen, 6);
        // At first only the bonded CaBoC device is listed.
        assertEquals(1, list(screen, R.id.pairedDevicesRecyclerView).getAdapter().getItemCount());

        BluetoothDevice found = device(FOUND, "CaBoC-BLE-9", BluetoothDevice.BOND_NONE);
        // setCreatedBond(true) makes the bond request succeed, so tapping the found row can start
        // bonding.
        shadowOf(found).setCreatedBond(true);
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        Screens.tap(row(screen, "CaBoC-BLE-9"));
        assertEquals("This device is now used for tests.", JobSteps.message());
        assertEquals(FOUND, AppSettings.getDeviceAddress());
        // The found CaBoC-BLE-9 is saved with type 2, while the tutorial test saves the bonded
        // CaBoC-0001 with type 1.
        assertEquals(2, AppSettings.getConnectionType());

        // Android reports the bond: the device moves to the paired list, and OK marks its row.
        shadowOf(found).setBondState(BluetoothDevice.BOND_BONDED);
        // The bond-changed broadcast takes the device off the available list, leaving that list
        // empty. After OK, its paired row gets the dark gray background that marks the device in
        // use.
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list(screen, R.id.availableDevicesRecyclerView).getAdapter().getItemCount());
        assertEquals(screen.getColor(R.color.cabocBaseGrayDark), ((ColorDrawable) row(screen, "CaBoC-BLE-9").getBackground()).getColor());
    }

    @Test
    public void fromTheTutorialBluetoothIsSwitchedOnOtherDevicesAreIgnoredAndOkReturnsToIt() {
        // Bluetooth starts off, so the screen has to ask for it to be switched on.
        BluetoothAdapter adapter = bluetooth(false);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(
                device("00:11:22:33:44:88", "Headphones", BluetoothDevice.BOND_BONDED),
                device(ADDRESS, "CaBoC-0001", BluetoothDevice.BOND_BONDED))));
        TutorialActivity tutorial = Screens.open(TutorialActivity.class);
        ((ViewPager) tutorial.findViewById(R.id.view_pager)).setCurrentItem(5);
        Screens.tap(tutorial.findViewById(R.id.bluetoothSettingButton));
        BluetoothActivity screen = Screens.next(tutorial, BluetoothActivity.class);
        DeviceScreens.switchOnWhenAsked(screen);

        // A non-CaBoC row raises no dialog and saves no address.
        Screens.tap(row(screen, "Headphones"));
        assertNull(dialog());
        assertEquals("", AppSettings.getDeviceAddress());
        Screens.tap(row(screen, "CaBoC-0001"));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, AppSettings.getConnectionType());
        // OK on the confirmation finishes the screen with RESULT_OK for the tutorial that started
        // it.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
