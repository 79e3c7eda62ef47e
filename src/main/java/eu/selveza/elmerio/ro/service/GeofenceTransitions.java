/*
 * Registers a fixed set of circular geofences with Google Play services through a GoogleApiClient.
 * The constructor builds the geofence list and the client. The owner must then call onStart to
 * connect. Once connected, onConnected removes the geofences registered under the same
 * PendingIntent and adds the whole list again. Triggers arrive as broadcasts to
 * StartJobIntentServiceReceiver, tagged with GeofenceActionJobIntentService.JOB_ID. onStop
 * disconnects, and nothing is registered unless the location permission group is held.
 */
package eu.selveza.elmerio.ro.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;

import eu.selveza.elmerio.ro.manager.PermissionManager;
import eu.selveza.elmerio.ro.receiver.StartJobIntentServiceReceiver;

import java.util.ArrayList;
import java.util.List;

public class GeofenceTransitions implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private final static String TAG = GeofenceTransitions.class.getSimpleName();
    /**
     * Filled once by the constructor, and sent in full by every getGeofencingRequest call.
     */
    List<Geofence> geofenceList = new ArrayList<>();

    private final Context context;
    private GoogleApiClient googleApiClient;

    public GeofenceTransitions(Context context) {
        this.context = context;
        buildGeofenceList(geofenceList);
        createGoogleApi(context);
    }

    private void buildGeofenceList(List<Geofence> geofenceList) {
        // Request IDs are the keys GeofenceActionJobIntentService matches by substring ("Mamaia"
        // or "Granita"). Radii are in metres, and integer literals such as 3300 widen to float.
        addGeofence(geofenceList, "Mamaia", 44.251091, 28.624187, 3300);
        addGeofence(geofenceList, "Granita Cenad", 46.146700, 20.480459, 5000.0f);
        addGeofence(geofenceList, "Granita Nadlac 1", 46.167401, 20.733894, 5000.0f);
        addGeofence(geofenceList, "Granita Turnu", 46.261339, 21.108749, 5000);
        addGeofence(geofenceList, "Granita Varsand", 46.627497, 21.335893, 5000);
        addGeofence(geofenceList, "Granita Salonta", 46.766888900, 21.491839100, 5000);
        addGeofence(geofenceList, "Granita Sacuieni", 47.377760600, 21.991955300, 5000);
        addGeofence(geofenceList, "Granita Valea lui Mihai", 47.525343600, 22.029128300, 5000);
        addGeofence(geofenceList, "Granita Urziceni", 47.746505600, 22.391408300, 5000);
        addGeofence(geofenceList, "Granita Petea", 47.852226600, 22.776880300, 5000);
        addGeofence(geofenceList, "Granita Bors", 47.118511600, 21.791192300, 5000);
        addGeofence(geofenceList, "Granita Nadlac 2", 46.214183, 20.762722, 10000.0f);

        //RO --> UNGURIA
        //AUSTRIA
        addGeofence(geofenceList, "Trecere Ungaria - Austria", 47.922494, 17.114229, 10000);
        //SLOVENIA
        addGeofence(geofenceList, "Trecere Ungaria - Slovenia", 46.517760, 16.530141, 10000);
        //SLOVACIA
        addGeofence(geofenceList, "Trecere Ungaria - Slovacia", 48.309439, 20.357843, 5000);
        // These "Trecere" entries match neither handler keyword, so when they trigger no
        // notification is shown.
        addGeofence(geofenceList, "Trecere Ungaria - Slovacia", 48.530456, 21.254059, 5000);
        addGeofence(geofenceList, "Trecere Ungaria - Slovacia", 48.012703, 17.175867, 10000);
        //CROATIA
        addGeofence(geofenceList, "Trecere Ungaria - Croatia", 46.411844, 16.700941, 10000);
        addGeofence(geofenceList, "Trecere Ungaria - Croatia", 45.897794, 18.660163, 5000);
    }

    /**
     * Each geofence never expires and reports enter and exit transitions. The handler acts only on
     * enter and dwell.
     */
    private void addGeofence(List<Geofence> geofenceList, String name, double latitude, double longitude, float radius) {
        Geofence geofence = new Geofence.Builder()
                // Set the request ID of the geofence. This is a string to identify this
                // geofence.
                .setRequestId(name)

                .setCircularRegion(
                        latitude,
                        longitude,
                        radius
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();

        geofenceList.add(geofence);
    }

    private void createGoogleApi(Context context) {

        // Ensures a single client per instance, so the callbacks are registered once.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
    }

    public void onStart() {
        Log.d(TAG, "onStart");
        // Connecting is asynchronous; success arrives at onConnected, failure at
        // onConnectionFailed.
        if (googleApiClient != null && !googleApiClient.isConnected())
            googleApiClient.connect();
    }

    public void onStop() {
        if (googleApiClient != null && googleApiClient.isConnected())
            googleApiClient.disconnect();
    }

    /**
     * Removes the previous geofences and adds them again every time the client connects.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(Bundle connectionHint) {
        // Without the permission group the method only logs a warning, so previously added
        // geofences are left in place.
        if (PermissionManager.hasLocationGroupPermission(context)) {
            try {
                // Removal matches on the same PendingIntent from getGeofencePendingIntent, so each
                // connect replaces the old set rather than adding a duplicate. The removal result
                // is not awaited.
                LocationServices.GeofencingApi.removeGeofences(
                        googleApiClient,
                        getGeofencePendingIntent()
                );

                // Check for permissions
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Reached after the removal call, so without fine location the old geofences
                    // are gone and no new ones are added.
                    return;
                }

                // The result callback only logs. A failed add is not retried until the next
                // connect.
                LocationServices.GeofencingApi.addGeofences(
                        googleApiClient,
                        getGeofencingRequest(),
                        getGeofencePendingIntent()
                ).setResultCallback(new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if (status.isSuccess()) {
                            Log.d(TAG, "addGeofences SUCCES");
                        } else {
                            if (status.hasResolution()) {
                                Log.w(TAG, "geofences added unsuccessful with resolution");
                            } else {
                                Log.w(TAG, "geofences added unsuccessful without resolution");
                            }
                        }
                    }
                });

            } catch (Exception e) {
                // Any exception from the remove or add calls is logged and swallowed, leaving the
                // geofences unregistered.
                Log.e(TAG, "There was an exception with adding/removing geofences: " + e.getMessage());
            }

        } else {
            Log.w(TAG, "No Location Permission found. We need it to add/remove geofences: ");
        }
    }

    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // GeofenceActionJobIntentService treats a dwell transition the same as an enter.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL);
        Log.d(TAG, "geofenceList.size() = " + geofenceList.size());
        builder.addGeofences(geofenceList);
        return builder.build();
    }

    private PendingIntent getGeofencePendingIntent() {
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent each time, which is
        // what lets removeGeofences match the earlier add. It is mutable so that Play services can
        // add the geofencing event to it.
        return PendingIntent.getBroadcast(context, 0, StartJobIntentServiceReceiver.getIntent(context, GeofenceActionJobIntentService.JOB_ID), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "CONNECTION SUSPENDED");
        // Reconnects at once; the resulting onConnected removes and re-adds all geofences again.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Only logged. Geofences stay unregistered until onStart is called and the connection
        // succeeds.
        Log.d(TAG, "CONNECTION FAILED");
    }
}
