/*
 * Passes the whole new list of methods with its default, so receivers can rebuild their choice.
 */
package eu.selveza.elmerio.ro.interfaces;

import java.util.List;

import eu.selveza.elmerio.ro.enums.PaymentMethod;

/**
 * Called when a product tab changes the payment methods it offers.
 */
public interface OnPaymentMethodsChangeListener {
    void onPaymentMethodsChange(List<PaymentMethod> paymentMethods, PaymentMethod defaultPaymentMethod);
}
