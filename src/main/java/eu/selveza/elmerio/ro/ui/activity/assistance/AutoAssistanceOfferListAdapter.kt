/*
 * Shows auto-assistance offers in a RecyclerView, one row per offer from the fixed list given to
 * the constructor. Each row shows its offer's price, package name and message. Tapping the row
 * hands that offer to contextListener, and tapping the info icon opens DialogInfoWebView for the
 * package. The dialog reports back through the row's ViewHolder, which opens a link from the bound
 * offer for either of two button keys.
 */
package eu.selveza.elmerio.ro.ui.activity.assistance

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

import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.interfaces.OnCompleteListener
import eu.selveza.elmerio.ro.interfaces.OnSelectListener
import eu.selveza.elmerio.ro.ui.dialog.DialogInfoWebView

import io.elmerio.libs.elmerio.datamodel.assistance.AutoAssistanceOffer

/**
 * [RecyclerView.Adapter] that can display a [AutoAssistanceOffer].
 */
class AutoAssistanceOfferListAdapter(
    private val values: List<AutoAssistanceOffer>,
    private val ctx: Context,
    private val activity: Activity,
    private val contextListener: OnSelectListener<AutoAssistanceOffer>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val ITEM_TYPE = 1
    }

    /**
     * Inflates without attaching to parent, since RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_auto_assistance_offer,
            parent,
            false
        )
        return ViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates this ViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: AutoAssistanceOffer = values[position]
        (holder as ViewHolder).setRow(item)
    }

    override fun getItemCount(): Int {
        return values.size
    }

    /**
     * Every position reports the same type, so all rows share one layout and one holder class.
     */
    override fun getItemViewType(position: Int): Int {
        return ITEM_TYPE
    }

    /**
     * Also acts as the dialog's completion listener, so the button result comes back to the row
     * that opened it.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        OnCompleteListener<String> {

        private val price: TextView = itemView.findViewById(R.id.auto_assistance_price)
        private val packageName: TextView = itemView.findViewById(R.id.auto_assistance_package_name)
        private val packageDescription: TextView =
            itemView.findViewById(R.id.auto_assistance_description)
        private val offerIcon: ImageView =
            itemView.findViewById(R.id.auto_assistance_offer_info_icon)

        /**
         * Offer last bound by setRow; listeners read it at tap time, so a recycled row acts on its
         * current offer.
         */
        private lateinit var entry: AutoAssistanceOffer

        init {
            itemView.setOnClickListener {
                this@AutoAssistanceOfferListAdapter.contextListener.onItemSelected(entry)
            }
        }

        fun setRow(item: AutoAssistanceOffer) {
            entry = item
            // Shows the price's text form followed by " LEI".
            price.text = "${entry.price} LEI"
            packageName.text = entry.packageName
            packageDescription.text = entry.message

            // The listener is replaced on each bind, and the dialog gets this holder to receive
            // its button result.
            offerIcon.setOnClickListener {
                DialogInfoWebView(
                    activity,
                    entry.packageName,
                    this@ViewHolder
                ).show()
            }
        }

        /**
         * Key "action_btn_1" opens entry.pid and "action_btn_2" opens entry.dnt as ACTION_VIEW
         * URIs; a null or any other key does nothing.
         */
        override fun onComplete(data: String?) {
            if (data.equals("action_btn_1")) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(entry.pid))
                activity.startActivity(browserIntent)
            } else if (data.equals("action_btn_2")) {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(entry.dnt))
                activity.startActivity(browserIntent)
            }
        }
    }
}
