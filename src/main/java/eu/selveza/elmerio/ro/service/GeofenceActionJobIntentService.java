/*
 * Handles a geofencing event delivered as queued work. It decodes the event and logs errors. Any
 * transition other than enter or dwell is dropped. For the rest, it gathers the request IDs of the
 * triggering geofences and passes them to onGeofenceTriggered. That method may show a border or
 * Mamaia notification, and for border hits it also updates analytics user properties. Shown
 * notifications are gated by PrefsManager checks given the current time, and by the altitude of
 * the triggering location.
 */
package eu.selveza.elmerio.ro.service;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.UserPropertyKey;
import eu.selveza.elmerio.ro.manager.AnalyticsManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.util.Util;

public class GeofenceActionJobIntentService extends JobIntentService {

	/**
	 * GeofenceTransitions passes this id to StartJobIntentServiceReceiver.getIntent when it builds
	 * the PendingIntent that Play services fires.
	 */
	static final int JOB_ID = 1001;
	private static final String TAG = GeofenceActionJobIntentService.class.getSimpleName();

	SharedPreferences prefs;

	@Override
	protected void onHandleWork(@NonNull Intent intent) {

		Log.d(TAG, "entered geofence receiver");


		GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
		// A null event means the intent carries no geofencing data, so there is nothing to handle.
		if (geofencingEvent == null) {
			return;
		}

		if (geofencingEvent.hasError()) {
			Log.e(TAG, "An error occurred while receiving the geofencing event: " + geofencingEvent.getErrorCode());
		}
		else {
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Runs before onGeofenceTriggered reads any notification strings from resources.
			ELMERIOApp.updateResourcesLanguage(getApplicationContext());

			int geofenceTransition = geofencingEvent.getGeofenceTransition();
			// GeofenceTransitions registers enter and exit, so exit events reach this point and
			// are silently ignored.
			if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER || geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
				String[] geofenceIds = new String[geofencingEvent.getTriggeringGeofences().size()];

				for (int index = 0; index < geofencingEvent.getTriggeringGeofences().size(); index++) {
					geofenceIds[index] = geofencingEvent.getTriggeringGeofences().get(index).getRequestId();
					Log.d(TAG, "geofenceIds[index] = " + geofenceIds[index]);
				}

				onGeofenceTriggered(geofencingEvent, geofenceIds);
			}
		}
	}

	protected void onGeofenceTriggered(GeofencingEvent geofencingEvent, String[] geofenceIds) {
		PrefsManager pm = new PrefsManager();

		// Stays 0 when there is no triggering location, which still passes the altitude < 500
		// checks below.
		double altitude = 0;
		if (geofencingEvent != null && geofencingEvent.getTriggeringLocation() != null) {
			altitude = geofencingEvent.getTriggeringLocation().getAltitude();
		}

		for (String geofenceId : geofenceIds) {
			// The match is by substring, so "Granita Cenad" takes this branch. IDs such as
			// "Trecere Ungaria - Austria" contain neither "Granita" nor "Mamaia", so they do
			// nothing.
			if (geofenceId.contains("Granita")) {
				// The triggered count rises for every matching border geofence, even when the
				// notification is then withheld. The displayed count below rises only when a
				// notification is shown.
				pm.incrementGeofenceHuTriggeredCount(getApplicationContext());
				AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.hu_geofence_triggered.name(),
						String.valueOf(pm.getGeofenceHuTriggeredCount(getApplicationContext())));

				if (pm.shouldShowBorderNotification(getApplicationContext(), System.currentTimeMillis())) {
					// getAltitude is in metres, so a fix reported at 500 m or higher shows no
					// notification.
					if (altitude < 500) {
						Util.showNotification(getApplicationContext(), getResources().getString(R.string.titlu_notificare_granita), getResources().getString(R.string.mesaj_notificare_granita), System.currentTimeMillis(), 501);
						// Records when the notification was shown. shouldShowBorderNotification
						// above is checked against the current time on each event.
						pm.saveTimeOfBorderNotificationShowing(getApplicationContext(), System.currentTimeMillis());

						pm.incrementGeofenceHuDisplayedCount(getApplicationContext());
						AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.geo_ro_hu_cnt.name(),
								String.valueOf(pm.getGeofenceHuDisplayedCount(getApplicationContext())));
					}
				}

			}

			else if (geofenceId.contains("Mamaia")) {
				// Mamaia hits use their own show check and saved time, separate from the border
				// ones, and update no analytics.
				if (pm.shouldShowMamaiaNotification(getApplicationContext(), System.currentTimeMillis())) {
					if (altitude < 500) {
						Util.showNotification(getApplicationContext(), getString(R.string.titlu_notificare_mamaia), getString(R.string.mesaj_notificare_mamaia), System.currentTimeMillis(), 501);
						pm.saveTimeOfMamaiaNotificationShowing(getApplicationContext(), System.currentTimeMillis());
					}
				}
			}
		}
	}

}
