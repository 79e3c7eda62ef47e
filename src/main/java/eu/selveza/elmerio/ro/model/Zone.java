/*
 * Holds one zone's settings: names in Romanian, English and Hungarian, SMS, beep and card prices,
 * a duration, operator support codes, and opening hours per weekday, with a second set of hours
 * used during a yearly month-day interval. Every schedule query goes through
 * getActiveDowStart/getActiveDowEnd, which pick the main or the alternate arrays from today's
 * date, so the same zone can answer differently on different days. toString(Context,
 * PaymentMethod) picks a string resource from whether the name is empty, whether the zone is
 * granular and whether the duration is shown, then fills its %durata, %pret and %zona
 * placeholders. The Parcel constructor and writeToParcel pass all fields in one fixed order, and
 * CREATOR rebuilds zones through that constructor.
 */
package eu.selveza.elmerio.ro.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.GSMOperator;
import eu.selveza.elmerio.ro.enums.GSMOperatorStatus;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.helper.SAXXMLHandler;
import eu.selveza.elmerio.ro.interfaces.BaseZone;
import eu.selveza.elmerio.ro.util.Util;

import java.time.LocalDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Zone implements BaseZone {

    /**
     * May stay null; getColor turns null into an empty string, while getZoneColor returns it as
     * stored.
     */
    private String color;
    private int id;
    private String name;
    private String nameEN;
    private String nameHU;
    private String details;
    private String detailsEN;
    /**
     * Read by getDurationText, where 0 gives empty text, -2 and -3 select fixed resource strings,
     * and positive values are turned into months, weeks, days, hours or minutes.
     */
    private int durationMinutes;
    private int number;
    private String prefix;
    private String numberBeep;
    private String numberStop;
    /**
     * The default constructor sets both dates. writeToParcel calls getTime on them, so they must
     * not be null when the zone is parceled.
     */
    private Date startDate;
    private Date endDate;
    /**
     * These three flag strings start as "N" for both constructors, because field initializers run
     * before either constructor body.
     */
    private String sms = "N";
    private String beep = "N";
    private String card = "N";
    private boolean shouldHideZone;
    private boolean isDebugZone;
    private int durationMax;
    private int durationMin;
    private int granularityMinutes;
    /**
     * The default constructor sets this to -1; the parcel constructor overwrites it with the
     * parceled value.
     */
    private int durationMinutesMin;
    private boolean elmerioIgnore;
    private boolean hideDurationMinutes;
    private boolean isGranularPaymentZone;

    private float priceCard;

    private String countyAvailableFor;
    private String countyUnavailableFor;

    private int geoZoneId = 0;


    /**
     * Seven entries indexed Monday = 0 through Sunday = 6, matching the weekday shift in the
     * schedule methods. Each value is a time written as HHMM, for example 830 for 08:30. The
     * default constructor leaves starts at 0 and sets ends to 2400, which covers the whole day.
     */
    private int[] dowStart = new int[7];
    private int[] dowEnd = new int[7];

    /**
     * Alternate weekday hours, in the same layout as dowStart/dowEnd. They are used instead of
     * those only while isAltScheduleActive is true.
     */
    private int[] dowStartAlt = new int[7];
    private int[] dowEndAlt = new int[7];

    /**
     * Month-day bounds written as MMdd, for example 1101 for 1 November. -1 in either bound
     * switches the alternate schedule off.
     */
    private int startAltInterval;
    private int endAltInterval;

    /**
     * When false, isTimeInSchedule and isCurrentTimeInSchedule return true without looking at the
     * hours.
     */
    private boolean shouldCheckSchedule;

    /**
     * The SMS price. The default constructor sets it to -1. getPriceForSMS returns it, and
     * getPriceForText formats it for SMS payments.
     */
    private float price;
    private float priceBeep;
    private String uiMessage = "";

    public String getUiMessage() { return this.uiMessage; }
    public void setUiMessage(String mesaj) { this.uiMessage = mesaj; }

    public int getDurationMinutesMin() {
        return this.durationMinutesMin;
    }
    public void setDurationMinutesMin(int durationMinutesMin) {
        this.durationMinutesMin = durationMinutesMin;
    }

    public int getGeoZoneId() {
        return geoZoneId;
    }

    public void setGeoZoneId(int geoZoneId) {
        this.geoZoneId = geoZoneId;
    }

    public int getDurationMax() {
        return durationMax;
    }

    public void setDurationMax(int durationMax) {
        this.durationMax = durationMax;
    }

    public int getDurationMin() {
        return durationMin;
    }

    public void setDurationMin(int durationMin) {
        this.durationMin = durationMin;
    }


    /**
     * Only the app language matching the lowercased RO locale name returns the Romanian details.
     * Every other language, Hungarian included, gets detailsEN, which may be null if it was never
     * set.
     */
    @Override
    public String getDetails(Context context) {
        String appLanguage = ELMERIOApp.getCurrentLanguage(context);
        if (appLanguage.equals(ELMERIOApp.AppLocale.RO.name().toLowerCase())) {
            return details;
        }
        return detailsEN;
    }

    /**
     * Never returns null, so callers can use the result directly as a string.
     */
    @Override
    public String getColor() {
        if (color == null) {
            return "";
        }
        return color;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDetailsEN(String detailsEN) {
        this.detailsEN = detailsEN;
    }

    public boolean shouldHide() {
        return shouldHideZone;
    }

    public void setHideZone(boolean hideZone) {
        this.shouldHideZone = hideZone;
    }

    public boolean isDebugZone() {
        return isDebugZone;
    }

    public void setDebugZone(boolean debugZone) {
        isDebugZone = debugZone;
    }

    public boolean getElmerioIgnore() {
        return elmerioIgnore;
    }

    public void setElmerioIgnore(boolean tpkIgnore) {
        this.elmerioIgnore = tpkIgnore;
    }

    public boolean isGranularPaymentZone() {
        return isGranularPaymentZone;
    }

    public void setIsGranularPaymentZone(boolean isGranular) {
        this.isGranularPaymentZone = isGranular;
    }

    public int getGranularityMinutes() {
        return granularityMinutes;
    }

    public void setGranularityMinutes(int gran) {
        this.granularityMinutes = gran;
    }


    public void setHideDurationMinutes(boolean shouldHide) {
        this.hideDurationMinutes = shouldHide;
    }

    /**
     * Unlike getColor, this returns null when no color was set.
     */
    public String getZoneColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public float getPriceCard() {
        return priceCard;
    }

    public void setPriceCard(float priceCard) {
        this.priceCard = priceCard;
    }

    public String getNameHU() {
        return nameHU;
    }

    public void setNameHU(String nameHU) {
        this.nameHU = nameHU;
    }


    /**
     * Sets defaults so that an unconfigured zone has the name "." (not empty, so toString takes
     * the named-zone branch), the price -1, an open all-day schedule on every weekday, the
     * alternate schedule switched off, and date bounds from 1970 to 2099.
     */
    public Zone() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        this.name = ".";
        this.price = -1;
        try {
            // The pattern carries no time zone, so both instants are taken in the device's default
            // time zone.
            this.startDate = sdf.parse("1970-01-01 00:00:00");
            this.endDate = sdf.parse("2099-12-31 23:59:59");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.shouldHideZone = false;
        this.isDebugZone = false;
        this.elmerioIgnore = false;
        this.isGranularPaymentZone = false;

        this.hideDurationMinutes = false;

        this.countyAvailableFor = "";
        this.countyUnavailableFor = "";

        this.durationMinutesMin = -1;

        // Fresh arrays replace the field-initializer ones. Each holds seven entries, so
        // readIntArray in the parcel constructor can still fill an array of the same length.
        dowEnd = new int[]{2400, 2400, 2400, 2400, 2400, 2400, 2400};
        dowEndAlt = new int[]{2400, 2400, 2400, 2400, 2400, 2400, 2400};

        // -1 in either bound makes isAltScheduleActive return false.
        this.startAltInterval = -1;
        this.endAltInterval = -1;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getBeep() {
        return beep;
    }

    public void setBeep(String beep) {
        this.beep = beep;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public boolean getShouldCheckSchedule() {
        return this.shouldCheckSchedule;
    }

    public void setShouldCheckSchedule(boolean shouldCheck) {
        this.shouldCheckSchedule = shouldCheck;
    }


    public void setCountyAvailableFor(String countyAvailableFor) {
        this.countyAvailableFor = countyAvailableFor;
    }
    public String getCountyAvailableFor() {
        return this.countyAvailableFor;
    }

    public void setCountyUnavailableFor(String countyUnavailableFor) {
        this.countyUnavailableFor = countyUnavailableFor;
    }
    public String getCountyUnavailableFor() {
        return this.countyUnavailableFor;
    }

    /**
     * Only a stored "N" (in any case) makes this false. Y and E pass, and so does an
     * unrecognizedOperator result from a null or unknown code or operator. For example, a slot
     * holding "X" still counts as valid.
     */
    public boolean isValidForOperator(GSMOperator operator) {
        return getStatusOperatorGSMForZoneList(operator) != GSMOperatorStatus.notSupported;
    }

    /**
     * Maps a stored code of Y to ourOwn and E to external, ignoring case. Any other code, and any
     * operator outside the four handled ones, gives notSupported. This differs from
     * getStatusOperatorGSMForZoneList, which reserves notSupported for an explicit "N".
     */
    public GSMOperatorStatus getOperatorStatus(GSMOperator operator) {
        String operatorStatus;

        switch (operator) {
            case orange:
                operatorStatus = operators[0];
                break;

            case vodafone:
                operatorStatus = operators[1];
                break;

            case telekom:
                operatorStatus = operators[2];
                break;

            case digi:
                operatorStatus = operators[3];
                break;

            default:
                return GSMOperatorStatus.notSupported;
        }
        if (operatorStatus.equalsIgnoreCase("Y")) {
            return GSMOperatorStatus.ourOwn;
        } else if (operatorStatus.equalsIgnoreCase("E")) {
            return GSMOperatorStatus.external;
        }
        return GSMOperatorStatus.notSupported;
    }

    /**
     * Reads the same operator slots as getOperatorStatus, but tells the cases apart: Y gives
     * ourOwn, E gives external, N gives notSupported, and a null or unknown code, or an unhandled
     * operator, gives unrecognizedOperator.
     */
    public GSMOperatorStatus getStatusOperatorGSMForZoneList(GSMOperator operatorSelectat) {
        String statusOperator;
        switch (operatorSelectat) {
            case orange:
                statusOperator = operators[0];
                break;

            case vodafone:
                statusOperator = operators[1];
                break;

            case telekom:
                statusOperator = operators[2];
                break;

            case digi:
                statusOperator = operators[3];
                break;

            default:
                return GSMOperatorStatus.unrecognizedOperator;
        }
        // The null check keeps a null slot, which setOperator can store, from throwing here. Such
        // a slot falls through to unrecognizedOperator.
        if (statusOperator != null) {
            if (statusOperator.equalsIgnoreCase("Y")) {
                return GSMOperatorStatus.ourOwn;
            } else if (statusOperator.equalsIgnoreCase("E")) {
                return GSMOperatorStatus.external;
            } else if (statusOperator.equalsIgnoreCase("N")) {
                return GSMOperatorStatus.notSupported;
            }
        }

        return GSMOperatorStatus.unrecognizedOperator;
    }

    // <editor-fold desc="Getter / Setter">
    public String getNameEN() {
        return nameEN;
    }

    public void setNameEN(String nameEN) {
        this.nameEN = nameEN;
    }

    /**
     * day must be 0 to 6 with Monday = 0, or the array access throws. These raw accessors ignore
     * the alternate schedule; use getActiveDowStart/getActiveDowEnd for the hours in force today.
     */
    public int getDowStart(int day) {
        return this.dowStart[day];
    }

    public void setDowStart(int day, int startHour) {
        this.dowStart[day] = startHour;
    }

    public int getDowEnd(int day) {
        return this.dowEnd[day];
    }

    public void setDowEnd(int day, int endHour) {
        this.dowEnd[day] = endHour;
    }

    public int getDowStartAlt(int day) {
        return this.dowStartAlt[day];
    }

    public void setDowStartAlt(int day, int startHour) {
        this.dowStartAlt[day] = startHour;
    }

    public int getDowEndAlt(int day) {
        return this.dowEndAlt[day];
    }

    public void setDowEndAlt(int day, int endHour) {
        this.dowEndAlt[day] = endHour;
    }

    public int getStartAltInterval() {
        return this.startAltInterval;
    }

    public int getEndAltInterval() {
        return this.endAltInterval;
    }

    public void setStartAltInterval(int startDate) {
        this.startAltInterval = startDate;
    }

    public void setEndAltInterval(int endDate) {
        this.endAltInterval = endDate;
    }

    /**
     * Compares today as MMdd with the two bounds, both of them inclusive. Example: bounds
     * 1101..0331 wrap past New Year, so 15 January (115) is inside because 115 <= 331, and 4 July
     * (704) is outside. Bounds 0601..0831 do not wrap, so 704 is inside.
     */
    private boolean isAltScheduleActive() {
        if (this.startAltInterval == -1 || this.endAltInterval == -1 || dowStartAlt == null || dowEndAlt == null) {
            return false;
        }

        // Uses the device's current date on every call, so the result can change between calls
        // without any setter being used.
        LocalDate today = LocalDate.now();
        // Convert today's month and day to an integer in the format "MMdd"
        int todayMonthDay = today.getMonthValue() * 100 + today.getDayOfMonth();

        // Check if the interval crosses the start of the year
        if (this.startAltInterval <= this.endAltInterval) {
            // Normal case: startAltInterval is before endAltInterval in the same year
            return todayMonthDay >= this.startAltInterval && todayMonthDay <= this.endAltInterval;
        } else {
            // Case where interval crosses the start of the year
            // Check if todayMonthDay is after startAltInterval in the current year
            // OR
            // todayMonthDay is before endAltInterval in the new year
            return todayMonthDay >= this.startAltInterval || todayMonthDay <= this.endAltInterval;
        }
    }


    /**
     * Every schedule method reads hours through this method or getActiveDowEnd. The choice depends
     * on today's date, not on any date a caller is checking.
     */
    public int getActiveDowStart(int day) {
        if (isAltScheduleActive()) {
            return this.dowStartAlt[day];
        } else {
            return this.dowStart[day];
        }
    }

    public int getActiveDowEnd(int day) {
        if (isAltScheduleActive()) {
            return this.dowEndAlt[day];
        } else {
            return this.dowEnd[day];
        }
    }

    /**
     * Matches names exactly and case-sensitively. "cosmote" and "telekom" share slot 2, and any
     * other name falls back to slot 0. For example, "Orange" or "foo" both read the orange slot.
     */
    public String getOperator(String operator) {
        int targetIndex = 0;
        if (operator.equals("orange")) {
            targetIndex = 0;
        }
        if (operator.equals("vodafone")) {
            targetIndex = 1;
        }
        if (operator.equals("cosmote") || operator.equals("telekom")) {
            targetIndex = 2;
        }
        if (operator.equals("digi")) {
            targetIndex = 3;
        }
        return this.operators[targetIndex];
    }

    /**
     * Uses the same name-to-slot mapping as getOperator, so an unrecognized name overwrites slot
     * 0.
     */
    public void setOperator(String operator, String value) {
        int targetIndex = 0;
        if (operator.equals("orange")) {
            targetIndex = 0;
        }
        if (operator.equals("vodafone")) {
            targetIndex = 1;
        }
        if (operator.equals("cosmote") || operator.equals("telekom")) {
            targetIndex = 2;
        }
        if (operator.equals("digi")) {
            targetIndex = 3;
        }
        this.operators[targetIndex] = value;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getBeepNumber() {
        return numberBeep;
    }

    public void setBeepNumber(String numberbeep) {
        this.numberBeep = numberbeep;
    }

    public String getStopNumber() {
        return numberStop;
    }

    public void setStopNumber(String numberstop) {
        this.numberStop = numberstop;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public void setDurationMinutes(int durationminutes) {
        this.durationMinutes = durationminutes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPriceForSMS() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getBeepPrice() {
        return priceBeep;
    }

    public void setBeepPrice(float priceBeep) {
        this.priceBeep = priceBeep;
    }
    // </editor-fold>

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        // Android uses this to rebuild a Zone from a Parcel through the Parcel constructor.
        @Override
        public Zone createFromParcel(Parcel in) {
            return new Zone(in);
        }

        @Override
        public Zone[] newArray(int size) {
            return new Zone[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side only corrupts every field after it. This constructor does not run the
     * default one. As a result, unparceled fields keep Java defaults.
     */
    public Zone(Parcel in) {
        this.id = in.readInt();
        this.geoZoneId = in.readInt();
        this.name = in.readString();
        this.nameEN = in.readString();
        this.nameHU = in.readString();
        this.details = in.readString();
        this.detailsEN = in.readString();
        this.shouldCheckSchedule = (in.readInt() == 1);
        this.price = in.readFloat();
        this.shouldHideZone = (in.readInt() == 1);
        this.isDebugZone = (in.readInt() == 1);
        this.elmerioIgnore = (in.readInt() == 1);
        this.durationMinutes = in.readInt();
        this.number = in.readInt();
        this.prefix = in.readString();
        this.numberBeep = in.readString();
        this.numberStop = in.readString();
        this.priceBeep = in.readFloat();

        this.priceCard = in.readFloat();

        // readIntArray fills the existing seven-element array in place. The parceled array must
        // have the same length, or Parcel throws.
        in.readIntArray(this.dowStart);
        in.readIntArray(this.dowEnd);

        in.readIntArray(this.dowStartAlt);
        in.readIntArray(this.dowEndAlt);

        this.startAltInterval = in.readInt();
        this.endAltInterval = in.readInt();

        // Fills the four-element operators array from the field initializer in place. The parceled
        // array must also have four entries.
        in.readStringArray(this.operators);
        this.sms = in.readString();
        this.beep = in.readString();
        this.card = in.readString();
        // Dates travel as epoch milliseconds, so they come back as the same instants.
        this.startDate = (new Date(in.readLong()));
        this.endDate = (new Date(in.readLong()));
        this.color = in.readString();
        this.durationMax = in.readInt();
        this.durationMin = in.readInt();

        this.isGranularPaymentZone = (in.readInt() == 1);
        this.granularityMinutes = in.readInt();

        this.durationMinutesMin = in.readInt();

        this.uiMessage = in.readString();

        this.hideDurationMinutes = (in.readInt() == 1);
        this.countyAvailableFor = in.readString();
        this.countyUnavailableFor = in.readString();
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as 1 or 0 and read back as true only for 1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(geoZoneId);
        dest.writeString(name);
        dest.writeString(nameEN);
        dest.writeString(nameHU);
        dest.writeString(details);
        dest.writeString(detailsEN);
        dest.writeInt(shouldCheckSchedule ? 1 : 0);
        dest.writeFloat(price);
        dest.writeInt(shouldHideZone ? 1 : 0);
        dest.writeInt(isDebugZone ? 1 : 0);
        dest.writeInt(elmerioIgnore ? 1 : 0);
        dest.writeInt(durationMinutes);
        dest.writeInt(number);
        dest.writeString(prefix);
        dest.writeString(numberBeep);
        dest.writeString(numberStop);
        dest.writeFloat(priceBeep);

        dest.writeFloat(priceCard);

        dest.writeIntArray(dowStart);
        dest.writeIntArray(dowEnd);

        dest.writeIntArray(dowStartAlt);
        dest.writeIntArray(dowEndAlt);

        dest.writeInt(startAltInterval);
        dest.writeInt(endAltInterval);

        dest.writeStringArray(operators);
        dest.writeString(sms);
        dest.writeString(beep);
        dest.writeString(card);
        // Throws if either date was set to null through setStartDate or setEndDate.
        dest.writeLong(startDate.getTime());
        dest.writeLong(endDate.getTime());
        dest.writeString(color);
        dest.writeInt(durationMax);
        dest.writeInt(durationMin);

        dest.writeInt(isGranularPaymentZone ? 1 : 0);
        dest.writeInt(granularityMinutes);

        dest.writeInt(durationMinutesMin);

        dest.writeString(uiMessage);

        dest.writeInt(hideDurationMinutes ? 1 : 0);
        dest.writeString(countyAvailableFor);
        dest.writeString(countyUnavailableFor);
    }

    /**
     * Checks its cases in a fixed order, so a value that fits several takes the first one: 30-day
     * months (43200), then weeks (10080), then days (1440), then hours and minutes. 0 gives empty
     * text. Negative values other than -2, -3 or multiples of 10080 also give empty text.
     */
    public String getDurationText(Context context, int durationMinute) {
        String durationText;

        if (durationMinute == 0) {
            durationText = "";
        } else if (durationMinute == -2) {
            durationText = context.getResources().getString(R.string.zona_zi);
        } else if (durationMinute == -3) {
            durationText = context.getResources().getString(R.string.zone_list_item_current_year);
        } else if (durationMinute % 43200 == 0) {
            int numericalVal = durationMinute / 43200;
            durationText = context.getString(R.string.zona_luna);
            if (numericalVal > 1 && numericalVal < 12) {
                durationText = context.getString(R.string.zona_luni);
            } else if (numericalVal == 12) {
                durationText = context.getString(R.string.zona_an);
                numericalVal = 1;
            }
            durationText = durationText.replace("%timp", String.valueOf(numericalVal));
        } else if (durationMinute % 10080 == 0) {
            durationText = context.getString(R.string.zona_saptamana);
        } else if (durationMinute > 0) {
            // Only whole days above one use the day string. For example, 2880 gives 2, while 1440
            // falls through to the hours and shows 24 hours.
            if (durationMinute % 1440 == 0 && durationMinute / 1440 > 1) {
                int numericalVal = durationMinute / 1440;
                durationText = context.getString(R.string.zona_zile).replace("%timp", Integer.valueOf(numericalVal) + "");
            } else {
                // Examples: 45 gives the minutes string with 45, 60 gives the singular hour
                // string, and 120 gives the plural hour string with 2.
                int hourNum = durationMinute / 60;
                if (hourNum == 0) {
                    durationText = context.getResources().getString(R.string.zona_minute).replace("%timp", durationMinute % 60 + "");
                } else {
                    int remainMinutes = durationMinute % 60;
                    if (remainMinutes == 0) {
                        durationText = hourNum > 1 ? context.getResources().getString(R.string.zona_ore) : context.getResources().getString(R.string.zona_ora);
                        durationText = durationText.replace("%timp", hourNum + "");
                    } else if (remainMinutes != 0 && hourNum != 0) {
                        // Example: 90 gives %ora 1 and %minute 30.
                        durationText = context.getResources().getString(R.string.zona_ora_minute).replace("%ora", hourNum + "").replace("%minute", remainMinutes + "");
                    } else {
                        durationText = "";
                    }
                }
            }
        } else {
            durationText = "";
        }


        return durationText;
    }

    /**
     * Returns the active HHMM start for the weekday of date. The hour and minute of date are not
     * used.
     */
    public int getSelectedTimeFromSchedule(Date date) {
        int startHour;

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Calendar numbers Sunday as 1 through Saturday as 7. The shift (day + 5) % 7 maps Monday
        // (2) to 0 and Sunday (1) to 6, matching the array layout.
        int day = cal.get(Calendar.DAY_OF_WEEK);

        // Shift so that Monday is index 0
        day = (day + 5) % 7;

        startHour = getActiveDowStart(day);

        return startHour;
    }

    /**
     * Both bounds are inclusive. With the defaults 0..2400, every time is inside. A day whose
     * start equals its end admits only that exact value.
     */
    public boolean isTimeInSchedule(Date date) {
        if (!this.shouldCheckSchedule) {
            return true;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int day = cal.get(Calendar.DAY_OF_WEEK);

        day = (day + 5) % 7;

        int startHour = getActiveDowStart(day);
        int endHour = getActiveDowEnd(day);

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        int comparator = SAXXMLHandler.convertHourAndMinuteToInt(hour, minute);

        boolean timeInInterval;

        // A start above the end means the window runs past midnight. For example, 2200..0600
        // admits values of at least 2200 or at most 0600.
        if (startHour > endHour) {
            timeInInterval = (comparator >= startHour || comparator <= endHour);
        } else {
            timeInInterval = (startHour <= comparator && endHour >= comparator);
        }
        return timeInInterval;
    }

    /**
     * Applies the same weekday shift and window test as isTimeInSchedule, but to the current
     * moment, so the two must change together.
     */
    public boolean isCurrentTimeInSchedule() {
        if (!this.shouldCheckSchedule) {
            return true;
        }

        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);

        int day = cal.get(Calendar.DAY_OF_WEEK);

        day = (day + 5) % 7;

        int startHour = getActiveDowStart(day);
        int endHour = getActiveDowEnd(day);

        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);

        int comparator = SAXXMLHandler.convertHourAndMinuteToInt(hour, minute);

        boolean timeInInterval;

        if (startHour > endHour) {
            timeInInterval = (comparator >= startHour || comparator <= endHour);
        } else {
            timeInInterval = (startHour <= comparator && endHour >= comparator);
        }
        return timeInInterval;
    }

    /**
     * Converts today's HHMM span to minutes. Example: 0800..1830 gives 18*60+30 - 8*60 = 630.
     */
    public int getMaxParkingMinutesForToday() {

        // The default 0..2400 schedule gives 1440. A closed day, 0..0, gives 0.
        int maxMinutes;

        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);

        int day = cal.get(Calendar.DAY_OF_WEEK);

        day = (day + 5) % 7;

        int startHour = getActiveDowStart(day);
        int endHour = getActiveDowEnd(day);

        int diff = hhmmToMinutes(endHour) - hhmmToMinutes(startHour);
        // A window past midnight comes out negative and is wrapped. For example, 2200..0600 gives
        // 360 - 1320 = -960, plus 1440 = 480.
        if (diff < 0) {
            diff += 1440;
        }
        maxMinutes = diff;

        return maxMinutes;
    }

    /**
     * Spans from the earliest start of an open day to the latest non-zero end across the active
     * week, in minutes. Example: earliest 0800 and latest 2000 give 720.
     */
    public int getMaxParkingMinutesForWeek() {

        int maxMinutes;

        // The bounds start inverted, so the first qualifying day sets them. If every day is
        // closed, they stay at 1440 and 0.
        int oraMinima = 1440;
        int oraMaxima = 0;

        for (int d = 0; d < 7; d++) {
            int startHour;
            int endHour;

            startHour = getActiveDowStart(d);
            endHour = getActiveDowEnd(d);

            // A day whose start and end are both zero is closed and does not pull the bounds.
            if (startHour != 0 || endHour != 0) {
                if (oraMinima > hhmmToMinutes(startHour)) {
                    oraMinima = hhmmToMinutes(startHour);
                }
            }

            // A zero end is skipped even when the start is non-zero, so such a day can still lower
            // the minimum but never raises the maximum.
            if (endHour != 0) {
                if (oraMaxima < hhmmToMinutes(endHour)) {
                    oraMaxima = hhmmToMinutes(endHour);
                }
            }
        }


        // With every day closed this is 0 - 1440 = -1440. Windows past midnight are not wrapped
        // here.
        maxMinutes = oraMaxima - oraMinima;

        return maxMinutes;
    }

    /**
     * Example: 1830 gives 18*60 + 30 = 1110, and 2400 gives 1440.
     */
    private static int hhmmToMinutes(int hhmm) {
        return (hhmm / 100) * 60 + hhmm % 100;
    }


    /**
     * Handles only three- and four-digit values. 800 gives "8:00", 1830 gives "18:30", and 2400
     * gives "24:00". Any other length, such as 0 or 30, gives "00:00".
     */
    private String getFormattedHourString(int hour) {
        String strNum = String.valueOf(hour);
        String finalString = "00:00";

        if (strNum.length() == 3) {
            finalString = strNum.substring(0, 1) + ":" + strNum.substring(1);
        } else if (strNum.length() == 4) {
            finalString = strNum.substring(0, 2) + ":" + strNum.substring(2);
        }
        return finalString;
    }

    /**
     * Builds one line from this zone's active schedule and localized day labels, merging
     * neighbouring days with equal hours. For example, weekdays 0800..1800, Saturday 900..1400 and
     * Sunday 0..0 give "Mo-Fr: 08:00-18:00, Sa: 9:00-14:00, Su: " followed by the closed string.
     */
    public String getTimetableText(Resources ctx, List<Zone> listZone) {
        // Only the list's size is read. An empty list gives empty text whatever this zone holds.
        if (listZone.size() == 0) {
            return "";
        }

        List<String> dowStartTimes = new ArrayList<>();
        List<String> dowEndTimes = new ArrayList<>();


        for (int d = 0; d < 7; d++) {
            dowStartTimes.add(getFormattedHourString(getActiveDowStart(d)));
            dowEndTimes.add(getFormattedHourString(getActiveDowEnd(d)));
        }

        String[] daysOfWeek = new String[]{
                ctx.getString(R.string.day_mo),
                ctx.getString(R.string.day_tu),
                ctx.getString(R.string.day_we),
                ctx.getString(R.string.day_th),
                ctx.getString(R.string.day_fr),
                ctx.getString(R.string.day_sa),
                ctx.getString(R.string.day_su)
        };

        List<String> result = new ArrayList<>();
        int i = 0;

        while (i < 7) {
            String startTime = dowStartTimes.get(i);
            String endTime = dowEndTimes.get(i);
            // A day counts as closed only when both formatted times are "00:00". Because of
            // getFormattedHourString, a start or end below 100 also formats as "00:00".
            String timeRange = (startTime.equals("00:00") && endTime.equals("00:00")) ? ctx.getString(R.string.orar_inchis) : startTime + "-" + endTime;
            int j = i;

            // Group consecutive days sharing the same schedule
            while (j + 1 < 7) {
                String nextStartTime = dowStartTimes.get(j + 1);
                String nextEndTime = dowEndTimes.get(j + 1);
                String nextTimeRange = (nextStartTime.equals("00:00") && nextEndTime.equals("00:00")) ? ctx.getString(R.string.orar_inchis) : nextStartTime + "-" + nextEndTime;
                if (nextTimeRange.equals(timeRange)) {
                    j++;
                } else {
                    break;
                }
            }

            // Grouping stops at Sunday. Sunday never joins a Monday group, even when their hours
            // match.
            String days = (i == j) ? daysOfWeek[i] : (daysOfWeek[i] + "-" + daysOfWeek[j]);
            result.add(days + ": " + timeRange);
            // Jumps past every day already merged into the current group.
            i = j + 1;
        }

        return String.join(", ", result);

    }


    /**
     * Two zones are equal when their names, granular flags and durations match. Ids, prices and
     * schedules are ignored. The other zone's name must not be null.
     */
    @Override
    public boolean equals(Object object) {
        boolean isEqual = false;

        if (object != null && object instanceof Zone) {
            Zone savedZone = ((Zone) (object));

            if (savedZone.getName().equals(name) &&
                    savedZone.isGranularPaymentZone() == isGranularPaymentZone &&
                    savedZone.getDurationMinutes() == durationMinutes) {
                isEqual = true;
            }
        }
        return isEqual;
    }

    /**
     * Slots 0 to 3 hold the codes for orange, vodafone, cosmote/telekom and digi, in the order
     * used by getOperator, setOperator and both status methods. By default every operator is
     * marked Y.
     */
    private String[] operators = {"Y", "Y", "Y", "Y"}; // orange, vodafone, cosmote, digi .. possible values N,Y,E,


    /**
     * @param context Contextul
     * @return Textul asociat zonei tipice cu nume gol si duree parcare gol
     */
    private String getNoZoneNameAndNoDurationText(Context context, PaymentMethod paymentMethod, GSMOperator operatorSelectat) {
        // SMS gives an orange-specific text when orange is selected, and a general one otherwise.
        // BEEP chooses by priceBeep. Every other payment method gets the card text.
        switch (paymentMethod) {
            case SMS: {

                if (operatorSelectat == GSMOperator.orange) {
                    return context.getResources().getString(R.string.lista_zona_faranume_faradurata_cutva_orange);
                }

                return context.getResources().getString(R.string.lista_zona_faranume_faradurata_tva);
            }

            case BEEP: {
                // Exact float comparisons: 0 selects the free string, 1 the singular leu string,
                // and anything else, such as 0.5 or 2, the plural lei string.
                if (this.priceBeep == 0) {
                    return context.getResources().getString(R.string.zona_gratis);
                } else if (this.priceBeep == 1) {
                    return context.getResources().getString(R.string.zona_pret_leu);
                } else {
                    return context.getResources().getString(R.string.zona_pret_lei);
                }
            }
            default: {
                return context.getResources().getString(R.string.lista_zona_card_farazona_faradurata);
            }
        }
    }

    /**
     * @param context Contextul
     * @return Textul asociat zonei tipice cu nume gol dar cu duree parcare
     */
    private String getNoZoneNameText(Context context, PaymentMethod paymentMethod, GSMOperator operatorSelectat) {
        switch (paymentMethod) {
            case SMS: {

                if (operatorSelectat == GSMOperator.orange) {
                    return context.getResources().getString(R.string.lista_zona_faranume_cutva_orange);
                }

                return context.getResources().getString(R.string.lista_zona_faranume_tva);
            }

            case BEEP: {
                if (this.priceBeep == 0) {
                    return context.getResources().getString(R.string.zona_gratis);
                } else if (this.priceBeep == 1) {
                    return context.getResources().getString(R.string.zona_pret_leu);
                } else {
                    return context.getResources().getString(R.string.zona_pret_lei);
                }
            }
            default: {
                return context.getResources().getString(R.string.lista_zona_card_farazona);
            }
        }
    }

    /**
     * Follows the same switch as the helpers above, with the resources for a named zone shown
     * without a duration.
     */
    private String getIsZoneNameAndNoDurationText(Context context, PaymentMethod paymentMethod, GSMOperator operatorSelectat) {
        switch (paymentMethod) {
            case SMS: {

                if (operatorSelectat == GSMOperator.orange) {
                    return context.getResources().getString(R.string.lista_zona_cutvanume_orange_faradurata);
                }
                return context.getResources().getString(R.string.lista_zona_faratva_cunume_faradurata);
            }

            case BEEP: {
                if (this.priceBeep == 0) {
                    return context.getResources().getString(R.string.zona_gratis);
                } else if (this.priceBeep == 1) {
                    return context.getResources().getString(R.string.zona_pret_leu);
                } else {
                    return context.getResources().getString(R.string.zona_pret_lei);
                }
            }
            default: {
                return context.getString(R.string.lista_zona_card_faradurata);
            }
        }
    }

    /**
     * Follows the same switch again, with the resources for a named zone whose template has a
     * %durata slot.
     */
    private String getIsZoneNameText(Context context, PaymentMethod paymentMethod, GSMOperator operatorSelectat) {
        switch (paymentMethod) {
            case SMS: {

                if (operatorSelectat == GSMOperator.orange) {
                    return context.getResources().getString(R.string.lista_zona_cutvanume_orange);
                }
                return context.getResources().getString(R.string.lista_zona_faratva_cunume);
            }

            case BEEP: {
                if (this.priceBeep == 0) {
                    return context.getResources().getString(R.string.zona_gratis);
                } else if (this.priceBeep == 1) {
                    return context.getResources().getString(R.string.zona_pret_leu);
                } else {
                    return context.getResources().getString(R.string.zona_pret_lei);
                }
            }
            default: {
                return context.getString(R.string.lista_zona_card);
            }
        }
    }

    /**
     * SMS uses price, BEEP uses priceBeep, and every other method uses priceCard. "%.2f" formats
     * with the default locale. For example, 2.5 gives "2.50", which toString then turns into
     * "2,50".
     */
    private String getPriceForText(PaymentMethod paymentMethod) {
        switch (paymentMethod) {
            case SMS: {
                return String.format("%.2f", price);
            }

            case BEEP: {
                return String.format("%.2f", priceBeep);
            }
            default: {
                return String.format("%.2f", priceCard);
            }
        }
    }


    /**
     * Returns empty text when context is null. Otherwise it reads the selected operator from the
     * app and builds the line through the flow described inside.
     */
    @Override
    public String toString(Context context, PaymentMethod paymentMethod) {

        if (context != null) {

            GSMOperator operatorSelectat = ELMERIOApp.getCurrentGSMOperator(context);

            String durationText;

            durationText = getDurationText(context, durationMinutes);


            if (this.hideDurationMinutes) {
                if (durationText.equals("")) {
                    durationText = "";
                }
            }

            // Replacing "." with "," makes the decimal separator a comma whatever the default
            // locale produced.
            String priceText = getPriceForText(paymentMethod);
            priceText = priceText.replace(".", ",");
            String findText;
            /*
                Flow:

                if name == ""
                    if hideDurationMinutes
                        // No zone name and no duration
                    else
                        // No zone name but yes duration
                else
                    if isGranularPaymentZone
                        // Yes zone name and granular payment zone
                    else
                        if !hideDurationMinutes && !durationText.equals("")
                            // Yes zone name and display duration
                        else
                            // Yes zone name and no duration
             */

            if (this.name.equals("")) {
                if (this.hideDurationMinutes) {
                    findText = getNoZoneNameAndNoDurationText(context, paymentMethod, operatorSelectat);
                } else {
                    findText = getNoZoneNameText(context, paymentMethod, operatorSelectat);
                    findText = findText.replace("%durata", durationText);
                }
            } else {
                // The granular template is the same for every payment method and operator. Only
                // %granularity, %pret and %zona are filled; %durata is not.
                if (this.isGranularPaymentZone) {
                    findText = context.getString(R.string.granular_payment_zone_text_format);

                    String granularityText;
                    // Below one hour, a duration different from the granularity is passed as whole
                    // hours. For example, duration 120 with granularity 15 passes 2 hours and 0
                    // minutes, while duration 15 with granularity 15 passes 0 hours and 15
                    // minutes.
                    if (granularityMinutes < 60) {
                        granularityText = Util.getFormattedDurationText(
                                context,
                                false,
                                durationMinutes != granularityMinutes ? durationMinutes / 60 : 0,
                                durationMinutes != granularityMinutes ? 0 : granularityMinutes
                        );
                    } else {
                        // From one hour up, only whole hours are passed. For example, granularity
                        // 90 passes 1 hour and drops the remaining 30 minutes.
                        granularityText = Util.getFormattedDurationText(
                                context,
                                false,
                                granularityMinutes / 60,
                                0
                        );
                    }
                    findText = findText.replace("%granularity", granularityText);
                } else if (this.hideDurationMinutes || durationText.equals("")) {
                    findText = getIsZoneNameAndNoDurationText(context, paymentMethod, operatorSelectat);
                } else {
                    findText = getIsZoneNameText(context, paymentMethod, operatorSelectat);
                    findText = findText.replace("%durata", durationText);
                }
            }

            // Runs on every branch, so any template holding %pret gets the formatted price.
            findText = findText.replace("%pret", priceText);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The language comes from the "limba" preference, not from
            // ELMERIOApp.getCurrentLanguage as in getDetails. "engleza" and "maghiara" pick the
            // English or Hungarian name when it is set; anything else keeps the Romanian name.
            String locale = prefs.getString("limba", "");
            String zoneName = name;

            switch (locale) {
                case "engleza":
                    if (nameEN != null) {
                        zoneName = nameEN;
                    }
                    break;
                case "maghiara":
                    if (nameHU != null) {
                        zoneName = nameHU;
                    }
                    break;
            }

            // %zona is replaced last, after %durata and %pret.
            findText = findText.replace("%zona", zoneName);

            return findText;
        }

        return "";
    }

    /**
     * Uses the same preference and fallback rules as the name lookup in toString, so the two must
     * change together.
     */
    public String getNameByLanguage(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String locale = prefs.getString("limba", "");

        String zoneName = name;

        switch (locale) {
            case "engleza":
                if (nameEN != null) {
                    zoneName = nameEN;
                }
                break;
            case "maghiara":
                if (nameHU != null) {
                    zoneName = nameHU;
                }
                break;
        }

        return zoneName;

    }


}
