/*
 * Implements PushManager by passing the pending payment confirmation and the context to the
 * completePush of FirebaseMessagingServiceManager's companion.
 */
package eu.selveza.elmerio.ro.manager;

import android.content.Context;

import eu.selveza.elmerio.ro.interfaces.PushManager;
import eu.selveza.elmerio.ro.model.transaction.PushPaymentConfirmation;

public class PushProvider implements PushManager {
    @Override
    public void completePush(PushPaymentConfirmation pendingPushPayload, Context context) {
        FirebaseMessagingServiceManager.Companion.completePush(pendingPushPayload, context);
    }
}
