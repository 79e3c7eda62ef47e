/*
 * Identifies purchasable items by integer id. Each item carries a label resource and a currency
 * string. Lookup by id falls back to UNKNOWN, and the label is resolved through a Context when
 * requested.
 */
package eu.selveza.elmerio.ro.enums;

import android.content.Context;

import eu.selveza.elmerio.ro.R;

public enum ProductItem {
    /**
     * Columns are id, label resource and currency text. The currency is a fixed literal per item,
     * either "EURO" or "LEI".
     */
    PARKING_RO_SMS(0, R.string.product_items_parking_ro_sms, "EURO"),
    PARKING_RO_CARD(1, R.string.product_items_parking_ro_card, "LEI"),
    PARKING_RO_BEEP(2, R.string.product_items_parking_ro_beep, "LEI"),
    PARKING_HU_CARD(3, R.string.product_items_parking_hu_card, "LEI"),
    VIGNETTE_RO_SMS(4, R.string.product_items_vignette_ro_sms, "EURO"),
    VIGNETTE_HU_CARD(5, R.string.product_items_vignette_hu_card, "LEI"),
    FINES(6, R.string.product_items_fines, "LEI"),
    TAXES(7, R.string.product_items_taxes, "EURO"),
    RCA(8, R.string.product_items_rca, "LEI"),
    TI(9, R.string.product_items_travel_insurance, "LEI"),
    /**
     * HEAVY_TRAFFIC_SMS and HEAVY_TRAFFIC_CARD share one label. They differ only by id and
     * currency, so displayed text alone cannot tell them apart.
     */
    HEAVY_TRAFFIC_SMS(10, R.string.heavy_traffic_label, "EURO"),
    AUTO_ASSISTANCE(11, R.string.product_items_auto_assistance, "LEI"),
    VIGNETTE_BG_CARD(12, R.string.product_items_vignette_bg_card, "LEI"),
    VIGNETTE_RO_CARD(13, R.string.product_items_vignette_ro_card, "LEI"),
    HEAVY_TRAFFIC_CARD(14, R.string.heavy_traffic_label, "LEI"),
    /**
     * UNKNOWN takes the card parking label and "LEI", so unresolved items still have text and a
     * currency.
     */
    UNKNOWN(-1, R.string.product_items_parking_ro_card, "LEI");

    private final int id;
    private final int stringId;
    private final String currency;

    ProductItem(int id, int stringId, String currency) {
        this.id = id;
        this.stringId = stringId;
        this.currency = currency;
    }

    public int getId() {
        return id;
    }

    /**
     * An unmatched id, for example 15, returns UNKNOWN, whose getCurrency gives "LEI".
     */
    public static ProductItem getById(int id) {
        for (ProductItem enu : ProductItem.values()) {
            if (enu.getId() == id) {
                return enu;
            }
        }
        return UNKNOWN;
    }

    public String toString(Context ctx) {
        return ctx.getString(stringId);
    }

    public String getCurrency() {
        return currency;
    }
}
