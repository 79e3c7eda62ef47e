/*
 * Walks one geofence event through the app's whole path. Registering fences on connect creates the
 * broadcast PendingIntent, and the test fires it with the extras Play services adds.
 * StartJobIntentServiceReceiver then enqueues GeofenceActionJobIntentService. The test runs the
 * service's work on the delivered intent and expects the border notice as notification 501. The
 * fence and location travel in the same serialized form Play services uses, so the service's own
 * decoding is exercised.
 */
package eu.selveza.elmerio.ro.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;

import eu.selveza.elmerio.ro.receiver.StartJobIntentServiceReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A geofence event near the Hungarian border, handed in as Google Play services would. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceActionJobIntentServiceTest {

    @Test
    public void dwellNearTheBorderShowsTheBorderNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Play services connects: the app registers its fences with its PendingIntent
        new GeofenceTransitions(app).onConnected(null);
        // FLAG_NO_CREATE only looks up an existing PendingIntent, so a non-null result shows that
        // registration created one for this receiver intent with request code 0. FLAG_MUTABLE
        // matches an intent whose extras a sender may fill in.
        PendingIntent registered = PendingIntent.getBroadcast(app, 0,
                StartJobIntentServiceReceiver.getIntent(app, GeofenceActionJobIntentService.JOB_ID),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        assertNotNull("no PendingIntent Play services can fill in", registered);

        // Play services sends it with the event: a dwell in "Granita Nadlac 1", 100 m high
        Parcel parcel = Parcel.obtain();
        ((Parcelable) new Geofence.Builder().setRequestId("Granita Nadlac 1")
                .setCircularRegion(46.167401, 20.733894, 5000).setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build()).writeToParcel(parcel, 0);
        // Each triggering fence travels as the marshalled bytes of its Parcel, gathered in an
        // ArrayList<byte[]>.
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        // The location lies about 0.8 km south and 0.5 km east of the fence centre, roughly 1 km
        // away, well inside its 5000 m radius.
        Location location = new Location("fused");
        location.setLatitude(46.16);
        location.setLongitude(20.74);
        location.setAltitude(100);
        // send() fills these extras into the registered intent. The transition reported is a
        // dwell, even though the fence itself lists only enter and exit.
        registered.send(app, 0, new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_DWELL)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location));
        shadowOf(Looper.getMainLooper()).idle();

        // the receiver queued the job; the system runs it with the intent the receiver got
        JobScheduler jobScheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Robolectric queues the job without running it, so here only its target service is
        // checked.
        assertEquals(GeofenceActionJobIntentService.class.getName(),
                jobScheduler.getPendingJob(GeofenceActionJobIntentService.JOB_ID).getService().getClassName());
        // The last broadcast is the intent the receiver got, with its extras filled in. The
        // service's work is run directly on it, standing in for the job run the system would
        // perform.
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Robolectric.buildService(GeofenceActionJobIntentService.class).create().get()
                .onHandleWork(broadcasts.get(broadcasts.size() - 1));

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(501);
        assertNotNull(notification);
        assertEquals("Border ahead", notification.extras.getString(Notification.EXTRA_TITLE));
    }
}
