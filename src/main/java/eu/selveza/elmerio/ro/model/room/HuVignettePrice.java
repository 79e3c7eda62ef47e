/*
 * Holds one vehicle type's vignette prices for a week, a month and a year, both with and without
 * VAT, and serves as both a Gson JSON object and a Room row in HuVignettePrices. Gson fills the
 * fields from the keys named in SerializedName, while Room uses the field names as column names.
 * An object parsed from JSON can therefore be inserted unchanged.
 */
package eu.selveza.elmerio.ro.model.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

@Entity(tableName = "HuVignettePrices")
public class HuVignettePrice {

    /**
     * Room's generated reader builds rows through this constructor, passing the columns in exactly
     * this parameter order.
     */
    public HuVignettePrice(String id, String vehicleType, double totalPriceWeek, double totalPriceMonth, double totalPriceYear, double priceWeek, double priceMonth, double priceYear) {
        this.id = id;
        this.vehicleType = vehicleType;
        this.totalPriceWeek = totalPriceWeek;
        this.totalPriceMonth = totalPriceMonth;
        this.totalPriceYear = totalPriceYear;
        this.priceWeek = priceWeek;
        this.priceMonth = priceMonth;
        this.priceYear = priceYear;
    }

    @PrimaryKey
    @NonNull
    @SerializedName("id")
    private String id;

    @SerializedName("vehicle_type")
    private String vehicleType;

    /**
     * The total fields take the keys without the _no_vat suffix; the price fields below take the
     * _no_vat keys.
     */
    @SerializedName("price_WEEK")
    private double totalPriceWeek;

    @SerializedName("price_MONTH")
    private double totalPriceMonth;

    @SerializedName("price_YEAR")
    private double totalPriceYear;

    @SerializedName("price_WEEK_no_vat")
    private double priceWeek;

    @SerializedName("price_MONTH_no_vat")
    private double priceMonth;

    @SerializedName("price_YEAR_no_vat")
    private double priceYear;

    public String getId() {
        return id;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public double getTotalPriceWeek() {
        return totalPriceWeek;
    }

    public double getTotalPriceMonth() {
        return totalPriceMonth;
    }

    public double getTotalPriceYear() {
        return totalPriceYear;
    }

    public double getPriceWeek() {
        return priceWeek;
    }

    public double getPriceMonth() {
        return priceMonth;
    }

    public double getPriceYear() {
        return priceYear;
    }
}
