/*
 * Lists BaseZone items in a RecyclerView. ZoneViewHolder binds each row, and clicks go to the
 * given ItemClickListener. The zone whose label, built by toString with the context and payment
 * method, equals selectedZoneName is shown checked, and its position can be looked up.
 */
package eu.selveza.elmerio.ro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.interfaces.BaseZone;
import eu.selveza.elmerio.ro.interfaces.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ZoneAdapter extends RecyclerView.Adapter<ZoneViewHolder> {

    private final Context context;
    private final PaymentMethod paymentMethod;
    private final String selectedZoneName;
    private ArrayList<BaseZone> zones;
    private final ItemClickListener listener;

    public ZoneAdapter(Context context, PaymentMethod paymentMethod, String selectedZoneName, ItemClickListener listener) {
        this.context = context;
        this.paymentMethod = paymentMethod;
        this.selectedZoneName = selectedZoneName;
        this.listener = listener;
    }

    /**
     * Copies the given list, so later changes to the caller's list don't reach the adapter. The
     * adapter is not notified, so rows already shown need a refresh.
     */
    public void setZoneList(List<? extends BaseZone> zones) {
        this.zones = new ArrayList<>(zones);
    }

    @NotNull
    @Override
    public ZoneViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_zone_item, parent, false);
        return new ZoneViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ZoneViewHolder zoneViewHolder, int position) {
        zoneViewHolder.load(position, zones.get(position), selectedZoneName, paymentMethod);
    }

    @Override
    public int getItemCount() {
        // Zero until setZoneList is first called.
        if (zones != null) {
            return zones.size();
        } else {
            return 0;
        }
    }

    /**
     * Scans for the first zone whose label equals selectedZoneName. Only a nonzero position found
     * by the scan is returned, and in every other case the result is defaultVal.
     */
    public int getSelectedPosition(int defaultVal) {
        int defPosition = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (zones.get(i).toString(context, paymentMethod).equals(selectedZoneName)) {
                defPosition = i;
                break;
            }
        }

        if (defPosition != 0) {
            return defPosition;
        }
        return defaultVal;
    }
}
