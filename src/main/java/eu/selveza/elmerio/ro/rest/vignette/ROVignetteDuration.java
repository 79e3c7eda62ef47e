/*
 * Duration option within an RO vignette category, carrying prices, a chassis-number flag, a period
 * and an advance interval. Two methods turn raw strings into typed answers instead of returning
 * them as stored.
 */
package eu.selveza.elmerio.ro.rest.vignette;

import com.google.gson.annotations.SerializedName;

import eu.selveza.elmerio.ro.util.Util;

public class ROVignetteDuration {

    /**
     * The id is read from "provider_id", not "duration_id" as in the Bg and Hu duration classes.
     */
    @SerializedName("provider_id")
    private String id;

    @SerializedName("days")
    private int days;

    @SerializedName("description")
    private ROVignetteDescription durationDescription;

    @SerializedName("price_no_vat")
    private double priceNoVat;

    @SerializedName("price_vat")
    private double priceVat;

    @SerializedName("price_total")
    private double priceTotal;

    /**
     * Kept as text. isChassisNumberRequired interprets it, and no plain getter exposes it.
     */
    @SerializedName("chassis_number_required")
    private String chassisNumberRequired;

    @SerializedName("period")
    private String period;

    @SerializedName("service_advance_maxinterval")
    private String serviceAdvanceMaxInterval;

    public String getId() {
        return id;
    }

    public int getDays() {
        return days;
    }

    public ROVignetteDescription getDurationDescription() {
        return durationDescription;
    }

    public double getPriceNoVat() {
        return priceNoVat;
    }

    public double getPriceVat() {
        return priceVat;
    }

    public double getPriceTotal() {
        return priceTotal;
    }

    /**
     * Compares the raw string to "1", so "0" or any other text gives false. A missing key leaves
     * the field null, and calling equals on it then throws.
     */
    public boolean isChassisNumberRequired() {
        return chassisNumberRequired.equals("1");
    }

    /**
     * Hands the raw string and 30 to Util.convertStringToInt, which decides the result for absent
     * or non-numeric text.
     */
    public int maxDaysInterval(){
        return Util.convertStringToInt(serviceAdvanceMaxInterval, 30);
    }


    public String getPeriod() {
        return period;
    }
}
