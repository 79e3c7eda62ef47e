/*
 * Requests a payment token from the backend for one of the kinds in CardPaymentUtils.PaymentType,
 * then turns the reply into a confirmation, an error or a callback on screen. Each constructor
 * picks the kind by writing the static CardPaymentUtils.tipPlata and builds the request URL.
 * Calling execute then runs onPreExecute, doInBackground and onPostExecute, and all three branch
 * on that same static. doInBackground parses the JSON reply into mostly static fields, which
 * onPostExecute reads to show an error, call a token listener, or open a MainDialog whose Boolean
 * result reaches onComplete. Because the kind and the results are static, a second manager
 * constructed before the first finishes changes the branch the first one takes.
 */
package eu.selveza.elmerio.ro.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.HuVehicleType;
import eu.selveza.elmerio.ro.helper.ServiceHandler;
import eu.selveza.elmerio.ro.interfaces.OnBGVignetteReadyListener;
import eu.selveza.elmerio.ro.interfaces.OnCompleteListener;
import eu.selveza.elmerio.ro.interfaces.OnTokenReadyListener;
import eu.selveza.elmerio.ro.model.transaction.LocalDataTransaction;
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity;
import eu.selveza.elmerio.ro.ui.dialog.MainDialog;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;
import eu.selveza.elmerio.ro.util.PersonalDataUtils;
import eu.selveza.elmerio.ro.util.Util;

import io.elmerio.libs.elmerio.datamodel.payments.personentity.Individual;
import io.elmerio.libs.elmerio.datamodel.payments.personentity.LegalPerson;
import io.elmerio.libs.elmerio.datamodel.payments.personentity.PersonEntity;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task takes no parameters and reports no progress or result, so everything the request yields
 * travels through fields. As an AsyncTask an instance can be executed only once. The
 * OnCompleteListener side is passed to each MainDialog this class creates, and onComplete acts on
 * the Boolean it receives.
 */
public class TokenRequestsManager extends AsyncTask<Void, Void, Void> implements OnCompleteListener<Boolean> {

    public static final String TAG = "TokenRequestsManager";
    /**
     * Set only by the op=1 and op=9 constructors; every other constructor leaves it null.
     * onPostExecute calls it only in the parcare_card and trafic_greu branches.
     */
    private final OnTokenReadyListener onTokenReadyListener;
    /**
     * Set only by the op=13 constructor, and called only from onComplete when tipPlata is
     * vigneta_bulgaria.
     */
    private OnBGVignetteReadyListener onBGVignetteReadyListener = null;

    /**
     * onPreExecute creates it for every kind except amenda_parcare, and onPostExecute dismisses it
     * under the same condition, so both must see the same tipPlata.
     */
    private ProgressDialog pDialog;
    private String[] vignetteDurationArray;
    private String nrInmat;
    private int vehicleTypeIndex;
    private String offline_guid;
    private String url;
    /**
     * Stage flags. succesUrl is set when a constructor appended every parameter, succesGet when
     * the fetch returned without an exception, and succesJson when the reply parsed. onPostExecute
     * requires all three before it trusts any parsed value.
     */
    private Boolean succesJson = false, succesUrl = false, succesGet = false;
    private Activity activity;
    private String[] vehicleTypeArray;
    private String oras;
    /**
     * Supplied by the op=5 constructor and used only as the %priceZone value in the HUF part of
     * the parking confirmation.
     */
    private String zoneRateHuf = "";

    /**
     * -1 means no parking confirmation has been shown. showHuParkingConfirmationDialog sets it to
     * the current time in milliseconds, and onComplete passes it on only when it is not -1.
     */
    public long paymentTimestamp = -1;
    private ProgressDialog fineProgressDialog;

    /**
     * Copies of the op=13 request inputs, kept so onComplete can hand them unchanged to
     * onBGVignetteReady after confirmation.
     */
    private String bgPlateNumber = "";
    private String bgCountryCode = "";
    private String bgVehicleType = "";
    private String bgDuration = "";
    private String bgCommonPostSequence = "";
    private String bgUrl = "";
    private int bgShouldSendVignetteExpirationNotification = 0;
    private PersonEntity bgPersonEntity;

    private static final String TAG_SUCCES_GEN = "status";
    private static final String TAG_ERROR_CODE = "error_code";
    private static final String TAG_ERROR_MESSAGE = "error_message";
    private static final String TAG_IS_PF_DATA_MANDATORY = "date_personale_pf_necesare";
    /**
     * Static and shared by all instances. Every parse branch overwrites it with optBoolean, which
     * yields false when the key is missing, so the true default holds only until the first parsed
     * reply.
     */
    public static boolean isPFDataMandatory = true;

    /**
     * Public static results that other code reads after the request. A request of another kind
     * leaves the fields its branch doesn't parse holding earlier values.
     */
    public static String sumaPlataEur = "";
    public static String totalPlataEur = "";
    public static String comisionEur = "";
    public static String offerIdVignetteBG = "";

    private static final String TAG_PLATA_EUR = "total_plata_eur";
    private static final String TAG_COMISION_EUR = "comision_eur";
    private static final String TAG_OFFER_ID_VIGNETTE = "offer_id";
    private static final String TAG_SUMA_VIGNETA_EUR = "suma_vigneta_eur";
    public static String numarVigneta = "";
    private static final String TAG_VIGNETTE_NUMBER_BG = "numar_vigneta";
    
    // ROMANIAN PARKING CARD
    public static String price = "";
    public static String id_tranzactie_parcare = "";
    public static String nr_inmat = "";
    public static String id_sms_iesire = "";
    public static String offerIdVignetteRO = "";
    public static String offerIdVignetteHU = "";
    private static final String TAG_PRET = "total_plata";
    private static final String TAG_ID_TRANZACTIE = "id_tranzactie";
    private static final String TAG_DATA_START = "data_start";
    private static final String TAG_MOMENT_START = "moment_start";
    private static final String TAG_MOMENT_FINAL = "moment_final";
    private static final String TAG_MESAJ_RASPUNS = "mesaj_raspuns";
    /**
     * errorCode starts at "0", the value every success check compares against. The parse branches
     * that read it store "" when the reply omits the key, and "" then fails those checks.
     */
    public static String errorCode = "0", errorMessage = "";
    public static String tipOperatorPlata = "";
    public static String startDate = "";
    public static String endDate = "";
    public static String mesaj_raspuns = "";
    private static final String TAG_NR_INMAT = "nr_inmatriculare";
    private static final String TAG_ID_SMS_IESIRE = "id_sms_iesire";
    private static final String TAG_PERSON_TYPE_DATA = "person_type_data";

    private static final String TAG_IS_FOR_LEGAL_PERSON = "PJ";
    private static final String TAG_IS_FOR_NATURAL_PERSON = "PF";

    /**
     * Both start true and change only when a reply carries person_type_data, so a reply without it
     * keeps whatever an earlier reply set.
     */
    public static boolean isForLegalPerson = true;
    public static boolean isForNaturalPerson = true;
    public static JSONObject personTypeData;
    // HUNGARIAN PARKING CARD
    public static String zoneHUParking = "";
    private static final String TAG_PLATA = "total_plata";
    private static final String TAG_PLATA_HUF = "total_plata_huf";
    private static final String TAG_CURS_HUF = "exchangerate";
    private static final String TAG_SUMA = "suma_vigneta";
    private static final String TAG_SUMA_VIGNETA_HUF = "suma_vigneta_huf";
    private static final String TAG_COMISION = "comision";
    private static final String TAG_COMISION_HUF = "comision_huf";
    private static final String TAG_DATA_FINAL = "data_final";

