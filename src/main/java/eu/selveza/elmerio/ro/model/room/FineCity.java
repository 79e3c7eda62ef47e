/*
 * Holds one city's id, name, coordinates and integer price list, which Gson fills from the JSON
 * keys in the annotations, together with a country code, a default payment method and a list of
 * payment methods that the JSON does not carry. The five-argument constructor sets those three
 * extra fields to RO, CARD and a one-element CARD list, and setFines sets the same values again on
 * an existing object. The Parcel constructor and writeToParcel move every field across a Parcel in
 * one fixed order, so the object can travel through Android's Parcelable mechanism and be rebuilt
 * with CREATOR.
 */
package eu.selveza.elmerio.ro.model.room;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;

import java.util.ArrayList;
import java.util.List;

public class FineCity implements ELMERIOLocation {

    @SerializedName("id")
    private String id;
    @SerializedName("oras")
    private String name;
    @SerializedName("latitude")
    private double latitude;
    @SerializedName("longitude")
    private double longitude;
    @SerializedName("prices")
    private List<Integer> priceList;
    
    /**
     * This initializer runs only when one of the constructors runs; the Parcel constructor then
     * replaces the list anyway.
     */
    private List<PaymentMethod> paymentMethodList = new ArrayList<>();
    private CountryCode countryCode;
    private PaymentMethod defaultPaymentMethod;

    public FineCity(String id, String name, double latitude, double longitude, List<Integer> priceList) {
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.priceList = priceList;

        // These three fields are not read from JSON, so the constructor gives them fixed values to
        // keep the getters and writeToParcel from seeing null.
        countryCode = CountryCode.RO;
        paymentMethodList.add(PaymentMethod.CARD);
        defaultPaymentMethod = PaymentMethod.CARD;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: id, name, latitude, longitude,
     * prices, country id, default method id, method list. Changing the order in one method without
     * the other shifts every later value.
     */
    public FineCity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.priceList = new ArrayList<>();
        in.readList(this.priceList, getClass().getClassLoader());
        // Enums cross the Parcel as their integer ids and are turned back through getById, so the
        // ids written by getId must stay stable.
        this.countryCode = CountryCode.getById(in.readInt());
        this.defaultPaymentMethod = PaymentMethod.getById(in.readInt());
        this.paymentMethodList = new ArrayList<>();
        in.readList(this.paymentMethodList, getClass().getClassLoader());
    }

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<Integer> getPriceList() {
        return priceList;
    }

    /**
     * Takes no argument and always resets the country to RO.
     */
    public void setCountryCode() {
        countryCode = CountryCode.RO;
    }

    public void setDefaultPaymentMethod() {
        defaultPaymentMethod = PaymentMethod.CARD;
    }

    /**
     * Replaces the list rather than appending to it, so repeated calls still leave exactly one
     * CARD entry.
     */
    public void setPaymentMethodList() {
        paymentMethodList = new ArrayList<>();
        paymentMethodList.add(PaymentMethod.CARD);
    }

    /**
     * Sets all three non-JSON fields in one call, giving an object the same country and payment
     * values the main constructor would.
     */
    public void setFines() {
        setCountryCode();
        setDefaultPaymentMethod();
        setPaymentMethodList();
    }

    @Override
    public CountryCode getCountryCode() {
        return countryCode;
    }

    @Override
    public PaymentMethod getDefaultPaymentMethod() {
        return defaultPaymentMethod;
    }

    @Override
    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethodList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * countryCode and defaultPaymentMethod are dereferenced for their ids, so both must be set (by
     * a constructor or setFines) before this runs, or it throws NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeList(this.priceList);
        dest.writeInt(this.countryCode.getId());
        dest.writeInt(this.defaultPaymentMethod.getId());
        dest.writeList(this.paymentMethodList);
    }


    /**
     * Lets Android rebuild a FineCity from a Parcel by calling the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public FineCity createFromParcel(Parcel in) {
            return new FineCity(in);
        }

        @Override
        public FineCity[] newArray(int size) {
            return new FineCity[size];
        }
    };
}
