/*
 * Lists the saved licence plate numbers and returns the one the user picks to the calling screen
 * as an activity result. The list is loaded from PrefsManager when the screen is created. The
 * floating button opens a dialog, and an accepted entry is saved, marked as last used and returned
 * through onPlateNumberClick, the same path a tapped row takes. Deleting a row asks for
 * confirmation, removes the number from both the adapter and storage, and closes the screen with
 * RESULT_CANCELED once no numbers remain. Callers open it through startForResult and read
 * SELECTED_PLATE_NUMBER_RESULT from the returned intent.
 */
package eu.selveza.elmerio.ro.ui.activity.selection;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.interfaces.PlateNumberListener;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.ui.adapter.PlateNumberAdapter;

public class PlateNumberSelectionActivity extends AppCompatActivity implements PlateNumberListener {

    /**
     * Both startForResult overloads pass this request code, so callers match it when the result
     * comes back.
     */
    public static final int PLATE_NUMBER_SELECTED_REQUEST_CODE = 0xA6;
    /**
     * Extra key under which the chosen plate number is placed in the result intent.
     */
    public static final String SELECTED_PLATE_NUMBER_RESULT = "selected_plate_number_result";

    private PlateNumberAdapter plateNumberAdapter;
    private PrefsManager prefsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set directly, so its views are reached with findViewById rather than
        // through the generated binding class.
        setContentView(R.layout.activity_plate_number_selection);

        LoggingManager.getInstance().log("[Window] Plate number selection activity started");

        prefsManager = new PrefsManager();

        initActionBar();
        initRecyclerView();
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.title_plate_numbers));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initRecyclerView() {

        RecyclerView plateNumberRecyclerView = findViewById(R.id.plate_number_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        DividerItemDecoration divider = new DividerItemDecoration(plateNumberRecyclerView.getContext(),
                                                                  layoutManager.getOrientation());

        plateNumberAdapter = new PlateNumberAdapter(this);
        plateNumberRecyclerView.setLayoutManager(layoutManager);
        plateNumberRecyclerView.addItemDecoration(divider);
        // The adapter is filled with the stored numbers before it is attached to the RecyclerView.
        plateNumberAdapter.setPlateNumberList(new PrefsManager().getPlateNrList(this));
        plateNumberRecyclerView.setAdapter(plateNumberAdapter);

        FloatingActionButton addPlateButton = findViewById(R.id.add_plate_number);

        addPlateButton.setOnClickListener(clickedView -> {

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_add_plate_number, null);

            AlertDialog addNrPlateDialog = new AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder)
                    .setTitle(getResources().getString(R.string.title_add_license_plate))
                    .setNegativeButton(getResources().getString(R.string.label_cancel), (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(getResources().getString(R.string.label_ok), (dialog, which) -> dialog.dismiss())
                    .setView(view)
                    .create();

            addNrPlateDialog.show();

            addNrPlateDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            view.requestFocus();

            // The buttons can only be fetched once the dialog is shown. Setting their click
            // listeners here replaces the builder's listeners, which dismiss on every click.
            addNrPlateDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(btnView -> addNrPlateDialog.dismiss());

            // Because this listener replaces the builder's, the dialog stays open when the input
            // is rejected and closes only on a valid entry.
            addNrPlateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(btnView -> {
                EditText plateNumber = view.findViewById(R.id.add_plate_nr_edit_text);
                // Spaces are stripped and letters upper-cased before the check. For example, "b
                // 123 abc" becomes "B123ABC", which has 7 characters and is accepted. The 4 to 13
                // length range, inclusive, is counted after stripping.
                String newPlateNumber = plateNumber.getText().toString().replace(" ", "").toUpperCase();

                if (newPlateNumber.length() >= 4 && newPlateNumber.length() <= 13) {
                    new PrefsManager().addPlateNr(this, newPlateNumber);
                    addNrPlateDialog.dismiss();
                    prefsManager.saveLastUsedPlateNumber(this, newPlateNumber);
                    // This reuses the row-click path, so a new number is returned to the caller
                    // with RESULT_OK and the screen closes at once.
                    onPlateNumberClick(newPlateNumber);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.error_invalid_license_plate), Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaving through the up arrow calls no setResult, so the caller receives the platform
            // default, RESULT_CANCELED, with no plate number.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPlateNumberClick(String plateNumber) {
        Intent intentResult = new Intent();
        intentResult.putExtra(SELECTED_PLATE_NUMBER_RESULT, plateNumber);
        // The picked number goes back with RESULT_OK under SELECTED_PLATE_NUMBER_RESULT, and the
        // screen finishes immediately.
        setResult(Activity.RESULT_OK, intentResult);
        finish();
    }

    @Override
    public void onPlateNumberDelete(int itemPosition, String plateNumber) {
        new AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder)
                .setTitle(getString(R.string.title_delete_license_plate))
                .setMessage(getString(R.string.message_sure_to_delete_license_plate) + plateNumber + "?")
                .setNegativeButton(R.string.nu, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.da, (dialog, which) -> {
                    // The row is removed from the adapter by position and from storage by value,
                    // which keeps the visible list and the saved list in step.
                    plateNumberAdapter.remove(itemPosition);
                    prefsManager.removePlateNr(this, plateNumber);
                    // With the last number deleted there is nothing left to choose, so the screen
                    // closes with RESULT_CANCELED and an intent that carries no plate number.
                    if (plateNumberAdapter.getItemCount() == 0) {
                        Intent intentResult = new Intent();
                        setResult(Activity.RESULT_CANCELED, intentResult);
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * With this overload, the result is delivered to the fragment's onActivityResult under
     * PLATE_NUMBER_SELECTED_REQUEST_CODE.
     */
    public static void startForResult(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), PlateNumberSelectionActivity.class),
                                        PLATE_NUMBER_SELECTED_REQUEST_CODE);
    }

    /**
     * With this overload, the result is delivered to the starting activity's onActivityResult
     * under the same request code.
     */
    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PlateNumberSelectionActivity.class),
                                        PLATE_NUMBER_SELECTED_REQUEST_CODE);
    }
}
