/*
 * Holds one Hungarian parking zone as parsed by Gson from the backend JSON, with duration limits
 * and rates per vehicle category. Rates in lei are floats, while rates in HUF are kept as the
 * server's strings. It can be passed between Android components as a Parcelable: the Parcel
 * constructor reads fields in exactly the order writeToParcel writes them. getHUFsRateForCategory
 * maps a vehicle category to its HUF rate. The BaseZone display methods show the zone as "code -
 * name".
 */
package eu.selveza.elmerio.ro.rest.parking.hu;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.interfaces.BaseZone;

public class HUParkingZone implements BaseZone {

    @SerializedName("id")
    private String id;
    @SerializedName("city_id")
    private String cityId;
    @SerializedName("cod_zona")
    private String zoneCode;
    @SerializedName("nume")
    private String name;
    @SerializedName("durata_min")
    private int minDuration;
    @SerializedName("durata_max")
    private int maxDuration;
    /**
     * Lei rates are numeric floats, while each matching HUF rate below is a String and is returned
     * without parsing.
     */
    @SerializedName("tarif_lei")
    private float RONsRate;
    @SerializedName("tarif_huf")
    private String HUFsRate;

    @SerializedName("tarif_bus_lei")
    private float busRONsRate;
    @SerializedName("tarif_bus_huf")
    private String busHUFsRate;

    @SerializedName("tarif_van_lei")
    private float vanRONsRate;
    @SerializedName("tarif_van_huf")
    private String vanHUFsRate;

    @SerializedName("tarif_truck_lei")
    private float truckRONsRate;
    @SerializedName("tarif_truck_huf")
    private String truckHUFsRate;

    @SerializedName("tarif_motor_lei")
    private float motorRONsRate;
    @SerializedName("tarif_motor_huf")
    private String motorHUFsRate;


    /**
     * No-argument constructor that leaves every field at its default until values are set.
     */
    public HUParkingZone() {
    }


    public HUParkingZone(String id, String cityId, String zoneCode, String name, int minDuration, int maxDuration, float RONsRate, String HUFsRate, float busRONsRate, String busHUFsRate, float vanRONsRate, String vanHUFsRate, float truckRONsRate, String truckHUFsRate, float motorRONsRate, String motorHUFsRate) {
        this.id = id;
        this.cityId = cityId;
        this.zoneCode = zoneCode;
        this.name = name;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.RONsRate = RONsRate;
        this.HUFsRate = HUFsRate;
        this.busRONsRate = busRONsRate;
        this.busHUFsRate = busHUFsRate;
        this.vanRONsRate = vanRONsRate;
        this.vanHUFsRate = vanHUFsRate;
        this.truckRONsRate = truckRONsRate;
        this.truckHUFsRate = truckHUFsRate;
        this.motorRONsRate = motorRONsRate;
        this.motorHUFsRate = motorHUFsRate;
    }

    /**
     * Reads in the same order writeToParcel writes: four strings, two ints, then float/string
     * pairs for car, bus, van, truck and motor. Adding or moving a field means changing both
     * methods the same way.
     */
    public HUParkingZone(Parcel in) {
        id = in.readString();
        cityId = in.readString();
        zoneCode = in.readString();
        name = in.readString();
        minDuration = in.readInt();
        maxDuration = in.readInt();
        RONsRate = in.readFloat();
        HUFsRate = in.readString();

        busRONsRate = in.readFloat();
        busHUFsRate = in.readString();

        vanRONsRate = in.readFloat();
        vanHUFsRate = in.readString();

        truckRONsRate = in.readFloat();
        truckHUFsRate = in.readString();

        motorRONsRate = in.readFloat();
        motorHUFsRate = in.readString();
    }

