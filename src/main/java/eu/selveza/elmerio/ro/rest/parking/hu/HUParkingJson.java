/*
 * Gson target for the Hungarian parking JSON; the list under "orase" becomes the list of cities.
 */
package eu.selveza.elmerio.ro.rest.parking.hu;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HUParkingJson {

    @SerializedName("orase")
    private List<HUParkingCity> huParkingCities;

    private HUParkingJson(List<HUParkingCity> huParkingCities) {
        this.huParkingCities = huParkingCities;
    }

    public List<HUParkingCity> getHuParkingCities() {
        return huParkingCities;
    }
}
