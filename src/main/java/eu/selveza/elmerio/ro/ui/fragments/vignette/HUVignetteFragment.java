/*
 * Drives an order form for an HU vignette: it loads categories and prices from the backend,
 * restores the last order, lets the user pick vehicle type, country, duration and start date,
 * shows prices and starts payment. Picks come back from ItemSelectionDialog and DatePickerDialog
 * as display text; updateVehicleType and updateVignetteDuration turn that text back into
 * HuVignetteCategory and HuVignetteDuration objects by matching descriptions in the current
 * language, and updatePriceText reads those objects. A vehicle type must be chosen before a
 * duration, and changing it clears the duration. Tapping pay checks network and fields, may ask
 * for confirmation when a vignette is already valid for the plate, then saves the choices and
 * hands plate, ids, date, location and push token to TokenRequestsManager.
 */
package eu.selveza.elmerio.ro.ui.fragments.vignette;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.DataSource;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.enums.UserPropertyKey;
import eu.selveza.elmerio.ro.manager.AnalyticsManager;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.PushNotificationManager;
import eu.selveza.elmerio.ro.manager.TokenRequestsManager;
import eu.selveza.elmerio.ro.rest.RestManager;
import eu.selveza.elmerio.ro.rest.vignette.HuVignetteCategory;
import eu.selveza.elmerio.ro.rest.vignette.HuVignetteDuration;
import eu.selveza.elmerio.ro.rest.vignette.HuVignetteResponse;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.dialog.ItemSelectionDialog;
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;
import eu.selveza.elmerio.ro.util.GPSTracker;
import eu.selveza.elmerio.ro.util.PersonalDataUtils;
import eu.selveza.elmerio.ro.util.Util;

import io.elmerio.libs.validator.AutoValidator;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps each selection in two forms: the text shown in its row (selectedVehicleType,
 * selectedVehicleCountry, selectedDurationType) and, for type and duration, the matching model
 * object (selectedCategory, selectedDuration) that validation, pricing and payment read.
 */
public class HUVignetteFragment extends Fragment {

    public static final String TAG = "HUVignetteFragment";
    /**
     * How long the pay row stays disabled after a payment starts, in milliseconds; see
     * freezePayButton.
     */
    private static final long FREEZING_DELAY_MILLIS = 1000L;
    /**
     * Set in onAttach and used for toasts, colors and preferences, including inside network
     * callbacks that run after onStart has returned.
     */
    private Context mContext;
    private ConstraintLayout payLayout;
    private ConstraintLayout vehicleTypeLayout;
    private ConstraintLayout vehicleCountryLayout;
    private ConstraintLayout durationLayout;
    private ConstraintLayout startDateLayout;
    private TextView vehicleTypeTextView;
    private TextView vehicleCountryTextView;
    private TextView durationTextView;
    private TextView startDateTextView;
    private TextView pricePrimaryTextView;
    private TextView priceSecondaryTextView;
    private TextView priceHufTextView;
    private TextView cursHufTextView;
    private PlateNumberView plateNumberView;
    /**
     * Last selection dialog built by a row's click listener; each tap replaces it.
     */
    private AlertDialog dialog;

    private ScrollView scrollView;
    private AlertDialog.Builder vignetteConfirmationDialog;
    /**
     * Display text of the chosen vehicle type; passed to the selection dialog as its current
     * choice and used to look up selectedCategory.
     */
    private String selectedVehicleType;
    /**
     * Display text of the chosen country; its last space-separated word is taken as the plate
     * country code by areFieldsValid and executePayment.
     */
    private String selectedVehicleCountry;

    private CheckBox expirationNotificationCheckbox;

    private SharedPreferences prefs;
    private ItemSelectionDialog itemSelectionDialog;
    /**
     * Localized display text of the chosen duration; cleared to an empty string when the vehicle
     * type changes.
     */
    private String selectedDurationType;

