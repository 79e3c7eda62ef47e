/*
 * Backs the card selection and one-click payment screens: it loads saved cards, preselects the
 * card reported as last used, deletes cards, and starts payments for each product. A payment runs
 * either through a OneClickManager bound to the selected card's token or, when no card is
 * selected, by asking the UI to open the payment processor for that payment type. Every card*
 * method first parses the person entity JSON, which also publishes it, then reads amounts and
 * identifiers from TokenRequestsManager fields and preferences, so those must be filled in before
 * the call. All OneClickManager instances report through one shared listener that turns callbacks
 * into LiveData updates. Once a transaction ID is known, getTransactionStatus records it in the
 * cached transaction list for the payment type and opens a pending confirmation screen using the
 * published entity's email.
 */
package eu.selveza.elmerio.ro.ui.activity.payments

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson

import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.enums.TransactionStatus
import eu.selveza.elmerio.ro.manager.CacheManager
import eu.selveza.elmerio.ro.manager.LoggingManager
import eu.selveza.elmerio.ro.manager.OneClickManager
import eu.selveza.elmerio.ro.manager.PrefsManager
import eu.selveza.elmerio.ro.manager.TokenRequestsManager
import eu.selveza.elmerio.ro.model.CardDetails
import eu.selveza.elmerio.ro.rest.PaymentHandler
import eu.selveza.elmerio.ro.rest.RestManager
import eu.selveza.elmerio.ro.rest.response.ITransactionResponse
import eu.selveza.elmerio.ro.util.CardPaymentUtils

import io.elmerio.libs.elmerio.ElmerioApi
import io.elmerio.libs.elmerio.datamodel.assistance.OneClickAutoAssistanceRequest
import io.elmerio.libs.elmerio.datamodel.payments.personentity.Individual
import io.elmerio.libs.elmerio.datamodel.payments.personentity.LegalPerson
import io.elmerio.libs.elmerio.datamodel.payments.personentity.PersonEntity
import io.elmerio.libs.elmerio.datamodel.travel.OneClickTravelRequest
import io.elmerio.libs.elmerio.models.BaseResponse
import io.elmerio.libs.elmerio.models.ServiceResponse

/**
 * Results leave only through LiveData set with postValue, so methods may be called from any thread
 * and observers receive values on the main thread; getLastUsedCard is the only method that returns
 * a value to its caller.
 */
class CardSelectionViewModel : ViewModel() {
    /**
     * Card list, filled either from preferences by getCards(ctx) or from the payments service by
     * getCards().
     */
    var cards: MutableLiveData<List<CardDetails>> = MutableLiveData()
    /**
     * Holds codes from the companion object; only ERROR_DELETE_CARD is posted, when a deletion
     * fails.
     */
    var error: MutableLiveData<Int> = MutableLiveData()
    /**
     * Pairs a string resource ID with a message, set by the shared listener's onError.
     */
    var alert: MutableLiveData<Pair<Int, String>> = MutableLiveData()
    var redirect: MutableLiveData<RedirectData> = MutableLiveData()
    /**
     * Payment type whose processor the UI should open; a card* method posts it when no card is
     * selected.
     */
    var openPaymentProcessor: MutableLiveData<CardPaymentUtils.PaymentType> = MutableLiveData()
    /**
     * Last entity parsed by getPersonEntity; getTransactionStatus reads its email.
     */
    var personEntity: MutableLiveData<PersonEntity> = MutableLiveData()
    var transactionStatus: MutableLiveData<ITransactionResponse> = MutableLiveData()
    var transactionPaymentReceived: MutableLiveData<String> = MutableLiveData()
    var removeFavCardToken: MutableLiveData<String> = MutableLiveData()
    /**
     * Set by getCards() to the last used card, which is null for an empty list.
     */
    var cardSelected: MutableLiveData<CardDetails> = MutableLiveData()
    /**
     * True from the listener's onStart until its onComplete.
     */
    var progress: MutableLiveData<Boolean> = MutableLiveData()

