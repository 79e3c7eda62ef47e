/*
 * Shows the travel insurance offers for one offer id and for the insured value taken from the
 * shared TRAVEL transaction. It reuses the RCA prices layout, with the period buttons and the top
 * message hidden. Observers on the view model's progress, error and offers are registered first,
 * and then onCreate makes a single request. Picking an offer stores it on the same transaction,
 * saves its price, sets the card payment type and opens invoicing.
 */
package eu.selveza.elmerio.ro.ui.activity.travel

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
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TransactionType
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TravelTransaction
import io.elmerio.libs.elmerio.datamodel.travel.TravelOffer

/**
 * The travel insurance offers of one request, for the transaction's insured value; choosing one
 * goes to the invoicing details and the card payment.
 */
class TravelPricesActivity : AppCompatActivity(), OnSelectListener<TravelOffer> {

    private val mViewModel: TravelPricesViewModel by viewModels()
    /**
     * Same binding as the RCA screen, which is why views that only RCA uses are hidden below.
     */
    private lateinit var binding: ActivityRcaPricesBinding
    private var progressDialog: ProgressDialog? = null

    companion object {
        const val EXTRA_OFFER_ID = "travel_offer_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ELMERIOApp.updateResourcesLanguage(this)
        binding = ActivityRcaPricesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        LoggingManager.getInstance().log("[Window] Travel prices activity started")
        supportActionBar?.apply {
            title = getString(R.string.product_items_travel_insurance)
            setDisplayHomeAsUpEnabled(true)
        }
        // Travel offers have no period to choose.
        binding.selectionLayout.visibility = View.GONE
        // The top message is never filled on this screen, so it is hidden as well.
        binding.pricesTopMessage.visibility = View.GONE

        // Same handling as the RCA screen: the old dialog is dismissed before a new one is shown,
        // and false just clears it.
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
        // There is no direct settlement choice here as there is for RCA, so the adapter gets the
        // offers as they are; an empty list shows the empty state.
        mViewModel.offers.observe(this) { offers ->
            binding.list.adapter = TravelOfferListAdapter(offers, this, this, this)
            binding.emptyState.visibility = if (offers.isEmpty()) View.VISIBLE else View.GONE
        }

        // The insured value comes from the TRAVEL transaction, which must already exist or the
        // cast in getTransaction throws.
        val insuranceValue = getTransaction().insuranceValue
        // The language code goes first, and a missing offer id extra is sent as an empty id.
        mViewModel.getOffers(
            ELMERIOApp.getCurrentLanguage(this), false, intent.getStringExtra(EXTRA_OFFER_ID) ?: "",
            insuranceValue, ""
        )
    }

    private fun getTransaction(): TravelTransaction {
        return ElmerioApi.instance.getPaymentsService().getTransaction(TransactionType.TRAVEL) as TravelTransaction
    }

    /**
     * The chosen offer is what the payment sends, and its price what the payment confirmation
     * shows.
     */
    override fun onItemSelected(item: TravelOffer) {
        // Travel offers carry a single price, so no settlement rule picks between two prices as it
        // does on the RCA screen.
        getTransaction().selectedOffer = item
        PrefsManager().saveLastFloatPrice(this, item.price, PrefsManager.KEY_LAST_TRAVEL_OFFER_PRICE)
        CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.asigurare_calatorie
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
