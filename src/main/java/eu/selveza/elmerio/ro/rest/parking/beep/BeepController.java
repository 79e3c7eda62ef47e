/*
 * Builds the beep parking dialogs and the start and stop flows that either go through the backend
 * or dial a zone number directly. The options dialog routes to register, top-up, credit check and
 * phone number check dialogs. The first three turn user input into a text command for
 * RestManager.startHttpCommand, and the number check sends its command by SMS. startBeep and
 * stopBeep choose a path from the phone number stored under "key_beep_phone_number", network state
 * and the zone schedule. The HTTP path first fetches that number with getBeepPhoneNumber and saves
 * it, then calls beepHttpCall with a zone number and, on success, disables the start or stop
 * button for FREEZING_DELAY_MILLIS.
 */
package eu.selveza.elmerio.ro.rest.parking.beep;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.enums.UserPropertyKey;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.manager.AnalyticsManager;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PermissionManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.SMSManager;
import eu.selveza.elmerio.ro.model.City;
import eu.selveza.elmerio.ro.model.HistoryModel;
import eu.selveza.elmerio.ro.model.Zone;
import eu.selveza.elmerio.ro.rest.RestManager;
import eu.selveza.elmerio.ro.rest.response.BeepCheckNumber;
import eu.selveza.elmerio.ro.rest.response.BeepHttpCall;
import eu.selveza.elmerio.ro.util.Util;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Controller class for the shared dialogs for the beep process.
 */
public class BeepController {

    /**
     * Log tag for the Log.e calls in the backend callbacks below.
     */
    private static final String TAG = "Util";
    /**
     * Time in milliseconds (20000, i.e. 20 seconds) that freezeButton keeps a start or stop button
     * disabled after the backend accepts a request, before a timer turns it back on.
     */
    private static final long FREEZING_DELAY_MILLIS = 20000;

    /**
     * Shows the menu of beep actions; every option first dismisses the menu and then opens its own
     * dialog, so only one beep dialog is on screen at a time. Register, top-up and credit check go
     * to the network and show a no_internet toast instead when none is available. The phone number
     * check skips that test because it sends an SMS rather than an HTTP request. beepCityList and
     * selectedCity are passed through unchanged to the chosen dialog.
     */
    public static void showBeepOptionsDialog(final Activity activity, final List<City> beepCityList, final City selectedCity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity,
                R.style.AlertDialogCustomBuilder);

        LayoutInflater li = activity.getLayoutInflater();
        // A null root means the layout's own root layout params are not applied; the view is
        // handed to the dialog through setView instead, which is why the InflateParams lint
        // warning is suppressed here and in the other dialogs.
        @SuppressLint("InflateParams") View infoBipDialogView = li.inflate(R.layout.optiuni_bip_view, null);

        Button registerBipButton = infoBipDialogView.findViewById(R.id.buton_inreg);
        Button topUpBipButton = infoBipDialogView.findViewById(R.id.buton_incarca);
        Button checkCreditBipButton = infoBipDialogView.findViewById(R.id.buton_verifica);
        Button checkBeepNumberBipButton = infoBipDialogView.findViewById(R.id.buton_check_phone_number);
        Button cancelButton = infoBipDialogView.findViewById(R.id.cancel_btn);

        ImageButton closeDialog = infoBipDialogView.findViewById(R.id.close_dialog_button);

        alertDialogBuilder.setView(infoBipDialogView);

        // The dialog is created before the listeners are set so that every lambda can capture it
        // and dismiss it.
        final AlertDialog dialog = alertDialogBuilder.create();

        cancelButton.setOnClickListener(view1 -> dialog.dismiss());

        closeDialog.setOnClickListener(view12 -> dialog.dismiss());

