/*
 * Each location names its country and accepts a list of payment methods with one default, and is
 * Parcelable for passing in bundles.
 */
package eu.selveza.elmerio.ro.interfaces;

import android.os.Parcelable;

import java.util.List;

import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.PaymentMethod;

/**
 * A place the app offers its products in: a city, a fine city or a country.
 */
public interface ELMERIOLocation extends Parcelable {
    String getName();

    CountryCode getCountryCode();

    PaymentMethod getDefaultPaymentMethod();

    List<PaymentMethod> getPaymentMethods();
}
