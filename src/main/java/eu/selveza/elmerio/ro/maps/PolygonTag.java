/*
 * An immutable pair, set once in the constructor, that lets a tapped polygon be traced back to its
 * zone id and name.
 */
package eu.selveza.elmerio.ro.maps;

/**
 * The tag of a zone polygon on the map: the zone's id and name.
 */
public class PolygonTag {

    private final int id;
    private final String zoneName;

    public PolygonTag(int id, String zoneName) {
        this.id = id;
        this.zoneName = zoneName;
    }

    public int getId() {
        return id;
    }

    public String getZoneName() {
        return zoneName;
    }
}
