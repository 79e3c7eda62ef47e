/*
 * getResults returns the parsed list as it is, which is null when the answer lacks "results", so
 * callers must check for null.
 */
package eu.selveza.elmerio.ro.rest.twopark;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import eu.selveza.elmerio.ro.rest.response.TwoParkZone;

/**
 * The 2park parking lots answer: the lots under "results".
 */
public class TwoParkResponseBase {
    @SerializedName("results")
    private List<TwoParkZone> results;

    public List<TwoParkZone> getResults() {
        return results;
    }
}
