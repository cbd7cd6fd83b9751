package bluetooth;

/**
 * Receives what a BleConnection reports, always on the main thread. Each screen implements only
 * the calls it needs.
 */
public interface BluetoothStatusListener {

    /**
     * A status or event name from the device, such as "Env_Start" or "Not_Connected".
     */
    default void showStatus(String status) {
    }

    /**
     * The measurement ended well and the connection's result fields are filled.
     */
    default void saveResult() {
    }

    /**
     * In check mode, the battery reading has arrived in batteryValue.
     */
    default void onCheckFinished() {
    }
}
