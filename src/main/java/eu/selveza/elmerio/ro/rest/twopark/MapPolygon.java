/*
 * Mutable, ordered list of polygon vertices. The list constructor keeps the given list rather than
 * copying it, and add appends and returns this, so calls can be chained.
 */
package eu.selveza.elmerio.ro.rest.twopark;

import eu.selveza.elmerio.ro.model.MapCoordinates;

import java.util.ArrayList;

public class MapPolygon {
    private ArrayList<MapCoordinates> mapCoordinates;

    public MapPolygon() {
        mapCoordinates = new ArrayList<>();
    }

    public MapPolygon(ArrayList<MapCoordinates> mapCoordinates) {
        this.mapCoordinates = mapCoordinates;
    }

    public ArrayList<MapCoordinates> getMapCoordinates() {
        return mapCoordinates;
    }

    public void setMapCoordinates(ArrayList<MapCoordinates> mapCoordinates) {
        this.mapCoordinates = mapCoordinates;
    }

    public MapPolygon add(MapCoordinates mapCoordinate) {
        mapCoordinates.add(mapCoordinate);
        return this;
    }
}
