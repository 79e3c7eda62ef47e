/*
 * Shows a list of named values with a check mark beside the row whose name equals the selected
 * string, and reports a tapped row's value to an OnSelectListener. allValues keeps every added
 * item, while values holds the rows currently shown. The filter rebuilds values from allValues by
 * a case-insensitive prefix match on the name. Callers add items, call setListener before any row
 * can be tapped, and may then filter through getFilter.
 */
package eu.selveza.elmerio.ro.ui.activity.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.interfaces.OnSelectListener

class ItemsListAdapter(private val selected: String?): RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    /**
     * Because this is lateinit, a row click before setListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contextListener: OnSelectListener<Any>

    class Item(val string: String, val value: Any)

    private val allValues   = ArrayList<Item>()
    private var values      = mutableListOf<Item>()

    /**
     * Each list gets its own Item instance here, while addValueAtTop puts one shared instance in
     * both lists.
     */
    fun addValue(name: String, obj: Any) {
        allValues.add(Item(name, obj))
        values.add(Item(name, obj))
    }

    fun addValueAtTop(name: String, obj: Any) {
        val item = Item(name, obj)
        allValues.add(0, item)
        values.add(0, item)
    }

    fun setListener(listener: OnSelectListener<Any>) {
        this.contextListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_with_check_mark, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = values[position]
        (holder as ViewHolder).setRow(item, selected)
    }

    override fun getItemCount(): Int {
        return values.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses the same layout, so one constant view type is enough.
        return 1
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        /**
         * Set on each bind, so the click listener registered once in init reports the item
         * currently bound to this recycled holder.
         */
        private lateinit var entry: Item

        private val itemNameTextView: TextView?
                = itemView.findViewById(R.id.item_name_text_view)
        private val checkedImageView: ImageView?
                = itemView.findViewById(R.id.checked_image_view)

        init {
            itemView.setOnClickListener {
                contextListener.onItemSelected(entry.value)
            }
        }

        fun setRow(item: Item, selectedItem: String?) {
            entry = item

            itemNameTextView?.text = item.string

            // With a null or blank selection the check mark's visibility is not touched, so it
            // keeps the layout's value or whatever a previous bind set.
            if (selectedItem != null && selectedItem.isNotBlank()) {
                if (item.string == selectedItem) {
                    checkedImageView?.visibility = View.VISIBLE
                } else {
                    checkedImageView?.visibility = View.INVISIBLE
                }
            }
        }

    }

    private lateinit var filter: Filter
    override fun getFilter(): Filter {
        // The filter is created on the first request and reused afterwards.
        if (!::filter.isInitialized) {
            filter = MyFilter()
        }
        return filter
    }

    private inner class MyFilter: Filter() {

        override fun performFiltering(charSequence: CharSequence): FilterResults {

            val filterResults = FilterResults()

            // An empty query returns a copy of allValues, so values never shares its list object.
            // After that, addValue adds each new item to each list once.
            if (charSequence.isEmpty()) {
                filterResults.values = ArrayList(allValues)
                filterResults.count = allValues.size
            }
            else {
                val filteredList = ArrayList<Item>()
                allValues.forEach {
                    // This is a case-insensitive prefix match, so "ab" keeps "Abc" but not "cab".
                    if (it.string.startsWith(charSequence, true)) {
                        filteredList.add(it)
                    }
                }
                filterResults.values = filteredList
                filterResults.count = filteredList.size
            }
            return filterResults
        }

        override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
            // performFiltering runs off the main thread and only reads allValues, and values is
            // replaced here on the main thread with a fresh list. A query with no matches shows
            // the full list again rather than an empty one.
            if (filterResults.count == 0) {
                values = allValues.toMutableList()
            } else {
                values = (filterResults.values as List<Item>).toMutableList()
                notifyDataSetChanged()
            }
            notifyDataSetChanged()
        }
    }

    fun getSelectedPosition(defaultValue: Int): Int {
        var position = 0
        for (index in 0 until itemCount) {
            // Searches allValues by name for the first item equal to selected.
            if (allValues[index].string == selected) {
                position = index
                break
            }
        }

        // position stays 0 when nothing matches, and then defaultValue is returned.
        return if (position != 0) position else defaultValue
    }

}
