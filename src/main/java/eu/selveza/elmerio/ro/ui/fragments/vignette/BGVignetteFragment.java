/*
 * A fragment that collects a vehicle plate, vehicle category, plate country, vignette duration and
 * start date for the BG vignette, shows the resulting price, and then hands off to
 * InvoicingDetailsActivity. On each start it binds the views, shows a blocking progress dialog and
 * fetches the categories and countries; the response fills the lists and restores the last used
 * choices from preferences. Each choice is kept twice: as the displayed localized string and as
 * the matching response object, which the update methods find by comparing that string with each
 * item's description in the current language. Pressing pay runs validation, an optional
 * confirmation for an already valid product, and saving to preferences before the next activity
 * starts.
 */
package eu.selveza.elmerio.ro.ui.fragments.vignette;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.google.gson.reflect.TypeToken;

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
import eu.selveza.elmerio.ro.rest.RestManager;
import eu.selveza.elmerio.ro.rest.vignette.BgVignetteCategory;
import eu.selveza.elmerio.ro.rest.vignette.BgVignetteCountry;
import eu.selveza.elmerio.ro.rest.vignette.BgVignetteDuration;
import eu.selveza.elmerio.ro.rest.vignette.BgVignetteResponse;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity;
import eu.selveza.elmerio.ro.ui.dialog.ItemSelectionDialog;
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;
import eu.selveza.elmerio.ro.util.GPSTracker;
import eu.selveza.elmerio.ro.util.PersonalDataUtils;
import eu.selveza.elmerio.ro.util.Util;

