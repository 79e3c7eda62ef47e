/*
 * Identifies payment methods by integer id and passes them through Parcels as that id. Two lookups
 * differ only in what they return when no id matches.
 */
package eu.selveza.elmerio.ro.enums;

import android.os.Parcel;
import android.os.Parcelable;

public enum PaymentMethod implements Parcelable {
    SMS(0),
    CARD(1),
    BEEP(2),
    UNKNOWN(-1);

    private final int id;

    PaymentMethod(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static PaymentMethod getById(int id) {
        for (PaymentMethod enu : PaymentMethod.values()) {
            if (enu.getId() == id) {
                return enu;
            }
        }
        return UNKNOWN;
    }

    /**
     * Same scan as getById(int), but returns the caller's default on a miss. For example,
     * getById(7, CARD) returns CARD, and def may be null.
     */
    public static PaymentMethod getById(int id, PaymentMethod def) {
        for (PaymentMethod enu : PaymentMethod.values()) {
            if (enu.getId() == id) {
                return enu;
            }
        }
        return def;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            // Uses the single-argument lookup, so an unknown id read from a Parcel becomes
            // UNKNOWN, never a caller-chosen default.
            return PaymentMethod.getById(in.readInt());
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
    }
}
