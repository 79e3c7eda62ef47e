/*
 * Loads parking zones from a bundled JSON asset and answers geometry questions about them.
 * getTwoParkZones parses the asset text with Gson, and getFilteredZone narrows the result by city,
 * rereading the asset on every call. isInPolygon tests containment by ray casting. isNearPolygon
 * converts the vertices to LatLng, finds the closest point on the outline with findNearestPoint,
 * and compares its spherical distance with a threshold.
 */
package eu.selveza.elmerio.ro.manager;

import android.app.Activity;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;
import com.google.maps.android.SphericalUtil;

import eu.selveza.elmerio.ro.rest.response.TwoParkZone;
import eu.selveza.elmerio.ro.model.MapCoordinates;
import eu.selveza.elmerio.ro.rest.twopark.TwoParkResponseBase;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class TwoParkParser {
    // Assets filename declaration
    public static final String TWO_PARK_JSON_FILE = "2parkZones.json";

    // Get the string representation of the json file
    public static String loadJSONFromAsset(Activity mActivity) {
        // Reads the asset into one buffer sized by available() and decodes it as UTF-8. On
        // IOException it prints the stack trace and returns null.
        String json = null;
        try {
            InputStream is = mActivity.getAssets().open(TWO_PARK_JSON_FILE);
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

    // Get 2park result from json file
    public static List<TwoParkZone> getTwoParkZones(Activity mActivity) {
        // Returns null when the asset could not be read and also when Gson throws, because every
        // exception is caught here.
        try {
            Gson gson = new Gson();
            String jsonString = loadJSONFromAsset(mActivity);

            if (jsonString != null) {
                return gson.fromJson(jsonString, TwoParkResponseBase.class).getResults();
            }
        }catch (Exception e) { }
        return null;
    }

    // Get 2park filtered list from json file
    public static List<TwoParkZone> getFilteredZone(Activity mActivity, String filteredBy) {
       List<TwoParkZone> results = getTwoParkZones(mActivity);

        // A null load is passed on as null, while a loaded list with no match gives an empty list.
        // Matching by equals is exact and case-sensitive.
        if (results != null) {
            List<TwoParkZone> filteredByCity = new ArrayList<>();
            for (TwoParkZone result : results) {
                if (result.getCity().equals(filteredBy)) {
                    filteredByCity.add(result);
                }
            }
            return filteredByCity;
        }
        return null;
    }

    // Check if point is in polygon
    public static boolean isInPolygon(List<MapCoordinates> polygonGeometry, MapCoordinates point) {
        // Even-odd ray casting: j trails i, so each edge (j,i) is visited, starting with the
        // closing edge from the last vertex to the first. An empty list skips the loop and returns
        // false.
        int j = polygonGeometry.size() - 1;
        boolean result = false;

        for (int i = 0; i < polygonGeometry.size(); i++) {
            // An edge counts when its end latitudes lie on opposite sides of the point and it
            // meets that latitude east of the point; the straddle test also keeps the divisor
            // non-zero. For the square (0,0),(0,2),(2,2),(2,0) as (lat,lng) and the point (1,1),
            // only edge (0,2)-(2,2) crosses, at lng 2 > 1, so the result flips once to true.
            if (polygonGeometry.get(i).getLatitude() > point.getLatitude() != polygonGeometry.get(j).getLatitude() > point.getLatitude() &&
                    point.getLongitude() < (polygonGeometry.get(j).getLongitude() - polygonGeometry.get(i).getLongitude()) * (point.getLatitude() - polygonGeometry.get(i).getLatitude()) / (polygonGeometry.get(j).getLatitude() - polygonGeometry.get(i).getLatitude()) + polygonGeometry.get(i).getLongitude()) {
                result = !result;
            }
            j = i;
        }
        return result;
    }

    // Check if point is within defaultDistance of the polygon
    public static boolean isNearPolygon(List<MapCoordinates> polygonGeometry, MapCoordinates point, double defaultDistance) {
        List<LatLng> latLngs = new ArrayList<>();
        LatLng location = new LatLng(point.getLatitude(),point.getLongitude());

        for (MapCoordinates mapCoordinates : polygonGeometry) {
            latLngs.add(new LatLng(mapCoordinates.getLatitude(), mapCoordinates.getLongitude()));
        }

        // The distance is in meters. An empty outline returns false before findNearestPoint is
        // reached.
        return (latLngs.size() > 0 && (SphericalUtil.computeDistanceBetween(location, TwoParkParser.findNearestPoint(location, latLngs)) < defaultDistance));
    }

    // Find the nearest point to target polygon
    public static LatLng findNearestPoint(LatLng start, List<LatLng> points) {
        if (start == null || points == null)
            return start;

        LatLng target = start;
        double minDistance = -1.0d;

        // Incrementing i inside the get makes l2 the next vertex, wrapping to index 0 for the
        // closing edge; a single vertex is paired with itself.
        for (int i = 0; i < points.size(); ) {
            LatLng l1 = points.get(i);
            LatLng l2 = points.get(++i >= points.size() ? 0 : i);

            double distance = PolyUtil.distanceToLine(start, l1, l2);

            // -1 means no edge has been measured yet. Only the closest edge gets its exact point
            // computed.
            if (minDistance == -1.0d || distance < minDistance) {
                minDistance = distance;
                target = findNearestPoint(start, l1, l2);
            }
        }

        return target;
    }

    /**
     * Projects p onto the segment, treating latitude and longitude as plane coordinates. Equal
     * endpoints return early, which keeps u's denominator from being zero.
     */
    private static LatLng findNearestPoint(final LatLng p, final LatLng start, final LatLng end) {
        if (start.equals(end))
            return start;

        final double s0lat = Math.toRadians(p.latitude);
        final double s0lng = Math.toRadians(p.longitude);
        final double s1lat = Math.toRadians(start.latitude);
        final double s1lng = Math.toRadians(start.longitude);
        final double s2lat = Math.toRadians(end.latitude);
        final double s2lng = Math.toRadians(end.longitude);

        double s2s1lat = s2lat - s1lat;
        double s2s1lng = s2lng - s1lng;
        // Converting to radians scales every term alike, so u also applies to the degree values
        // below. For start (0,0), end (0,2) and p (1,1), u = 2/4 = 0.5, which gives (0,1).
        double u = ((s0lat - s1lat) * s2s1lat + (s0lng - s1lng) * s2s1lng)
                / (s2s1lat * s2s1lat + s2s1lng * s2s1lng);

        // Projections before start or past end are clamped to that endpoint.
        if (u <= 0.d) {
            return start;
        }

        if (u >= 1.d) {
            return end;
        }

        return new LatLng(start.latitude + (u * (end.latitude - start.latitude)),
                start.longitude + (u * (end.longitude - start.longitude)));
    }
}