    /**
     * Parsed with optDouble, which gives NaN when the exchangerate key is missing. The
     * confirmation dialogs add their HUF section only when this is not 0 and totalPlataHuf is
     * non-empty.
     */
    public static double cursHufToken = 0;
    public static int perioada;
    public static String id_zona;
    public static String comision="", comisionHuf="", sumaPlata = "", sumaPlataHuf = "", totalPlata = "", dataFinal = "";
    public static String dataStart = "";
    public static String totalPlataHuf = "";

    private static final String TAG_STATUS = "status";

    /**
     * The raw reply text stored by doInBackground; it is null when the fetch threw.
     */
    String response = "";

    /**
     * Read from the reply's status key with a default of 0; onPostExecute treats only 1 as
     * success.
     */
    private int status;

    public static int categorie;
    /**
     * tip_voucher and oras_voucher are static and are written by the op=7 constructor.
     */
    public static String tip_voucher = "";
    public static int oras_voucher;

    /**
     * Builds the op=13 request. It keeps the plate, country, category, duration, person, push URL
     * and sequence for onComplete, while the start date, email and location go only into the URL.
     * Every string argument must be non-null, because URLEncoder.encode dereferences its input.
     */
    public TokenRequestsManager(Activity activity, double lat, double lng, String plateNumber, String bgCountryCode,
                                String bgVehicleType, String bgDuration, String bgStartDate, String offline_guid,
                                String gcmRegistrationId, int shouldSendVignetteExpirationNotification,
                                PersonEntity bgPersonEntity, String commonPostPushUrl, String commonPostSequence,
                                String emailValue, OnBGVignetteReadyListener onBGVignetteReadyListener) {
        this.activity = activity;
        this.nrInmat = plateNumber;
        this.onTokenReadyListener = null;
        this.onBGVignetteReadyListener = onBGVignetteReadyListener;
        // Every constructor writes this shared static. onPreExecute, doInBackground, onPostExecute
        // and onComplete each branch on its value at the moment they run.
        CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.vigneta_bulgaria;

        url = "https://pay.service.example/generate_token.php";

        this.bgPlateNumber = plateNumber;
        this.bgCountryCode = bgCountryCode;
        this.bgVehicleType = bgVehicleType;
        this.bgDuration = bgDuration;
        this.bgShouldSendVignetteExpirationNotification = shouldSendVignetteExpirationNotification;
        this.bgPersonEntity = bgPersonEntity;
        this.bgUrl = commonPostPushUrl;
        this.bgCommonPostSequence = commonPostSequence;

        // UTF-8 is a charset every Java platform must support, so this catch is not expected to
        // run. If it did, succesUrl would stay false and onPostExecute would reject the result,
        // even though the partial URL would still be fetched.
        try {
            // op=13
            url += "?op=13";
            url += "&numar_inmatriculare=" + URLEncoder.encode(plateNumber, "UTF-8");
            url += "&cod_tara=" + URLEncoder.encode(bgCountryCode, "UTF-8");
            url += "&categorie=" + URLEncoder.encode(bgVehicleType, "UTF-8");
            url += "&tip_vigneta=" + URLEncoder.encode(bgDuration, "UTF-8");
            url += "&data_start=" + URLEncoder.encode(bgStartDate, "UTF-8");
            url += "&email=" + URLEncoder.encode(emailValue, "UTF-8");
            url += "&offline_guid=" + URLEncoder.encode(offline_guid, "UTF-8");
            url += "&gcm_regid=" + URLEncoder.encode(gcmRegistrationId, "UTF-8");
            url += "&lat=" + URLEncoder.encode(String.valueOf(lat), "UTF-8");
            url += "&lng=" + URLEncoder.encode(String.valueOf(lng), "UTF-8");
            url += "&app_ver=" + URLEncoder.encode(String.valueOf(Util.getAppVersion()), "UTF-8");
            // The language value is appended without encoding, so it must already be URL-safe; the
            // same holds in every constructor.
            url += "&language=" + ELMERIOApp.getCurrentLanguage(activity);
            url += "&android=1";

            succesUrl = true;

            Log.d(TAG, "BG Vignette URL: " + url);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Builds the op=1 card parking request, whose price and interval go to onTokenReadyListener in
     * onPostExecute. timp is sent as minutes, and startat is added only when non-empty. startat
     * must be non-null, because isEmpty is called on it.
     */
    public TokenRequestsManager(Activity activity, int timp, String nr_scurt, String comanda, String offline_guid,
                                String reg_id, String startat, double lat, double lng
            , OnTokenReadyListener onTokenReadyListener) {
        this.activity = activity;
        this.onTokenReadyListener = onTokenReadyListener;
        CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.parcare_card;

        url = "https://pay.service.example/generate_token.php";

        // Resets the shared startDate to a fixed epoch string before the request. The parse step
        // replaces it with moment_start from the reply, or with "" when that key is missing.
        startDate = "1970-01-01 00:00:00";

        try {
            // op=1
            url += "?op=1";
            // nr_scurt is appended raw, unlike the encoded parameters, so it must contain only
            // URL-safe characters.
            url += "&nr_scurt=" + nr_scurt;
            url += "&comanda=" + URLEncoder.encode(comanda, "UTF-8");
            if (!startat.isEmpty())
                url += "&startat=" + URLEncoder.encode(startat, "UTF-8");
            url += "&offline_guid=" + URLEncoder.encode(offline_guid, "UTF-8");
            url += "&gcm_regid=" + URLEncoder.encode(reg_id, "UTF-8");
            url += "&lat=" + URLEncoder.encode(String.valueOf(lat), "UTF-8");
            url += "&lng=" + URLEncoder.encode(String.valueOf(lng), "UTF-8");
            url += "&app_ver=" + URLEncoder.encode(String.valueOf(Util.getAppVersion()), "UTF-8"); 
            url += "&language=" + ELMERIOApp.getCurrentLanguage(activity);
            // The test_mode flag is added only while the app-wide test switch is on. Only the
            // op=1, op=7 and op=9 requests carry it.
            if (ELMERIOApp.isTestModeOn){
                url += "&test_mode=true";
            }
            url += "&android=1";
            url += "&minute=" + timp;

            succesUrl = true;

            Log.d(TAG, "RO Parking URL: " + url);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Builds the op=5 parking request. The fields nume, prenume, adresa, cnp, email, telefon,
     * judet, oras and data_start are sent with empty values. The category is derived from
     * vehicleTypeIndex, and the confirmation later uses the same index into the UI label array, so
     * the index must be valid for both arrays.
     */
    public TokenRequestsManager(Activity activity, String nr_inmat, String cod_inmat, int vehicleTypeIndex, int perioada,
                                String id_zona, String offline_guid, String reg_id, double lat, double lng,
                                String oras_parcare_ungaria, String zoneHUParking, String zoneRateHuf) {
        this.activity = activity;
        this.nrInmat = nr_inmat;
        CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.parcare_ungaria;

        this.vehicleTypeIndex = vehicleTypeIndex;

        // perioada, id_zona and zoneHUParking are static, so these writes go to values shared by
        // every instance. showHuParkingConfirmationDialog later reads perioada and zoneHUParking
        // back.
        this.perioada = perioada;
        this.id_zona = id_zona;
        this.oras = oras_parcare_ungaria;
        this.offline_guid = offline_guid;

        this.zoneHUParking = zoneHUParking;
        this.zoneRateHuf = zoneRateHuf;

        this.onTokenReadyListener = null;

        url = "https://pay.service.example/generate_token.php";
        
        vignetteDurationArray = activity.getResources().getStringArray(R.array.vignette_duration_backend_array);
        vehicleTypeArray = activity.getResources().getStringArray(R.array.vehicle_type_hungary_payment_backend_array);

        try {
            // op=5
            url += "?op=5";
            // zona and perioada are appended without encoding, so id_zona must already be
            // URL-safe.
            url += "&zona=" + id_zona;
            url += "&perioada=" + perioada;
            url += "&numar_inmatriculare=" + URLEncoder.encode(nr_inmat, "UTF-8");
            url += "&nume=";
            url += "&prenume=";
            url += "&adresa=";
            url += "&cnp=";
            url += "&email=";
            url += "&telefon=";
            url += "&judet=";
            url += "&oras=";
            url += "&cod_tara=" + URLEncoder.encode(cod_inmat, "UTF-8");
            // getVehicleType maps the index to a HuVehicleType, and the result of its toString is
            // upper-cased. An index outside the backend array throws
            // ArrayIndexOutOfBoundsException, which the catch below does not handle, because it
            // takes only encoding errors.
            url += "&categorie=" + URLEncoder.encode(getVehicleType(activity, vehicleTypeIndex).toString().toUpperCase(), "UTF-8");
            url += "&data_start=";
            url += "&offline_guid=" + URLEncoder.encode(offline_guid, "UTF-8");
            url += "&gcm_regid=" + URLEncoder.encode(reg_id, "UTF-8");
            url += "&app_ver=" + URLEncoder.encode(String.valueOf(Util.getAppVersion()), "UTF-8");
            url += "&lat=" + URLEncoder.encode(String.valueOf(lat), "UTF-8");
            url += "&lng=" + URLEncoder.encode(String.valueOf(lng), "UTF-8");
            url += "&language=" + ELMERIOApp.getCurrentLanguage(activity);
            url += "&android=1";

            succesUrl = true;

            Log.d(TAG, "HU Parking URL: " + url);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Builds the op=4 request, sending the category, duration and start date exactly as given. The
     * confirmation dialog later reads its category label from preferences, not from these
     * arguments.
     */
    public TokenRequestsManager(Activity activity, String nrInmat, String cod_inmat, String tip_inmat, String durata, String datastart, String offline_guid, String reg_id, double lat, double lng) {
        this.activity = activity;
        this.nrInmat = nrInmat;
        this.onTokenReadyListener = null;
        CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.vigneta_ungaria;

        url = "https://pay.service.example/generate_token.php";

        vignetteDurationArray = activity.getResources().getStringArray(R.array.vignette_duration_backend_array);

        try {
            // op=4
            url += "?op=4";
            url += "&numar_inmatriculare=" + URLEncoder.encode(nrInmat, "UTF-8");
            url += "&cod_tara=" + URLEncoder.encode(cod_inmat, "UTF-8");
            url += "&categorie=" + URLEncoder.encode(tip_inmat, "UTF-8");
            url += "&tip_vigneta=" + URLEncoder.encode(durata, "UTF-8");
            url += "&data_start=" + URLEncoder.encode(datastart, "UTF-8");
            url += "&offline_guid=" + URLEncoder.encode(offline_guid, "UTF-8");
            url += "&gcm_regid=" + URLEncoder.encode(reg_id, "UTF-8");
            url += "&lat=" + URLEncoder.encode(String.valueOf(lat), "UTF-8");
            url += "&lng=" + URLEncoder.encode(String.valueOf(lng), "UTF-8");
            url += "&app_ver=" + URLEncoder.encode(String.valueOf(Util.getAppVersion()), "UTF-8");
            url += "&language=" + ELMERIOApp.getCurrentLanguage(activity);
            url += "&android=1";

            succesUrl = true;

            Log.d(TAG, "HU Vignette URL: " + url);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    // Romanian Vignette
    public TokenRequestsManager(Activity activity, String nrInmat, String cod_inmat, String tip_inmat, String serie_sasiu, String durata, String datastart, String offline_guid, String reg_id, double lat, double lng) {
        // Builds the op=14 request. durata is sent as provider_id, and serie_sasiu is added only
        // when non-empty; serie_sasiu must be non-null. This overload takes eight Strings after
        // the activity, where the op=4 constructor takes seven, so the argument count decides
        // which request is built.
        this.activity = activity;
        this.nrInmat = nrInmat;
        this.onTokenReadyListener = null;
        CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.vigneta_romania;

        url = "https://pay.service.example/generate_token.php";

        try {
            // op=14
            url += "?op=14";
            url += "&numar_inmatriculare=" + URLEncoder.encode(nrInmat, "UTF-8");
            if (!serie_sasiu.isEmpty())
                url += "&serie_sasiu=" + URLEncoder.encode(serie_sasiu, "UTF-8");
            url += "&cod_tara=" + URLEncoder.encode(cod_inmat, "UTF-8");
            url += "&categorie=" + URLEncoder.encode(tip_inmat, "UTF-8");
            url += "&provider_id=" + URLEncoder.encode(durata, "UTF-8");
            url += "&data_start=" + URLEncoder.encode(datastart, "UTF-8");
            url += "&offline_guid=" + URLEncoder.encode(offline_guid, "UTF-8");
            url += "&gcm_regid=" + URLEncoder.encode(reg_id, "UTF-8");
            url += "&lat=" + URLEncoder.encode(String.valueOf(lat), "UTF-8");
            url += "&lng=" + URLEncoder.encode(String.valueOf(lng), "UTF-8");
            url += "&app_ver=" + URLEncoder.encode(String.valueOf(Util.getAppVersion()), "UTF-8");
            url += "&language=" + ELMERIOApp.getCurrentLanguage(activity);
            url += "&android=1";

            succesUrl = true;

            Log.d(TAG, "RO Vignette URL: " + url);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
    }


    /**
     * Builds the op=2 fine request, carrying only the registration id and the location; the fine
     * amounts come from SharedPreferences in onPostExecute. The caller's fineProgressDialog takes
     * the place of pDialog, since onPreExecute skips amenda_parcare.
     */
    public TokenRequestsManager(Activity activity, ProgressDialog fineProgressDialog, double lat, double lng,
                                String offline_guid, String reg_id) {
        this.activity = activity;
        CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.amenda_parcare;
        this.fineProgressDialog = fineProgressDialog;
        this.offline_guid = offline_guid;

        this.onTokenReadyListener = null;
        url = "https://pay.service.example/generate_token.php";
      
        // op=2
        url += "?op=2";
        try {
            url += "&gcm_regid=" + URLEncoder.encode(reg_id, "UTF-8");
            url += "&lat=" + URLEncoder.encode(String.valueOf(lat), "UTF-8");
            url += "&lng=" + URLEncoder.encode(String.valueOf(lng), "UTF-8");

            succesUrl = true;

            Log.d(TAG, "RO Parking fine URL: " + url);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Builds the op=7 voucher request. nr_voucher is stored in the static tip_voucher and sent
     * raw, oras_voucher is sent as a number, and apiver is fixed at 2.
     */
    public TokenRequestsManager(Activity activity, String nr_voucher, int oras_voucher, String offline_guid,
                                String reg_id, double lat, double lng) {
        this.activity = activity;
        CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.voucher_bip;
        this.tip_voucher = nr_voucher;
        this.oras_voucher = oras_voucher;
        this.offline_guid = offline_guid;

        this.onTokenReadyListener = null;
        url = "https://pay.service.example/generate_token.php";

        // op=7
        try {
            url += "?op=7";
            url += "&tip_voucher=" + nr_voucher;
            url += "&oras_voucher=" + oras_voucher;
            url += "&offline_guid=" + URLEncoder.encode(offline_guid, "UTF-8");
            url += "&gcm_regid=" + URLEncoder.encode(reg_id, "UTF-8");
            url += "&app_ver=" + URLEncoder.encode(String.valueOf(Util.getAppVersion()), "UTF-8");
            url += "&apiver=" + URLEncoder.encode("2", "UTF-8");
            url += "&lat=" + URLEncoder.encode(String.valueOf(lat), "UTF-8");
            url += "&lng=" + URLEncoder.encode(String.valueOf(lng), "UTF-8");
            url += "&language=" + ELMERIOApp.getCurrentLanguage(activity);
            if (ELMERIOApp.isTestModeOn){
                url += "&test_mode=true";
            }
            url += "&android=1";

            succesUrl = true;

            Log.d(TAG, "RO Voucher beep URL: " + url);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Builds the op=9 request with the same parameters as op=1, except that startAt comes before
     * timp in the signature. The parse and post steps handle trafic_greu almost exactly like
     * parcare_card.
     */
    public TokenRequestsManager(Activity activity, String startAt, int timp, String nr_scurt, String comanda,
                                String offline_guid,
                                String reg_id, double lat, double lg
            , OnTokenReadyListener onTokenReadyListener) {
        this.activity = activity;
        this.onTokenReadyListener = onTokenReadyListener;
        CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.trafic_greu;

        url = "https://pay.service.example/generate_token.php";

        startDate = "1970-01-01 00:00:00";


        try {
            // op=9
            url += "?op=9";
            url += "&nr_scurt=" + nr_scurt;
            url += "&comanda=" + URLEncoder.encode(comanda, "UTF-8");
            if (!startAt.isEmpty())
                url += "&startat=" + URLEncoder.encode(startAt, "UTF-8");
            url += "&offline_guid=" + URLEncoder.encode(offline_guid, "UTF-8");
            url += "&gcm_regid=" + URLEncoder.encode(reg_id, "UTF-8");
            url += "&lat=" + URLEncoder.encode(String.valueOf(lat), "UTF-8");
            url += "&lng=" + URLEncoder.encode(String.valueOf(lg), "UTF-8");
            url += "&app_ver=" + URLEncoder.encode(String.valueOf(Util.getAppVersion()), "UTF-8");
            url += "&language=" + ELMERIOApp.getCurrentLanguage(activity);
            if (ELMERIOApp.isTestModeOn) {
                url += "&test_mode=true";
            }
            url += "&android=1";
            url += "&minute=" + timp;

            succesUrl = true;

            Log.d(TAG, "RO Parking URL: " + url);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Runs on the UI thread before the fetch. It shows a non-cancelable wait dialog for every kind
     * except amenda_parcare, whose caller supplies its own progress dialog.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (CardPaymentUtils.tipPlata != CardPaymentUtils.PaymentType.amenda_parcare) {
            // Showing progress dialog
            pDialog = new ProgressDialog(activity, R.style.ProgressAndAlertDialog);
            pDialog.setMessage(activity.getResources().getString(R.string.message_please_wait));
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    /**
     * Runs off the UI thread and touches no views. It fetches the URL, then copies the reply's
     * keys into the instance and static fields that belong to the current tipPlata. Missing keys
     * fall back to "", 0, false or NaN, depending on which opt method reads them.
     */
    @Override
    protected Void doInBackground(Void... arg0) {
        ServiceHandler sh = new ServiceHandler();
        Log.d("URL: ", "> " + url);

        String jsonStr = null;

        try {
            // Any network or key-store exception leaves succesGet false and jsonStr null, so
            // nothing is parsed and the success checks in onPostExecute fail.
            jsonStr = sh.secureLoadData(url);
            succesGet = true;
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException | URISyntaxException | KeyStoreException | UnrecoverableKeyException e) {
            Log.e(TAG, "> " + e.getMessage());
        }

        Log.d("Response: ", "> " + jsonStr);

        response = jsonStr;

        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);

                // provider_plata is read for every kind, and onPostExecute checks it before
                // anything else. Because tipOperatorPlata is static and set only when the key is
                // present, a reply without it keeps the previous reply's value.
                if (jsonObj.has("provider_plata")) {
                    tipOperatorPlata = jsonObj.getString("provider_plata");
                }

                // This branch also reads the HUF total, the HUF vignette sum, the HUF commission
                // and the exchange rate, which feed the HUF section of the confirmation.
                if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.vigneta_ungaria) {
                    this.status = jsonObj.optInt(TAG_STATUS, 0);
                    this.totalPlata = jsonObj.optString(TAG_PLATA, "");
                    this.totalPlataHuf = jsonObj.optString(TAG_PLATA_HUF, "");
                    this.cursHufToken = jsonObj.optDouble(TAG_CURS_HUF);
                    this.sumaPlata = jsonObj.optString(TAG_SUMA, "");
                    this.sumaPlataHuf = jsonObj.optString(TAG_SUMA_VIGNETA_HUF, "");
                    this.offerIdVignetteHU = jsonObj.optString(TAG_OFFER_ID_VIGNETTE,"");
                    this.comision=jsonObj.optString(TAG_COMISION, "");
                    this.comisionHuf=jsonObj.optString(TAG_COMISION_HUF, "");
                    this.dataFinal = jsonObj.optString(TAG_DATA_FINAL, "");
                    this.dataStart = jsonObj.optString(TAG_DATA_START, "");
                    this.errorCode = jsonObj.optString(TAG_ERROR_CODE, "");
                    this.errorMessage = jsonObj.optString(TAG_ERROR_MESSAGE, "");
                    this.isPFDataMandatory = jsonObj.optBoolean(TAG_IS_PF_DATA_MANDATORY);

                } else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.vigneta_romania) {
                    this.status = jsonObj.optInt(TAG_STATUS, 0);
                    this.totalPlata = jsonObj.optString(TAG_PLATA, "");
                    this.sumaPlata = jsonObj.optString(TAG_SUMA, "");
                    this.offerIdVignetteRO = jsonObj.optString(TAG_OFFER_ID_VIGNETTE,"");
                    this.comision=jsonObj.optString(TAG_COMISION, "");
                    this.dataFinal = jsonObj.optString(TAG_DATA_FINAL, "");
                    this.dataStart = jsonObj.optString(TAG_DATA_START, "");
                    this.errorCode = jsonObj.optString(TAG_ERROR_CODE, "");
                    this.errorMessage = jsonObj.optString(TAG_ERROR_MESSAGE, "");
                    this.isPFDataMandatory = jsonObj.optBoolean(TAG_IS_PF_DATA_MANDATORY);
                    // Reads the vignette number from the same numar_vigneta key that the
                    // vigneta_bulgaria branch uses.
                    this.numarVigneta = jsonObj.optString(TAG_VIGNETTE_NUMBER_BG, "");

                } else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.vigneta_bulgaria) {
                    this.status = jsonObj.optInt(TAG_STATUS, 0);
                    this.totalPlata = jsonObj.optString(TAG_PLATA, "");
                    // Reads EUR counterparts of the total, the vignette sum and the commission
                    // alongside the base amounts.
                    this.totalPlataEur = jsonObj.optString(TAG_PLATA_EUR, "");
                    this.sumaPlata = jsonObj.optString(TAG_SUMA, "");
                    this.sumaPlataEur = jsonObj.optString(TAG_SUMA_VIGNETA_EUR, "");
                    this.offerIdVignetteBG = jsonObj.optString(TAG_OFFER_ID_VIGNETTE,"");
                    this.comision=jsonObj.optString(TAG_COMISION, "");
                    this.comisionEur=jsonObj.optString(TAG_COMISION_EUR, "");
                    this.dataFinal = jsonObj.optString(TAG_DATA_FINAL, "");
                    this.dataStart = jsonObj.optString(TAG_DATA_START, "");
                    this.numarVigneta = jsonObj.optString(TAG_VIGNETTE_NUMBER_BG, "");
                    this.errorCode = jsonObj.optString(TAG_ERROR_CODE, "");
                    this.errorMessage = jsonObj.optString(TAG_ERROR_MESSAGE, "");
                    this.isPFDataMandatory = jsonObj.optBoolean(TAG_IS_PF_DATA_MANDATORY);
                } else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.parcare_card) {
                    this.status = jsonObj.optInt(TAG_STATUS, 0);
                    this.errorCode = jsonObj.optString(TAG_ERROR_CODE, "");
                    this.errorMessage = jsonObj.optString(TAG_ERROR_MESSAGE, "");
                    // price, the moment_start and moment_final interval, and nr_inmatriculare are
                    // the values onPostExecute passes to onTokenReady.
                    this.price = jsonObj.optString(TAG_PRET, "");
                    this.startDate = jsonObj.optString(TAG_MOMENT_START, "");
                    this.endDate = jsonObj.optString(TAG_MOMENT_FINAL, "");
                    this.mesaj_raspuns = jsonObj.optString(TAG_MESAJ_RASPUNS, "");
                    this.id_tranzactie_parcare = jsonObj.optString(TAG_ID_TRANZACTIE, "");
                    this.nr_inmat = jsonObj.optString(TAG_NR_INMAT, "");
                    this.id_sms_iesire = jsonObj.optString(TAG_ID_SMS_IESIRE, "");
                    this.isPFDataMandatory = jsonObj.optBoolean(TAG_IS_PF_DATA_MANDATORY);
                    // personTypeData becomes null when the key is absent, and the two person flags
                    // then keep their earlier values.
                    personTypeData = jsonObj.optJSONObject(TAG_PERSON_TYPE_DATA);
                    if (personTypeData != null) {
                        isForLegalPerson = personTypeData.optBoolean(TAG_IS_FOR_LEGAL_PERSON);
                        isForNaturalPerson = personTypeData.optBoolean(TAG_IS_FOR_NATURAL_PERSON);
                    }
                } else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.parcare_ungaria) {
                    this.status = jsonObj.optInt(TAG_STATUS, 0);
                    this.totalPlata = jsonObj.optString(TAG_PLATA, "");
                    this.totalPlataHuf = jsonObj.optString(TAG_PLATA_HUF, "");
                    this.cursHufToken = jsonObj.optDouble(TAG_CURS_HUF);
                    // Reads its amounts from the suma_parcare keys rather than the vignette sum
                    // keys, but stores them in the same sumaPlata fields that the post step
                    // compares with "0".
                    this.sumaPlata = jsonObj.optString("suma_parcare", "");
                    this.sumaPlataHuf = jsonObj.optString("suma_parcare_huf", "");
                    this.comision=jsonObj.optString(TAG_COMISION, "");
                    this.comisionHuf=jsonObj.optString(TAG_COMISION_HUF, "");
                    this.dataFinal = jsonObj.optString(TAG_DATA_FINAL, "");
                    this.dataStart = jsonObj.optString(TAG_DATA_START, "");
                    this.errorCode = jsonObj.optString(TAG_ERROR_CODE, "");
                    this.errorMessage = jsonObj.optString(TAG_ERROR_MESSAGE, "");
                    // The transaction id comes from the id_tranzactie_parcare key here, not from
                    // the id_tranzactie key used by the card parking branch.
                    this.id_tranzactie_parcare = jsonObj.optString("id_tranzactie_parcare", "");
                    this.isPFDataMandatory = jsonObj.optBoolean(TAG_IS_PF_DATA_MANDATORY);
                } else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.voucher_bip) {
                    this.status = jsonObj.optInt(TAG_STATUS, 0);
                    this.totalPlata = jsonObj.optString(TAG_PLATA, "");
                    this.errorCode = jsonObj.optString(TAG_ERROR_CODE, "");
                    this.errorMessage = jsonObj.optString(TAG_ERROR_MESSAGE, "");
                    this.isPFDataMandatory = jsonObj.optBoolean(TAG_IS_PF_DATA_MANDATORY);
                } else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.amenda_parcare) {
                    // Only status and the personal-data flag are read; the amounts shown for a
                    // fine come from preferences, not from the reply.
                    this.status = jsonObj.optInt(TAG_STATUS, 0);
                    this.isPFDataMandatory = jsonObj.optBoolean(TAG_IS_PF_DATA_MANDATORY);
                } else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.trafic_greu) {
                    this.status = jsonObj.optInt(TAG_STATUS, 0);
                    this.errorCode = jsonObj.optString(TAG_ERROR_CODE, "");
                    this.errorMessage = jsonObj.optString(TAG_ERROR_MESSAGE, "");
                    this.price = jsonObj.optString(TAG_PRET, "");
                    this.startDate = jsonObj.optString(TAG_MOMENT_START, "");
                    this.endDate = jsonObj.optString(TAG_MOMENT_FINAL, "");
                    this.mesaj_raspuns = jsonObj.optString(TAG_MESAJ_RASPUNS, "");
                    this.id_tranzactie_parcare = jsonObj.optString(TAG_ID_TRANZACTIE, "");
                    this.nr_inmat = jsonObj.optString(TAG_NR_INMAT, "");
                    this.id_sms_iesire = jsonObj.optString(TAG_ID_SMS_IESIRE, "");
                    this.isPFDataMandatory = jsonObj.optBoolean(TAG_IS_PF_DATA_MANDATORY);
                    // This branch does not read person_type_data from the reply. It uses whatever
                    // personTypeData the last card parking reply stored, and leaves both person
                    // flags unchanged when that is null.
                    if (personTypeData != null) {
                        isForLegalPerson = personTypeData.optBoolean(TAG_IS_FOR_LEGAL_PERSON);
                        isForNaturalPerson = personTypeData.optBoolean(TAG_IS_FOR_NATURAL_PERSON);
                    }
                }
                // Set after whichever branch ran, including when tipPlata matched none. Only the
                // JSONObject constructor can throw JSONException here, on text that is not a JSON
                // object, because getString is guarded by has; that case skips this flag.
                this.succesJson = true;
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }

        }

        return null;
    }

    /**
     * Runs on the UI thread. It closes the wait dialog and then picks the outcome for the current
     * tipPlata. The vignette, parcare_ungaria and voucher branches need all three stage flags,
     * status 1 and error code "0". The card parking, fine and trafic_greu branches check the flags
     * first and report a status other than 1 with a separate alert.
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        if (CardPaymentUtils.tipPlata != CardPaymentUtils.PaymentType.amenda_parcare) {
            try {
                // Dismissing a dialog whose window is already detached throws
                // IllegalArgumentException; it is logged so that the result handling still runs.
                pDialog.dismiss();
            } catch (IllegalArgumentException e) {
                Log.e(TAG, e.getMessage());
            }
        }

        // A reply naming braintree, in any letter case, always ends in the update prompt, whatever
        // the payment kind.
        if (!tipOperatorPlata.equals("") && tipOperatorPlata.equalsIgnoreCase("braintree")) {
            TokenRequestsManager.showUnknownPaymentProcessorAlert(activity);
        } else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.vigneta_ungaria) {
            if (succesJson && succesGet && succesUrl && status == 1 && errorCode.equals("0")) {

                // A vignette sum equal to "0" is reported with the invalid-data toast instead of
                // the dialog. For example, status 1, error code "0" and suma_vigneta "0" gives the
                // toast. The comparison is on the exact string, so "0.00" would still open the
                // dialog.
                if (sumaPlata.equals("0")) {
                    Toast.makeText(activity, R.string.date_invalide_completat, Toast.LENGTH_LONG).show();
                } else {
                    showHUVignetteConfirmationDialog();
                }
            } else
                showErrorDialog(activity, errorMessage, errorCode);
        } else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.vigneta_romania) {
            if (succesJson && succesGet && succesUrl && status == 1 && errorCode.equals("0")) {

                if (sumaPlata.equals("0")) {
                    Toast.makeText(activity, R.string.date_invalide_completat, Toast.LENGTH_LONG).show();
                } else {
                    showROVignetteConfirmationDialog();
                }
            } else
                showErrorDialog(activity, errorMessage, errorCode);
        } else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.vigneta_bulgaria) {
            if (succesJson && succesGet && succesUrl && status == 1 && errorCode.equals("0")) {

                if (sumaPlata.equals("0")) {
                    Toast.makeText(activity, R.string.date_invalide_completat, Toast.LENGTH_LONG).show();
                } else {
                    showBGVignetteConfirmationDialog();
                }
            } else
                showErrorDialog(activity, errorMessage, errorCode);
        } else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.parcare_card) {
            if (!tipOperatorPlata.equals("") && tipOperatorPlata.equalsIgnoreCase("braintree")) {
                TokenRequestsManager.showUnknownPaymentProcessorAlert(activity);
            } else if (succesJson && succesGet && succesUrl) {
                // A status other than 1 shows the not-available alert and never reaches the
                // listener.
                if (status != 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder);

                    builder.setMessage(activity.getResources().getString(R.string.braintree_not_available));
                    builder.setPositiveButton(R.string.label_close, null);

                    builder.show();
                } else {
                    if (errorCode.equals("0"))
                        if (price == null || tryConvertToDouble(price, 0d) == 0d || price.isEmpty()) {
                            showErrorDialog(activity, activity.getString(R.string.zona_card_indisponibila_message), "");
                        } else
                            onTokenReadyListener.onTokenReady(price, startDate, endDate, isForNaturalPerson, isForLegalPerson, nr_inmat);
                    else
                        showErrorDialog(activity, errorMessage, errorCode);
                }
            } else
                showErrorDialog(activity);
        } else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.parcare_ungaria) {
            if (succesJson && succesGet && succesUrl && status == 1 && errorCode.equals("0")) {

                if (sumaPlata.equals("0")) {
                    Toast.makeText(activity, R.string.date_invalide_completat, Toast.LENGTH_LONG).show();
                } else {
                    // Util rewrites the reply's start date into the form parsed below. If that day
                    // is not today, the user is warned first, and the confirmation opens only
                    // through the listener supplied to the warning; otherwise it opens directly.
                    String parsedWithT = Util.convertStringDateToISO(dataStart, Util.detectDateFormat(dataStart));
                    boolean shouldAlertUser = false;
                    try {
                        shouldAlertUser = !LocalDateTime.parse(parsedWithT, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).toLocalDate().equals(LocalDate.now());
                    } catch (Exception e) {
                        // an unparsable start date is treated as today
                    }
                    if (shouldAlertUser) {
                        Util.showSimpleAlertDialog(activity,
                                activity.getString(R.string.attention_dialog_title),
                                activity.getString(R.string.hu_parking_message_start_date_warning_check, parsedWithT),
                                true,
                                true,
                                false,
                                false,
                                activity.getString(R.string.label_ok),
                                activity.getString(R.string.label_cancel),
                                "",
                                (dialogInterface, i) -> showHuParkingConfirmationDialog(),
                                null,
                                null
                        );
                    } else
                        showHuParkingConfirmationDialog();
                }
            } else
                showErrorDialog(activity, errorMessage, errorCode);
        } else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.voucher_bip) {
            if (succesJson && succesGet && succesUrl && status == 1 && errorCode.equals("0")) {

                // Vouchers check the total instead of a sum, because only total_plata is parsed
                // for them.
                if (totalPlata.equals("0")) {
                    Toast.makeText(activity, R.string.date_invalide_completat, Toast.LENGTH_LONG).show();
                } else {
                    // A successful voucher skips any confirmation dialog. The transaction, with
                    // the stored voucher city and the total, is cached; the invoicing screen
                    // starts, and the current activity finishes.
                    LocalDataTransaction localDataTransaction = new LocalDataTransaction();
                    localDataTransaction.setCity(new PrefsManager().getVoucherCityName(activity));
                    localDataTransaction.setPrice(totalPlata);

                    if (activity != null) {
                        CacheManager cacheManager = new CacheManager(activity);
                        cacheManager.saveLastDataTransaction("ro_voucher_transactions", localDataTransaction);
                    }
                    InvoicingDetailsActivity.start(activity);
                    activity.finish();
                }
            } else
                showErrorDialog(activity, errorMessage, errorCode);
        } else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.amenda_parcare) {
            // The caller's progress dialog is closed here, in place of pDialog, whether or not the
            // request succeeded.
            if (fineProgressDialog != null && fineProgressDialog.isShowing())
                fineProgressDialog.dismiss();

            if (succesJson && succesGet && succesUrl) {
                if (status != 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder);

                    builder.setMessage(activity.getResources().getString(R.string.braintree_not_available));
                    builder.setPositiveButton(R.string.label_close, null);

                    builder.show();
                } else {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);

                    // All three amounts come from preferences written before this request, with 0
                    // when a key is absent; the reply supplies only status.
                    float pricePlateNumberWithComission = settings.getFloat("total_plata_instiintare", 0f);
                    float commissionValue = settings.getFloat("valoare_comision_cu_tva", 0f);
                    float pricePlateNumberWithoutComission = settings.getFloat("valoare_amenda_fara_comision", 0f);

                    // The default message shows only the total. String.format uses the default
                    // locale, and the comma-to-dot replacement turns a decimal comma such as
                    // "12,50" into "12.50".
                    String messageToPrint = String.format(activity.getResources()
                            .getString(R.string.message_parking_fine_confirmation), settings.getFloat(
                                    "total_plata_instiintare", 0)).replace(",", ".");

                    // With a positive commission, the detailed template is used instead. It is
                    // filled, in order, with the amount without commission, the commission and the
                    // total, for example 100.0, 5.0 and 105.0.
                    if (commissionValue > 0f) {
                        messageToPrint = String.format(activity.getResources()
                                .getString(R.string.message_commission_parking_fine_confirmation), pricePlateNumberWithoutComission,
                                commissionValue, pricePlateNumberWithComission).replace(",", ".");
                    }

                    // OK opens the invoicing screen without finishing the current activity; Cancel
                    // only closes the dialog.
                    new AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder)
                            .setTitle(R.string.confirmare)
                            .setMessage(messageToPrint)
                            .setPositiveButton(activity.getString(R.string.label_ok),
                                    (dialogInterface, i) -> InvoicingDetailsActivity.start(activity))
                            .setNegativeButton(R.string.label_cancel, null)
                            .create().show();
                }
            } else {
                showErrorDialog(activity, errorMessage, errorCode);
            }
        } else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.trafic_greu) {
            if (!tipOperatorPlata.equals("") && tipOperatorPlata.equalsIgnoreCase("braintree")) {
                TokenRequestsManager.showUnknownPaymentProcessorAlert(activity);
            } else if (succesJson && succesGet && succesUrl) {
                if (status != 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder);

                    builder.setMessage(activity.getResources().getString(R.string.braintree_not_available));
                    builder.setPositiveButton(R.string.label_close, null);

                    builder.show();
                } else {
                    if (errorCode.equals("0"))
                        if (price == null || tryConvertToDouble(price, 0d) == 0d || price.isEmpty()) {
                            showErrorDialog(activity, activity.getString(R.string.zona_card_indisponibila_message), "");
                        } else
                            onTokenReadyListener.onTokenReady(price, startDate, endDate, isForNaturalPerson, isForLegalPerson, nr_inmat);
                    else
                        showErrorDialog(activity, errorMessage, errorCode);
                }
            } else
                showErrorDialog(activity);
        }
    }

    /**
     * Builds the payer from stored personal data. Person type "0" gives an Individual with first
     * and last name, and any other value gives a LegalPerson with company name, CUI and
     * registration number. The shared address and contact fields are then filled on either one.
     * Every getter must return non-null, because trim is called on each result.
     */
    private PersonEntity getPersonEntity() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
        PersonEntity personEntity;
        String personType = PersonalDataUtils.getPersonType(settings);
        if (personType.equals("0")) {
            Individual individual = new Individual();
            individual.firstName = PersonalDataUtils.getFirstName(settings);
            individual.lastName = PersonalDataUtils.getLastName(settings).trim();

            personEntity = individual;
        } else {
            LegalPerson legalPerson = new LegalPerson();
            legalPerson.companyName = PersonalDataUtils.getCompanyName(settings).trim();
            legalPerson.cui = PersonalDataUtils.getCUI(settings).trim();
            legalPerson.regId = PersonalDataUtils.getNrRegCom(settings).trim();
            personEntity = legalPerson;
        }
        personEntity.address = PersonalDataUtils.getAddress(settings).trim();
        personEntity.city = PersonalDataUtils.getCity(settings).trim();
        personEntity.county = PersonalDataUtils.getCounty(settings).trim();
        personEntity.country = PersonalDataUtils.getCountry(settings).trim();
        personEntity.phoneNumber = PersonalDataUtils.getPhoneNr(settings).trim();
        personEntity.email = PersonalDataUtils.getEmail(settings).trim();

        return personEntity;
    }

    /**
     * Builds the parking summary by replacing placeholders in a resource string, records
     * paymentTimestamp, caches the transaction and shows a MainDialog with this object as its
     * listener. totalPlata must parse as a double for the price format, and nrInmat, oras and
     * dataStart must be non-null for replace.
     */
    private void showHuParkingConfirmationDialog() {
        // "#.00" always keeps two decimals but drops a zero integer part, so 12.5 becomes "12.50"
        // and 0.5 becomes ".50". The decimal separator follows the default locale.
        String priceZone = new DecimalFormat("#.00").format(Double.valueOf(totalPlata));
        // Captured when the summary appears; onComplete sends it to the invoicing screen as
        // payment_timeout_timestamp.
        paymentTimestamp = System.currentTimeMillis();

        String parkingInfoMessage = activity.getResources().getString(R.string.confirmare_parcare_ungaria)
                .replace("%nrinmat", nrInmat)
                .replace("%oras", oras)
                .replace("%datainceput", dataStart)
                .replace("%perioada", perioada + "")
                .replace("%categorie", activity.getResources().getStringArray(R.array.vehicle_type_hungary_payment_ui_array)[vehicleTypeIndex])
                .replace("%pret", priceZone);

        // The HUF section is added only when there is a HUF total and a non-zero rate. The rate is
        // shown multiplied by 100 with four decimals, so 0.0123 prints as "1.2300" in a
        // dot-decimal locale.
        if (!totalPlataHuf.isEmpty() && cursHufToken != 0) {
            parkingInfoMessage = parkingInfoMessage + "\n\n" + activity.getString(R.string.message_confirmation_hu_parking_huf)
                    .replace("%priceZone", zoneRateHuf)
                    .replace("%priceLei", priceZone)
                    .replace("%priceHuf", totalPlataHuf)
                    .replace("%cursHuf", String.format(Locale.getDefault(), "%.4f", cursHufToken * 100));
        }

        String alertMessage = activity.getString(R.string.atentionare_autoritate_vigneta_hu);
        String confirmationReminderMessage = activity
                .getResources()
                .getString(R.string.main_dialog_minutes_info_text);

        LocalDataTransaction localDataTransaction;
        localDataTransaction = new LocalDataTransaction();
        localDataTransaction.setPlateNumber(nrInmat);
        localDataTransaction.setCity(oras);
        localDataTransaction.setZone(zoneHUParking);
        localDataTransaction.setPrice(totalPlata);
        localDataTransaction.setStartDate(dataStart);
        localDataTransaction.setEndDate(dataFinal);

        // The transaction is cached under hu_parking_card_transactions before the dialog appears,
        // so it is stored even if the user never confirms.
        CacheManager cacheManager = new CacheManager(activity);
        cacheManager.saveLastDataTransaction("hu_parking_card_transactions", localDataTransaction);

        // MainDialog receives this object as its OnCompleteListener, which is how a Boolean result
        // reaches onComplete.
        MainDialog dialog = new MainDialog(activity, this);
        dialog.setTitle(activity.getString(R.string.message_confirm_parking));
        dialog.setImageMinuteTextViewVisibility(View.VISIBLE);
        dialog.setTextMinuteTextViewVisibility(View.VISIBLE);
        dialog.setImageMinuteTextViewText("5 \n MIN");
        dialog.setTextMinuteTextViewText(confirmationReminderMessage);
        dialog.setMainText(parkingInfoMessage);
        dialog.setSecondText(alertMessage);
        dialog.setSecondTextColor(R.color.red_stop_button);
        dialog.show();
    }

    /**
     * Builds the vigneta_ungaria summary. Both dates go through getFormattedDate, the category
     * label comes from the hu_vignette_vehicle_type preference, and the price is the raw
     * totalPlata string. Like the parking dialog, it caches the transaction, here under
     * hu_vignette_card_transactions, before showing the MainDialog.
     */
    private void showHUVignetteConfirmationDialog() {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);

        settings.getString("hu_vignette_start_date", "");
        String categorie = settings.getString("hu_vignette_vehicle_type", "");

        String vignetteInfoMessage = activity.getString(R.string.message_confirmation_hu_vignette)
                .replace("%datafinal", getFormattedDate(dataFinal))
                .replace("%nrinmat", nrInmat)
                .replace("%datainceput", getFormattedDate(dataStart))
                .replace("%categorie", categorie)
                .replace("%pret", totalPlata);

        // Uses the same HUF rule as the parking dialog, but here the lei price is inserted
        // unformatted.
        if (!totalPlataHuf.isEmpty() && cursHufToken != 0) {
            vignetteInfoMessage = vignetteInfoMessage + "\n\n" + activity.getString(R.string.message_confirmation_hu_vignette_huf)
                    .replace("%priceLei", totalPlata)
                    .replace("%priceHuf", totalPlataHuf)
                    .replace("%cursHuf", String.format(Locale.getDefault(), "%.4f", cursHufToken * 100));
        }

        String alertMessage = activity.getString(R.string.atentionare_autoritate_vigneta_hu);
        String alertMessageELMERIONotResponsible = activity.getString(R.string.dont_transit_hungary_without_confirmation);

        LocalDataTransaction localDataTransaction;

        localDataTransaction = new LocalDataTransaction();
        localDataTransaction.setPlateNumber(nrInmat);
        localDataTransaction.setPrice(totalPlata);
        localDataTransaction.setStartDate(dataStart);
        localDataTransaction.setEndDate(dataFinal);

        CacheManager cacheManager = new CacheManager(activity);
        cacheManager.saveLastDataTransaction("hu_vignette_card_transactions", localDataTransaction);

        MainDialog dialog = new MainDialog(activity, this);
        dialog.setTitle(activity.getString(R.string.message_confirm_vignette));
        dialog.setMainText(vignetteInfoMessage);
        dialog.setSecondText(alertMessage);
        dialog.setSecondTextColor(R.color.red_stop_button);
        dialog.setThirdText(alertMessageELMERIONotResponsible);
        dialog.show();
    }

    /**
     * The summary takes its category and duration labels from preferences. The local perioada is a
     * preference string that hides the static int field of the same name.
     */
    private void showROVignetteConfirmationDialog() {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);

        String tipMasina = settings.getString("ro_vignette_vehicle_type", "");
        String perioada = settings.getString("ro_vignette_duration_type", "");

        String message = activity.getString(R.string.message_confirmation_ro_vignette)
                .replace("%nrinmat", nrInmat)
                .replace("%datainceput", getFormattedDate(dataStart))
                .replace("%categorie", tipMasina)
                .replace("%durata", perioada)
                .replace("%pret", totalPlata);
        
        String alertMessage = activity.getString(R.string.atentionare_autoritate_vigneta_ro);
        String alertMessageELMERIONotResponsible = activity.getString(R.string.dont_transit_romania_without_confirmation);

        LocalDataTransaction localDataTransaction;

        localDataTransaction = new LocalDataTransaction();
        localDataTransaction.setPlateNumber(nrInmat);
        localDataTransaction.setPrice(totalPlata);
        localDataTransaction.setStartDate(dataStart);
        localDataTransaction.setEndDate(dataFinal);
       

        CacheManager cacheManager = new CacheManager(activity);
        // Cached under ro_vignette_card_transactions before the dialog appears, so the entry
        // exists even without confirmation.
        cacheManager.saveLastDataTransaction("ro_vignette_card_transactions", localDataTransaction);

        MainDialog dialog = new MainDialog(activity, this);
        dialog.setTitle(activity.getString(R.string.message_confirm_vignette));
        dialog.setMainText(message);
        dialog.setSecondText(alertMessage);
        dialog.setSecondTextColor(R.color.red_stop_button);
        dialog.setThirdText(alertMessageELMERIONotResponsible);
        dialog.show();
    }

    /**
     * Has the same shape as the op=14 dialog, using bg_vignette preferences and the Bulgarian
     * alert strings. After confirmation, onComplete hands the stored request inputs to
     * onBGVignetteReady instead of opening the invoicing screen.
     */
    private void showBGVignetteConfirmationDialog() {

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);

        String categorie = settings.getString("bg_vignette_vehicle_type", "");
        String perioada = settings.getString("bg_vignette_duration_type", "");

        String message = activity.getString(R.string.message_confirmation_bg_vignette)
                .replace("%nrinmat", nrInmat)
                .replace("%datainceput", getFormattedDate(dataStart))
                .replace("%categorie", categorie)
                .replace("%durata", perioada)
                .replace("%pret", totalPlata);

        String alertMessage = activity.getString(R.string.atentionare_autoritate_vigneta_bg);
        String alertMessageELMERIONotResponsible = activity.getString(R.string.dont_transit_bulgaria_without_confirmation);

        LocalDataTransaction localDataTransaction;

        localDataTransaction = new LocalDataTransaction();
        localDataTransaction.setPlateNumber(nrInmat);
        localDataTransaction.setPrice(totalPlata);
        localDataTransaction.setStartDate(dataStart);
        localDataTransaction.setEndDate(dataFinal);

        CacheManager cacheManager = new CacheManager(activity);
        cacheManager.saveLastDataTransaction("bg_vignette_card_transactions", localDataTransaction);

        MainDialog dialog = new MainDialog(activity, this);
        dialog.setTitle(activity.getString(R.string.message_confirm_vignette));
        dialog.setMainText(message);
        dialog.setSecondText(alertMessage);
        dialog.setSecondTextColor(R.color.red_stop_button);
        dialog.setThirdText(alertMessageELMERIONotResponsible);
        dialog.show();
    }

    /**
     * Turns a reply date shaped like yyyy-MM-ddTHH:mm:ss+hh:mm into dd/MM/yyyy HH:mm:ss by cutting
     * at the first plus sign and reparsing. Text that does not start with the expected pattern is
     * logged and returned unchanged. Anything after the seconds that has no plus sign, such as a
     * minus offset, is ignored by DateFormat.parse. date must be non-null.
     */
    private String getFormattedDate(String date) {
        try {
            String[] crop = date.split("\\+");
            String parsedWithT = crop[0];
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date d = format.parse(parsedWithT);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            return sdf.format(d);
        } catch (ParseException e) {
            Log.e(TAG, e.getMessage());
        }

        return date;
    }

    /**
     * Looks up the backend code at index and maps the five known codes to HuVehicleType, with
     * TRAIL becoming truck; any other code gives unknown. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private HuVehicleType getVehicleType(Context context, int index) {
        String vehicleType = context.getResources().getStringArray(R.array.vehicle_type_hungary_payment_backend_array)[index];
        switch (vehicleType) {
            case "CAR":
                return HuVehicleType.car;
            case "MOTOR":
                return HuVehicleType.motor;
            case "BUS":
                return HuVehicleType.bus;
            case "VAN":
                return HuVehicleType.van;
            case "TRAIL":
                return HuVehicleType.truck;
        }

        return HuVehicleType.unknown;
    }

    /**
     * Static, so other screens can show the same update prompt. Its positive button opens the
     * app's store page through an ACTION_VIEW intent, and the negative button only closes the
     * dialog.
     */
    public static void showUnknownPaymentProcessorAlert(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustomBuilder);
        builder.setTitle(R.string.titlu_actualizare);
        builder.setMessage(R.string.body_actualizare);
        builder.setPositiveButton(R.string.google_play,
                (dialog, which) -> context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=eu.selveza.elmerio.ro"))));
        builder.setNegativeButton(R.string.label_cancel, (dialog, which) -> {
        });
        builder.show();
    }

    /**
     * Does nothing when the manager's own activity is null or destroyed, even though the dialog is
     * built on context. A non-empty error_message is shown as is. An empty one with a code such as
     * "42" becomes "Error code: 42". An empty message with code "0", "" or null falls back to the
     * missing-data string.
     */
    private void showErrorDialog(Context context, String error_message, String error_code) {

        if (this.activity == null || this.activity.isDestroyed()) {
            return;
        }

        String unknownErrorMessage = context.getString(R.string.lipsa_date);

        if ((error_message == null || error_message.equals("")) && (error_code != null && !error_code.equals("0") && !error_code.equals("")))
            error_message = "Error code: " + error_code;
        else if (error_message == null || error_message.equals(""))
            error_message = unknownErrorMessage;


        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustomBuilder);
        builder.setTitle(R.string.label_important);
        builder.setMessage(error_message);
        builder.setPositiveButton(R.string.label_close, null);

        builder.show();
    }

