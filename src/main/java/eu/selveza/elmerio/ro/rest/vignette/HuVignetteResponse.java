/*
 * Top-level Gson model for Hu vignette data, holding a timestamp and the vehicle categories, with
 * no country list.
 */
package eu.selveza.elmerio.ro.rest.vignette;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HuVignetteResponse {

    @SerializedName("timestamp")
    private String timestamp;

    /**
     * Null when the key is absent.
     */
    @SerializedName("vehicle_category")
    private List<HuVignetteCategory> huVignetteCategoryList;

    public String getTimestamp() {
        return timestamp;
    }

    public List<HuVignetteCategory> getHuVignetteCategoryList() {
        return huVignetteCategoryList;
    }
}
