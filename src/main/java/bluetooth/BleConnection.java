/*
 * Drives one measurement or battery check against the Bluetooth LE device through GATT callbacks
 * in a fixed order. The steps are: connect, discover services, write TX's descriptor to enable
 * notifications, and, once that write succeeds, write the command to RX. Notification bytes are
 * gathered into lines in pending, and each line is posted to the main thread. There, deliver
 * either stores a value line in its field or passes the line to the listener. The timeout and
 * status texts come from BluetoothSession, and closed stops all reporting.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

import ObreRen.BluetoothSession;

/**
 * The link to the Bluetooth LE model of the measuring device. The device offers a UART-like GATT
 * service: the app writes command lines to RX_UUID and subscribes to TX_UUID, whose notifications
 * carry the device's message lines in chunks of any size. Commands, messages and value lines are
 * those of BluetoothSession; the values fill the public fields, and the listener hears the rest
 * through showStatus, on the main thread.
 */
public class BleConnection {

    public static final UUID SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The measured values, as decimal integers, by the place ProcessingBLEActivity gives them in
     * insertResult: the same places ProcessingActivity gives the keys' values in addTestResult.
     */
    public String resultValue = "";
    public String resultLevel = "";
    public String resultDate = "";
    public String deviceSerial = "";
    public String firmwareVersion = "";
    public String environmentTemperature = "";
    public String environmentHumidity = "";
    public String fingerTemperature = "";
    public String innerTemperature = "";
    public String batteryLevel = "";
    /**
     * The battery percentage; in check mode, its arrival calls onCheckFinished.
     */
    public String batteryValue = "";

    private final String address;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the bytes of a line still waiting for its "\n". A line may span several notifications,
     * so the buffer outlives each callback and is reset after every finished line.
     */
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final Runnable silence = () -> end(BluetoothSession.TIME_OUT);
    private BluetoothStatusListener listener;
    private boolean checkMode = false;
    private boolean gpsEnabled = false;
    private volatile boolean closed = false;
    /**
     * Null until start reaches the adapter; close skips the disconnect while it is null.
     */
    private BluetoothGatt gatt;

    public BleConnection(String address) {
        this.address = address;
    }

    /**
     * Kept for a scan; the connection goes straight to the saved address and needs none.
     */
    public void setGpsEnabled(boolean gpsEnabled) {
        this.gpsEnabled = gpsEnabled;
    }

    /**
     * Starts a measurement; the host hears it.
     */
    public <T extends Context & BluetoothStatusListener> void connect(T host) {
        // The listener and mode are set before start, because start, the callbacks and end all
        // read them.
        setStatusListener(false, host);
        start(host);
    }

    /**
     * In check mode the device is only asked for its battery level.
     */
    public void setStatusListener(boolean checkMode, BluetoothStatusListener listener) {
        this.checkMode = checkMode;
        this.listener = listener;
    }

