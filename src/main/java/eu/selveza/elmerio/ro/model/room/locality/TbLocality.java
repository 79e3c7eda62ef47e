/*
 * Plain locality record holding an id, a name and the id of its county, mapped by Gson from the
 * JSON keys in the annotations. The static from method converts library Locality objects into this
 * type one by one.
 */
package eu.selveza.elmerio.ro.model.room.locality;

import com.google.gson.annotations.SerializedName;

import io.elmerio.libs.elmerio.datamodel.rca.Locality;

import java.util.ArrayList;
import java.util.List;

public class TbLocality {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("county_id")
    private String countyId;

    /**
     * The parameter order is id, countyId, name, unlike the field order, so callers must pass the
     * county id second, as from does.
     */
    public TbLocality(String id, String countyId, String name) {
        this.id = id;
        this.name = name;
        this.countyId = countyId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCountyId() {
        return countyId;
    }

    /**
     * Keeps input order and size; an empty list returns empty, and a null list throws
     * NullPointerException.
     */
    public static List<TbLocality> from(List<Locality> localities) {
        List<TbLocality> tbLocalities = new ArrayList<>();

        for (Locality locality : localities) {
            tbLocalities.add(new TbLocality(locality.getId(), locality.getCountyId(), locality.getName()));
        }

        return tbLocalities;
    }
}
