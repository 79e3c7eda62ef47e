/*
 * Binds a fixed list of RcaOffer rows into a RecyclerView, each showing the insurer logo, a price
 * and the cedam text. Tapping a row hands its offer to contextListener, while the info icon opens
 * a DialogInfo with net premium, commission and reference tariff. Each ViewHolder is also that
 * dialog's listener, so its onComplete turns the pressed button into a view intent or a second
 * dialog with the insurer's terms. The shared directSettlement flag picks which price field setRow
 * shows.
 */
package eu.selveza.elmerio.ro.ui.activity.rca

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.interfaces.OnCompleteListener
import eu.selveza.elmerio.ro.interfaces.OnSelectListener
import eu.selveza.elmerio.ro.ui.dialog.DialogInfo

import io.elmerio.libs.elmerio.datamodel.rca.RcaOffer

/**
 * Offers list adapter. Used to show offers found by user
 *
 */
class RcaOfferListAdapter(private val values: List<RcaOffer>,
                            private val ctx: Context,
                            private val activity: Activity,
                            private val contextListener: OnSelectListener<RcaOffer>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by every ViewHolder in setRow: false shows price, true shows priceCompensation.
     */
    private var directSettlement:Boolean = false

    // (1)
    // When a new ViewHolder is created
    override fun onCreateViewHolder(parent: ViewGroup,
                               viewType: Int
    ): RecyclerView.ViewHolder {
        // (2)
        // Inflate the list item layout resource file
        val itemLayoutView = LayoutInflater.from(
            parent.context)
            .inflate(R.layout.list_item_rca_offer,
                parent,
                false)

        // As an inner class, the holder reaches the adapter's ctx, activity, contextListener and
        // directSettlement.
        val viewHolder: ViewHolder = ViewHolder(itemLayoutView)

        // (3)
        // Return the new ViewHolder
        return viewHolder
    }


    // (4)
    // When RecyclerView wants to display a particular ViewHolder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder,
                                  position: Int
    ) {
        // (5)
        // Get the ViewHolder
        val currentViewHolder: ViewHolder = holder as ViewHolder

        // (6)
        // Get the entry that needs to be displayed
        val currentEntry: RcaOffer = values[position]

        // (7)
        // Set the entry to the ViewHolder
        currentViewHolder.setRow(currentEntry)
    }


    // (8)
    // Get the size of the list
    override fun getItemCount() = values.size

    /**
     * Only stores the flag; rows already on screen keep the price they were bound with until
     * setRow runs for them again.
     */
    fun showDirectSettlementPrice(value:Boolean){
        directSettlement = value
    }

    // (9)
    // Used to know type of ViewHolder at a particular position - not Mandatory
    override fun getItemViewType(position: Int): Int {
        // The same type for every position means viewType is ignored and every row uses one
        // layout.
        return 1
    }


    /** (10)
     * the ViewHolder implements OnCompleteListener to handle the info dialog buttons
     */
    inner class ViewHolder(itemView: View
    ): RecyclerView.ViewHolder(itemView) , OnCompleteListener<String>{

        // A reference to the views for each data entry
        private val icon: ImageView = itemView
            .findViewById(R.id.icon) as ImageView
        /**
         * Holds price or priceCompensation followed by the currency, chosen at each bind.
         */
        private val price: TextView = itemView
            .findViewById(R.id.price) as TextView
        private val cedam: TextView = itemView
            .findViewById(R.id.cedam) as TextView
        private val offerIcon: ImageView = itemView
            .findViewById(R.id.rca_offer_info_icon) as ImageView

        /**
         * Set in setRow; the click handlers read it only when tapped, so a recycled holder acts on
         * the offer it was last bound to.
         */
        private lateinit var entry: RcaOffer

        init {
            // (11)
            // Attach a click listener to the
            // currentEntry View Item
            itemView.setOnClickListener {
                // Passes the whole offer to the caller; entry must already be set by setRow, or
                // this lateinit access throws.
                contextListener.onItemSelected(entry)

            }

        }

        // (12)
        // Method to set the value of the Data entries
        // on each item
        fun setRow(item: RcaOffer) {
            // (13)
            // Set the value from the item
            this.entry = item
            Glide.with(ctx).load(entry.insurerLogoUrl).into(icon)
            // Example: with the flag true, priceCompensation 850 and currency RON, the text reads
            // 850 RON; with it false, price is used instead.
            if(directSettlement) {
                price.text = "${entry.priceCompensation} ${entry.currency}"
            } else {
                price.text = "${entry.price} ${entry.currency}"
            }
            cedam.text = entry.cedam
            // Registered again on each bind; the dialog texts are built from entry at tap time.
            offerIcon.setOnClickListener {
                // Each line is a localized label, a space, the value and a fixed LEI suffix,
                // whatever entry.currency holds.
                val netPremiumText = activity.getString(R.string.rca_net_premium) + " " + entry.netPremium + " LEI"
                val commissionText = activity.getString(R.string.rca_commission_value) + " " + entry.brokerComissionValue + " LEI"
                val referenceTariffText = activity.getString(R.string.rca_reference_tariff) + " " + entry.referenceTariff + " LEI"

                // Show Dialog
                var dialogInfo = DialogInfo(activity,this)
                dialogInfo.setTitle(activity.getString(R.string.title_info))
                dialogInfo.setMainText(netPremiumText)
                dialogInfo.setSecondText(commissionText)
                dialogInfo.setThirdText(referenceTariffText)
                // Three buttons are shown and the fourth is hidden; the labels below are passed in
                // the same order as the action_btn_1 to action_btn_3 branches in onComplete.
                dialogInfo.setActionBtnVisibility(true,true,true,false)
                dialogInfo.setActionBtnText(
                    activity.getString(R.string.rca_pid),
                    activity.getString(R.string.rca_restrictions),
                    activity.getString(R.string.rca_dnt),""
                )
                dialogInfo.show()
            }

        }

        /**(14)
         * Handles the action buttons of the info dialog
         */
        override fun onComplete(tag: String?) {
            // The nullable equals call is null-safe, so a null tag matches no branch and nothing
            // happens.
            if (tag.equals("action_btn_1")) {
                // The pid and dnt values are parsed as URIs and opened with ACTION_VIEW; if no app
                // can handle the URI, startActivity throws.
                var url = entry.pid
                var webpage: Uri = Uri.parse(url);
                var intent:Intent = Intent(Intent.ACTION_VIEW, webpage);
                activity.startActivity(intent)

            } else if (tag.equals("action_btn_2")) {
                // Opens a second info dialog with this holder as listener, showing the terms text
                // for entry.insurer.
                var dialogInfo = DialogInfo(activity,this)
                dialogInfo.setTitle(activity.getString(R.string.title_info))
                dialogInfo.setMainText(getOfferTerm(activity,entry.insurer))
                dialogInfo.show()
            } else if (tag.equals("action_btn_3")) {
                var url = entry.dnt
                var webpage: Uri = Uri.parse(url);
                var intent:Intent = Intent(Intent.ACTION_VIEW, webpage);
                activity.startActivity(intent)
            }
        }

        /**
         * Maps an insurer key to its localized terms string by exact, case-sensitive match; an
         * empty or unknown key yields an empty string, so the terms dialog shows no body text.
         */
        private fun getOfferTerm(activity: Activity, insurer: String):String{
            return when(insurer){
                "allianz" -> activity.getString(R.string.rca_terms_allianz)
                "asirom" -> activity.getString(R.string.rca_terms_asirom)
                "axeria" -> activity.getString(R.string.rca_terms_axeria)
                "euroins" -> activity.getString(R.string.rca_terms_euroins)
                "generali" -> activity.getString(R.string.rca_terms_generali)
                "grawe" -> activity.getString(R.string.rca_terms_grawe)
                "groupama" -> activity.getString(R.string.rca_terms_groupama)
                "omniasig" -> activity.getString(R.string.rca_terms_omniasig)
                "" -> ""
                else ->{
                    ""
                }
            }
        }

    }
}
