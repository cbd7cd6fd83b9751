/*
 * Carries one reminder row's display time, name, type and numeric hours and minutes as plain
 * mutable fields, so an editor can overwrite them on the existing object.
 */
package model;

/**
 * One health reminder row; the reminder editor's result updates it in place.
 */
public class ReminderItem {
    /**
     * No setter derives one value from another, so whoever edits the time must set timeText as
     * well as hours and minutes to keep them in step.
     */
    private String timeText;
    private String reminderName;
    private String reminderType;
    private int hours;
    private int minutes;

    public String getTimeText() {
        return timeText;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public String getReminderName() {
        return reminderName;
    }

    public void setReminderName(String reminderName) {
        this.reminderName = reminderName;
    }

    public void setReminderType(String reminderType) {
        this.reminderType = reminderType;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
