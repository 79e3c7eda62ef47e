/*
 * Gson-parsed answer to a vignette validity check, with price, start and end dates, status,
 * vignette code and vehicle class.
 */
package eu.selveza.elmerio.ro.rest.vignette;

import com.google.gson.annotations.SerializedName;

public class BgVignetteCheckValidityResponse {

    /**
     * No field has an initializer, so any key missing from the JSON reads back as null. Price and
     * dates stay as unparsed strings.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("start_date")
    private String startDate;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("status")
    private String status;

    @SerializedName("vignette_code")
    private String vignetteCode;

    @SerializedName("vehicle_class")
    private String vehicleClass;

    public String getPrice() {
        return price;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }

    public String getVignetteCode() {
        return vignetteCode;
    }

    public String getVehicleClass() {
        return vehicleClass;
    }
}
