/*
 * Immutable except for its polygon list, which getMapPolygons hands out as the same ArrayList the
 * constructor received, so changes through either reference show in the lot.
 */
package eu.selveza.elmerio.ro.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A parking lot shown on the map: a zone's id, name and colour with its polygons.
 */
public class TwoParkLot {

    private final int id;
    private final String name;
    private final String color;
    private final ArrayList<MapPolygon> mapPolygons;

    public TwoParkLot(int id, String name, String color, ArrayList<MapPolygon> mapPolygons) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.mapPolygons = mapPolygons;
    }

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
     * No default is applied, so this returns null if null was passed in, unlike
     * MapZone.getPolygons.
     */
    public List<MapPolygon> getMapPolygons() {
        return mapPolygons;
    }
}
