/*
 * Describes a city: its coordinates, country, accepted payment methods and parking zones. The
 * beep, card and sms flags hold 1 for enabled. setPaymentMethodList turns these flags into the
 * method list and picks a default, and getZoneListFor filters the zones for one payment method,
 * skipping debug and hidden ones. The class is Parcelable, so writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package eu.selveza.elmerio.ro.model;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.GSMOperator;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.interfaces.ZoneCity;

import java.util.ArrayList;
import java.util.List;

public class City implements ZoneCity<Zone> {

    private String name;
    private int beep;
    private int card;
    private int sms;
    private int cityType;
    private double latitude;
    private double longitude;
    private CountryCode countryCode;
    private PaymentMethod defaultPaymentMethod;
    private ArrayList<PaymentMethod> paymentMethodList;
    public List<Zone> zoneList;
    private boolean hasGeoZones;
    private String uiMessage;

    /**
     * Country defaults to RO and the default method to SMS until setPaymentMethodList runs.
     */
    public City() {
        cityType = 0;
        beep = 0;
        card = 0;
        sms = 0;
        uiMessage = "";
        countryCode = CountryCode.RO;
        defaultPaymentMethod = PaymentMethod.SMS;
        paymentMethodList = new ArrayList<>();
        zoneList = new ArrayList<>();
        hasGeoZones = false;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A new field must be added at
     * the same position in both. The first five assignments are overwritten by the reads that
     * follow.
     */
    public City(Parcel in) {
        cityType = 0;
        beep = 0;
        card = 0;
        sms = 0;
        uiMessage = "";
        name = in.readString();
        beep = in.readInt();
        card = in.readInt();
        sms = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // Country code and default method travel as their ids and are mapped back through getById.
        countryCode = CountryCode.getById(in.readInt());
        defaultPaymentMethod = PaymentMethod.getById(in.readInt());
        paymentMethodList = new ArrayList<>();
        in.readList(paymentMethodList, getClass().getClassLoader());
        zoneList = new ArrayList<>();
        in.readList(zoneList, getClass().getClassLoader());

        // hasGeoZones is carried as an int, with 1 meaning true.
        hasGeoZones = (in.readInt() == 1);
        cityType    = in.readInt();
        uiMessage   = in.readString();
    }

    public boolean getHasGeoZones() {
        return hasGeoZones;
    }

    public void setHasGeoZones(boolean useGeoZones) {
        this.hasGeoZones = useGeoZones;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setBeep(int beep) {
        this.beep = beep;
    }

    public int getBeep() {
        return this.beep;
    }

    public void setCard(int card) {
        this.card = card;
    }

    public int getCard() {
        return this.card;
    }

    public int getSms() {
        return this.sms;
    }

    public void setSms(int sms) {
        this.sms = sms;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setUiMessage(String uiMessage) {
        this.uiMessage = uiMessage;
    }

    public String getUiMessage() {
        return this.uiMessage;
    }

    public Location getLocation() {
        // Each call builds a new Location with provider "gps" that carries only latitude and
        // longitude.
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * The priority is SMS, then CARD, then BEEP. If no flag is 1, the previous default stays,
     * which is SMS after the no-arg constructor.
     */
    private void setDefaultPaymentMethod() {
        if (sms == 1) {
            defaultPaymentMethod = PaymentMethod.SMS;
        } else if (card == 1) {
            defaultPaymentMethod = PaymentMethod.CARD;
        } else if (beep == 1) {
            defaultPaymentMethod = PaymentMethod.BEEP;
        }
    }

    /**
     * Call this after the flags are set. It appends without clearing, so calling it twice
     * duplicates entries. Example: sms=0, card=1, beep=1 gives [CARD, BEEP] with default CARD.
     */
    public void setPaymentMethodList() {
        if (sms == 1) {
            addPaymentMethod(PaymentMethod.SMS);
        }

        if (card == 1) {
            addPaymentMethod(PaymentMethod.CARD);
        }

        if (beep == 1) {
            addPaymentMethod(PaymentMethod.BEEP);
        }

        setDefaultPaymentMethod();
    }

    public int getCityType() {
        return cityType;
    }

    public void setCityType(int cityType) {
        this.cityType = cityType;
    }

    @Override
    public CountryCode getCountryCode() {
        return countryCode;
    }

    @Override
    public PaymentMethod getDefaultPaymentMethod() {
        return defaultPaymentMethod;
    }

    public void addPaymentMethod(PaymentMethod method) {
        paymentMethodList.add(method);
    }

    @Override
    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethodList;
    }

    @Override
    public List<Zone> getZoneListFor(Context context, PaymentMethod method) {

        // Zones available for the payment method
        List<Zone> listToReturn = new ArrayList<>();

        // A null zoneList yields an empty list rather than null.
        if (zoneList != null) {

            // GSM Operator to filter by
            GSMOperator operator = GSMOperator.unknown;

            // Applying filter where applicable
            if (method == PaymentMethod.SMS) {
                // Only SMS zones are filtered by the device's operator. For CARD and BEEP the
                // operator stays unknown and is not used.
                operator = ELMERIOApp.getCurrentGSMOperator(context);
            }

            // Filtering
            for (Zone zone : zoneList) {

                // Debug and hidden zones are dropped for every payment method.
                if (zone.isDebugZone() || zone.shouldHide()) {
                    continue;
                }

                // A method other than SMS, CARD or BEEP matches no case, so nothing is added for
                // it.
                switch (method) {
                    case SMS:
                        // An SMS zone needs its sms flag equal to "Y" in any case and must accept
                        // the current operator.
                        if (zone.getSms().equalsIgnoreCase("Y") && zone.isValidForOperator(operator)) {
                            listToReturn.add(zone);
                        }
                        break;
                    case CARD:
                        // Granular payment zones are offered for card even when their card flag is
                        // not "Y".
                        if (zone.isGranularPaymentZone() || zone.getCard().equalsIgnoreCase("Y")) {
                            listToReturn.add(zone);
                        }
                        break;
                    case BEEP:
                        if (zone.getBeep().equalsIgnoreCase("Y")) {
                            listToReturn.add(zone);
                        }
                        break;
                }
            }
        }

        return listToReturn;
    }

    public void addZone(Zone zone) {
        zoneList.add(zone);
    }

    @Override
    public String toString() {
        return name;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }
        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        destination.writeString(name);
        destination.writeInt(beep);
        destination.writeInt(card);
        destination.writeInt(sms);
        destination.writeDouble(latitude);
        destination.writeDouble(longitude);
        destination.writeInt(countryCode.getId());
        // Enums are written by id, matching the getById reads in the Parcel constructor.
        destination.writeInt(defaultPaymentMethod.getId());
        destination.writeList(paymentMethodList);
        destination.writeList(zoneList);
        destination.writeInt(hasGeoZones ? 1 : 0);
        destination.writeInt(cityType);
        destination.writeString(uiMessage);
    }
}
