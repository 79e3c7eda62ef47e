/*
 * Identifies whether a person is natural or legal by integer id, and gives each constant a
 * localized label.
 */
package eu.selveza.elmerio.ro.enums;

import android.content.Context;

import eu.selveza.elmerio.ro.R;

public enum PersonType {
    NATURAL(0, R.string.label_natural),
    LEGAL(1, R.string.label_legal),
    /**
     * UNKNOWN reuses the natural-person label, so it displays the same text as NATURAL.
     */
    UNKNOWN(-1, R.string.label_natural);

    private final int id;
    private final int stringId;

    PersonType(int id, int stringId) {
        this.id = id;
        this.stringId = stringId;
    }

    public int getId() {
        return id;
    }

    public static PersonType getById(int id) {
        for (PersonType enu : PersonType.values()) {
            if (enu.getId() == id) {
                return enu;
            }
        }
        return UNKNOWN;
    }

    /**
     * Resolves the string resource on each call through the given Context, so the text follows
     * that Context's current resources.
     */
    public String toString(Context ctx) {
        return ctx.getString(stringId);
    }
}
