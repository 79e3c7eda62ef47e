/*
 * Identifies product families by integer id, passes them through Parcels as that id, and supplies
 * each one's localized label. Id lookup, parcel reading and labels all share the same id and
 * resource columns.
 */
package eu.selveza.elmerio.ro.enums;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import eu.selveza.elmerio.ro.R;

public enum Product implements Parcelable {
    PARKING(0, R.string.label_the_parking),
    VIGNETTE(1, R.string.label_the_vignette),
    FINES(2, R.string.label_the_fines),
    TAXES(3, R.string.label_the_tax),
    RCA(4, R.string.label_the_rca),
    TI(5, R.string.label_the_travel_insurance),
    AUTO_ASSISTANCE(6, R.string.label_the_auto_assistance),
    /**
     * UNKNOWN borrows the parking label, so an unresolved product still shows readable text.
     */
    UNKNOWN(-1, R.string.label_the_parking);

    private final int id;
    private final int stringId;

    Product(int id, int stringId) {
        this.id = id;
        this.stringId = stringId;
    }

    public int getId() {
        return id;
    }

    public static Product getById(int id) {
        for (Product enu : Product.values()) {
            if (enu.getId() == id) {
                return enu;
            }
        }
        return UNKNOWN;
    }

    /**
     * Raw Creator type. createFromParcel reads the single int written by writeToParcel and maps a
     * miss to UNKNOWN.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Product createFromParcel(Parcel in) {
            return Product.getById(in.readInt());
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
    }

    /**
     * Overload taking a Context; the inherited no-argument toString still returns the constant
     * name, such as "RCA".
     */
    public String toString(Context ctx) {
        return ctx.getString(stringId);
    }
}
