/*
 * An immutable row whose six columns are all strings, duration and price included, so any parsing
 * is left to the reader. The constructor takes them in the order title, city, zone, duration,
 * price, start. Because every parameter is a String, swapping two of them causes no compile error.
 */
package eu.selveza.elmerio.ro.model;

/**
 * A row of the first history table, read when the database is upgraded.
 */
public class SingleRow {

    private final String title;
    private final String city;
    private final String zone;
    private final String duration;
    private final String price;
    private final String start;

    public SingleRow(String title, String city, String zone, String duration, String price, String start) {
        this.title = title;
        this.city = city;
        this.zone = zone;
        this.duration = duration;
        this.price = price;
        this.start = start;
    }

    public String getTitle() {
        return title;
    }

    public String getCity() {
        return city;
    }

    public String getZone() {
        return zone;
    }

    public String getDuration() {
        return duration;
    }

    public String getPrice() {
        return price;
    }

    public String getStart() {
        return start;
    }
}