    /**
     * A raw Parcelable.Creator rebuilds zones through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public HUParkingZone createFromParcel(Parcel in) {
            return new HUParkingZone(in);
        }

        @Override
        public HUParkingZone[] newArray(int size) {
            return new HUParkingZone[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getZoneCode() {
        return zoneCode;
    }

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMinDuration() {
        return minDuration;
    }

    public void setMinDuration(int minDuration) {
        this.minDuration = minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public float getRONsRate() {
        return RONsRate;
    }

    public void setRONsRate(float RONsRate) {
        this.RONsRate = RONsRate;
    }

    public String getHUFsRate() {
        return HUFsRate;
    }

    public void setHUFsRate(String HUFsRate) {
        this.HUFsRate = HUFsRate;
    }

    public float getBusRONsRate() {
        return busRONsRate;
    }

    public void setBusRONsRate(float busRONsRate) {
        this.busRONsRate = busRONsRate;
    }

    public String getBusHUFsRate() {
        return busHUFsRate;
    }

    public void setBusHUFsRate(String busHUFsRate) {
        this.busHUFsRate = busHUFsRate;
    }

    public float getVanRONsRate() {
        return vanRONsRate;
    }

    public void setVanRONsRate(float vanRONsRate) {
        this.vanRONsRate = vanRONsRate;
    }

    public String getVanHUFsRate() {
        return vanHUFsRate;
    }

    public void setVanHUFsRate(String vanHUFsRate) {
        this.vanHUFsRate = vanHUFsRate;
    }

    public float getTruckRONsRate() {
        return truckRONsRate;
    }

    public void setTruckRONsRate(float truckRONsRate) {
        this.truckRONsRate = truckRONsRate;
    }

    public String getTruckHUFsRate() {
        return truckHUFsRate;
    }

    public void setTruckHUFsRate(String truckHUFsRate) {
        this.truckHUFsRate = truckHUFsRate;
    }

    public float getMotorRONsRate() {
        return motorRONsRate;
    }

    public void setMotorRONsRate(float motorRONsRate) {
        this.motorRONsRate = motorRONsRate;
    }

    public String getMotorHUFsRate() {
        return motorHUFsRate;
    }

    public void setMotorHUFsRate(String motorHUFsRate) {
        this.motorHUFsRate = motorHUFsRate;
    }

    /**
     * Maps a category name to its HUF rate; matching is exact and case-sensitive. "TRAIL" returns
     * the truck rate, and "CAR" or any unknown value such as "car" returns the car rate. A null
     * category throws NullPointerException, because a switch on a String dereferences it.
     */
    public String getHUFsRateForCategory(String category) {
        switch (category) {
            case "BUS":
                return busHUFsRate;
            case "CAR":
                return HUFsRate;
            case "MOTOR":
                return motorHUFsRate;
            case "VAN":
                return vanHUFsRate;
            case "TRAIL":
                return truckHUFsRate;
            default:
                return HUFsRate;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order used by the Parcel constructor. Flags are ignored,
     * and the floats are written as raw values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(cityId);
        dest.writeString(zoneCode);
        dest.writeString(name);
        dest.writeInt(minDuration);
        dest.writeInt(maxDuration);
        dest.writeFloat(RONsRate);
        dest.writeString(HUFsRate);

        dest.writeFloat(busRONsRate);
        dest.writeString(busHUFsRate);

        dest.writeFloat(vanRONsRate);
        dest.writeString(vanHUFsRate);

        dest.writeFloat(truckRONsRate);
        dest.writeString(truckHUFsRate);

        dest.writeFloat(motorRONsRate);
        dest.writeString(motorHUFsRate);
    }

    /**
     * Returns an empty string, so a zone has no color of its own.
     */
    @Override
    public String getColor() {
        return "";
    }

    @Override
    public String getDetails(Context context) {
        return null;
    }


    /**
     * Used when the zone is shown as text; for zone code "A" and name "Center" it gives "A -
     * Center".
     */
    @Override
    public String toString() {
        return this.zoneCode + " - " + this.name;
    }

    @Override
    public String toString(Context context, PaymentMethod paymentMethod) {
        return this.zoneCode + " - " + this.name;
    }


}
