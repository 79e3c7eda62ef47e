/*
 * Top-level Gson model for Bg vignette data, holding a timestamp string, the vehicle categories
 * and the countries. Each category holds its own list of durations, so a price is reached by going
 * from this response to a BgVignetteCategory and then to a BgVignetteDuration.
 */
package eu.selveza.elmerio.ro.rest.vignette;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BgVignetteResponse {

    @SerializedName("timestamp")
    private String timestamp;

    /**
     * Null when "vehicle_category" is absent from the JSON.
     */
    @SerializedName("vehicle_category")
    private List<BgVignetteCategory> bgVignetteCategoryList;

    @SerializedName("countries")
    private List<BgVignetteCountry> bgVignetteCountryList;

    public String getTimestamp() {
        return timestamp;
    }

    public List<BgVignetteCategory> getBgVignetteCategoryList() {
        return bgVignetteCategoryList;
    }

    public List<BgVignetteCountry> getBgVignetteCountryList() {
        return bgVignetteCountryList;
    }

}
