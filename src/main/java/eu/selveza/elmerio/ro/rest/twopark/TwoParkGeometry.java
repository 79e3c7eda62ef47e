/*
 * Gson-mapped geometry holding a type string and coordinates nested three list levels deep. It is
 * Parcelable so it can travel between Android components, and its Parcel constructor must read the
 * fields in the order writeToParcel writes them: type, then coordinates.
 */
package eu.selveza.elmerio.ro.rest.twopark;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TwoParkGeometry implements Parcelable {

    public static final Parcelable.Creator<TwoParkGeometry> CREATOR = new Parcelable.Creator<TwoParkGeometry>() {
        @Override
        public TwoParkGeometry createFromParcel(Parcel in) {
            return new TwoParkGeometry(in);
        }

        @Override
        public TwoParkGeometry[] newArray(int size) {
            return new TwoParkGeometry[size];
        }
    };

    @SerializedName("type")
    private String type;
    @SerializedName("coordinates")
    private ArrayList<ArrayList<ArrayList<Double>>> coordinates = new ArrayList<>();

    public TwoParkGeometry(Parcel in) {
        type = in.readString();
        // readArrayList rebuilds the nested lists written by writeList below.
        coordinates = in.readArrayList(ArrayList.class.getClassLoader());
    }

    public String getType() {
        return type;
    }

    public ArrayList<ArrayList<ArrayList<Double>>> getCoordinates() {
        return coordinates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(type);
        parcel.writeList(coordinates);
    }
}
