/*
 * Top-level Gson model for RO vignette data, holding a timestamp, the vehicle categories with
 * their durations, and the countries. Categories lead to ROVignetteCategory, and each category
 * holds ROVignetteDuration entries.
 */
package eu.selveza.elmerio.ro.rest.vignette;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ROVignetteResponse {

    @SerializedName("timestamp")
    private String timestamp;

    /**
     * Null when "vehicle_category" is absent, as is the country list when "countries" is missing.
     */
    @SerializedName("vehicle_category")
    private List<ROVignetteCategory> roVignetteCategoryList;

    @SerializedName("countries")
    private List<ROVignetteCountry> roVignetteCountryList;

    public String getTimestamp() {
        return timestamp;
    }

    public List<ROVignetteCategory> getROVignetteCategoryList() {
        return roVignetteCategoryList;
    }

    public List<ROVignetteCountry> getROVignetteCountryList() {
        return roVignetteCountryList;
    }

}