    /**
     * Returns defaultValue on any failure, including null input and text such as "abc"; "12.5"
     * returns 12.5.
     */
    private Double tryConvertToDouble(String variableToConvert, double defaultValue) {
        try {
            return Double.valueOf(variableToConvert);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Passes empty message and code, so the missing-data fallback is always shown.
     */
    private void showErrorDialog(Context context) {
        showErrorDialog(context, "", "");
    }

    /**
     * Handles the confirmation result, and false does nothing. True hands the stored op=13 inputs
     * to onBGVignetteReady for vigneta_bulgaria; otherwise it starts InvoicingDetailsActivity,
     * adding the payment timestamp only when the parking dialog set it.
     */
    @Override
    public void onComplete(Boolean result) {
        if (result) {
            // tipPlata is read again here, so it must still hold vigneta_bulgaria when the dialog
            // completes; only the op=13 constructor sets onBGVignetteReadyListener.
            if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.vigneta_bulgaria)
                onBGVignetteReadyListener.onBGVignetteReady(bgCommonPostSequence,
                        bgPlateNumber,
                        bgCountryCode,
                        bgVehicleType,
                        bgDuration,
                        bgShouldSendVignetteExpirationNotification,
                        bgPersonEntity,
                        bgUrl);
            else {
                Intent intent = new Intent(activity, InvoicingDetailsActivity.class);
                if (paymentTimestamp != -1) {
                    intent.putExtra("payment_timeout_timestamp", paymentTimestamp);
                }
                activity.startActivity(intent);
            }
        }
    }
}
