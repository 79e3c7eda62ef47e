/*
 * Shows road assistance offers for the offer code passed by the caller and lets the user switch
 * between 6 and 12 month periods, with each switch asking the view model for offers. The view
 * model's progress, error and offers LiveData drive a blocking dialog, a toast, and the list with
 * its empty state. Picking an offer in the list stores it on the shared AUTO_ASSISTANCE
 * transaction, saves its price and moves on to invoicing.
 */
package eu.selveza.elmerio.ro.ui.activity.assistance

import android.app.ProgressDialog
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.databinding.ActivityRcaPricesBinding
import eu.selveza.elmerio.ro.interfaces.OnSelectListener
import eu.selveza.elmerio.ro.manager.LoggingManager
import eu.selveza.elmerio.ro.manager.PrefsManager
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity
import eu.selveza.elmerio.ro.util.CardPaymentUtils

import io.elmerio.libs.elmerio.ElmerioApi
import io.elmerio.libs.elmerio.datamodel.assistance.AutoAssistanceOffer
import io.elmerio.libs.elmerio.datamodel.payments.transaction.AutoAssistanceTransaction
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TransactionType

/**
 * The road assistance packages of one request, for 6 or 12 months; choosing one goes to the
 * invoicing details and the card payment.
 */
class AutoAssistancePricesActivity : AppCompatActivity(), OnSelectListener<AutoAssistanceOffer> {

    private val mViewModel: AutoAssistancePricesViewModel by viewModels()
    private lateinit var binding: ActivityRcaPricesBinding
    private var progressDialog: ProgressDialog? = null

    /**
     * Taken from EXTRA_OFFER_ID; stays empty when the caller passed none.
     */
    private var offerCode: String = ""

    /**
     * The period of the offers shown, empty before the first request.
     */
    private var selectedPeriod: String = ""

    companion object {
        const val EXTRA_OFFER_ID = "auto_assistance_offer_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ELMERIOApp.updateResourcesLanguage(this)
        binding = ActivityRcaPricesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        LoggingManager.getInstance().log("[Window] Auto assistance prices activity started")
        supportActionBar?.apply {
            title = getString(R.string.product_items_auto_assistance)
            setDisplayHomeAsUpEnabled(true)
        }

        offerCode = intent.getStringExtra(EXTRA_OFFER_ID) ?: ""

        binding.btn6months.setOnClickListener { showOffers("6") }
        binding.btn12months.setOnClickListener { showOffers("12") }
        // Offers are chosen by tapping a list row, which calls onItemSelected, so the select
        // button stays hidden.
        binding.btnSelect.visibility = View.GONE

        mViewModel.progress.observe(this) { show ->
            progressDialog?.dismiss()
            progressDialog = if (show) {
                ProgressDialog(this, R.style.ProgressAndAlertDialog).apply {
                    setMessage(getString(R.string.message_please_wait))
                    setCancelable(false)
                    show()
                }
            } else null
        }
        mViewModel.error.observe(this) { error ->
            Toast.makeText(this, if (error.isNullOrBlank()) getString(R.string.general_rca_error) else error, Toast.LENGTH_LONG).show()
        }
        mViewModel.offers.observe(this) { offers ->
            binding.list.adapter = AutoAssistanceOfferListAdapter(offers, this, this, this)
            binding.emptyState.visibility = if (offers.isEmpty()) View.VISIBLE else View.GONE
        }

        // The first request asks for 12 months.
        showOffers("12")
    }

    private fun showOffers(period: String) {
        // getOffers runs before selectedPeriod is updated, so it receives the previous period. The
        // first call passes false and an empty period; a tap on 6 after 12 passes true and 12.
        mViewModel.getOffers(ELMERIOApp.getCurrentLanguage(this), selectedPeriod != "", offerCode, period, selectedPeriod)
        selectedPeriod = period
        // The button states follow the period last requested, not the arrival of its offers.
        binding.btn6months.isSelected = period == "6"
        binding.btn12months.isSelected = period == "12"
    }

    /**
     * The chosen package is what the payment sends, and its price what the payment history keeps.
     */
    override fun onItemSelected(item: AutoAssistanceOffer) {
        val transaction = ElmerioApi.instance.getPaymentsService().getTransaction(TransactionType.AUTO_ASSISTANCE) as AutoAssistanceTransaction
        transaction.selectedOffer = item
        PrefsManager().saveLastFloatPrice(this, item.price, PrefsManager.KEY_LAST_AUTO_ASSISTANCE_OFFER_PRICE)
        // tipPlata is what CardSelectionActivity.pay switches on, so this value sends a saved-card
        // payment to cardAutoAssistance.
        CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.asistenta_rutiera
        InvoicingDetailsActivity.start(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
