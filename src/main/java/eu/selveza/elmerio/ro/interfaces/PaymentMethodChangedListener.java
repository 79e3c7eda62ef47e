/*
 * A single callback that carries the PaymentMethod value the user has just picked.
 */
package eu.selveza.elmerio.ro.interfaces;

import eu.selveza.elmerio.ro.enums.PaymentMethod;

/**
 * Called when the user picks another payment method.
 */
public interface PaymentMethodChangedListener {
    void onPaymentMethodChanged(PaymentMethod paymentMethod);
}
