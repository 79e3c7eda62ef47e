/*
 * Feeds a RecyclerView with plate numbers kept in the adapter's own copy of a list. It inflates
 * list_item_plate_number rows and gives every holder the same listener. The count is 0 until
 * setPlateNumberList is called. remove deletes an entry and reports only that position, so the
 * RecyclerView animates the deletion.
 */
package eu.selveza.elmerio.ro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.interfaces.PlateNumberListener;

import java.util.ArrayList;
import java.util.List;

public class PlateNumberAdapter extends RecyclerView.Adapter<PlateNumberViewHolder> {

    private ArrayList<String> plateNumberList;
    private final PlateNumberListener listener;

    public PlateNumberAdapter(PlateNumberListener listener) {
        this.listener = listener;
    }

    public void setPlateNumberList(List<String> itemList) {
        // The list is copied, so later changes to the caller's list do not reach the adapter. No
        // notify call is made here.
        this.plateNumberList = new ArrayList<>(itemList);
    }

    @Override
    public PlateNumberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.list_item_plate_number, parent, false);

        return new PlateNumberViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(PlateNumberViewHolder holder, int position) {
        holder.load(position, plateNumberList.get(position));
    }

    @Override
    public int getItemCount() {
        if (plateNumberList != null) {
            return plateNumberList.size();
        }
        return 0;
    }

    public void remove(final int itemPosition) {
        // Positions at or beyond the current size are ignored, so nothing is removed or notified
        // for them.
        if (itemPosition < plateNumberList.size()) {
            plateNumberList.remove(itemPosition);
            notifyItemRemoved(itemPosition);
        }
    }
}
