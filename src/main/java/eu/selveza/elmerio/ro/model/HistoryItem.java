/*
 * Holds one history entry as a mutable record, sorts entries by end date and classifies them by
 * tipIntrare. The constructors fill a leading run of fields in declaration order. The no-argument
 * constructor blanks every String to an empty string. Getters for dataStart through
 * transactionNumber turn null into an empty string, while the other getters return what was
 * stored. getStartDate and getEndDate parse dataStart and dataEnd with one fixed pattern, and
 * compareTo orders entries by the parsed end date. Each is…Payment check tests tipIntrare against
 * its own set of codes, and no code appears in more than one set.
 */
package eu.selveza.elmerio.ro.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The natural order compares only end dates, so two different entries with the same dataEnd
 * compare as 0. Collections.sort is stable, so such entries keep their input order.
 */
public class HistoryItem implements Comparable<HistoryItem> {
    /**
     * Decides which is…Payment check, if any, returns true. The default value 0 matches none of
     * them.
     */
    private int tipIntrare;
    private String moment;
    private String titlu;
    private String detalii;
    private float cost;
    private String costDetails;
    private String invoiceUrl;
    private String rcaPolicyUrl;

    /**
     * Parsed later with the pattern yyyy-MM-dd HH:mm:ss. Nothing checks the text when it is set.
     */
    private String dataStart;
    private String dataEnd;

    private String carNumber;
    private String zoneName;
    private String city;
    private String category;
    private String productNumber;
    private String transactionNumber;

    /**
     * Set only by the full constructor or the setters; otherwise both coordinates read 0.0.
     */
    private double gpsLocationLat;
    private double gpsLocationLong;

    /**
     * Replaced by setDateFormat on every date read, so it holds a new formatter with the fixed
     * pattern each time parse runs.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Sets every String field to an empty string. tipIntrare, cost and both coordinates stay 0.
     */
    public HistoryItem() {
        this.moment = "";
        this.titlu = "";
        this.detalii = "";
        this.costDetails = "";
        this.invoiceUrl = "";
        this.rcaPolicyUrl = "";

        this.dataStart = "";
        this.dataEnd = "";

        this.carNumber = "";
        this.zoneName = "";
        this.city = "";
        this.category = "";
        this.productNumber = "";
        this.transactionNumber = "";
    }

    /**
     * Stores every argument as given, so a null argument stays null in its field. The getters for
     * dataStart through transactionNumber still return an empty string for those fields.
     */
    public HistoryItem(int tipIntrare, String moment, String titlu, String detalii, float cost, String costDetails, String invoiceUrl, String rcaPolicyUrl,
                       String dataStart, String dataEnd, String carNumber, String zoneName, String city, String category, String productNumber,
                       String transactionNumber, double gpsLocationLat, double gpsLocationLong) {
        this.tipIntrare = tipIntrare;
        this.moment = moment;
        this.titlu = titlu;
        this.detalii = detalii;
        this.cost = cost;
        this.costDetails = costDetails;
        this.invoiceUrl = invoiceUrl;
        this.rcaPolicyUrl = rcaPolicyUrl;

        this.dataStart = dataStart;
        this.dataEnd = dataEnd;

        this.carNumber = carNumber;
        this.zoneName = zoneName;
        this.city = city;
        this.category = category;
        this.productNumber = productNumber;
        this.transactionNumber = transactionNumber;

        this.gpsLocationLat = gpsLocationLat;
        this.gpsLocationLong = gpsLocationLong;
    }

    /**
     * Same as the full constructor except that the coordinates are not set and stay 0.0.
     */
    public HistoryItem(int tipIntrare, String moment, String titlu, String detalii, float cost, String costDetails, String invoiceUrl, String rcaPolicyUrl,
                       String dataStart, String dataEnd, String carNumber, String zoneName, String city, String category, String productNumber, String transactionNumber) {
        this.tipIntrare = tipIntrare;
        this.moment = moment;
        this.titlu = titlu;
        this.detalii = detalii;
        this.cost = cost;
        this.costDetails = costDetails;
        this.invoiceUrl = invoiceUrl;
        this.rcaPolicyUrl = rcaPolicyUrl;

        this.dataStart = dataStart;
        this.dataEnd = dataEnd;

        this.carNumber = carNumber;
        this.zoneName = zoneName;
        this.city = city;
        this.category = category;
        this.productNumber = productNumber;
        this.transactionNumber = transactionNumber;
    }

