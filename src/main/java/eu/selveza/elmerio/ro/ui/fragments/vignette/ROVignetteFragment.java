/*
 * Screen for buying an RO road vignette. It loads vehicle categories (each with its durations and
 * prices) and plate countries from the backend, restores the user's last choices, and lets the
 * user pick each value through selection dialogs and a date picker before starting a card payment.
 * onStart binds the views, shows a blocking progress dialog and sends the price request. That
 * request's callback fills the category and country lists that every later label lookup depends
 * on. Pickers pass displayed labels to updateVehicleType, updateVignetteDuration and
 * updateVehicleCountry, which map each label back to an object by its description in the current
 * language. Pressing pay runs areFieldsValid, then checkIfProductIsValid, then executePayment,
 * which stores the choices and starts TokenRequestsManager.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.DataSource;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.enums.UserPropertyKey;
import eu.selveza.elmerio.ro.manager.AnalyticsManager;
import eu.selveza.elmerio.ro.manager.CacheManager;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.PushNotificationManager;
import eu.selveza.elmerio.ro.manager.TokenRequestsManager;
import eu.selveza.elmerio.ro.rest.RestManager;
import eu.selveza.elmerio.ro.rest.vignette.ROVignetteCategory;
import eu.selveza.elmerio.ro.rest.vignette.ROVignetteCountry;
import eu.selveza.elmerio.ro.rest.vignette.ROVignetteDuration;
import eu.selveza.elmerio.ro.rest.vignette.ROVignetteResponse;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.dialog.ItemSelectionDialog;
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;
import eu.selveza.elmerio.ro.util.GPSTracker;
import eu.selveza.elmerio.ro.util.PersonalDataUtils;
import eu.selveza.elmerio.ro.util.Util;

import io.elmerio.libs.validator.AutoValidator;

import java.lang.reflect.Type;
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
 * Each selection is kept in two forms: the displayed label (selectedVehicleType,
 * selectedVehicleCountry, selectedDurationType) and the matched object (selectedCategory,
 * selectedCountry, selectedDuration). areFieldsValid rejects the form if either form of a
 * selection is missing.
 */
public class ROVignetteFragment extends Fragment {
    public static final String TAG = "ROVignetteFragment";
    /**
     * Time in milliseconds that the pay layout stays disabled after a tap, so further taps within
     * that second do not start another payment.
     */
    private static final long FREEZING_DELAY_MILLIS = 1000L;

    /**
     * No arguments are passed; all state is built in onStart.
     */
    public static ROVignetteFragment newInstance() {
        return new ROVignetteFragment();
    }

    /**
     * Reused by the already-valid confirmation and by showAlertDialog; each use replaces the
     * previous builder.
     */
    private AlertDialog.Builder vignetteConfirmationDialog;

    /**
     * Kept from onAttach for toasts, colors and preference reads inside the network callbacks and
     * label updates.
     */
    private Context mContext;
    private SharedPreferences prefs;

    private ScrollView scrollView;
    private PlateNumberView plateNumberView;

    private ConstraintLayout vehicleTypeLayout;
    private TextView vehicleTypeTextView;
    private ConstraintLayout durationLayout;
    private TextView durationTextView;
    private TextView chassisSeriesLabel;
    private EditText chassisSeriesEditText;
    private ImageView chassisSeriesInfo;
    private ConstraintLayout startDateLayout;
    private TextView startDateTextView;
    private ConstraintLayout vehicleCountryLayout;
    private TextView vehicleCountryTextView;
    private TextView pricePrimaryTextView;
    private TextView priceSecondaryTextView;
    private CheckBox expirationNotificationCheckbox;
    private ConstraintLayout payLayout;

    /**
     * Labels in the current language as returned by the selection dialog. selectedChassisSeries
     * holds the VIN that will be sent, and is empty when the chosen duration does not require one.
     */
    private String selectedVehicleType;
    private String selectedVehicleCountry;
    private String selectedDurationType;
    private String selectedChassisSeries;

    /**
     * Holds only the latest dialog; onStart dismisses any previous one before replacing it.
     */
    private ProgressDialog progressDialog;
    /**
     * Latest picker dialog; each tap on a picker layout replaces it and attaches its own dismiss
     * listener.
     */
    private AlertDialog dialog;
    /**
     * Shared by all three pickers; each dismiss listener reads the picked item and then calls
     * resetToDefault, so one picker's result is not read by the next.
     */
    private ItemSelectionDialog itemSelectionDialog;