    /**
     * Replaced by the backend's list when the price request succeeds and stays empty until then.
     */
    private List<HuVignetteCategory> huVignetteCategories = new ArrayList<>();
    /**
     * Language used to pick category and duration descriptions; every lookup by description
     * depends on it matching the language the dialogs showed.
     */
    private String currentLanguage = "en";
    /**
     * Null until a vehicle type whose description matches an entry of huVignetteCategories is
     * chosen or restored.
     */
    private HuVignetteCategory selectedCategory;
    /**
     * Null until a duration of selectedCategory is matched; set back to null whenever the vehicle
     * type changes.
     */
    private HuVignetteDuration selectedDuration;
    private ProgressDialog progressDialog;

    public HUVignetteFragment() {
    }

    public static HUVignetteFragment newInstance() {
        return new HUVignetteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vignette_hu, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onResume() {
        // Re-applies the app language on each resume and forwards the lifecycle event to the plate
        // view.
        super.onResume();
        ELMERIOApp.updateResourcesLanguage(getActivity());
        plateNumberView.onResume();
    }

    @Override
    public void onStart() {
        // All setup happens here because initLayout reads getView(), which exists only after
        // inflation; since onStart can run again after the fragment is stopped, the views, the
        // dialog helper and every listener are rebuilt each time.
        super.onStart();

        ELMERIOApp.updateResourcesLanguage(getActivity());

        initLayout();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        currentLanguage = ELMERIOApp.getCurrentLanguage(mContext);
        MainActivity.faqProduct = 5;

        plateNumberView.setParentFragment(this);

        itemSelectionDialog = new ItemSelectionDialog(getActivity(), getContext());

        // Dismisses a progress dialog left from an earlier onStart before the reference is
        // replaced, so the old one cannot stay on screen unreachable.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(mContext, R.style.ProgressAndAlertDialog);
        progressDialog.setMessage(getResources().getString(R.string.message_please_wait));
        progressDialog.setCancelable(false);
        // Not cancelable, so the form is blocked until the price request answers.
        progressDialog.show();

        huVignetteCategories = new ArrayList<>();
        RestManager rest = new RestManager(getContext());

        // Asynchronous; the click listeners below are registered right away and read
        // huVignetteCategories when tapped, so they see the new list once this callback has
        // replaced it.
        rest.refreshHuVignettePrices(new Callback<HuVignetteResponse>() {
            @Override
            public void onResponse(Call<HuVignetteResponse> call, Response<HuVignetteResponse> response) {
                if (response.isSuccessful()) {
                    HuVignetteResponse rapi = response.body();
                    if (rapi != null) {
                        // get updated list of categories
                        huVignetteCategories = rapi.getHuVignetteCategoryList();

                        PrefsManager prefsManager = new PrefsManager();
                        // Restoring the last order: the saved category id is matched against the
                        // fresh list by id, then applied through its description so
                        // updateVehicleType resolves selectedCategory the same way a user pick
                        // does.
                        String vehicleCategoryId = prefsManager.getStringValue(mContext, "hu_vignette_vehicle_id", "");
                        String vignetteDurationId = "";

                        if (!vehicleCategoryId.isEmpty()) {
                            for (HuVignetteCategory vc : huVignetteCategories) {
                                if (vc.getId().equals(vehicleCategoryId)) {
                                    updateVehicleType(vc.getCategoryDescription().getForLanguage(currentLanguage));

                                    // Durations are searched only inside the matched category and
                                    // only after updateVehicleType, because updateVignetteDuration
                                    // looks in selectedCategory's durations.
                                    vignetteDurationId = prefsManager.getStringValue(mContext, "hu_vignette_duration_id", "");
                                    if(!vignetteDurationId.isEmpty()){
                                        List<HuVignetteDuration> durations = vc.getDuration();
                                        for(HuVignetteDuration duration : durations){
                                            if(duration.getId().equals(vignetteDurationId)){
                                                updateVignetteDuration(duration.getDurationDescription().getForLanguage(currentLanguage));

                                            }
                                        }
                                    }


                                }
                            }

                            // Country and notification flag are restored only when a saved
                            // category id exists; with an empty id the form keeps its
                            // placeholders.
                            updateVehicleCountry(prefsManager.getStringValue(mContext, "hu_vehicle_country_code", ""));

                            // A stored value of 1 means enabled, the same 1/0 encoding
                            // executePayment writes.
                            boolean isNotificationEnabled = (prefsManager.getLastUsedTagForHUVignette(mContext) == 1);
                            expirationNotificationCheckbox.setChecked(isNotificationEnabled);
                        }
                        // Runs even with nothing restored, showing zero prices and hiding the HUF
                        // and rate lines.
                        updatePriceText();
                        dismissProgressDialog();
                    } else {
                        Log.e(TAG, "Could not get the HuVignettePrices from the backend. Response unsuccessful");
                        LoggingManager.getInstance().log("[RestManager] Could not get the HuVignettePrices from the backend. Response unsuccessful");
                        Toast.makeText(mContext, R.string.eroare_post_nonce, Toast.LENGTH_LONG).show();
                        dismissProgressDialog();
                    }

                } else {
                    Log.e(TAG, "Could not get the HuVignettePrices from the backend. Response unsuccessful");
                    LoggingManager.getInstance().log("[RestManager] Could not get the HuVignettePrices from the backend. Response unsuccessful");
                    Toast.makeText(mContext, R.string.eroare_post_nonce, Toast.LENGTH_LONG).show();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<HuVignetteResponse> call, Throwable t) {
                // On a transport failure the form stays usable but the category list remains
                // empty.
                Log.e(TAG, "Could not get the HuVignettePrices from the backend: " + t.getMessage());
                LoggingManager.getInstance().log("[RestManager] Could not get the HuVignettePrices from the backend:" + t.getMessage());
                Toast.makeText(mContext, R.string.eroare_post_nonce, Toast.LENGTH_LONG).show();

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        vehicleTypeLayout.setOnClickListener(view -> {
            // Categories reach the dialog as JSON built from the current list; selectedVehicleType
            // marks the current choice.
            dialog = itemSelectionDialog.createDialog(selectedVehicleType, DataSource.HU_VIGNETTE_VEHICLE_TYPE, new Gson().toJson(huVignetteCategories), false);
            dialog.setOnDismissListener(dia -> {
                // Updates only when checkSelectedItem("") returns false; otherwise the previous
                // vehicle type and duration stay as they were.
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    updateVehicleType(itemSelectionDialog.getSelectedItem());
                    itemSelectionDialog.resetToDefault();

                    // resets the vignette dureation when changing vehicle type
                    resetVignetteDuration();
                }
                // Runs on every dismiss, so a duration cleared by a new vehicle type drops the
                // shown price back to zero.
                updatePriceText();
            });
        });

        vehicleCountryLayout.setOnClickListener(view -> {
            dialog = itemSelectionDialog.createDialog(selectedVehicleCountry, DataSource.HU_VIGNETTE_VEHICLE_COUNTRY);
            dialog.setOnDismissListener(dia -> {
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    updateVehicleCountry(itemSelectionDialog.getSelectedItem());
                    itemSelectionDialog.resetToDefault();
                }
            });
        });

        durationLayout.setOnClickListener(view ->
        {

            // Durations belong to a category, so this dialog opens only once a vehicle type has
            // been resolved, and it lists that category's durations as JSON.
            if (selectedCategory != null) {
                dialog = itemSelectionDialog.createDialog(selectedDurationType, DataSource.HU_VIGNETTE_DURATION, new Gson().toJson(selectedCategory.getDuration()), false);
                dialog.setOnDismissListener(dia -> {
                    if (!itemSelectionDialog.checkSelectedItem("")) {
                        updateVignetteDuration(itemSelectionDialog.getSelectedItem());
                        itemSelectionDialog.resetToDefault();
                    }
                    updatePriceText();
                });

            } else {
                Toast.makeText(getActivity(), R.string.label_select_vehicle_type, Toast.LENGTH_LONG).show();
            }
        });

        startDateLayout.setOnClickListener(view ->
        {
            // Captured when the row is tapped; it is the picker's minimum and initial value and
            // the fallback shown when an earlier day comes back.
            final Calendar currentDate = Calendar.getInstance();
            final int mYear = currentDate.get(Calendar.YEAR); // current year
            final int mMonth = currentDate.get(Calendar.MONTH); // current month
            final int mDay = currentDate.get(Calendar.DAY_OF_MONTH); // current day

            // date select dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialog,
                    (view1, year, monthOfYear, dayOfMonth) -> {
                        // Keeps the current time of day with the picked date, so picking today is
                        // not before currentDate, which was captured earlier.
                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.set(year, monthOfYear, dayOfMonth);
                        // DatePicker months are zero-based; incrementing turns, for example, 2 for
                        // March into 3, printed as 03, so the 15th of March shows as 15/03
                        // followed by the year.
                        monthOfYear++;

                        // current date
                        if (selectedDate.before(currentDate)) {
                            Toast.makeText(getActivity(), R.string.data_trecut, Toast.LENGTH_LONG).show();
                            // A past pick is replaced by today's date in the same dd/MM/yyyy
                            // layout, with mMonth shifted by one for the same reason.
                            startDateTextView.setText(String.format("%02d", mDay) + "/" + String.format("%02d", mMonth + 1) + "/" + String.format("%02d", mYear));
                        } else // future date
                        {
                            startDateTextView.setText(String.format("%02d", dayOfMonth) + "/" + String.format("%02d", monthOfYear) + "/" + String.format("%02d", year));
                        }
                        startDateTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
                    }, mYear, mMonth, mDay);

            // Earlier days are blocked in the picker itself; the before check above handles any
            // that still come through.
            datePickerDialog.getDatePicker().setMinDate(currentDate.getTimeInMillis());
            datePickerDialog.show();
        });

        // Pay order: network check, then areFieldsValid, then checkIfProductIsValid, which may ask
        // for confirmation before executePayment.
        payLayout.setOnClickListener(view ->
        {
            if (!ELMERIOApp.isNetworkAvailable()) {
                Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
                return;
            }

            String plate = plateNumberView.getSelectedPlateNumber();

            // A false result has already shown its own toast or dialog, so the handler only stops.
            if (!areFieldsValid(plate)) {
                return;
            }

            checkIfProductIsValid(plate);
        });
    }

    /**
     * Asks for confirmation only when PersonalDataUtils reports a vignette already valid for this
     * plate; Cancel has no listener, so it just closes the dialog and nothing is paid.
     */
    private void checkIfProductIsValid(String plate) {
        if (PersonalDataUtils.isProductAlreadyValid(mContext, plate, Product.VIGNETTE)) {
            vignetteConfirmationDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
            vignetteConfirmationDialog.setTitle(R.string.label_important);
            vignetteConfirmationDialog.setMessage(R.string.active_vignette_message);

            vignetteConfirmationDialog.setPositiveButton(R.string.label_continue_payment, (dialog, which) -> {
                executePayment(plate);
            });

            vignetteConfirmationDialog.setNegativeButton(R.string.label_cancel, null);
            vignetteConfirmationDialog.show();
        } else {
            executePayment(plate);
        }
    }

    /**
     * Reached only after the form has passed validation, so selectedCategory, selectedDuration and
     * selectedVehicleCountry are expected to be set here.
     */
    private void executePayment(String plate) {
        // Disables the pay row first, so taps during the next second do not reach the pay handler.
        freezePayButton();

        GPSTracker gpsTracker = new GPSTracker(getContext());
        double lat = 0.0d;
        double lon = 0.0d;
        // Without a location the coordinates stay 0.0; the tracker is stopped right after this
        // single reading.
        if (gpsTracker.getLocation() != null) {
            lat = gpsTracker.getLatitude();
            lon = gpsTracker.getLongitude();
        }
        gpsTracker.stopUsingGPS();

        PrefsManager prefsManager = new PrefsManager();

        // retrieve vehicle country code (last word of the selected country)
        String plateCountry = selectedVehicleCountry.substring(selectedVehicleCountry.lastIndexOf(" ") + 1);
        // The start date is sent exactly as displayed, in the dd/MM/yyyy layout set by the picker.
        String inputDate = startDateTextView.getText().toString();

        // Saves the last used HU vignette category ID, vehicle country, vehicle type,
        // duration ID, start date, notification flag and duration type.
        prefsManager.saveLastUsedValuesForHUVignette(getContext(), selectedCategory.getId(), selectedVehicleCountry,
                selectedVehicleType, selectedDuration.getId(), inputDate, (expirationNotificationCheckbox.isChecked() ? 1 : 0), selectedDurationType);
        // Writes the same choices again under the key names onStart reads back, such as
        // hu_vignette_vehicle_id and hu_vignette_duration_id.
        saveDataToPrefs(prefsManager, plateCountry, inputDate);

        sendFirebaseProperties(plateCountry);
        // A stored FCM token is used directly; an empty one triggers an asynchronous fetch, and
        // the request is then sent from its callback.
        final String token = prefsManager.getStringValue(mContext, "fcm_token", "");

        if (token.isEmpty()) {
            // Copies of lon and lat, since the lambda may only capture effectively final locals.
            double finalLon = lon;
            double finalLat = lat;
            PushNotificationManager.getInstance().getToken(fcmToken -> {
                // Only a non-empty token is stored, but the request below is built with fcmToken
                // either way.
                if (!fcmToken.isEmpty()) {
                    prefsManager.saveStringValue(mContext, "fcm_token", fcmToken);
                }

                // selectedCategory and selectedDuration are read when this callback runs, not when
                // payment was started.
                TokenRequestsManager tokenRequestsManager = new TokenRequestsManager(getActivity(), plate, plateCountry,
                        selectedCategory.getId(), selectedDuration.getId(), inputDate,
                        prefsManager.getOfflineGUID(getContext()), fcmToken, finalLat, finalLon);
                tokenRequestsManager.execute();
            });
        } else {
            TokenRequestsManager tokenRequestsManager = new TokenRequestsManager(getActivity(), plate, plateCountry,
                    selectedCategory.getId(), selectedDuration.getId(), inputDate,
                    prefsManager.getOfflineGUID(getContext()), token, lat, lon);

            tokenRequestsManager.execute();
        }
    }

    /**
     * Shared by the success, error and destroy paths; does nothing when no dialog exists or it is
     * already closed.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Closes the progress dialog so it is not left showing for a destroyed fragment.
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Sends the chosen duration id and plate country to analytics as lowercase user properties, so
     * a country code RO is sent as ro.
     */
    private void sendFirebaseProperties(String plateCountry) {
        String duration = selectedDuration.getId();
        AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.hu_vig_duration.name(), duration.toLowerCase());
        AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.hu_vig_plate_country.name(), plateCountry.toLowerCase());
    }