    /**
     * Leaves dataStart and every later String field null. Their getters return an empty string,
     * and getStartDate and getEndDate fall back to the epoch.
     */
    public HistoryItem(int tipIntrare, String moment, String titlu, String detalii, float cost, String costDetails, String invoiceUrl, String rcaPolicyUrl) {
        this.tipIntrare = tipIntrare;
        this.moment = moment;
        this.titlu = titlu;
        this.detalii = detalii;
        this.cost = cost;
        this.costDetails = costDetails;
        this.invoiceUrl = invoiceUrl;
        this.rcaPolicyUrl = rcaPolicyUrl;
    }

    /**
     * Like the eight-argument form, but rcaPolicyUrl stays null, and getRcaPolicyUrl returns that
     * null as is.
     */
    public HistoryItem(int tipIntrare, String moment, String titlu, String detalii, float cost, String costDetails, String invoiceUrl) {
        this.tipIntrare = tipIntrare;
        this.moment = moment;
        this.titlu = titlu;
        this.detalii = detalii;
        this.cost = cost;
        this.costDetails = costDetails;
        this.invoiceUrl = invoiceUrl;
    }

    /**
     * Sets invoiceUrl to an empty string, while rcaPolicyUrl and the later fields remain null.
     */
    public HistoryItem(int tipIntrare, String moment, String titlu, String detalii, float cost, String costDetails) {
        this.tipIntrare = tipIntrare;
        this.moment = moment;
        this.titlu = titlu;
        this.detalii = detalii;
        this.cost = cost;
        this.costDetails = costDetails;
        this.invoiceUrl = "";
    }

    public int getTipIntrare() {
        return tipIntrare;
    }

    public void setTipIntrare(int tipIntrare) {
        this.tipIntrare = tipIntrare;
    }

    public String getMoment() {
        return moment;
    }

    public void setMoment(String moment) {
        this.moment = moment;
    }

    public String getTitlu() {
        return titlu;
    }

    public void setTitlu(String titlu) {
        this.titlu = titlu;
    }

    public String getDetalii() {
        return detalii;
    }

    public void setDetalii(String detalii) {
        this.detalii = detalii;
    }

    public float getCost() {
        return cost;
    }

    public void setCost(float cost) {
        this.cost = cost;
    }

    public String getCostDetails() {
        return costDetails;
    }

    public void setCostDetails(String costDetails) {
        this.costDetails = costDetails;
    }

