/*
 * Holds a title fixed at construction; getTitle returns it unchanged.
 */
package model;

/**
 * One row of the guide list.
 */
public class GuideItem {
    private final String title;

    public GuideItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
