/*
 * Shows a city's parking zones for the BEEP payment method and lets the user start or stop parking
 * by phone call, buy vouchers, open BEEP options or auto-detect a zone. onStart binds the views,
 * loads the city passed in the arguments and its BEEP zone list, and wires the click listeners;
 * onResume reloads the city and, unless a zone was just picked by hand, restores the last used
 * zone from preferences. The inherited indexSelectedZone is the shared state: -1 means no zone,
 * any other value indexes currentZoneList. The zone dialog, the zone search result and
 * restoreLastUsedZone set that index, and onZoneUpdate refreshes the labels from it.
 * Phone-permission results with codes 2 and 3 place the start or stop call and record history,
 * while onPause saves the city name and zone index.
 */
package eu.selveza.elmerio.ro.ui.fragments.parking.ro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.enums.UserPropertyKey;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.manager.AnalyticsManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.SMSManager;
import eu.selveza.elmerio.ro.model.City;
import eu.selveza.elmerio.ro.model.HistoryModel;
import eu.selveza.elmerio.ro.model.Zone;
import eu.selveza.elmerio.ro.repository.RoCityRepository;
import eu.selveza.elmerio.ro.rest.RestManager;
import eu.selveza.elmerio.ro.rest.parking.beep.BeepController;
import eu.selveza.elmerio.ro.rest.parking.beep.VoucherTypes;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.activity.VoucherActivity;
import eu.selveza.elmerio.ro.ui.dialog.ZoneSelectionDialog;
import eu.selveza.elmerio.ro.util.Util;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BeepFragment extends BaseParkingFragment {

    /**
     * Intent extra key under which the voucher list fetched from the backend is handed to
     * VoucherActivity.
     */
    public static String VOUCHER_TYPES_EXTRA = "voucher_types_extra";

    private static final long FREEZING_DELAY_MILLIS = 20 * 1000;

    /**
     * True once a zone was chosen in the dialog or the search screen, or restored in onResume, so
     * that onStart and onResume keep indexSelectedZone instead of resetting it; onPause clears it,
     * so the next start restores from preferences.
     */
    private boolean isCurrentZoneManuallySelected;
    /**
     * BEEP zones of selectedCity; every lookup by indexSelectedZone reads from this list, so the
     * index is only meaningful for the list it was chosen from.
     */
    private List<Zone> currentZoneList;
    /**
     * Cities offering BEEP, loaded in onStart and passed to the options dialog together with the
     * current city.
     */
    private List<City> beepCityList;
    private AlertDialog dialog;
    private AlertDialog dialogSelection;
    private ImageView autoDetectZoneButton;
    private ConstraintLayout zoneLayout;
    private TextView zoneTextView;
    private TextView timetableTextView;
    private Button buyVoucherButton;
    private Button beepOptionsButton;
    private Button startButton;
    private Button stopButton;
    private PrefsManager prefsManager;
    private Context mContext;

    /**
     * Number and text for the SMS that onSMSGroupPermissionGranted sends; an empty body makes it
     * show an error toast instead of sending.
     */
    private String nrToSendTo;
    private String smsBody = "";

    private ZoneSelectionDialog zoneSelectionDialog;

    public static BeepFragment newInstance() {
        BeepFragment fragment = new BeepFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parking_beep, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Persists city name and zone index (possibly -1) so restoreLastUsedZone can reselect the
        // same zone; clearing the flag afterwards makes the next onResume do that restore.
        prefsManager.saveLastUsedValuesForBeep(getContext(), selectedCity.getName(), indexSelectedZone);
        isCurrentZoneManuallySelected = false;
    }

    @Override
    public void onStart() {
        super.onStart();

        LoggingManager.getInstance().log("[Window] Beep parking fragment activity started");

        initLayout();

        MainActivity.faqProduct = 3;

        // The list is rebuilt on every start; without a city in the arguments it stays empty and
        // selectedCity keeps its inherited value, which must then already be non-null for the
        // visibility check below.
        currentZoneList = new ArrayList<>();
        if (getArguments() != null) {
            selectedCity = getArguments().getParcelable("current_city_location");
            currentZoneList = selectedCity.getZoneListFor(getActivity(), PaymentMethod.BEEP);
        }

        // Auto-detect is offered only for cities whose zones have geographic data; INVISIBLE keeps
        // the button's space in the layout.
        if (!selectedCity.getHasGeoZones()) {
            autoDetectZoneButton.setVisibility(View.INVISIBLE);
        } else {
            autoDetectZoneButton.setVisibility(View.VISIBLE);
        }

        // Created here because onResume and onPause, which use it, always follow onStart in the
        // lifecycle.
        prefsManager = new PrefsManager();
        // A zone picked by hand survives this start; otherwise the index is cleared and onResume
        // decides from the saved values.
        if (!isCurrentZoneManuallySelected) {
            indexSelectedZone = -1;
        }
        beepCityList = new RoCityRepository(getActivity()).getBeepCityList();

        zoneSelectionDialog = new ZoneSelectionDialog(getActivity(), getContext());

        zoneLayout.setOnClickListener(view -> {
            LoggingManager.getInstance().log("[BEEP] Select parking zone view clicked");

            // The dialog is given the current zone's label to preselect it, or an empty string
            // when no zone is chosen.
            if (indexSelectedZone != -1) {
                Zone zone = currentZoneList.get(indexSelectedZone);
                dialog = zoneSelectionDialog.createDialog(PaymentMethod.BEEP, selectedCity, zone.toString(getActivity(), PaymentMethod.BEEP));
            } else {
                dialog = zoneSelectionDialog.createDialog(PaymentMethod.BEEP, selectedCity, "");
            }

            dialog.setOnDismissListener((di) -> {
                // A non-empty selection means a zone was picked; the dialog's index is applied to
                // currentZoneList directly, so the dialog must list the zones in that same order.
                // resetToDefault clears the choice for the next opening.
                if (!zoneSelectionDialog.checkSelectedItem("")) {
                    isCurrentZoneManuallySelected = true;
                    MainActivity.isResumeFromZoneSelection = true;
                    indexSelectedZone = zoneSelectionDialog.getSelectedItemIndex();
                    onZoneUpdate(currentZoneList.get(indexSelectedZone));
                }
                zoneSelectionDialog.resetToDefault();
            });
        });

        startButton.setOnClickListener(view -> {
            // The zone label's current text is what goes to BeepController as the optional parking
            // spot number.
            String optionalParkingSpotNumber = zoneTextView.getText().toString();

            // A new non-cancelable progress dialog is built per click and passed to BeepController
            // without being shown here, along with the zone state and both buttons.
            pDialog = new ProgressDialog(mContext, R.style.ProgressAndAlertDialog);
            pDialog.setMessage(mContext.getResources().getString(R.string.message_please_wait));
            pDialog.setCancelable(false);

            AnalyticsManager.getInstance().logEvent("ro_beep_start_click", new Bundle());

            BeepController.startBeep(getActivity(), this, optionalParkingSpotNumber, selectedCity, pDialog, indexSelectedZone, currentZoneList, startButton, stopButton);
        });

        stopButton.setOnClickListener(view -> {
            String optionalParkingSpotNumber = zoneTextView.getText().toString();

            pDialog = new ProgressDialog(mContext, R.style.ProgressAndAlertDialog);
            pDialog.setMessage(mContext.getResources().getString(R.string.message_please_wait));
            pDialog.setCancelable(false);

            BeepController.stopBeep(getActivity(), this, optionalParkingSpotNumber, selectedCity, pDialog, indexSelectedZone, currentZoneList, startButton, stopButton);
        });

        buyVoucherButton.setOnClickListener(view -> {
            LoggingManager.getInstance().log("[BEEP] Buy parking voucher button clicked");
            prefsManager.saveLastUsedPaymentMethod(mContext, Product.PARKING, PaymentMethod.BEEP);

            pDialog = new ProgressDialog(mContext, R.style.ProgressAndAlertDialog);
            pDialog.setMessage(mContext.getResources().getString(R.string.message_please_wait));
            pDialog.setCancelable(false);
            // Shown at once; both onResponse and onFailure dismiss it, so the screen is never left
            // blocked after the request ends.
            pDialog.show();

            RestManager restManager = new RestManager(mContext);
            restManager.getVoucherTypes(new Callback<List<VoucherTypes>>() {
                @Override
                public void onResponse(Call<List<VoucherTypes>> call, Response<List<VoucherTypes>> response) {
                    if (response.isSuccessful()) {
                        List<VoucherTypes> voucherTypesList = response.body();

                        Intent voucherActivity = new Intent(getActivity(), VoucherActivity.class);
                        // The extra API takes an ArrayList of Parcelables, so the response list is
                        // cast to one before VoucherActivity is opened.
                        voucherActivity.putParcelableArrayListExtra(VOUCHER_TYPES_EXTRA, (ArrayList<? extends Parcelable>) voucherTypesList);
                        startActivity(voucherActivity);
                    } else {
                        // An unsuccessful response is only logged; no screen opens and the
                        // progress dialog is still dismissed below.
                        Log.e(TAG, "Could not get the getVoucherTypes from the backend. Response unsuccessful");
                    }

                    pDialog.dismiss();
                }

                @Override
                public void onFailure(Call<List<VoucherTypes>> call, Throwable t) {
                    Log.e(TAG, "Could not get the getVoucherTypes from the backend: " + t.getMessage());
                    pDialog.dismiss();
                }
            });
        });

        beepOptionsButton.setOnClickListener(view -> {
            LoggingManager.getInstance().log("[BEEP] Options beep parking button clicked");
            showBeepOptions();
        });

        autoDetectZoneButton.setOnClickListener(v -> {
            LoggingManager.getInstance().log("[BEEP] Auto detect parking zone button clicked");
            autoDetectZoneFor(PaymentMethod.BEEP);
        });
    }

    /**
     * Looks views up through getView(), so it can only run after onCreateView has returned the
     * inflated layout, which holds when called from onStart.
     */
    private void initLayout() {
        zoneLayout = getView().findViewById(R.id.zone_and_duration_layout);
        zoneTextView = getView().findViewById(R.id.select_zone_and_duration_text_view);
        autoDetectZoneButton = getView().findViewById(R.id.detect_zone);
        timetableTextView = getView().findViewById(R.id.timetable_text_view);
        buyVoucherButton = getView().findViewById(R.id.voucher_buying_button);
        beepOptionsButton = getView().findViewById(R.id.beep_options_button);
        startButton = getView().findViewById(R.id.start_button);
        stopButton = getView().findViewById(R.id.stop_button);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            ELMERIOApp.updateResourcesLanguage(getActivity());

            // The flag is set before restoring so the zone counts as settled until the next
            // onPause; the restore uses the city and zone list loaded in onStart, since they are
            // reloaded only after this block.
            if (!isCurrentZoneManuallySelected) {
                indexSelectedZone = -1;
                isCurrentZoneManuallySelected = true;
                restoreLastUsedZone();
            }

            if (getArguments() != null) {
                selectedCity = getArguments().getParcelable("current_city_location");
                currentZoneList = selectedCity.getZoneListFor(getActivity(), PaymentMethod.BEEP);
            }

            if (!selectedCity.getHasGeoZones()) {
                autoDetectZoneButton.setVisibility(View.INVISIBLE);
            } else {
                autoDetectZoneButton.setVisibility(View.VISIBLE);
            }

            // With no zone, the label shows the grey "select" prompt instead of stale text.
            if (indexSelectedZone == -1) {
                zoneTextView.setText(R.string.label_select);
                zoneTextView.setTextColor(getResources().getColor(R.color.label_text_grey));
            }
            onSelectedCity(selectedCity);
        }
    }

    /**
     * Reselects the saved zone only for the same city, compared case-insensitively: saved "Cluj"
     * with index 2 and a current city "cluj" with four zones gives index 2 and that zone. If the
     * list has only two zones, the zone stays null and onZoneUpdate resets the index to -1;
     * another city or a saved -1 also ends in no zone.
     */
    private void restoreLastUsedZone() {
        String lastUsedCityNameForBeep = prefsManager.getLastUsedCityNameForBeep(getContext());
        int lastUsedZoneIndexForBeep = prefsManager.getLastUsedZoneIndexForBeep(getContext());
        Zone zone = null;
        if (!lastUsedCityNameForBeep.equalsIgnoreCase(selectedCity.getName()) || lastUsedZoneIndexForBeep == -1) {
            indexSelectedZone = -1;
        } else {
            indexSelectedZone = lastUsedZoneIndexForBeep;
            if(currentZoneList.size() > indexSelectedZone)
                zone = currentZoneList.get(indexSelectedZone);
        }
        onZoneUpdate(zone);
    }

    @Override
    protected void onZoneUpdate(Zone zone) {
        // A null zone forces the index back to -1 so no stale index outlives its zone; a zone with
        // a non-empty UI message shows it as an info alert each time it is applied, restores
        // included.
        if (zone == null) {
            indexSelectedZone = -1;
        } else if (!zone.getUiMessage().equals("")) {
            Util.showOkAlertDialog(mContext, getString(R.string.title_info), zone.getUiMessage());
        }

        updateZoneText(zone);
        updateTimetableText(zone);
    }

    @Override
    protected void onSelectedCity(City selectedCity) {
        super.onSelectedCity(selectedCity);
    }

    /**
     * Does nothing while detached, since colors and strings come from the activity's resources.
     */
    private void updateZoneText(Zone zone) {
        if (getActivity() != null) {
            if (zone != null) {
                String zoneText = zone.toString(getActivity(), PaymentMethod.BEEP);
                zoneTextView.setText(zoneText);
                zoneTextView.setTextColor(getResources().getColor(R.color.label_text_indigo));
            } else {
                zoneTextView.setText(getString(R.string.label_select));
                zoneTextView.setTextColor(getResources().getColor(R.color.label_text_grey));
            }
        }
    }

    private void updateTimetableText(Zone zone) {
        if (zone != null) {
            timetableTextView.setVisibility(View.VISIBLE);
            timetableTextView.setText(zone.getTimetableText(getResources(), currentZoneList));
            // Red only when the zone checks its schedule and the current time lies outside it;
            // zones that don't check a schedule always show green.
            timetableTextView.setTextColor(zone.getShouldCheckSchedule() && !zone.isCurrentTimeInSchedule() ? getResources().getColor(R.color.red) : getResources().getColor(R.color.green));
        } else {
            timetableTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Records the product item before handing number and body to SMSManager.
     */
    private void onSMSGroupPermissionGranted() {
        if (!smsBody.equals("")) {
            PrefsManager prefsManager = new PrefsManager();
            prefsManager.saveLastUsedProductItem(mContext, ProductItem.PARKING_RO_BEEP);
            SMSManager.initializeSMSSending(getActivity(), nrToSendTo, smsBody);
        } else {
            Toast.makeText(getActivity(), R.string.error_something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs only with an attached activity and a valid index: dials the zone's BEEP number, saves
     * the last used city, product and payment method, increments the bought count, saves the city
     * and zone index, and adds a start history item. The analytics property is updated even when
     * no call was placed.
     */
    private void onPhoneGroupPermissionGrantedForBipSTART() {
        FragmentActivity activity = getActivity();
        if (activity != null && indexSelectedZone != -1) {
            if (indexSelectedZone < currentZoneList.size()) {
                Zone zone = currentZoneList.get(indexSelectedZone);
                String phone = "tel:" + zone.getBeepNumber();
                String zoneName = "";

                // A zone named "A1" gives ", A1" for the history text; an empty name leaves it
                // empty.
                if (zone.getName().length() >= 1)
                    zoneName = ", " + zone.getName();

                callTo(phone);
                prefsManager.saveLastUsedCity(activity, Product.PARKING, selectedCity);
                prefsManager.saveLastUsedProduct(activity, Product.PARKING);
                prefsManager.saveLastUsedPaymentMethod(activity, Product.PARKING, PaymentMethod.BEEP);

                prefsManager.incrementBoughtRoBeepParkingCount(activity);

                prefsManager.saveLastUsedValuesForBeep(getContext(), selectedCity.getName(), indexSelectedZone);

                HistoryModel model = new HistoryModel(new DatabaseHelper(activity), PreferenceManager.getDefaultSharedPreferences(activity));
                model.addBeepStartHistoryItem(activity, selectedCity.getName(), zone.getBeepPrice(), zoneName);
            }
        }

        AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.ro_prk_beep_bought_cnt.name(), String.valueOf(prefsManager.getBoughtRoBeepParkingCount(getContext())));
    }

    /**
     * Mirrors the start handler but dials the zone's stop number, doesn't touch the bought count
     * or the saved city and zone, and records a stop history item.
     */
    private void onPhoneGroupPermissionGrantedForBipSTOP() {
        FragmentActivity activity = getActivity();
        if (activity != null && indexSelectedZone != -1) {
            if (indexSelectedZone < currentZoneList.size()) {
                Zone zone = currentZoneList.get(indexSelectedZone);
                String phone = "tel:" + zone.getStopNumber();
                String zoneName = "";
                if (zone.getName().length() >= 1) {
                    zoneName = ", " + zone.getName();
                }

                callTo(phone);
                prefsManager.saveLastUsedCity(activity, Product.PARKING, selectedCity);
                prefsManager.saveLastUsedProduct(activity, Product.PARKING);
                prefsManager.saveLastUsedPaymentMethod(activity, Product.PARKING, PaymentMethod.BEEP);

                HistoryModel model = new HistoryModel(new DatabaseHelper(activity), PreferenceManager.getDefaultSharedPreferences(activity));
                model.addBeepStopHistoryItem(activity, selectedCity.getName(), zone.getBeepPrice(), zoneName);
            }
        }
    }


    /**
     * ACTION_CALL dials directly without the dialer, which needs the phone call permission; it is
     * reached only from the permission-granted handlers.
     */
    private void callTo(String phone) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse(phone));
        startActivity(callIntent);
    }

    private void showBeepOptions() {
        Activity activity = getActivity();

        // A dialog can't be attached to a missing or finishing activity, so the options are
        // skipped then.
        if (activity != null && !activity.isFinishing()) {
            BeepController.showBeepOptionsDialog(activity, beepCityList, selectedCity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // SMS permission group
            case 1:
                // SMS sending needs both the first and the fourth requested permissions granted;
                // otherwise the SMS-denied alert is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    onSMSGroupPermissionGranted();
                } else {
                    Util.showOkAlertDialog(getActivity(), getActivity().getString(R.string.title_permission_sms_denied),
                            getActivity().getString(R.string.message_permission_sms_denied));
                }
                break;

            // phone call permission for stopping
            case 3:
                // Code 3 routes to the stop call and code 2 to the start call; any other code is
                // ignored.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPhoneGroupPermissionGrantedForBipSTOP();
                } else {
                    showPhoneCallPermissionDeniedDialog();
                }
                break;
            // phone call permission for starting
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPhoneGroupPermissionGrantedForBipSTART();
                } else {
                    showPhoneCallPermissionDeniedDialog();
                }
                break;
        }
    }

    private void showPhoneCallPermissionDeniedDialog() {
        Util.showOkAlertDialog(getActivity(), getActivity().getString(R.string.title_permission_phone_call_denied),
                getActivity().getString(R.string.message_permission_phone_call_denied));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the zone search screen
        if (requestCode == 137) {
            if (resultCode == Activity.RESULT_OK) {
                isCurrentZoneManuallySelected = true;
                MainActivity.isResumeFromZoneSelection = true;
                // The returned index defaults to -1 when the extra is absent and is applied to
                // currentZoneList directly; setting the flag lets onResume keep this zone instead
                // of restoring the saved one.
                indexSelectedZone = data.getIntExtra("selected_item_index_result", -1);
                onZoneUpdate(currentZoneList.get(indexSelectedZone));
            }
        }
    }
}