    public void setInvoiceUrl(String invoiceUrl) {
        this.invoiceUrl = invoiceUrl;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public void setRcaPolicyUrl(String rcaPolicyUrl) {
        this.rcaPolicyUrl = rcaPolicyUrl;
    }

    public String getRcaPolicyUrl() {
        return this.rcaPolicyUrl;
    }

    /**
     * Here, and in each getter down to getTransactionNumber, null comes back as an empty string so
     * callers need no null check. The stored field itself is not changed.
     */
    public String getDataStart() {
        if (this.dataStart != null) {
            return dataStart;
        } else {
            return "";
        }
    }

    public void setDataStart(String dataStart) {
        this.dataStart = dataStart;
    }

    public String getDataEnd() {
        if (this.dataEnd != null) {
            return dataEnd;
        } else {
            return "";
        }
    }

    public void setDataEnd(String dataEnd) {
        this.dataEnd = dataEnd;
    }

    public String getCarNumber() {
        if (this.carNumber != null) {
            return carNumber;
        } else {
            return "";
        }
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getZoneName() {
        if (this.zoneName != null) {
            return zoneName;
        } else {
            return "";
        }
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getCity() {
        if (this.city != null) {
            return city;
        } else {
            return "";
        }
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCategory() {
        if (this.category != null) {
            return category;
        } else {
            return "";
        }
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProductNumber() {
        if (this.productNumber != null) {
            return productNumber;
        } else {
            return "";
        }
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getTransactionNumber() {
        if (this.transactionNumber != null) {
            return transactionNumber;
        } else {
            return "";
        }
    }

    public void setTransactionNumber(String transactionNumber) {
        this.transactionNumber = transactionNumber;
    }

    /**
     * Public and argument-free. It replaces this instance's formatter with a new one that uses a
     * 24-hour pattern in the default time zone.
     */
    public void setDateFormat() {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Parses the raw dataStart field rather than going through getDataStart. Any exception, such
     * as a ParseException for an empty string or for text not in the pattern, returns new
     * Date(0L), the epoch. A caller therefore cannot tell a failed parse from a real epoch value.
     * DateFormat.parse(String) reads from the start of the text and may ignore trailing
     * characters.
     */
    public Date getStartDate() {
        this.setDateFormat();

        try {
            return dateFormat.parse(this.dataStart);
        } catch (Exception e) {
            return new Date(0L);
        }
    }

    /**
     * Uses the same epoch fallback as getStartDate, applied to dataEnd. compareTo relies on this
     * method for both entries.
     */
    public Date getEndDate() {
        this.setDateFormat();

        try {
            return dateFormat.parse(this.dataEnd);
        } catch (Exception e) {
            return new Date(0L);
        }
    }

    /**
     * Accepts eleven codes. None of these, and no code in the checks below, appears in more than
     * one method, so at most one check is true for any entry.
     */
    public boolean isParkingPayment() {
        return (this.tipIntrare == 11001 || this.tipIntrare == 11002 || this.tipIntrare == 11003 || this.tipIntrare == 12001 || this.tipIntrare == 12002 ||
                this.tipIntrare == 12003 || this.tipIntrare == 12004 || this.tipIntrare == 12005  || this.tipIntrare == 12006 || this.tipIntrare == 13001 ||
                this.tipIntrare == 18001);
    }

    /**
     * Accepts six codes. 15001 sits here, while the next three codes in that range belong to
     * isTaxesPayment.
     */
    public boolean isVignettePayment() {
        return (this.tipIntrare == 15001 || this.tipIntrare == 16001 || this.tipIntrare == 16002 || this.tipIntrare == 16004 || this.tipIntrare == 22001 ||
                this.tipIntrare == 23001);
    }

    public boolean isTaxesPayment() {
        return (this.tipIntrare == 15002 
                || this.tipIntrare == 15003 
                || this.tipIntrare == 15004);
    }

    /**
     * Accepts two codes, and isAutoAssistancePayment below also accepts two.
     */
    public boolean isRCAPayment() {
        return (this.tipIntrare == 19001 
                || this.tipIntrare == 19002);
    }

    public boolean isAutoAssistancePayment() {
        return (this.tipIntrare == 21001 
                || this.tipIntrare == 21002);
    }

    /**
     * Accepts exactly one code, 20001.
     */
    public boolean isTIPayment() {
        return (this.tipIntrare == 20001);
    }

    public double getGpsLocationLat() {
        return gpsLocationLat;
    }

    public void setGpsLocationLat(double gpsLocationLat) {
        this.gpsLocationLat = gpsLocationLat;
    }

    public double getGpsLocationLong() {
        return gpsLocationLong;
    }

    public void setGpsLocationLong(double gpsLocationLong) {
        this.gpsLocationLong = gpsLocationLong;
    }

    /**
     * Orders by ascending end date: before gives -1, equal gives 0, and anything else gives 1. For
     * example, an entry with an empty dataEnd parses to the epoch, so it returns -1 against an
     * entry whose end date parses to a later instant. Every call parses both strings again with
     * new formatters.
     */
    @Override
    public int compareTo(HistoryItem item) {
        Date endDate = this.getEndDate();
        Date otherEndDate = item.getEndDate();
        if (endDate.before(otherEndDate)) {
            return -1;
        } else if (endDate.equals(otherEndDate)) {
            return 0;
        } else {
            return 1;
        }
    }
}
