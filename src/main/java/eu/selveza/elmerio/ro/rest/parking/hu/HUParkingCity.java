/*
 * Gson builds each city from the JSON keys named in the annotations, and Parcelable lets it pass
 * between screens. writeToParcel writes name, latitude, longitude and zones, and the Parcel
 * constructor reads them back in the same order, so the two must change together. Every city
 * reports country HU and offers card payment only.
 */
package eu.selveza.elmerio.ro.rest.parking.hu;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.interfaces.ZoneCity;

/**
 * One Hungarian parking city of the "orase" list, with its zones; Hungarian parking is paid by card
 * only.
 */
public class HUParkingCity implements ZoneCity<HUParkingZone> {

    @SerializedName("nume")
    private String name;
    @SerializedName("latitudine")
    private double latitude;
    @SerializedName("longitudine")
    private double longitude;
    @SerializedName("zone")
    private List<HUParkingZone> huZoneList;

    /**
     * Reads in writeToParcel's order; since the zones are always written as a list, they come back
     * as a list, possibly empty, never null.
     */
    protected HUParkingCity(Parcel in) {
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        huZoneList = in.createTypedArrayList(HUParkingZone.CREATOR);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<HUParkingZone> getHuZoneList() {
        // Never null: a city whose JSON lacks "zone" yields a new empty list on each call.
        return huZoneList != null ? huZoneList : new ArrayList<>();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public CountryCode getCountryCode() {
        return CountryCode.HU;
    }

    @Override
    public PaymentMethod getDefaultPaymentMethod() {
        return PaymentMethod.CARD;
    }

    @Override
    public List<PaymentMethod> getPaymentMethods() {
        return Collections.singletonList(PaymentMethod.CARD);
    }

    @Override
    public List<HUParkingZone> getZoneListFor(Context context, PaymentMethod paymentMethod) {
        // Any method other than CARD, null included, gives an empty list; with CARD the zones come
        // from getHuZoneList and are never null.
        return paymentMethod == PaymentMethod.CARD ? getHuZoneList() : new ArrayList<>();
    }

    @Override
    public String toString() {
        return name;
    }

    public static final Parcelable.Creator<HUParkingCity> CREATOR = new Parcelable.Creator<HUParkingCity>() {
        @Override
        public HUParkingCity createFromParcel(Parcel in) {
            return new HUParkingCity(in);
        }

        @Override
        public HUParkingCity[] newArray(int size) {
            return new HUParkingCity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        // Written through getHuZoneList, so a null list goes out as empty, and after a round trip
        // the field holds an empty list instead of null.
        dest.writeTypedList(getHuZoneList());
    }
}
