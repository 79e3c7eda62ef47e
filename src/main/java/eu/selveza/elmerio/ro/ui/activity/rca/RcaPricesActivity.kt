/*
 * Shows the RCA offers for one request code and a chosen number of months, then hands the picked
 * offer on to payment. The 6 and 12 month buttons, and a period chosen in ItemSelectionActivity
 * and returned through onActivityResult, all go through showOffers. showOffers asks
 * RcaPricesViewModel for offers and marks the matching button. The view model's progress, error
 * and offers LiveData drive the dialog, the toast and the list. The RCA transaction held by the
 * payments service is shared: its request decides which price is shown and saved, and the chosen
 * offer is stored on it before invoicing starts.
 */
package eu.selveza.elmerio.ro.ui.activity.rca

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.databinding.ActivityRcaPricesBinding
import eu.selveza.elmerio.ro.enums.DataSource
import eu.selveza.elmerio.ro.interfaces.OnSelectListener
import eu.selveza.elmerio.ro.manager.LoggingManager
import eu.selveza.elmerio.ro.manager.PrefsManager
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity
import eu.selveza.elmerio.ro.ui.activity.selection.ItemSelectionActivity
import eu.selveza.elmerio.ro.util.CardPaymentUtils

import io.elmerio.libs.elmerio.ElmerioApi
import io.elmerio.libs.elmerio.datamodel.payments.transaction.RcaTransaction
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TransactionType
import io.elmerio.libs.elmerio.datamodel.rca.RcaOffer

/**
 * The RCA offers of one request, for 6 or 12 months or another period; choosing one goes to the
 * invoicing details and the card payment.
 */
class RcaPricesActivity : AppCompatActivity(), OnSelectListener<RcaOffer> {

    private val mViewModel: RcaPricesViewModel by viewModels()
    private lateinit var binding: ActivityRcaPricesBinding
    private var progressDialog: ProgressDialog? = null

    /**
     * Request code read from EXTRA_RCA_OFFER_ID in onCreate; it stays empty if the extra is
     * missing and is still sent with every request.
     */
    private var rcaCode: String = ""

    /**
     * The months of the offers shown, 0 before the first request; the view model reuses its
     * offers only when the same months are asked again.
     */
    private var selectedMonths: Int = 0

    companion object {
        const val EXTRA_RCA_OFFER_ID = "rca_offer_id"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ELMERIOApp.updateResourcesLanguage(this)
        binding = ActivityRcaPricesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        LoggingManager.getInstance().log("[Window] RCA prices activity started")
        supportActionBar?.apply {
            title = getString(R.string.product_items_rca)
            setDisplayHomeAsUpEnabled(true)
        }

        rcaCode = intent.getStringExtra(EXTRA_RCA_OFFER_ID) ?: ""

        binding.btn6months.setOnClickListener { showOffers(6) }
        binding.btn12months.setOnClickListener { showOffers(12) }
        // Opens the period list, and the picked index comes back in onActivityResult.
        binding.btnSelect.setOnClickListener {
            ItemSelectionActivity.startForResult(this, Bundle().apply {
                putParcelable(ItemSelectionActivity.DATA_SOURCE, DataSource.RCA_MONTHS)
            })
        }

        // Any open dialog is dismissed first, so repeated true values never stack dialogs; the new
        // dialog can't be cancelled, so the screen stays blocked until progress turns false.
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
            val adapter = RcaOfferListAdapter(offers, this, this, this)
            // With direct settlement the offers show the price that includes it.
            adapter.showDirectSettlementPrice(getTransaction().request.directSettlement)
            binding.list.adapter = adapter
            binding.emptyState.visibility = if (offers.isEmpty()) View.VISIBLE else View.GONE
            // Only a non-empty message from the view model replaces the top text; otherwise the
            // layout's own text stays.
            if (mViewModel.messageToClient != "") binding.pricesTopMessage.text = mViewModel.messageToClient
        }

        // The first load runs while selectedMonths is still 0, so the call is getOffers(false,
        // rcaCode, 12, 0).
        showOffers(12)
    }

    private fun showOffers(months: Int) {
        // The previous months are passed before selectedMonths is updated; after 12 and then a tap
        // on 6, the call is getOffers(true, rcaCode, 6, 12).
        mViewModel.getOffers(selectedMonths != 0, rcaCode, months, selectedMonths)
        selectedMonths = months
        binding.btn6months.isSelected = months == 6
        binding.btn12months.isSelected = months == 12
        // Any period other than 6 or 12 highlights the list button instead, and choosing 6 from
        // the list still highlights btn6months.
        binding.btnSelect.isSelected = months != 6 && months != 12
    }

    /**
     * The cast throws if the payments service holds anything but an RcaTransaction for RCA, so one
     * must exist before this screen opens.
     */
    private fun getTransaction(): RcaTransaction {
        return ElmerioApi.instance.getPaymentsService().getTransaction(TransactionType.RCA) as RcaTransaction
    }

    /**
     * The chosen offer is what the payment sends, and its price what the payment history keeps.
     */
    override fun onItemSelected(item: RcaOffer) {
        val transaction = getTransaction()
        transaction.selectedOffer = item
        // The saved price follows the same directSettlement rule as the adapter, so it matches the
        // price the user saw.
        val price = if (transaction.request.directSettlement) item.priceCompensation else item.price
        PrefsManager().saveLastFloatPrice(this, price, PrefsManager.KEY_LAST_RCA_OFFER_PRICE)
        CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.rca
        InvoicingDetailsActivity.start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The period list holds 1 to 12 months in order.
        if (requestCode == ItemSelectionActivity.ITEM_SELECTED_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // The index is shifted by one, so index 5 gives 6 months; a missing index defaults to
            // 11, which gives 12 months.
            showOffers(data.getIntExtra(ItemSelectionActivity.SELECTED_ITEM_INDEX_RESULT, 11) + 1)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up simply finishes, which returns to the previous screen.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
