/*
 * Describes a named, typed shape whose coordinates are three nested lists of Doubles, filled by
 * Gson from "name", "type" and "coordinates" and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the three fields in the same order
 * (name, type, coordinates); changing one order without the other reads values into the wrong
 * fields.
 */
package eu.selveza.elmerio.ro.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Polygons implements Parcelable {
    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private String type;

    @SerializedName("coordinates")
    private ArrayList<ArrayList<ArrayList<Double>>> coordinates;

    public Polygons(Parcel in){
        name = in.readString();
        type = in.readString();
        coordinates = new ArrayList<>();
        coordinates = in.readArrayList(ArrayList.class.getClassLoader());
    }

    /**
     * Name and type fall back to an empty string when null, but getCoordinates has no such
     * fallback and may return null.
     */
    public String getName() {
        return name != null ? name : "";
    }

    public String getType() {
        return type != null ? type : "";
    }

    public ArrayList<ArrayList<ArrayList<Double>>> getCoordinates() {
        return coordinates;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(type);
        parcel.writeList(coordinates);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Polygons> CREATOR = new Parcelable.Creator<Polygons>() {
        @Override
        public Polygons createFromParcel(Parcel in) {

            return new Polygons(in);
        }

        @Override
        public Polygons[] newArray(int size) {

            return new Polygons[size];
        }
    };
}