        registerBipButton.setOnClickListener(view13 -> {
            dialog.dismiss();

            if (ELMERIOApp.isNetworkAvailable()) {
                showRegisterDialog(activity, selectedCity);
            } else {
                String msg = activity.getResources().getString(R.string.no_internet);
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });

        topUpBipButton.setOnClickListener(view14 -> {
            dialog.dismiss();

            if (ELMERIOApp.isNetworkAvailable()) {
                showTopUpBeepDialog(activity, beepCityList, selectedCity);
            } else {
                String msg = activity.getResources().getString(R.string.no_internet);
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });

        checkCreditBipButton.setOnClickListener(view13 -> {
            dialog.dismiss();

            if (ELMERIOApp.isNetworkAvailable()) {
                showCheckCreditDialog(activity, beepCityList, selectedCity);
            } else {
                String msg = activity.getResources().getString(R.string.no_internet);
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        });

        // No network check on this branch, since the check ends in an SMS and not in an HTTP call.
        checkBeepNumberBipButton.setOnClickListener(view13 -> {
            dialog.dismiss();

            showCheckPhoneNumberDialog(activity, beepCityList, selectedCity);
        });

        dialog.show();
    }

    /**
     * Asks for a licence plate and sends a "CONT" command for selectedCity through
     * startHttpCommand. The prefix comes from a case-insensitive match on the city name, e.g. city
     * "Oradea" and plate "B123ABC" give the payload "OR CONT B123ABC". The OK handler does not
     * dismiss the dialog; only the cancel and close buttons do.
     */
    public static void showRegisterDialog(final Activity activity, City selectedCity) {
        LayoutInflater layoutInflaterAndroid = activity.getLayoutInflater();
        @SuppressLint("InflateParams") View mViewParking = layoutInflaterAndroid.inflate(R.layout.inreg, null);

        TextView mNumarInmatriculare = mViewParking.findViewById(R.id.plate_number_edit_text);
        TextView mLabelCity = mViewParking.findViewById(R.id.lbl_city);
        Button buttonCancel = mViewParking.findViewById(R.id.cancel_btn);
        Button buttonOK = mViewParking.findViewById(R.id.ok_btn);

        ImageButton closeDialog = mViewParking.findViewById(R.id.close_dialog_button);

        // The keyboard is raised before the dialog is shown so the plate field can be typed into
        // at once; the OK handler hides it again once the plate passes the empty check.
        showKeyboard(activity);

        mLabelCity.setText(selectedCity.getName());

        AlertDialog.Builder alertDialogBuilderInchide = new AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder);
        alertDialogBuilderInchide.setView(mViewParking);

        final AlertDialog alertDialogParking = alertDialogBuilderInchide.create();

        buttonOK.setOnClickListener(v -> {
            String numar = mNumarInmatriculare.getText().toString();
            // An empty plate shows a toast and returns early, leaving the dialog open for another
            // try.
            if (numar.isEmpty()) {
                Toast.makeText(activity, R.string.label_add_license_plate, Toast.LENGTH_LONG).show();
                return;
            }

            closeKeyboard(activity);

            String city = selectedCity.getName();

            String payloadRequest = "";
            if (city.equalsIgnoreCase("Timișoara")) {
                payloadRequest = "TM CONT " + numar;
            } else if (city.equalsIgnoreCase("Oradea")) {
                payloadRequest = "OR CONT " + numar;
            }

            // Every command carries the offline GUID, the app version as text, the city name and
            // the stored beep phone number, which is an empty string when none has been saved yet.
            String guidOffline = ELMERIOApp.getOfflineGUID(activity);
            String appVersion = String.valueOf(Util.getAppVersion());

            PrefsManager prefsManager = new PrefsManager();

            String beepPhoneNumber = prefsManager.getStringValue(activity, "key_beep_phone_number", "");

            RestManager restManager = new RestManager(activity);
            restManager.startHttpCommand(payloadRequest, activity, guidOffline, appVersion, city, beepPhoneNumber);
        });

        buttonCancel.setOnClickListener(v -> alertDialogParking.dismiss());

        closeDialog.setOnClickListener(view -> alertDialogParking.dismiss());

        alertDialogParking.show();
    }

    /**
     * Lets the user pick a city and enter a voucher code, then sends "OR incarca <code>" or "TM
     * incarca <code>" through startHttpCommand and closes the dialog. The prefix is chosen by
     * spinner position, not by the City object, so position 0 maps to "OR" and any other position
     * to "TM".
     */
    public static void showTopUpBeepDialog(final Activity activity, final List<City> beepCityList, City selectedCity) {
        LayoutInflater layoutInflaterAndroid = activity.getLayoutInflater();

        @SuppressLint("InflateParams") View mViewParking = layoutInflaterAndroid.inflate(R.layout.incarca, null);

        Spinner spinnerOrase = mViewParking.findViewById(R.id.spinnerOrase);
        ArrayAdapter<City> listOraseAdaper = new ArrayAdapter<>(activity,
                R.layout.spinner_dropdown_selectie_oras_voucher, beepCityList);

        EditText mNumarVoucher = mViewParking.findViewById(R.id.editVoucher);
        Button buttonCancel = mViewParking.findViewById(R.id.cancel_btn);
        Button buttonOK = mViewParking.findViewById(R.id.ok_btn);
        ImageButton closeDialog = mViewParking.findViewById(R.id.close_dialog_button);

        listOraseAdaper.setDropDownViewResource(R.layout.spinner_dropdown_selectie_oras_voucher);
        spinnerOrase.setAdapter(listOraseAdaper);

        // Preselects position 1 for Timișoara and position 0 for any other city name, which only
        // lines up with the OK handler's prefix choice when beepCityList holds the cities in that
        // order.
        String city = selectedCity.getName();
        if (city.equalsIgnoreCase("Timișoara")) {
            spinnerOrase.setSelection(1);
        } else {
            spinnerOrase.setSelection(0);
        }

        AlertDialog.Builder alertDialogBuilderInchide = new AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder);
        alertDialogBuilderInchide.setView(mViewParking);

        final AlertDialog alertDialogParking = alertDialogBuilderInchide.create();

        buttonOK.setOnClickListener(v -> {
            String voucher = mNumarVoucher.getText().toString();

            // Spaces are stripped and letters upper-cased before the length test, so "ab12 cd34
            // ef56 gh" becomes "AB12CD34EF56GH" (14 characters) and is accepted.
            voucher = voucher.replace(" ", "");
            voucher = voucher.toUpperCase();

            // Only codes of 14 or 15 characters after normalising pass; e.g. 13 characters hits
            // the first test and 16 hits the second, and both show nr_voucher_invalid and keep the
            // dialog open.
            if (voucher.length() <= 13 || voucher.length() >= 16) {
                Toast.makeText(activity, R.string.nr_voucher_invalid, Toast.LENGTH_LONG).show();
                return;
            }

            String payloadRequest = "";
            if (spinnerOrase.getSelectedItemPosition() == 0) {
                payloadRequest = "OR incarca " + voucher;
            } else {
                payloadRequest = "TM incarca " + voucher;
            }

            String guidOffline = ELMERIOApp.getOfflineGUID(activity);
            String appVersion = String.valueOf(Util.getAppVersion());

            PrefsManager prefsManager = new PrefsManager();

            String beepPhoneNumber = prefsManager.getStringValue(activity, "key_beep_phone_number", "");

            RestManager restManager = new RestManager(activity);
            // The city argument is the name of selectedCity taken when the dialog opened; changing
            // the spinner only changes the payload prefix.
            restManager.startHttpCommand(payloadRequest, activity, guidOffline, appVersion, city, beepPhoneNumber);

            alertDialogParking.dismiss();
        });

        buttonCancel.setOnClickListener(v -> alertDialogParking.dismiss());

        closeDialog.setOnClickListener(view -> alertDialogParking.dismiss());

        alertDialogParking.show();
    }

