/*
 * Checks BleConnection's reports to a screen under Robolectric: a refused BLE link gives one
 * Not_Connected, and a device that connects but never answers gives only Time_Out_Error once the
 * silence limit passes on the main looper's clock.
 */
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
    /**
     * JUnit makes a new test object per test, so each test gets a fresh connection and an empty
     * heard list.
     */
    private final BleConnection connection = new BleConnection(ADDRESS);

    /**
     * A screen: a context that hears the connection, on the main thread.
     */
    private class Screen extends ContextWrapper implements BluetoothStatusListener {
        /**
         * Wraps the application so one object serves as both the Context and the
         * BluetoothStatusListener that connect is given.
         */
        Screen() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void showStatus(String status) {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            heard.add(status);
        }
    }

    @Test
    public void aLinkThatFailsGivesNotConnectedOnce() {
        new DeviceStandIn(ADDRESS).refusing().startBle();
        connection.connect(new Screen());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Not_Connected"), heard);
    }

    @Test
    public void aSilentDeviceTimesOut() {
        new DeviceStandIn(ADDRESS).mute().startBle();
        connection.connect(new Screen());
        // Idling one second past SILENCE_TIMEOUT_MS runs a time-out posted for exactly that delay;
        // the list shows no Not_Connected before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BluetoothSession.SILENCE_TIMEOUT_MS + 1000));
        assertEquals(Arrays.asList("Time_Out_Error"), heard);
    }
}