    companion object {
        // Value posted to error when the service rejects a card deletion.
        const val ERROR_DELETE_CARD = 1
    }

    /**
     * Reads the locally stored card list without contacting the service and without changing
     * cardSelected.
     */
    fun getCards(ctx: Context) {
        cards.postValue(CardDetails.getListFromPrefs(ctx))
    }

    /**
     * Fetches cards from the payments service; on failure only a log line is written, so cards and
     * cardSelected keep their previous values.
     */
    fun getCards() {
        ElmerioApi.instance.getPaymentsService().getCards(object : ServiceResponse<List<CardDetails>> {
            override fun onSuccess(value: List<CardDetails>) {
                // The selection is recomputed on every reload, so an earlier manual choice is
                // replaced by the last used card.
                selectCard(getLastUsedCard(value))
                cards.postValue(value)
            }

            override fun onError(code: Int, err: String) {
                LoggingManager.getInstance().log("[Card selection] Get cards error:, [$code] ${err}")
            }
        })
    }

    fun selectCard(card: CardDetails?) {
        cardSelected.postValue(card)
    }

    /**
     * On success the list is reloaded through getCards(), which also reselects the last used card;
     * on failure the UI gets ERROR_DELETE_CARD.
     */
    fun removeCard(card: CardDetails) {
        ElmerioApi.instance.getPaymentsService().deleteCard(card.id, object : ServiceResponse<BaseResponse> {
            override fun onSuccess(value: BaseResponse) {
                LoggingManager
                    .getInstance().log("[Card selection] Credit card deleted [id=${card.id}]")
                getCards()
            }

            override fun onError(code: Int, err: String) {
                LoggingManager.getInstance().log("[Card selection] Card cannot be deleted:, [$code] ${err}")
                error.postValue(ERROR_DELETE_CARD)
            }
        })
    }

    /**
     * Linear scan that takes the first card and replaces the pick whenever a later card's
     * isLastUsed against the current pick returns true. For cards A, B, C: A is taken, B replaces
     * it only if B.isLastUsed(A), then C is compared with whichever won. An empty list yields
     * null.
     */
    fun getLastUsedCard(cards: List<CardDetails>): CardDetails? {
        var lastUsedCard: CardDetails? = null
        cards.forEach {
            // The null check seeds the pick with the first card, so isLastUsed is never called
            // with a null argument.
            if (lastUsedCard == null || it.isLastUsed(lastUsedCard)) {
                lastUsedCard = it
            }
        }
        return lastUsedCard
    }

    /**
     * Parses the person entity as an Individual when the JSON mentions that class name,
     * otherwise as a LegalPerson, and publishes the result.
     */
    private fun getPersonEntity(jsonStr: String): PersonEntity {
        // The test is a case-insensitive substring match on the fully qualified class name
        // anywhere in the JSON; any JSON without that text, an empty object included, is parsed as
        // LegalPerson.
        val isClassOfIndividual = Individual::class.java.name
        val personEntityObj: PersonEntity = if (jsonStr.contains(isClassOfIndividual, ignoreCase = true)) {
            Gson().fromJson(jsonStr, Individual::class.java)
        } else {
            Gson().fromJson(jsonStr, LegalPerson::class.java)
        }
        // Published with postValue, so personEntity.value changes only once the main thread runs
        // the posted task; a read right after this call on the same thread can still see the
        // previous entity.
        personEntity.postValue(personEntityObj)

        return personEntityObj
    }

    /**
     * Used by cardTravelInsurance before its card check, so this parse runs on the fallback path
     * as well.
     */
    private fun getOneClickTravelerRequest(jsonStr: String): OneClickTravelRequest {
        return Gson().fromJson(jsonStr, OneClickTravelRequest::class.java)
    }

    /**
     * Used by cardAutoAssistance before its card check, so this parse runs on the fallback path as
     * well.
     */
    private fun getOneClickAutoAssistanceRequest(jsonStr: String): OneClickAutoAssistanceRequest {
        return Gson().fromJson(jsonStr, OneClickAutoAssistanceRequest::class.java)
    }

