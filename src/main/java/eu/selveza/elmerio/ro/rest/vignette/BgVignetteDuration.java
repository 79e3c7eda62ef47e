/*
 * One purchasable duration within a Bg category: id, day count, description, net, VAT and total
 * prices, and a simplified flag, all filled by Gson.
 */
package eu.selveza.elmerio.ro.rest.vignette;

import com.google.gson.annotations.SerializedName;

public class BgVignetteDuration {

    @SerializedName("duration_id")
    private String id;

    @SerializedName("days")
    private int days;

    /**
     * Parsed as HuVignetteDescription, which reads the same seven language keys and has the same
     * fallback to en.
     */
    @SerializedName("description")
    private HuVignetteDescription durationDescription;

    /**
     * The three prices are stored separately as sent, and none is computed from the others here.
     */
    @SerializedName("price_no_vat")
    private double priceNoVat;

    @SerializedName("price_vat")
    private double priceVat;

    @SerializedName("price_total")
    private double priceTotal;

    /**
     * Kept as the raw int from the JSON, with no boolean view offered.
     */
    @SerializedName("is_simplified")
    private int isSimplified;

    public String getId() {
        return id;
    }

    public int getDays() {
        return days;
    }

    public HuVignetteDescription getDurationDescription() {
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

    public int getIsSimplified() {
        return isSimplified;
    }
}
