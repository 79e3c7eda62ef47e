/*
 * Vehicle category in the Hu vignette data, holding an id, a description, an exchange rate and its
 * durations.
 */
package eu.selveza.elmerio.ro.rest.vignette;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HuVignetteCategory {

    @SerializedName("category_id")
    private String id;


    @SerializedName("description")
    private HuVignetteDescription categoryDescription;

    /**
     * A boxed Double, so an absent or null value reads back as null, and unboxing it into a double
     * would then throw.
     */
    @SerializedName("exchange_rate")
    private Double exchangeRate;

    @SerializedName("duration")
    private List<HuVignetteDuration> duration;

    public String getId() {
        return id;
    }

    public HuVignetteDescription getCategoryDescription() {
        return categoryDescription;
    }

    public List<HuVignetteDuration> getDuration() {
        return duration;
    }

    public Double getExchangeRate() {
        return exchangeRate;
    }
}