    /**
     * ONE CLICK PAYMENTS
     */
    private val listener = object : OneClickManager.OnOneClickTransactionProgress {
        // Every OneClickManager built in this class receives this same listener, so all product
        // flows report into the same LiveData fields.
        override fun onTransactionStatus(response: ITransactionResponse?) {
            transactionStatus.postValue(response)
        }

        override fun onResponseReceived(transactionPaymentID: String?) {
            transactionPaymentReceived.postValue(transactionPaymentID)
        }

        // Bundles the three redirect values into one RedirectData so observers get them in a
        // single update.
        override fun onRedirect(redirectUrl: String, transactionId: String, message: String) {
            redirect.postValue(RedirectData(redirectUrl, transactionId, message))
        }

        override fun onComplete() {
            progress.postValue(false)
        }

        override fun onError(strResId: Int, msg: String) {
            // A communication error keeps its resource ID but has the manager's message replaced
            // by a fixed English text; any other code passes msg through unchanged.
            when (strResId) {
                R.string.communication_error -> alert.postValue(
                    Pair(
                        strResId,
                        "Communication with the server failed"
                    )
                )
                else -> alert.postValue(Pair(strResId, msg))
            }
        }

        override fun onStart() {
            progress.postValue(true)
        }
    }

    /**
     * paymentOneClick
     */
    fun cardHuVignette(
        activity: Activity,
        selectedCard: CardDetails?,
        entityJsonStr: String,
        plateNumber: String,
        prefs: SharedPreferences,
        resources: Resources
    ) {
        // Parsed before the card check, so personEntity is published on both the one-click and the
        // fallback path.
        val personEntityObj = getPersonEntity(entityJsonStr)

        // With a card, the payment runs in-app with the card token; without one, the run branch
        // asks the UI to open the payment processor instead.
        selectedCard?.let { card ->
            val oneClickManager = OneClickManager(
                RestManager(activity),
                card.token,
                ELMERIOApp.getOfflineGUID(activity),
                ELMERIOApp.getGcmRegId(activity),
                ELMERIOApp.getCurrentLanguage(activity),
                plateNumber,
                listener
            )


            // Missing keys fall back: the country code to an empty string and the email flag to 1,
            // which is sent as the string "1".
            val countryVehicleCode = prefs.getString("hu_vehicle_country_code", "")
            val sendEmail = prefs.getInt("trimitere_email_expirare", 1)
            // Vehicle and duration IDs are read through PrefsManager with the activity, not from
            // the passed prefs.
            val prefsManager = PrefsManager()
            val huVignetteVehicleID =
                prefsManager.getStringValue(activity, "hu_vignette_vehicle_id", "")
            val huVignetteDuration =
                prefsManager.getStringValue(activity, "hu_vignette_duration_id", "")

            // Amounts, commissions, start date and offer ID are read from TokenRequestsManager at
            // this moment, so they must already hold the current offer; this flow sends the Huf
            // variants next to the base amounts.
            oneClickManager.payForHuVignette(
                activity,
                personEntityObj,
                countryVehicleCode!!,
                TokenRequestsManager.totalPlata,
                TokenRequestsManager.sumaPlata,
                TokenRequestsManager.sumaPlataHuf,
                TokenRequestsManager.comision,
                TokenRequestsManager.comisionHuf,
                huVignetteVehicleID,
                huVignetteDuration,
                TokenRequestsManager.dataStart,
                sendEmail.toString(),
                TokenRequestsManager.offerIdVignetteHU
            )

        } ?: run {
            openPaymentProcessor.postValue(CardPaymentUtils.PaymentType.vigneta_ungaria)
        }
    }

