/*
 * Callback receiving a fresh fix. GPSLocationManager calls it only with non-null locations.
 */
package eu.selveza.elmerio.ro.manager;

import android.location.Location;

public interface LocationReceivedListener {
    void onLocation(Location location);
}
