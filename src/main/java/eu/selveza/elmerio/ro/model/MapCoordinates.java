/*
 * An immutable latitude and longitude pair set in the constructor; nothing checks the values, so
 * any double is accepted.
 */
package eu.selveza.elmerio.ro.model;

/**
 * A point of a map polygon, or a location checked against one.
 */
public class MapCoordinates {

    private final double latitude;
    private final double longitude;

    public MapCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
