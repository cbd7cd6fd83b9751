/*
 * Pairs a user id with the name shown for it; both are final and set once in the constructor.
 */
package model;

/**
 * A user that the current user can be switched to.
 */
public class User {
    private final String userId;
    private final String displayName;

    public User(String userId, String displayName) {
        this.userId = userId;
        this.displayName = displayName;
    }

    public String getUserId() {
        return userId;
    }

    public String getDisplayName() {
        return displayName;
    }
}