    /**
     * paymentOneClick
     */
    fun cardBgVignette(
        activity: Activity,
        selectedCard: CardDetails?,
        entityJsonStr: String,
        plateNumber: String,
        prefs: SharedPreferences
    ) {

        // Same order as the Hungarian flow: parse and publish the entity, then pay with the card
        // or fall back to vigneta_bulgaria.
        val personEntityObj = getPersonEntity(entityJsonStr)

        selectedCard?.let { card ->
            val oneClickManager = OneClickManager(
                RestManager(activity),
                card.token,
                ELMERIOApp.getOfflineGUID(activity),
                ELMERIOApp.getGcmRegId(activity),
                ELMERIOApp.getCurrentLanguage(activity),
                plateNumber,
                listener
            )


            // Uses the _bg email key, again defaulting to 1.
            val countryVehicleCode = prefs.getString("bg_vehicle_country_code", "")
            val sendEmail = prefs.getInt("trimitere_email_expirare_bg", 1)
            val prefsManager = PrefsManager()
            val bgVignetteVehicleID =
                prefsManager.getStringValue(activity, "bg_vignette_vehicle_id", "")
            val bgVignetteDuration =
                prefsManager.getStringValue(activity, "bg_vignette_duration_id", "")

            // Unlike the Hungarian call, this passes the Eur amounts and also numarVigneta.
            oneClickManager.payForBgVignette(
                activity,
                personEntityObj,
                countryVehicleCode!!,
                TokenRequestsManager.totalPlata,
                TokenRequestsManager.sumaPlata,
                TokenRequestsManager.sumaPlataEur,
                TokenRequestsManager.comision,
                TokenRequestsManager.comisionEur,
                bgVignetteVehicleID,
                bgVignetteDuration,
                TokenRequestsManager.dataStart,
                sendEmail.toString(),
                TokenRequestsManager.offerIdVignetteBG,
                TokenRequestsManager.numarVigneta
            )


        } ?: run {
            openPaymentProcessor.postValue(CardPaymentUtils.PaymentType.vigneta_bulgaria)
        }
    }

    /**
     * paymentOneClick
     */
    fun cardRoVignette(
        activity: Activity,
        selectedCard: CardDetails?,
        entityJsonStr: String,
        plateNumber: String,
        prefs: SharedPreferences
    ) {
        val personEntityObj = getPersonEntity(entityJsonStr)

        selectedCard?.let { card ->
            val oneClickManager = OneClickManager(
                RestManager(activity),
                card.token,
                ELMERIOApp.getOfflineGUID(activity),
                ELMERIOApp.getGcmRegId(activity),
                ELMERIOApp.getCurrentLanguage(activity),
                plateNumber,
                listener
            )


            val countryVehicleCode = prefs.getString("ro_vehicle_country_code", "")
            val sendEmail = prefs.getInt("trimitere_email_expirare_ro", 1)
            // Only the vehicle ID goes through PrefsManager; the duration/type and chassis values
            // come from the passed prefs and default to empty strings.
            val vehicleID = PrefsManager().getStringValue(activity, "ro_vignette_vehicle_id", "")
            val vignetteDurationVignetteType =
                prefs.getString("ro_vignette_duration_vignette_type", "")
            val vignetteChassisSeries =
                prefs.getString("ro_vignette_selected_chassis_series", "")

            // Takes the Eur amounts and numarVigneta like the Bulgarian call, plus the
            // duration/type and chassis series.
            oneClickManager.payForRoVignette(
                activity,
                personEntityObj,
                countryVehicleCode!!,
                TokenRequestsManager.totalPlata,
                TokenRequestsManager.sumaPlata,
                TokenRequestsManager.sumaPlataEur,
                TokenRequestsManager.comision,
                TokenRequestsManager.comisionEur,
                vehicleID,
                vignetteDurationVignetteType!!,
                vignetteChassisSeries!!,
                TokenRequestsManager.dataStart,
                sendEmail.toString(),
                TokenRequestsManager.offerIdVignetteRO,
                TokenRequestsManager.numarVigneta
            )
        } ?: run {
            openPaymentProcessor.postValue(CardPaymentUtils.PaymentType.vigneta_romania)
        }
    }

