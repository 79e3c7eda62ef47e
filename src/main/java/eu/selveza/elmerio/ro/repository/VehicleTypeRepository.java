/*
 * Builds two cached vehicle-type lists, one for the RO vignette and one for the Fetesti bridge
 * toll, from bundled JSON assets. Each entry takes its description in the app's current language
 * and its price for the current GSM operator, or the "default" price when the operator is unknown.
 * The lists are static, and the getters build them lazily through refresh, which rebuilds both at
 * once.
 */
package eu.selveza.elmerio.ro.repository;

import android.app.Activity;
import android.util.Log;

import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.GSMOperator;
import eu.selveza.elmerio.ro.model.RoVehicleType;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleTypeRepository {

    private static final String TAG = "VehicleTypeRepository";

    private static List<RoVehicleType> roVignetteVehicleTypes;
    private static List<RoVehicleType> fetestiBridgeVehicleTypes;

    public static void refresh(final Activity activity) {
        String currentLanguage = ELMERIOApp.getCurrentLanguage(activity);
        GSMOperator currentOperator = ELMERIOApp.getCurrentGSMOperator(activity);

        // Both lists are reset to new empty lists before parsing, so a failed parse leaves them
        // empty but non-null and the getters will not retry. Texts and prices reflect the language
        // and operator at refresh time.
        roVignetteVehicleTypes = new ArrayList<>();
        fetestiBridgeVehicleTypes = new ArrayList<>();

        // ro vignette
        readRoVignetteVehicleTypes(activity, currentLanguage, currentOperator);

        // fetesti bridge
        readFetestiBridgeVehicleTypes(activity, currentLanguage, currentOperator);
    }

    private static void readRoVignetteVehicleTypes(Activity activity, String currentLanguage, GSMOperator currentOperator) {
        try {
            JSONArray jsonArray = new JSONArray(loadJSONFromAsset(activity, "vehicle_types_ro_vignette.json"));
            JSONObject jsonObject;
            JSONObject internalCodeObject, priceObject;

            for (int i = 0; i < jsonArray.length(); i++) {
                RoVehicleType vt = new RoVehicleType();
                jsonObject = jsonArray.getJSONObject(i);
                // Each element must have a description object keyed by language, a code string,
                // and a total_without_vat object keyed by operator name or "default". A missing
                // key throws JSONException.
                internalCodeObject = jsonObject.getJSONObject("description");
                vt.setDescription(internalCodeObject.getString(currentLanguage));
                vt.setCode(jsonObject.getString("code"));
                priceObject = jsonObject.getJSONObject("total_without_vat");

                if (currentOperator == GSMOperator.unknown) {
                    vt.setPrice(priceObject.getDouble("default"));
                } else {
                    // The operator's price key is the enum's toString value.
                    vt.setPrice(priceObject.getDouble(currentOperator.toString()));
                }

                roVignetteVehicleTypes.add(vt);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Same parsing as readRoVignetteVehicleTypes, applied to the Fetesti bridge asset and list.
     */
    private static void readFetestiBridgeVehicleTypes(Activity activity, String currentLanguage, GSMOperator currentOperator) {
        try {
            JSONArray jsonArray = new JSONArray(loadJSONFromAsset(activity, "vehicle_types_ro_tolls_fetesti_bridge.json"));
            JSONObject jsonObject;
            JSONObject internalCodeObject, priceObject;

            for (int i = 0; i < jsonArray.length(); i++) {
                RoVehicleType vt = new RoVehicleType();
                jsonObject = jsonArray.getJSONObject(i);

                internalCodeObject = jsonObject.getJSONObject("description");
                vt.setDescription(internalCodeObject.getString(currentLanguage));
                vt.setCode(jsonObject.getString("code"));
                priceObject = jsonObject.getJSONObject("total_without_vat");

                if (currentOperator == GSMOperator.unknown) {
                    vt.setPrice(priceObject.getDouble("default"));
                } else {
                    vt.setPrice(priceObject.getDouble(currentOperator.toString()));
                }

                fetestiBridgeVehicleTypes.add(vt);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Reads the given asset file as a UTF-8 string, or returns null on error
     */
    private static String loadJSONFromAsset(Activity activity, String jsonFileName) {
        String json = null;
        try {

            InputStream is = activity.getAssets().open(jsonFileName);

            // The buffer is sized from available() and filled by a single read call, then decoded
            // as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            Log.e(TAG, ex.getMessage());
            // Both readers pass this null straight to the JSONArray constructor.
            return null;
        }
        return json;

    }

    /**
     * Builds the lists on first use; the refresh also rebuilds the Fetesti bridge list.
     */
    public static List<RoVehicleType> getRoVignetteVehicleTypes(final Activity activity) {
        if (roVignetteVehicleTypes == null) {
            refresh(activity);
        }

        return roVignetteVehicleTypes;
    }

    public static List<RoVehicleType> getFetestiBridgeVehicleTypes(final Activity activity) {
        if (fetestiBridgeVehicleTypes == null) {
            refresh(activity);
        }

        return fetestiBridgeVehicleTypes;
    }
}
