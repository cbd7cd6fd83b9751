// Test stand-in for the measuring device (not a rebuild of it). It plays the device's side of the
// project's protocol through Robolectric's Bluetooth shadows: over SPP through the RFCOMM socket's
// piped streams, over Bluetooth LE through the GATT callbacks. It answers START with the lines it
// is to say, or else a whole test from the values it was given (or, given none, with Env_Start
// only, as while the environment is checked), CANCEL with a cancel, BATTERY with the DLZT value
// given as the battery reading; refusing, it fails the link; mute, it says nothing.
package bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothSocket;

import ObreRen.BluetoothSession;

public class DeviceStandIn {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final String address;
    private final List<String> values;
    private final List<String> commands = Collections.synchronizedList(new ArrayList<>());
    private boolean refusing = false;
    private boolean mute = false;
    private List<String> said;

    /**
     * keyValues: pairs of a four-letter key and its value, such as "GLUS", "56".
     */
    public DeviceStandIn(String address, String... keyValues) {
        this.address = address;
        this.values = Arrays.asList(keyValues);
    }

    public DeviceStandIn refusing() {
        refusing = true;
        return this;
    }

    public DeviceStandIn mute() {
        mute = true;
        return this;
    }

    /**
     * Answers START with these lines in place of a test.
     */
    public DeviceStandIn saying(String... lines) {
        said = Arrays.asList(lines);
        return this;
    }

    /**
     * The command lines the app has sent so far.
     */
    public List<String> commands() {
        return new ArrayList<>(commands);
    }

    /**
     * Runs the main looper until the condition holds, for five seconds at the most, while the
     * device and other background work (images, saving) go on.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the awaited state did not come");
        }
    }

    /**
     * The messages the device sends for a command; after a power-off message it drops the link.
     */
    private List<String> answer(String command) {
        commands.add(command);
        List<String> messages = new ArrayList<>();
        if (mute) {
            return messages;
        }
        switch (command) {
            case BluetoothSession.START_TEST:
                if (said != null) {
                    messages.addAll(said);
                    break;
                }
                messages.add("Env_Start");
                if (values.isEmpty()) {
                    break;
                }
                messages.add("Env_Temp_Normal");
                messages.add("Finger_Temp_Normal");
                for (int i = 0; i + 1 < values.size(); i += 2) {
                    messages.add(String.format("xx%s%04d;", values.get(i), Integer.parseInt(values.get(i + 1))));
                }
                messages.add("Success_Process");
                messages.add("Power_Offed_Signal");
                break;
            case BluetoothSession.CANCEL_TEST:
                messages.add("Canceling_Test");
                messages.add("Power_Offed_Signal");
                break;
            case BluetoothSession.CHECK_BATTERY:
                messages.add("Env_Start");
                int at = values.indexOf("DLZT");
                if (at >= 0) {
                    messages.add(String.format("xxDLZT%04d;", Integer.parseInt(values.get(at + 1))));
                }
                messages.add("Power_Offed_Signal_With_Error");
                break;
            default:
                break;
        }
        return messages;
    }

    private BluetoothDevice device() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    /**
     * Waits for the app on the RFCOMM socket the app will open, on a thread of its own.
     */
    public void startSpp() throws IOException {
        ShadowBluetoothDevice.reset();
        BluetoothSocket socket = device().createRfcommSocketToServiceRecord(SPP_UUID);
        final ShadowBluetoothSocket shadow = shadowOf(socket);
        if (refusing) {
            shadow.setConnectException(new IOException("the device refused the link"));
            socket.close();
            return;
        }
        Thread thread = new Thread(() -> serve(shadow), "DeviceStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(ShadowBluetoothSocket socket) {
        try (OutputStream out = socket.getInputStreamFeeder()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getOutputStreamSink(), StandardCharsets.UTF_8));
            String command;
            boolean on = true;
            while (on && (command = in.readLine()) != null) {
                for (String message : answer(command)) {
                    out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
                    on = !BluetoothSession.isPowerOff(message);
                }
                out.flush();
            }
        } catch (IOException e) {
            // The app closed the link.
        }
    }

    /**
     * Answers the app's GATT connection to this address with the service BleConnection expects.
     */
    public void startBle() {
        shadowOf(device()).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            BluetoothGattCallback app = shadow.getGattCallback();
            if (refusing) {
                app.onConnectionStateChange(gatt, BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED);
                return;
            }
            BluetoothGattService service = new BluetoothGattService(BleConnection.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(BleConnection.TX_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            tx.addDescriptor(new BluetoothGattDescriptor(BleConnection.NOTIFY_DESCRIPTOR_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(tx);
            service.addCharacteristic(new BluetoothGattCharacteristic(BleConnection.RX_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            shadow.addDiscoverableService(service);
            shadow.allowCharacteristicNotification(tx);
            shadow.setGattCallback(new Relay(app, tx));
            shadow.notifyConnection(address);
        });
    }

    /**
     * Hands the GATT callbacks on to the app's, and answers each command written to RX with
     * notifications of TX, cut in pieces of up to 20 bytes as a default BLE link does.
     */
    private class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback app;
        private final BluetoothGattCharacteristic tx;

        Relay(BluetoothGattCallback app, BluetoothGattCharacteristic tx) {
            this.app = app;
            this.tx = tx;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicWrite(gatt, characteristic, status);
            String command = new String(characteristic.getValue(), StandardCharsets.UTF_8).trim();
            StringBuilder text = new StringBuilder();
            for (String message : answer(command)) {
                text.append(message).append('\n');
            }
            byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < bytes.length; i += 20) {
                byte[] piece = Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20));
                tx.setValue(piece);
                app.onCharacteristicChanged(gatt, tx, piece);
            }
        }
    }
}