    /**
     * Replaced wholesale by the price response. Until that response arrives the category list is
     * empty, so the vehicle-type picker gets no items and label lookups find no match.
     */
    private List<ROVignetteCategory> roVignetteCategories = new ArrayList<>();
    private List<ROVignetteCountry> roVignetteCountries = new ArrayList<>();

    /**
     * Null until a label has been matched. selectedDuration is cleared whenever a new vehicle type
     * is picked, because durations belong to a category.
     */
    private ROVignetteCategory selectedCategory;
    private ROVignetteCountry selectedCountry;
    private ROVignetteDuration selectedDuration;

    /**
     * Language code used to choose localized descriptions. It is read again in onStart, so this
     * default applies only before the first onStart.
     */
    private String currentLanguage = "en";


    /**
     * Only inflates the layout; views are looked up later by initLayout.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vignette_ro, container, false);
    }

    /**
     * The context is stored here because the callbacks and label updates need it after the request
     * returns.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Runs after onStart, so plateNumberView has already been bound by initLayout.
     */
    @Override
    public void onResume() {
        super.onResume();
        ELMERIOApp.updateResourcesLanguage(getActivity());

        plateNumberView.onResume();
    }

    /**
     * All setup is done here rather than in onCreateView. Each return to the screen therefore
     * rebinds the views, rebuilds the listeners and fetches the prices again.
     */
    @Override
    public void onStart() {
        super.onStart();
        ELMERIOApp.updateResourcesLanguage(getActivity());

        initLayout();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        currentLanguage = ELMERIOApp.getCurrentLanguage(mContext);
        MainActivity.faqProduct = 5;

        plateNumberView.setParentFragment(this);

        itemSelectionDialog = new ItemSelectionDialog(getActivity(), getContext());

        /** Progress dialog for ROVignette prices refresh **/
        dismissProgressDialog();
        // The previous dialog has just been dismissed, so only one progress dialog is on screen at
        // a time.
        progressDialog = new ProgressDialog(mContext, R.style.ProgressAndAlertDialog);
        progressDialog.setMessage(getResources().getString(R.string.message_please_wait));
        progressDialog.setCancelable(false);
        // Not cancelable, so the form stays covered until one of the callback paths dismisses it.
        progressDialog.show();

        // Cleared before the request, so during loading the vehicle-type picker and label lookups
        // see no categories from an earlier response.
        roVignetteCategories = new ArrayList<>();

        // On success the response fills both lists, restores the last saved vehicle, duration,
        // country and notification choice, and then draws the price.
        new RestManager(getContext()).refreshROVignettePrices(new Callback<ROVignetteResponse>() {
            @Override
            public void onResponse(@NonNull Call<ROVignetteResponse> call, @NonNull Response<ROVignetteResponse> response) {
                // A failed status and an empty body end the same way: log, error toast, dialog
                // dismissed, and the category list left empty.
                if (!response.isSuccessful()) {
                    Log.e(TAG, "Could not get the ROVignettePrices from the backend. Response unsuccessful");
                    LoggingManager.getInstance().log("[RestManager] Could not get the ROVignettePrices from the backend. Response unsuccessful");
                    Toast.makeText(mContext, R.string.eroare_post_nonce, Toast.LENGTH_LONG).show();
                    dismissProgressDialog();
                    return;
                }

                ROVignetteResponse roVignetteResponse = response.body();

                if (roVignetteResponse == null) {
                    Log.e(TAG, "Could not get the ROVignettePrices from the backend. Response unsuccessful");
                    LoggingManager.getInstance().log("[RestManager] Could not get the ROVignettePrices from the backend. Response unsuccessful");
                    Toast.makeText(mContext, R.string.eroare_post_nonce, Toast.LENGTH_LONG).show();
                    dismissProgressDialog();
                    return;
                }

                roVignetteCategories = roVignetteResponse.getROVignetteCategoryList();
                roVignetteCountries = roVignetteResponse.getROVignetteCountryList();

                // The restore below runs only when a vehicle id was saved; without one, the saved
                // duration, country and checkbox state are not applied.
                PrefsManager prefsManager = new PrefsManager();

                String savedVehicleId = prefsManager.getStringValue(mContext, "ro_vignette_vehicle_id", "");

                if (!savedVehicleId.isEmpty()) {
                    // The saved id selects the category, but updateVehicleType then matches again
                    // by localized label. If two categories share a label, the first one in the
                    // list becomes selectedCategory.
                    for (ROVignetteCategory category : roVignetteCategories) {
                        if (category.getId().equals(savedVehicleId)) {
                            updateVehicleType(category.getCategoryDescription().getForLanguage(currentLanguage));

                            String savedVehicleDurationId = prefsManager.getStringValue(mContext, "ro_vignette_duration_id", "");

                            if (!savedVehicleDurationId.isEmpty()) {
                                // Only durations of the restored category are searched, so a saved
                                // duration id from another category is not applied. There is no
                                // break, so if several durations share the id, the last one
                                // applied stays.
                                for (ROVignetteDuration duration : category.getDuration()) {
                                    if (duration.getId().equals(savedVehicleDurationId)) {
                                        updateVignetteDuration(duration.getDurationDescription().getForLanguage(currentLanguage));
                                    }
                                }
                            }
                        }
                    }

                    // The country is restored inside the saved-vehicle branch, and only when its
                    // code matches an entry of the fresh country list.
                    final String vehicleCountry = prefsManager.getStringValue(mContext, "ro_vehicle_country_code", "");

                    if (!vehicleCountry.isEmpty()) {
                        for (ROVignetteCountry country : roVignetteCountries) {
                            if (country.getCode().equals(vehicleCountry)) {
                                updateVehicleCountry(country.getForLanguage(currentLanguage));
                            }
                        }
                    }
                    // Ticked only when the stored value is exactly 1; executePayment stores 1 or 0
                    // from this checkbox.
                    expirationNotificationCheckbox.setChecked(prefsManager.getLastUsedTagForROVignette(mContext) == 1);
                }

                // Runs even when nothing was restored; with no category or duration both prices
                // show 0,00.
                updatePriceText();

                dismissProgressDialog();
            }

            @Override
            public void onFailure(@NonNull Call<ROVignetteResponse> call, @NonNull Throwable t) {
                Log.e(TAG, "Could not get the ROVignettePrices from the backend: " + t.getMessage());
                LoggingManager.getInstance().log("[RestManager] Could not get the ROVignettePrices from the backend:" + t.getMessage());
                Toast.makeText(mContext, R.string.eroare_post_nonce, Toast.LENGTH_LONG).show();

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        // The cached VIN is looked up by the plate currently shown in plateNumberView. Without a
        // selected plate the value is empty and the field is left unchanged.
        selectedChassisSeries = getSavedChassisSeries();

        if (!selectedChassisSeries.isEmpty()){
            chassisSeriesEditText.setText(selectedChassisSeries);
        }

        // Vehicle-type picker: categories are sent to the dialog as JSON together with the current
        // label. A new pick sets the category, clears the duration and hides the VIN field, and
        // the price then falls back to 0,00 until a duration is chosen again.
        vehicleTypeLayout.setOnClickListener(v -> {
            dialog = itemSelectionDialog.createDialog(selectedVehicleType, DataSource.RO_VIGNETTE_VEHICLE_TYPE,
                    new Gson().toJson(roVignetteCategories), false);

            dialog.setOnDismissListener(dialog -> {
                // The update runs only when checkSelectedItem("") is false; otherwise the earlier
                // choices stay and only the price is redrawn.
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    updateVehicleType(itemSelectionDialog.getSelectedItem());

                    itemSelectionDialog.resetToDefault();

                    resetVignetteDuration();
                    hideChassisSeries();
                }
                updatePriceText();
            });
        });

        // Country picker: the picked object is parsed from the returned JSON, not taken from the
        // label. Its label in the current language is then matched back to an entry of
        // roVignetteCountries. The price is not redrawn, because it does not depend on the
        // country.
        vehicleCountryLayout.setOnClickListener(v -> {
            dialog = itemSelectionDialog.createDialog(selectedVehicleCountry, DataSource.RO_VIGNETTE_VEHICLE_COUNTRY,
                    new Gson().toJson(roVignetteCountries), true);

            dialog.setOnDismissListener(dialog -> {
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    final Type countryType = new TypeToken<ROVignetteCountry>() {
                    }.getType();

                    final ROVignetteCountry country = new Gson().fromJson(itemSelectionDialog.getReturnedJson(), countryType);
                    updateVehicleCountry(country.getForLanguage(currentLanguage));

                    itemSelectionDialog.resetToDefault();
                }
            });
        });

        // Durations come from the selected category, so a vehicle type must be chosen first;
        // otherwise only a toast is shown.
        durationLayout.setOnClickListener(v -> {
            if (selectedCategory != null) {
                dialog = itemSelectionDialog.createDialog(selectedDurationType, DataSource.RO_VIGNETTE_DURATION,
                        new Gson().toJson(selectedCategory.getDuration()), false);

                dialog.setOnDismissListener(dialog -> {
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

        // Tapping the info icon runs the same action as long-pressing it.
        chassisSeriesInfo.setOnClickListener(View::performLongClick);

        // Requires a duration, because the latest allowed start date is today plus its
        // maxDaysInterval(). For example, a value of 30 allows dates up to 30 days after today.
        startDateLayout.setOnClickListener(v -> {
            if (selectedDuration != null) {
                final Calendar mCalendar = Calendar.getInstance();
                final int year = mCalendar.get(Calendar.YEAR);
                final int month = mCalendar.get(Calendar.MONTH);
                final int day = mCalendar.get(Calendar.DAY_OF_MONTH);

                // Calendar months are 0-based, so for display the picked month is shifted by one:
                // month index 5 is shown as 06, and day 5 as 05.
                final DatePickerDialog mDatePicker = new DatePickerDialog(getActivity(), R.style.DatePickerDialog, (datepicker, selectedYear, selectedMonth, selectedDay) -> {
                    final Calendar c = Calendar.getInstance();
                    c.set(selectedYear, selectedMonth, selectedDay);

                    // From here on selectedMonth is 1-based; c was set with the 0-based value
                    // before this line.
                    selectedMonth += 1;

                    // c keeps the current time of day, while mCalendar was taken when the dialog
                    // opened. Picking today therefore is not before mCalendar and is accepted.
                    if (c.before(mCalendar)) {
                        Toast.makeText(getActivity(), R.string.data_trecut, Toast.LENGTH_LONG).show();

                        // Past dates fall back to today's date from mCalendar, with its 0-based
                        // month shifted by one.
                        startDateTextView.setText(String.format("%02d", day) + "/"
                                + String.format("%02d", month + 1) + "/"
                                + String.format("%02d", year));
                    } else {
                        startDateTextView.setText(
                                String.format("%02d", selectedDay) + "/"
                                        + String.format("%02d", selectedMonth) + "/"
                                        + String.format("%02d", selectedYear));
                    }
                    // The color only marks the field as filled. areFieldsValid checks the text, so
                    // a placeholder text containing the select label counts as empty.
                    startDateTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
                }, year, month, day);

                // Today is the lower bound, which keeps most picks from reaching the past-date
                // branch above.
                mDatePicker.getDatePicker().setMinDate(mCalendar.getTimeInMillis());

                final Calendar maxDate = Calendar.getInstance();
                maxDate.add(Calendar.DAY_OF_YEAR, selectedDuration.maxDaysInterval());
                mDatePicker.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
                mDatePicker.show();
            } else {
                Toast.makeText(getActivity(), R.string.label_select_duration, Toast.LENGTH_LONG).show();
            }
        });

        // Network availability is checked first. Field validation and the already-valid check run
        // only when a network is reported.
        payLayout.setOnClickListener(v -> {
            if (!ELMERIOApp.isNetworkAvailable()) {
                Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
            } else {
                final String selectedPlateNumber = plateNumberView.getSelectedPlateNumber();

                if (!areFieldsValid(selectedPlateNumber)) {
                    return;
                }

                checkIfProductIsValid(selectedPlateNumber);
            }
        });
    }

    /**
     * Asks for confirmation only when PersonalDataUtils reports a still-valid product for this
     * plate under "romania". Continue leads to executePayment, cancel does nothing, and with no
     * existing product the payment starts at once.
     */
    private void checkIfProductIsValid(String selectedPlateNumber) {
        if (PersonalDataUtils.isProductAlreadyValid(mContext, selectedPlateNumber, "romania")) {
            vignetteConfirmationDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
            vignetteConfirmationDialog.setTitle(R.string.label_important);
            vignetteConfirmationDialog.setMessage(R.string.active_vignette_message);
            vignetteConfirmationDialog.setPositiveButton(R.string.label_continue_payment, (dialog, which) -> executePayment(selectedPlateNumber));

            vignetteConfirmationDialog.setNegativeButton(R.string.label_cancel, null);
            vignetteConfirmationDialog.show();
        } else {
            executePayment(selectedPlateNumber);
        }
    }

    /**
     * Assumes validation passed: selectedCategory, selectedCountry and selectedDuration are used
     * without null checks. The button is frozen first, the location is read once, the choices are
     * stored, and then the request is built.
     */
    private void executePayment(String selectedPlateNumber) {
        freezePayButton();

        GPSTracker gpsTracker = new GPSTracker(getContext());
        double latitude = 0;
        double longitude = 0;
        // When no location is available, both coordinates stay 0. The tracker is stopped right
        // after this single read.
        if (gpsTracker.getLocation() != null) {
            latitude = gpsTracker.getLatitude();
            longitude = gpsTracker.getLongitude();
        }
        gpsTracker.stopUsingGPS();

        final PrefsManager prefsManager = new PrefsManager();

        final String date = startDateTextView.getText().toString();
        // Stores the last-used values through PrefsManager; saveDataToPrefs then writes an
        // overlapping set of keys to the default shared preferences.
        prefsManager.saveLastUsedValuesForROVignette(getContext(), selectedCategory.getId(), selectedCountry.getCode(), selectedVehicleType,
                selectedDuration.getId(), date, expirationNotificationCheckbox.isChecked() ? 1 : 0, selectedDurationType);

        final String vehicleCountryCode = selectedCountry.getCode();
        final String startDate = date;

        saveDataToPrefs(prefsManager, vehicleCountryCode, startDate);

        sendFirebaseProperties(vehicleCountryCode);

        // Read back from the default preferences that saveDataToPrefs has just committed, so it
        // equals vehicleCountryCode.
        final String roVignetteVehiclesCountry = prefs.getString("ro_vehicle_country_code", "");

        final String fcmToken = prefsManager.getStringValue(mContext, "fcm_token", "");

        // Set as shared static state before the request starts.
        CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.vigneta_romania;

        // With no cached push token, one is fetched first and the request starts inside that
        // callback. The coordinates are copied into final locals for the lambda, and a non-empty
        // token is cached. The request still starts when the fetched token is empty.
        if (fcmToken.isEmpty()) {
            final double lat = latitude;
            final double lng = longitude;
            PushNotificationManager.getInstance().getToken(token -> {
                if (!token.isEmpty()) {
                    prefsManager.saveStringValue(mContext, "fcm_token", token);
                }
                new TokenRequestsManager(getActivity(),
                        selectedPlateNumber, roVignetteVehiclesCountry, selectedCategory.getId(),
                        selectedChassisSeries, selectedDuration.getId(), startDate, prefsManager.getOfflineGUID(getContext()), token,
                        lat, lng).execute();
            });
        } else {
            new TokenRequestsManager(getActivity(),
                    selectedPlateNumber, roVignetteVehiclesCountry, selectedCategory.getId(),
                    selectedChassisSeries, selectedDuration.getId(), startDate, prefsManager.getOfflineGUID(getContext()), fcmToken,
                    latitude, longitude).execute();
        }
    }

    /**
     * Does nothing when no dialog exists or it is already hidden, so every exit path can call it.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes a progress dialog that is still showing when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * The duration id and the plate country code are stored lower-cased as analytics user
     * properties, keyed by the enum constant names.
     */
    private void sendFirebaseProperties(String vehicleCountryCode) {
        /******** Firebase Analytics  ********/
        final String vigDuration = selectedDuration.getId();

        AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.ro_vig_duration.name(), vigDuration.toLowerCase());
        AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.ro_vig_plate_country.name(), vehicleCountryCode.toLowerCase());
    }

    /**
     * Uses requireView, so it must run after onCreateView has returned a view; onStart meets that
     * condition.
     */
    private void initLayout() {
        scrollView = requireView().findViewById(R.id.scroll_view_ro_vignette);
        plateNumberView = requireView().findViewById(R.id.plate_number_view);

        vehicleTypeLayout = requireView().findViewById(R.id.vehicle_type_layout);
        vehicleTypeTextView = requireView().findViewById(R.id.select_vehicle_type_text_view);

        vehicleCountryLayout = requireView().findViewById(R.id.vehicle_country_layout);
        vehicleCountryTextView = requireView().findViewById(R.id.select_vehicle_country_text_view);

        durationLayout = requireView().findViewById(R.id.duration_layout);
        durationTextView = requireView().findViewById(R.id.select_duration_text_view);

        chassisSeriesLabel = requireView().findViewById(R.id.vehicle_chassis_series_label_text_view);
        chassisSeriesEditText = requireView().findViewById(R.id.chassis_series);
        chassisSeriesInfo = requireView().findViewById(R.id.info_chassis);

        startDateLayout = requireView().findViewById(R.id.start_date_layout);
        startDateTextView = requireView().findViewById(R.id.select_start_date_text_view);

        pricePrimaryTextView = requireView().findViewById(R.id.price_primary_text_view);
        priceSecondaryTextView = requireView().findViewById(R.id.price_secondary_text_view);

        expirationNotificationCheckbox = requireView().findViewById(R.id.expiration_notification_checkbox);
        payLayout = requireView().findViewById(R.id.pay_layout);
    }

    /**
     * Disables the pay layout and re-enables it on the UI thread after FREEZING_DELAY_MILLIS,
     * using a Timer thread. If the activity is gone by then, nothing is re-enabled. If scheduling
     * throws a NullPointerException, the layout is re-enabled at once.
     */
    private void freezePayButton() {
        saveOnGPSUpdate();

        payLayout.setEnabled(false);
        try {
            new Timer().schedule(new TimerTask() {

                @Override
                public void run() {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> payLayout.setEnabled(true));
                    }
                }
            }, FREEZING_DELAY_MILLIS);

        } catch (NullPointerException e) {
            payLayout.setEnabled(true);
        }
    }

    /**
     * Saves the current location asynchronously. Any exception while reading it, including one
     * from a null location, stores 0,0 instead.
     */
    protected void saveOnGPSUpdate() {
        Activity activity = getActivity();
        final PrefsManager prefsManager = new PrefsManager();
        if (activity != null) {
            GPSLocationManager.getInstance().getCurrentLocation(activity, location -> {
                try {
                    prefsManager.saveLatAndLong(activity, location.getLatitude(), location.getLongitude());
                } catch (Exception ex) {
                    prefsManager.saveLatAndLong(activity, 0, 0);
                }
            });
        }
    }

    /**
     * Written with commit, so values read right after, such as the country code in executePayment,
     * are already stored. The VIN is also cached under vin_for_plate_ plus the plate, but only
     * when a plate is selected.
     */
    private void saveDataToPrefs(PrefsManager prefsManager, String vehicleCountryCode, String startDate) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final SharedPreferences.Editor editor = prefs.edit();

        editor.putString("ro_vehicle_country_code", vehicleCountryCode);

        editor.putString("ro_vignette_vehicle_type", selectedVehicleType);
        editor.putString("ro_vignette_vehicle_id", selectedCategory.getId());
        editor.putString("ro_vignette_duration_id", selectedDuration.getId());

        editor.putString("ro_vignette_selected_chassis_series", selectedChassisSeries);

        final String plateNumber = plateNumberView.getSelectedPlateNumber();

        if (plateNumber != null) {
            new CacheManager(mContext).save("vin_for_plate_" + plateNumber, selectedChassisSeries);
        }

        editor.putString("ro_vignette_start_date", startDate);
        editor.putString("ro_vignette_duration_type", selectedDurationType);
        // The duration's period is stored next to its label and id.
        editor.putString("ro_vignette_duration_vignette_type", selectedDuration.getPeriod());

        // Stored as 1 or 0 from the expiration checkbox.
        editor.putInt("trimitere_email_expirare_ro", expirationNotificationCheckbox.isChecked() ? 1 : 0);
        editor.commit();

        prefsManager.saveLastUsedProduct(getContext(), Product.VIGNETTE);
        prefsManager.saveLastUsedProductItem(mContext, ProductItem.VIGNETTE_RO_CARD);
    }

    /**
     * Checks fields in screen order and stops at the first problem, showing a toast and sometimes
     * scrolling to that field. Each selection is checked twice: its label must not contain the
     * select placeholder, and its matched object must not be null. The plate must be non-null, at
     * least 3 characters long, and not the placeholder.
     */
    private boolean areFieldsValid(String selectedPlateNumber) {
        if (selectedPlateNumber == null || selectedPlateNumber.length() < 3 || selectedPlateNumber.contains(getString(R.string.label_select))) {
            Toast.makeText(getActivity(), getString(R.string.label_select_license_plate), Toast.LENGTH_LONG).show();
            return false;
        } else if (vehicleTypeTextView.getText().toString().contains(getString(R.string.label_select))) {
            Toast.makeText(getActivity(), R.string.label_select_vehicle_type, Toast.LENGTH_LONG).show();
            return false;
        } else if (selectedCategory == null) {
            Toast.makeText(getActivity(), R.string.label_select_vehicle_type, Toast.LENGTH_LONG).show();
            return false;
        } else if (vehicleCountryTextView.getText().toString().contains(getString(R.string.label_select))) {
            scrollView.post(() -> scrollView.scrollTo(0, vehicleCountryLayout.getBottom()));
            Toast.makeText(getActivity(), R.string.label_select_license_plate_country, Toast.LENGTH_LONG).show();
            return false;
        } else if (selectedCountry == null) {
            Toast.makeText(getActivity(), R.string.label_select_license_plate_country, Toast.LENGTH_LONG).show();
            return false;
        } else if (durationTextView.getText().toString().contains(getString(R.string.label_select))) {
            scrollView.post(() -> scrollView.scrollTo(0, durationLayout.getBottom()));
            Toast.makeText(getActivity(), getResources().getString(R.string.label_select_duration), Toast.LENGTH_LONG).show();
            return false;
        } else if (selectedDuration == null) {
            Toast.makeText(getActivity(), R.string.label_select_duration, Toast.LENGTH_LONG).show();
            return false;
        } else if (startDateTextView.getText().toString().contains(getString(R.string.label_select))) {
            scrollView.post(() -> scrollView.scrollTo(0, startDateLayout.getBottom()));
            Toast.makeText(getActivity(), getResources().getString(R.string.label_select_start_date), Toast.LENGTH_LONG).show();
            return false;
        } else if (selectedDuration.isChassisNumberRequired()) {
            selectedChassisSeries = String.valueOf(chassisSeriesEditText.getText());
            if (selectedChassisSeries.isEmpty()) {
                Toast.makeText(getActivity(), R.string.validation_chassis_number, Toast.LENGTH_LONG).show();
                return false;
            } else if (selectedChassisSeries.length() != 17) {
                Toast.makeText(getActivity(), R.string.validation_chassis_number, Toast.LENGTH_LONG).show();
                return false;
            } else if (selectedChassisSeries.contains("Q") || selectedChassisSeries.contains("I") || selectedChassisSeries.contains("O")) {
                Toast.makeText(getActivity(), R.string.validation_chassis_number, Toast.LENGTH_LONG).show();
                return false;
            }
        } else {
            selectedChassisSeries = "";
        }

        // Plate format must match the country. Country RO needs a plate that AutoValidator
        // accepts. Any other country with such a plate gets a warning whose OK button calls
        // checkIfProductIsValid directly and skips the remaining checks, while this call still
        // returns false.
        if (selectedCountry.getCode().equals("RO")) {
            if (!AutoValidator.Companion.isRoPlateNumber(selectedPlateNumber, false)) {
                showAlertDialog(getString(R.string.number_validator_license_plate));

                return false;
            }
        } else {
            if (AutoValidator.Companion.isRoPlateNumber(selectedPlateNumber, false)) {
                Util.showSimpleAlertDialog(
                        mContext,
                        getString(R.string.attention_dialog_title),
                        getString(R.string.number_validator_country_error),
                        true,
                        true,
                        false,
                        false,
                        getString(R.string.label_ok),
                        getString(R.string.label_cancel),
                        "",
                        (dialog, which) -> checkIfProductIsValid(selectedPlateNumber),
                        null,
                        null
                );

                return false;
            }
        }

        return true;
    }

    /**
     * Informational alert whose only button closes it.
     */
    private void showAlertDialog(String message) {
        vignetteConfirmationDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);

        vignetteConfirmationDialog.setTitle(R.string.attention_dialog_title);
        vignetteConfirmationDialog.setMessage(message);
        vignetteConfirmationDialog.setPositiveButton(R.string.label_ok, null);
        vignetteConfirmationDialog.show();
    }

