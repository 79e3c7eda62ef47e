/*
 * Implementations receive the confirmation from the push together with a Context for whatever work
 * completing it needs.
 */
package eu.selveza.elmerio.ro.interfaces;

import android.content.Context;

import eu.selveza.elmerio.ro.model.transaction.PushPaymentConfirmation;

/**
 * Completes a payment confirmation that arrived by push.
 */
public interface PushManager {
    void completePush(PushPaymentConfirmation paymentConfirmation, Context context);
}
