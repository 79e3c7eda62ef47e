/*
 * Reads one last-known fix when built and again on each getLocation call, and keeps it in location
 * for the coordinate getters. Nothing registers for updates, so the fix changes only when
 * getLocation runs again.
 */
package eu.selveza.elmerio.ro.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * The device's last known location, read at once from the GPS or the network provider; without
 * location permission or a fix, there is none and the coordinates are 0.
 */
public class GPSTracker {

    private final Context context;
    /**
     * Holds the newest fix from the latest getLocation call, or null after stopUsingGPS or when no
     * fix was found.
     */
    private Location location;

    public GPSTracker(Context context) {
        this.context = context;
        getLocation();
    }

    public Location getLocation() {
        // Cleared first, so a call that finds no permission, no LocationManager or no provider fix
        // also drops the earlier fix, and the getters then fall back to 0.
        location = null;
        // && binds tighter than ||, so this returns when there is no context or when neither fine
        // nor coarse permission is granted; either one is enough to go on.
        if (context == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return null;
        // Keeps whichever provider's fix is newest by getTime. For example, a GPS fix at 1000 ms
        // and a network fix at 2000 ms leave the network one; on equal times the GPS fix stays,
        // because the comparison is strict.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.isProviderEnabled(provider)) continue;
            Location last;
            try {
                last = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                // A permission lost between the check and the read skips only this provider.
                continue;
            }
            if (last != null && (location == null || last.getTime() > location.getTime())) location = last;
        }
        return location;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /** One-shot reads leave no updates running; the fix is simply dropped. */
    public void stopUsingGPS() {
        location = null;
    }
}
