/*
 * Lists saved cards either for paying or, when opened through deleteCard, for deleting one. The
 * payment extras written by start are read in onCreate. CardSelectionViewModel loads the cards,
 * and its LiveData fill the shared cardRows list, mark the selected card, show progress and
 * alerts, and open the 3DS page or the web payment page. The pay button passes the selected card
 * to the view model method that matches CardPaymentUtils.tipPlata. A 3DS result comes back through
 * onActivityResult and is then checked with a transaction status request.
 */
package eu.selveza.elmerio.ro.ui.activity.payments

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson

import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.databinding.ActivityPaymentCardsBinding
import eu.selveza.elmerio.ro.interfaces.SelectedCardListener
import eu.selveza.elmerio.ro.manager.LoggingManager
import eu.selveza.elmerio.ro.model.CardDetails
import eu.selveza.elmerio.ro.ui.adapter.UserCardRecyclerViewAdapter
import eu.selveza.elmerio.ro.util.CardPaymentUtils
import eu.selveza.elmerio.ro.util.Util

import io.elmerio.libs.elmerio.datamodel.assistance.OneClickAutoAssistanceRequest
import io.elmerio.libs.elmerio.datamodel.payments.personentity.PersonEntity
import io.elmerio.libs.elmerio.datamodel.travel.OneClickTravelRequest

/**
 * Saved cards. For a payment it lists the cards and a "new card" row: a saved card pays one-click
 * through CardSelectionViewModel, the new card row opens the payment page. Opened with deleteCard,
 * it lists the saved cards only and a tap deletes one.
 */
class CardSelectionActivity : AppCompatActivity(), SelectedCardListener {

    private val viewModel: CardSelectionViewModel by viewModels()

    private lateinit var binding: ActivityPaymentCardsBinding
    /**
     * The adapter holds cardRows itself, so the observers change that list and then call
     * notifyDataSetChanged.
     */
    private lateinit var adapter: UserCardRecyclerViewAdapter
    /** The rows shown; in payment mode a null entry at the end is the "new card" row. */
    private val cardRows: MutableList<CardDetails?> = ArrayList()
    private var progressDialog: ProgressDialog? = null
    /**
     * Read from EXTRA_DELETE_CARD; false by default, so start opens payment mode.
     */
    private var isDeleteMode = false

    /**
     * These payment fields stay empty, or -1 for the timestamp, when the screen was opened through
     * deleteCard, which sets none of their extras.
     */
    private var postSequence = ""
    private var personEntityJson = ""
    private var email = ""
    private var plateNumber = ""
    private var paymentTimestamp = -1L
    private var oneClickTravelRequestJson = ""
    private var oneClickAutoAssistanceRequestJson = ""

