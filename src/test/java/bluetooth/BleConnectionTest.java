package bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ObreRen.BluetoothSession;

@RunWith(RobolectricTestRunner.class)
public class BleConnectionTest {
    private static final String ADDRESS = "00:11:22:33:44:66";

    private final List<String> heard = new ArrayList<>();
    private BleConnection connection = new BleConnection(ADDRESS);

    /**
     * A screen: a context that hears the connection, on the main thread, and saves the result.
     */
    private class Screen extends ContextWrapper implements BluetoothStatusListener {
        Screen() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void showStatus(String status) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            heard.add(status);
        }

        @Override
        public void saveResult() {
            heard.add("saved " + Arrays.asList(connection.resultValue, connection.resultLevel, connection.resultDate,
                    connection.deviceSerial, connection.firmwareVersion, connection.environmentTemperature,
                    connection.environmentHumidity, connection.fingerTemperature, connection.innerTemperature,
                    connection.batteryLevel));
        }

        @Override
        public void onCheckFinished() {
            heard.add("battery " + connection.batteryValue);
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wholeTestFillsTheFieldsThenSaves() {
        DeviceStandIn device = new DeviceStandIn(ADDRESS, "GLUS", "56", "XYBH", "98", "XHDB", "1350", "XLSD", "120",
                "XTMB", "72", "HJWD", "253", "HJSD", "450", "TBWD", "330", "TBSD", "500", "DLZT", "85");
        device.startBle();
        connection.setGpsEnabled(true);
        connection.connect(new Screen());
        idle();

        assertEquals(Arrays.asList("Env_Start", "Env_Temp_Normal", "Finger_Temp_Normal", "Success_Process",
                "saved [56, 98, 1350, 120, 72, 253, 450, 330, 500, 85]", "Power_Offed_Signal"), heard);
        assertEquals(Arrays.asList(BluetoothSession.START_TEST), device.commands());
    }

    @Test
    public void checkModeReadsTheBattery() {
        DeviceStandIn device = new DeviceStandIn(ADDRESS, "DLZT", "85");
        device.startBle();
        connection.setStatusListener(true, new Screen());
        connection.start(RuntimeEnvironment.getApplication());
        idle();

        assertEquals(Arrays.asList("Env_Start", "battery 85", "Power_Offed_Signal_With_Error"), heard);
        assertEquals(Arrays.asList(BluetoothSession.CHECK_BATTERY), device.commands());
    }

    @Test
    public void aLinkThatFailsGivesNotConnectedOnce() {
        new DeviceStandIn(ADDRESS).refusing().startBle();
        connection.connect(new Screen());
        idle();
        assertEquals(Arrays.asList("Not_Connected"), heard);
    }

    @Test
    public void aSilentDeviceTimesOut() {
        new DeviceStandIn(ADDRESS).mute().startBle();
        connection.connect(new Screen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BluetoothSession.SILENCE_TIMEOUT_MS + 1000));
        assertEquals(Arrays.asList("Time_Out_Error"), heard);
    }
}