    /**
     * Returns the cached VIN for the plate shown in plateNumberView, or an empty string when no
     * plate is selected.
     */
    private String getSavedChassisSeries() {
        if (plateNumberView.getSelectedPlateNumber() != null) {
            final CacheManager cacheManager = new CacheManager(mContext);

            return cacheManager.getVinForPlate(plateNumberView.getSelectedPlateNumber());
        }
        return "";
    }

    /**
     * Clears the VIN both in the field and in selectedChassisSeries, so after a vehicle-type
     * change or a duration without a VIN nothing is sent.
     */
    private void hideChassisSeries() {
        chassisSeriesLabel.setVisibility(View.GONE);
        chassisSeriesEditText.setVisibility(View.GONE);
        chassisSeriesInfo.setVisibility(View.GONE);

        selectedChassisSeries = "";
        chassisSeriesEditText.setText("");
    }

    /**
     * Reloads the cached VIN for the current plate, replacing whatever was typed.
     */
    private void showChassisSeries() {
        chassisSeriesLabel.setVisibility(View.VISIBLE);
        chassisSeriesEditText.setVisibility(View.VISIBLE);
        chassisSeriesInfo.setVisibility(View.VISIBLE);

        selectedChassisSeries = getSavedChassisSeries();
        chassisSeriesEditText.setText(selectedChassisSeries);
    }