    companion object {
        private const val EXTRA_POST_SEQUENCE = "post_sequence"
        private const val EXTRA_PERSON_ENTITY = "person_entity"
        private const val EXTRA_EMAIL = "email"
        private const val EXTRA_PLATE_NUMBER = "plate_number"
        private const val EXTRA_TOTAL_AMOUNT = "total_amount"
        private const val EXTRA_PAYMENT_TIMESTAMP = "payment_timeout_timestamp"
        private const val EXTRA_TRAVEL_REQUEST = "one_click_travel_request"
        private const val EXTRA_AUTO_ASSISTANCE_REQUEST = "one_click_auto_assistance_request"
        private const val EXTRA_DELETE_CARD = "delete_card"
        /**
         * Request code for the 3DS screen, matched again in onActivityResult.
         */
        private const val REQUEST_3DS_CONFIRMATION = 3301

        /** Opens the saved cards to pay for the current CardPaymentUtils.tipPlata. */
        fun start(
            activity: Activity,
            postSeq: String,
            personEntity: PersonEntity,
            plateNumber: String,
            totalAmount: String,
            timestamp: Long,
            oneClickTravelRequest: OneClickTravelRequest?,
            oneClickAutoAssistanceRequest: OneClickAutoAssistanceRequest?
        ) {
            val intent = Intent(activity, CardSelectionActivity::class.java)
            intent.putExtra(EXTRA_POST_SEQUENCE, postSeq)
            // The person entity travels as a Gson JSON string and reaches the view model unparsed;
            // its email is also stored separately for the payment page.
            intent.putExtra(EXTRA_PERSON_ENTITY, Gson().toJson(personEntity))
            intent.putExtra(EXTRA_EMAIL, personEntity.email)
            intent.putExtra(EXTRA_PLATE_NUMBER, plateNumber)
            intent.putExtra(EXTRA_TOTAL_AMOUNT, totalAmount)
            intent.putExtra(EXTRA_PAYMENT_TIMESTAMP, timestamp)
            // The optional requests are added only when non-null, so onCreate otherwise reads them
            // back as empty strings.
            oneClickTravelRequest?.let { intent.putExtra(EXTRA_TRAVEL_REQUEST, Gson().toJson(it)) }
            oneClickAutoAssistanceRequest?.let { intent.putExtra(EXTRA_AUTO_ASSISTANCE_REQUEST, Gson().toJson(it)) }
            activity.startActivity(intent)
        }

        /** Opens the saved cards for deleting them. */
        fun deleteCard(activity: Activity, delete: Boolean) {
            val intent = Intent(activity, CardSelectionActivity::class.java)
            intent.putExtra(EXTRA_DELETE_CARD, delete)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ELMERIOApp.updateResourcesLanguage(this)
        binding = ActivityPaymentCardsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        LoggingManager.getInstance().log("[Window] Card selection activity started")

        isDeleteMode = intent.getBooleanExtra(EXTRA_DELETE_CARD, false)
        postSequence = intent.getStringExtra(EXTRA_POST_SEQUENCE) ?: ""
        personEntityJson = intent.getStringExtra(EXTRA_PERSON_ENTITY) ?: ""
        email = intent.getStringExtra(EXTRA_EMAIL) ?: ""
        plateNumber = intent.getStringExtra(EXTRA_PLATE_NUMBER) ?: ""
        paymentTimestamp = intent.getLongExtra(EXTRA_PAYMENT_TIMESTAMP, -1L)
        oneClickTravelRequestJson = intent.getStringExtra(EXTRA_TRAVEL_REQUEST) ?: ""
        oneClickAutoAssistanceRequestJson = intent.getStringExtra(EXTRA_AUTO_ASSISTANCE_REQUEST) ?: ""

        binding.toolbar.title = getString(if (isDeleteMode) R.string.menu_title_delete_card else R.string.title_payment)
        binding.toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp)
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }

        adapter = UserCardRecyclerViewAdapter(cardRows, this)
        binding.recyclerViewCards.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewCards.adapter = adapter

        if (isDeleteMode) {
            binding.buttonPay.visibility = View.GONE
        } else {
            // The amount is inserted exactly as passed in EXTRA_TOTAL_AMOUNT, with no formatting
            // here.
            binding.buttonPay.text = getString(R.string.payment_cards_pay_amount, intent.getStringExtra(EXTRA_TOTAL_AMOUNT))
            // adapter.selected is read when the button is tapped, so it reflects the latest
            // selection.
            binding.buttonPay.setOnClickListener { pay(adapter.selected) }
        }

        // The observers are registered before the cards are requested.
        observeViewModel()

