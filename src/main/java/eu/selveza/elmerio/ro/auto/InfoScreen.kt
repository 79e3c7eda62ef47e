/*
 * Shows one message screen on the car display, with text and buttons chosen by the key string it
 * is built with. Every button only closes the screen, except the confirm button in
 * "smsConfirmation" mode. That button starts sending a parking SMS once, saves the last-used
 * plate, city, product and payment method, logs an analytics event, and invalidates the screen. On
 * the next template request the screen then shows a loading message. Zone and city are read only
 * by the SMS confirmation path, so the other keys can use the two-argument constructor.
 */
package eu.selveza.elmerio.ro.auto

import android.os.Bundle
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.Template
import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.enums.GSMOperator
import eu.selveza.elmerio.ro.enums.PaymentMethod
import eu.selveza.elmerio.ro.enums.Product
import eu.selveza.elmerio.ro.enums.ProductItem
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation
import eu.selveza.elmerio.ro.manager.AnalyticsManager
import eu.selveza.elmerio.ro.manager.PrefsManager
import eu.selveza.elmerio.ro.manager.SMSManager
import eu.selveza.elmerio.ro.model.City
import eu.selveza.elmerio.ro.model.Zone

/**
 * The key is matched exactly against the strings in onGetTemplate, and any value not listed there
 * falls to the default message with Cancel and Allow buttons.
 */
class InfoScreen(carContext: CarContext, private val key: String) : Screen(carContext) {
    private val prefsManager = PrefsManager()
    private var zone = Zone()
    private var city = City()
    /**
     * Starts false and is set true only by sendSMS, which switches the "smsConfirmation" template
     * to its loading form and stops any second send.
     */
    private var isSent: Boolean = false

    /**
     * Sets the zone and city that smsMessage and sendSMS read; without this constructor both stay
     * as newly constructed default objects.
     */
    constructor(carContext: CarContext, key: String, _zone: Zone, _city: City) : this(carContext, key) {
        this@InfoScreen.zone = _zone
        this@InfoScreen.city = _city
    }

    /**
     * The host calls this again after each invalidate(), so the branch for "smsConfirmation"
     * re-checks isSent every time.
     */
    override fun onGetTemplate(): Template {
        val cancelButton = cancelButton()
        val template: Template
        val message: String
        val button: Action
        when (key) {
            "smsIsSent" -> {
                message = carContext.getString(R.string.auto_sms_sent)
                button = requestPermissionScreen()
                template = MessageTemplate.Builder(message)
                        .addAction(button)
                        .setHeaderAction(Action.APP_ICON)
                        .build()
            }
            "prefs_request" -> {
                message = carContext.getString(R.string.auto_first_payment)
                button = prefsInfoScreen()
                template = MessageTemplate.Builder(message)
                    .setLoading(false)
                    .addAction(cancelButton)
                    .addAction(button)
                    .setHeaderAction(Action.APP_ICON)
                    .build()
            }
            "permission_sms" -> {
                message = getSMSPermissionMessage()
                button = requestPermissionScreen()
                template = MessageTemplate.Builder(message)
                        .addAction(button)
                        .setHeaderAction(Action.APP_ICON)
                        .build()
            }
            "permission_location" -> {
                message = getLocationPermissionMessage()
                button = requestPermissionScreen()
                template = MessageTemplate.Builder(message)
                    .addAction(button)
                    .setHeaderAction(Action.APP_ICON)
                    .build()
            }
            "smsConfirmation" -> {
                message = smsMessage()
                button = confirmSMS()
                // Once sendSMS has set isSent, this branch drops the send button and shows a
                // loading message with only Cancel, so the SMS cannot be confirmed twice.
                template = if (isSent) {
                    MessageTemplate.Builder(carContext.getString(R.string.warning_google_text))
                        .setLoading(true)
                        .addAction(cancelButton)
                        .setHeaderAction(Action.APP_ICON)
                        .build()
                } else {
                    MessageTemplate
                        .Builder(message)
                        .setLoading(false)
                        .addAction(cancelButton)
                        .addAction(button)
                        .setHeaderAction(Action.APP_ICON)
                        .build()
                }
            }
            else -> {
                message = carContext.getString(R.string.auto_default_message)
                button = defaultInfoScreen()
                template = MessageTemplate.Builder(message)
                    .setLoading(false)
                    .addAction(cancelButton)
                    .addAction(button)
                    .setHeaderAction(Action.APP_ICON)
                    .build()
            }
        }
        return template
    }

