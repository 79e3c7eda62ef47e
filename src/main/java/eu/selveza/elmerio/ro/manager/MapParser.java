/*
 * Loads the zone map bundled as the map.json asset and answers geometric questions about it. It
 * finds which configured zones a point lies inside or near, which map zones match a list of zones,
 * and whether a location falls inside a fixed outline. App zones are linked to map zones by
 * comparing getGeoZoneId with the map zone's id. addPolygons, addPolygon and addCoordinates turn
 * raw coordinate arrays into MapPolygon objects, one per ring. Every lookup that takes an Activity
 * reads and parses the asset again, with no caching between calls.
 */
package eu.selveza.elmerio.ro.manager;

import android.app.Activity;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import eu.selveza.elmerio.ro.model.MapCoordinates;
import eu.selveza.elmerio.ro.model.MapModel;
import eu.selveza.elmerio.ro.model.MapPolygon;
import eu.selveza.elmerio.ro.model.MapProximityZones;
import eu.selveza.elmerio.ro.model.MapZone;
import eu.selveza.elmerio.ro.model.Polygons;
import eu.selveza.elmerio.ro.model.TwoParkLot;
import eu.selveza.elmerio.ro.model.Zone;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MapParser {

    public static final String MAP_JSON_FILE = "map.json";
    /**
     * Distance in metres below which a point outside a polygon counts as near it. It is public and
     * non-final, so it can be changed at run time.
     */
    public static double DISTANCE_TO_POLYGON = 50;


    /**
     * Returns the whole asset decoded as UTF-8, or null when it cannot be opened or read.
     */
    public static String loadJSONFromAsset(Activity activity) {
        String json = null;
        try {
            InputStream is = activity.getAssets().open(MAP_JSON_FILE);

            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Null when the asset is unreadable or any exception occurs while parsing, for example
     * malformed JSON. Otherwise returns the results list of the parsed MapModel.
     */
    public static List<MapZone> getMapZones(Activity activity) {
        try {
            Gson gson = new Gson();

            String mapJSON = loadJSONFromAsset(activity);

            if ( mapJSON != null) {
                MapModel mapPolygonResponse = gson.fromJson(mapJSON, MapModel.class);
                List<MapZone> zones = mapPolygonResponse.getResults();
                return zones;
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }

    /**
     * For each map zone, every app zone with a matching geo zone id is tested against each of that
     * map zone's polygons. A polygon containing the point adds the zone as inside. Otherwise, a
     * polygon whose nearest edge point is under DISTANCE_TO_POLYGON metres away adds it as
     * proximity. The zone's index in zones is passed along. Because the test runs per polygon, a
     * zone with several polygons can be added several times. An unreadable map yields a
     * MapProximityZones with nothing added.
     */
    public static MapProximityZones getMapProximityOrInsideZonesForSelectedCityAndPaymentMethod(Activity activity, List<Zone> zones , MapCoordinates coordinates) {
        List<MapZone> mapZones = getMapZones(activity);
        MapProximityZones mapProximityZones = new MapProximityZones();


        if ( mapZones != null ) {

            for(MapZone mapZone: mapZones) {

                for ( int position = 0 ; position < zones.size(); position ++ ) {

                    Zone zone = zones.get(position);

                    if (zone.getGeoZoneId() == mapZone.getId()) {


                        List<Polygons> polygonsList = mapZone.getPolygons();

                        ArrayList<MapPolygon> mapPolygonList = new ArrayList<>();
                        // Each ring of every Polygons entry becomes its own MapPolygon, so rings
                        // are tested independently.
                        if (!polygonsList.isEmpty())
                            addPolygons(polygonsList, mapPolygonList);

                        for (MapPolygon mapPolygon : mapPolygonList) {

                            // Inside takes precedence: the near test runs only when the point is
                            // outside this polygon.
                            if ( isInPolygon(mapPolygon.getMapCoordinates(), coordinates)) {
                                mapProximityZones.addInsideZone(position, zone);
                            } else if (  isNearPolygon(mapPolygon.getMapCoordinates(), coordinates, DISTANCE_TO_POLYGON )) {
                                mapProximityZones.addProximityZone(position, zone);
                            }
                        }

                    }
                }

            }
        }
        return mapProximityZones;
    }

    /**
     * Returns map zones, in map.json order, whose id matches any given zone's geo zone id. A map
     * zone is added once per matching zone, so repeated ids repeat it. An unreadable map gives an
     * empty list, never null.
     */
    public static List<MapZone> getMapZonesForSelectedCityAndPaymentMethod(Activity activity, List<Zone> zones) {
        List<MapZone> mapZones = getMapZones(activity);

        List<MapZone> resultZones = new ArrayList<>();

        if ( mapZones != null ) {

            for(MapZone mapZone: mapZones) {

                for ( int i = 0 ; i < zones.size(); i ++ ) {

                    Zone zone = zones.get(i);

                    if (zone.getGeoZoneId() == mapZone.getId()) {
                        resultZones.add(mapZone);
                    }
                }

            }
        }
        return resultZones;
    }

    /**
     * Check if a point(x,y) in a polygon area, using ray casting
     * @param polyPoints - list of points that represent the polygon
     * @param currentLocationCoordinates - the point to check
     * @return true if point is in area false otherwise
     */
    public static boolean isInPolygon(List<MapCoordinates> polyPoints, MapCoordinates currentLocationCoordinates) {
        boolean oddNodes = false;
        double   x = currentLocationCoordinates.getLongitude();
        double   y = currentLocationCoordinates.getLatitude();
        // j trails i by one, starting at the last point, so the pairs (j, i) cover every edge,
        // including the closing one from last to first. An empty list skips the loop and yields
        // false.
        int j = polyPoints.size() - 1;
        for (int i = 0; i < polyPoints.size(); i++) {

            // An edge counts when it straddles the point's latitude and the point's longitude is
            // less than where the edge crosses that latitude. The straddle test guarantees the two
            // latitudes differ, so the division is never by zero. Example with corners (lat,lng)
            // (0,0),(0,10),(10,10),(10,0) and point (5,5): only the edge from (0,10) to (10,10)
            // qualifies, crossing at longitude 10 > 5. That is one crossing, so the result is
            // true.
            if (polyPoints.get(i).getLatitude() > y != polyPoints.get(j).getLatitude() > y
                    && (x < (polyPoints.get(j).getLongitude() - polyPoints.get(i).getLongitude()) * (y - polyPoints.get(i).getLatitude()) / (polyPoints.get(j).getLatitude() - polyPoints.get(i).getLatitude()) + polyPoints.get(i).getLongitude())) {
                oddNodes = !oddNodes;
            }
            j = i;
        }
        return oddNodes;
    }

    /**
     * False for a null location. Otherwise the location is tested against a fixed outline whose
     * last point repeats the first. That repeat forms a zero-length edge, which never straddles a
     * latitude and so never counts as a crossing.
     */
    public static boolean isInHungary(Location location) {
        boolean inHungary = false;
        if (location != null) {

            List<MapCoordinates> polyPoints = new ArrayList<>();
            polyPoints.add(new MapCoordinates(46.2525973, 21.0858401));
            polyPoints.add(new MapCoordinates(47.5881769, 22.1295413));
            polyPoints.add(new MapCoordinates(47.9573553, 22.9095706));
            polyPoints.add(new MapCoordinates(48.4187912, 22.2503909));
            polyPoints.add(new MapCoordinates(48.5425942, 20.8221682));
            polyPoints.add(new MapCoordinates(47.7139917, 17.8998049));
            polyPoints.add(new MapCoordinates(48.0161806, 17.2625979));
            polyPoints.add(new MapCoordinates(47.7287735, 16.4935549));
            polyPoints.add(new MapCoordinates(46.8720007, 16.1969241));
            polyPoints.add(new MapCoordinates(45.7719083, 17.8778323));
            polyPoints.add(new MapCoordinates(46.2525973, 21.0858401));



            // Built latitude first, matching the argument order used for the outline points.
            MapCoordinates currentLocation = new MapCoordinates(location.getLatitude(), location.getLongitude());
            inHungary = MapParser.isInPolygon(polyPoints, currentLocation);

        }
        return inHungary;
    }

    /**
     * The parameter shadows the static field of the same name, so the caller's threshold is the
     * one used. The polygon is treated as a closed ring. The point is near when the spherical
     * distance in metres to the closest point on any edge is strictly below the threshold. An
     * empty polygon is never near.
     */
    public static boolean isNearPolygon(List<MapCoordinates> polyPoints, MapCoordinates currentLocationCoordinates, double DISTANCE_TO_POLYGON) {

        List<LatLng> points = new ArrayList<>();
        LatLng currentLocationLatLng = new LatLng(currentLocationCoordinates.getLatitude(), currentLocationCoordinates.getLongitude());

        for ( MapCoordinates mapCoordinates : polyPoints) {
            points.add(new LatLng(mapCoordinates.getLatitude(), mapCoordinates.getLongitude()));
        }

        if (points.size() > 0) {

            // Holds the closest point on the ring's edges itself, not an index.
            LatLng nearestPointIndex= findNearestPoint(currentLocationLatLng, points);

            double distance = SphericalUtil.computeDistanceBetween(currentLocationLatLng, nearestPointIndex);

            boolean isNear =  distance < DISTANCE_TO_POLYGON;

            if ( isNear) {
                return true;
            }

        }

        return false;

    }



    /**
     * Returns the point on the closed ring closest to p. Every edge, including last to first, is
     * measured with PolyUtil.distanceToLine, and the projection onto the winning edge is kept. A
     * minDistance of -1 marks that no edge has been measured yet. A null argument or an empty list
     * returns p unchanged.
     */
    public static LatLng findNearestPoint(final LatLng p, final List<LatLng> points) {
        if (p == null || points == null)
            return p;

        LatLng closest = p;
        double minDistance = -1;
        for (int i=0; i<points.size(); i++) {
            LatLng start = points.get(i);
            // Wraps to the first point so the closing edge is checked. A single-point list yields
            // one zero-length edge.
            LatLng end = i+1 < points.size() ? points.get(i+1) : points.get(0);
            double distance = PolyUtil.distanceToLine(p, start, end);
            if (minDistance == -1 || distance < minDistance) {
                minDistance = distance;
                closest = findNearestPoint(p, start, end);
            }
        }

        return closest;
    }

    /**
     * Find the nearest point on a line.
     * @param start one end of the line
     * @param end the other end of the line
     * @param p the point which should be on the line
     * @return p projected on the line defined by start and end
     */
    private static LatLng findNearestPoint(final LatLng p, final LatLng start, final LatLng end) {
        // A zero-length edge has only one candidate, and returning early avoids dividing by zero
        // below.
        if (start.equals(end)) {
            return start;
        }

        final double s0lat = Math.toRadians(p.latitude);
        final double s0lng = Math.toRadians(p.longitude);
        final double s1lat = Math.toRadians(start.latitude);
        final double s1lng = Math.toRadians(start.longitude);
        final double s2lat = Math.toRadians(end.latitude);
        final double s2lng = Math.toRadians(end.longitude);

        double s2s1lat = s2lat - s1lat;
        double s2s1lng = s2lng - s1lng;
        // u is where p projects onto the edge, as a fraction from start (0) to end (1), computed
        // on raw radian latitude and longitude treated as a flat plane. Example: start (0,0), end
        // (0,10) and p (5,5) give u = 0.5 and the result (0,5).
        final double u = ((s0lat - s1lat) * s2s1lat + (s0lng - s1lng) * s2s1lng)
                / (s2s1lat * s2s1lat + s2s1lng * s2s1lng);
        // Projections before start or past end are clamped to the nearer endpoint, keeping the
        // result on the segment.
        if (u <= 0) {
            return start;
        }
        if (u >= 1) {
            return end;
        }

        // u is a ratio, so it applies to degrees just as it did to the radians it was computed
        // from.
        return new LatLng(start.latitude + (u * (end.latitude - start.latitude)),
                start.longitude + (u * (end.longitude - start.longitude)));
    }

    /**
     * Each entry is a two-element list. Element 1 becomes the first MapCoordinates argument
     * (latitude in this class's other calls) and element 0 the second, so the raw pairs are stored
     * longitude first.
     */
    private static void addCoordinates(MapPolygon mapPolygon, ArrayList<ArrayList<Double>> arrCoordinates) {
        for (int i = 0 ; i < arrCoordinates.size(); i++) {
            mapPolygon.add(new MapCoordinates(arrCoordinates.get(i).get(1), arrCoordinates.get(i).get(0)));
        }
    }


    /**
     * Each ring of coordinate pairs becomes one MapPolygon appended to arrMapPolygons.
     */
    private static void addPolygon(ArrayList<MapPolygon> arrMapPolygons, ArrayList<ArrayList<ArrayList<Double>>> polygonsCoordinates) {

        for (int i = 0 ; i < polygonsCoordinates.size(); i++ ) {
            MapPolygon mapPolygon = new MapPolygon();
            addCoordinates(mapPolygon, polygonsCoordinates.get(i));
            arrMapPolygons.add(mapPolygon);
        }
    }

    /**
     * Null entries and entries with empty coordinates are skipped; results are appended to
     * arrMapPolygons.
     */
    private static void addPolygons(List<Polygons> polygons, ArrayList<MapPolygon> arrMapPolygons) {

        for (Polygons polygon : polygons) {

            if ( polygon == null )
                continue;

            ArrayList<ArrayList<ArrayList<Double>>> coordinates = polygon.getCoordinates();
            if (!coordinates.isEmpty())
                addPolygon(arrMapPolygons, coordinates);
        }

    }

    /**
     * Appends a TwoParkLot for the first map zone whose id matches the zone's geo zone id; the
     * break stops after that match. Nothing is added when no map zone matches. Unlike the lookups
     * above, this method takes already-parsed map zones from the caller.
     */
    public static void addParkingLot(List<MapZone> mapZones, ArrayList<TwoParkLot> arrParkingLots, Zone zone) {

        for (MapZone mapZone : mapZones) {

            if (zone.getGeoZoneId() == mapZone.getId()) {

                int id = mapZone.getId();
                String color = mapZone.getColor();
                String name = mapZone.getName();

                List<Polygons> polygonsList = mapZone.getPolygons();

                ArrayList<MapPolygon> mapPolygonList = new ArrayList<>();
                if (!polygonsList.isEmpty())
                    addPolygons(polygonsList, mapPolygonList);


                TwoParkLot twoParkLot = new TwoParkLot(id, name,color, mapPolygonList);
                arrParkingLots.add(twoParkLot);


                break;
            }

        }

    }

}
