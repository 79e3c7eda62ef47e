/*
 * Binds one zone row: its label, an info button that opens the zone's details in a dialog, a
 * colour swatch, and a check mark for the selected zone. A click on the row later reports the
 * label and position that load stored.
 */
package eu.selveza.elmerio.ro.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.interfaces.BaseZone;
import eu.selveza.elmerio.ro.interfaces.ItemClickListener;
import eu.selveza.elmerio.ro.util.Util;

class ZoneViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private String zoneName;
    private int zonePosition;

    private final Context context;
    private final TextView zoneNameTextView;
    private final ImageView infoImageView;
    private final ImageView checkedImageView;
    private final View zoneColorView;
    private ItemClickListener listener;

    public ZoneViewHolder(View view, ItemClickListener listener) {
        super(view);

        this.context = view.getContext();
        this.zoneNameTextView = view.findViewById(R.id.zone_name_text_view);
        this.infoImageView = view.findViewById(R.id.info_image_view);
        this.checkedImageView = view.findViewById(R.id.checked_image_view);
        this.zoneColorView = view.findViewById(R.id.zone_color_view);
        this.listener = listener;

        view.setOnClickListener(this);
    }

    /**
     * The label comes from toString with the payment method. This is the same text that
     * ZoneAdapter compares against selectedZoneName.
     */
    public void load(int position, BaseZone zone, String selectedZoneName, PaymentMethod paymentMethod) {
        this.zonePosition = position;
        this.zoneName = zone.toString(context, paymentMethod);
        this.zoneNameTextView.setText(zoneName);
        String details = zone.getDetails(context);

        if (details == null || details.equals("")) {
            infoImageView.setVisibility(View.GONE);
        } else {
            infoImageView.setVisibility(View.VISIBLE);
            // A new listener is set on each bind so that it captures this zone's details and not
            // those of a zone the recycled holder showed before.
            infoImageView.setOnClickListener(view -> {
                new AlertDialog.Builder(context, R.style.AlertDialogCustomBuilder)
                        .setMessage(details)
                        .setNegativeButton(R.string.label_close, null)
                        .show();
            });
        }

        String colorHex = zone.getColor();
        // getColor must not return null. INVISIBLE rather than GONE keeps the swatch's space in
        // the layout when there is no colour.
        if (!colorHex.isEmpty()) {
            zoneColorView.setVisibility(View.VISIBLE);
            zoneColorView.setBackgroundColor(Util.getHexColorFromString(colorHex));
        } else {
            zoneColorView.setVisibility(View.INVISIBLE);
        }

        // With no selected name, the check mark keeps the visibility it already had, from the
        // layout or from an earlier bind of this holder.
        if (selectedZoneName == null || selectedZoneName.equals("")) {
            return;
        }
        if (this.zoneName.equals(selectedZoneName)) {
            checkedImageView.setVisibility(View.VISIBLE);
        } else {
            checkedImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the position and label from the last call to load.
        listener.onItemClick(zonePosition, zoneName);
    }
}
