/*
 * Keeps a saved login's id, username and password, all final, beside one mutable selected flag
 * that the user picker reads and sets per row.
 */
package model;

/**
 * A saved login shown on the user picker. A profile stays selected (kept) until its row is checked
 * for deletion, so selected starts true.
 */
public class UserProfile {
    private final String id;
    private final String username;
    private final String password;
    /**
     * Only this flag changes after construction; setSelected(false) marks the row for deletion.
     */
    private boolean selected = true;

    public UserProfile(String id, String username, String password) {
        this.id = id;
        this.username = username;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