import io.elmerio.libs.validator.AutoValidator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BGVignetteFragment extends Fragment {

    /**
     * How long freezePayButton keeps the pay layout disabled before a timer re-enables it, so
     * quick repeated taps cannot start the payment twice.
     */
    private static final long FREEZING_DELAY_MILLIS = 1000L;

    private SharedPreferences prefs;

    /**
     * Stored in onAttach and used by the network callbacks and dialogs, which can run after the
     * view is gone.
     */
    private Context mContext;

    public static final String TAG = "BGVignetteFragment";

    private ScrollView scrollView;

    private PlateNumberView plateNumberView;
    private ConstraintLayout vehicleTypeLayout;
    private TextView vehicleTypeTextView;

    private ConstraintLayout vehicleCountryLayout;
    private TextView vehicleCountryTextView;

    private ConstraintLayout durationLayout;
    private TextView durationTextView;

    private ConstraintLayout startDateLayout;
    private TextView startDateTextView;

    private TextView pricePrimaryTextView;
    private TextView priceSecondaryTextView;

    private CheckBox expirationNotificationCheckbox;

    private ConstraintLayout payLayout;

    private ItemSelectionDialog itemSelectionDialog;
    private AlertDialog dialog;
    private AlertDialog.Builder vignetteConfirmationDialog;

    /**
     * These display strings are passed to the selection dialogs as the current choice and are the
     * keys used to find the selected objects below.
     */
    private String selectedVehicleType; // UI display
    private String selectedDurationType; // UI display
    private String selectedVehicleCountry; // UI display

    private ProgressDialog progressDialog;

    /**
     * Remain null until a display string matches an item from the fetched lists; validation
     * rejects payment while any of them is null, and executePayment dereferences all three.
     */
    private BgVignetteCategory selectedCategory = null;
    private BgVignetteDuration selectedDuration = null;
    private BgVignetteCountry selectedCountry = null;

    /**
     * Replaced wholesale by the lists from the price response; the selection dialogs receive them
     * serialized to JSON.
     */
    private List<BgVignetteCategory> bgVignetteCategories = new ArrayList<>();
    private List<BgVignetteCountry> bgVignetteCountries = new ArrayList<>();

    /**
     * Language used to pick localized descriptions; matching display text back to objects only
     * works while this stays the same as when the text was set.
     */
    private String currentLanguage = "en";


    public static BGVignetteFragment newInstance() {
        BGVignetteFragment fragment = new BGVignetteFragment();
        return fragment;
    }

    public BGVignetteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vignette_bg, container, false);
        return view;
    }


    /**
     * Keeps the context for callbacks that arrive asynchronously.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStart() {
        // Everything below runs on every start, so returning to this fragment binds the views
        // again, refetches prices and registers the click listeners anew.
        super.onStart();

        ELMERIOApp.updateResourcesLanguage(getActivity());
        initLayout();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // Current language
        currentLanguage = ELMERIOApp.getCurrentLanguage(mContext);

        MainActivity.faqProduct = 5;

        plateNumberView.setParentFragment(this);

        itemSelectionDialog = new ItemSelectionDialog(getActivity(), getContext());

        // Any dialog left from an earlier start is closed before the field is overwritten,
        // otherwise that dialog would stay on screen with no reference left to dismiss it.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(mContext, R.style.ProgressAndAlertDialog);
        progressDialog.setMessage(getResources().getString(R.string.message_please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        //calling method for getting prices, categories, countries
        bgVignetteCategories = new ArrayList<BgVignetteCategory>();
        // The progress dialog stays up until this request ends; every success, null-body, error
        // and failure branch dismisses it.
        new RestManager(getContext()).refreshBgVignettePrices(new Callback<BgVignetteResponse>() {
            @Override
            public void onResponse(Call<BgVignetteResponse> call, Response<BgVignetteResponse> response) {
                if (response.isSuccessful()) {
                    BgVignetteResponse bgVignetteResponse = response.body();
                    if (bgVignetteResponse != null) {
                        bgVignetteCategories = bgVignetteResponse.getBgVignetteCategoryList();
                        bgVignetteCountries = bgVignetteResponse.getBgVignetteCountryList();

                        //checking last used values
                        PrefsManager pm = new PrefsManager();

                        // Restoring works by id: the stored category id picks a category, and its
                        // localized description goes through updateVehicleType, which matches the
                        // same string back to set selectedCategory. The stored duration is looked
                        // up only inside that category, because each category carries its own
                        // durations.
                        String lastUsedVehicleType = pm.getStringValue(mContext, "bg_vignette_vehicle_id", "");
                        if (!lastUsedVehicleType.isEmpty()) {
                            for (BgVignetteCategory item : bgVignetteCategories) {
                                if (item.getId().equals(lastUsedVehicleType)) {
                                    updateVehicleType(item.getCategoryDescription().getForLanguage(currentLanguage));
                                    String lastUsedVignetteDuration = pm.getStringValue(mContext, "bg_vignette_duration_id", "");
                                    if (!lastUsedVignetteDuration.isEmpty()) {
                                        for (BgVignetteDuration i : item.getDuration()) {
                                            if (i.getId().equals(lastUsedVignetteDuration)) {
                                                updateVignetteDuration(i.getDurationDescription().getForLanguage(currentLanguage));
                                            }
                                        }
                                    }
                                }
                            }
                            // The plate country and the checkbox are restored only inside this
                            // branch, so they stay at their defaults whenever no last vehicle type
                            // was stored.
                            String lastUsedCountry = pm.getStringValue(mContext, "bg_vehicle_country_code", "");
                            if (!lastUsedCountry.isEmpty()) {
                                for (BgVignetteCountry item : bgVignetteCountries) {
                                    if (item.getCode().equals(lastUsedCountry)) {
                                        updateVehicleCountry(item.getForLanguage(currentLanguage));
                                    }
                                }
                            }
                            // The checkbox is ticked only when the stored value equals 1, matching
                            // the 1/0 written in executePayment.
                            expirationNotificationCheckbox.setChecked(pm.getLastUsedTagForBGVignette(mContext) == 1);
                        }
                        // Runs even when nothing was restored, in which case the price shows zero.
                        updatePriceText();
                        dismissProgressDialog();

                    } else {
                        // The call itself succeeded but the body was null, so the same error
                        // message is shown as for an unsuccessful response.
                        Log.e(TAG, "Could not get the BgVignettePrices from the backend. Response unsuccessful");
                        LoggingManager.getInstance().log("[RestManager] Could not get the BgVignettePrices from the backend. Response unsuccessful");
                        Toast.makeText(mContext, R.string.eroare_post_nonce, Toast.LENGTH_LONG).show();
                        dismissProgressDialog();
                    }
                } else {
                    Log.e(TAG, "Could not get the BgVignettePrices from the backend. Response unsuccessful");
                    LoggingManager.getInstance().log("[RestManager] Could not get the BgVignettePrices from the backend. Response unsuccessful");
                    Toast.makeText(mContext, R.string.eroare_post_nonce, Toast.LENGTH_LONG).show();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<BgVignetteResponse> call, Throwable t) {
                Log.e(TAG, "Could not get the BgVignettePrices from the backend: " + t.getMessage());
                LoggingManager.getInstance().log("[RestManager] Could not get the BgVignettePrices from the backend:" + t.getMessage());
                Toast.makeText(mContext, R.string.eroare_post_nonce, Toast.LENGTH_LONG).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        vehicleTypeLayout.setOnClickListener(view -> {
            // The current display string is passed as the preselection and the whole category list
            // as JSON; updating happens only in the dismiss listener.
            dialog = itemSelectionDialog.createDialog(selectedVehicleType, DataSource.BG_VIGNETTE_VEHICLE_TYPE, new Gson().toJson(bgVignetteCategories), false);

            dialog.setOnDismissListener(dialog -> {
                // The selected item is applied only when checkSelectedItem("") returns false; the
                // price is recomputed on every dismiss, even when nothing was chosen.
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    updateVehicleType(itemSelectionDialog.getSelectedItem());
                    itemSelectionDialog.resetToDefault();
                    // A new category makes the old duration meaningless because durations belong
                    // to a category, so it is cleared and the price falls back to zero until a
                    // duration is picked again.
                    resetVignetteDuration();
                }

                updatePriceText();
            });
        });

        vehicleCountryLayout.setOnClickListener(view -> {
            dialog = itemSelectionDialog.createDialog(selectedVehicleCountry, DataSource.BG_VIGNETTE_VEHICLE_COUNTRY, new Gson().toJson(bgVignetteCountries), true);

            dialog.setOnDismissListener(dialog -> {
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    // The country object is parsed from the dialog's returned JSON, and its
                    // localized name is then matched again against bgVignetteCountries in
                    // updateVehicleCountry. The price is not refreshed here, since it depends only
                    // on category and duration.
                    BgVignetteCountry selectedCountry = new Gson().fromJson(itemSelectionDialog.getReturnedJson(), new TypeToken<BgVignetteCountry>() {
                    }.getType());
                    updateVehicleCountry(selectedCountry.getForLanguage(currentLanguage));
                    itemSelectionDialog.resetToDefault();
                }
            });
        });

        durationLayout.setOnClickListener(view -> {
            // Durations come from the chosen category, so the dialog cannot open until one is
            // selected.
            if (selectedCategory != null) {
                dialog = itemSelectionDialog.createDialog(selectedDurationType, DataSource.BG_VIGNETTE_DURATION, new Gson().toJson(selectedCategory.getDuration()), false);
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

        startDateLayout.setOnClickListener(view -> {
            // The current moment serves as the picker's default date, its minimum date and the
            // fallback text when a past date is chosen.
            final Calendar c = Calendar.getInstance();
            final int year = c.get(Calendar.YEAR);
            final int month = c.get(Calendar.MONTH);
            final int day_of_month = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialog, (view1, chosenYear, chosenMonth, chosenDayOfMonth) -> {
                // A date picked before a duration is chosen is ignored and the start date text
                // stays as it was.
                if (selectedDuration == null) {
                    Toast.makeText(getActivity(), R.string.label_select_duration, Toast.LENGTH_LONG).show();
                    return;
                }
                Calendar chosenCalendar = Calendar.getInstance();
                // set() changes only the date fields, so the time of day is the one read when
                // chosenCalendar was created, a moment after c; picking today is therefore not
                // before c and is accepted.
                chosenCalendar.set(chosenYear, chosenMonth, chosenDayOfMonth);
                // Calendar months start at 0, so picking March gives chosenMonth 2, shown as "03"
                // after adding 1.
                chosenMonth = chosenMonth + 1;
                // A WEEKEND duration may only start on a Friday, Saturday or Sunday; any other day
                // shows an alert and leaves the text unchanged.
                if (selectedDuration.getId().equalsIgnoreCase("WEEKEND")) {
                    // if the user choose a value different from Friday, Saturday or Sunday

                    if (!(chosenCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY || chosenCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || chosenCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)) {
                        showAlertDialog(getString(R.string.bg_vignette_weekend_message_body));
                    } else {
                        // if the user choose Friday (year and day of year equals with the current ones)
                        boolean isFriday;
                        isFriday = chosenCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
                        // Choosing today when today is a Friday is refused before 12:00 with a
                        // dedicated alert; from noon on it is accepted like any other date.
                        if (chosenCalendar.get(Calendar.YEAR) == c.get(Calendar.YEAR) && chosenCalendar.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR) && isFriday) {
                            if (c.get(Calendar.HOUR_OF_DAY) < 12) {
                                showAlertDialog(getString(R.string.bg_vignette_weekend_friday_message_body));
                            } else {
                                if (chosenCalendar.before(c)) {
                                    Toast.makeText(getActivity(), R.string.data_trecut, Toast.LENGTH_LONG).show();
                                    // The fallback text is today's date in the same dd/MM/yyyy
                                    // form; "%02d" leaves a four-digit year unchanged.
                                    startDateTextView.setText(String.format("%02d", day_of_month) + "/" + String.format("%02d", (month + 1)) + "/" + String.format("%02d", year));
                                } else startDateTextView.setText(String.format("%02d", chosenDayOfMonth) + "/" + String.format("%02d", chosenMonth) + "/" + String.format("%02d", chosenYear));
                                startDateTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
                            }
                        } else {
                            if (chosenCalendar.before(c)) {
                                Toast.makeText(getActivity(), R.string.data_trecut, Toast.LENGTH_LONG).show();
                                startDateTextView.setText(String.format("%02d", day_of_month) + "/" + String.format("%02d", (month + 1)) + "/" + String.format("%02d", year));
                            } else startDateTextView.setText(String.format("%02d", chosenDayOfMonth) + "/" + String.format("%02d", chosenMonth) + "/" + String.format("%02d", chosenYear));
                            startDateTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
                        }
                    }

                } else {
                    if (chosenCalendar.before(c)) {
                        Toast.makeText(getActivity(), R.string.data_trecut, Toast.LENGTH_LONG).show();
                        startDateTextView.setText(String.format("%02d", day_of_month) + "/" + String.format("%02d", (month + 1)) + "/" + String.format("%02d", year));
                    } else {
                        startDateTextView.setText(String.format("%02d", chosenDayOfMonth) + "/" + String.format("%02d", chosenMonth) + "/" + String.format("%02d", chosenYear));
                    }
                    startDateTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
                }
            }, year, month, day_of_month);

            // set limit days
            final Calendar maxCalendar = Calendar.getInstance();
            // The selectable range runs from now to 30 days ahead.
            maxCalendar.add(Calendar.DATE, 30);

            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
            datePickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
            datePickerDialog.show();
        });

        payLayout.setOnClickListener(view -> {
            // Connectivity is checked before validation, so with no network no validation message
            // appears.
            if (ELMERIOApp.isNetworkAvailable()) {
                String plateNumber = plateNumberView.getSelectedPlateNumber();
                // When validation fails it has already shown its own message or dialog.
                if (!areFieldsValid(plateNumber)) {
                    return;
                }
                checkIfProductIsValid(plateNumber);
            } else {
                Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        ELMERIOApp.updateResourcesLanguage(getActivity());

        plateNumberView.onResume();
    }

    private void checkIfProductIsValid(String plateNumber) {
        // If the product is already valid for this plate, the user must confirm before paying;
        // Cancel simply closes the dialog.
        if (PersonalDataUtils.isProductAlreadyValid(mContext, plateNumber, "bulgaria")) {
            vignetteConfirmationDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
            vignetteConfirmationDialog.setTitle(R.string.label_important);
            vignetteConfirmationDialog.setMessage(R.string.active_vignette_message);
            vignetteConfirmationDialog.setPositiveButton(R.string.label_continue_payment, (dialog, which) -> {
                executePayment(plateNumber);
            });
            vignetteConfirmationDialog.setNegativeButton(R.string.label_cancel, null);
            vignetteConfirmationDialog.show();
        } else {
            executePayment(plateNumber);
        }
    }

    /**
     * Callers reach this only after areFieldsValid has confirmed that category, country and
     * duration are set, since all three are dereferenced here.
     */
    private void executePayment(String plateNumber) {
        // disable the button for the next 1000ms
        freezePayButton();

        //GPS and coordinates
        GPSTracker gps = new GPSTracker(getContext());
        if (gps.getLocation() != null) {
            double myLatitude = gps.getLatitude();
            double myLongitude = gps.getLongitude();
        }
        gps.stopUsingGPS();


        // saving data to prefs in order to be used in the next step
        PrefsManager pm = new PrefsManager();
        // The start date is taken from the displayed text in its dd/MM/yyyy form, or whatever text
        // the view holds.
        String startDate = startDateTextView.getText().toString();

        // save last used values
        pm.saveLastUsedValuesForBGVignette(getContext(), selectedCategory.getId(), selectedCountry.getCode(), selectedVehicleType,
                selectedDuration.getId(), startDate, expirationNotificationCheckbox.isChecked() ? 1 : 0, selectedDurationType);

        // Among other keys this writes the vehicle id, duration id and country code that onStart
        // reads back to restore the form next time.
        saveDataToPrefs(pm, selectedCountry.getCode(), startDate);

        sendFirebaseProperties(selectedCountry.getCode());

        String notificationToken = pm.getStringValue(mContext, "fcm_token", "");

        // A static payment type is set before the next activity starts, so that step knows which
        // product is being paid for.
        CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.vigneta_bulgaria;

        // With no cached token, a token is requested first and the activity starts inside its
        // callback, whether or not a token came back; an empty token is just not saved.
        if (notificationToken.isEmpty()) {
            PushNotificationManager.getInstance().getToken(firebaseToken -> {
                if (!firebaseToken.isEmpty())
                    pm.saveStringValue(mContext, "fcm_token", firebaseToken);

                Intent myIntent = new Intent(mContext, InvoicingDetailsActivity.class);
                myIntent.putExtra("is_simplified_vignette_bg", selectedDuration.getIsSimplified());
                startActivity(myIntent);
            });
        } else {
            Intent myIntent = new Intent(mContext, InvoicingDetailsActivity.class);
            myIntent.putExtra("is_simplified_vignette_bg", selectedDuration.getIsSimplified());
            startActivity(myIntent);
        }
    }

    /**
     * Guards against both a missing dialog and one already closed, so it can be called from any
     * branch or from onDestroy.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Receives the plate country code and sends it lowercased along with the duration id, e.g.
     * "BG" becomes "bg".
     */
    private void sendFirebaseProperties(String plateNumberCountry) {
        String duration = selectedDuration.getId();
        AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.bg_vig_duration.name(), duration.toLowerCase());
        AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.bg_vig_plate_country.name(), plateNumberCountry.toLowerCase());
    }

    /**
     * requireView throws when no view exists; this works because onStart runs after onCreateView
     * has returned the inflated layout.
     */
    private void initLayout() {
        scrollView = requireView().findViewById(R.id.scroll_view_bg_vignette);
        plateNumberView = requireView().findViewById(R.id.plate_number_view);
        vehicleTypeLayout = requireView().findViewById(R.id.vehicle_type_layout);
        vehicleTypeTextView = requireView().findViewById(R.id.select_vehicle_type_text_view);
        vehicleCountryLayout = requireView().findViewById(R.id.vehicle_country_layout);
        vehicleCountryTextView = requireView().findViewById(R.id.select_vehicle_country_text_view);
        durationLayout = requireView().findViewById(R.id.duration_layout);
        durationTextView = requireView().findViewById(R.id.select_duration_text_view);
        startDateLayout = requireView().findViewById(R.id.start_date_layout);
        startDateTextView = requireView().findViewById(R.id.select_start_date_text_view);
        pricePrimaryTextView = requireView().findViewById(R.id.price_primary_text_view);
        priceSecondaryTextView = requireView().findViewById(R.id.price_secondary_text_view);
        expirationNotificationCheckbox = requireView().findViewById(R.id.expiration_notification_checkbox);
        payLayout = requireView().findViewById(R.id.pay_layout);
    }

    /**
     * Also triggers a location save. The timer callback runs on a background thread, so
     * re-enabling is posted to the UI thread and skipped when the fragment is no longer attached.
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
        } catch (NullPointerException ex) {
            payLayout.setEnabled(true);
        }

    }

    /**
     * The location arrives asynchronously; if reading it throws, for example on a null location,
     * 0.0 and 0.0 are saved instead.
     */
    protected void saveOnGPSUpdate() {
        Activity thisActivity = getActivity();
        PrefsManager pm = new PrefsManager();

        if (thisActivity != null) {
            GPSLocationManager.getInstance().getCurrentLocation(thisActivity, location -> {
                try {
                    pm.saveLatAndLong(thisActivity, location.getLatitude(), location.getLongitude());
                } catch (Exception ex) {
                    pm.saveLatAndLong(thisActivity, 0.0, 0.0);
                }
            });
        }
    }

    /**
     * commit() writes synchronously, so these values are stored before executePayment starts the
     * next activity. The checkbox is stored as 1 or 0.
     */
    private void saveDataToPrefs(PrefsManager pm, String vehicleCountryCode, String startDate) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        edit.putString("bg_vehicle_country_code", vehicleCountryCode);
        edit.putString("bg_vignette_vehicle_type", selectedVehicleType);
        edit.putString("bg_vignette_vehicle_id", selectedCategory.getId());
        edit.putString("bg_vignette_duration_id", selectedDuration.getId());
        edit.putString("bg_vignette_start_date", startDate);
        edit.putString("bg_vignette_duration_type", selectedDurationType);
        edit.putInt("trimitere_email_expirare_bg", expirationNotificationCheckbox.isChecked() ? 1 : 0);

        edit.commit();

        pm.saveLastUsedProduct(getContext(), Product.VIGNETTE);
        pm.saveLastUsedProductItem(mContext, ProductItem.VIGNETTE_BG_CARD);
    }

    /**
     * Checks run in screen order and stop at the first failure, which shows a toast and, for
     * country, duration and start date, scrolls to that field. A field counts as unset while its
     * text still contains the "select" label, and the matching object is checked too. A null plate
     * also fails.
     */
    private boolean areFieldsValid(String plateNumber) {
        if (plateNumber != null) {
            // Plates shorter than three characters are rejected, e.g. "AB".
            if (plateNumber.length() < 3 || plateNumber.contains(getString(R.string.label_select))) {
                Toast.makeText(getActivity(), getString(R.string.label_select_license_plate), Toast.LENGTH_LONG).show();
                return false;
            }

            if (vehicleTypeTextView.getText().toString().contains(getString(R.string.label_select))) {
                Toast.makeText(getActivity(), R.string.label_select_vehicle_type, Toast.LENGTH_LONG).show();
                return false;
            }

            if (selectedCategory == null) {
                Toast.makeText(getActivity(), R.string.label_select_vehicle_type, Toast.LENGTH_LONG).show();
                return false;

            }
            if (vehicleCountryTextView.getText().toString().contains(getString(R.string.label_select))) {
                scrollView.post(() -> scrollView.scrollTo(0, vehicleCountryLayout.getBottom()));
                Toast.makeText(getActivity(), R.string.label_select_license_plate_country, Toast.LENGTH_LONG).show();
                return false;
            }
            if (selectedCountry == null) {
                Toast.makeText(getActivity(), R.string.label_select_license_plate_country, Toast.LENGTH_LONG).show();
                return false;
            }
            if (durationTextView.getText().toString().contains(getString(R.string.label_select))) {
                scrollView.post(() -> scrollView.scrollTo(0, durationLayout.getBottom()));
                Toast.makeText(getActivity(), getResources().getString(R.string.label_select_duration), Toast.LENGTH_LONG).show();
                return false;
            }
            if (selectedDuration == null) {
                Toast.makeText(getActivity(), R.string.label_select_duration, Toast.LENGTH_LONG).show();
                return false;
            }
            if (startDateTextView.getText().toString().contains(getString(R.string.label_select))) {
                scrollView.post(() -> scrollView.scrollTo(0, startDateLayout.getBottom()));
                Toast.makeText(getActivity(), getResources().getString(R.string.label_select_start_date), Toast.LENGTH_LONG).show();
                return false;
            }

            // User can not choose a plate number which is a Romanian formated plate number and select Bulgaria as plate country.
            String plateNumberCoutry = this.selectedCountry.getCode();

            // With country code "RO" the plate must be in Romanian format. With any other country,
            // a Romanian-format plate is blocked for "BG", while for other codes a warning appears
            // whose OK runs checkIfProductIsValid directly, skipping this method; in both cases
            // this call returns false.
            if (plateNumberCoutry.equals("RO")) {
                // A Romanian plate number must be chosen, show error if something differ than a Romanian
                if (!AutoValidator.Companion.isRoPlateNumber(plateNumber, false)) {
                    showAlertDialog(getString(R.string.number_validator_license_plate));
                    return false;
                }
            } else if (AutoValidator.Companion.isRoPlateNumber(plateNumber, false)) {
                if (plateNumberCoutry.equals("BG")) {
                    showAlertDialog(getString(R.string.number_validator_country_H_error));
                    return false;
                }

                Util.showSimpleAlertDialog(mContext, getString(R.string.attention_dialog_title), getString(R.string.number_validator_country_error),
                        true, true, false, false, getString(R.string.label_ok), getString(R.string.label_cancel), "",
                        (dialog, which) -> checkIfProductIsValid(plateNumber),
                        null, null);

                return false;
            }

            return true;
        }
        Toast.makeText(getActivity(), getString(R.string.label_select_license_plate), Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Reuses the builder field shared with the already-valid confirmation; the dialog only informs
     * and OK just closes it.
     */
    private void showAlertDialog(String message) {
        vignetteConfirmationDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
        vignetteConfirmationDialog.setTitle(R.string.attention_dialog_title);
        vignetteConfirmationDialog.setMessage(message);
        vignetteConfirmationDialog.setPositiveButton(R.string.label_ok, null);
        vignetteConfirmationDialog.show();
    }

    /**
     * Clears both the display string and the object, so validation and the date picker treat the
     * duration as unset and the price drops to zero.
     */
    private void resetVignetteDuration() {
        selectedDurationType = "";
        selectedDuration = null;
        durationTextView.setText(R.string.label_select);
        durationTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_grey));
    }

    /**
     * The object is found by matching the localized description, stopping at the first match; if
     * none matches, selectedDuration keeps its previous value.
     */
    private void updateVignetteDuration(String returnedDurationType) {
        selectedDurationType = returnedDurationType;
        durationTextView.setText(returnedDurationType);
        durationTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
        durationTextView.invalidate();
        durationTextView.requestLayout();
        if (selectedDurationType != null && selectedCategory != null) {
            List<BgVignetteDuration> bgVignetteDurations = selectedCategory.getDuration();
            for (BgVignetteDuration duration : bgVignetteDurations) {
                if (selectedDurationType.equals(duration.getDurationDescription().getForLanguage(currentLanguage))) {
                    selectedDuration = duration;
                    break;
                }
            }
        }
    }

    /**
     * Works like updateVignetteDuration on the category list; a string with no match leaves
     * selectedCategory unchanged.
     */
    private void updateVehicleType(String returnedVehicleType) {

        selectedVehicleType = returnedVehicleType;
        vehicleTypeTextView.setText(returnedVehicleType);
        vehicleTypeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
        vehicleTypeTextView.invalidate();
        vehicleTypeTextView.requestLayout();

        if (selectedVehicleType != null) {
            for (BgVignetteCategory category : bgVignetteCategories) {
                if (selectedVehicleType.equals(category.getCategoryDescription().getForLanguage(currentLanguage))) {
                    selectedCategory = category;
                    break;
                }
            }
        }

    }

    /**
     * Same matching on country names; with no match selectedCountry keeps its previous value.
     */
    private void updateVehicleCountry(String returnedCountryType) {
        selectedVehicleCountry = returnedCountryType;
        vehicleCountryTextView.setText(returnedCountryType);
        vehicleCountryTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
        vehicleCountryTextView.invalidate();
        vehicleCountryTextView.requestLayout();
        if (selectedVehicleCountry != null) {
            for (BgVignetteCountry country : bgVignetteCountries) {
                if (selectedVehicleCountry.equals(country.getForLanguage(currentLanguage))) {
                    selectedCountry = country;
                    break;
                }
            }
        }

    }

    /**
     * Both prices stay zero until a category and a duration are set. For example, 15.5 formats as
     * "15.50" under an English locale and becomes "15,50LEI"; the second line appends " + " and
     * the VAT label to the price without VAT.
     */
    private void updatePriceText() {
        double priceValue = 0;
        double priceWithoutVat = 0;


        if (selectedCategory != null && selectedDuration != null) {
            priceValue = selectedDuration.getPriceTotal();
            priceWithoutVat = selectedDuration.getPriceNoVat();
        }

        String formatPriceValue = (String.format(Locale.getDefault(), "%.2f", priceValue).replace(".", ",") + "LEI");
        String formatPriceWithoutVat = (String.format(Locale.getDefault(), "%.2f", priceWithoutVat).replace(".", ",") + "LEI") + " + " + ELMERIOApp.getAppContext().getString(R.string.label_vat);

        pricePrimaryTextView.setText(formatPriceValue);
        priceSecondaryTextView.setText(formatPriceWithoutVat);

    }
}
