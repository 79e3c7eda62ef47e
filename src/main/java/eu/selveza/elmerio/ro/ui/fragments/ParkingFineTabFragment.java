/*
 * Looks up a parking fine for a chosen city and, if the server reports one, starts paying it.
 * configureWith stores the city and adapts the form: series and value fields appear only for
 * Oradea, and the number label changes by city. The pay button checks the network and the inputs,
 * disables itself for a moment, saves the last city and product, and runs an AsyncTask. The task
 * sends the inputs, location and device identifiers as a GET query and parses the JSON reply into
 * the shared response field. On success the fine is written to default SharedPreferences under the
 * public key constants, then the task hands its progress dialog to TokenRequestsManager; otherwise
 * it shows an error dialog.
 */
package eu.selveza.elmerio.ro.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.DataSource;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.helper.ServiceHandler;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;
import eu.selveza.elmerio.ro.manager.CacheManager;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.PushNotificationManager;
import eu.selveza.elmerio.ro.manager.TokenRequestsManager;
import eu.selveza.elmerio.ro.model.FineResponse;
import eu.selveza.elmerio.ro.model.room.FineCity;
import eu.selveza.elmerio.ro.model.transaction.LocalDataTransaction;
import eu.selveza.elmerio.ro.ui.dialog.ItemSelectionDialog;
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;
import eu.selveza.elmerio.ro.util.GPSTracker;
import eu.selveza.elmerio.ro.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The form views are looked up in onActivityCreated, so configureWith, which changes them, works
 * only after that has run.
 */
public class ParkingFineTabFragment extends ConfigurablePaymentDetailsFragment {
    /**
     * Replaced by each lookup task in doInBackground and read back in onPostExecute, so both steps
     * see the same object.
     */
    private FineResponse response = new FineResponse();
    /**
     * Keys under which onPostExecute stores the found fine in the default SharedPreferences, so
     * that the later payment steps can read it by the same names.
     */
    public static final String NR_INSTIINTARE = "nr_instiintare", NR_INMAT_INSTIINTARE = "nr_inmat_instiintare", SERIE_INSTIINTARE = "serie_instiintare", SUMA_INSTIINTARE = "suma_instiintare", COMISION_INSTIINTARE = "comision_instiintare", ORAS_SANCTIUNE_SELECTAT = "oras_sanctiune_selectat", ID_ORAS_SELECTAT = "id_oras", TOTAL_PLATA_INSTIINTARE = "total_plata_instiintare", VALOARE_AMENDA_FARA_COMISION = "valoare_amenda_fara_comision", VALOARE_COMISION_CU_TVA = "valoare_comision_cu_tva";
    private FineCity selectedCity;
    private ConstraintLayout payLayout, fineSeriesLayout, fineValueLayout;
    private EditText fineSeriesEditText, fineNumberEditText;
    private TextView fineSeriesLabelTextView, fineNumberLabelTextView, fineValueLabelTextView, fineValueTextView;
    private PlateNumberView plateNumberView;
    private PrefsManager prefsManager;
    private ItemSelectionDialog itemSelectionDialog;
    private AlertDialog dialog;
    /**
     * Set by updateLayoutFor; when true the query also sends the fine value and series.
     */
    private boolean arePriceAndSeriesNecessary;
    private String selectedValue, fineValue, selectedPlateNumber, fineSeries, fineNumber;
    private SharedPreferences prefs;
    /**
     * How long the pay button stays disabled after a tap, which keeps a quick second tap from
     * starting a second lookup.
     */
    private static final long FREEZING_DELAY_MILLIS = 1000;

