/*
 * Sorts a device into one of three integer types by the prefix of its Bluetooth name.
 */
package bluetooth;

/**
 * Tells the measuring device's two models apart by their Bluetooth name.
 */
public class DeviceFilter {

    /**
     * Returns 2 for a name that starts with "CaBoC-BLE" (the Bluetooth LE model), 1 for any other
     * name that starts with "CaBoC" (the classic Bluetooth SPP model), and 0 for every other
     * device, a null name and the text "null" included.
     */
    public static int getDeviceType(String name) {
        if (name == null || !name.startsWith("CaBoC")) {
            return 0;
        }
        // The BLE prefix starts with the plain one, so only names that passed the first test reach
        // this check.
        return name.startsWith("CaBoC-BLE") ? 2 : 1;
    }
}
