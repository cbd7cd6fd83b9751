/*
 * Holds the stored time text and the slot bit mask in final fields; for example, flags 5 (binary
 * 101) mean that slots 0 and 2 are enabled.
 */
package model;

/**
 * The stored notice of a user: the UTC time of the first slot and the enabled slots, bit i for
 * slot i.
 */
public class NoticeEntry {
    private final String utcTime;
    private final int checkedFlags;

    public NoticeEntry(String utcTime, int checkedFlags) {
        this.utcTime = utcTime;
        this.checkedFlags = checkedFlags;
    }

    public String getUtcTime() {
        return utcTime;
    }

    public int getCheckedFlags() {
        return checkedFlags;
    }
}
