/*
 * Holds the city list for fines in a lazily created singleton, filled from the backend and
 * searched by name or GPS position. refresh fetches the list through RestManager asynchronously
 * and passes it to updateCityList, which prepares each city's fines. Until that callback has run,
 * getCityList returns null and the lookups find nothing. A progress dialog passed to refresh is
 * dismissed once the request answers or fails.
 */
package eu.selveza.elmerio.ro.repository;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import eu.selveza.elmerio.ro.helper.NetworkHelper;
import eu.selveza.elmerio.ro.interfaces.FineCityListener;
import eu.selveza.elmerio.ro.model.room.FineCity;
import eu.selveza.elmerio.ro.rest.RestManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FineCityRepository {

    private static final String TAG = "FineCityRepository";
    private static FineCityRepository instance;

    private List<FineCity> fineCityList;

    private FineCityRepository() { }

    public static FineCityRepository getInstance() {
        if (instance == null) {
            instance = new FineCityRepository();
        }

        return instance;
    }

    /**
     * refreshes the city list with the one found on the backend
     */
    public static void refresh(final Context context, final ProgressDialog progressDialog) {
        // Without a network no request is made, and a given progress dialog is left as it is.
        if (!NetworkHelper.isNetworkAvailable(context)) {
            Log.i(TAG, "internet connection not available");
            return;
        }

        RestManager restManager = new RestManager(context);

        restManager.getFineCities(new Callback<List<FineCity>>() {
            @Override
            public void onResponse(Call<List<FineCity>> call, Response<List<FineCity>> response) {
                if (response.isSuccessful()) {
                    List<FineCity> fineCities = response.body();

                    // The body may be null; updateCityList then stores null and skips the fines
                    // setup.
                    FineCityRepository.getInstance().updateCityList(fineCities);

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    Log.e(TAG, "Could not get the FineCities from the backend. Response unsuccessful");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<FineCity>> call, Throwable t) {
                Log.e(TAG, "Could not get the FineCities from the backend: " + t.getMessage());

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * updates the city list and sets the fines of each city
     * @param cities
     */
    public void updateCityList(List<FineCity> cities) {
        // The list is replaced, not merged, and setFines runs on each city before any lookup can
        // see it.
        fineCityList = cities;

        if (fineCityList != null) {
            for (FineCity city : fineCityList) {
                city.setFines();
            }
        }
    }

    public List<FineCity> getCityList() {
        return fineCityList;
    }

    /**
     * Linear, case-sensitive search that returns the first exact name match, or null if none
     * matches or the list is not loaded.
     */
    public FineCity getCity(String name) {
        FineCity city = null;

        if (fineCityList != null) {
            for (int i = 0; i < fineCityList.size(); i++) {
                if (fineCityList.get(i).getName().equals(name)) {
                    city = fineCityList.get(i);
                    break;
                }
            }
        }

        return city;
    }

    /**
     * The listener is called synchronously on the calling thread, with null when no position is
     * given.
     */
    public void getFineCityByCoord(final Location gpsLocation, final FineCityListener listener) {
        if (gpsLocation != null) {
            listener.onSearchCompleted(getAvailableFineCity(gpsLocation, fineCityList));
        } else {
            listener.onSearchCompleted(null);
        }
    }

    /**
     * Returns the nearest city closer than 10000 meters, or null
     */
    private FineCity getAvailableFineCity(Location gpsLocation, List<FineCity> cities) {
        FineCity selectedCity = null;
        // Distances are in meters. Only cities strictly closer than 10000 qualify, and each nearer
        // city lowers the bound. For example, cities at 12000 m, 7000 m and 3000 m give the 3000 m
        // one. With equal distances the earlier city is kept, since the comparison is strict.
        float minDiff = 10000;
        // One Location is reused for every city; its coordinates are overwritten before each
        // distanceTo call.
        Location loc = new Location("");

        if (cities != null) {
            for (FineCity city : cities) {
                loc.setLatitude(city.getLatitude());
                loc.setLongitude(city.getLongitude());
                float diff = gpsLocation.distanceTo(loc);

                if (diff < minDiff) {
                    minDiff = diff;
                    selectedCity = city;
                }
            }
        }

        return selectedCity;
    }
}
