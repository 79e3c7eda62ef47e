/*
 * Identifies lookup-list categories by a stable integer id and moves them through Android Parcels
 * as that single int. writeToParcel writes the id, and CREATOR reads it back and resolves it with
 * getById. Because of this, ids are the serialized form: changing an existing number changes what
 * earlier parcels decode to.
 */
package eu.selveza.elmerio.ro.enums;

import android.os.Parcel;
import android.os.Parcelable;

public enum DataSource implements Parcelable {
    /**
     * Ids run 0 to 36 without gaps or repeats, which getById relies on to return exactly one match
     * per id.
     */
    RO_FINES_ORADEA_FINE_VALUE(0),
    RO_TAXES_VEHICLE_TYPE(1),
    RO_TAXES_TAX_TYPE(2),
    RO_VIGNETTE_SMS_VEHICLE_TYPE(3),
    HU_VIGNETTE_VEHICLE_TYPE(4),
    HU_VIGNETTE_VEHICLE_COUNTRY(5),
    HU_VIGNETTE_DURATION(6),
    RCA_CAR_MAKE(7),
    RCA_USE_TYPE(8),
    RCA_CAEN_CODES(9),
    RCA_COUNTY_LIST(10),
    RCA_LOCALITY_LIST(11),
    RCA_AUTO_SUB_TYPE(12),
    RCA_REGISTER_TYPE(13),
    RCA_MONTHS(14),
    HU_PARKING_VEHICLE_TYPE(15),
    HU_PARKING_VEHICLE_COUNTRY(16),
    HEAVY_TRAFFIC_CITY(17),
    RCA_FUEL_LIST(18),
    TRAVEL_DESTINATION(19),
    TRAVEL_SCOPE(20),
    TRAVEL_TYPE(21),
    TRAVEL_VALUE(22),
    TRAVEL_COUNTY(23),
    TRAVEL_CITY(24),
    TRAVEL_TRANSIT(25),
    RO_COUNTY(26),
    BUCURESTI_SECTOR(27),
    AUTO_ASSISTANCE_DESTINATION(28),
    AUTO_ASSISTANCE_CAEN_CODES(29),
    RCA_AUTO_TYPE(30),
    BG_VIGNETTE_VEHICLE_TYPE(31),
    BG_VIGNETTE_VEHICLE_COUNTRY(32),
    BG_VIGNETTE_DURATION(33),
    RO_VIGNETTE_VEHICLE_TYPE(34),
    RO_VIGNETTE_VEHICLE_COUNTRY(35),
    RO_VIGNETTE_DURATION(36),
    UNKNOWN(-1);

    private final int id;

    DataSource(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Linear search over values(). An id outside the declared set, for example 40, resolves to
     * UNKNOWN.
     */
    public static DataSource getById(int id) {
        for (DataSource enu : DataSource.values()) {
            if (enu.getId() == id) {
                return enu;
            }
        }
        return UNKNOWN;
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public DataSource createFromParcel(Parcel in) {
            // Reads exactly the one int written by writeToParcel, so the two methods must stay
            // symmetric. An unrecognised int decodes as UNKNOWN rather than failing.
            return DataSource.getById(in.readInt());
        }

        @Override
        public DataSource[] newArray(int size) {
            return new DataSource[size];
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
