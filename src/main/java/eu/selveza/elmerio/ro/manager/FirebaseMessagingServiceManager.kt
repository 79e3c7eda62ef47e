/*
 * Receives Firebase Cloud Messaging data pushes that confirm card payments, turns the key/value
 * payload into a PushPaymentConfirmation, and routes it by its product string to one private
 * handler per product. Each handler builds a TransactionResponse from the push and fills in
 * details from either a cached LocalDataTransaction found by transaction ID or values kept in
 * shared preferences. On success it records a history entry through HistoryModel and, for most
 * products, schedules an expiry alarm through Util. Every handler ends by passing the response to
 * PaymentStatusViewModel.updateTransaction and showing a notification. If
 * PaymentStatusViewModel.isAPIDataReady is false, the confirmation is parked in
 * PaymentStatusViewModel.pendingPushPayload, and completePush lets other code send a confirmation
 * back through the same dispatch later.
 */
package eu.selveza.elmerio.ro.manager

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.enums.ProductItem
import eu.selveza.elmerio.ro.helper.DatabaseHelper
import eu.selveza.elmerio.ro.model.HistoryModel
import eu.selveza.elmerio.ro.model.TransactionResponse
import eu.selveza.elmerio.ro.model.transaction.LocalDataTransaction
import eu.selveza.elmerio.ro.model.transaction.PushPaymentConfirmation
import eu.selveza.elmerio.ro.rest.HttpRequestLogger
import eu.selveza.elmerio.ro.ui.activity.payments.PaymentStatusViewModel
import eu.selveza.elmerio.ro.util.CardPaymentUtils
import eu.selveza.elmerio.ro.util.PersonalDataUtils
import eu.selveza.elmerio.ro.util.Util

/**
 * Holds no fields of its own, so every instance dispatches the same way. The handlers touch only
 * the Context they are given, which is why an instance built outside the messaging framework, as
 * in completePush, can still do the work.
 */
class FirebaseMessagingServiceManager : FirebaseMessagingService() {

