/*
 * Holds, in final fields, a BluetoothDevice together with the name and address given to the
 * constructor; the getters return them unchanged, and nothing checks that the name or address
 * match the device.
 */
package model;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth device found by a scan or already paired, with the name to show for it; whether it
 * is paired is given by the callers and not kept.
 */
public class BluetoothDeviceInfo {
    private final String name;
    private final String address;
    private final BluetoothDevice device;

    public BluetoothDeviceInfo(String name, String address, boolean paired, BluetoothDevice device) {
        this.name = name;
        this.address = address;
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
