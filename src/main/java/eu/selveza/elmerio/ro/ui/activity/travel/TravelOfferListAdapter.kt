/*
 * Shows travel insurance offers as RecyclerView rows with the insurer logo and price, and passes a
 * tapped row's offer to the selection listener. Each row's info icon opens a DialogInfo with three
 * buttons. The row itself is the dialog's completion listener and opens the matching document link
 * of its bound offer with a view intent. Click handlers read the offer stored by setRow, so a row
 * must be bound before it is tapped.
 */
package eu.selveza.elmerio.ro.ui.activity.travel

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

import io.elmerio.libs.elmerio.datamodel.travel.TravelOffer

class TravelOfferListAdapter(private val values: List<TravelOffer>,
                             private val ctx: Context,
                             private val activity: Activity,
                             private val contextListener: OnSelectListener<TravelOffer>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * A single view type is returned for every position, so onCreateViewHolder can ignore viewType
     * and inflate one layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 1
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_rca_offer, parent, false)
        return  ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast below holds because onCreateViewHolder only ever creates this adapter's
        // ViewHolder.
        val offer = values[position]
        (holder as ViewHolder).setRow(offer)
    }


    override fun getItemCount(): Int {
        return values.size
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        OnCompleteListener<String> {

        /**
         * Replaced on every bind. Reading it before the first setRow throws, because it is
         * lateinit.
         */
        private lateinit var entry: TravelOffer

        private val icon: ImageView = itemView.findViewById(R.id.icon)
        private val price: TextView = itemView.findViewById(R.id.price)
        private val cedam: TextView = itemView.findViewById(R.id.cedam)
        private val offerIcon: ImageView = itemView.findViewById(R.id.rca_offer_info_icon)

        init {
            // Registered once per holder but reads entry only at click time, so a recycled row
            // reports the offer it was last bound to.
            itemView.setOnClickListener {
                contextListener.onItemSelected(entry)
            }
        }


        fun setRow(item: TravelOffer) {
            entry = item


            Glide.with(ctx).load(entry.insurerLogoUrl).into(icon)
            // A price of 250 is shown as "250 LEI".
            price.text =  "${entry.price} LEI"

            // Hidden on every bind, so this adapter never shows this view.
            cedam.visibility = View.GONE

            // This listener is replaced on each bind. Passing this to the dialog makes the row
            // receive the button result in onComplete.
            offerIcon.setOnClickListener {
                val terms = DialogInfo(activity,this)
                terms.setTitle(activity.getString(R.string.title_info))
                terms.setActionBtnVisibility(true, true, true, false)
                // The button texts are passed in the same order that onComplete maps to pid, dnt
                // and wordingLink. The fourth text is empty.
                terms.setActionBtnText(activity.getString(R.string.rca_pid),activity.getString(R.string.rca_dnt),
                    activity.getString(R.string.rca_general_terms), "")
                terms.show()
            }

        }


        override fun onComplete(value: String?) {
            // A null value or any other string matches no branch, so nothing is opened.
            if(value == "action_btn_1") {
                val url = Uri.parse(entry.pid)
                val intent = Intent(Intent.ACTION_VIEW, url)
                activity.startActivity(intent)
            } else if(value == "action_btn_2") {
                val url = Uri.parse(entry.dnt)
                val intent = Intent(Intent.ACTION_VIEW, url)
                activity.startActivity(intent)
            } else if(value == "action_btn_3") {
                val url = Uri.parse(entry.wordingLink)
                val intent = Intent(Intent.ACTION_VIEW, url)
                activity.startActivity(intent)
            }
        }

        private fun getOfferTerm(activity: Activity, insurer: String): String {
            // Matches exact lower-case insurer keys to their terms string. A key in any other case
            // or spelling falls to the empty-string branch.
            return when(insurer) {
                "asirom" ->  activity.getString(R.string.rca_terms_asirom)
                "axeria" ->  activity.getString(R.string.rca_terms_axeria)
                "euroins" ->  activity.getString(R.string.rca_terms_euroins)
                "allianz" ->  activity.getString(R.string.rca_terms_allianz)
                "grawe" ->  activity.getString(R.string.rca_terms_grawe)
                "groupama" ->  activity.getString(R.string.rca_terms_groupama)
                "omniasig" ->  activity.getString(R.string.rca_terms_omniasig)
                "generali" ->  activity.getString(R.string.rca_terms_generali)
                else -> ""
            }
        }

    }

}