    /**
     * paymentOneClick
     */
    fun cardHuParking(
        activity: Activity,
        selectedCard: CardDetails?,
        entityJsonStr: String,
        plateNumber: String,
        prefs: SharedPreferences,
        resources: Resources
    ) {
        val personEntityObj = getPersonEntity(entityJsonStr)

        selectedCard?.let { card ->
            val countryVehicleCode = prefs.getString("hu_vehicle_country_code", "")
            // The stored index picks a backend vehicle type string from the resource array; with
            // no stored index the first entry is used, and an index outside the array throws
            // ArrayIndexOutOfBoundsException before any payment starts.
            val vehicleTypeStringArray =
                resources.getStringArray(R.array.vehicle_type_hungary_payment_backend_array)
            val vehicleTypeIndex = prefs.getInt("hu_vehicle_type_index", 0)
            val vehicleType = vehicleTypeStringArray[vehicleTypeIndex]

            val oneClickManager = OneClickManager(
                RestManager(activity),
                card.token,
                ELMERIOApp.getOfflineGUID(activity),
                ELMERIOApp.getGcmRegId(activity),
                ELMERIOApp.getCurrentLanguage(activity),
                plateNumber,
                listener
            )

            // Besides the amounts, parking sends zone, period as a string, the parking transaction
            // ID and both start and end dates; only Huf variants accompany the base amounts.
            oneClickManager.payForHuParking(
                activity,
                personEntityObj,
                countryVehicleCode!!,
                TokenRequestsManager.totalPlata,
                TokenRequestsManager.comision,
                TokenRequestsManager.comisionHuf,
                vehicleType,
                TokenRequestsManager.id_zona,
                TokenRequestsManager.perioada.toString(),
                TokenRequestsManager.id_tranzactie_parcare,
                TokenRequestsManager.sumaPlata,
                TokenRequestsManager.sumaPlataHuf,
                TokenRequestsManager.dataStart,
                TokenRequestsManager.dataFinal
            )


        } ?: run {
            // The card-less fallback opens parcare_ungaria, which getTransactionStatus handles
            // separately.
            openPaymentProcessor.postValue(CardPaymentUtils.PaymentType.parcare_ungaria)
        }
    }

    /**
     * Process the fine payment in One-Click-Payment mode.
     */
    fun cardRoFine(
        activity: Activity,
        selectedCard: CardDetails?,
        entityJsonStr: String,
        plateNumber: String,
        prefs: SharedPreferences
    ) {
        val personEntityObj = getPersonEntity(entityJsonStr)

        selectedCard?.let { card ->
            val totPlata = prefs.getFloat("total_plata_instiintare", 0f).toString()
            val sumaPlata = prefs.getString("suma_instiintare", "")
            val nrInstiintare = prefs.getString("nr_instiintare", "")
            val serie = prefs.getString("serie_instiintare", "")
            val orasId = prefs.getInt("id_oras", 0).toString()

            val oneClickManager = OneClickManager(
                RestManager(activity),
                card.token,
                ELMERIOApp.getOfflineGUID(activity),
                ELMERIOApp.getGcmRegId(activity),
                ELMERIOApp.getCurrentLanguage(activity),
                plateNumber,
                listener
            )

            // Unlike the other flows, the fine amounts and identifiers come from the passed prefs
            // rather than TokenRequestsManager.
            oneClickManager.payForFine(
                activity,
                personEntityObj,
                totPlata,
                orasId,
                sumaPlata!!,
                serie!!,
                nrInstiintare!!
            )

        } ?: run {
            // The card-less fallback uses amenda_parcare.
            openPaymentProcessor.postValue(CardPaymentUtils.PaymentType.amenda_parcare)
        }
    }

    /**
     * Pays with the voucher type and city held in TokenRequestsManager; the city Int is sent as
     * its decimal string, so 3 becomes "3".
     */
    fun cardRoParkingVoucher(
        activity: Activity,
        selectedCard: CardDetails?,
        entityJsonStr: String,
        plateNumber: String,
        prefs: SharedPreferences
    ) {
        val personEntityObj = getPersonEntity(entityJsonStr)

        selectedCard?.let { card ->
            val tip_voucher: String = TokenRequestsManager.tip_voucher
            val oras_voucher: Int = TokenRequestsManager.oras_voucher

            val oneClickManager = OneClickManager(
                RestManager(activity),
                card.token,
                ELMERIOApp.getOfflineGUID(activity),
                ELMERIOApp.getGcmRegId(activity),
                ELMERIOApp.getCurrentLanguage(activity),
                plateNumber,
                listener
            )

            oneClickManager.payForVoucher(
                activity,
                personEntityObj,
                TokenRequestsManager.totalPlata,
                tip_voucher,
                oras_voucher.toString()
            )
        } ?: run {
            openPaymentProcessor.postValue(CardPaymentUtils.PaymentType.voucher_bip)
        }
    }

