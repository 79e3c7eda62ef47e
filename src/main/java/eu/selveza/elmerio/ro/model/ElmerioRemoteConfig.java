/*
 * Holds feature switches read from a remote JSON configuration: a splash-rotation flag, a
 * rating-request flag, seven tab visibility flags and a web view user agent string. The
 * constructor sets every flag to true and the user agent to an empty string. load then overwrites
 * only the flags whose keys appear in the chosen section, so an absent key keeps whatever value
 * the object already had. Callers read the result through the plain getters after load returns.
 */
package eu.selveza.elmerio.ro.model;

import android.util.Log;

import eu.selveza.elmerio.ro.manager.LoggingManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ElmerioRemoteConfig {

    private boolean splashRotateScreens;
    private boolean requestRating;
    private boolean parkingRO;
    private boolean parkingHU;
    private boolean vignetteRO;
    private boolean vignetteHU;
    private boolean fineRO;
    private boolean tollsRO;
    private boolean rcaRO;
    private String webViewUserAgent;

    public ElmerioRemoteConfig() {
        splashRotateScreens = true;
        requestRating = true;
        parkingRO = true;
        parkingHU = true;
        vignetteRO = true;
        vignetteHU = true;
        fineRO = true;
        tollsRO = true;
        rcaRO = true;
        webViewUserAgent = "";
    }

    /**
     * Picks one section and then sets flags from it. It uses the "production" object when
     * isProduction is true and that key exists, otherwise the "stage" object if present, otherwise
     * the root object itself; for example, with isProduction true and only a "stage" key, the
     * stage section is used. A flag becomes true only when its value is the string "1", and any
     * other string makes it false. If the outer JSON fails to parse, the JSONException is printed
     * and no field changes; a failure partway through keeps the assignments already made.
     */
    public void load(String configJson, Boolean isProduction) {

        try {
            JSONObject json = new JSONObject(configJson);
            JSONObject setupJson;

            if (isProduction && json.has("production")) {
                setupJson = json.getJSONObject("production");
            } else {
                if (json.has("stage")) {
                    setupJson = json.getJSONObject("stage");
                } else {
                    setupJson = json;
                }
            }

            if (setupJson.has("android_random_splashscreen")) {
                splashRotateScreens = setupJson.getString("android_random_splashscreen").equals("1");
            }

            if (setupJson.has("android_request_rating5stars")) {
                requestRating = setupJson.getString("android_request_rating5stars").equals("1");
            }

            if (setupJson.has("android_visible_tabs")) {
                // The tabs value is itself a JSON string, so it is parsed a second time into an
                // array. Each element is an object that may carry any subset of the tab keys, and
                // a later element overrides an earlier one for the same key.
                JSONArray arr = new JSONArray(setupJson.getString("android_visible_tabs"));
                Log.d("REMOTE_CONFIG_ARRAY", arr.toString());

                for (int i = 0; i < arr.length(); i++) {
                    // Each element has its own try, so a malformed element is logged and skipped
                    // while the remaining elements are still applied.
                    try {
                        JSONObject object = arr.getJSONObject(i);

                        if (object.has("PARKING_RO")) {
                            parkingRO = object.getString("PARKING_RO").equals("1");
                        }
                        if (object.has("PARKING_HU")) {
                            parkingHU = object.getString("PARKING_HU").equals("1");
                        }
                        if (object.has("VIGNETTE_RO")) {
                            vignetteRO = object.getString("VIGNETTE_RO").equals("1");
                        }
                        if (object.has("VIGNETTE_HU")) {
                            vignetteHU = object.getString("VIGNETTE_HU").equals("1");
                        }
                        if (object.has("FINE_RO")) {
                            fineRO = object.getString("FINE_RO").equals("1");
                        }
                        if (object.has("TOLLS_RO")) {
                            tollsRO = object.getString("TOLLS_RO").equals("1");
                        }
                        // The "RCA" key has no country suffix but sets rcaRO.
                        if (object.has("RCA")) {
                            rcaRO = object.getString("RCA").equals("1");
                        }
                    } catch (Exception e) {
                        Log.d("json_parse", "config Json parse failed");
                        LoggingManager.getInstance().log("ELMERIOApp","visible tabs JSON parse failed");
                        LoggingManager.getInstance().log("[REMOTE_CONFIG] visible tabs JSON parse failed");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public boolean rotateSplashScreens() {
        return splashRotateScreens;
    }

    public boolean getRequestRating() {
        return requestRating;
    }

    public boolean isParkingRO() {
        return parkingRO;
    }
    public boolean isParkingHU() {
        return parkingHU;
    }
    public boolean isVignetteRO() {
        return vignetteRO;
    }
    public boolean isVignetteHU() {
        return vignetteHU;
    }
    public boolean isFineRO() {
        return fineRO;
    }

    public boolean isTollsRO() { return tollsRO; }

    public boolean isRcaRO() {
        return rcaRO;
    }

    public String getWebViewUserAgent() { return webViewUserAgent; }
}
