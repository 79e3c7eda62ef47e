/*
 * Holds one plate-number row and sends its taps to the listener. Both the row and its delete icon
 * use this holder as their click handler, and onClick tells them apart by view id: the icon asks
 * for deletion, and any other tap selects the plate by name.
 */
package eu.selveza.elmerio.ro.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.interfaces.PlateNumberListener;

class PlateNumberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final TextView plateNumberTextView;
    /**
     * Set by load, then refreshed from the layout position on each delete tap.
     */
    private int itemPosition;
    private String itemName;
    private PlateNumberListener listener;

    public PlateNumberViewHolder(View itemView, PlateNumberListener listener) {
        super(itemView);

        this.listener = listener;
        plateNumberTextView = itemView.findViewById(R.id.plate_number_text_view);
        final ImageView deleteImageView = itemView.findViewById(R.id.delete_plate_number_image_view);

        deleteImageView.setOnClickListener(this);
        itemView.setOnClickListener(this);
    }

    public void load(final int position, final String item) {
        this.itemPosition = position;
        this.itemName = item;
        plateNumberTextView.setText(item);
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.delete_plate_number_image_view) {
            // After an earlier row is removed with notifyItemRemoved, later rows move up without
            // being rebound. The position read now therefore matches the adapter list even when
            // the one stored by load does not.
            this.itemPosition = getLayoutPosition();
            listener.onPlateNumberDelete(itemPosition, itemName);
        } else {
            // Only the plate text is passed on a row tap, so the listener does not depend on the
            // row position.
            listener.onPlateNumberClick(itemName);
        }
    }
}