        if (isDeleteMode) {
            viewModel.getCards()
        } else {
            // InvoicingDetailsActivity has just stored the user's cards
            viewModel.getCards(this)
        }
    }

    private fun observeViewModel() {
        viewModel.cards.observe(this) { cards ->
            cardRows.clear()
            cardRows.addAll(cards)
            if (!isDeleteMode) {
                cardRows.add(null)
                viewModel.selectCard(viewModel.getLastUsedCard(cards))
            }
            // Both texts depend only on the saved cards, not on the extra null row.
            binding.textViewNoCards.visibility = if (cards.isEmpty()) View.VISIBLE else View.GONE
            binding.textViewChooseCard.visibility = if (cards.isEmpty()) View.GONE else View.VISIBLE
            adapter.notifyDataSetChanged()
        }
        viewModel.cardSelected.observe(this) { card ->
            adapter.setSelected(card?.token)
            adapter.notifyDataSetChanged()
        }
        viewModel.progress.observe(this) { inProgress -> showProgress(inProgress) }
        viewModel.alert.observe(this) { (strResId, message) ->
            Util.showOkAlertDialog(this, if (strResId > 0) getString(strResId) else "", message)
        }
        viewModel.transactionStatus.observe(this) { response ->
            if (response == null) {
                Util.showOkAlertDialog(this, "", getString(R.string.error_something_went_wrong))
            }
        }
        viewModel.redirect.observe(this) { redirect ->
            showProgress(false)
            OneClick3DSConfirmationActivity.start(this, redirect.newUrl, redirect.transactionId, REQUEST_3DS_CONFIRMATION)
        }
        viewModel.openPaymentProcessor.observe(this) { paymentType ->
            PaymentProcessorActivity.start(this, email, postSequence, CardPaymentUtils.getUrlWebPayment(),
                paymentType, "", false, paymentTimestamp)
        }
        viewModel.error.observe(this) { error ->
            if (error == CardSelectionViewModel.ERROR_DELETE_CARD) {
                Toast.makeText(this, R.string.card_delete_failed, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onCardSelected(card: CardDetails?) {
        // Only delete mode reacts to a tap here, and the card is removed only after the user
        // confirms in the dialog.
        if (isDeleteMode && card != null) {
            AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder)
                .setTitle(R.string.menu_title_delete_card)
                .setMessage(getString(R.string.card_delete_confirmation, card.mask))
                .setPositiveButton(R.string.label_ok) { _, _ -> viewModel.removeCard(card) }
                .setNegativeButton(R.string.label_cancel, null)
                .show()
        }
    }

    /** Pays with the selected card, or on the payment page when the "new card" row is selected. */
    private fun pay(card: CardDetails?) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // vigneta_ungaria and parcare_ungaria also receive resources; asigurare_calatorie and
        // asistenta_rutiera receive their request JSON instead of the plate; trafic_greu receives
        // no preferences; any type not listed goes to cardRoParking.
        when (CardPaymentUtils.tipPlata) {
            CardPaymentUtils.PaymentType.vigneta_ungaria ->
                viewModel.cardHuVignette(this, card, personEntityJson, plateNumber, prefs, resources)
            CardPaymentUtils.PaymentType.vigneta_bulgaria ->
                viewModel.cardBgVignette(this, card, personEntityJson, plateNumber, prefs)
            CardPaymentUtils.PaymentType.vigneta_romania ->
                viewModel.cardRoVignette(this, card, personEntityJson, plateNumber, prefs)
            CardPaymentUtils.PaymentType.parcare_ungaria ->
                viewModel.cardHuParking(this, card, personEntityJson, plateNumber, prefs, resources)
            CardPaymentUtils.PaymentType.amenda_parcare ->
                viewModel.cardRoFine(this, card, personEntityJson, plateNumber, prefs)
            CardPaymentUtils.PaymentType.voucher_bip ->
                viewModel.cardRoParkingVoucher(this, card, personEntityJson, plateNumber, prefs)
            CardPaymentUtils.PaymentType.trafic_greu ->
                viewModel.cardTraficGreu(this, card, personEntityJson, plateNumber)
            CardPaymentUtils.PaymentType.asigurare_calatorie ->
                viewModel.cardTravelInsurance(this, card, personEntityJson, oneClickTravelRequestJson)
            CardPaymentUtils.PaymentType.asistenta_rutiera ->
                viewModel.cardAutoAssistance(this, card, personEntityJson, oneClickAutoAssistanceRequestJson)
            else ->
                viewModel.cardRoParking(this, card, personEntityJson, plateNumber)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_3DS_CONFIRMATION) {
            // The transaction id comes from the result data, or is empty when no data came back.
            val transactionId = data?.getStringExtra("transactionId") ?: ""
            // Only RESULT_OK asks for the transaction status, using the current tipPlata; any
            // other result, cancel included, shows the failure message.
            if (resultCode == Activity.RESULT_OK) {
                viewModel.getTransactionStatus(this, CardPaymentUtils.tipPlata, transactionId)
            } else {
                Util.showOkAlertDialog(this, "", getString(R.string.payment_failed_message))
            }
        }
    }

    private fun showProgress(show: Boolean) {
        // One dialog is created on first use and then reused, so repeated true values show the
        // same dialog.
        if (show) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(this, R.style.ProgressAndAlertDialog).apply {
                    setMessage(getString(R.string.message_please_wait))
                    setCancelable(false)
                }
            }
            progressDialog?.show()
        } else {
            progressDialog?.dismiss()
        }
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so that no dialog window outlives the screen.
        progressDialog?.dismiss()
        super.onDestroy()
    }
}
