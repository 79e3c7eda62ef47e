/*
 * Maps countries to fixed integer ids, with UNKNOWN (-1) as the result of any failed lookup.
 */
package eu.selveza.elmerio.ro.enums;

public enum CountryCode {
    RO(0),
    HU(1),
    BG(2),
    UNKNOWN(-1);

    private final int id;

    CountryCode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Scans every constant in declaration order. An id that matches none, such as 5, returns
     * UNKNOWN instead of null.
     */
    public static CountryCode getById(int id) {
        for (CountryCode enu : CountryCode.values()) {
            if (enu.getId() == id) {
                return enu;
            }
        }
        return UNKNOWN;
    }
}
