/*
 * A country-level location with a name, a country code and payment methods, parcelled in the same
 * field order it reads. The string constructors convert the code through Converter and start the
 * method list with a single entry that is also the default: CARD for the two-argument form and the
 * given method for the three-argument form.
 */
package eu.selveza.elmerio.ro.model;

import android.os.Parcel;
import android.os.Parcelable;

import eu.selveza.elmerio.ro.db.Converter;
import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;

import java.util.ArrayList;
import java.util.List;

public class Country implements ELMERIOLocation {

    private PaymentMethod defaultPaymentMethod;
    private List<PaymentMethod> paymentMethodList;
    private final CountryCode code;
    private final String name;

    /**
     * Reads name, code id, default method id and then the list, matching writeToParcel. The list
     * created first is replaced by the second assignment.
     */
    public Country(Parcel in) {
        paymentMethodList = new ArrayList<>();
        this.name = in.readString();
        this.code = CountryCode.getById(in.readInt());
        this.defaultPaymentMethod = PaymentMethod.getById(in.readInt());
        this.paymentMethodList = new ArrayList<>();
        in.readList(paymentMethodList, getClass().getClassLoader());
    }

    public Country(String code, String name) {
        this.paymentMethodList = new ArrayList<>();
        // code is final and is set once here from the string form.
        this.code = Converter.toCountryCode(code);
        this.name = name;
        this.paymentMethodList.add(PaymentMethod.CARD);
        this.defaultPaymentMethod = PaymentMethod.CARD;
    }

    public Country(String code, String name, PaymentMethod defaultPaymentMethod) {
        this.paymentMethodList = new ArrayList<>();
        this.code = Converter.toCountryCode(code);
        this.name = name;
        this.paymentMethodList.add(defaultPaymentMethod);
        this.defaultPaymentMethod = defaultPaymentMethod;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public CountryCode getCountryCode() {
        return code;
    }

    @Override
    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethodList;
    }

    @Override
    public PaymentMethod getDefaultPaymentMethod() {
        return defaultPaymentMethod;
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags) {
        destination.writeString(name);
        destination.writeInt(code.getId());
        destination.writeInt(defaultPaymentMethod.getId());
        // The list is written last, after the default method's id, the same order the Parcel
        // constructor reads.
        destination.writeList(paymentMethodList);
    }
}
