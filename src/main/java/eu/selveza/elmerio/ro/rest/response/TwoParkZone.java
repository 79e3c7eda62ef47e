/*
 * Gson reads only the "city" key; any other key in the JSON is ignored.
 */
package eu.selveza.elmerio.ro.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * A 2park parking lot, with the city it is in.
 */
public class TwoParkZone {
    @SerializedName("city")
    private String city;

    public String getCity() {
        return city;
    }
}
