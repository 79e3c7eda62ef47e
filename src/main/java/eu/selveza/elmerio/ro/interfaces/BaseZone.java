/*
 * Zones are Parcelable so they pass between screens in bundles, and their label text depends on
 * the payment method they are shown for.
 */
package eu.selveza.elmerio.ro.interfaces;

import android.content.Context;
import android.os.Parcelable;

import eu.selveza.elmerio.ro.enums.PaymentMethod;

/**
 * A parking zone as lists and details show it.
 */
public interface BaseZone extends Parcelable {
    String getColor();

    String getDetails(Context context);

    String toString(Context context, PaymentMethod paymentMethod);
}
