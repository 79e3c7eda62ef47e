/*
 * One purchasable duration within a Hu category: id, day count, description, net, VAT and total
 * prices, and a second total from the price_total_huf key.
 */
package eu.selveza.elmerio.ro.rest.vignette;

import com.google.gson.annotations.SerializedName;

public class HuVignetteDuration {

    @SerializedName("duration_id")
    private String id;

    @SerializedName("days")
    private int days;

    @SerializedName("description")
    private HuVignetteDescription durationDescription;

    /**
     * Prices are primitive doubles, so a missing key reads as 0.0 rather than null.
     */
    @SerializedName("price_no_vat")
    private double priceNoVat;

    @SerializedName("price_vat")
    private double priceVat;

    @SerializedName("price_total")
    private double priceTotal;

    /**
     * Read separately from priceTotal, and nothing here converts between the two.
     */
    @SerializedName("price_total_huf")
    private double priceTotalHuf;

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

    public double getPriceTotalHuf() {
        return priceTotalHuf;
    }
}
