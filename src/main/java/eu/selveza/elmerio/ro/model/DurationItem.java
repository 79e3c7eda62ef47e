/*
 * A mutable pair of a duration and its label. toString returns the label, so adapters that call
 * toString show it, or null before setText.
 */
package eu.selveza.elmerio.ro.model;

/**
 * A parking duration offered in a list: the minutes and the text shown for them.
 */
public class DurationItem {

    private String text;
    private int duration;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return text;
    }
}
