/*
 * Presents a full-screen dialog listing saved plate numbers, where the user can pick one, add a
 * new one or delete one. The list is read from preferences into an adapter, and adapter clicks
 * come back through the PlateNumberListener callbacks. Picking or adding a plate reports it to the
 * caller's Listener and closes the dialog. Deleting the last plate reports an empty list and
 * closes it as well.
 */
package eu.selveza.elmerio.ro.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.interfaces.PlateNumberListener;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.ui.adapter.PlateNumberAdapter;

public class PlateNumberSelectionDialogFragment extends DialogFragment implements PlateNumberListener {

    private static final String TAG = "PlateNumberSelectionDialogFragment";

    private Listener listener;
    private PlateNumberAdapter plateNumberAdapter;

    private PrefsManager prefsManager;

    /**
     * The listener is stored in a field rather than in the arguments, so it is set before the
     * dialog is shown.
     */
    public static void show(FragmentManager fragmentManager, Listener listener){
        PlateNumberSelectionDialogFragment fragment = new PlateNumberSelectionDialogFragment();
        fragment.listener = listener;
        fragment.show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plate_number_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoggingManager.getInstance().log("[Window] Plate number selection dialog started");
        prefsManager = new PrefsManager();

        initToolbar(view);
        initRecyclerView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is only available once the dialog exists, so it is stretched to full screen
        // here rather than in onCreate.
        if(getDialog() != null && getDialog().getWindow() != null){
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.title_plate_numbers));
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(v -> dismiss());
    }

    private void initRecyclerView(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.plate_number_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());

        plateNumberAdapter = new PlateNumberAdapter(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter is filled from the stored plate list before it is attached to the
        // RecyclerView.
        plateNumberAdapter.setPlateNumberList(prefsManager.getPlateNrList(requireContext()));
        recyclerView.setAdapter(plateNumberAdapter);

        FloatingActionButton addPlateNumberFab = view.findViewById(R.id.add_plate_number);
        addPlateNumberFab.setOnClickListener(v -> showAddPlateNrDialog());
    }

    private void showAddPlateNrDialog(){
        Context context = requireContext();
        View customDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_add_plate_number, null);
        // The builder's button handlers are placeholders; after show() they are replaced below so
        // that OK can keep the dialog open.
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.AlertDialogCustomBuilder)
                .setTitle(getString(R.string.title_add_license_plate))
                .setNegativeButton(getString(R.string.label_cancel), (d, r) -> d.dismiss())
                .setPositiveButton(getString(R.string.label_ok), (d, r) -> d.dismiss())
                .setView(customDialogView)
                .create();
        dialog.show();
        dialog.getWindow().setSoftInputMode(5);

        customDialogView.requestFocus();

        // Buttons exist only after show(), which is why these listeners are set after it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Spaces are removed and the text is upper-cased before validation. For example, "b
            // 123 abc" becomes "B123ABC", seven characters, which is accepted.
            String plateNrSelected = ((EditText) customDialogView.findViewById(R.id.add_plate_nr_edit_text))
                    .getText()
                    .toString()
                    .replace(" ", "")
                    .toUpperCase();

            // Valid lengths are 4 to 13 characters inclusive. On invalid input only a toast
            // appears and the dialog stays open.
            if (plateNrSelected.length() < 4 || plateNrSelected.length() > 13) {
                Toast.makeText(context, getString(R.string.error_invalid_license_plate), Toast.LENGTH_LONG).show();
            } else {
                new PrefsManager().addPlateNr(context, plateNrSelected);
                dialog.dismiss();
                // The new plate becomes the last used one and is then reported through the same
                // path as a tap on a list entry, which also closes the selection dialog.
                prefsManager.saveLastUsedPlateNumber(context, plateNrSelected);
                onPlateNumberClick(plateNrSelected);
            }
        });
    }

    @Override
    public void onPlateNumberClick(String plateNr) {
        // The dialog closes even when no listener was set.
        if(listener != null) listener.onPlateNumberSelected(plateNr);
        dismiss();
    }

    @Override
    public void onPlateNumberDelete(final int itemPosition, final String plateNr) {
        new AlertDialog.Builder(requireContext(), R.style.AlertDialogCustomBuilder)
            .setTitle(getString(R.string.title_delete_license_plate))
            .setMessage(getString(R.string.message_sure_to_delete_license_plate) + plateNr + "?")
            .setNegativeButton(R.string.nu, (d, r) -> d.dismiss())
            .setPositiveButton(R.string.da, (d, r) -> {
                // The entry is removed from both the adapter and the stored list, so the list
                // stays the same the next time it is opened.
                plateNumberAdapter.remove(itemPosition);
                prefsManager.removePlateNr(requireContext(), plateNr);
                // Once the last plate is deleted, the caller is told that the list is empty and
                // the dialog closes, since there is nothing left to select.
                if(plateNumberAdapter.getItemCount() == 0){
                    if(listener != null) listener.onPlateNumberListCleared();
                    dismiss();
                }
            })
            .create()
            .show();
    }

    /**
     * Callbacks for the caller: a chosen or newly added plate, or the list becoming empty after a
     * delete.
     */
    public interface Listener {
        void onPlateNumberSelected(String plateNumber);
        void onPlateNumberListCleared();
    }
}
