/*
 * Base class for parking fragments that turns a GPS fix into a parking zone or a set of map lots
 * for the selected city and payment method. Two entry points share the same flow: check location
 * permission, check that location is enabled, show a progress dialog, then request a location.
 * autoDetectZoneFor passes the fix to autoSelectZone, which reports one zone or null through
 * onZoneUpdate. detectZoneForMaps passes it to showZoneMap, which reports parking lots through
 * onMapUpdate. Subclasses override both hooks and must set selectedCity before either entry point
 * runs, because the city is dereferenced without a check.
 */
package eu.selveza.elmerio.ro.ui.fragments.parking.ro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.manager.MapParser;
import eu.selveza.elmerio.ro.manager.PermissionManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.model.City;
import eu.selveza.elmerio.ro.model.MapCoordinates;
import eu.selveza.elmerio.ro.model.MapProximityZones;
import eu.selveza.elmerio.ro.model.MapZone;
import eu.selveza.elmerio.ro.model.TwoParkLot;
import eu.selveza.elmerio.ro.model.Zone;
import eu.selveza.elmerio.ro.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseParkingFragment extends Fragment {

    public static final String TAG = BaseParkingFragment.class.getSimpleName();
    public static double distanceToPolygon = 50;
    /**
     * Last fix delivered by a location request; it is set before the null check, so it can hold
     * null after a failed request.
     */
    protected Location gpsLocation;
    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment is detached.
     */
    protected Context parentCtx;
    /**
     * The single progress dialog shared by both detection flows; showProgress and dismissProgress
     * both act on whatever instance this field holds.
     */
    protected ProgressDialog pDialog;
    /**
     * Read by the detection methods and by onSelectedCity without a null check; subclasses are
     * expected to assign it.
     */
    protected City selectedCity;
    /**
     * Map key of the zone chosen by autoSelectZone; it changes only when exactly one inside or
     * proximity zone matches.
     */
    protected int indexSelectedZone;

    /**
     * The timeout is in milliseconds; the callers here pass 60000, which is one minute.
     */
    protected void showProgress(Activity activity, String message, int timeout) {
        // Closes any earlier dialog first, so showing a new one never stacks dialogs.
        dismissProgress();
        pDialog = new ProgressDialog(activity, R.style.ProgressAndAlertDialog);
        pDialog.setMessage(message);
        pDialog.setCancelable(false);
        pDialog.show();
        // closes the progress dialog automatically once the timeout has passed
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
            }
        }.sendMessageDelayed(new Message(), timeout);
    }

    protected void dismissProgress() {
        // Skips the dismissal if the fragment is no longer attached when the delayed dismissal
        // fires.
        Activity activity = getActivity();
        // The isShowing check turns repeated calls, such as the timeout firing after a normal
        // dismissal, into no-ops.
        if (pDialog != null && pDialog.isShowing() && activity != null && !activity.isFinishing()) {
            pDialog.dismiss();
        }
    }

    /**
     * When permission is missing, this method only requests it and returns; nothing retries the
     * detection from here once permission is granted.
     */
    protected void detectZoneForMaps(PaymentMethod paymentMethod) {
        Activity activity = getActivity();

        if (activity != null) {
            if (PermissionManager.hasLocationGroupPermission(activity)) {
                if (GPSLocationManager.isLocationEnabled(activity)) {
                    // The dialog lasts up to one minute unless showZoneMap or the null-location
                    // branch closes it sooner.
                    showProgress(activity, getString(R.string.zone_search_progress), 60000);
                    GPSLocationManager.getInstance().requestLocation(gpsLocation -> {
                        Log.d(TAG, "on requested gps location changed: " + gpsLocation);
                        this.gpsLocation = gpsLocation;

                        if (gpsLocation != null) {
                            showZoneMap(gpsLocation, paymentMethod);
                        } else {
                            dismissProgress();
                            showUndetectedLocationToast();
                        }
                    }, activity);
                } else {
                    // Location services are off: Enable opens the system location settings without
                    // retrying detection, and Cancel only shows the location toast.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder);
                    alertDialogBuilder.setTitle(activity.getString(R.string.label_title_location_disabled));
                    alertDialogBuilder.setMessage(activity.getString(R.string.map_location_disabled))
                            .setCancelable(false)
                            .setPositiveButton(activity.getString(R.string.label_enable),
                                    (dialog, id) -> startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                            .setNegativeButton(activity.getString(R.string.label_cancel),
                                    (dialog, id) -> showUndetectedLocationToast());
                    alertDialogBuilder.show();
                }
            } else {
                PermissionManager.requestLocationGroupPermission(activity);
            }
        } else {
            showUndetectedLocationToast();
        }
    }

    /**
     * Every outcome that ends detection reports through onZoneUpdate, using null on failure. The
     * exceptions are the permission request and the Enable button, which report nothing.
     */
    protected void autoDetectZoneFor(PaymentMethod paymentMethod) {
        Activity activity = getActivity();

        if (activity != null) {
            if (PermissionManager.hasLocationGroupPermission(activity)) {
                if (GPSLocationManager.isLocationEnabled(activity)) {
                    showProgress(activity, getString(R.string.zone_search_progress), 60000);
                    GPSLocationManager.getInstance().requestLocation(gpsLocation -> {
                        Log.d(TAG, "on requested gps location changed: " + gpsLocation);
                        this.gpsLocation = gpsLocation;

                        if (gpsLocation != null) {
                            autoSelectZone(gpsLocation, paymentMethod);
                        } else {
                            dismissProgress();
                            showUndetectedZoneToast();
                            // Clears any previously shown zone so the subclass does not keep a
                            // stale selection after a failed fix.
                            onZoneUpdate(null);
                        }
                    }, activity);
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder);
                    alertDialogBuilder.setTitle(activity.getString(R.string.label_title_location_disabled));
                    alertDialogBuilder.setMessage(activity.getString(R.string.label_message_location_disabled))
                            .setCancelable(false)
                            .setPositiveButton(activity.getString(R.string.label_enable),
                                    (dialog, id) -> startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                            .setNegativeButton(activity.getString(R.string.label_cancel),
                                    (dialog, id) -> {
                                        showUndetectedZoneToast();
                                        onZoneUpdate(null);
                                    });
                    alertDialogBuilder.show();
                }
            } else {
                PermissionManager.requestLocationGroupPermission(activity);
            }
        } else {
            showUndetectedZoneToast();
            onZoneUpdate(null);
        }
    }

    /**
     * Zones the location lies inside take priority over nearby ones. For example, inside empty and
     * proximity {3: z} selects key 3 and reports z, while inside {1: a, 4: b} shows the
     * multiple-zone dialog and reports null. With no activity, both maps stay empty and the method
     * falls through to the not-detected toast.
     */
    private void autoSelectZone(Location gpsLocation, PaymentMethod paymentMethod) {
        HashMap<Integer, Zone> insideZoneList = new HashMap<>();
        HashMap<Integer, Zone> proximityZoneList = new HashMap<>();
        FragmentActivity activity = getActivity();

        if (activity != null) {
            MapCoordinates currentLocation = new MapCoordinates(gpsLocation.getLatitude(), gpsLocation.getLongitude());

            MapProximityZones mapProximityOrInsideZonesForSelectedCityAndPaymentMethod = MapParser.getMapProximityOrInsideZonesForSelectedCityAndPaymentMethod(activity,
                    selectedCity.getZoneListFor(activity, paymentMethod), currentLocation);
            insideZoneList = mapProximityOrInsideZonesForSelectedCityAndPaymentMethod.getInsideZoneList();
            proximityZoneList = mapProximityOrInsideZonesForSelectedCityAndPaymentMethod.getProximityZoneList();
        }

        if (insideZoneList.size() == 1) {
            // The map holds exactly one entry here, so the loop runs once and simply unpacks that
            // key and value.
            insideZoneList.forEach((key, zone) -> {
                indexSelectedZone = key;
                onZoneUpdate(zone);
            });
        } else if (insideZoneList.size() > 1) {
            showMultipleZoneToast();
            onZoneUpdate(null);
        } else if (proximityZoneList.size() == 1) {
            proximityZoneList.forEach((key, zone) -> {
                indexSelectedZone = key;
                onZoneUpdate(zone);
            });
        } else if (proximityZoneList.size() > 1) {
            showMultipleZoneToast();
            onZoneUpdate(null);
        } else {
            showUndetectedZoneToast();
            onZoneUpdate(null);
        }

        // Runs after every branch, so the one-minute timeout only matters if the location callback
        // never arrives.
        dismissProgress();
    }

    private void showZoneMap(Location gpsLocation, PaymentMethod paymentMethod) {
        String str = "Latitude: " + gpsLocation.getLatitude() + ", Longitude: " + gpsLocation.getLongitude();
        Log.d(TAG, "Get zones nearby of str " + str);

        FragmentActivity activity = getActivity();

        if (activity != null) {
            // Converts the city's zones for this payment method into map zones. The same zone list
            // is fetched again below and matched against these map zones to build the lots.
            List<MapZone> nearestZonesForSelectedCityAndPaymentMethod = MapParser.getMapZonesForSelectedCityAndPaymentMethod(activity, selectedCity.getZoneListFor(activity, paymentMethod));
            ArrayList<TwoParkLot> twoParkLots = new ArrayList<>();

            // With no map zones, the toast is shown but onMapUpdate is still called below, with an
            // empty lot list.
            if (!nearestZonesForSelectedCityAndPaymentMethod.isEmpty()) {
                for (Zone mapZone : selectedCity.getZoneListFor(getActivity(), paymentMethod)) {
                    MapParser.addParkingLot(nearestZonesForSelectedCityAndPaymentMethod, twoParkLots, mapZone);
                }

                dismissProgress();
            } else {

                dismissProgress();
                showUndetectedLocationToast();
            }

            // Always receives the fix, even when no lots were found; it is skipped only when the
            // fragment has no activity.
            onMapUpdate(twoParkLots, gpsLocation);
        }
    }

    /**
     * Hook for subclasses; null means no single zone could be chosen.
     */
    protected void onZoneUpdate(Zone zone) {

    }

    /**
     * Hook for subclasses; the list may be empty.
     */
    protected void onMapUpdate(ArrayList<TwoParkLot> twoParkLot, Location location) {

    }

    private void showUndetectedLocationToast() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.map_not_detected), Toast.LENGTH_LONG).show();
        }
    }

    private void showUndetectedZoneToast() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.message_zone_not_detected), Toast.LENGTH_LONG).show();
        }
    }

    private void showMultipleZoneToast() {
        Activity activity = getActivity();

        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder);
            builder.setMessage(getActivity().getString(R.string.zone_detection_proximity));
            builder.setTitle(R.string.label_important);
            builder.setCancelable(false);
            builder.setNegativeButton(activity.getString(R.string.label_cancel),
                    (dialog, which) -> dialog.cancel()
            );
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    protected void onSelectedCity(City city) {
        // A city whose UI message is empty shows no dialog; the alert is built on parentCtx, so it
        // depends on the fragment being attached.
        if (city != null && !city.getUiMessage().equals("")) {
            Util.showOkAlertDialog(parentCtx, getString(R.string.title_info), selectedCity.getUiMessage());
        }
    }

    /**
     * Stores the current location in preferences. Any exception while reading or saving, such as a
     * null fix, makes it store 0.0, 0.0 instead.
     */
    protected void saveOnGPSUpdate() {
        Activity activity = getActivity();
        PrefsManager prefsManager = new PrefsManager();

        if (activity != null) {
            GPSLocationManager.getInstance().getCurrentLocation(activity, gpsLocation -> {
                try {
                    prefsManager.saveLatAndLong(activity, gpsLocation.getLatitude(), gpsLocation.getLongitude());
                } catch (Exception e) {
                    prefsManager.saveLatAndLong(activity, 0.0, 0.0);
                }
            });
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        parentCtx = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        parentCtx = null;
    }
}
