/*
 * Obtains device locations through the fused location provider and hands them to callbacks.
 * getInstance returns one shared object, and init must run before requestLocation,
 * getCurrentLocation or getLastKnownLocation, because they dereference the client it creates.
 * requestLocation keeps its listener in a static field and starts high-accuracy updates;
 * onLocationResult cancels those updates after the first non-null fix, so each request is
 * one-shot. locationPending tracks whether such a request is still running. The two cached-fix
 * methods answer at once from the provider's last location and, when they start a fresh request,
 * pass on the stored listener only while a previous request is pending.
 */
package eu.selveza.elmerio.ro.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.Date;

public class GPSLocationManager extends LocationCallback implements ILocationManager, LocationListener {
    private static final String TAG = GPSLocationManager.class.getSimpleName();
    private static GPSLocationManager instance;
    /**
     * Static and shared by every request. Each requestLocation call replaces it, so only the most
     * recent caller is notified.
     */
    private static LocationReceivedListener locationReceivedListener;
    private FusedLocationProviderClient fusedLocationClient;
    /**
     * True from the moment updates are started until a fix arrives or stopLocationUpdates runs.
     */
    private boolean locationPending;

    public static GPSLocationManager getInstance() {
        if (instance == null) {
            // Double-checked creation: the second null test inside the lock stops two threads from
            // each building an instance.
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new GPSLocationManager();
                }
            }
        }
        return instance;
    }

    @Override
    public ILocationManager init(Context context) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
        return this;
    }

    @Override
    public void requestLocation(LocationReceivedListener locationReceivedListener, Context context) {
        Log.d(TAG, "Requesting current location");

        GPSLocationManager.locationReceivedListener = locationReceivedListener;

        // Asks for updates every 10 s, no faster than every 5 s, at high accuracy. Only the first
        // fix is used, because onLocationResult cancels the updates.
        LocationRequest request = LocationRequest.create();
        request.setInterval(10 * 1000); // 10 seconds, in milliseconds
        request.setFastestInterval(5 * 1000); // 5 second, in milliseconds
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Without either fine or coarse permission it returns before starting updates and leaves
        // locationPending unchanged. The listener stored above is then not called by this request.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        locationPending = true;
        // Callbacks are delivered on the main looper, so onLocationResult and the listener run on
        // the UI thread.
        fusedLocationClient.requestLocationUpdates(request, this, Looper.getMainLooper());
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        Location location = locationResult.getLastLocation();

        // A result without a fix is ignored, and updates keep running until one arrives.
        if (location != null) {
            Log.d(TAG, "location result: " + location.getLatitude() + ", " + location.getLongitude());

            // Updates are removed and the pending flag is cleared before notifying. A listener
            // that calls requestLocation again therefore starts a new request from a clean state.
            fusedLocationClient.removeLocationUpdates(this);
            locationPending = false;

            if (locationReceivedListener != null)
                locationReceivedListener.onLocation(location);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "Location changed received");
        // Forwards each non-null fix to the stored listener without touching the fused updates or
        // locationPending.
        if (location != null)
            locationReceivedListener.onLocation(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Cancels any running fused request. Before init there is no client, and only the pending flag
     * is cleared.
     */
    public void stopLocationUpdates(Activity activity) {
        if (fusedLocationClient != null)
            fusedLocationClient.removeLocationUpdates(this);
        locationPending = false;
    }

    /**
     * Reports the cached fix at once, then starts a fresh request to refresh the provider's cache,
     * keeping the listener of a request that is still pending.
     */
    @Override
    public void getCurrentLocation(Activity activity, LastLocationListener listener) {
        // The success callback is scoped to the activity, so it is dropped once the activity
        // stops; the failure callback is not scoped. A null cached fix or a failed lookup yields
        // onLocationReceived(null), and no fresh request is started.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(activity, location -> {
                    if (location != null) {
                        listener.onLocationReceived(location);

                        // When no request is pending, the stored listener is replaced with null,
                        // so the refreshed fix only updates the provider's cache and
                        // onLocationResult notifies no one.
                        requestLocation(locationPending ? locationReceivedListener : null, activity);
                    } else {
                        listener.onLocationReceived(null);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "failure: " + e.getLocalizedMessage());
                        listener.onLocationReceived(null);
                    }
                });
    }

    @Override
    public void getLastKnownLocation(Activity activity, LastLocationListener listener) {
        // Same flow as getCurrentLocation, but a fresh request starts only when the cached fix is
        // stale.
        fusedLocationClient.getLastLocation()
                .addOnSuccessListener(activity, location -> {
                    if (location != null) {
                        listener.onLocationReceived(location);

                        long currentTime = new Date().getTime();
                        // Age of the fix in milliseconds: the wall clock minus the fix's own
                        // timestamp.
                        long locationTime = currentTime - location.getTime();

                        // check last known location time diff is not older then 10 min
                        if (locationTime > (60*1000*10) ) {
                            // The limit is 60*1000*10 = 600,000 ms. A fix 12 minutes old (720,000
                            // ms) triggers a refresh; one 5 minutes old (300,000 ms) does not.
                            LoggingManager.getInstance().log(TAG, "Requesting new location, last know older then 10 min (" + locationTime +"ms) - current time: "+currentTime);
                            requestLocation(locationPending ? locationReceivedListener : null, activity);
                        }
                    } else {
                        listener.onLocationReceived(null);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "failure: " + e.getLocalizedMessage());
                        listener.onLocationReceived(null);
                    }
                });
    }

    /**
     * True when either the GPS or the network provider is enabled. A missing location service
     * gives false.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }

        boolean gps_enabled = false;
        boolean network_enabled = false;
        // Each provider query is guarded separately, so an exception for one provider counts only
        // that provider as disabled.
        try {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return gps_enabled || network_enabled;
    }
}
