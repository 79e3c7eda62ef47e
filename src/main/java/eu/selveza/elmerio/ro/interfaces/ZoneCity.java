/*
 * The zone type is a BaseZone subtype, and which zones are listed depends on the payment method
 * asked for.
 */
package eu.selveza.elmerio.ro.interfaces;

import android.content.Context;

import java.util.List;

import eu.selveza.elmerio.ro.enums.PaymentMethod;

/**
 * A location with parking zones, listed per payment method.
 */
public interface ZoneCity<Z extends BaseZone> extends ELMERIOLocation {
    List<Z> getZoneListFor(Context context, PaymentMethod paymentMethod);
}