    /**
     * Only data pushes of type "payment_confirmation" that carry a product key reach the dispatch.
     * Any other message passes through without effect, apart from the language update and the
     * payload log.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Runs before any handler calls context.getString, so the success messages are read only
        // after the resource language has been updated.
        ELMERIOApp.updateResourcesLanguage(this)
        // A push with an empty data map, for example a notification-only message, is skipped
        // entirely and is not logged.
        if (remoteMessage.data.isNotEmpty()) {
            // Logs the whole payload map in its toString form, before any filtering by type.
            HttpRequestLogger.log(remoteMessage.data.toString())
            val dataMap = remoteMessage.data

            val type = dataMap["type"]
            // The comparison is exact and case-sensitive, so a type such as "Payment_Confirmation"
            // is ignored.
            if (type != null && type == "payment_confirmation") {
                val product = dataMap["product"]

                // A confirmation without a product key is dropped here, because the dispatch picks
                // its handler by product alone.
                if (product != null) {
                    // Every missing text key becomes "". The success flag uses Kotlin's
                    // String.toBoolean, which is true only for "true" in any letter case. So
                    // "true" or "TRUE" gives true, while "1", "yes" or a missing key all give
                    // false, and a false flag sends each handler down its failure path.
                    val paymentConfirmation = PushPaymentConfirmation(
                        dataMap["success"]?.toBoolean() ?: false,
                        dataMap["title"] ?: "",
                        dataMap["body"] ?: "",
                        dataMap["invoice_url"] ?: "",
                        dataMap["transaction_id"] ?: "",
                        dataMap["error_code"] ?: "",
                        dataMap["error_message"] ?: "",
                        dataMap["document_number"] ?: "",
                        dataMap["valid_from"] ?: "",
                        dataMap["valid_to"] ?: ""
                    ).apply {
                        // zoneCode is not passed to the constructor here and is set afterwards.
                        // Among the handlers, only the HU parking handler reads it.
                        zoneCode = dataMap["zone_code"] ?: ""
                        // Inside apply, a plain "product" would resolve to the local val declared
                        // above, so "this." is needed to assign the confirmation's own property.
                        this.product = dataMap["product"] ?: ""
                    }

                    // The service itself serves as the Context that every handler uses for caches,
                    // preferences, resources and notifications.
                    handlePushNotification(paymentConfirmation, this)
                }
            }
        }
    }

    companion object {
        /**
         * Builds a throwaway instance only to reach the private dispatch. The given context is
         * passed through, so the outcome does not depend on the service's own lifecycle. The
         * isAPIDataReady check runs again, so if the data is still not ready, the payload is
         * simply parked again.
         */
        fun completePush(paymentConfirmation: PushPaymentConfirmation, context: Context) {
            val firebaseMessagingServiceManager = FirebaseMessagingServiceManager()
            firebaseMessagingServiceManager.handlePushNotification(paymentConfirmation, context)
        }
    }

    /**
     * Called with each refreshed registration token. An empty token is logged but not stored, so
     * the "fcm_token" preference keeps its previous value.
     */
    override fun onNewToken(token: String) {
        Log.d("FCM", "New Token: $token")
        if (token.isNotEmpty()) {
            PrefsManager().saveStringValue(this, "fcm_token", token)
        }
    }
    /**
     * Acts as the single gate before any handler runs. A product string that matches none of the
     * twelve branches is ignored silently, with no response or notification. While the API data is
     * not ready, the confirmation goes into one shared slot, so a second push arriving before the
     * data is ready replaces the first.
     */
    private fun handlePushNotification(paymentConfirmation: PushPaymentConfirmation, context: Context) {
        if (PaymentStatusViewModel.isAPIDataReady) {
            when (paymentConfirmation.product) {
                "asigurare_calatorie" -> {
                    handleTravelPayment(paymentConfirmation, context)
                }
                "vigneta_bg" -> {
                    handleBGVignettePayment(paymentConfirmation, context)
                }
                "vigneta_hu" -> {
                    handleHUVignettePayment(paymentConfirmation, context)
                }
                "vigneta_ro" -> {
                    handleROVignettePayment(paymentConfirmation, context)
                }
                "parcare_ro_card" -> {
                    handleROCardParkingPayment(paymentConfirmation, context)
                }
                "amenzi" -> {
                    handleROFinesPayment(paymentConfirmation, context)
                }
                "trafic_greu_card" -> {
                    handleHeavyTrafficPayment(paymentConfirmation, context)
                }
                "voucher_beep" -> {
                    handleROBeepVoucherPayment(paymentConfirmation, context)
                }
                "rca" -> {
                    handleRCAPayment(paymentConfirmation, context)
                }
                "asistenta_rutiera" -> {
                    handleAssistancePayment(paymentConfirmation, context)
                }
                "inrolare" -> {
                    handleAddCard(paymentConfirmation, context)
                }
                "parcare_hu" -> {
                    handleHUParkingPayment(paymentConfirmation, context)
                }
            }
        } else {
            // Kept until the payment data is ready to be processed
            PaymentStatusViewModel.pendingPushPayload = paymentConfirmation
        }
    }

    /**
     * Takes its details from the cached transaction rather than the push. If no cached entry
     * matches the transaction ID, the user still gets a notification built from the push text, but
     * no history, alarm or trip details are recorded.
     */
    private fun handleROCardParkingPayment(paymentConfirmation: PushPaymentConfirmation, context: Context) {
        // Looks up the cached entry by transaction ID inside the "ro_parking_card_transactions"
        // list. The result is nullable, and each later step checks it before use.
        val localDataTransaction: LocalDataTransaction? =
            CacheManager(context).getDataTransactionByIDFromJsonList("ro_parking_card_transactions", paymentConfirmation.transactionID)

        val transactionResponse: TransactionResponse
        // The safe call makes this branch cover both a missing cached transaction and one without
        // an email, so the response email is "" in either case. In the else branch, the compiler
        // knows localDataTransaction is non-null.
        if (localDataTransaction?.email == null) {
            val email = ""
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.parcare_card,
                paymentConfirmation.success, paymentConfirmation.body, email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        } else {
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.parcare_card,
                paymentConfirmation.success, paymentConfirmation.body, localDataTransaction.email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        }
        // Title, body and transaction ID are copied from the push whatever the outcome, so both
        // the failure and success notifications carry the server's text.
        transactionResponse.title = paymentConfirmation.title
        transactionResponse.body = paymentConfirmation.body
        transactionResponse.transactionID = paymentConfirmation.transactionID
        // History, alarm and detail fields need both a successful payment and the cached
        // transaction. A success push with no cached match still produces a notification, but
        // without these details.
        if (paymentConfirmation.success && localDataTransaction != null) {
            // detectDateFormat picks the pattern of the cached string, and convertStringDateToISO
            // then rewrites the date in that pattern. Both converted dates are reused for history,
            // alarm and response, so they stay consistent.
            val startDateIso: String = Util.convertStringDateToISO(localDataTransaction.startDate, Util.detectDateFormat(localDataTransaction.startDate))
            val endDateIso: String = Util.convertStringDateToISO(localDataTransaction.endDate, Util.detectDateFormat(localDataTransaction.endDate))
            val historyModel = HistoryModel(DatabaseHelper(context), PreferenceManager.getDefaultSharedPreferences(context))
            // Takes the plate and price from the cached transaction and the invoice link from the
            // push.
            historyModel.addRoCardParkingHistoryItem(context, PrefsManager(), localDataTransaction.plateNumber, startDateIso, endDateIso, localDataTransaction.price, paymentConfirmation.invoiceUrl)
            // The alarm call takes the end date before the start date, an order each handler here
            // keeps. The city goes in as the label, and the two string keys select the parking
            // notification texts.
            Util.addExpirationAlarm(context, "yyyy-MM-dd HH:mm:ss", endDateIso, startDateIso, localDataTransaction.plateNumber, localDataTransaction.city, "notification_parking", "notification_parking_expiration", ProductItem.PARKING_RO_CARD)

            transactionResponse.plateNumber = localDataTransaction.plateNumber
            transactionResponse.city = localDataTransaction.city
            transactionResponse.zone = localDataTransaction.zone
            transactionResponse.endDate = endDateIso
            transactionResponse.price = localDataTransaction.price
            // Only successful responses get a successfulMessage. On failure it keeps whatever
            // value the constructor leaves.
            transactionResponse.successfulMessage = context.getString(R.string.payment_confirmation_successful_parking)
        }
        // Runs on both success and failure, so any screen watching the payment status learns the
        // outcome either way.
        PaymentStatusViewModel.updateTransaction(transactionResponse)
        // Each product has its own notification ID constant. The current time goes in as the
        // notification timestamp.
        Util.showPushNotification(context, transactionResponse, System.currentTimeMillis(), Util.NOTIFICATION_ID_TRANSACTION_PARKING_RO_CARD)
    }

    /**
     * Follows the same steps as the Romanian card parking handler. It differs only in the cache
     * list key, payment type, history call, alarm text keys, success string and notification ID,
     * so changes to the shared steps belong in both.
     */
    private fun handleHeavyTrafficPayment(paymentConfirmation: PushPaymentConfirmation, context: Context) {
        val localDataTransaction: LocalDataTransaction? =
            CacheManager(context).getDataTransactionByIDFromJsonList("heavy_traffic_card_transactions", paymentConfirmation.transactionID)
        val transactionResponse: TransactionResponse
        if (localDataTransaction?.email == null) {
            val email = ""
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.trafic_greu,
                paymentConfirmation.success, paymentConfirmation.body, email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        } else {
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.trafic_greu,
                paymentConfirmation.success, paymentConfirmation.body, localDataTransaction.email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        }
        transactionResponse.title = paymentConfirmation.title
        transactionResponse.body = paymentConfirmation.body
        transactionResponse.transactionID = paymentConfirmation.transactionID
        // Start and end come from the cached transaction, not from valid_from/valid_to in the
        // push.
        if (paymentConfirmation.success && localDataTransaction != null) {
            val startDateIso: String = Util.convertStringDateToISO(localDataTransaction.startDate, Util.detectDateFormat(localDataTransaction.startDate))
            val endDateIso: String = Util.convertStringDateToISO(localDataTransaction.endDate, Util.detectDateFormat(localDataTransaction.endDate))
            val historyModel = HistoryModel(DatabaseHelper(context), PreferenceManager.getDefaultSharedPreferences(context))
            historyModel.addHeavyTrafficCardHistoryItem(context, PrefsManager(), localDataTransaction.plateNumber, startDateIso, endDateIso, localDataTransaction.price, paymentConfirmation.invoiceUrl)
            Util.addExpirationAlarm(context, "yyyy-MM-dd HH:mm:ss", endDateIso, startDateIso, localDataTransaction.plateNumber, localDataTransaction.city, "notification_heavy_traffic", "notification_heavy_traffic_expiration", ProductItem.HEAVY_TRAFFIC_CARD)

            transactionResponse.plateNumber = localDataTransaction.plateNumber
            transactionResponse.city = localDataTransaction.city
            transactionResponse.zone = localDataTransaction.zone
            transactionResponse.endDate = endDateIso
            transactionResponse.price = localDataTransaction.price
            transactionResponse.successfulMessage = context.getString(R.string.payment_confirmation_successful_heavy_traffic)
        }
        PaymentStatusViewModel.updateTransaction(transactionResponse)
        Util.showPushNotification(context, transactionResponse, System.currentTimeMillis(), Util.NOTIFICATION_ID_TRANSACTION_HEAVY_TRAFFIC_CARD)
    }

    /**
     * Works like the other card parking handlers, but also stores the zone code from the push and
     * combines it with the cached zone for history and the alarm label.
     */
    private fun handleHUParkingPayment(paymentConfirmation: PushPaymentConfirmation, context: Context) {
        val localDataTransaction: LocalDataTransaction? =
            CacheManager(context).getDataTransactionByIDFromJsonList("hu_parking_card_transactions", paymentConfirmation.transactionID)
        val transactionResponse: TransactionResponse
        if (localDataTransaction?.email == null) {
            val email = ""
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.parcare_ungaria,
                paymentConfirmation.success, paymentConfirmation.body, email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        } else {
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.parcare_ungaria,
                paymentConfirmation.success, paymentConfirmation.body, localDataTransaction.email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        }
        transactionResponse.title = paymentConfirmation.title
        transactionResponse.body = paymentConfirmation.body
        transactionResponse.transactionID = paymentConfirmation.transactionID
        if (paymentConfirmation.success && localDataTransaction != null) {
            val startDateIso: String = Util.convertStringDateToISO(localDataTransaction.startDate, Util.detectDateFormat(localDataTransaction.startDate))
            val endDateIso: String = Util.convertStringDateToISO(localDataTransaction.endDate, Util.detectDateFormat(localDataTransaction.endDate))
            val historyModel = HistoryModel(DatabaseHelper(context), PreferenceManager.getDefaultSharedPreferences(context))
            // Saves the push's zone code as given, even when it is "" because the key was missing.
            PrefsManager().saveStringValue(context, "hu_parking_zone_code", paymentConfirmation.zoneCode)
            // Joins the cached zone and the pushed code with one space. For example, zone "A" and
            // code "12" give "A 12"; a missing code gives "A " with a trailing space.
            val zoneCode = localDataTransaction.zone + " " + paymentConfirmation.zoneCode
            // The history call takes the price as a Float converted from the cached string, with
            // 0.0f as the second argument. The response below keeps the original price string.
            historyModel.addHuParkingHistoryItem(context, localDataTransaction.city, zoneCode, startDateIso, endDateIso, localDataTransaction.plateNumber, Util.convertStringToFloat(localDataTransaction.price, 0.0f), paymentConfirmation.invoiceUrl)
            // The alarm label puts the city before the combined zone, so city "C" with the example
            // above gives "C A 12".
            Util.addExpirationAlarm(context, "yyyy-MM-dd HH:mm:ss", endDateIso, startDateIso, localDataTransaction.plateNumber, "${localDataTransaction.city} $zoneCode", "notification_parking", "notification_parking_expiration", ProductItem.PARKING_HU_CARD)

            transactionResponse.plateNumber = localDataTransaction.plateNumber
            transactionResponse.city = localDataTransaction.city
            // The response keeps only the cached zone, without the pushed code.
            transactionResponse.zone = localDataTransaction.zone
            transactionResponse.endDate = endDateIso
            transactionResponse.price = localDataTransaction.price
            transactionResponse.successfulMessage = context.getString(R.string.payment_confirmation_successful_parking)
        }
        PaymentStatusViewModel.updateTransaction(transactionResponse)
        Util.showPushNotification(context, transactionResponse, System.currentTimeMillis(), Util.NOTIFICATION_ID_TRANSACTION_HU_PARKING)
    }

    /**
     * Unlike the parking handlers, takes validity dates from valid_from/valid_to in the push. The
     * cached transaction still supplies the plate, price and email, and must exist for the success
     * branch to run.
     */
    private fun handleHUVignettePayment(paymentConfirmation: PushPaymentConfirmation, context: Context) {
        val localDataTransaction: LocalDataTransaction? =
            CacheManager(context).getDataTransactionByIDFromJsonList("hu_vignette_card_transactions", paymentConfirmation.transactionID)
        val transactionResponse: TransactionResponse
        if (localDataTransaction?.email == null) {
            val email = ""
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.vigneta_ungaria,
                paymentConfirmation.success, paymentConfirmation.body, email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        } else {
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.vigneta_ungaria,
                paymentConfirmation.success, paymentConfirmation.body, localDataTransaction.email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        }
        transactionResponse.title = paymentConfirmation.title
        transactionResponse.body = paymentConfirmation.body
        transactionResponse.transactionID = paymentConfirmation.transactionID
        if (paymentConfirmation.success && localDataTransaction != null) {
            // A missing valid_from arrives here as "", and that empty string goes through the same
            // detect-then-convert steps.
            val startDateIso: String = Util.convertStringDateToISO(paymentConfirmation.validFrom, Util.detectDateFormat(paymentConfirmation.validFrom))
            val endDateIso: String = Util.convertStringDateToISO(paymentConfirmation.validTo, Util.detectDateFormat(paymentConfirmation.validTo))
            val historyModel = HistoryModel(DatabaseHelper(context), PreferenceManager.getDefaultSharedPreferences(context))
            // The two text arguments after the context are passed as empty strings for this
            // product.
            historyModel.addHuVignetteHistoryItem(context, "", "", startDateIso, endDateIso, localDataTransaction.plateNumber, Util.convertStringToFloat(localDataTransaction.price, 0.0f), paymentConfirmation.invoiceUrl)
            // The boolean argument is false here and for Bulgaria, and true for Romania.
            Util.addVignetteExpirationAlarm(context, "yyyy-MM-dd HH:mm:ss", endDateIso, startDateIso, localDataTransaction.plateNumber, false, ProductItem.VIGNETTE_HU_CARD)

            // Country name is the trimmed part after the first "-" of the entry
            val stringArray = context.resources.getStringArray(R.array.vignette_countries)
            // Uses entry index 1 of R.array.vignette_countries. The split works as follows: "AB -
            // Name" becomes ["AB ", " Name"], and trimming piece 1 gives "Name". The entry must
            // contain a "-" with text after it, or indexing [1] throws.
            val country = stringArray[1].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].trim { it <= ' ' }

            transactionResponse.plateNumber = localDataTransaction.plateNumber
            transactionResponse.country = country
            transactionResponse.startDate = startDateIso
            transactionResponse.endDate = endDateIso
            transactionResponse.price = localDataTransaction.price
            transactionResponse.successfulMessage = context.getString(R.string.payment_confirmation_successful_vignette)
            // The document number comes from the push, not from the cached transaction.
            transactionResponse.documentNumber = paymentConfirmation.documentNumber
        }
        PaymentStatusViewModel.updateTransaction(transactionResponse)
        Util.showPushNotification(context, transactionResponse, System.currentTimeMillis(), Util.NOTIFICATION_ID_TRANSACTION_HU_VIGNETTE)
    }

    /**
     * Has the same structure as the Hungarian vignette handler, with the Romanian cache list,
     * payment type and history call. The country label comes from array index 2, and the alarm
     * flag is true.
     */
    private fun handleROVignettePayment(paymentConfirmation: PushPaymentConfirmation, context: Context) {
        val localDataTransaction: LocalDataTransaction? =
            CacheManager(context).getDataTransactionByIDFromJsonList("ro_vignette_card_transactions", paymentConfirmation.transactionID)
        val transactionResponse: TransactionResponse
        if (localDataTransaction?.email == null) {
            val email = ""
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.vigneta_romania,
                paymentConfirmation.success, paymentConfirmation.body, email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        } else {
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.vigneta_romania,
                paymentConfirmation.success, paymentConfirmation.body, localDataTransaction.email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        }
        transactionResponse.title = paymentConfirmation.title
        transactionResponse.body = paymentConfirmation.body
        transactionResponse.transactionID = paymentConfirmation.transactionID

        val body = paymentConfirmation.body
        if (paymentConfirmation.success && localDataTransaction != null) {
            val startDateIso: String = Util.convertStringDateToISO(paymentConfirmation.validFrom, Util.detectDateFormat(paymentConfirmation.validFrom))
            val endDateIso: String = Util.convertStringDateToISO(paymentConfirmation.validTo, Util.detectDateFormat(paymentConfirmation.validTo))
            val historyModel = HistoryModel(DatabaseHelper(context), PreferenceManager.getDefaultSharedPreferences(context))
            historyModel.addRoVignetteHistoryItem(context, startDateIso, endDateIso, localDataTransaction.plateNumber, Util.convertStringToFloat(localDataTransaction.price, 0.0f), paymentConfirmation.invoiceUrl)
            // This is the only vignette handler that passes true as the boolean alarm argument.
            Util.addVignetteExpirationAlarm(context, "yyyy-MM-dd HH:mm:ss", endDateIso, startDateIso, localDataTransaction.plateNumber, true, ProductItem.VIGNETTE_RO_CARD)

            val stringArray = context.resources.getStringArray(R.array.vignette_countries)
            // Index 2 of R.array.vignette_countries belongs to this handler. Reordering that array
            // would change the country shown by all three vignette handlers.
            val country = stringArray[2].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].trim { it <= ' ' }

            transactionResponse.plateNumber = localDataTransaction.plateNumber
            transactionResponse.country = country
            transactionResponse.startDate = startDateIso
            transactionResponse.endDate = endDateIso
            transactionResponse.price = localDataTransaction.price
            transactionResponse.successfulMessage = context.getString(R.string.payment_confirmation_successful_vignette)
            transactionResponse.documentNumber = paymentConfirmation.documentNumber
        }
        PaymentStatusViewModel.updateTransaction(transactionResponse)
        Util.showPushNotification(context, transactionResponse, System.currentTimeMillis(), Util.NOTIFICATION_ID_TRANSACTION_RO_VIGNETTE)
    }

    /**
     * Has the same structure as the other vignette handlers, using the Bulgarian cache list and
     * history call. The country label comes from array index 0, and the alarm flag is false.
     */
    private fun handleBGVignettePayment(paymentConfirmation: PushPaymentConfirmation, context: Context) {
        val localDataTransaction: LocalDataTransaction? =
            CacheManager(context).getDataTransactionByIDFromJsonList("bg_vignette_card_transactions", paymentConfirmation.transactionID)
        val transactionResponse: TransactionResponse
        if (localDataTransaction?.email == null) {
            val email = ""
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.vigneta_bulgaria,
                paymentConfirmation.success, paymentConfirmation.body, email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        } else {
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.vigneta_bulgaria,
                paymentConfirmation.success, paymentConfirmation.body, localDataTransaction.email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        }
        transactionResponse.title = paymentConfirmation.title
        transactionResponse.body = paymentConfirmation.body
        transactionResponse.transactionID = paymentConfirmation.transactionID
        if (paymentConfirmation.success && localDataTransaction != null) {
            val startDateIso: String = Util.convertStringDateToISO(paymentConfirmation.validFrom, Util.detectDateFormat(paymentConfirmation.validFrom))
            val endDateIso: String = Util.convertStringDateToISO(paymentConfirmation.validTo, Util.detectDateFormat(paymentConfirmation.validTo))
            val historyModel = HistoryModel(DatabaseHelper(context), PreferenceManager.getDefaultSharedPreferences(context))
            historyModel.addBgVignetteHistoryItem(context, startDateIso, endDateIso, localDataTransaction.plateNumber, Util.convertStringToFloat(localDataTransaction.price, 0.0f), paymentConfirmation.invoiceUrl)
            Util.addVignetteExpirationAlarm(context, "yyyy-MM-dd HH:mm:ss", endDateIso, startDateIso, localDataTransaction.plateNumber, false, ProductItem.VIGNETTE_BG_CARD)

            val stringArray = context.resources.getStringArray(R.array.vignette_countries)
            // Same split-and-trim as the other vignette handlers, applied to the first entry of
            // the array.
            val country = stringArray[0].split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].trim { it <= ' ' }

            transactionResponse.plateNumber = localDataTransaction.plateNumber
            transactionResponse.country = country
            transactionResponse.startDate = startDateIso
            transactionResponse.endDate = endDateIso
            transactionResponse.price = localDataTransaction.price
            transactionResponse.successfulMessage = context.getString(R.string.payment_confirmation_successful_vignette)
            transactionResponse.documentNumber = paymentConfirmation.documentNumber
        }
        PaymentStatusViewModel.updateTransaction(transactionResponse)
        Util.showPushNotification(context, transactionResponse, System.currentTimeMillis(), Util.NOTIFICATION_ID_TRANSACTION_BG_VIGNETTE)
    }

    /**
     * Takes the fine details shown in history from default shared preferences under fixed keys,
     * not from the push or the cache. The cached transaction is still required for the success
     * branch, and it supplies the plate and city in the response.
     */
    private fun handleROFinesPayment(paymentConfirmation: PushPaymentConfirmation, context: Context) {
        val localDataTransaction: LocalDataTransaction? =
            CacheManager(context).getDataTransactionByIDFromJsonList("ro_fines_transactions", paymentConfirmation.transactionID)
        val transactionResponse: TransactionResponse
        if (localDataTransaction?.email == null) {
            val email = ""
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.amenda_parcare,
                paymentConfirmation.success, paymentConfirmation.body, email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        } else {
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.amenda_parcare,
                paymentConfirmation.success, paymentConfirmation.body, localDataTransaction.email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        }
        transactionResponse.title = paymentConfirmation.title
        transactionResponse.body = paymentConfirmation.body
        transactionResponse.transactionID = paymentConfirmation.transactionID
        if (paymentConfirmation.success && localDataTransaction != null) {
            val historyModel = HistoryModel(DatabaseHelper(context), PreferenceManager.getDefaultSharedPreferences(context))
            // Reads through the androidx PreferenceManager, while HistoryModel above is built with
            // the android.preference one.
            val preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
            // With no stored total, 0f is used. No alarm is set for fines.
            val total = preferences.getFloat("total_plata_instiintare", 0f)
            val plateNumber = preferences.getString("nr_inmat_instiintare", "")
            val documentNr = preferences.getString("nr_instiintare", "")

            // The history entry takes plate and document number from the preference keys, while
            // the response below takes its plate from the cached transaction, so the two can
            // differ.
            historyModel.addRoParkingFineHistoryItem(context, plateNumber, documentNr, total, paymentConfirmation.invoiceUrl)
            transactionResponse.plateNumber = localDataTransaction.plateNumber
            transactionResponse.city = localDataTransaction.city
            // The Float is formatted with Kotlin's toString. For example, 150.5f becomes "150.5"
            // and the 0f default becomes "0.0".
            transactionResponse.price = total.toString()
            transactionResponse.documentNumber = documentNr
            transactionResponse.successfulMessage = context.getString(R.string.payment_confirmation_successful_fine)
        }
        PaymentStatusViewModel.updateTransaction(transactionResponse)
        Util.showPushNotification(context, transactionResponse, System.currentTimeMillis(), Util.NOTIFICATION_ID_TRANSACTION_FINES)
    }

    /**
     * Records history for a successful voucher purchase and sets no alarm or dates. The voucher
     * identifier in history and in the response is the document_number from the push.
     */
    private fun handleROBeepVoucherPayment(paymentConfirmation: PushPaymentConfirmation, context: Context) {
        val localDataTransaction: LocalDataTransaction? =
            CacheManager(context).getDataTransactionByIDFromJsonList("ro_voucher_transactions", paymentConfirmation.transactionID)
        val transactionResponse: TransactionResponse
        if (localDataTransaction?.email == null) {
            val email = ""
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.voucher_bip,
                paymentConfirmation.success, paymentConfirmation.body, email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        } else {
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.voucher_bip,
                paymentConfirmation.success, paymentConfirmation.body, localDataTransaction.email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        }
        transactionResponse.title = paymentConfirmation.title
        transactionResponse.body = paymentConfirmation.body
        transactionResponse.transactionID = paymentConfirmation.transactionID
        if (paymentConfirmation.success && localDataTransaction != null) {
            val historyModel = HistoryModel(DatabaseHelper(context), PreferenceManager.getDefaultSharedPreferences(context))
            // The cached price string is converted to a Float for history, with 0.0f as the second
            // argument.
            historyModel.addBeepVoucherHistoryItem(context, paymentConfirmation.documentNumber, Util.convertStringToFloat(localDataTransaction.price, 0.0f), paymentConfirmation.invoiceUrl)

            transactionResponse.plateNumber = localDataTransaction.plateNumber
            transactionResponse.city = localDataTransaction.city
            transactionResponse.zone = localDataTransaction.zone
            transactionResponse.price = localDataTransaction.price
            transactionResponse.documentNumber = paymentConfirmation.documentNumber
            transactionResponse.successfulMessage = context.getString(R.string.payment_confirmation_successful_voucher_beep)
        }
        PaymentStatusViewModel.updateTransaction(transactionResponse)
        Util.showPushNotification(context, transactionResponse, System.currentTimeMillis(), Util.NOTIFICATION_ID_TRANSACTION_PARKING_RO_VOUCHER_BEEP)
    }

    /**
     * Handles card enrolment pushes. It reads neither the cache nor preferences, leaves
     * transactionID unset, and records no history.
     */
    private fun handleAddCard(paymentConfirmation: PushPaymentConfirmation, context: Context) {
        val transactionResponse: TransactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.add_card,
            paymentConfirmation.success, paymentConfirmation.body, "", paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)

        transactionResponse.title = paymentConfirmation.title
        transactionResponse.body = paymentConfirmation.body
        // Set before any look at success, so this response carries the card success text on
        // failure as well.
        transactionResponse.successfulMessage = context.getString(R.string.payment_confirmation_successful_card)
        PaymentStatusViewModel.updateTransaction(transactionResponse)
        Util.showPushNotification(context, transactionResponse, System.currentTimeMillis(), Util.NOTIFICATION_ID_TRANSACTION_ADD_CARD)
    }

    /**
     * Unlike the cache-based handlers, gathers the plate, email and amount from stored
     * preferences. Only the push's success flag decides whether history and the alarm are written.
     */
    private fun handleRCAPayment(paymentConfirmation: PushPaymentConfirmation, context: Context) {
        val prefsManager = PrefsManager()
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Uses the last plate number stored by PrefsManager, not a value from the push.
        val plateNumber = prefsManager.getLastUsedPlateNumber(context)
        val email = PersonalDataUtils.getEmail(preferences)
        val transactionResponse: TransactionResponse
        // Reads the offer price stored under "last_rca_offer_price". The travel and assistance
        // handlers call the same getter with their own keys.
        val amount = prefsManager.getLastRCAPrice(context, "last_rca_offer_price")
        // When no email is stored, the response gets "" instead of null.
        if (email == null) {
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.rca,
                paymentConfirmation.success, paymentConfirmation.body, "", paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        } else {
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.rca,
                paymentConfirmation.success, paymentConfirmation.body, email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        }
        transactionResponse.title = paymentConfirmation.title
        transactionResponse.body = paymentConfirmation.body
        transactionResponse.transactionID = paymentConfirmation.transactionID
        if (paymentConfirmation.success) {
            val startDateIso: String = Util.convertStringDateToISO(paymentConfirmation.validFrom, Util.detectDateFormat(paymentConfirmation.validFrom))
            val endDateIso: String = Util.convertStringDateToISO(paymentConfirmation.validTo, Util.detectDateFormat(paymentConfirmation.validTo))
            val historyModel = HistoryModel(DatabaseHelper(context), PreferenceManager.getDefaultSharedPreferences(context))
            // The alarm, history and the response all get the ISO-converted dates.
            Util.addRCAExpirationAlarm(context, "yyyy-MM-dd HH:mm:ss", endDateIso, startDateIso, plateNumber)
            historyModel.addRoCardRCAHistoryItem(context, plateNumber, amount, paymentConfirmation.invoiceUrl, paymentConfirmation.documentNumber, startDateIso, endDateIso)

            transactionResponse.plateNumber = plateNumber
            transactionResponse.startDate = startDateIso
            transactionResponse.endDate = endDateIso
            // The amount's toString form becomes the displayed price string.
            transactionResponse.price = amount.toString()
            transactionResponse.documentNumber = paymentConfirmation.documentNumber
            transactionResponse.successfulMessage = context.getString(R.string.payment_confirmation_successful_rca)
        }
        PaymentStatusViewModel.updateTransaction(transactionResponse)
        Util.showPushNotification(context, transactionResponse, System.currentTimeMillis(), Util.NOTIFICATION_ID_TRANSACTION_RCA)
    }

    /**
     * Follows the same preference-based flow as the RCA handler, but with no plate number. History
     * stores only the invoice, document number and dates.
     */
    private fun handleTravelPayment(paymentConfirmation: PushPaymentConfirmation, context: Context) {
        val prefsManager = PrefsManager()
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val email = PersonalDataUtils.getEmail(preferences)
        val transactionResponse: TransactionResponse
        // Uses the RCA price getter with the travel key "last_travel_offer_price".
        val amount = prefsManager.getLastRCAPrice(context, "last_travel_offer_price")
        if (email == null) {
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.asigurare_calatorie,
                paymentConfirmation.success, paymentConfirmation.body, "", paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        } else {
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.asigurare_calatorie,
                paymentConfirmation.success, paymentConfirmation.body, email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        }
        transactionResponse.title = paymentConfirmation.title
        transactionResponse.body = paymentConfirmation.body
        transactionResponse.transactionID = paymentConfirmation.transactionID
        // No cached transaction is involved, so a successful push with empty valid_from/valid_to
        // still reaches history and the alarm, passing through the date conversion as "".
        if (paymentConfirmation.success) {
            val startDateIso: String = Util.convertStringDateToISO(paymentConfirmation.validFrom, Util.detectDateFormat(paymentConfirmation.validFrom))
            val endDateIso: String = Util.convertStringDateToISO(paymentConfirmation.validTo, Util.detectDateFormat(paymentConfirmation.validTo))
            val historyModel = HistoryModel(DatabaseHelper(context), PreferenceManager.getDefaultSharedPreferences(context))
            historyModel.addRoCardTravelHistoryItem(context, paymentConfirmation.invoiceUrl, paymentConfirmation.documentNumber, startDateIso, endDateIso)
            // The travel alarm takes no plate or label, only the converted end and start dates, in
            // that order.
            Util.addTravelExpirationAlarm(context, "yyyy-MM-dd HH:mm:ss", endDateIso, startDateIso)

            transactionResponse.startDate = startDateIso
            transactionResponse.endDate = endDateIso
            transactionResponse.price = amount.toString()
            transactionResponse.documentNumber = paymentConfirmation.documentNumber
            transactionResponse.successfulMessage = context.getString(R.string.payment_confirmation_successful_travel)
        }
        PaymentStatusViewModel.updateTransaction(transactionResponse)
        Util.showPushNotification(context, transactionResponse, System.currentTimeMillis(), Util.NOTIFICATION_ID_TRANSACTION_TRAVEL_INSURANCE)
    }

    /**
     * Follows the same steps as the RCA handler, but with the "last_auto_assistance_offer_price"
     * key, its own history call, alarm and notification ID.
     */
    private fun handleAssistancePayment(paymentConfirmation: PushPaymentConfirmation, context: Context) {
        val prefsManager = PrefsManager()
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val plateNumber = prefsManager.getLastUsedPlateNumber(context)
        val email = PersonalDataUtils.getEmail(preferences)
        val transactionResponse: TransactionResponse
        // Reuses the RCA price getter with the assistance offer key.
        val amount = prefsManager.getLastRCAPrice(context, "last_auto_assistance_offer_price")
        if (email == null) {
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.asistenta_rutiera,
                paymentConfirmation.success, paymentConfirmation.body, "", paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        } else {
            transactionResponse = TransactionResponse(CardPaymentUtils.PaymentType.asistenta_rutiera,
                paymentConfirmation.success, paymentConfirmation.body, email, paymentConfirmation.invoiceUrl, paymentConfirmation.errorCode, paymentConfirmation.errorMessage)
        }
        transactionResponse.title = paymentConfirmation.title
        transactionResponse.body = paymentConfirmation.body
        transactionResponse.transactionID = paymentConfirmation.transactionID
        if (paymentConfirmation.success) {
            val startDateIso: String = Util.convertStringDateToISO(paymentConfirmation.validFrom, Util.detectDateFormat(paymentConfirmation.validFrom))
            val endDateIso: String = Util.convertStringDateToISO(paymentConfirmation.validTo, Util.detectDateFormat(paymentConfirmation.validTo))
            val historyModel = HistoryModel(DatabaseHelper(context), PreferenceManager.getDefaultSharedPreferences(context))
            // In this handler, history is written before the alarm is set; in the RCA handler the
            // order is reversed.
            historyModel.addRoCardAutoAssistanceHistoryItem(context, plateNumber, amount, paymentConfirmation.invoiceUrl, paymentConfirmation.documentNumber, startDateIso, endDateIso)
            // The plate number from preferences is passed to the alarm, as in the RCA handler.
            Util.addAutoAssistanceExpirationAlarm(context, "yyyy-MM-dd HH:mm:ss", endDateIso, startDateIso, plateNumber)

            transactionResponse.plateNumber = plateNumber
            transactionResponse.startDate = startDateIso
            transactionResponse.endDate = endDateIso
            transactionResponse.price = amount.toString()
            transactionResponse.documentNumber = paymentConfirmation.documentNumber
            transactionResponse.successfulMessage = context.getString(R.string.payment_confirmation_successful_assistance)
        }
        PaymentStatusViewModel.updateTransaction(transactionResponse)
        Util.showPushNotification(context, transactionResponse, System.currentTimeMillis(), Util.NOTIFICATION_ID_TRANSACTION_AUTO_ASSISTANCE)
    }
}
