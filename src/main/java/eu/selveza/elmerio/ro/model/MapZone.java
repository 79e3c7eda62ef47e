/*
 * Gson fills each field from the JSON key named in its annotation, and with no setters a zone is
 * read-only after parsing.
 */
package eu.selveza.elmerio.ro.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A parking zone drawn on the map, as listed in map.json: its id matches a zone's geo zone id.
 */
public class MapZone {
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("color")
    private String color;

    @SerializedName("polygons")
    private List<Polygons> polygons;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    /**
     * Never null: a zone without "polygons" gets a fresh empty list on each call, so adding to it
     * does not change the zone.
     */
    public List<Polygons> getPolygons() {
        return polygons != null ? polygons : new ArrayList<>();
    }
}
