/*
 * Shows the current licence plate number and lets the user pick one from the saved plates or add a
 * new one. Saved plates and the last used plate come from PrefsManager; each change goes through
 * updatePlateNr, which saves the value as last used, updates the text and tells the OnChange
 * listener whether a plate is set or cleared. The host must call onResume to load the first plate
 * and must set a parent activity or fragment, which supplies the FragmentManager for the selection
 * dialog. Added plates are normalized and length-checked before they are stored.
 */
package eu.selveza.elmerio.ro.ui.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.ui.fragments.PlateNumberSelectionDialogFragment;

import java.util.List;

public class PlateNumberView extends FrameLayout implements View.OnClickListener, PlateNumberSelectionDialogFragment.Listener {

    /**
     * isActivity decides which parent getFragmentManager uses; once setParentActivity runs it
     * stays true, even if a fragment is set later.
     */
    private Activity parentActivity;
    private Fragment parentFragment;
    private boolean isActivity = false;

    private OnChange listener;
    private PrefsManager prefsManager;
    /**
     * Holds either a real plate or the localized select placeholder text, which marks that no
     * plate is chosen.
     */
    private String selectedPlateNumber;
    private TextView plateNrTextView;

    public PlateNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setParentFragment(Fragment parent) {
        this.parentFragment = parent;
    }

    public void setParentActivity(Activity parent) {
        this.parentActivity = parent;
        isActivity = true;
    }

    private void initView() {
        View view = inflate(getContext(), R.layout.view_plate_number, null);
        addView(view);

        ConstraintLayout plateNrLayout = view.findViewById(R.id.plate_nr_layout);
        plateNrTextView = view.findViewById(R.id.plate_nr_text_view);
        ConstraintLayout addPlateNrLayout = view.findViewById(R.id.add_plate_nr_layout);
        plateNrLayout.setOnClickListener(this);
        addPlateNrLayout.setOnClickListener(this);

        prefsManager = new PrefsManager();
    }

    /**
     * Prefers the last used plate if it is still saved, then the first saved plate, then the
     * placeholder. Each path goes through updatePlateNr, so the listener is called on every
     * resume.
     */
    private void restoreLastUsedPlateNr() {
        List<String> plateNumberList = prefsManager.getPlateNrList(getContext());
        String lastUsedPlateNumber = prefsManager.getLastUsedPlateNumber(getContext());

        if (plateNumberList.contains(lastUsedPlateNumber)) {
            updatePlateNr(lastUsedPlateNumber);
        } else {
            if (plateNumberList.size() != 0) {
                updatePlateNr(plateNumberList.get(0));
            } else {
                updatePlateNr(getContext().getString(R.string.label_select));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.plate_nr_layout) {
            LoggingManager.getInstance().log("[View] Select plate number view clicked");
            // With no saved plates the picker would be empty, so the tap opens the add dialog
            // instead.
            if (!prefsManager.getPlateNrList(getContext()).isEmpty()) {
                PlateNumberSelectionDialogFragment.show(getFragmentManager(), this);
            } else {
                showAddPlateNrDialog();
            }
        } else if (id == R.id.add_plate_nr_layout) {
            LoggingManager.getInstance().log("[Button] Add plate number button clicked");
            showAddPlateNrDialog();
        }
    }

    public void setOnPlateChangeListener(OnChange onPlateChangeListener) {
        listener = onPlateChangeListener;
    }

    private void updatePlateNr(String plateNumber) {
        selectedPlateNumber = plateNumber;
        // The placeholder is saved as last used too; it is not in the plate list, so the next
        // restore passes over it.
        prefsManager.saveLastUsedPlateNumber(getContext(), selectedPlateNumber);
        plateNrTextView.setText(plateNumber);

        // Placeholder detection compares against the current localized string: a match is shown in
        // grey and triggers onPlateCleared, and anything else counts as a plate, shown in indigo
        // with onPlateSelected.
        if (plateNumber.equals(getContext().getString(R.string.label_select))) {
            plateNrTextView.setTextColor(getResources().getColor(R.color.label_text_grey));
            if (listener != null) listener.onPlateCleared();
        } else {
            plateNrTextView.setTextColor(getResources().getColor(R.color.label_text_indigo));
            if (listener != null) listener.onPlateSelected(plateNumber);
        }
    }

    private void showAddPlateNrDialog() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View plateNumberAddDialogView = inflater.inflate(R.layout.dialog_add_plate_number, null);
        final AlertDialog addPlateDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustomBuilder)
                .setTitle(getResources().getString(R.string.title_add_license_plate))
                .setNegativeButton(getResources().getString(R.string.label_cancel), (dialogInterface, i) -> dialogInterface.dismiss())
                .setPositiveButton(getResources().getString(R.string.label_ok), (dialogInterface, i) -> dialogInterface.dismiss())
                .setView(plateNumberAddDialogView).create();

        // getButton returns the dialog buttons only after show, so the button styling and
        // listeners below must follow this call.
        addPlateDialog.show();
        addPlateDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        plateNumberAddDialogView.requestFocus();

        int color = ELMERIOApp.getAppContext().getResources().getColor(R.color.payment_selection_on);

        addPlateDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
        addPlateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
        addPlateDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> addPlateDialog.dismiss());
        // Replacing the positive button's listener after show stops the dialog from closing on its
        // own, so it stays open when the input is rejected.
        addPlateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            EditText editText = plateNumberAddDialogView.findViewById(R.id.add_plate_nr_edit_text);
            // Spaces are removed and letters uppercased, then lengths 4 to 13 are accepted.
            // Example: 'b 123 abc' becomes 'B123ABC', 7 characters, and is accepted; 'ab 1'
            // becomes 'AB1', 3 characters, and is rejected with a toast.
            String plateNumber = editText.getText().toString().replace(" ", "").toUpperCase();
            if (plateNumber.length() < 4 || plateNumber.length() > 13) {
                Toast.makeText(getContext(), getResources().getString(R.string.error_invalid_license_plate), Toast.LENGTH_LONG).show();
            } else {
                PrefsManager prefsManager = new PrefsManager();
                prefsManager.addPlateNr(getContext(), plateNumber);
                updatePlateNr(plateNumber);
                addPlateDialog.dismiss();
            }
        });
    }

    public String getSelectedPlateNumber() {
        return selectedPlateNumber;
    }

    public void onResume() {
        restoreLastUsedPlateNr();
    }

    @Override
    public void onPlateNumberSelected(String result) {
        updatePlateNr(result);
    }

    @Override
    public void onPlateNumberListCleared() {
        updatePlateNr(getContext().getString(R.string.label_select));
    }

    private FragmentManager getFragmentManager() {
        // Uses the activity's support FragmentManager when an activity was set, which must then be
        // a FragmentActivity; otherwise it uses the fragment's parent manager, so one of the two
        // setters must have run.
        return isActivity ? ((FragmentActivity) parentActivity).getSupportFragmentManager() : parentFragment.getParentFragmentManager();
    }

    public interface OnChange {
        void onPlateSelected(String result);

        void onPlateCleared();
    }

}