    /**
     * Sends a credit query for the city picked in the spinner: "OR CREDIT " at position 0,
     * otherwise "TM CREDIT ", both with a trailing space and no other user input. Spinner setup
     * and preselection work as in showTopUpBeepDialog, and the dialog closes right after the
     * command is handed to RestManager.
     */
    public static void showCheckCreditDialog(final Activity activity, final List<City> beepCityList, City selectedCity) {
        LayoutInflater layoutInflaterAndroid = activity.getLayoutInflater();

        @SuppressLint("InflateParams") View mViewParking = layoutInflaterAndroid.inflate(R.layout.dialog_check_credit, null);

        Spinner spinnerOrase = mViewParking.findViewById(R.id.spinnerOrase);
        ArrayAdapter<City> listOraseAdaper = new ArrayAdapter<>(activity,
                R.layout.spinner_dropdown_selectie_oras_voucher, beepCityList);

        Button buttonCancel = mViewParking.findViewById(R.id.cancel_btn);
        Button buttonOK = mViewParking.findViewById(R.id.ok_btn);
        ImageButton closeDialog = mViewParking.findViewById(R.id.close_dialog_button);

        listOraseAdaper.setDropDownViewResource(R.layout.spinner_dropdown_selectie_oras_voucher);
        spinnerOrase.setAdapter(listOraseAdaper);

        String city = selectedCity.getName();
        if (city.equalsIgnoreCase("Timișoara")) {
            spinnerOrase.setSelection(1);
        } else {
            spinnerOrase.setSelection(0);
        }

        AlertDialog.Builder alertDialogBuilderInchide = new AlertDialog.Builder(activity,
                R.style.AlertDialogCustomBuilder);
        alertDialogBuilderInchide.setView(mViewParking);

        final AlertDialog alertDialogParking = alertDialogBuilderInchide.create();

        buttonOK.setOnClickListener(v -> {
            String payloadRequest = "";
            if (spinnerOrase.getSelectedItemPosition() == 0) {
                payloadRequest = "OR CREDIT ";
            } else {
                payloadRequest = "TM CREDIT ";
            }

            String guidOffline = ELMERIOApp.getOfflineGUID(activity);
            String appVersion = String.valueOf(Util.getAppVersion());

            PrefsManager prefsManager = new PrefsManager();

            String beepPhoneNumber = prefsManager.getStringValue(activity, "key_beep_phone_number", "");

            RestManager restManager = new RestManager(activity);
            restManager.startHttpCommand(payloadRequest, activity, guidOffline, appVersion, city, beepPhoneNumber);

            alertDialogParking.dismiss();
        });

        buttonCancel.setOnClickListener(v -> alertDialogParking.dismiss());

        closeDialog.setOnClickListener(view -> alertDialogParking.dismiss());

        alertDialogParking.show();
    }

