/*
 * One vehicle category in the Bg vignette data: an id, a multilingual description, and the
 * durations offered under it, all filled by Gson.
 */
package eu.selveza.elmerio.ro.rest.vignette;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BgVignetteCategory {

    @SerializedName("category_id")
    private String id;

    @SerializedName("description")
    private BgVignetteDescription categoryDescription;

    /**
     * Gson leaves this list null when the key is absent, so callers iterating it need a null
     * check.
     */
    @SerializedName("duration")
    private List<BgVignetteDuration> duration;


    public String getId() {
        return id;
    }

    public BgVignetteDescription getCategoryDescription() {
        return categoryDescription;
    }

    public List<BgVignetteDuration> getDuration() {
        return duration;
    }
}
