/*
 * Runs a screen for paying for street parking in a Hungarian city by card. The user picks a plate,
 * a vehicle type, a plate country, a zone (by hand or by GPS detection) and a duration, then pays.
 * Choices live in fields and also in the label texts, and validation reads those labels, treating
 * any label that still contains the "select" string as unset. The city and its zones are reloaded
 * from the "current_city_location" argument on each start and resume. A valid pay tap saves the
 * choices, gets a push token if none is stored, and passes everything to TokenRequestsManager.
 */
package eu.selveza.elmerio.ro.ui.fragments.parking.hu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.DataSource;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.PushNotificationManager;
import eu.selveza.elmerio.ro.manager.TokenRequestsManager;
import eu.selveza.elmerio.ro.model.DurationItem;
import eu.selveza.elmerio.ro.rest.RestManager;
import eu.selveza.elmerio.ro.rest.parking.hu.HUParkingCity;
import eu.selveza.elmerio.ro.rest.parking.hu.HUParkingZone;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.dialog.ItemSelectionDialog;
import eu.selveza.elmerio.ro.ui.dialog.ZoneSelectionDialog;
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;
import eu.selveza.elmerio.ro.util.GPSTracker;
import eu.selveza.elmerio.ro.util.Util;

import io.elmerio.libs.validator.AutoValidator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HUParkingFragment extends Fragment {
    public static final String TAG = "HUParkingFragment";

    private ConstraintLayout vehicleTypeLayout, vehicleCountryLayout, zoneLayout, durationLayout, payLayout;
    private ImageView detectZone;
    private TextView vehicleTypeTextView;
    private TextView vehicleCountryTextView;
    private TextView zoneTextView;
    private TextView durationTextView;

    private ScrollView scrollView;
    private PlateNumberView plateNumberView;

    private ItemSelectionDialog itemSelectionDialog;
    private AlertDialog.Builder selectionDialog;
    private AlertDialog dialogItem, dialog;
    private ZoneSelectionDialog zoneSelectionDialog;
    private ProgressDialog pDialog;

    private SharedPreferences prefs;

    private String selectedVehicleType;
    private String selectedVehicleCountry;
    /**
     * -1 means no vehicle type is chosen. Any other value indexes both the UI and the backend
     * vehicle-type string arrays, so those arrays must list types in the same order.
     */
    private int selectedVehicleTypeIndex = -1;
    private HUParkingCity selectedCity;
    private HUParkingZone selectedZone;
    /**
     * Holds a copy of the selected city's zones, refilled by loadZoneList. Indexes returned by the
     * zone dialog and by onActivityResult are looked up here.
     */
    private List<HUParkingZone> currentZoneList = new ArrayList<>();
    private DurationItem selectedDuration;

    private Context mContext;
    /**
     * Holds the full duration ladder built once by generateZoneDurationTypes. The list below it is
     * the per-zone subset that backs the duration picker's adapter, so it is cleared and refilled
     * on each opening.
     */
    private List<DurationItem> listaDurate = new ArrayList<>();
    private List<DurationItem> listaDurateZonaCurenta = new ArrayList<>();

    private Location gpsLocation;

    /**
     * Set when the user picks a zone, by dialog or by activity result, and cleared in onPause.
     * onStart and onResume only reset the zone while it is false. onResume also sets it true
     * itself, so restoreLastUsedInfo runs at most once between two pauses.
     */
    private boolean isCurrentZoneManuallySelected;
    /**
     * The pay button stays disabled for this long after a tap, so that quick repeat taps do not
     * start a second payment request.
     */
    private static final long FREEZING_DELAY_MILLIS = 1000;

    public static HUParkingFragment newInstance() {
        return new HUParkingFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parking_hu, container, false);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes the next onStart or onResume reset the zone label and selection.
        isCurrentZoneManuallySelected = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        MainActivity.faqProduct = 4;

        // Reloads the city on every start so that currentZoneList matches the argument. Without a
        // manual pick, the zone label goes back to "select" and the zone is cleared; onResume may
        // then restore it from preferences.
        if (getArguments() != null) {
            ELMERIOLocation currentLocation = getArguments().getParcelable("current_city_location");
            if (currentLocation instanceof HUParkingCity) {
                this.selectedCity = (HUParkingCity) currentLocation;
                loadZoneList();
            }

            if (!isCurrentZoneManuallySelected) {
                updateZoneText(getString(R.string.label_select));
                selectedZone = null;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The resource language must be set before initLayout and generateZoneDurationTypes,
        // because the duration labels are built from localized strings.
        ELMERIOApp.updateResourcesLanguage(getActivity());
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        initLayout();
        // The full duration list is built here once. The duration picker later filters it by zone
        // limits.
        generateZoneDurationTypes(listaDurate);
        plateNumberView.setParentFragment(this);
        currentZoneList = new ArrayList<>();
        selectionDialog = new AlertDialog.Builder(getActivity());
        // The cancel button only closes the dialog and leaves the current selection unchanged.
        selectionDialog.setNegativeButton(R.string.label_cancel, (dialog, which) -> dialog.dismiss());
        itemSelectionDialog = new ItemSelectionDialog(getActivity(), getContext());

        vehicleTypeLayout.setOnClickListener(v -> {
            dialogItem = itemSelectionDialog.createDialog(selectedVehicleType, DataSource.HU_PARKING_VEHICLE_TYPE);
            dialogItem.setOnDismissListener(dialogInterface -> {
                // When checkSelectedItem("") returns false, the dialog's chosen text and index are
                // copied into the fragment. resetToDefault is then called so the shared
                // itemSelectionDialog can be reused for the country picker.
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    updateVehicleTypeText(itemSelectionDialog.getSelectedItem());
                    selectedVehicleTypeIndex = itemSelectionDialog.getSelectedItemIndex();
                    itemSelectionDialog.resetToDefault();
                }
            });
        });

        vehicleCountryLayout.setOnClickListener(v -> {
            dialogItem = itemSelectionDialog.createDialog(selectedVehicleCountry, DataSource.HU_PARKING_VEHICLE_COUNTRY);
            dialogItem.setOnDismissListener(dialogInterface -> {
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    updateVehicleCountryText(itemSelectionDialog.getSelectedItem());
                    itemSelectionDialog.resetToDefault();
                }
            });
        });

        zoneSelectionDialog = new ZoneSelectionDialog(getActivity(), getContext());
        zoneLayout.setOnClickListener(v -> {
            // The current zone's text is passed so the dialog can show it as the current choice.
            // An empty string is used when no zone is set.
            if (selectedZone != null) {
                dialog = zoneSelectionDialog.createDialog(PaymentMethod.CARD, selectedCity, selectedZone.toString());
            } else {
                dialog = zoneSelectionDialog.createDialog(PaymentMethod.CARD, selectedCity, "");
            }
            dialog.setOnDismissListener(dialogInterface -> {
                if (!zoneSelectionDialog.checkSelectedItem("")) {
                    isCurrentZoneManuallySelected = true;
                    // The dialog's index is read straight into currentZoneList, so the dialog and
                    // this list must list zones in the same order.
                    selectedZone = currentZoneList.get(zoneSelectionDialog.getSelectedItemIndex());
                    updateZoneText(selectedZone.toString());
                }
                zoneSelectionDialog.resetToDefault();
            });
        });

        detectZone.setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            // The progress dialog closes itself after 60,000 ms. If location is disabled, or the
            // callback gives a null location, that timeout is the only thing that closes it.
            showProgress(activity, getString(R.string.zone_search_progress), 60_000);
            if (activity != null && GPSLocationManager.isLocationEnabled(activity)) {
                GPSLocationManager.getInstance().requestLocation(location -> {
                    Log.d(TAG, "on requested gps location changed: " + location);
                    gpsLocation = location;
                    FragmentActivity activity1 = getActivity();
                    if(activity1 != null) {
                        // Location updates are stopped after the first callback, so one fix drives
                        // one detection request.
                        GPSLocationManager.getInstance().stopLocationUpdates(activity1);
                    }
                    if (gpsLocation != null) {
                        autoSelectZone(gpsLocation);
                    }
                }, activity);
            }
        });

        durationLayout.setOnClickListener(v -> {
            // A zone is needed first because its minimum and maximum durations decide which
            // durations are offered.
            if (selectedZone == null) {
                Toast.makeText(getActivity(), R.string.sel_zona_prima, Toast.LENGTH_LONG).show();
                return;
            } else {
                listaDurateZonaCurenta.clear();
                // Example: a zone with minimum 30 and maximum 120 offers 30, 45, 60, 75, 90 and
                // 120 minutes from the full ladder.
                listaDurateZonaCurenta.addAll(getListWithTimeInterval(listaDurate, selectedZone.getMinDuration(), selectedZone.getMaxDuration()));
                ArrayAdapter<DurationItem> adapterDate = new ArrayAdapter<>(getActivity(), android.R.layout.simple_dropdown_item_1line, listaDurateZonaCurenta);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle(ELMERIOApp.getAppContext().getResources().getString(R.string.label_select_duration));
                builder1.setNegativeButton(R.string.label_cancel, (dialog, which) -> dialog.dismiss());
                builder1.setAdapter(adapterDate, (dialog, which) -> {
                    // The tapped position indexes listaDurateZonaCurenta, which is the list
                    // backing the adapter, so positions line up.
                    selectedDuration = listaDurateZonaCurenta.get(which);
                    updateDurationText(selectedDuration);
                });
                builder1.show();
            }

        });

        payLayout.setOnClickListener(v -> {
            // The network check runs before validation, so an offline user never sees validation
            // messages.
            if (!ELMERIOApp.isNetworkAvailable()) {
                Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_LONG).show();
                return;
            }
            final String selectedPlateNumber = plateNumberView.getSelectedPlateNumber();
            if (areFieldsValid(selectedPlateNumber))
                makePaymentRequest(selectedPlateNumber);
        });
    }

    private void makePaymentRequest(final String selectedPlateNumber) {
        // Runs before any other step so the button is disabled even if later steps take time.
        freezePayButton();
        // The country code is the text after the last space in the country label, e.g. a label
        // ending in " RO" gives "RO". If the label has no space, lastIndexOf returns -1 and the
        // whole label is used.
        final int dotIndex = selectedVehicleCountry.lastIndexOf(" ");
        final String countryCode = selectedVehicleCountry.substring(dotIndex + 1);

        GPSTracker tracker = new GPSTracker(getContext());
        // Stays 0,0 when GPSTracker has no location, and those zeros are sent with the request.
        double latitude = 0, longitude = 0;
        if (tracker.getLocation() != null) {
            latitude = tracker.getLatitude();
            longitude = tracker.getLongitude();
        }
        tracker.stopUsingGPS();

        saveDataToPrefs(countryCode, selectedVehicleTypeIndex);
        PrefsManager prefsManager = new PrefsManager();
        prefsManager.saveLastUsedValuesForHUParking(getContext(), selectedVehicleCountry, selectedVehicleTypeIndex, selectedVehicleType);
        prefsManager.saveOptionsForHuParkingPaymentNotification(getContext(), selectedDuration.getText(), selectedCity.getName());
        prefsManager.saveLastUsedCity(getContext(), Product.PARKING, selectedCity);
        prefsManager.saveLastUsedProduct(getContext(), Product.PARKING);
        prefsManager.saveLastUsedPaymentMethod(getContext(), Product.PARKING, PaymentMethod.CARD);

        final double finalLatitude = latitude;
        final double finalLongitude = longitude;
        final PrefsManager finalPrefsManager = prefsManager;
        String fcmToken = prefsManager.getStringValue(mContext, "fcm_token", "");

        final String[] vehicleTypesArray = getResources().getStringArray(R.array.vehicle_type_hungary_payment_backend_array);
        // The index chosen from the UI array picks the backend name of the vehicle category, which
        // selects the zone's rate unit for that category.
        String fSUnit = selectedZone.getHUFsRateForCategory(vehicleTypesArray[selectedVehicleTypeIndex]);

        // If no token is stored, one is fetched first. A non-empty token is saved for later
        // payments, but the request is sent even with an empty token. The request is built inside
        // the callback, so it uses the fields as they are when the token arrives.
        if (fcmToken.isEmpty()) {
            PushNotificationManager.getInstance().getToken(token -> {
                if (!token.isEmpty()) {
                    finalPrefsManager.saveStringValue(mContext, "fcm_token", token);
                }
                TokenRequestsManager requestsManager = new TokenRequestsManager(getActivity(),
                        selectedPlateNumber, countryCode, selectedVehicleTypeIndex, selectedDuration.getDuration(),
                        selectedZone.getId(), finalPrefsManager.getOfflineGUID(getContext()),
                        token, finalLatitude, finalLongitude, selectedCity.getName(), selectedZone.getName(), fSUnit);
                requestsManager.execute();
            });
        } else {
            TokenRequestsManager requestsManager = new TokenRequestsManager(getActivity(),
                    selectedPlateNumber, countryCode, selectedVehicleTypeIndex, selectedDuration.getDuration(),
                    selectedZone.getId(), finalPrefsManager.getOfflineGUID(getContext()),
                    fcmToken, finalLatitude, finalLongitude, selectedCity.getName(), selectedZone.getName(), fSUnit);
            requestsManager.execute();
        }
    }

    private void freezePayButton() {
        saveOnGPSUpdate();
        payLayout.setEnabled(false);
        try {
            (new Timer()).schedule(new TimerTask() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity != null)
                        activity.runOnUiThread(() -> payLayout.setEnabled(true));
                }
            }, FREEZING_DELAY_MILLIS);
        } catch (NullPointerException e) {
            // Re-enables the button at once if scheduling throws, so the screen is not left
            // locked.
            payLayout.setEnabled(true);
        }
    }

    /**
     * Requests one current location and stores it through PrefsManager. If reading the location
     * throws, for instance because the location is null, 0,0 is stored instead.
     */
    protected void saveOnGPSUpdate() {
        final Activity activity = getActivity();
        final PrefsManager prefsManager = new PrefsManager();
        if (activity != null) {
            GPSLocationManager.getInstance().getCurrentLocation(activity, location -> {
                try {
                    prefsManager.saveLatAndLong(activity, location.getLatitude(), location.getLongitude());
                } catch (Exception e) {
                    prefsManager.saveLatAndLong(activity, 0, 0);
                }
            });
        }
    }

    private void initLayout() {
        // getView() is only non-null after onCreateView, which is why this runs from
        // onActivityCreated.
        scrollView = getView().findViewById(R.id.scroll_view_hu_parking);
        plateNumberView = getView().findViewById(R.id.plate_number_view);
        vehicleTypeLayout = getView().findViewById(R.id.vehicle_type_layout);
        vehicleTypeTextView = getView().findViewById(R.id.select_vehicle_type_text_view);
        vehicleCountryLayout = getView().findViewById(R.id.vehicle_country_layout);
        vehicleCountryTextView = getView().findViewById(R.id.select_vehicle_country_text_view);
        zoneLayout = getView().findViewById(R.id.zone_layout);
        zoneTextView = getView().findViewById(R.id.select_zone_text_view);
        detectZone = getView().findViewById(R.id.detect_zone);
        durationLayout = getView().findViewById(R.id.duration_layout);
        durationTextView = getView().findViewById(R.id.select_duration_text_view);
        payLayout = getView().findViewById(R.id.pay_layout);
    }

    private void autoSelectZone(Location location) {
        Log.d(TAG, "Latitude: " + location.getLatitude() + ", Longitude: " + location.getLongitude());
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            RestManager.autoDetectCityZone(activity, location.getLatitude(), location.getLongitude(), hUParkingZone -> {
                boolean zoneFound = false;
                if (hUParkingZone != null) {
                    Log.d(TAG, "Zone received: " + hUParkingZone.getName());
                    // The detected zone is matched by zone code, ignoring case, against the city's
                    // own zone objects. The stored selection is therefore always one of the city's
                    // zones and never the object from the REST reply.
                    for (HUParkingZone zone : selectedCity.getHuZoneList()) {
                        if (zone.getZoneCode().equalsIgnoreCase(hUParkingZone.getZoneCode())) {
                            selectedZone = zone;
                            updateZoneText(selectedZone.toString());
                            zoneFound = true;
                            break;
                        }
                    }
                }

                // The progress dialog is closed whether a zone was found or not; the toast covers
                // a null reply and a code missing from the city.
                dismissProgress();
                if(!zoneFound) {
                    Toast.makeText(activity, activity.getString(R.string.message_zone_not_detected), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private void updateVehicleTypeText(String vehicleType) {
        this.selectedVehicleType = vehicleType;
        vehicleTypeTextView.setText(vehicleType);
        // Indigo marks a chosen value; the grey colour is only set for the "select" placeholder.
        vehicleTypeTextView.setTextColor(getResources().getColor(R.color.label_text_indigo));
    }

    private void updateVehicleCountryText(String vehicleCountry) {
        selectedVehicleCountry = vehicleCountry;
        vehicleCountryTextView.setText(vehicleCountry);
        vehicleCountryTextView.setTextColor(getResources().getColor(R.color.label_text_indigo));
    }

    private void updateZoneText(String zoneName) {
        zoneTextView.setText(zoneName);
        // Colour follows the text: an exact match with the "select" string turns grey, and
        // anything else turns indigo.
        zoneTextView.setTextColor(zoneName.equals(mContext.getString(R.string.label_select))
                ? ContextCompat.getColor(mContext, R.color.label_text_grey)
                : ContextCompat.getColor(mContext, R.color.label_text_indigo));
    }

    private void updateDurationText(DurationItem duration) {
        durationTextView.setText(duration.getText());
        durationTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
    }

    private void loadZoneList() {
        // Clears and refills instead of replacing the list, so any reference to the list object
        // still sees the current city's zones.
        this.currentZoneList.clear();
        this.currentZoneList.addAll(selectedCity.getHuZoneList());
    }

    private boolean areFieldsValid(String plateNr) {
        // Plates shorter than 3 characters, or still showing the "select" placeholder, are
        // rejected before any other check.
        if (plateNr.length() < 3 || plateNr.contains(getString(R.string.label_select))) {
            Toast.makeText(getActivity(), getString(R.string.label_select_license_plate), Toast.LENGTH_LONG).show();
            return false;
        }

        String selectedVehicleTypeText = vehicleTypeTextView.getText().toString();
        // The label and the index are checked separately, since the label text can be set without
        // a matching index.
        if (selectedVehicleTypeText.contains(getString(R.string.label_select))) {
            Toast.makeText(getActivity(), R.string.label_select_vehicle_type, Toast.LENGTH_LONG).show();
            return false;
        }

        if (selectedVehicleTypeIndex == -1) {
            Toast.makeText(getActivity(), R.string.label_select_vehicle_type, Toast.LENGTH_LONG).show();
            return false;
        }

        String countryLabelText = vehicleCountryTextView.getText().toString();
        if (countryLabelText.contains(getString(R.string.label_select))) {
            // Scrolling is posted so it runs after any pending layout, bringing the missing field
            // into view.
            scrollView.post(() -> scrollView.scrollTo(0, vehicleCountryLayout.getBottom()));
            Toast.makeText(getActivity(), R.string.label_select_license_plate_country, Toast.LENGTH_LONG).show();
            return false;
        }

        String zoneLabelText = zoneTextView.getText().toString();
        if (zoneLabelText.contains(getString(R.string.label_select))) {
            scrollView.post(() -> scrollView.scrollTo(0, zoneLayout.getBottom()));
            Toast.makeText(getActivity(), getResources().getString(R.string.label_select_zone), Toast.LENGTH_SHORT).show();
            return false;
        }

        String durationText = durationTextView.getText().toString();
        if (durationText.contains(getString(R.string.label_select))) {
            scrollView.post(() -> scrollView.scrollTo(0, durationLayout.getBottom()));
            Toast.makeText(getActivity(), getResources().getString(R.string.label_select_duration), Toast.LENGTH_SHORT).show();
            return false;
        }

        // The same last-space rule as in makePaymentRequest gives the country code.
        final int dotIndex = selectedVehicleCountry.lastIndexOf(" ");
        final String countryCode = selectedVehicleCountry.substring(dotIndex + 1);
        final boolean isRoPlateNumber = AutoValidator.Companion.isRoPlateNumber(plateNr, false);
        // The country check works as follows: "RO" requires a Romanian-format plate. For other
        // countries, a Romanian-format plate is blocked outright for "H". For any other code, a
        // confirmation is shown whose positive action calls makePaymentRequest directly, skipping
        // this method's result. A non-Romanian plate with a non-RO code passes.
        if (countryCode.equals("RO")) {
            if (!isRoPlateNumber) {
                showAlertDialog(getString(R.string.number_validator_license_plate));
                return false;
            }
        } else if (isRoPlateNumber) {
            if (countryCode.equals("H")) {
                showAlertDialog(getString(R.string.number_validator_country_H_error));
            } else {
                Util.showSimpleAlertDialog(mContext,
                        getString(R.string.attention_dialog_title),
                        getString(R.string.number_validator_country_error), true, true, false, false,
                        getString(R.string.label_ok), getString(R.string.label_cancel),
                        "",
                        (dialog, which) -> makePaymentRequest(plateNr),
                        null, null);
            }
            return false;
        }
        return true;
    }

    private void showAlertDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
        builder.setTitle(R.string.attention_dialog_title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.label_ok, null);
        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // On a resume after a pause, and on the first resume, the flag is false, so the zone is
        // cleared and the last used vehicle and zone are restored. When the flag is already true
        // but no zone is set, only the placeholder label is shown again.
        if (getActivity() != null) {
            ELMERIOApp.updateResourcesLanguage(getActivity());
            plateNumberView.onResume();
            if (getArguments() != null) {
                ELMERIOLocation currentLocation = getArguments().getParcelable("current_city_location");
                if (currentLocation instanceof HUParkingCity) {
                    this.selectedCity = (HUParkingCity) currentLocation;
                    loadZoneList();
                }

                if (!isCurrentZoneManuallySelected) {
                    isCurrentZoneManuallySelected = true;
                    updateZoneText(getString(R.string.label_select));
                    selectedZone = null;
                    restoreLastUsedInfo();
                } else if (selectedZone == null) {
                    zoneTextView.setText(R.string.label_select);
                    zoneTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_grey));
                }
            }
        }
    }

    private void restoreLastUsedInfo() {
        PrefsManager prefsManager = new PrefsManager();

        // The stored label is looked up in the UI vehicle-type array to recover its index. If it
        // is not found the index stays at its current value, which is -1 on first use.
        String lastVehicleTypeForHUVignette = prefsManager.getLastUsedVehicleTypeForHUVignette(getContext());
        final String[] vehicleTypeArray = getResources().getStringArray(R.array.vehicle_type_hungary_payment_ui_array);
        for (int i = 0; i < vehicleTypeArray.length; i++) {
            if (lastVehicleTypeForHUVignette.equals(vehicleTypeArray[i])) {
                this.selectedVehicleTypeIndex = i;
                break;
            }
        }
        // Type and country are restored only together, and only when a non-empty stored type
        // matched an array entry.
        if (!prefsManager.getLastUsedVehicleTypeForHUVignette(getContext()).equals("") && this.selectedVehicleTypeIndex != -1) {
            updateVehicleTypeText(prefsManager.getLastUsedVehicleTypeForHUVignette(getContext()));
            updateVehicleCountryText(prefsManager.getLastUsedCountryCodeForHUVignette(getContext()));
        }

        String zoneCode = prefsManager.getStringValue(mContext, "hu_parking_zone_code", "");
        // The zone is restored only if its stored code matches a zone in the current city's list.
        // Otherwise selectedZone stays null.
        if (!zoneCode.isEmpty()) {
            for (HUParkingZone zone : currentZoneList) {
                if (zone.getZoneCode().equals(zoneCode)) {
                    selectedZone = zone;
                    updateZoneText(selectedZone.toString());
                    break;
                }
            }
        }
    }

    private void saveDataToPrefs(String countryCode, int vehicleCategoryIndex) {
        final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        editor.putString("hu_vehicle_country_code", countryCode);
        editor.putInt("hu_vehicle_type_index", vehicleCategoryIndex);
        // commit writes synchronously, so the values are stored before the payment request starts.
        editor.commit();
    }

    /**
     * Fills the list with increasing minute values. The step is 15 up to 90, then larger steps
     * further out, because an extra jump is added before each item once the value passes 90.
     * Traced, it gives 15, 30, 45, 60, 75, 90, 120, 150, 180, 210, 240, 300, 360, 420, 480, 600,
     * 720, 960, 1200 and 1440. The value 1440 is included because the loop test runs before the
     * jump.
     */
    private void generateZoneDurationTypes(List<DurationItem> listaDurate) {
        DurationItem durationItem;
        int durata = 15;
        listaDurate.clear();
        while (durata < 1440) {
            if (durata > 90) {
                if (durata <= 240) {
                    durata += 15;
                } else if (durata <= 480) {
                    durata += 45;
                } else if (durata <= 720) {
                    durata += 105;
                } else {
                    durata += 225;
                }
            }
            durationItem = new DurationItem();
            durationItem.setText(setListaDurateItem(durata));
            durationItem.setDuration(durata);
            listaDurate.add(durationItem);
            durata += 15;
        }
    }

    /**
     * Turns minutes into a localized label by filling "%durata", "%minute" and "%timp"
     * placeholders. Below 60 it uses the minutes template. At 60 it uses the one-hour template
     * with no minutes. From 61 to 119 it uses one hour plus the remainder, e.g. 75 gives 1 hour
     * and 15 minutes. Otherwise it uses the hours template with whole hours and any remainder,
     * e.g. 150 gives 2 hours and 30 minutes, and 240 gives 4 hours with no minutes.
     */
    private String setListaDurateItem(int durationInMinutes) {
        if (durationInMinutes < 60) {
            return ELMERIOApp.getAppContext().getResources().getString(R.string.durata_pret_parcare_ungaria_minute).replace("%durata", durationInMinutes + "");
        } else if (durationInMinutes == 60) {
            return ELMERIOApp.getAppContext().getResources().getString(R.string.durata_pret_parcare_ungaria_ora).replace("%durata", 1 + "").replace("%minute", "");
        } else if (durationInMinutes >= 60 && durationInMinutes < 120) {
            String stringFinal = ELMERIOApp.getAppContext().getResources().getString(R.string.durata_pret_parcare_ungaria_ora).replace("%durata", 1 + "");
            if (durationInMinutes != 60)
                return stringFinal.replace("%minute", " " + ELMERIOApp.getAppContext().getResources().getString(R.string.zona_minute).replace("%timp", (durationInMinutes - 60) + ""));
            else
                return stringFinal.replace("%minute", "");
        } else {
            int oreParcare = durationInMinutes / 60;
            final String stOre = ELMERIOApp.getAppContext().getResources().getString(R.string.durata_pret_parcare_ungaria_ore).replace("%durata", oreParcare + "");
            int minute = durationInMinutes - (oreParcare * 60);
            if (minute != 0)
                return stOre.replace("%minute", " " + ELMERIOApp.getAppContext().getResources().getString(R.string.zona_minute).replace("%timp", minute + ""));
            else
                return stOre.replace("%minute", "");
        }
    }

    private List<DurationItem> getListWithTimeInterval(List<DurationItem> generalLists, int durataMin, int durataMax) {
        List<DurationItem> app = new ArrayList<>();
        // A maximum of 0 means no upper limit, so every item at or above the minimum is kept. The
        // minimum is inclusive, and so is the maximum when set.
        boolean isMaxTimeNotLimited = durataMax == 0;
        for (int i = 0; i < generalLists.size(); i++) {
            if (durataMin <= generalLists.get(i).getDuration() && (isMaxTimeNotLimited || durataMax >= generalLists.get(i).getDuration())) {
                // Each kept item is a new DurationItem, so the filtered list does not share
                // objects with the full list.
                DurationItem durationItem = new DurationItem();
                durationItem.setText(generalLists.get(i).getText());
                durationItem.setDuration(generalLists.get(i).getDuration());
                app.add(durationItem);
            }
        }
        return app;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 137 brings a zone index in the "selected_item_index_result" extra. Like the
        // dialog path, the index is read into currentZoneList and counts as a manual pick.
        if (requestCode == 137 && resultCode == Activity.RESULT_OK) {
            isCurrentZoneManuallySelected = true;
            selectedZone = currentZoneList.get(data.getIntExtra("selected_item_index_result", -1));
            updateZoneText(selectedZone.toString());
        }
    }

    private void showProgress(Activity activity, String message, int timeMillis) {
        // Any earlier progress dialog is closed first, so only one is shown at a time.
        dismissProgress();
        pDialog = new ProgressDialog(activity, R.style.ProgressAndAlertDialog);
        pDialog.setMessage(message);
        pDialog.setCancelable(false);
        pDialog.show();
        // The handler is created on the calling thread, which is the main thread for the
        // detect-zone click. After timeMillis it closes the dialog if it is still open.
        @SuppressLint("HandlerLeak") Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissProgress();
            }
        };
        handler.sendMessageDelayed(new Message(), timeMillis);
    }

    private void dismissProgress() {
        Activity activity = getActivity();
        // The dialog is only closed while it is showing and the activity is attached and not
        // finishing. Otherwise the call does nothing.
        if (pDialog != null && pDialog.isShowing()) {
            if (activity != null && !activity.isFinishing()) {
                pDialog.dismiss();
            }
        }
    }
}
