/*
 * Callback for a one-time cached-location answer. GPSLocationManager passes null when no fix is
 * available.
 */
package eu.selveza.elmerio.ro.manager;

import android.location.Location;

public interface LastLocationListener {
    void onLocationReceived(Location location);
}
