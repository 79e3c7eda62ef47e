/*
 * Shows a list of parking zones in an AlertDialog with a RecyclerView and a ZoneAdapter. The zones
 * come either from the city for a payment method or from a list supplied by the caller. The title
 * changes with payment method, city and country. A tapped zone comes back through onItemClick,
 * which stores its text and position and dismisses the dialog. Callers read the result with the
 * getters afterwards, and the selection persists across dialogs until resetToDefault.
 */
package eu.selveza.elmerio.ro.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.interfaces.ItemClickListener;
import eu.selveza.elmerio.ro.interfaces.ZoneCity;
import eu.selveza.elmerio.ro.model.Zone;
import eu.selveza.elmerio.ro.ui.adapter.ZoneAdapter;

import java.util.ArrayList;
import java.util.List;

public class ZoneSelectionDialog implements ItemClickListener {
    private final Activity activity;
    private final Context context;

    private AlertDialog dialog;
    private AlertDialog.Builder builder;

    private RecyclerView recyclerView;
    private ImageButton closeDialogButton;

    private TextView title;
    /**
     * The defaults "" and 0 mean nothing was picked. Index 0 alone cannot be told apart from the
     * first item, so check selectedItem instead.
     */
    private String selectedItem = "";
    private int selectedItemIndex = 0;

    public ZoneSelectionDialog(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * The order matters: initBuilder assigns the views that initAdapter and the close handler use.
     * The dialog field must also be set before any item click, because onItemClick dismisses it.
     */
    public AlertDialog createDialog(PaymentMethod paymentMethod, ZoneCity zoneCity, String lastSelectedZone) {
        initBuilder();
        initAdapter(paymentMethod, zoneCity, lastSelectedZone);
        dialog = builder.create();
        closeDialogButton.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /**
     * This is the same flow as the other overload, but it shows the given zones instead of asking
     * the city for its list.
     */
    public AlertDialog createDialog(PaymentMethod paymentMethod, ZoneCity zoneCity, String lastSelectedZone, List<Zone> availableZoneList) {
        initBuilder();
        initAdapter(paymentMethod, zoneCity, lastSelectedZone, availableZoneList);
        dialog = builder.create();
        closeDialogButton.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    private void initBuilder() {
        builder = new AlertDialog.Builder(activity);
        initLayout();
    }

    private void initLayout() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_zone_selection, null);
        builder.setView(view);
        recyclerView = view.findViewById(R.id.zone_dialog_item_selection);
        closeDialogButton = view.findViewById(R.id.zone_close_dialog_button);
        title = view.findViewById(R.id.zone_text_dialog);

        LinearLayoutManager llm = new LinearLayoutManager(context);
        // The divider orientation follows the layout manager's orientation, which is vertical by
        // default.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), llm.getOrientation());

        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    private void initAdapter(PaymentMethod paymentMethod, ZoneCity zoneCity, String lastSelectedZone) {
        // The short title is used for card payments in a city named "Timișoara" (matched
        // case-insensitively), for BEEP payments, and for any HU city; every other case uses the
        // zone-and-duration title. Calling equalsIgnoreCase on the literal returns false rather
        // than throwing when the city name is null.
        if ((paymentMethod == PaymentMethod.CARD && "Timișoara".equalsIgnoreCase(zoneCity.getName())) || paymentMethod == PaymentMethod.BEEP
        || zoneCity.getCountryCode() == CountryCode.HU) {
            title.setText(R.string.label_select_zone);
        } else {
            title.setText(R.string.label_select_zone_and_duration);
        }
        // Passing this as the click listener routes taps on adapter rows to onItemClick.
        ZoneAdapter adapter = new ZoneAdapter(context, paymentMethod, lastSelectedZone, this);
        List<Zone> zoneList = zoneCity.getZoneListFor(activity, paymentMethod);
        adapter.setZoneList(zoneList);
        // The zone list is set before the adapter is asked for a position, and the view scrolls to
        // that position before the adapter is attached.
        int position = adapter.getSelectedPosition(0);
        recyclerView.scrollToPosition(position);
        recyclerView.setAdapter(adapter);
    }

    private void initAdapter(PaymentMethod paymentMethod, ZoneCity zoneCity, String lastSelectedZone, List<Zone> availableZoneList) {
        if ((paymentMethod == PaymentMethod.CARD && "Timișoara".equalsIgnoreCase(zoneCity.getName())) || paymentMethod == PaymentMethod.BEEP
                || zoneCity.getCountryCode() == CountryCode.HU) {
            title.setText(R.string.label_select_zone);
        } else {
            title.setText(R.string.label_select_zone_and_duration);
        }
        ZoneAdapter adapter = new ZoneAdapter(context, paymentMethod, lastSelectedZone, this);
        // The list is shallow-copied, so later changes to the caller's list do not change the
        // adapter's list.
        adapter.setZoneList(new ArrayList<>(availableZoneList));
        int position = adapter.getSelectedPosition(0);
        recyclerView.scrollToPosition(position);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int itemPosition, String itemText) {
        // The values are stored before dismissing, so anything that reacts to the dismissal can
        // already read the new selection.
        selectedItem = itemText;
        selectedItemIndex = itemPosition;
        dialog.dismiss();
    }

    public String getSelectedItem() {
        return selectedItem;
    }

    public int getSelectedItemIndex() {
        return selectedItemIndex;
    }

    /**
     * This restores the "nothing picked" state; the next dialog does not clear the selection on
     * its own.
     */
    public void resetToDefault() {
        selectedItem = "";
        selectedItemIndex = 0;
    }

    public boolean checkSelectedItem(String itemCompared) {
        // The comparison is exact and case-sensitive; after a reset it matches only "".
        return selectedItem.equals(itemCompared);
    }
}
