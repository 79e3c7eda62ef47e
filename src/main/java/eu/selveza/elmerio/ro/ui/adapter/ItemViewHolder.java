/*
 * Holds one row of a string list: a name label and a check mark image. load stores the row's
 * position and text and shows the mark when the text equals the selected item, and onClick sends
 * the stored position and text to the listener. A holder can be reused for another row, so load
 * must run before a click can report the right values.
 */
package eu.selveza.elmerio.ro.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.interfaces.ItemClickListener;

class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private int itemPosition;
    private String itemName;
    private ItemClickListener listener;

	private final TextView itemNameTextView;
	private final ImageView checkedImageView;

	public ItemViewHolder(View itemView, ItemClickListener itemClickListener) {
		super(itemView);

		itemNameTextView = itemView.findViewById(R.id.item_name_text_view);
        checkedImageView = itemView.findViewById(R.id.checked_image_view);
        listener = itemClickListener;

		itemView.setOnClickListener(this);
	}


	/**
	 * The check mark's visibility is set only when a non-empty selected item is given; with null
	 * or "" it stays as the layout or the holder's last binding left it.
	 */
	public void load(int position, String itemNameText, String selectedItem) {
        itemName = itemNameText;
        itemPosition = position;
		itemNameTextView.setText(itemNameText);
        if(selectedItem != null && !"".equals(selectedItem)) {
            // Matching is an exact, case-sensitive string comparison.
            if(itemNameText.equals(selectedItem)) {
                checkedImageView.setVisibility(View.VISIBLE);
            } else {
                checkedImageView.setVisibility(View.INVISIBLE);
            }
        }
	}

    @Override
    public void onClick(View v) {
        // Reports the values from the most recent load, not the view's current adapter position.
        listener.onItemClick(itemPosition, itemName);
    }
}
