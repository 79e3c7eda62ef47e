/*
 * Wraps Android runtime-permission checks and requests in static helpers shared by fragments and
 * activities. The has methods ask ContextCompat whether each permission is granted and combine
 * related ones. The request methods open the system dialog. Its answer reaches the caller's
 * onRequestPermissionsResult with the code used here: 0 for phone state, 4 for location, 5 for
 * notifications, or a caller-supplied code for the phone group. Exact-alarm and notification
 * handling first checks the running API level.
 */
package eu.selveza.elmerio.ro.manager;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import eu.selveza.elmerio.ro.ui.fragments.PreferencesFragment;

public class PermissionManager {
	public static final String TAG = "PermissionManager";

	/**
	 * Check if group Phone is granted
	 *
	 * @param ctx Application context
	 * @return true if the group is granted. False otherwise.
	 */
	public static boolean hasPhoneGroupPermission(Context ctx) {
		int callPermission = ContextCompat.checkSelfPermission(ctx, Manifest.permission.CALL_PHONE);
		int phonePermission = ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE);
		// Both permissions must be granted; a grant of only one of the two returns false.
		return callPermission == PackageManager.PERMISSION_GRANTED && phonePermission == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasReadPhoneStatePermission(Context ctx) {
		return ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}


	/**
	 * Check if group Location is granted
	 *
	 * @param ctx Application context
	 * @return true if the group is granted. False otherwise.
	 */
	public static boolean hasLocationGroupPermission(Context ctx) {
		// Fine and coarse must both be granted, so holding only coarse location counts as not
		// granted.
		return hasFineLocationPermission(ctx) && hasCoarseLocationPermission(ctx);
	}

	public static boolean hasFineLocationPermission(Context ctx) {
		return ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean hasCoarseLocationPermission(Context ctx) {
		return ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Request Phone permission if not granted.
	 *
	 * @param requestCode Specific num of permission request on Fragments. It will be compare in onRequestPermissions callback
	 */
	public static void requestPhoneGroupPermission(Fragment frag, int requestCode) {
		// Asks for both phone permissions in one dialog; the result reaches the fragment's
		// onRequestPermissionsResult carrying requestCode.
		frag.requestPermissions(new String[]{
				Manifest.permission.CALL_PHONE,
				Manifest.permission.READ_PHONE_STATE
		}, requestCode);
	}

	public static void requestReadPhoneStatePermission(PreferencesFragment frag) {
		// Uses request code 0, the same code as requestPhoneStatePermission(Activity), but sends
		// the request without first checking the grant.
		frag.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
	}

	/**
	 * Request Location permission if not granted.
	 */
	public static void requestLocationGroupPermission(Fragment frag) {
		Log.d(TAG, "requestPermission() with requestCode: 4");
		LoggingManager.getInstance().log("[PermissionManager] requestPermission() with requestCode: 4");
		// The fragment's result handler must match code 4 to recognise this location request.
		frag.requestPermissions(new String[]{
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION
		}, 4);
	}

	public static void requestLocationGroupPermission(Activity activity) {
		Log.d(TAG, "requestPermission() with requestCode: 4");
		LoggingManager.getInstance().log("[PermissionManager] requestPermission() with requestCode: 4");
		// Same permissions and code 4 as the Fragment overload, but the result goes to the
		// activity's callback.
		ActivityCompat.requestPermissions(activity, new String[]{
				Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION
		}, 4);
	}

	public static boolean hasExactAlarmPermission(Context ctx) {
		// Exact alarms are a revocable setting only from API 31 (S); below that the method returns
		// true without asking AlarmManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			return ((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms();
		}
		return true;
	}

	public static void requestNotificationPermission(Activity activity) {
		try {
			// Greater than S_V2 means API 33 and up, the first level where POST_NOTIFICATIONS is a
			// runtime permission; on older devices nothing is requested.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
				if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
					Log.d(TAG, "requestPermission() with requestCode: 5");
					LoggingManager.getInstance().log("[PermissionManager] requestPermission() with requestCode: 5");
					ActivityCompat.requestPermissions(activity, new String[]{
							Manifest.permission.POST_NOTIFICATIONS
					}, 5);
				}
			}
		} catch (Exception ex) {
			// Any failure is only logged, so callers never receive an exception from this request.
			Log.d(TAG, "requestPermission() with requestCode: 5. Exception: " + ex);
		}
	}

	public static void requestPhoneStatePermission(Activity activity) {
		try {
			// The request is sent only when the permission is not yet granted.
			if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				Log.d(TAG, "requestPermission() with requestCode: 0");
				LoggingManager.getInstance().log("[PermissionManager] requestPermission() with requestCode: 0");
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
			}
		} catch (Exception ex) {
			Log.d(TAG, "requestPermission() with requestCode: 0. Exception: " + ex);
		}
	}
}