    /**
     * Must run after onCreateView, since getView() is null before the layout is inflated; every
     * view field used elsewhere is assigned here.
     */
    private void initLayout() {
        scrollView = getView().findViewById(R.id.scroll_view_hu_vignette);
        plateNumberView = getView().findViewById(R.id.plate_number_view);
        vehicleTypeLayout = getView().findViewById(R.id.vehicle_type_layout);
        vehicleTypeTextView = getView().findViewById(R.id.select_vehicle_type_text_view);
        vehicleCountryLayout = getView().findViewById(R.id.vehicle_country_layout);
        vehicleCountryTextView = getView().findViewById(R.id.select_vehicle_country_text_view);
        durationLayout = getView().findViewById(R.id.duration_layout);
        durationTextView = getView().findViewById(R.id.select_duration_text_view);
        startDateLayout = getView().findViewById(R.id.start_date_layout);
        startDateTextView = getView().findViewById(R.id.select_start_date_text_view);
        pricePrimaryTextView = getView().findViewById(R.id.price_primary_text_view);
        priceSecondaryTextView = getView().findViewById(R.id.price_secondary_text_view);
        priceHufTextView = getView().findViewById(R.id.price_huf_text_view);
        cursHufTextView = getView().findViewById(R.id.curs_huf_text_view);
        expirationNotificationCheckbox = getView().findViewById(R.id.expiration_notification_checkbox);
        payLayout = getView().findViewById(R.id.pay_layout);
    }

