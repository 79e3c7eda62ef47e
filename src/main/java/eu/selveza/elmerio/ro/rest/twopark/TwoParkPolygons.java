/*
 * Holds one TwoParkGeometry mapped from the "geometry" key. Its Parcelable support hands the
 * geometry to TwoParkGeometry's own writeToParcel and CREATOR, using that class's loader to read
 * it back.
 */
package eu.selveza.elmerio.ro.rest.twopark;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TwoParkPolygons implements Parcelable {

    public static final Parcelable.Creator<TwoParkPolygons> CREATOR = new Parcelable.Creator<TwoParkPolygons>() {
        @Override
        public TwoParkPolygons createFromParcel(Parcel in) {
            return new TwoParkPolygons(in);
        }

        @Override
        public TwoParkPolygons[] newArray(int size) {
            return new TwoParkPolygons[size];
        }
    };

    @SerializedName("geometry")
    private TwoParkGeometry geometry;

    public TwoParkGeometry getGeometry() {
        return geometry;
    }

    public TwoParkPolygons(Parcel in) {
        geometry = in.readParcelable(TwoParkGeometry.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(geometry, i);
    }
}
