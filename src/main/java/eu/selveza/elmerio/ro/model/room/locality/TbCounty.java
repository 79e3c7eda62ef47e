/*
 * Plain county record whose id, name and county code Gson maps from the JSON keys in the
 * annotations. The static from method converts a list of library County objects into TbCounty
 * objects.
 */
package eu.selveza.elmerio.ro.model.room.locality;

import com.google.gson.annotations.SerializedName;

import io.elmerio.libs.elmerio.datamodel.rca.County;

import java.util.ArrayList;
import java.util.List;

public class TbCounty {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("countyCode")
    private String countyCode;

    public TbCounty(String id, String name, String countyCode) {
        this.id = id;
        this.name = name;
        this.countyCode = countyCode;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCountyCode() {
        return countyCode;
    }

    /**
     * Builds one TbCounty per County, in input order; an empty list gives an empty list, and a
     * null list throws NullPointerException at the loop.
     */
    public static List<TbCounty> from(List<County> counties) {
        List<TbCounty> tbCounties = new ArrayList<>();

        for (County county : counties) {
            tbCounties.add(new TbCounty(county.getId(), county.getName(), county.getCountyCode()));
        }

        return tbCounties;
    }
}
