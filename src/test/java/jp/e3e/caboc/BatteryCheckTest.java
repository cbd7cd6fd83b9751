/*
 * Drives the battery screen opened from the navigation drawer against a DeviceStandIn on the saved
 * address, over SPP (type 1) and BLE (type 2). SPP results arrive from another thread, so those
 * tests wait with idleUntil, while BLE results appear right after the tap or after advancing the
 * main looper's clock. The last test checks that the back key and the drawer are blocked while a
 * check runs.
 */
package jp.e3e.caboc;

import static bluetooth.DeviceStandIn.idleUntil;
import static jp.e3e.caboc.DeviceScreens.ADDRESS;
import static jp.e3e.caboc.DeviceScreens.bluetooth;
import static jp.e3e.caboc.JobSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bluetooth.DeviceStandIn;
import ObreRen.BluetoothSession;
import settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class BatteryCheckTest {
    /**
     * The navigation screen of the current test, kept so checkAgain can reuse it.
     */
    private NavigationActivity screen;

    /** The battery screen from the drawer, with the device saved as the given type; taps Check. */
    private void check(int type) {
        Screens.signedUp("ann", "secret");
        bluetooth(true);
        AppSettings.saveDevice(ADDRESS, type);
        screen = Screens.open(NavigationActivity.class);
        DeviceScreens.drawer(screen, 3);
        Screens.tap(screen.findViewById(R.id.btn_check_battery));
    }

    /** Back to the profile and to the battery screen again, then Check. */
    private void checkAgain() {
        screen.onBackPressed();
        DeviceScreens.drawer(screen, 3);
        Screens.tap(screen.findViewById(R.id.btn_check_battery));
    }

    @Test
    public void sppCheckFromTheDrawerShowsThePercentage() throws Exception {
        new DeviceStandIn(ADDRESS, "DLZT", "85").startSpp();
        check(1);
        idleUntil(() -> text(screen, R.id.tvPercent).equals("85%"));
        assertEquals("Battery level", text(screen, R.id.tvState));
    }

    @Test
    public void aCheckWithoutAReadingShowsDashesAndTheReasonOnBothModels() throws Exception {
        new DeviceStandIn(ADDRESS, "DLZT", "85").startSpp();
        check(1);
        idleUntil(() -> text(screen, R.id.tvPercent).equals("85%"));
        new DeviceStandIn(ADDRESS).startSpp();
        checkAgain();
        idleUntil(() -> text(screen, R.id.tvPercent).equals("---"));
        assertEquals("The battery level could not be read.", text(screen, R.id.tvState));

        new DeviceStandIn(ADDRESS).startBle();
        AppSettings.saveDevice(ADDRESS, 2);
        checkAgain();
        // On BLE the failure is shown as soon as the tap is handled, with no wait.
        assertEquals("--- The battery level could not be read.", text(screen, R.id.tvPercent) + " " + text(screen, R.id.tvState));
    }

    @Test
    public void bleCheckShowsThePercentageAndASilentDeviceFailsAfterTenSeconds() {
        new DeviceStandIn(ADDRESS, "DLZT", "85").startBle();
        check(2);
        assertEquals("85%", text(screen, R.id.tvPercent));

        new DeviceStandIn(ADDRESS).mute().startBle();
        checkAgain();
        assertEquals("Checking the battery level…", text(screen, R.id.tvState));
        // Looper time, not wall time: ten seconds of idling reach the BLE time-out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Could not connect to the device.", text(screen, R.id.tvState));
        // The check button is shown again after a failure, so the user can retry.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_check_battery).getVisibility());

        // the screen is rebuilt, on a turn of the phone, while a check waits: the old time-out goes
        Screens.tap(screen.findViewById(R.id.btn_check_battery));
        screen.recreate();
        // Nothing is asserted after this: the test passes as long as idling past the old screen's
        // time-out raises nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void theDrawerRefusesToLeaveWhileACheckRuns() throws Exception {
        DeviceStandIn device = new DeviceStandIn(ADDRESS).mute();
        device.startSpp();
        check(1);
        // Waiting until the mute device has received a command ensures the check is in flight
        // before the blocked actions are tried.
        idleUntil(() -> !device.commands().isEmpty());
        screen.onBackPressed();
        assertEquals("Please wait until the battery check has finished.", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion sees the drawer's own toast, not the one from the back
        // press.
        ShadowToast.reset();
        DeviceScreens.drawer(screen, 5);
        assertEquals("Please wait until the battery check has finished.", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.currentFragment instanceof BatteryLevelFragment);

        // An SPP device that stays silent fails after SILENCE_TIMEOUT_MS with its own text, unlike
        // the BLE connect failure in the previous test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BluetoothSession.SILENCE_TIMEOUT_MS + 1000));
        assertEquals("The device did not answer in time.", text(screen, R.id.tvState));
        DeviceScreens.drawer(screen, 5);
        // Once the check has ended, the drawer's fifth item opens the range settings.
        assertTrue(screen.currentFragment instanceof RangeSettingsFragment);
    }
}
