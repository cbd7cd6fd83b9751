package ObreRen;

import static bluetooth.DeviceStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bluetooth.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class BluetoothSessionTest {
    private static final String ADDRESS = "00:11:22:33:44:55";

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    /**
     * Records what a screen hears, and checks that it hears it on the main thread.
     */
    private final MessageListener screen = new MessageListener() {
        @Override
        public void onStatus(String message) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            heard.add("status " + message);
        }

        @Override
        public void onMessage(String message) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            heard.add(message);
        }
    };

    private boolean heard(String message) {
        return heard.contains(message);
    }

    @Test
    public void wholeTestDeliversEveryValueThenTheEndMessagesInOrder() throws Exception {
        DeviceStandIn device = new DeviceStandIn(ADDRESS, "GLUS", "56", "XYBH", "98", "XHDB", "1350", "XLSD", "120",
                "XTMB", "72", "HJWD", "253", "HJSD", "450", "TBWD", "330", "TBSD", "500", "DLZT", "-5");
        device.startSpp();
        assertTrue(new BluetoothSession(context, screen, ADDRESS).connect());

        idleUntil(() -> heard("Power_Offed_Signal"));
        assertEquals(Arrays.asList("Env_Start", "Env_Temp_Normal", "Finger_Temp_Normal",
                "status xxGLUS0056;", "status xxXYBH0098;", "status xxXHDB1350;", "status xxXLSD0120;",
                "status xxXTMB0072;", "status xxHJWD0253;", "status xxHJSD0450;", "status xxTBWD0330;",
                "status xxTBSD0500;", "status xxDLZT-005;", "Success_Process", "Power_Offed_Signal"), heard);
        assertEquals(Arrays.asList(BluetoothSession.START_TEST), device.commands());
    }

    @Test
    public void cancelStopsTheTestAndTheDevicePowersOff() throws Exception {
        DeviceStandIn device = new DeviceStandIn(ADDRESS);
        device.startSpp();
        BluetoothSession session = new BluetoothSession(context, screen, ADDRESS);
        assertTrue(session.connect());
        BluetoothSession.put(ADDRESS, session);
        idleUntil(() -> heard("Env_Start"));

        BluetoothSession.get(ADDRESS).cancel();
        idleUntil(() -> heard("Power_Offed_Signal"));
        assertEquals(Arrays.asList("Env_Start", "Canceling_Test", "Power_Offed_Signal"), heard);
        assertEquals(Arrays.asList(BluetoothSession.START_TEST, BluetoothSession.CANCEL_TEST), device.commands());
    }

    @Test
    public void startAsksTheBatteryLevel() throws Exception {
        DeviceStandIn device = new DeviceStandIn(ADDRESS, "DLZT", "85");
        device.startSpp();
        BluetoothSession session = new BluetoothSession(context, screen, ADDRESS);
        session.setRetry(true);
        assertTrue(session.start());

        idleUntil(() -> heard("Power_Offed_Signal_With_Error"));
        assertEquals(Arrays.asList("Env_Start", "status xxDLZT0085;", "Power_Offed_Signal_With_Error"), heard);
        assertEquals(Arrays.asList(BluetoothSession.CHECK_BATTERY), device.commands());
    }

    @Test
    public void aLinkThatFailsOrNoAddressGivesNotConnected() throws Exception {
        new DeviceStandIn(ADDRESS).refusing().startSpp();
        BluetoothSession session = new BluetoothSession(context, screen, ADDRESS);
        session.setRetry(true);
        assertTrue(session.connect());
        idleUntil(() -> heard("Not_Connected"));

        assertFalse(new BluetoothSession(context, screen, "").connect());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Not_Connected", "Not_Connected"), heard);
    }

    @Test
    public void aSilentDeviceTimesOut() throws Exception {
        DeviceStandIn device = new DeviceStandIn(ADDRESS).mute();
        device.startSpp();
        assertTrue(new BluetoothSession(context, screen, ADDRESS).connect());
        idleUntil(() -> !device.commands().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BluetoothSession.SILENCE_TIMEOUT_MS - 1000));
        assertTrue(heard.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(Arrays.asList("Time_Out_Error"), heard);
    }
}
