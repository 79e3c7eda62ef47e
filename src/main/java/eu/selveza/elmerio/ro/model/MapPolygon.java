/*
 * Represents a polygon as an ordered list of MapCoordinates, built either from a given list or
 * through chained add calls.
 */
package eu.selveza.elmerio.ro.model;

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

    /**
     * Returns this so calls can be chained. After the list constructor, this appends to the
     * caller's own list object, and a null list makes it throw.
     */
    public MapPolygon add(MapCoordinates coordinate){
        mapCoordinates.add(coordinate);
        return this;
    }
}