    /**
     * Takes no prefs: price and parking transaction ID come only from TokenRequestsManager.
     */
    fun cardRoParking(
        activity: Activity,
        selectedCard: CardDetails?,
        entityJsonStr: String,
        plateNumber: String
    ) {
        val personEntityObj = getPersonEntity(entityJsonStr)

        selectedCard?.let { card ->
            val oneClickManager = OneClickManager(
                RestManager(activity),
                card.token,
                ELMERIOApp.getOfflineGUID(activity),
                ELMERIOApp.getGcmRegId(activity),
                ELMERIOApp.getCurrentLanguage(activity),
                plateNumber,
                listener
            )

            oneClickManager.payForRoParking(
                activity,
                personEntityObj,
                TokenRequestsManager.price,
                TokenRequestsManager.id_tranzactie_parcare
            )
        } ?: run {
            openPaymentProcessor.postValue(CardPaymentUtils.PaymentType.parcare_card)
        }
    }

    /**
     * Same inputs as cardRoParking, including id_tranzactie_parcare, but calls payForHeavyTraffic
     * and falls back to trafic_greu.
     */
    fun cardTraficGreu(
        activity: Activity,
        selectedCard: CardDetails?,
        entityJsonStr: String,
        plateNumber: String
    ) {

        val personEntityObj = getPersonEntity(entityJsonStr)

        selectedCard?.let { card ->
            val oneClickManager = OneClickManager(
                RestManager(activity),
                card.token,
                ELMERIOApp.getOfflineGUID(activity),
                ELMERIOApp.getGcmRegId(activity),
                ELMERIOApp.getCurrentLanguage(activity),
                plateNumber,
                listener
            )

            oneClickManager.payForHeavyTraffic(
                activity,
                personEntityObj,
                TokenRequestsManager.price,
                TokenRequestsManager.id_tranzactie_parcare
            )
        } ?: run {
            openPaymentProcessor.postValue(CardPaymentUtils.PaymentType.trafic_greu)
        }
    }

    /**
     * Not tied to a vehicle, so the manager gets an empty plate number; the request JSON is turned
     * into a OneClickTravelRequest before the card check.
     */
    fun cardTravelInsurance(
        activity: Activity,
        selectedCard: CardDetails?,
        entityJsonStr: String,
        oneClickTravelRequestJson: String
    ) {
        val personEntityObj = getPersonEntity(entityJsonStr)
        val oneClickTravelRequest = getOneClickTravelerRequest(oneClickTravelRequestJson)

        selectedCard?.let { card ->
            val oneClickManager = OneClickManager(
                RestManager(activity),
                card.token,
                ELMERIOApp.getOfflineGUID(activity),
                ELMERIOApp.getGcmRegId(activity),
                ELMERIOApp.getCurrentLanguage(activity),
                "",
                listener
            )

            val prefsManager = PrefsManager()
            // The price is read through getLastRCAPrice under the travel offer key and converted
            // with toString, so its text follows that method's return type.
            val lastTravelOfferPriceStr =
                prefsManager.getLastRCAPrice(activity, "last_travel_offer_price").toString()

            oneClickManager.payForTravelInsurance(
                activity,
                personEntityObj,
                lastTravelOfferPriceStr,
                oneClickTravelRequest
            )

        } ?: run {
            openPaymentProcessor.postValue(CardPaymentUtils.PaymentType.asigurare_calatorie)
        }
    }