    /**
     * Reuses the credit dialog layout with the label and body text replaced, and builds "<prefix>
     * USRID <offline GUID>" from the spinner position (0 gives "OR", any other "TM"). Unlike the
     * other dialogs, the payload is sent by SMS through onSMSGroupPermissionGranted, and the GUID
     * is read through PrefsManager rather than ELMERIOApp.
     */
    public static void showCheckPhoneNumberDialog(final Activity context, final List<City> beepCityList,
                                                  City selectedCity) {
        LayoutInflater layoutInflaterAndroid = context.getLayoutInflater();

        @SuppressLint("InflateParams") View view = layoutInflaterAndroid.inflate(R.layout.dialog_check_credit, null);

        Spinner spinnerOrase = view.findViewById(R.id.spinnerOrase);
        ArrayAdapter<City> listOraseAdaper = new ArrayAdapter<>(context,
                R.layout.spinner_dropdown_selectie_oras_voucher, beepCityList);

        TextView textViewLocationSelect = view.findViewById(R.id.location_selection_text_dialog);
        TextView textViewBody = view.findViewById(R.id.textViewBody);
        Button buttonCancel = view.findViewById(R.id.cancel_btn);
        Button buttonOK = view.findViewById(R.id.ok_btn);
        ImageButton closeDialog = view.findViewById(R.id.close_dialog_button);

        textViewLocationSelect.setText(R.string.check_phone_number_label);
        textViewBody.setText(R.string.check_phone_number_body);

        listOraseAdaper.setDropDownViewResource(R.layout.spinner_dropdown_selectie_oras_voucher);
        spinnerOrase.setAdapter(listOraseAdaper);

        String city = selectedCity.getName();
        if (city.equalsIgnoreCase("Timișoara")) {
            spinnerOrase.setSelection(1);
        } else {
            spinnerOrase.setSelection(0);
        }

        AlertDialog.Builder alertDialogBuilderInchide = new AlertDialog.Builder(context,
                R.style.AlertDialogCustomBuilder);
        alertDialogBuilderInchide.setView(view);

        final AlertDialog alertDialog = alertDialogBuilderInchide.create();

        buttonOK.setOnClickListener(v -> {
            String payloadRequest;

            PrefsManager prefsManager = new PrefsManager();
            String offlineGUID = prefsManager.getOfflineGUID(context);

            if (spinnerOrase.getSelectedItemPosition() == 0) {
                payloadRequest = "OR USRID " + offlineGUID;
            } else {
                payloadRequest = "TM USRID " + offlineGUID;
            }

            onSMSGroupPermissionGranted(payloadRequest, context);

            alertDialog.dismiss();
        });

        buttonCancel.setOnClickListener(v -> alertDialog.dismiss());

        closeDialog.setOnClickListener(view1 -> alertDialog.dismiss());

        alertDialog.show();
    }

