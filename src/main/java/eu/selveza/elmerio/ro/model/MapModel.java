/*
 * Holds the MapZone list that Gson fills from the "results" field of a JSON response.
 */
package eu.selveza.elmerio.ro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MapModel {
    @SerializedName("results")
    private List<MapZone> results;

    public List<MapZone> getResults() {
        return results;
    }

    public void setResults(List<MapZone> results) {
        this.results = results;
    }
}
