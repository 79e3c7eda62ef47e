/*
 * Loads Romanian parking cities from parcare.xml and answers lookups by position, index, name and
 * beep flag. refresh parses the copy in the app's files directory, or the bundled asset when that
 * copy is missing or unparsable. setFromCompleteList then splits the result by city type into an
 * auto/moto list and a heavy-traffic list. The lists are static, so all instances share them, and
 * the getters first call the check methods, which reparse when a list is null or empty.
 */
package eu.selveza.elmerio.ro.repository;

import android.content.Context;
import android.content.res.AssetManager;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import eu.selveza.elmerio.ro.helper.SAXXMLParser;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.model.City;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RoCityRepository {

    private static final String TAG = "RoCityRepository";
    /**
     * Shared by all instances. Once created, it is cleared and refilled in place by
     * setFromCompleteList, so references returned earlier see the new contents.
     */
    private static List<City> roCityList;
    private static List<City> heavyTrafficList;
    private static List<City> completeCityList;

    private Context context;
    private File filesDir;
    private AssetManager assetManager;

    public RoCityRepository(Context context) {
        this.context = context;
        // Points to the downloaded parcare.xml in the internal files directory; refresh prefers it
        // over the asset copy.
        filesDir = new File(context.getFilesDir() + "/" + "parcare.xml");
        assetManager = context.getAssets();
    }

    /**
     * Returns the nearest city closer than 10001 meters from the current gps position, or null
     *
     * @param gpsLocation
     * @return city
     */
    public City getCurrentCityPosition(Location gpsLocation) {
        checkROCityList();

        City selectedCity = null;
        // -1 marks that no city has been chosen yet, since real distances are never negative. Only
        // cities within 10001 meters qualify: cities at 12000 m and 8000 m give the 8000 m one,
        // while a single city at 12000 m gives null.
        float minDiff = -1;

        if (roCityList != null && gpsLocation != null) {
            for (City city : roCityList) {
                if (city.getLocation() != null) {
                    float diff = city.getLocation().distanceTo(gpsLocation);
                    if (diff < 10001 && (diff < minDiff || minDiff == -1)) {
                        minDiff = diff;
                        selectedCity = city;
                    }
                } else {
                    // Cities without a location are skipped and logged as JSON.
                    LoggingManager.getInstance().log("[RoCityRepository] Missing location: " + new Gson().toJson(city));
                }
            }
        }

        return selectedCity;
    }

    /**
     * Returns the one city from the pre-downloaded list that is nearest from current gps position
     *
     * @param gpsLocation
     * @return city
     */
    public City getAutoCurrentCityPosition(Location gpsLocation) {
        // Unlike checkROCityList, only a null list triggers a reparse here; an empty list is
        // searched as is and gives null.
        if (roCityList == null) {
            LoggingManager.getInstance().log(TAG, "Ro city list is null. Parsing again parcare.xml");
            refresh();
        }
        City selectedCity = null;

        // Same nearest-city search as getCurrentCityPosition but with no distance limit, so any
        // loaded city with a location can be returned when a position is given.
        float minDiff = -1;
        if (roCityList != null && gpsLocation != null) {
            for (City city : roCityList) {
                if (city.getLocation() != null) {
                    float diff = city.getLocation().distanceTo(gpsLocation);
                    if (diff < minDiff || minDiff == -1) {
                        minDiff = diff;
                        selectedCity = city;
                    }
                } else {
                    LoggingManager.getInstance().log("[RoCityRepository] Missing location: " + new Gson().toJson(city));
                }
            }
        }

        return selectedCity;
    }

    /**
     * Refreshes pre-downloaded List with parking zones parsed from parcare.xml file
     */
    public void refresh() {
        try {
            if (filesDir.exists()) {
                // SAXXMLParser.parse signals an unparsable file with null. The user is then warned
                // and the bundled asset is parsed instead.
                completeCityList = SAXXMLParser.parse(new FileInputStream(filesDir));
                if (completeCityList == null) {
                    Toast.makeText(context, "fisierul parcare.xml este corupt", Toast.LENGTH_LONG).show();
                    LoggingManager.getInstance().log(TAG, "parcare.xml file is not parsable. Reading the one from assets");

                    InputStream inputStream = assetManager.open("parcare.xml");
                    completeCityList = SAXXMLParser.parse(inputStream);
                }

                // If the asset parse also gives null, both lists end up empty.
                setFromCompleteList();
            } else {
                Log.e(TAG, "The file does not exists. Reading the one from assets");
                InputStream inputStream = assetManager.open("parcare.xml");
                completeCityList = SAXXMLParser.parse(inputStream);
                setFromCompleteList();
            }
        } catch (IOException e) {
            Toast.makeText(context, "fisierul parcare.xml este corupt", Toast.LENGTH_LONG).show();
            LoggingManager.getInstance().log(TAG, "error reading parcare.xml: " + e.getMessage());
        }
    }

    /**
     * Sets all lists: auto, moto, heavy traffic
     */
    private void setFromCompleteList() {
        if (roCityList != null) {
            roCityList.clear();
        } else {
            roCityList = new ArrayList<>();
        }

        if (heavyTrafficList != null) {
            heavyTrafficList.clear();
        } else {
            heavyTrafficList = new ArrayList<>();
        }

        if (completeCityList != null) {
            for (City elem : completeCityList) {
                // Type 0 goes to the auto/moto list and type 1 to the heavy-traffic list; any
                // other type is dropped.
                if (elem.getCityType() == 0) {
                    roCityList.add(elem); // auto + moto
                } else if (elem.getCityType() == 1) {
                    heavyTrafficList.add(elem); // heavy traffic
                }
            }
        }
    }

    /**
     * Every time getCityList is called, check if the roCityList is not null
     */
    public void checkROCityList() {
        if (roCityList == null) {
            Log.e(TAG, "Ro city list is null. Parsing again parcare.xml");
            refresh();
        }

        // A refresh that yields no type-0 cities triggers a second parse right away, and the check
        // repeats on every getter call.
        if (roCityList != null && roCityList.size() == 0) {
            Log.e(TAG, "Ro city list has 0 elements. Parsing again parcare.xml");
            refresh();
        }
    }

    /**
     * Every time the heavy traffic list is called, checks if it's not null
     */
    public void checkHeavyTrafficList() {
        // check if null
        if (heavyTrafficList == null) {
            Log.e(TAG, "Heavy traffic city list is null. Parsing again parcare.xml");
            refresh();
        }

        // check if 0
        if (heavyTrafficList != null && heavyTrafficList.size() == 0) {
            Log.e(TAG, "Heavy traffic city list has 0 elements. Parsing again parcare.xml");
            refresh();
        }
    }

    /**
     * Returns the heavy traffic city list
     *
     * @return
     */
    public List<City> getHeavyTrafficList() {
        checkHeavyTrafficList();

        return heavyTrafficList;
    }

    public List<City> getCityList() {
        checkROCityList();

        return roCityList;
    }

    /**
     * Throws when the position is outside the list, or when the list is still null after a failed
     * read.
     */
    public City getCityBy(int position) {
        checkROCityList();

        City city = roCityList.get(position);
        return city;
    }

    /**
     * The name match ignores case, and the first match wins.
     */
    public City getCityBy(String cityName) {
        checkROCityList();

        for (City city : roCityList) {
            if (city.getName().equalsIgnoreCase(cityName)) {
                return city;
            }
        }

        return null;
    }

    /**
     * Returns a new list on each call, holding only the cities whose beep flag is 1.
     */
    public List<City> getBeepCityList() {
        List<City> beepedCities = new ArrayList<>();
        checkROCityList();

        for (City city : roCityList) {
            if (city.getBeep() == 1) {
                beepedCities.add(city);
            }
        }

        return beepedCities;
    }
}