    public static ParkingFineTabFragment getInstance() {
        return new ParkingFineTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // update language if individual language is selected
        ELMERIOApp.updateResourcesLanguage(getActivity());
        return inflater.inflate(R.layout.fragment_parking_fine, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // update language if individual language is selected
        ELMERIOApp.updateResourcesLanguage(getActivity());
        // The plate view gets its own resume call so that it can refresh its state after the
        // fragment comes back to the front.
        plateNumberView.onResume();
    }

    @Override
    public void configureWith(Product product, ELMERIOLocation ELMERIOLocation, PaymentMethod paymentMethod, boolean startedFromMap) {
        // Only a FineCity is accepted; any other location is logged and leaves selectedCity and
        // the layout unchanged.
        if (ELMERIOLocation instanceof FineCity) {
            selectedCity = (FineCity) ELMERIOLocation;
            updateLayoutFor(selectedCity.getName());
        } else {
            Log.d("ELMERIOApp", "fine city is null");
        }
    }

    private void updateLayoutFor(String cityName) {
        // The match is exact and case-sensitive, so only the name "Oradea" shows the series and
        // value fields and turns on the extra query parameters.
        String cityToCompare = "Oradea";
        if (cityName.equals(cityToCompare)) {
            // visible for Oradea
            fineSeriesLabelTextView.setVisibility(View.VISIBLE);
            fineSeriesLayout.setVisibility(View.VISIBLE);
            fineValueLabelTextView.setVisibility(View.VISIBLE);
            fineValueLayout.setVisibility(View.VISIBLE);
            arePriceAndSeriesNecessary = true;
        } else {
            // not visible
            fineSeriesLabelTextView.setVisibility(View.GONE);
            fineSeriesLayout.setVisibility(View.GONE);
            fineValueLabelTextView.setVisibility(View.GONE);
            fineValueLayout.setVisibility(View.GONE);
            arePriceAndSeriesNecessary = false;
        }
        // Each city is listed under both its diacritic and its plain spelling so that either form
        // picks the same label. A city not listed falls to the default, the same finding-note
        // label used for Oradea and Turda.
        switch (cityName) {
            case "Alexandria":
                fineNumberLabelTextView.setText(getString(R.string.label_fine_information_measure));
                break;
            case "Oradea":
                fineNumberLabelTextView.setText(getString(R.string.label_fine_finding_note));
                break;
            case "Sighetu Marma\u021biei":
            case "Sighetu Marmatiei":
                fineNumberLabelTextView.setText(getString(R.string.label_fine_parking_fine));
                break;
            case "Satu Mare":
                fineNumberLabelTextView.setText(getString(R.string.label_fine_control_note));
                break;
            case "Turda":
            case "B\u0103ile Felix":
            case "Baile Felix":
                fineNumberLabelTextView.setText(getString(R.string.label_fine_finding_note));
                break;
            case "Baile Herculane":
            case "B\u0103ile Herculane":
            case "Miercurea Ciuc":
                fineNumberLabelTextView.setText(getString(R.string.label_fine_notice_note));
                break;
            case "Targu Mures":
            case "T\u00eergu Mure\u0219":
            case "Tirgu Mures":
            case "T\u00e2rgu Mure\u0219":
                fineNumberLabelTextView.setText(getString(R.string.label_fine_system_generated_number));
                break;
            case "Timi\u0219oara":
            case "Timisoara":
                fineNumberLabelTextView.setText(getString(R.string.label_fine_notice));
                break;
            default:
                fineNumberLabelTextView.setText(getString(R.string.label_fine_finding_note));
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLayout must run before the listeners below, because they use the views it finds.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        prefsManager = new PrefsManager();
        initLayout();
        plateNumberView.setParentFragment(this);
        itemSelectionDialog = new ItemSelectionDialog(getActivity(), getContext());
        // Tapping the value row opens a list of fine values; when the list closes, the chosen item
        // is written into the value text and the list is reset for its next use.
        fineValueLayout.setOnClickListener(view -> {
            dialog = itemSelectionDialog.createDialog(selectedValue, DataSource.RO_FINES_ORADEA_FINE_VALUE);
            dialog.setOnDismissListener(dialogInterface -> {
                String selectedItem = "";
                if (!itemSelectionDialog.checkSelectedItem(selectedItem)) {
                    updateValueText(itemSelectionDialog.getSelectedItem());
                    itemSelectionDialog.resetToDefault();
                }
            });
        });
        // The fields are read once per tap into member fields, because the background task builds
        // its query from them rather than from the views.
        payLayout.setOnClickListener(v -> {
            if (!ELMERIOApp.isNetworkAvailable()) {
                Toast.makeText(getContext(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                return;
            }

            selectedPlateNumber = plateNumberView.getSelectedPlateNumber();
            fineSeries = fineSeriesEditText.getText().toString().trim();
            fineNumber = fineNumberEditText.getText().toString().trim();
            fineValue = fineValueTextView.getText().toString();

            // An invalid field has already shown its own toast, so the tap just ends and the
            // button stays enabled.
            if (!areFieldsValid(selectedPlateNumber, fineSeries, fineNumber, fineValue))
                return;

            // The button is disabled and the last city and product are saved before the request
            // starts, so they are kept even if the lookup fails.
            freezePayButton();
            prefsManager.saveLastUsedCity(getContext(), Product.FINES, selectedCity);
            prefsManager.saveLastUsedProduct(getContext(), Product.FINES);
            new getPas1AmendaParcare().execute();
        });
    }

    private void updateValueText(String selectedItem) {
        fineValueTextView.setText(selectedItem);
        // The indigo color marks the value as chosen, unlike the placeholder shown before a
        // choice.
        fineValueTextView.setTextColor(getResources().getColor(R.color.label_text_indigo));
    }

    private void initLayout() {
        // Touching the empty form area hides the soft keyboard. Returning true consumes the touch,
        // so the layout does nothing else with it.
        getView().findViewById(R.id.scroll_view_child_constraint_layout).setOnTouchListener((v, event) -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;

        });
        plateNumberView = getView().findViewById(R.id.plate_number_view);
        fineSeriesLabelTextView = getView().findViewById(R.id.series_label_text_view);
        fineSeriesLayout = getView().findViewById(R.id.series_layout);
        fineSeriesEditText = getView().findViewById(R.id.series_edit_text);
        fineNumberLabelTextView = getView().findViewById(R.id.number_label_text_view);
        fineNumberEditText = getView().findViewById(R.id.number_edit_text);
        fineValueLabelTextView = getView().findViewById(R.id.value_label_text_view);
        fineValueLayout = getView().findViewById(R.id.value_layout);
        fineValueTextView = getView().findViewById(R.id.value_text_view);
        payLayout = getView().findViewById(R.id.pay_layout);
    }

    /**
     * The checks run in order and stop at the first failure, so only one toast shows per tap. The
     * plate fails if it is shorter than 3 characters or still holds the select placeholder.
     */
    private boolean areFieldsValid(String plateNumber, String series, String fineNumber, String value) {
        if (plateNumber.length() < 3 || plateNumber.contains(getString(R.string.label_select))) {
            Toast.makeText(getActivity(), getString(R.string.label_select_license_plate), Toast.LENGTH_LONG).show();
            return false;
        }
        if (fineNumber.equals("")) {
            // The toast names the field by its current label in lower case, so for Satu Mare it
            // asks for the control note label set by updateLayoutFor.
            String message = String.format(getString(R.string.label_fine_fill_in_replacement), fineNumberLabelTextView.getText().toString().toLowerCase());
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            return false;
        }
        // The series and value are required only while their rows are visible, which is the Oradea
        // case; for other cities empty values pass.
        if (fineSeriesLayout.getVisibility() == View.VISIBLE && series.equals("")){
            Toast.makeText(getActivity(), R.string.label_fill_in_fine_series, Toast.LENGTH_LONG).show();
            return false;
        }
        if(fineValueLayout.getVisibility() == View.VISIBLE && value.equals(getString(R.string.label_select))){
            Toast.makeText(getActivity(), getResources().getString(R.string.label_select_fine_value), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Runs one fine lookup. The flags record how far doInBackground got, and status stays 0 unless
     * a reply is parsed. onPostExecute then treats any network or parse failure as an unavailable
     * payment service.
     */
    private class getPas1AmendaParcare extends AsyncTask<Void, Void, FineResponse> {

        private ProgressDialog pDialog;
        boolean succesUrl = false,
                succesGet = false,
                succesJson = false;
        int status = 0;
        double lat = 0, lng = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity(), R.style.ProgressAndAlertDialog);
            pDialog.setMessage(getResources().getString(R.string.message_please_wait));
            // The dialog cannot be cancelled, so the user waits for the reply; the error branches
            // dismiss it, and the success branch passes it on to TokenRequestsManager.
            pDialog.setCancelable(false);
            pDialog.show();
            GPSTracker gps = new GPSTracker(getContext());
            // The location is read once on the UI thread before the request; with no location lat
            // and lng stay 0 and are sent as 0.0.
            if (gps.getLocation() != null) {
                lat = gps.getLatitude();
                lng = gps.getLongitude();
            }
            gps.stopUsingGPS();
        }

        @Override
        protected FineResponse doInBackground(Void... arg0) {
            ServiceHandler sh = new ServiceHandler();
            String url = "https://pay.parking-service.example/get_amenda_parcare.php";
            try {
                url = url + "?nr_instiintare=" + URLEncoder.encode(fineNumber, "UTF-8");
                url = url + "&nr_auto=" + URLEncoder.encode(selectedPlateNumber, "UTF-8");
                url = url + "&android=1";
                url = url + "&lat=" + URLEncoder.encode(String.valueOf(lat), "UTF-8");
                url = url + "&lng=" + URLEncoder.encode(String.valueOf(lng), "UTF-8");
                // The city id is appended as-is, while the other text values go through URL
                // encoding.
                url = url + "&id_oras=" + selectedCity.getId();
                if (arePriceAndSeriesNecessary) {
                    //Orasul e Oradea deci trimit valoarea si seria amenzi
                    url = url + "&suma_plata=" + fineValue.substring(0, fineValue.indexOf("l")).trim();
                    url = url + "&serie_instiintare=" + URLEncoder.encode(fineSeries, "UTF-8");

                }
                // The app version, offline GUID and stored push token are sent with every lookup;
                // a missing token is sent as an empty value.
                url = url + "&app_ver=" + URLEncoder.encode(String.valueOf(Util.getAppVersion()), "UTF-8");
                url = url + "&offline_guid=" + URLEncoder.encode(prefsManager.getOfflineGUID(getContext()), "UTF-8");
                url = url + "&gcm_regid=" + URLEncoder.encode(prefsManager.getStringValue(getContext(), "fcm_token", ""), "UTF-8");

                succesUrl = true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // If the load throws, jsonStr stays null and parsing is skipped, so the old response
            // is returned and status stays 0.
            String jsonStr = null;
            try {
                jsonStr = sh.secureLoadData(url);
                succesGet = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("Response: ", "get_amenda_parcare.php> " + (jsonStr != null));
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // optInt and optString give 0 and an empty string for missing keys, so a reply
                    // without status is handled as if the service were unavailable.
                    status = jsonObj.optInt("status");
                    int exista = jsonObj.optInt("exista");
                    String mesaj = jsonObj.optString("mesaj");
                    response = new FineResponse();

                    response.setExista(exista);
                    response.setMesaj(mesaj);
                    // Payment details are filled only when the server reports the fine exists. If
                    // total_plata is missing, parsing it throws, succesJson stays false, and
                    // onPostExecute shows the generic failure message.
                    if (exista == 1) {
                        response.setTotalPlata(Float.parseFloat(jsonObj.optString("total_plata")));
                        response.setToken(jsonObj.optString("token"));
                        response.setSumaInstiintare(jsonObj.optString("suma_pv"));
                        response.setNrInstiintare(fineNumber);
                        response.setNrInmatriculare(selectedPlateNumber);
                        response.setSerieInstiintare(fineSeries);
                        try {
                            // Both parts are read as doubles and turned into floats through their
                            // string form. If either step throws, both parts are set to zero so
                            // the stored split stays consistent.
                            response.setValoareAmendaFaraComision(Float.parseFloat(String.valueOf(jsonObj.optDouble("valoare_amenda_fara_comision"))));
                            response.setValoareComisionCuTVA(Float.parseFloat(String.valueOf(jsonObj.optDouble("valoare_comision_cu_tva"))));
                        } catch (Exception ex) {
                            //in case of exception with the decimal parse price back as zero
                            response.setValoareAmendaFaraComision(0f);
                            response.setValoareComisionCuTVA(0f);
                        }
                    }
                    succesJson = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(FineResponse result) {
            super.onPostExecute(result);
            // Checked first, so a failed request or a status other than 1 shows only the
            // unavailable dialog and no fine result.
            if (!isPaymentProcessorAvailable(status)){
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                return;
            }
            AlertDialog.Builder builderDialog;
            // The fragment's response field is read here; it is the same object that
            // doInBackground returned as result.
            int exista = response.getExista();
            //daca exista exista e instiintarea de plata
            if (exista == 1 && succesJson) {
                // An empty fine amount means the server sent no usable sum, so the request cannot
                // be processed.
                if (response.getSumaInstiintare().equals("")) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    builderDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
                    String message = getResources().getString(R.string.request_could_not_be_processed);
                    builderDialog.setTitle(getResources().getString(R.string.request_could_not_be_processed_title));
                    builderDialog.setMessage(message);
                    builderDialog.setNeutralButton(getString(R.string.label_close), null);
                    AlertDialog alertDialog = builderDialog.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                    return;
                }
                // The test is on the exact text "0.00"; a zero amount written any other way goes
                // on to payment.
                if (response.getSumaInstiintare().equals("0.00")) {
                    if (pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    builderDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
                    String message = getResources().getString(R.string.fines_0_price_error_message);
                    builderDialog.setTitle(getResources().getString(R.string.title_info));
                    builderDialog.setMessage(message);
                    builderDialog.setNeutralButton(getString(R.string.label_close), null);
                    AlertDialog alertDialog = builderDialog.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                    return;
                }

                //urmeaza plata

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(NR_INSTIINTARE, response.getNrInstiintare());
                editor.putString(NR_INMAT_INSTIINTARE, response.getNrInmatriculare());
                editor.putString(SUMA_INSTIINTARE, response.getSumaInstiintare());
                editor.putFloat(TOTAL_PLATA_INSTIINTARE, response.getTotalPlata());
                editor.putFloat(VALOARE_AMENDA_FARA_COMISION, response.getValoareAmendaFaraComision());
                editor.putFloat(VALOARE_COMISION_CU_TVA, response.getValoareComisionCuTVA());
                editor.putString(SERIE_INSTIINTARE, response.getSerieInstiintare());
                editor.putString(ORAS_SANCTIUNE_SELECTAT, selectedCity.getName());
                // The commission is the total minus the fine amount; for example a total of 105.5
                // and an amount of "100.00" store "5.5". It is computed in float, so small
                // rounding digits may appear.
                editor.putString(COMISION_INSTIINTARE, String.valueOf(response.getTotalPlata() - Float.parseFloat(response.getSumaInstiintare() + "")));
                editor.putInt(ID_ORAS_SELECTAT, Integer.parseInt(selectedCity.getId()));
                // commit writes the values synchronously, so they are stored before the token
                // request below starts the payment.
                editor.commit();


                FragmentActivity activity = getActivity();
                LocalDataTransaction transaction = new LocalDataTransaction();
                transaction.setCity(selectedCity.getName());
                transaction.setPlateNumber(selectedPlateNumber);
                transaction.setPrice(String.valueOf(response.getTotalPlata()));
                if (activity != null)
                    new CacheManager(activity).saveLastDataTransaction("ro_fines_transactions", transaction);

                // The static payment type tells the shared card payment code that this payment is
                // a parking fine.
                CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.amenda_parcare;

                String offlineGUID = prefsManager.getOfflineGUID(getContext());
                // The location is read again here and can differ from the one sent with the
                // lookup; without a fix both values stay 0.
                GPSTracker gps = new GPSTracker(getActivity());
                double latitude = 0, longitude = 0;
                if (gps.getLocation() != null) {
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                }
                gps.stopUsingGPS();

                String token = prefsManager.getStringValue(getActivity(), "fcm_token", "");
                // With no stored push token, one is fetched first and saved if it is not empty.
                // The payment request then goes on with whatever token came back, even an empty
                // one.
                if (token.isEmpty()) {
                    double finalLatitude = latitude;
                    double finalLongitude = longitude;
                    PushNotificationManager.getInstance().getToken(receivedToken -> {
                        if (!receivedToken.isEmpty()) {
                            prefsManager.saveStringValue(getActivity(), "fcm_token", receivedToken);
                        }
                        new TokenRequestsManager(getActivity(), pDialog, finalLatitude, finalLongitude, offlineGUID, receivedToken)
                                .execute();
                    });
                } else
                    new TokenRequestsManager(getActivity(), pDialog, latitude, longitude, offlineGUID, token)
                            .execute();

            } else {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                String message;
                // exista 0 means the fine was not found; any other value reaching this branch,
                // including a failed parse, shows the generic failure message.
                if (exista == 0) {
                    builderDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
                    // The placeholders take the series and number together when the series row is
                    // visible, for example "AB 12345", otherwise only the number, plus the plate
                    // and city.
                    message = getResources().getString(R.string.amenda_parcare_inexistenta)
                            .replace("%nrinstiintare", fineSeriesLayout.getVisibility() == View.VISIBLE ? (fineSeries + " " + fineNumber) : (fineNumber))
                            .replace("%nrinmat", selectedPlateNumber)
                            .replace("%numeoras", selectedCity.getName());
                    String raspuns = response.getMesaj();
                    // A non-empty message from the server is shown in place of the built text.
                    if (!raspuns.equals("")) {
                        builderDialog.setMessage(raspuns);
                    } else {
                        builderDialog.setMessage(message);
                    }
                    builderDialog.setNegativeButton(getString(R.string.label_ok), null);
                    AlertDialog alertDialog = builderDialog.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                } else {
                    builderDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
                    message = getResources().getString(R.string.cerere_unsuccessful);
                    builderDialog.setMessage(message);
                    builderDialog.setNegativeButton(getString(R.string.label_ok), null);
                    AlertDialog alertDialog = builderDialog.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }

            }
        }
    }

    private void freezePayButton() {
        // The current location is refreshed into preferences at each pay tap, apart from the one
        // the lookup task reads.
        saveOnGPSUpdate();
        payLayout.setEnabled(false);
        try {
            // The Timer runs on its own thread, so re-enabling is posted to the UI thread; if the
            // fragment has been detached by then, the button is left disabled.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> payLayout.setEnabled(true));
                    }
                }
            }, FREEZING_DELAY_MILLIS);
        } catch (NullPointerException e) {
            payLayout.setEnabled(true);
        }
    }


    protected void saveOnGPSUpdate() {
        Activity activity = getActivity();
        PrefsManager prefs = new PrefsManager();
        if (activity != null) {
            // The location arrives through a callback; if reading it throws, for example on a null
            // location, 0,0 is saved in its place.
            GPSLocationManager.getInstance().getCurrentLocation(activity, location -> {
                // set new location
                try {
                    prefs.saveLatAndLong(activity, location.getLatitude(), location.getLongitude());
                } catch (Exception ex) {
                    prefs.saveLatAndLong(activity, 0, 0);
                }
            });
        }
    }

    /**
     * Any status other than 1, including the 0 left by a failed request, shows the not-available
     * dialog and stops the payment flow.
     */
    private boolean isPaymentProcessorAvailable(int status) {
        if (status != 1) {
            AlertDialog.Builder alertDialog;
            alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
            alertDialog.setMessage(R.string.braintree_not_available);
            alertDialog.setNegativeButton(getString(R.string.label_close), null);
            alertDialog.show();
            return false;
        }
        return true;
    }

}
