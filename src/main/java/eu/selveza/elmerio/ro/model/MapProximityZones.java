/*
 * Keeps two integer-keyed maps of zones, one for zones the position is inside and one for nearby
 * zones. Both getters return new maps, deduplicated so that each geo zone id appears only once.
 */
package eu.selveza.elmerio.ro.model;

import java.util.Objects;

import java.util.HashMap;
import java.util.Map;

public class MapProximityZones {

    /**
     * Adding with an existing key replaces the zone stored under it.
     */
    private HashMap<Integer, Zone> insideZoneList = new HashMap<>();
    private HashMap<Integer, Zone> proximityZoneList = new HashMap<>();

    public void setInsideZoneList(HashMap<Integer, Zone> insideZoneList) {
        this.insideZoneList = insideZoneList;
    }

    public void setProximityZoneList(HashMap<Integer, Zone> proximityZoneList) {
        this.proximityZoneList = proximityZoneList;
    }

    public void addInsideZone(int i, Zone zone) {
        insideZoneList.put(i, zone);
    }

    public void addProximityZone(int i, Zone zone) {
        proximityZoneList.put(i, zone);
    }

    public HashMap<Integer, Zone> getInsideZoneList() {
        return createUniqueList(insideZoneList);
    }

    public HashMap<Integer, Zone> getProximityZoneList() {
        return createUniqueList(proximityZoneList);
    }

    /**
     * For each geo zone id, the first zone seen is kept until a later zone with a duration of
     * exactly 60, or with a positive duration shorter than the kept one, replaces it. The zone
     * that is kept keeps its original key. Because HashMap iteration order is unspecified, which
     * of two equal candidates wins depends on that order. A null zone value throws.
     */
    public static HashMap<Integer, Zone> createUniqueList(HashMap<Integer, Zone> originalList) {
        HashMap<Integer, Zone> resultingList = new HashMap<>();
        Map<Integer, Zone> valueIndex = new HashMap<>();
        Map<Integer, Integer> oldKeyMapping = new HashMap<>();

        for (Map.Entry<Integer, Zone> rawZone : originalList.entrySet()) {
            Integer key = rawZone.getKey();
            Zone value = rawZone.getValue();
            int valueKey = value.getGeoZoneId();

            if (!valueIndex.containsKey(valueKey)) {
                valueIndex.put(valueKey, value);
                oldKeyMapping.put(valueKey, key);
            } else {
                Zone previousValue = valueIndex.get(valueKey);
                // For example, durations 120 and then 30 keep 30. A later 60 then replaces the 30
                // even though it is longer. Durations of zero or below never replace a kept zone.
                if (value.getDurationMinutes() == 60 || (value.getDurationMinutes() < Objects.requireNonNull(previousValue).getDurationMinutes() && value.getDurationMinutes() > 0)) {
                    valueIndex.put(valueKey, value);
                    oldKeyMapping.put(valueKey, key);
                }
            }

        }

        for (Map.Entry<Integer, Zone> rawZone : valueIndex.entrySet()) {
            Integer key = rawZone.getKey();
            Zone value = rawZone.getValue();

            // The result is keyed by the key the chosen zone had in the input map, not by the geo
            // zone id.
            resultingList.put(oldKeyMapping.get(key), value);

        }

        return resultingList;

    }

}
