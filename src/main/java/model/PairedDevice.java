/*
 * Holds one paired device's name, fixed at construction and returned unchanged for display.
 */
package model;

/**
 * A paired device as the paired-devices list shows it: by name.
 */
public class PairedDevice {
    private final String name;

    public PairedDevice(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