    /**
     * Records PARKING_RO_BEEP as the last used product item and then hands the payload to
     * SMSManager for the number 1210. An empty payload skips both steps and shows a generic error
     * toast instead.
     */
    private static void onSMSGroupPermissionGranted(String payload, Activity activity) {
        if (!payload.isEmpty()) {
            PrefsManager prefsManager = new PrefsManager();
            prefsManager.saveLastUsedProductItem(activity, ProductItem.PARKING_RO_BEEP);

            SMSManager.initializeSMSSending(activity, "1210", payload);
        } else {
            Toast.makeText(activity, R.string.error_something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * toggleSoftInput flips the current keyboard state rather than setting it, so this helper and
     * showKeyboard act according to whether the keyboard is showing when they are called.
     */
    private static void closeKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
    }

    private static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Entry point for the start button. It saves BEEP as the last payment method and stops with an
     * alert in airplane mode or without a connection, or with a toast while the zone spinner still
     * shows its placeholder. Without a stored beep number: in schedule with network it takes the
     * HTTP path (with dialing as fallback), in schedule without network it dials, and out of
     * schedule it asks first and dials on yes. With a stored number: in schedule with network it
     * takes the HTTP path, and without network it only shows a toast. Out of schedule it asks
     * first and takes the HTTP path on yes when network is available.
     */
    public static void startBeep(final Activity activity, final Fragment fragment, String mSelectedZone,
                                 final City selectedCity, final ProgressDialog pDialog,
                                 final int indexSelectedZone, final List<Zone> currentZoneList,
                                 final Button startBtn, final Button stopBtn) {
        LoggingManager.getInstance().log("[BEEP] Start beep parking button clicked");

        PrefsManager prefsManager = new PrefsManager();
        prefsManager.saveLastUsedPaymentMethod(activity, Product.PARKING, PaymentMethod.BEEP);

        int mIndexZone = indexSelectedZone;

        // This first test uses Util's radio and connection checks; the branches below use
        // ELMERIOApp.isNetworkAvailable separately to choose between HTTP and dialing.
        if (Util.isAirplaneModeOn(activity) || !Util.isConnected(activity)) {
            Util.showOkAlertDialog(activity, activity.getString(R.string.error),
                    activity.getString(R.string.radio_off));

            return;
        }

        // The placeholder is found by comparing the displayed zone text with the label_select
        // string, so a zone whose name equals that string would be treated as no selection.
        if (mSelectedZone.equals(activity.getString(R.string.label_select))) {
            Toast.makeText(activity, activity.getResources().getString(R.string.label_select_zone),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        Zone selectedZone = currentZoneList.get(mIndexZone);
        // Starts an asynchronous location request whose result is written to preferences later;
        // the flow below does not wait for it.
        saveOnGPSUpdate(activity);

        String beepPhoneNumber = prefsManager.getStringValue(activity, "key_beep_phone_number", "");

        // No stored number means the backend route has not yet produced one, so the dialing path
        // is still offered as a fallback in every branch of this block.
        if (beepPhoneNumber.isEmpty()) {
            if (selectedZone.isCurrentTimeInSchedule()) {
                if (ELMERIOApp.isNetworkAvailable()) {
                    // useOldBeep is true on every path from startBeep, so any failure while
                    // fetching the number falls back to dialing the zone instead of showing an
                    // error.
                    startHttpBeep(true, activity, fragment, pDialog, selectedCity, indexSelectedZone, currentZoneList,
                            startBtn, stopBtn);
                } else {
                    startOldBeepCall(activity, fragment, selectedCity, indexSelectedZone, currentZoneList);
                }
            } else {
                AlertDialog.Builder alertDialogInchis = new AlertDialog.Builder(activity,
                        R.style.AlertDialogCustomBuilder);

                alertDialogInchis.setMessage(R.string.inchis);
                alertDialogInchis.setTitle(activity.getString(R.string.label_important));

                // Out of schedule, confirming goes straight to dialing without trying the backend
                // first.
                alertDialogInchis.setPositiveButton(R.string.da, (dialogInterface, i) -> startOldBeepCall(activity,
                        fragment, selectedCity, indexSelectedZone, currentZoneList));

                alertDialogInchis.setNegativeButton(R.string.nu, (dialogInterface, i) -> {
                    //dialog dismiss
                });

                AlertDialog alertDialogParking = alertDialogInchis.create();
                alertDialogParking.show();
            }

            // The return keeps the stored-number branches below from running as well.
            return;
        }

        if (selectedZone.isCurrentTimeInSchedule()) {
            if (ELMERIOApp.isNetworkAvailable()) {
                startHttpBeep(true, activity, fragment, pDialog, selectedCity, indexSelectedZone, currentZoneList,
                        startBtn, stopBtn);
            } else {
                //checking internet connection
                String msg = activity.getString(R.string.no_internet);
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        } else {
            AlertDialog.Builder alertDialogInchis = new AlertDialog.Builder(activity,
                    R.style.AlertDialogCustomBuilder);

            alertDialogInchis.setMessage(R.string.inchis);
            alertDialogInchis.setTitle(activity.getString(R.string.label_important));

            // With a stored number the confirmation still needs network, because this branch has
            // no dialing fallback.
            alertDialogInchis.setPositiveButton(R.string.da, (dialogInterface, i) -> {
                if (ELMERIOApp.isNetworkAvailable()) {
                    startHttpBeep(true, activity, fragment, pDialog, selectedCity, indexSelectedZone, currentZoneList,
                            startBtn, stopBtn);
                } else {
                    String msg = activity.getResources().getString(R.string.no_internet);
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                }
            });

            alertDialogInchis.setNegativeButton(R.string.nu, (dialogInterface, i) -> {
                //dialog dismiss
            });

            AlertDialog alertDialogParking = alertDialogInchis.create();
            alertDialogParking.show();
        }
    }

    /**
     * Entry point for the stop button. An index of -1, or the placeholder zone label, is replaced
     * with 0, so the first zone in the list is used. Without a stored beep number it fetches one;
     * any empty, missing or failed answer dismisses the progress dialog and dials the zone's stop
     * number, while a returned number is saved and used for an HTTP stop. Without network it
     * dials. With a stored number it sends the HTTP stop, or only shows a toast without network.
     */
    public static void stopBeep(final Activity activity, final Fragment fragment, String mSelectedZone,
                                final City mSelectedCity, ProgressDialog pDialog,
                                final int oldIndexSelectedZone, List<Zone> currentZoneList,
                                Button startBtn, Button stopBtn) {
        LoggingManager.getInstance().log("[BEEP] Stop beep parking button clicked");

        final PrefsManager prefsManager = new PrefsManager();
        prefsManager.saveLastUsedPaymentMethod(activity, Product.PARKING, PaymentMethod.BEEP);

        int indexSelectedZone = oldIndexSelectedZone;

        // Example: an index of -1 becomes 0, so the later bounds test only fails for an empty list
        // (0 < 0 is false), which shows the generic error toast.
        if (indexSelectedZone == -1) {
            indexSelectedZone = 0;
        }

        if (mSelectedZone.equals(activity.getString(R.string.label_select))) {
            indexSelectedZone = 0;
        }

        String beepPhoneNumber = prefsManager.getStringValue(activity, "key_beep_phone_number", "");

        if (beepPhoneNumber.equals("")) {
            if (ELMERIOApp.isNetworkAvailable()) {
                pDialog.show();

                final String guidOffline = prefsManager.getOfflineGUID(activity);
                final String appVersion = String.valueOf(Util.getAppVersion());

                if (indexSelectedZone != -1 && indexSelectedZone < currentZoneList.size()) {
                    // Stopping sends the zone's stop number, whereas the HTTP start in
                    // startHttpBeep sends the zone's beep number.
                    final String zoneNoToSend = currentZoneList.get(indexSelectedZone).getStopNumber();

                    final RestManager restManager = new RestManager(activity);

                    String city;
                    // Any city name other than Timișoara, compared case-insensitively, is sent as
                    // "OR".
                    if (mSelectedCity.getName().equalsIgnoreCase("Timișoara")) {
                        city = "TM";
                    } else {
                        city = "OR";
                    }

                    // The index is copied into a final variable because the anonymous callback can
                    // only capture effectively final locals.
                    final int finalIndexSelectedZone = indexSelectedZone;
                    restManager.getBeepPhoneNumber(city, guidOffline, appVersion, new Callback<BeepCheckNumber>() {
                        @Override
                        public void onResponse(@NonNull Call<BeepCheckNumber> call,
                                               @NonNull Response<BeepCheckNumber> response) {
                            // Retrofit delivers these callbacks on the Android main thread, which
                            // is why they can dismiss the dialog and start the call flow directly.
                            if (response.isSuccessful()) {
                                BeepCheckNumber beepCheckNumber = response.body();

                                if (beepCheckNumber != null) {
                                    String beepPhoneNumber = beepCheckNumber.getPhoneNumber();

                                    if (beepPhoneNumber.equals("")) {
                                        pDialog.dismiss();

                                        stopOldBeepCall(activity, fragment, mSelectedCity, finalIndexSelectedZone, currentZoneList);
                                    } else {
                                        // Saving the number means later stops skip this lookup and
                                        // go straight to the HTTP stop.
                                        prefsManager.saveStringValue(activity, "key_beep_phone_number", beepPhoneNumber);

                                        startStopHttpBeep(false, restManager, guidOffline, zoneNoToSend, appVersion, activity,
                                                pDialog, startBtn, stopBtn);
                                    }
                                } else {
                                    pDialog.dismiss();

                                    stopOldBeepCall(activity, fragment, mSelectedCity, finalIndexSelectedZone, currentZoneList);
                                }
                            } else {
                                pDialog.dismiss();

                                stopOldBeepCall(activity, fragment, mSelectedCity, finalIndexSelectedZone, currentZoneList);
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<BeepCheckNumber> call, @NonNull Throwable t) {
                            Log.e(TAG, "Could not get the beep phone number from the backend: " + t.getMessage());
                            pDialog.dismiss();

                            stopOldBeepCall(activity, fragment, mSelectedCity, finalIndexSelectedZone, currentZoneList);
                        }
                    });
                } else {
                    String msg = activity.getResources().getString(R.string.error_something_went_wrong);
                    Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
                }
            } else {
                stopOldBeepCall(activity, fragment, mSelectedCity, indexSelectedZone, currentZoneList);
            }

            return;
        }

        if (ELMERIOApp.isNetworkAvailable()) {
            pDialog.show();

            String guidOffline = prefsManager.getOfflineGUID(activity);
            String appVersion = String.valueOf(Util.getAppVersion());

            if (indexSelectedZone != -1 && indexSelectedZone < currentZoneList.size()) {
                String zoneNoToSend = currentZoneList.get(indexSelectedZone).getStopNumber();

                final RestManager restManager = new RestManager(activity);

                startStopHttpBeep(false, restManager, guidOffline, zoneNoToSend, appVersion, activity,
                        pDialog, startBtn, stopBtn);
            } else {
                String msg = activity.getResources().getString(R.string.error_something_went_wrong);
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            }
        } else {
            String msg = activity.getResources().getString(R.string.no_internet);
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the progress dialog, asks the backend for a beep phone number for "TM" or "OR" (any
     * city other than Timișoara) and then starts parking over HTTP. An empty number, a missing
     * body, a non-2xx status or a failed request each dismiss the progress dialog. They then dial
     * the zone when useOldBeep is true, or otherwise show an alert or toast. A returned number is
     * saved, and the HTTP start is sent with the zone's beep number only when the index lies
     * within currentZoneList.
     */
    private static void startHttpBeep(final boolean useOldBeep, final Activity activity,
                                      final Fragment fragment, final ProgressDialog mDialog,
                                      final City mSelectedCity, final int indexSelectedZone,
                                      final List<Zone> currentZoneList, final Button startBtn,
                                      final Button stopBtn) {
        mDialog.show();

        PrefsManager prefsManager = new PrefsManager();

        final String mGuidOfflineu = prefsManager.getOfflineGUID(activity);
        final String mAppVersion = String.valueOf(Util.getAppVersion());

        final RestManager restManager = new RestManager(activity);

        String city = mSelectedCity.getName();
        if (city.equalsIgnoreCase("Timișoara")) {
            city = "TM";
        } else {
            city = "OR";
        }

        restManager.getBeepPhoneNumber(city, mGuidOfflineu, mAppVersion, new Callback<BeepCheckNumber>() {
            @Override
            public void onResponse(@NonNull Call<BeepCheckNumber> call, @NonNull Response<BeepCheckNumber> response) {
                // A non-successful HTTP status is handled the same way as a failed request.
                if (response.isSuccessful()) {
                    BeepCheckNumber beepCheckNumber = response.body();

                    if (beepCheckNumber != null) {
                        String beepPhoneNumber = beepCheckNumber.getPhoneNumber();

                        if (beepPhoneNumber.equals("")) {
                            // An empty number is the backend's way of refusing validation here,
                            // hence the distinct log text and, without fallback, the
                            // beep_validation_failed alert.
                            Log.e(TAG, "Could not get the beep phone number from the backend: validation failed");

                            if (useOldBeep) {
                                mDialog.dismiss();

                                startOldBeepCall(activity, fragment, mSelectedCity, indexSelectedZone, currentZoneList);
                            } else {
                                mDialog.dismiss();

                                Util.showOkAlertDialog(activity, activity.getString(R.string.label_important),
                                        activity.getString(R.string.beep_validation_failed));
                            }
                        } else {
                            prefsManager.saveStringValue(activity, "key_beep_phone_number", beepPhoneNumber);

                            if (indexSelectedZone != -1 && indexSelectedZone < currentZoneList.size()) {
                                // The zone's beep number travels in the argument that
                                // startStopHttpBeep names beepPhoneNumber.
                                String zoneNoToSend = currentZoneList.get(indexSelectedZone).getBeepNumber();

                                startStopHttpBeep(true, restManager, mGuidOfflineu, zoneNoToSend,
                                        mAppVersion, activity, mDialog, startBtn, stopBtn);
                            }
                        }
                    } else {
                        Log.e(TAG, "Could not get the beep phone number from the backend");

                        if (useOldBeep) {
                            mDialog.dismiss();

                            startOldBeepCall(activity, fragment, mSelectedCity, indexSelectedZone, currentZoneList);
                        } else {
                            mDialog.dismiss();

                            String msg = activity.getResources().getString(R.string.error_something_went_wrong);
                            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Routes a non-2xx status through onFailure so both share one fallback; e.g.
                    // status 500 becomes IOException("HTTP 500") and is logged with that message
                    // before dialing or the toast.
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<BeepCheckNumber> call, @NonNull Throwable t) {
                Log.e(TAG, "Could not get the beep phone number from the backend: " + t.getMessage());
                mDialog.dismiss();

                if (useOldBeep) {
                    startOldBeepCall(activity, fragment, mSelectedCity, indexSelectedZone, currentZoneList);
                } else {
                    String msg = activity.getResources().getString(R.string.error_something_went_wrong);
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends the start or stop request through beepHttpCall and dismisses the progress dialog on
     * every outcome. startStop picks which button to freeze: true freezes startBtn and later
     * restores the park background, false freezes stopBtn and restores the stop background. The
     * beepPhoneNumber argument receives the zone number chosen by the caller.
     */
    private static void startStopHttpBeep(final boolean startStop, final RestManager restManager,
                                          final String guidOffline, String beepPhoneNumber,
                                          final String appVersion, final Activity activity,
                                          final ProgressDialog pDialog, final Button startBtn,
                                          final Button stopBtn) {
        restManager.beepHttpCall(guidOffline, beepPhoneNumber, appVersion, new Callback<BeepHttpCall>() {
            @Override
            public void onResponse(@NonNull Call<BeepHttpCall> call, @NonNull Response<BeepHttpCall> response) {
                if (response.isSuccessful()) {
                    BeepHttpCall beepHttpCall = response.body();

                    if (beepHttpCall != null) {
                        String success = beepHttpCall.getSuccess();

                        // Only the exact string "1" counts as accepted; any other value, e.g. "0",
                        // shows the beep_validation_failed alert and leaves the buttons enabled.
                        if (success.equals("1")) {
                            pDialog.dismiss();

                            Toast.makeText(activity, activity.getResources().getString(R.string.beep_parking_wait_confirmation),
                                    Toast.LENGTH_SHORT).show();

                            // The button stays frozen while the request waits for confirmation, so
                            // a second tap cannot send the same request again within the delay.
                            if (startStop) {
                                freezeButton(startBtn, R.drawable.background_park_button, activity);
                            } else {
                                freezeButton(stopBtn, R.drawable.background_stop_button, activity);
                            }
                        } else {
                            pDialog.dismiss();

                            Util.showOkAlertDialog(activity, activity.getString(R.string.label_important),
                                    activity.getString(R.string.beep_validation_failed));
                        }
                    } else {
                        // A missing body and a non-2xx status show the same eroare_post_nonce
                        // toast, while a network failure shows the generic error instead.
                        pDialog.dismiss();

                        Toast.makeText(activity, activity.getResources().getString(R.string.eroare_post_nonce),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    pDialog.dismiss();

                    Toast.makeText(activity, activity.getResources().getString(R.string.eroare_post_nonce),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BeepHttpCall> call, @NonNull Throwable t) {
                Log.e(TAG, "Could not get the beep phone number from the backend");

                pDialog.dismiss();

                Toast.makeText(activity, activity.getResources().getString(R.string.error_something_went_wrong),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dials the zone's beep number at once when the phone permission is held; otherwise it only
     * requests the permission, with request code 2, and places no call from here.
     */
    public static void startOldBeepCall(Activity activity, Fragment fragment, City selectedCity,
                                        int indexSelectedZone, List<Zone> currentZoneList) {
        if (PermissionManager.hasPhoneGroupPermission(activity)) {
            onPhoneGroupPermissionGrantedForBipSTART(activity, selectedCity, indexSelectedZone, currentZoneList);
        } else {
            PermissionManager.requestPhoneGroupPermission(fragment, 2);
        }
    }

    /**
     * Same as startOldBeepCall but for the stop number, with request code 3, so a permission
     * result can be told apart from the start request.
     */
    public static void stopOldBeepCall(Activity activity, Fragment fragment, City selectedCity,
                                       int indexSelectedZone, List<Zone> currentZoneList) {
        if (PermissionManager.hasPhoneGroupPermission(activity)) {
            onPhoneGroupPermissionGrantedForBipSTOP(activity, selectedCity, indexSelectedZone, currentZoneList);
        } else {
            PermissionManager.requestPhoneGroupPermission(fragment, 3);
        }
    }

    /**
     * Dials "tel:" plus the zone's beep number and records the purchase. It saves the last used
     * city, product and payment method, increments the bought count, saves the city name and zone
     * index for reuse, and adds a start entry to history with the zone price. The zone name is
     * stored with a leading separator, e.g. "Zona A" becomes ", Zona A" and an empty name stays
     * empty. The analytics property is set even when the guard below fails and nothing was dialed.
     */
    private static void onPhoneGroupPermissionGrantedForBipSTART(Activity activity, City mSelectedCity, int indexSelectedZone,
                                                                 List<Zone> currentZoneList) {
        PrefsManager prefsManager = new PrefsManager();

        // The bounds test keeps List.get from throwing for -1 or for an index past the end of the
        // list.
        if (activity != null && indexSelectedZone != -1 && indexSelectedZone < currentZoneList.size()) {
            Zone selectedZone = currentZoneList.get(indexSelectedZone);
            String phoneNr = "tel:" + selectedZone.getBeepNumber();
            String zoneName = selectedZone.getName();
            if (zoneName.length() < 1) {
                zoneName = "";
            } else {
                zoneName = ", " + zoneName;
            }

            callTo(activity, phoneNr);

            prefsManager.saveLastUsedCity(activity, Product.PARKING, mSelectedCity);
            prefsManager.saveLastUsedProduct(activity, Product.PARKING);
            prefsManager.saveLastUsedPaymentMethod(activity, Product.PARKING, PaymentMethod.BEEP);
            prefsManager.incrementBoughtRoBeepParkingCount(activity);
            prefsManager.saveLastUsedValuesForBeep(activity, mSelectedCity.getName(), indexSelectedZone);

            DatabaseHelper mDatabaseHelper = new DatabaseHelper(activity);
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            HistoryModel mHistoryModel = new HistoryModel(mDatabaseHelper, mSharedPreferences);
            mHistoryModel.addBeepStartHistoryItem(activity, mSelectedCity.getName(), selectedZone.getBeepPrice(), zoneName);
        }

        // The property value is the bought count read back from preferences, so it reflects the
        // increment made above when a call was placed.
        AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.ro_prk_beep_bought_cnt.name(),
                String.valueOf(prefsManager.getBoughtRoBeepParkingCount(activity)));
    }

    /**
     * Dials the zone's stop number and records a stop entry in history. Compared with the start
     * path, it saves the last used city, product and payment method but does not raise the bought
     * count, save the last used zone values or update analytics.
     */
    private static void onPhoneGroupPermissionGrantedForBipSTOP(Activity activity, City mSelectedCity, int indexSelectedZone,
                                                                List<Zone> currentZoneList) {
        PrefsManager prefsManager = new PrefsManager();

        if (activity != null && indexSelectedZone != -1 && indexSelectedZone < currentZoneList.size()) {
            Zone selectedZone = currentZoneList.get(indexSelectedZone);
            String phoneNr = "tel:" + selectedZone.getStopNumber();
            String zoneName = selectedZone.getName();
            if (zoneName.length() < 1) {
                zoneName = "";
            } else {
                zoneName = ", " + zoneName;
            }

            callTo(activity, phoneNr);

            prefsManager.saveLastUsedCity(activity, Product.PARKING, mSelectedCity);
            prefsManager.saveLastUsedProduct(activity, Product.PARKING);
            prefsManager.saveLastUsedPaymentMethod(activity, Product.PARKING, PaymentMethod.BEEP);

            DatabaseHelper mDatabaseHelper = new DatabaseHelper(activity);
            SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
            HistoryModel mHistoryModel = new HistoryModel(mDatabaseHelper, mSharedPreferences);
            mHistoryModel.addBeepStopHistoryItem(activity, mSelectedCity.getName(), selectedZone.getBeepPrice(), zoneName);
        }
    }

    /**
     * Requests the current location asynchronously and stores its latitude and longitude in
     * preferences from the callback. Any exception while reading the location, for example a null
     * location that throws on getLatitude, stores 0, 0 instead.
     */
    public static void saveOnGPSUpdate(Activity activity) {
        final PrefsManager prefsManager = new PrefsManager();

        if (activity != null) {
            GPSLocationManager.getInstance().getCurrentLocation(activity, location -> {
                try {
                    // Save the location in the shared preferences
                    prefsManager.saveLatAndLong(activity, location.getLatitude(), location.getLongitude());
                } catch (Exception ex) {
                    prefsManager.saveLatAndLong(activity, 0, 0);
                }
            });
        }
    }

    /**
     * ACTION_CALL places the call directly rather than opening the dialer, which is why both
     * callers check the phone permission first.
     */
    private static void callTo(Activity activity, String phoneNr) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse(phoneNr));

        activity.startActivity(intent);
    }

    /**
     * Refreshes the stored location, then disables the button with the disabled background for
     * FREEZING_DELAY_MILLIS. Re-enabling runs on the Timer's own thread, so it posts back with
     * runOnUiThread, because views may only be changed on the UI thread. If scheduling throws a
     * NullPointerException, the button is restored at once so it is never left disabled by that
     * failure.
     */
    private static void freezeButton(Button startStopButton, int originalResource, Activity activity) {
        saveOnGPSUpdate(activity);

        startStopButton.setEnabled(false);
        startStopButton.setBackgroundResource(R.drawable.background_park_button_disabled);

        try {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The activity is captured from the method argument, so this check only skips
                    // the restore when null was passed in.
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            startStopButton.setEnabled(true);
                            startStopButton.setBackgroundResource(originalResource);
                        });
                    }
                }
            }, FREEZING_DELAY_MILLIS);
        } catch (NullPointerException exception) {
            startStopButton.setEnabled(true);
            startStopButton.setBackgroundResource(originalResource);
        }
    }

}