    /**
     * Public wrapper around finish(), which removes this screen from the host's screen stack.
     */
    fun returnScreen() {
        finish()
    }

    /**
     * Every action built in this class except confirmSMS closes the screen the same way; they
     * differ only in their title.
     */
    private fun cancelButton() : Action{
        return Action.Builder()
            .setTitle(carContext.getString(R.string.label_cancel))
            .setBackgroundColor(CarColor.GREEN)
            .setOnClickListener { returnScreen() }
            .build()
    }

    private fun prefsInfoScreen() : Action{
        return Action.Builder()
            .setTitle(carContext.getString(R.string.label_ok))
            .setBackgroundColor(CarColor.GREEN)
            .setOnClickListener { returnScreen() }
            .build()
    }

    private fun defaultInfoScreen() : Action{
        return Action.Builder()
            .setTitle(carContext.getString(R.string.label_allow))
            .setBackgroundColor(CarColor.GREEN)
            .setOnClickListener { returnScreen() }
            .build()
    }

    private fun requestPermissionScreen() : Action{
        return Action.Builder()
            .setTitle(carContext.getString(R.string.label_close))
            .setBackgroundColor(CarColor.GREEN)
            .setOnClickListener { returnScreen() }
            .build()
    }

    private fun getLocationPermissionMessage() : String{
        return carContext.getString(R.string.auto_location_permission)
    }

    private fun getSMSPermissionMessage() : String {
        return carContext.getString(R.string.auto_sms_permission)
    }

    /**
     * Appends the third-party provider notice only when the current operator is known and the
     * zone's getOperator returns "E" for it; otherwise the zone's SMS text is used as is.
     */
    private fun smsMessage() : String  {
        val operator = ELMERIOApp.getCurrentGSMOperator(carContext).toString()
        val smsText = zone.toString(carContext, PaymentMethod.SMS)

        // The operator is compared by the string form of the GSMOperator enum, so an unknown
        // operator never gets the notice.
        return if (operator != GSMOperator.unknown.toString() && zone.getOperator(operator) == "E") {
            smsText + carContext.getString(R.string.message_third_party_sms_provider)
        } else
            smsText
    }

    private fun confirmSMS() : Action {
        return Action.Builder()
            .setTitle(carContext.getString(R.string.auto_sms_send_btn))
            .setBackgroundColor(CarColor.GREEN)
            .setOnClickListener { sendSMS() }
            .build()
    }

    /**
     * The isSent check also covers a repeated tap that arrives before the host has fetched the
     * loading template.
     */
    private fun sendSMS()   {
        if (!isSent) {
            // The plate comes from the last saved value, so the SMS text and the notification
            // options use whatever plate was stored before this screen opened.
            val plate = prefsManager.getLastUsedPlateNumber(carContext)

            val number = zone.number.toString()
            val text = SMSManager.getAutoSmsText(carContext, zone, plate)
            prefsManager.saveLastUsedProductItem(carContext, ProductItem.PARKING_RO_SMS)
            SMSManager.initializeSMSSendingAuto(this, carContext, number, text)

            // Stores the plate, the zone's duration text for its durationMinutes, and the city
            // name for the payment notification.
            prefsManager.saveOptionsForSMSPaymentNotification(carContext, plate,
                zone.getDurationText(carContext, zone.durationMinutes), city.name)

            // The cast requires City to implement ELMERIOLocation, otherwise it throws
            // ClassCastException at send time.
            prefsManager.saveLastUsedCity(carContext, Product.PARKING, city as ELMERIOLocation)
            prefsManager.saveLastUsedProduct(carContext, Product.PARKING)

            //save payment method for parking
            prefsManager.saveLastUsedPaymentMethod(carContext, Product.PARKING, PaymentMethod.SMS)

            // Must be set before invalidate() so that the rebuilt template takes the loading
            // branch.
            isSent = true

            // Logged with an empty Bundle, so the event carries no parameters.
            AnalyticsManager.getInstance().logEvent("android_auto_sms_sent", Bundle())
            invalidate()
        }
    }

}
