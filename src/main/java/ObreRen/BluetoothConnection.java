/*
 * Opens an RFCOMM socket to the Bluetooth device at the given address and exposes its streams
 * through Connection. connect must succeed before the stream getters return anything but null, and
 * disconnect closes whatever was opened.
 */
package ObreRen;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import bluetooth.BluetoothHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothConnection implements Connection
{
    final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    BluetoothSocket socket = null;
    InputStream inputStream = null;
    OutputStream outputStream = null;
    String address = "";

    public BluetoothConnection(String address) {
        this.address = address;
    }

    @Override
    public void connect() throws IOException {
        BluetoothAdapter adapter = BluetoothHelper.getAdapter(null);
        // Discovery is cancelled first because an ongoing discovery slows a connection attempt.
        adapter.cancelDiscovery();  //発見を中止して、接続
        this.socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(sppUuid);
        // Blocks until the link is up or throws IOException, which leaves both streams null.
        this.socket.connect();  //ここで接続する
        this.inputStream = socket.getInputStream();
        this.outputStream = socket.getOutputStream();
    }

    @Override
    public void disconnect() throws IOException {
        // Each close is null-checked, so calling disconnect before connect does nothing; the
        // fields still hold the closed objects afterwards.
        if (this.socket != null) {
            this.socket.close();
        }
        if (this.inputStream != null) {
            this.inputStream.close();
        }
        if (this.outputStream != null) {
            this.outputStream.close();
        }
    }

    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }
}