    /**
     * Mirrors cardTravelInsurance with the auto-assistance request type, its own price key and the
     * asistenta_rutiera fallback.
     */
    fun cardAutoAssistance(
        activity: Activity,
        selectedCard: CardDetails?,
        entityJsonStr: String,
        oneClickAutoAssistanceRequestJson: String
    ) {
        val personEntityObj = getPersonEntity(entityJsonStr)
        val oneClickAutoAssistanceRequest =
            getOneClickAutoAssistanceRequest(oneClickAutoAssistanceRequestJson)

        selectedCard?.let { card ->
            val oneClickManager = OneClickManager(
                RestManager(activity),
                card.token,
                ELMERIOApp.getOfflineGUID(activity),
                ELMERIOApp.getGcmRegId(activity),
                ELMERIOApp.getCurrentLanguage(activity),
                "",
                listener
            )

            val prefsManager = PrefsManager()
            val lastAutoAssistanceOfferPriceStr =
                prefsManager.getLastRCAPrice(activity, "last_auto_assistance_offer_price")
                    .toString()

            oneClickManager.payForAutoAssistance(
                activity,
                personEntityObj,
                lastAutoAssistanceOfferPriceStr,
                oneClickAutoAssistanceRequest
            )
        } ?: run {
            openPaymentProcessor.postValue(CardPaymentUtils.PaymentType.asistenta_rutiera)
        }
    }

    /**
     * Records the transaction ID in the cached list for the payment types listed below, then opens
     * the confirmation screen; any other type, such as asigurare_calatorie or asistenta_rutiera,
     * goes straight to confirmation.
     */
    fun getTransactionStatus(activity: Activity, paymentType: CardPaymentUtils.PaymentType, transactionId: String) {
        val cacheManager = CacheManager(activity)
        when (paymentType) {
            // Each payment type maps to its own cache list key, and the helper receives that key
            // together with the new transaction ID.
            CardPaymentUtils.PaymentType.parcare_card -> cacheManager.updateTransactionIDForLastDataTransactionFromJsonList(
                "ro_parking_card_transactions",
                transactionId
            )
            CardPaymentUtils.PaymentType.trafic_greu -> cacheManager.updateTransactionIDForLastDataTransactionFromJsonList(
                "heavy_traffic_card_transactions",
                transactionId
            )
            CardPaymentUtils.PaymentType.parcare_ungaria -> cacheManager.updateTransactionIDForLastDataTransactionFromJsonList(
                "hu_parking_card_transactions",
                transactionId
            )
            CardPaymentUtils.PaymentType.vigneta_ungaria -> cacheManager.updateTransactionIDForLastDataTransactionFromJsonList(
                "hu_vignette_card_transactions", transactionId
            )
            CardPaymentUtils.PaymentType.vigneta_bulgaria -> cacheManager.updateTransactionIDForLastDataTransactionFromJsonList(
                "bg_vignette_card_transactions",
                transactionId
            )
            CardPaymentUtils.PaymentType.vigneta_romania -> cacheManager.updateTransactionIDForLastDataTransactionFromJsonList(
                "ro_vignette_card_transactions",
                transactionId
            )
            CardPaymentUtils.PaymentType.voucher_bip -> cacheManager.updateTransactionIDForLastDataTransactionFromJsonList(
                "ro_voucher_transactions", transactionId
            )
            CardPaymentUtils.PaymentType.amenda_parcare -> cacheManager.updateTransactionIDForLastDataTransactionFromJsonList(
                "ro_fines_transactions", transactionId
            )
            else -> {
            }
        }

        // The email comes from the most recently published entity; if none has been published yet,
        // or it has no email, an empty string is sent, and the confirmation always starts as
        // PENDING.
        val profile = personEntity.value
        PaymentHandler.startPaymentConfirmationActivity(
            activity,
            TransactionStatus.PENDING,
            transactionId,
            "",
            if(profile?.email != null) profile?.email!! else "",
            false
        )
    }

    /**
     * Carries the three onRedirect arguments as one LiveData value.
     */
    class RedirectData(val newUrl: String, val transactionId: String, val message: String)
}