    public void start(Context context) {
        BluetoothAdapter adapter = BluetoothHelper.getAdapter(context);
        // With no adapter or a malformed address the connection fails at once with Not_Connected,
        // posted like every other status.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            end(BluetoothSession.NOT_CONNECTED);
            return;
        }
        // The silence timer starts here, so it also covers the connect and service discovery, not
        // just the wait for messages.
        handler.post(this::watch);
        // false asks for a direct connection now. The callbacks below post to the handler, so the
        // listener is only called on the main thread.
        gatt = adapter.getRemoteDevice(address).connectGatt(context, false, callback);
    }

    /**
     * Drops the link; nothing more reaches the listener.
     */
    public void close() {
        // closed is set first, so deliver and end drop anything already posted.
        closed = true;
        handler.removeCallbacks(silence);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Any failed status, or a disconnect at any stage, ends with Not_Connected; a
            // successful connect goes on to discovery.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                end(BluetoothSession.NOT_CONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            BluetoothGattCharacteristic tx = service == null ? null : service.getCharacteristic(TX_UUID);
            BluetoothGattDescriptor descriptor = tx == null ? null : tx.getDescriptor(NOTIFY_DESCRIPTOR_UUID);
            // A missing service, TX characteristic or descriptor, or a refused local subscription,
            // ends the connection here before anything is written.
            if (descriptor == null || !gatt.setCharacteristicNotification(tx, true)) {
                end(BluetoothSession.NOT_CONNECTED);
                return;
            }
            // Subscribing locally is not enough: notifications arrive only after this descriptor
            // is written, and onDescriptorWrite continues from there.
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            BluetoothGattCharacteristic rx = gatt.getService(SERVICE_UUID).getCharacteristic(RX_UUID);
            if (status != BluetoothGatt.GATT_SUCCESS || rx == null) {
                end(BluetoothSession.NOT_CONNECTED);
                return;
            }
            // The command follows checkMode as it stands when the descriptor write completes.
            String command = checkMode ? BluetoothSession.CHECK_BATTERY : BluetoothSession.START_TEST;
            rx.setValue((command + "\n").getBytes(UTF8));
            gatt.writeCharacteristic(rx);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Bytes before each "\n" collect in pending. The finished line is decoded as UTF-8 and
            // trimmed, which also drops a "\r" before the "\n", and blank lines are skipped.
            synchronized (pending) {
                // For example, chunks "xxGL" then "US0123y\nSucc" give the line "xxGLUS0123y" and
                // leave "Succ" pending for the next notification.
                for (byte b : characteristic.getValue()) {
                    if (b != '\n') {
                        pending.write(b);
                        continue;
                    }
                    final String message = new String(pending.toByteArray(), UTF8).trim();
                    pending.reset();
                    if (!message.isEmpty()) {
                        handler.post(() -> deliver(message));
                    }
                }
            }
        }
    };

    /**
     * Restarts the silence timer; runs on the main thread.
     */
    private void watch() {
        handler.removeCallbacks(silence);
        if (!closed) {
            handler.postDelayed(silence, BluetoothSession.SILENCE_TIMEOUT_MS);
        }
    }

    private void deliver(String message) {
        if (closed) {
            return;
        }
        watch();
        if (BluetoothSession.isValueFrame(message)) {
            // Characters 2 to 5 are the key, and the rest up to the last character is the number.
            // parseInt drops leading zeros, so "xxGLUS0123y" stores "123" under GLUS and
            // "xxDLZT-85;" stores "-85".
            store(message.substring(2, 6), Integer.toString(Integer.parseInt(message.substring(6, message.length() - 1))));
            return;
        }
        // The BLE screen handles the device's Something_Wrong under another spelling.
        listener.showStatus(!checkMode && message.equals("Something_Wrong") ? "SomeThing_Wrong" : message);
        // saveResult comes right after the showStatus of the same line. Because lines are handled
        // in order, every value line sent before it is already stored.
        if (message.equals("Success_Process")) {
            listener.saveResult();
        }
        if (BluetoothSession.isPowerOff(message)) {
            close();
            // In check mode a power-off before any DLZT value ends the check without a reading.
            if (checkMode && batteryValue.isEmpty()) {
                listener.onCheckFinished();
            }
        }
    }

    private void store(String key, String value) {
        // Unlisted keys are ignored, and a repeated key overwrites the earlier value.
        switch (key) {
            case "GLUS":
                resultValue = value;
                break;
            case "XYBH":
                resultLevel = value;
                break;
            case "XHDB":
                resultDate = value;
                break;
            case "XLSD":
                deviceSerial = value;
                break;
            case "XTMB":
                firmwareVersion = value;
                break;
            case "HJWD":
                environmentTemperature = value;
                break;
            case "HJSD":
                environmentHumidity = value;
                break;
            case "TBWD":
                fingerTemperature = value;
                break;
            case "TBSD":
                innerTemperature = value;
                break;
            case "DLZT":
                batteryLevel = value;
                batteryValue = value;
                // In check mode onCheckFinished is called here. The later power-off then finds
                // batteryValue set and does not call it a second time.
                if (checkMode) {
                    listener.onCheckFinished();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Gives the status on the main thread and closes the connection, unless it is closed already.
     */
    private void end(final String status) {
        handler.post(() -> {
            // Checked on the main thread, so of a timeout and a lost link, only the first reaches
            // the listener.
            if (!closed) {
                listener.showStatus(status);
                close();
            }
        });
    }
}
