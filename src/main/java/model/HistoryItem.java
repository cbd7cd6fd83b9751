/*
 * Holds a meal set's id, time text and photo path in final fields, set once at construction.
 */
package model;

/**
 * A meal set: a meal time (UTC, "yyyy-MM-ddTHH:mmZ") and the photo taken of it.
 */
public class HistoryItem {
    /**
     * The identifier the caller passes in; nothing here checks or generates it.
     */
    private final long id;
    private final String dateTime;
    private final String imagePath;

    public HistoryItem(long id, String dateTime, String imagePath) {
        this.id = id;
        this.dateTime = dateTime;
        this.imagePath = imagePath;
    }

    public long getId() {
        return id;
    }

    /** The meal time in UTC. */
    public String getDateTime() {
        return dateTime;
    }

    public String getImagePath() {
        return imagePath;
    }
}
