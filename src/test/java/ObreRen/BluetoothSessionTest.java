package ObreRen;

import static bluetooth.DeviceStandIn.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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
            // Each callback first asserts it runs on the main looper, so a report from a
            // background thread fails that assertion.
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
    public void aLinkThatFailsOrNoAddressGivesNotConnected() throws Exception {
        new DeviceStandIn(ADDRESS).refusing().startSpp();
        BluetoothSession session = new BluetoothSession(context, screen, ADDRESS);
        session.setRetry(true);
        // With an address, connect returns true and the failure arrives later from the attempt, so
        // the test idles until it is heard.
        assertTrue(session.connect());
        idleUntil(() -> heard("Not_Connected"));

        // An empty address is refused at once with false, yet still reports Not_Connected once the
        // main looper runs.
        assertFalse(new BluetoothSession(context, screen, "").connect());
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two entries and no "status " prefix: each failure was reported once, through
        // onMessage only, despite setRetry(true).
        assertEquals(Arrays.asList("Not_Connected", "Not_Connected"), heard);
    }
}
