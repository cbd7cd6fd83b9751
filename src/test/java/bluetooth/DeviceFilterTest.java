package bluetooth;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DeviceFilterTest {
    @Test
    public void theNameTellsTheModel() {
        assertEquals(1, DeviceFilter.getDeviceType("CaBoC-0012"));
        assertEquals(2, DeviceFilter.getDeviceType("CaBoC-BLE-0012"));
        assertEquals(0, DeviceFilter.getDeviceType("Headset"));
        assertEquals(0, DeviceFilter.getDeviceType("null"));
        assertEquals(0, DeviceFilter.getDeviceType(null));
    }
}
