/*
 * Keeps a list of Hungarian parking cities in memory, loaded asynchronously from the backend by
 * getHUParking. getHUParking must succeed before the lookup methods return anything other than
 * null. getCityByLocation picks the nearest city, and getCityBy matches a city by name. The shared
 * state is the list field, replaced whole on each successful fetch.
 */
package eu.selveza.elmerio.ro.rest.parking.hu;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import eu.selveza.elmerio.ro.helper.NetworkHelper;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.rest.RestManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HUParkingManager {
    private static final String TAG = HUParkingManager.class.getSimpleName();

    /**
     * Created lazily on the first getInstance call. The constructor is public, so instances made
     * directly keep their own separate city list.
     */
    private static HUParkingManager instance;

    /**
     * Stays null until a successful response with a non-null body is stored, or until
     * setHuParkingCities is called.
     */
    private List<HUParkingCity> huParkingCities = null;

    public static HUParkingManager getInstance() {
        if (instance == null) {
            instance = new HUParkingManager();
        }
        return instance;
    }

    public HUParkingManager() {
    }

    /**
     * Returns the nearest city whose straight-line distance is under 10001 m. For example, with
     * cities 3 km and 8 km away it returns the 3 km one. If none is that close, it falls back to
     * the first city in the list. It returns null only when the list is null or empty, not merely
     * when location is null.
     */
    public HUParkingCity getCityByLocation(Location location) {
        HUParkingCity hUParkingCity = null;
        // -1 marks "no candidate yet", so the first city within range is always accepted.
        float shortestDistance = -1;
        int maxDistanceInMeters = 10000;

        if (location != null && huParkingCities != null) {
            for (HUParkingCity mHRParkingCity : huParkingCities) {
                Location cityLocation = new Location(LocationManager.GPS_PROVIDER);
                cityLocation.setLatitude(mHRParkingCity.getLatitude());
                cityLocation.setLongitude(mHRParkingCity.getLongitude());
                float distance = cityLocation.distanceTo(location);
                if (distance < maxDistanceInMeters + 1) {
                    if (distance < shortestDistance || shortestDistance == -1) {
                        shortestDistance = distance;
                        hUParkingCity = mHRParkingCity;
                    }
                }
            }
        }
        if (hUParkingCity != null) {
            return hUParkingCity;
        } else if (huParkingCities != null && !huParkingCities.isEmpty()) {
            return huParkingCities.get(0);
        }

        return null;
    }

    /**
     * Returns at once, dismissing the dialog, when there is no network. Otherwise the request runs
     * asynchronously and the callback stores the cities and dismisses the dialog.
     */
    public void getHUParking(final Context context, final ProgressDialog progressDialog) {

        if (!NetworkHelper.isNetworkAvailable(context)) {
            Log.i(TAG, "internet connection not available");
            progressDialog.dismiss();
            return;
        }

        RestManager mRestManager = new RestManager(context);
        mRestManager.getHUParkingJson(new Callback<HUParkingJson>() {
            @Override
            public void onResponse(Call<HUParkingJson> call, Response<HUParkingJson> response) {
                if (response.isSuccessful()) {
                    HUParkingJson huParkingJson = response.body();

                    if (huParkingJson != null) {

                        List<HUParkingCity> huParkingCities = huParkingJson.getHuParkingCities();
                        // Replaces the whole list, including with null if the JSON had no "orase"
                        // entry.
                        setHuParkingCities(huParkingCities);
                        progressDialog.dismiss();
                    }
                } else {
                    Log.e(TAG, "Could not get the HUCities from the backend. Response unsuccessful");
                    LoggingManager.getInstance().log("Could not get the HUCities from the backend. Response unsuccessful");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<HUParkingJson> call, Throwable t) {
                Log.e(TAG, "Could not get the HUCities from the backend: " + t.getMessage());
                LoggingManager.getInstance().log("Could not get the HUCities from the backend: " + t.getMessage());
                progressDialog.dismiss();
            }
        });
    }

    public List<HUParkingCity> getHuParkingCities() {
        return huParkingCities;
    }

    public void setHuParkingCities(List<HUParkingCity> huParkingCities) {
        this.huParkingCities = huParkingCities;
    }

    /**
     * Case-insensitive match on the name; returns the first match, or null when nothing matches or
     * the list is not loaded.
     */
    public HUParkingCity getCityBy(String cityName) {
        if (huParkingCities == null) {
            return null;
        }
        for (HUParkingCity huParkingCity : huParkingCities) {
            if (huParkingCity.getName().equalsIgnoreCase(cityName)) {
                return huParkingCity;
            }
        }
        return null;
    }
}
