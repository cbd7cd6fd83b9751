/*
 * Holds a title fixed at construction, which getTitle returns unchanged.
 */
package model;

/**
 * One entry of the navigation drawer.
 */
public class NavigationItem {
    private final String title;

    public NavigationItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
