/*
 * Keeps the stored notice time exactly as given, so callers must handle both null and the empty
 * string.
 */
package model;

/**
 * The stored row of a user, as far as the profile reads it.
 */
public class UserRecord {
    private final String noticeTime;

    /** noticeTime is the UTC start of the user's current notice, or null or "" when none. */
    public UserRecord(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getNoticeTime() {
        return noticeTime;
    }
}
