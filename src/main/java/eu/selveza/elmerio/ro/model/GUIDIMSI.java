/*
 * Holds the two column values, both set once in the constructor and never changed.
 */
package eu.selveza.elmerio.ro.model;

/**
 * A row of the guidimsi table: the offline GUID kept for a SIM's IMSI.
 */
public class GUIDIMSI {

    private final String guid;
    private final String imsi;

    public GUIDIMSI(String guid, String imsi) {
        this.guid = guid;
        this.imsi = imsi;
    }

    public String getGuid() {
        return guid;
    }

    public String getImsi() {
        return imsi;
    }
}
