/*
 * Every vignette detail arrives as a string except the email notification choice, an int. The
 * buyer comes as a PersonEntity, beside a separate sequence for web payment.
 */
package eu.selveza.elmerio.ro.interfaces;

import io.elmerio.libs.elmerio.datamodel.payments.personentity.PersonEntity;

/**
 * Receives the payment data of a Bulgarian vignette once its token request is answered.
 */
public interface OnBGVignetteReadyListener {
    void onBGVignetteReady(String postSequence, String carId, String countryCode, String typeId, String duration, int expirationEmailNotificationSelectStatus, PersonEntity entityPerson, String postSequenceWebPayment);
}
