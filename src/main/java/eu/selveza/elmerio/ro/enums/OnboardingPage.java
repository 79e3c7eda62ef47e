/*
 * Identifies onboarding pages by integer id and passes them through Parcels as that id. Unmatched
 * ids resolve to UNKNOWN, both in getById and when reading a Parcel.
 */
package eu.selveza.elmerio.ro.enums;

import android.os.Parcel;
import android.os.Parcelable;

public enum OnboardingPage implements Parcelable {
    WHATS_NEW(0),
    PARKING(1),
    VIGNETTE(2),
    FINES(3),
    TAXES(4),
    UNKNOWN(-1);

    private final int id;

    OnboardingPage(int id) {
        this.id = id;
    }

    public static OnboardingPage getById(int id) {
        for (OnboardingPage enu : OnboardingPage.values()) {
            if (enu.getId() == id) {
                return enu;
            }
        }
        return UNKNOWN;
    }

    /**
     * Private, unlike the other enums' getId, so the id can only be read from inside this enum by
     * getById and writeToParcel.
     */
    private int getId() {
        return id;
    }

    /**
     * Raw Creator type. The overridden methods still return OnboardingPage through covariant
     * return types.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public OnboardingPage createFromParcel(Parcel in) {
            return OnboardingPage.getById(in.readInt());
        }

        @Override
        public OnboardingPage[] newArray(int size) {
            return new OnboardingPage[size];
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
}