    /**
     * The re-enable runs on a Timer thread, so it is posted back to the UI thread, where views may
     * be touched; if the fragment is detached by then, getActivity() is null and nothing happens.
     */
    private void freezePayButton() {
        saveOnGPSUpdate();
        payLayout.setEnabled(false);
        try {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            payLayout.setEnabled(true);
                        });
                    }
                }
            }, FREEZING_DELAY_MILLIS);
        } catch (NullPointerException ex) {
            // If scheduling throws a NullPointerException, the row is re-enabled at once instead
            // of staying disabled.
            payLayout.setEnabled(true);
        }

    }

    /**
     * Requests a location asynchronously and stores it through PrefsManager; any exception in the
     * callback, such as one from a null location, stores 0.0, 0.0 instead. Without an activity
     * nothing is requested.
     */
    protected void saveOnGPSUpdate() {
        Activity activity = getActivity();
        PrefsManager prefsManager = new PrefsManager();
        if (activity != null) {
            GPSLocationManager.getInstance().getCurrentLocation(activity, loc -> {
                try {
                    prefsManager.saveLatAndLong(activity, loc.getLatitude(), loc.getLongitude());
                } catch (Exception e) {
                    prefsManager.saveLatAndLong(activity, 0.0d, 0.0d);
                }
            });
        }
    }

    /**
     * Uses commit, which writes synchronously, so the values are stored before payment starts; the
     * notification flag is saved as 1 or 0 under trimitere_email_expirare.
     */
    private void saveDataToPrefs(PrefsManager prefsManager, String plateCountry, String inputDate) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putString("hu_vehicle_country_code", plateCountry);

        editor.putString("hu_vignette_vehicle_type", selectedVehicleType);
        editor.putString("hu_vignette_vehicle_id", selectedCategory.getId());

        editor.putString("hu_vignette_duration_id", selectedDuration.getId());
        editor.putString("hu_vignette_start_date", inputDate);

        editor.putInt("trimitere_email_expirare", (expirationNotificationCheckbox.isChecked() ? 1 : 0));
        editor.commit();

        // Also records this product and its item as the last used ones.
        prefsManager.saveLastUsedProduct(getContext(), Product.VIGNETTE);
        prefsManager.saveLastUsedProductItem(mContext, ProductItem.VIGNETTE_HU_CARD);
    }

    /**
     * Checks the fields in a fixed order and reports only the first problem; a row counts as unset
     * while its text still contains the label_select placeholder.
     */
    private boolean areFieldsValid(String plate) {
        boolean valid = true;
        // A plate shorter than 3 characters, such as "AB", or one still showing the placeholder
        // fails here.
        if (plate == null || plate.length() < 3 || plate.contains(getString(R.string.label_select))) {
            valid = false;
            Toast.makeText(getActivity(), getString(R.string.label_select_license_plate), Toast.LENGTH_LONG).show();
        } else if (vehicleTypeTextView.getText().toString().contains(getString(R.string.label_select))) {
            valid = false;
            Toast.makeText(getActivity(), R.string.label_select_vehicle_type, Toast.LENGTH_LONG).show();
        } else if (selectedCategory == null) {
            Toast.makeText(getActivity(), R.string.label_select_vehicle_type, Toast.LENGTH_LONG).show();
            valid = false;

        } else if (vehicleCountryTextView.getText().toString().contains(getString(R.string.label_select))) {
            // Posted so the scroll runs after the current layout pass; it brings the bottom of the
            // row that needs attention into view.
            scrollView.post(() -> scrollView.scrollTo(0, vehicleCountryLayout.getBottom()));

            valid = false;
            Toast.makeText(getActivity(), R.string.label_select_license_plate_country, Toast.LENGTH_LONG).show();
        } else if (durationTextView.getText().toString().contains(getString(R.string.label_select))) {
            scrollView.post(() -> scrollView.scrollTo(0, durationLayout.getBottom()));

            valid = false;
            Toast.makeText(getActivity(), getResources().getString(R.string.label_select_duration), Toast.LENGTH_LONG).show();
        } else if (selectedDuration == null) {
            Toast.makeText(getActivity(), R.string.label_select_duration, Toast.LENGTH_LONG).show();
            valid = false;

        } else if (startDateTextView.getText().toString().contains(getString(R.string.label_select))) {
            scrollView.post(() -> scrollView.scrollTo(0, startDateLayout.getBottom()));

            valid = false;
            Toast.makeText(getActivity(), getResources().getString(R.string.label_select_start_date), Toast.LENGTH_LONG).show();
        } else {
            // Plate checks depend on the country code, the last word of the country text: "Romania
            // RO" gives RO, and text without spaces is used whole because lastIndexOf returns -1.
            String plateCountry = selectedVehicleCountry.substring(selectedVehicleCountry.lastIndexOf(" ") + 1);
            if (plateCountry.equals("RO"))// validate plate with RO validator
            {
                if (!AutoValidator.Companion.isRoPlateNumber(plate, false)) {
                    valid = false;
                    showAlertDialog(getString(R.string.number_validator_license_plate));
                }
            } else {//validate plate with other countries validator
                // For any other country a plate that passes the RO format check is rejected: for H
                // only an alert is shown; for the rest a dialog whose OK goes on to
                // checkIfProductIsValid, so the user can still pay after confirming.
                if (AutoValidator.Companion.isRoPlateNumber(plate, false)) {
                    valid = false;
                    if (plateCountry.equals("H")) {
                        showAlertDialog(getString(R.string.number_validator_country_H_error));
                    } else {
                        Util.showSimpleAlertDialog(mContext, getString(R.string.attention_dialog_title),
                                getString(R.string.number_validator_country_error), true, true,
                                false, false, getString(R.string.label_ok),
                                getString(R.string.label_cancel), "", (dialog, which) -> {
                                    checkIfProductIsValid(plate);
                                }, null, null);
                    }
                }
            }
        }
        // Stays false even when the confirming dialog is shown, so the pay handler stops and
        // payment can only go on through that dialog's OK.
        return valid;
    }

    /**
     * Builds a one-button alert, reusing the vignetteConfirmationDialog field and replacing any
     * builder stored there.
     */
    private void showAlertDialog(String message) {
        vignetteConfirmationDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
        vignetteConfirmationDialog.setTitle(R.string.attention_dialog_title);
        vignetteConfirmationDialog.setMessage(message);

        vignetteConfirmationDialog.setPositiveButton(R.string.label_ok, null);
        vignetteConfirmationDialog.show();
    }

    /**
     * Called when the vehicle type changes, since a duration from the old category does not belong
     * to the new one; restores the placeholder text that areFieldsValid treats as unset.
     */
    private void resetVignetteDuration() {
        selectedDurationType = "";
        selectedDuration = null;
        durationTextView.setText(R.string.label_select);
        durationTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_grey));
    }

    /**
     * Maps display text back to a duration by comparing it with each duration's description in
     * currentLanguage; the first match wins. With no category or no match, selectedDuration keeps
     * its previous value while the text still changes.
     */
    private void updateVignetteDuration(String selectedItem) {
        selectedDurationType = selectedItem;
        durationTextView.setText(selectedItem);
        durationTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
        durationTextView.invalidate();
        durationTextView.requestLayout();

        if (selectedDurationType != null && selectedCategory != null) {
            for (HuVignetteDuration duration : selectedCategory.getDuration()) {
                if (selectedDurationType.equals(duration.getDurationDescription().getForLanguage(currentLanguage))) {
                    selectedDuration = duration;
                    break;
                }
            }
        }
    }

    /**
     * Same lookup for categories: the first category whose localized description equals the text
     * becomes selectedCategory; with no match the earlier category stays selected.
     */
    private void updateVehicleType(String selectedItem) {
        selectedVehicleType = selectedItem;
        vehicleTypeTextView.setText(selectedItem);
        vehicleTypeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
        vehicleTypeTextView.invalidate();
        vehicleTypeTextView.requestLayout();

        if (selectedVehicleType != null) {
            for (HuVignetteCategory category : huVignetteCategories) {
                if (selectedVehicleType.equals(category.getCategoryDescription().getForLanguage(currentLanguage))) {
                    selectedCategory = category;
                    break;
                }
            }
        }
    }

    /**
     * The country text is stored as shown with no model lookup; its code is cut from the last word
     * later.
     */
    private void updateVehicleCountry(String selectedItem) {
        selectedVehicleCountry = selectedItem;
        vehicleCountryTextView.setText(selectedItem);
        vehicleCountryTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
        vehicleCountryTextView.invalidate();
        vehicleCountryTextView.requestLayout();
    }

    /**
     * Prices come from the selected duration and are zero until both category and duration are
     * set. Each is formatted in the default locale with two decimals and any dot turned into a
     * comma, so 12.5 gives 12,50LEI; the HUF line appears only for a positive amount, so 5000.0
     * gives 5000 HUF.
     */
    private void updatePriceText() {
        Double returnedPriceTotal = 0.0d;
        Double returnedPriceNoVat = 0.0d;
        Double returnedPriceHuf = 0.0d;
        Double exchangeInterest = 0.0d;

        if (selectedCategory != null && selectedDuration != null) {
            // use previously updated price
            returnedPriceTotal = selectedDuration.getPriceTotal();
            returnedPriceNoVat = selectedDuration.getPriceNoVat();
            returnedPriceHuf = selectedDuration.getPriceTotalHuf();
        }
        String ronPriceText = String.format(Locale.getDefault(), "%.2f", returnedPriceTotal).replace(".", ",") + "LEI";
        String ronPriceNoVatText = String.format(Locale.getDefault(), "%.2f", returnedPriceNoVat).replace(".", ",") + "LEI" + " + " + ELMERIOApp.getAppContext().getString(R.string.label_vat);

        pricePrimaryTextView.setText(ronPriceText);
        priceSecondaryTextView.setText(ronPriceNoVatText);

        if (returnedPriceHuf > 0) {
            String formattedHufPrice = String.format(Locale.getDefault(), "%.0f", returnedPriceHuf) + " HUF";
            priceHufTextView.setText(formattedHufPrice);
            priceHufTextView.setVisibility(View.VISIBLE);
        } else {
            priceHufTextView.setVisibility(View.GONE);
        }

        // Display exchange rate
        if (selectedCategory != null && selectedDuration != null && selectedCategory.getExchangeRate() != null) {
            // The rate line needs a category, a duration and a non-null rate; the rate is
            // multiplied by 100 and printed with four decimals, so 0.0125 appears as 1.2500 LEI
            // after the label.
            exchangeInterest = selectedCategory.getExchangeRate();
            String formattedExchangeInterest =
                    ELMERIOApp.getAppContext().getString(R.string.label_curs_huf) + " " +
                            String.format(Locale.getDefault(), "%.4f", exchangeInterest * 100) + " LEI";
            cursHufTextView.setText(formattedExchangeInterest);
            cursHufTextView.setVisibility(View.VISIBLE);
        } else {
            cursHufTextView.setVisibility(View.GONE);
        }


    }

    /**
     * Reads the whole vignete_json.json asset into one UTF-8 string, sizing the buffer from
     * available(); returns null if opening or reading throws an IOException.
     */
    public String loadJSONFromAsset(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("vignete_json.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    // test method
    public HuVignetteResponse getTestData(Context context){
        // Parses that asset with Gson into a HuVignetteResponse; returns null when the asset could
        // not be read or parsing throws.
        try {
            Gson gson = new Gson();
            String jsonDataProduct = loadJSONFromAsset(context);
            if (jsonDataProduct != null) {
                return gson.fromJson(jsonDataProduct, HuVignetteResponse.class);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }
}