    /**
     * Returns the duration to the placeholder state that areFieldsValid rejects; a null
     * selectedDuration also makes updatePriceText show zero.
     */
    private void resetVignetteDuration() {
        selectedDurationType = "";
        selectedDuration = null;

        durationTextView.setText(R.string.label_select);
        durationTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_grey));
    }

    /**
     * Matches the label to a duration of the selected category by comparing localized
     * descriptions, and the first match wins. Without a match, selectedDuration keeps its earlier
     * value. The VIN field is then shown or hidden according to that duration's flag.
     */
    private void updateVignetteDuration(String value) {
        selectedDurationType = value;
        durationTextView.setText(value);
        durationTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
        durationTextView.invalidate();
        durationTextView.requestLayout();

        if (selectedDurationType != null && selectedCategory != null) {
            for (ROVignetteDuration duration : selectedCategory.getDuration()) {
                if (selectedDurationType.equals(duration.getDurationDescription().getForLanguage(currentLanguage))) {
                    selectedDuration = duration;
                    break;
                }
            }

            if (selectedDuration.isChassisNumberRequired()) {
               showChassisSeries();
            } else {
                hideChassisSeries();
            }
        }
    }

    /**
     * The label is always displayed. The first category whose localized description equals it
     * becomes selectedCategory, and without a match the earlier category stays.
     */
    private void updateVehicleType(String value) {
        selectedVehicleType = value;
        vehicleTypeTextView.setText(selectedVehicleType);
        vehicleTypeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
        vehicleTypeTextView.invalidate();
        vehicleTypeTextView.requestLayout();

        if (selectedVehicleType != null) {
            for (ROVignetteCategory category : roVignetteCategories) {
                if (selectedVehicleType.equals(category.getCategoryDescription().getForLanguage(currentLanguage))) {
                    selectedCategory = category;
                    break;
                }
            }
        }
    }

    /**
     * Same matching as updateVehicleType, applied to the country list; the first match wins.
     */
    private void updateVehicleCountry(String value) {
        selectedVehicleCountry = value;
        vehicleCountryTextView.setText(selectedVehicleCountry);
        vehicleCountryTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
        vehicleCountryTextView.invalidate();
        vehicleCountryTextView.requestLayout();

        if (selectedVehicleCountry != null) {
            for (ROVignetteCountry country : roVignetteCountries) {
                if (selectedVehicleCountry.equals(country.getForLanguage(currentLanguage))) {
                    selectedCountry = country;
                    break;
                }
            }
        }
    }

    /**
     * Shows zero unless both a category and a duration are set. Each price is formatted with two
     * decimals in the default locale, any dot is then replaced by a comma, and LEI is appended
     * with no space. For example, a total of 12.5 becomes 12,50LEI, and a net price of 10.5
     * becomes 10,50LEI + followed by the VAT label.
     */
    private void updatePriceText() {
        double priceWithVat = 0;
        double priceWithoutVat = 0;

        if (selectedCategory != null && selectedDuration != null) {
            priceWithVat = selectedDuration.getPriceTotal();
            priceWithoutVat = selectedDuration.getPriceNoVat();
        }

        String primaryPrice = String.format(Locale.getDefault(), "%.2f", priceWithVat).replace(".", ",") + "LEI";
        String secondaryPrice = String.format(Locale.getDefault(), "%.2f", priceWithoutVat).replace(".", ",")
                + "LEI + " + ELMERIOApp.getAppContext().getString(R.string.label_vat);

        pricePrimaryTextView.setText(primaryPrice);
        priceSecondaryTextView.setText(secondaryPrice);
    }
}
