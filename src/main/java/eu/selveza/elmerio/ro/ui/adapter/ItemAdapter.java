/*
 * Shows a plain list of strings, each in a row with a check mark next to the entry equal to the
 * selected item. setItemList copies the strings, and each row is handed its position, its text and
 * the selected item so the holder can mark it and report taps to the ItemClickListener.
 * getItemCount reports zero until setItemList has been called.
 */
package eu.selveza.elmerio.ro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.interfaces.ItemClickListener;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

	private final String selectedItem;
    private final ItemClickListener listener;
    private ArrayList<String> itemList;

    private SortedList<ELMERIOLocation> itemListFilteredAndSorted;

	/**
	 * The selected item is fixed for the adapter's life; changing the selection needs a new
	 * adapter.
	 */
	public ItemAdapter(String selectedItem, ItemClickListener listener) {
		this.selectedItem = selectedItem;
        this.listener = listener;
	}


    public void setItemList(List<String> itemList) {
        this.itemList = new ArrayList<>(itemList);
    }


	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.list_item_with_check_mark, parent, false);

        return new ItemViewHolder(itemView, listener);
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		// The position is passed along so a tap can report the row index as well as the text.
		holder.load(position, itemList.get(position), selectedItem);
	}

	@Override
	public int getItemCount() {
		return itemList != null ? itemList.size() : 0;
	}


}
