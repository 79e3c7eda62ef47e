/*
 * Vehicle category in the RO vignette data, holding an id, a description and its durations.
 */
package eu.selveza.elmerio.ro.rest.vignette;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ROVignetteCategory {

    /**
     * Unlike the Bg and Hu categories, the id comes from the "category_type_id" key.
     */
    @SerializedName("category_type_id")
    private String id;

    @SerializedName("description")
    private ROVignetteDescription categoryDescription;

    @SerializedName("duration")
    private List<ROVignetteDuration> duration;


    public String getId() {
        return id;
    }

    public ROVignetteDescription getCategoryDescription() {
        return categoryDescription;
    }

    public List<ROVignetteDuration> getDuration() {
        return duration;
    }
}
