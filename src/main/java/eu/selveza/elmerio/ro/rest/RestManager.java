/*
 * Wraps backend HTTP endpoints behind one object: the constructor builds an OkHttp client with a
 * user-agent interceptor and 60-second timeouts, plus a Retrofit client with Gson and RxJava2
 * support, and most request methods go through the resulting service proxy. Each method logs to
 * Logcat and LoggingManager, assembles its parameters, and then either enqueues a call with the
 * caller's Callback or returns a cold Observable. The one-click payment methods build flat string
 * maps that differ by product code and by natural or legal person fields. They merge device data
 * from addExtraPayUParams and post through doOneClickPayment; travel insurance and auto assistance
 * go to ElmerioApi instead.
 */
package eu.selveza.elmerio.ro.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.model.room.FineCity;
import eu.selveza.elmerio.ro.repository.HuCityRepository;
import eu.selveza.elmerio.ro.rest.parking.beep.VoucherTypes;
import eu.selveza.elmerio.ro.rest.parking.hu.HUParkingJson;
import eu.selveza.elmerio.ro.rest.parking.hu.HUParkingZone;
import eu.selveza.elmerio.ro.rest.response.BeepCheckNumber;
import eu.selveza.elmerio.ro.rest.response.BeepHttpCall;
import eu.selveza.elmerio.ro.rest.response.CompanyAPIResponse;
import eu.selveza.elmerio.ro.rest.response.HuPaymentTransactionResponse;
import eu.selveza.elmerio.ro.rest.response.ModuleInfo;
import eu.selveza.elmerio.ro.rest.response.OneClickResponse;
import eu.selveza.elmerio.ro.rest.response.RoPaymentTransactionResponse;
import eu.selveza.elmerio.ro.rest.response.SMSTransactionResponse;
import eu.selveza.elmerio.ro.rest.vignette.BgVignetteCheckValidityResponse;
import eu.selveza.elmerio.ro.rest.vignette.BgVignetteResponse;
import eu.selveza.elmerio.ro.rest.vignette.HuVignetteResponse;
import eu.selveza.elmerio.ro.rest.vignette.ROVignetteResponse;
import eu.selveza.elmerio.ro.util.Util;

import io.reactivex.Observable;
import io.elmerio.libs.elmerio.ElmerioApi;
import io.elmerio.libs.elmerio.datamodel.assistance.OneClickAutoAssistanceRequest;
import io.elmerio.libs.elmerio.datamodel.travel.OneClickTravelRequest;
import io.elmerio.libs.elmerio.interceptor.UserAgentInterceptor;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestManager {


    /**
     * Passed by checkBgVignetteValidity as the first argument of checkBgValidity. It is public, so
     * code outside this class can read the same value.
     */
    public static final String CHECK_PLATE_ACTION = "check_plate_number";


    /**
     * Logcat tag that resolves to "RestManager". testCall logs its response under a different tag,
     * so a filter on this one misses that line.
     */
    private static final String TAG = RestManager.class.getSimpleName();

    private static final String OPERATION_DELETE = "delete";

    public static final int ELMERIO_ANDROID_APP_ID = 1;


    /**
     * Retrofit proxy for the RetrofitService interface, assigned only in the two-argument
     * constructor. Every method here that does not delegate to ElmerioApi goes through it, so they
     * all share the OkHttp client, converter and call adapter chosen there.
     */
    private RetrofitService retrofitService;

    /**
     * Context given at construction. Only the two status methods read it, to look up the current
     * language on each call. startHttpCommand takes its own Context parameter, which shadows this
     * field.
     */
    private final Context context;

    /**
     * Uses the built-in default base URL. autoDetectCityZone calls this constructor, so each zone
     * lookup builds a new OkHttp and Retrofit client pointing at that URL.
     */
    public RestManager(Context context) {
        this(context, "https://pay.parking-app.example/");
    }

    /**
     * Accepts any base URL, so the same methods can be aimed at another host. Retrofit requires
     * the base URL to end in a slash, and build throws IllegalArgumentException if it does not.
     */
    public RestManager(Context context, String baseUrl) {
        this.context = context;

        // A literal string handed to UserAgentInterceptor. It is not read from the package
        // metadata, so it stays the same until it is edited here.
        String userAgent = "Elmerio App 11.3.6 (final, Android)";

        // Screen size and language are evaluated once, when this line runs, and passed to the
        // interceptor. An instance built before a language switch therefore keeps sending the old
        // language in its headers, while the status methods read the language afresh on each call.
        // Connect, read and write timeouts are separate: a server that accepts the connection but
        // then sends no data fails the call after 60 seconds of silence, and the failure reaches
        // the callback's onFailure.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new UserAgentInterceptor(userAgent, ELMERIOApp.deviceScreenWidth, ELMERIOApp.deviceScreenHeight, ELMERIOApp.getCurrentLanguage(context)))
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();


        // Gson converts the request and response bodies. The RxJava2 adapter lets RetrofitService
        // methods return Observable, while methods that return Call use Retrofit's built-in
        // adapter. The adapter from create() attaches no scheduler, so an Observable runs its
        // request on whichever thread subscribes.
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        // Unless eager validation is turned on, Retrofit checks each interface method's
        // annotations only when that method is first called. A malformed method therefore fails at
        // its first use, not here.
        retrofitService = retrofit.create(RetrofitService.class);
    }

    /**
     * Builds a fresh map of device and locale values each time it is called. Each Retrofit-based
     * one-click payment method merges this map into its own map with putAll just before sending,
     * so any key added here would overwrite a field of the same name set earlier. All values are
     * read when the method runs, not at construction.
     */
    public Map<String, String> addExtraPayUParams(final Map<String, String> params) {
        final Map<String, String> extraParams = new HashMap<String, String>();
        // A fixed value, not queried from the display.
        extraParams.put("color_depth", "32");
        // Screen dimensions come from the static ELMERIOApp fields as they stand at this moment.
        // If those int fields were never assigned, the request carries "0".
        extraParams.put("screen_width", String.valueOf(ELMERIOApp.deviceScreenWidth));
        extraParams.put("screen_height", String.valueOf(ELMERIOApp.deviceScreenHeight));
        // The raw offset in milliseconds divided by 60000 gives minutes east of UTC, without
        // daylight saving. For example, a UTC+2 zone gives 7200000 / 60000 = "120" in both summer
        // and winter, and a UTC-5 zone gives "-300".
        extraParams.put("timezone", String.valueOf(TimeZone.getDefault().getRawOffset() / 60000));
        // Locale.toString joins language and country with an underscore, for example "ro_RO", or
        // gives just "en" when the default locale has no country.
        extraParams.put("locale", Locale.getDefault().toString());
        return extraParams;
    }

    /**
     * RO PARKING
     **/

    public void doRoParkingOneClickPaymentForNaturalPerson(String gcmRegId, String guidSesiuneOffline, String language,
                                                           String bankToken, String contactType, String licensePlate,
                                                           String parkingPaymentAmount, String parkingTransactionId,
                                                           String email, String phoneNumber, String firstName,
                                                           String lastName, String address, String city,
                                                           String region, Callback<OneClickResponse> callback) {
        // Posts a product 1 one-click payment for a private person. The map carries session,
        // token, contact, address and amount fields plus first and last name, then the device
        // fields. The call is enqueued, so the method returns before any reply arrives. Unlike the
        // other one-click methods here, it also writes the offline guid and parking transaction id
        // to LoggingManager, so the app log can tie a payment request to its session.
        Log.d(TAG, "Making doRoParkingOneClickPaymentForNaturalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doRoParkingOneClickPaymentForNaturalPerson request... waiting for the callback");
        // The values are concatenated into the log text, so a null guid or id shows up as the word
        // null instead of throwing.
        LoggingManager.getInstance().log("[RestManager] RoParkingOneClickPaymentForNaturalPerson: offline guid - "
                + guidSesiuneOffline + "; parking_transaction_id - " + parkingTransactionId);
        // A new map is built for every call, so requests never share state. HashMap accepts null
        // values, so a null argument is stored as it is; what happens to it later is up to the
        // service layer.
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "1");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("gcm_regid", gcmRegId);
        fields.put("language", language);
        // The bank token is sent only in the form map. It is not written to Logcat or
        // LoggingManager by any method here.
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        // The currency is the literal "LEI" in every one-click map in this class, including the HU
        // and BG products. Those products send their foreign amounts in separate suffixed fields.
        fields.put("currency", "LEI");
        fields.put("parking_transaction_id", parkingTransactionId);
        // source is "Android" in every one-click map built here. The platform also appears in the
        // user agent set by the interceptor.
        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("first_name", firstName);
        fields.put("last_name", lastName);
        fields.put("address", address);
        fields.put("city", city);
        fields.put("region", region);
        // Merged last, after all the caller's fields. None of the keys added by addExtraPayUParams
        // matches a key set above, so nothing is overwritten today.
        fields.putAll(addExtraPayUParams(fields));
        Call<OneClickResponse> naturalPersonCall = retrofitService
                .doOneClickPayment(fields);

        // enqueue runs the request on OkHttp's dispatcher threads. On Android, Retrofit delivers
        // the callback on the main thread, so the callback may update the UI directly.
        naturalPersonCall.enqueue(callback);
    }

    /**
     * The same product 1 payment for a company. First and last name are replaced by company_name,
     * cui, reg_id and fiscal_ro, and the rest of the map matches the natural-person variant, so a
     * field added to one usually belongs in the other as well. The guid and transaction id are not
     * written to LoggingManager here.
     */
    public void doRoParkingOneClickPaymentForLegalPerson(String gcmRegId, String guidSesiuneOffline, String language,
                                                         String bankToken, String contactType, String licensePlate,
                                                         String parkingPaymentAmount, String parkingTransactionId,
                                                         String email, String phoneNumber, String companyName,
                                                         String cui, String registrationId, String address, String city,
                                                         String region, String fiscalRO,
                                                         Callback<OneClickResponse> callback) {
        Log.d(TAG, "Making doRoParkingOneClickPaymentForLegalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doRoParkingOneClickPaymentForLegalPerson request... waiting for the callback");
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "1");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("gcm_regid", gcmRegId);
        fields.put("language", language);
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        fields.put("currency", "LEI");
        fields.put("parking_transaction_id", parkingTransactionId);
        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("company_name", companyName);
        fields.put("cui", cui);
        fields.put("reg_id", registrationId);
        fields.put("fiscal_ro", fiscalRO);
        fields.put("address", address);
        fields.put("city", city);
        fields.put("region", region);
        fields.putAll(addExtraPayUParams(fields));
        Call<OneClickResponse> legalPersonCall = retrofitService.doOneClickPayment(fields);
        legalPersonCall.enqueue(callback);
    }


    /**
     * RO HEAVY TRAFFIC
     **/

    public void doHeavyTrafficOneClickPaymentForNaturalPerson(String gcmRegId, String guidSesiuneOffline, String language,
                                                              String bankToken, String contactType, String licensePlate,
                                                              String parkingPaymentAmount, String parkingTransactionId,
                                                              String email, String phoneNumber, String firstName,
                                                              String lastName, String address, String city,
                                                              String region, Callback<OneClickResponse> callback) {
        // Builds the same field set as the RO parking natural-person request and differs only in
        // product "9" and in logging just the header line. The amount and transaction id still
        // travel under the parking field names.
        Log.d(TAG, "Making doHeavyTrafficOneClickPaymentForNaturalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doHeavyTrafficOneClickPaymentForNaturalPerson request... waiting for the callback");
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "9");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("gcm_regid", gcmRegId);
        fields.put("language", language);
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        fields.put("currency", "LEI");
        fields.put("parking_transaction_id", parkingTransactionId);
        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("first_name", firstName);
        fields.put("last_name", lastName);
        fields.put("address", address);
        fields.put("city", city);
        fields.put("region", region);
        fields.putAll(addExtraPayUParams(fields));
        Call<OneClickResponse> naturalPersonCall = retrofitService
                .doOneClickPayment(fields);

        naturalPersonCall.enqueue(callback);
    }

    /**
     * Legal-person counterpart of product 9. Apart from the product value it is identical to
     * doRoParkingOneClickPaymentForLegalPerson, so both pairs use the same service method and are
     * told apart on the client side only by that field.
     */
    public void doHeavyTrafficOneClickPaymentForLegalPerson(String gcmRegId, String guidSesiuneOffline, String language,
                                                            String bankToken, String contactType, String licensePlate,
                                                            String parkingPaymentAmount, String parkingTransactionId,
                                                            String email, String phoneNumber, String companyName,
                                                            String cui, String registrationId, String address, String city,
                                                            String region, String fiscalRO,
                                                            Callback<OneClickResponse> callback) {
        Log.d(TAG, "Making doHeavyTrafficOneClickPaymentForLegalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doHeavyTrafficOneClickPaymentForLegalPerson request... waiting for the callback");
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "9");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("gcm_regid", gcmRegId);
        fields.put("language", language);
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        fields.put("currency", "LEI");
        fields.put("parking_transaction_id", parkingTransactionId);
        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("company_name", companyName);
        fields.put("cui", cui);
        fields.put("reg_id", registrationId);
        fields.put("fiscal_ro", fiscalRO);
        fields.put("address", address);
        fields.put("city", city);
        fields.put("region", region);
        fields.putAll(addExtraPayUParams(fields));
        Call<OneClickResponse> legalPersonCall = retrofitService
                .doOneClickPayment(fields);

        legalPersonCall.enqueue(callback);
    }


    /**
     * HU VIGNETTE
     **/

    public void doHuVignetteOneClickPaymentForNaturalPerson(String gcmRegId, String guidSesiuneOffline, String language,
                                                            String bankToken, String contactType, String countryCode,
                                                            String licensePlate, String parkingPaymentAmount, String email, String phoneNumber,
                                                            String firstName, String lastName, String address, String city, String region,
                                                            String country, String vignetteTotalAmount, String vignetteTotalAmountHuf,
                                                            String fee, String feeHuf, String vehicleType, String vignetteType,
                                                            String vignetteStartDate, String sendExpirationNotification, String offerId,
                                                            Callback<OneClickResponse> callback) {
        // Posts a product 4 payment for a private person. Besides the shared fields it sends
        // country_code and country, and the vignette total and fee twice: once under the plain key
        // and once under a _huf key. It also sends vehicle and vignette type, start date, the
        // expiration-notification flag and the offer id, but no parking_transaction_id. Every
        // value is a preformatted String, so number and date formatting is left to the caller.
        Log.d(TAG, "Making HUVignetteOneClickPaymentForNaturalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making HUVignetteOneClickPaymentForNaturalPerson request... waiting for the callback");
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "4");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("gcm_regid", gcmRegId);
        fields.put("language", language);
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("country_code", countryCode);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        fields.put("currency", "LEI");
        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("first_name", firstName);
        fields.put("last_name", lastName);
        fields.put("address", address);
        fields.put("city", city);
        fields.put("region", region);
        // country is sent alongside country_code. Both come straight from the caller, and nothing
        // here checks that they agree.
        fields.put("country", country);
        fields.put("vignette_total_amount", vignetteTotalAmount);
        fields.put("vignette_total_amount_huf", vignetteTotalAmountHuf);
        fields.put("fee", fee);
        fields.put("fee_huf", feeHuf);
        fields.put("vehicle_type", vehicleType);
        fields.put("vignette_type", vignetteType);
        // The start date is a caller-formatted string. This class does no date parsing or
        // validation.
        fields.put("vignette_start_date", vignetteStartDate);
        // The notification flag is a String as well, so the caller decides its exact textual form.
        fields.put("send_expiration_notification", sendExpirationNotification);
        fields.put("offer_id", offerId);
        fields.putAll(addExtraPayUParams(fields));
        Call<OneClickResponse> naturalPersonCall = retrofitService
                .doOneClickPayment(fields);

        naturalPersonCall.enqueue(callback);
    }

    /**
     * Company variant of product 4. The addressLineOne and cityName parameters fill the same
     * address and city keys that the natural variant uses, and fiscal_ro is placed among the
     * company fields. All vignette fields match the natural variant.
     */
    public void doHuVignetteOneClickPaymentForLegalPerson(String gcmRegId, String guidSesiuneOffline, String language,
                                                          String bankToken, String contactType, String countryCode,
                                                          String licensePlate, String parkingPaymentAmount, String email,
                                                          String phoneNumber, String companyName, String cui,
                                                          String registrationId, String addressLineOne, String cityName,
                                                          String region, String country, String vignetteTotalAmount,
                                                          String vignetteTotalAmountHuf, String fee, String feeHuf,
                                                          String vehicleType, String vignetteType,
                                                          String vignetteStartDate, String sendExpirationNotification,
                                                          String offerId, String fiscalRO,
                                                          Callback<OneClickResponse> callback) {
        Log.d(TAG, "Making doHuVignetteOneClickPaymentForLegalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doHuVignetteOneClickPaymentForLegalPerson request... waiting for the callback");
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "4");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("gcm_regid", gcmRegId);
        fields.put("language", language);
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("country_code", countryCode);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        fields.put("currency", "LEI");
        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("company_name", companyName);
        fields.put("cui", cui);
        fields.put("reg_id", registrationId);
        fields.put("fiscal_ro", fiscalRO);
        fields.put("address", addressLineOne);
        fields.put("city", cityName);
        fields.put("region", region);
        fields.put("country", country);
        fields.put("vignette_total_amount", vignetteTotalAmount);
        fields.put("vignette_total_amount_huf", vignetteTotalAmountHuf);
        fields.put("fee", fee);
        fields.put("fee_huf", feeHuf);
        fields.put("vehicle_type", vehicleType);
        fields.put("vignette_type", vignetteType);
        fields.put("vignette_start_date", vignetteStartDate);
        fields.put("send_expiration_notification", sendExpirationNotification);
        fields.put("offer_id", offerId);
        fields.putAll(addExtraPayUParams(fields));
        Call<OneClickResponse> legalPersonCall = retrofitService
                .doOneClickPayment(fields);

        legalPersonCall.enqueue(callback);
    }


    /**
     * BG VIGNETTE
     **/

    public void doBgVignetteOneClickPaymentForNaturalPerson(String guidSesiuneOffline, String language,
                                                            String bankToken, String contactType, String countryCode,
                                                            String licensePlate, String parkingPaymentAmount, String email,
                                                            String phoneNumber, String firstName, String lastName,
                                                            String address, String city, String region,
                                                            String country, String vignetteTotalAmount,
                                                            String vignetteTotalAmountEur,
                                                            String fee, String feeEur, String vehicleType,
                                                            String vignetteType, String vignetteStartDate,
                                                            String sendExpirationNotification, String offerId,
                                                            String vignetteTransactionId,
                                                            Callback<OneClickResponse> callback) {
        // Product 13 payment for a private person. It takes no GCM registration id, so gcm_regid
        // is missing from the map, and its second amount and fee use _eur keys instead of _huf.
        // id_tranzactie_vigneta carries the vignette transaction id, which the HU vignette request
        // does not send.
        Log.d(TAG, "Making BGVignetteOneClickPaymentForNaturalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making BGVignetteOneClickPaymentForNaturalPerson request... waiting for the callback");
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "13");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("language", language);
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("country_code", countryCode);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        fields.put("currency", "LEI");
        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("first_name", firstName);
        fields.put("last_name", lastName);
        fields.put("address", address);
        fields.put("city", city);
        fields.put("region", region);
        fields.put("country", country);
        fields.put("vignette_total_amount", vignetteTotalAmount);
        fields.put("vignette_total_amount_eur", vignetteTotalAmountEur);
        fields.put("fee", fee);
        fields.put("fee_eur", feeEur);
        fields.put("vehicle_type", vehicleType);
        fields.put("vignette_type", vignetteType);
        fields.put("vignette_start_date", vignetteStartDate);
        fields.put("send_expiration_notification", sendExpirationNotification);
        fields.put("offer_id", offerId);
        fields.put("id_tranzactie_vigneta", vignetteTransactionId);
        fields.putAll(addExtraPayUParams(fields));
        Call<OneClickResponse> naturalPersonCall = retrofitService
                .doOneClickPayment(fields);

        naturalPersonCall.enqueue(callback);
    }

    /**
     * Company variant of product 13. Apart from swapping the name fields for company_name, cui,
     * reg_id and fiscal_ro, the map matches the natural variant, including the absent gcm_regid.
     */
    public void doBgVignetteOneClickPaymentForLegalPerson(String guidSesiuneOffline, String language,
                                                          String bankToken, String contactType, String countryCode,
                                                          String licensePlate, String parkingPaymentAmount,
                                                          String email, String phoneNumber,
                                                          String companyName, String cui, String registrationId,
                                                          String addressLineOne, String cityName, String region,
                                                          String country, String vignetteTotalAmount, String vignetteTotalAmountEur,
                                                          String fee, String feeEur,
                                                          String vehicleType, String vignetteType,
                                                          String vignetteStartDate, String sendExpirationNotification,
                                                          String offerId, String fiscalRO,
                                                          String vignetteTransactionId,
                                                          Callback<OneClickResponse> callback) {
        Log.d(TAG, "Making doBGVignetteOneClickPaymentForLegalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doBGVignetteOneClickPaymentForLegalPerson request... waiting for the callback");
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "13");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("language", language);
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("country_code", countryCode);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        fields.put("currency", "LEI");
        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("company_name", companyName);
        fields.put("cui", cui);
        fields.put("reg_id", registrationId);
        fields.put("fiscal_ro", fiscalRO);
        fields.put("address", addressLineOne);
        fields.put("city", cityName);
        fields.put("region", region);
        fields.put("country", country);
        fields.put("vignette_total_amount", vignetteTotalAmount);
        fields.put("vignette_total_amount_eur", vignetteTotalAmountEur);
        fields.put("fee", fee);
        fields.put("fee_eur", feeEur);
        fields.put("vehicle_type", vehicleType);
        fields.put("vignette_type", vignetteType);
        fields.put("vignette_start_date", vignetteStartDate);
        fields.put("send_expiration_notification", sendExpirationNotification);
        fields.put("offer_id", offerId);
        fields.put("id_tranzactie_vigneta", vignetteTransactionId);
        fields.putAll(addExtraPayUParams(fields));
        Call<OneClickResponse> legalPersonCall = retrofitService
                .doOneClickPayment(fields);

        legalPersonCall.enqueue(callback);
    }


    /**
     * RO VIGNETTE
     **/

    public void doRoVignetteOneClickPaymentForNaturalPerson(String guidSesiuneOffline, String language,
                                                            String bankToken, String contactType, String countryCode,
                                                            String licensePlate, String parkingPaymentAmount, String email,
                                                            String phoneNumber, String firstName, String lastName,
                                                            String address, String city, String region,
                                                            String country, String vignetteTotalAmount,
                                                            String vignetteTotalAmountEur,
                                                            String fee, String feeEur, String vehicleType,
                                                            String vignetteType, String serieSasiu, String vignetteStartDate,
                                                            String sendExpirationNotification, String offerId,
                                                            String vignetteTransactionId,
                                                            Callback<OneClickResponse> callback) {
        // Product 14 payment for a private person. It is built like the BG vignette request, with
        // _eur amounts, id_tranzactie_vigneta and no gcm_regid, plus serie_sasiu, which only the
        // two RO vignette methods send.
        Log.d(TAG, "Making ROVignetteOneClickPaymentForNaturalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making ROVignetteOneClickPaymentForNaturalPerson request... waiting for the callback");
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "14");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("language", language);
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("country_code", countryCode);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        fields.put("currency", "LEI");
        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("first_name", firstName);
        fields.put("last_name", lastName);
        fields.put("address", address);
        fields.put("city", city);
        fields.put("region", region);
        fields.put("country", country);
        fields.put("vignette_total_amount", vignetteTotalAmount);
        fields.put("vignette_total_amount_eur", vignetteTotalAmountEur);
        fields.put("fee", fee);
        fields.put("fee_eur", feeEur);
        fields.put("vehicle_type", vehicleType);
        fields.put("vignette_type", vignetteType);
        fields.put("serie_sasiu", serieSasiu);
        fields.put("vignette_start_date", vignetteStartDate);
        fields.put("send_expiration_notification", sendExpirationNotification);
        fields.put("offer_id", offerId);
        fields.put("id_tranzactie_vigneta", vignetteTransactionId);
        fields.putAll(addExtraPayUParams(fields));
        Call<OneClickResponse> naturalPersonCall = retrofitService
                .doOneClickPayment(fields);

        naturalPersonCall.enqueue(callback);
    }

    /**
     * Company variant of product 14. serie_sasiu comes from the same parameter position relative
     * to vignetteType as in the natural variant, and no gcm_regid is sent.
     */
    public void doRoVignetteOneClickPaymentForLegalPerson(String guidSesiuneOffline, String language,
                                                          String bankToken, String contactType, String countryCode,
                                                          String licensePlate, String parkingPaymentAmount,
                                                          String email, String phoneNumber,
                                                          String companyName, String cui, String registrationId,
                                                          String addressLineOne, String cityName, String region,
                                                          String country, String vignetteTotalAmount, String vignetteTotalAmountEur,
                                                          String fee, String feeEur,
                                                          String vehicleType, String vignetteType, String serieSasiu,
                                                          String vignetteStartDate, String sendExpirationNotification,
                                                          String offerId, String fiscalRO,
                                                          String vignetteTransactionId,
                                                          Callback<OneClickResponse> callback) {
        Log.d(TAG, "Making doROVignetteOneClickPaymentForLegalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doROVignetteOneClickPaymentForLegalPerson request... waiting for the callback");
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "14");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("language", language);
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("country_code", countryCode);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        fields.put("currency", "LEI");
        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("company_name", companyName);
        fields.put("cui", cui);
        fields.put("reg_id", registrationId);
        fields.put("fiscal_ro", fiscalRO);
        fields.put("address", addressLineOne);
        fields.put("city", cityName);
        fields.put("region", region);
        fields.put("country", country);
        fields.put("vignette_total_amount", vignetteTotalAmount);
        fields.put("vignette_total_amount_eur", vignetteTotalAmountEur);
        fields.put("fee", fee);
        fields.put("fee_eur", feeEur);
        fields.put("vehicle_type", vehicleType);
        fields.put("vignette_type", vignetteType);
        fields.put("serie_sasiu", serieSasiu);
        fields.put("vignette_start_date", vignetteStartDate);
        fields.put("send_expiration_notification", sendExpirationNotification);
        fields.put("offer_id", offerId);
        fields.put("id_tranzactie_vigneta", vignetteTransactionId);
        fields.putAll(addExtraPayUParams(fields));
        Call<OneClickResponse> legalPersonCall = retrofitService
                .doOneClickPayment(fields);

        legalPersonCall.enqueue(callback);
    }


    /**
     * HU PARKING
     **/

    public void doHuParkingOneClickPaymentForNaturalPerson(String gcmRegId, String guidSesiuneOffline, String language,
                                                           String bankToken, String contactType, String countryCode,
                                                           String licensePlate, String parkingPaymentAmount, String email,
                                                           String phoneNumber, String firstName, String lastName,
                                                           String address, String city, String region,
                                                           String fee, String feeHuf, String vehicleType,
                                                           String parkingZoneId,
                                                           String period, String parkingTransactionId,
                                                           String parkingTotalAmount, String parkingTotalAmountHuf,
                                                           String startDate, String endDate,
                                                           Callback<OneClickResponse> callback) {
        // Product 5 payment for a private person. Besides the common fields it sends the fee and
        // parking total, each also under a _huf key, along with the zone id, period, parking
        // transaction id and start and end dates, all as caller-formatted strings; there are no
        // vignette fields. payment_amount takes parkingPaymentAmount while parking_total_amount
        // takes parkingTotalAmount, so these are two separate inputs that are not compared here.
        Log.d(TAG, "Making doHuParkingOneClickPaymentForNaturalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doHuParkingOneClickPaymentForNaturalPerson request... waiting for the callback");
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "5");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("gcm_regid", gcmRegId);
        fields.put("language", language);
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("country_code", countryCode);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        fields.put("currency", "LEI");
        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("address", address);
        fields.put("city", city);
        fields.put("region", region);
        fields.put("first_name", firstName);
        fields.put("last_name", lastName);
        fields.put("fee", fee);
        fields.put("fee_huf", feeHuf);
        fields.put("vehicle_type", vehicleType);
        // The zone id is sent as given. Nothing here checks it against the zones returned by
        // getHuParkingZones.
        fields.put("parking_zone_id", parkingZoneId);
        fields.put("period", period);
        fields.put("parking_transaction_id", parkingTransactionId);
        fields.put("parking_total_amount", parkingTotalAmount);
        fields.put("parking_total_amount_huf", parkingTotalAmountHuf);
        // start_date and end_date are sent as given. This class does not check that the end
        // follows the start or that the two dates agree with period.
        fields.put("start_date", startDate);
        fields.put("end_date", endDate);
        fields.putAll(addExtraPayUParams(fields));
        Call<OneClickResponse> naturalPersonCall = retrofitService
                .doOneClickPayment(fields);

        naturalPersonCall.enqueue(callback);
    }

    /**
     * Company variant of product 5. It has the same parking fields, with company_name, cui, reg_id
     * and fiscal_ro in place of first and last name. The long list of String parameters means two
     * swapped arguments still compile, so compare the names against the natural variant when
     * editing.
     */
    public void doHuParkingOneClickPaymentForLegalPerson(String gcmRegId, String guidSesiuneOffline, String language,
                                                         String bankToken, String contactType, String countryCode,
                                                         String licensePlate, String parkingPaymentAmount, String email,
                                                         String phoneNumber, String companyName, String cui,
                                                         String registrationId, String addressLineOne, String cityName,
                                                         String region, String fee, String feeHuf, String vehicleType,
                                                         String parkingZoneId, String period, String parkingTransactionId,
                                                         String parkingTotalAmount, String parkingTotalAmountHuf,
                                                         String startDate, String endDate, String fiscalRO,
                                                         Callback<OneClickResponse> callback) {
        Log.d(TAG, "Making doHuParkingOneClickPaymentForLegalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doHuParkingOneClickPaymentForLegalPerson request... waiting for the callback");
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "5");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("gcm_regid", gcmRegId);
        fields.put("language", language);
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("country_code", countryCode);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        fields.put("currency", "LEI");
        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("address", addressLineOne);
        fields.put("city", cityName);
        fields.put("region", region);
        fields.put("company_name", companyName);
        fields.put("cui", cui);
        fields.put("reg_id", registrationId);
        fields.put("fiscal_ro", fiscalRO);
        fields.put("fee", fee);
        fields.put("fee_huf", feeHuf);
        fields.put("vehicle_type", vehicleType);
        fields.put("parking_zone_id", parkingZoneId);
        fields.put("period", period);
        fields.put("parking_transaction_id", parkingTransactionId);
        fields.put("parking_total_amount", parkingTotalAmount);
        fields.put("parking_total_amount_huf", parkingTotalAmountHuf);
        fields.put("start_date", startDate);
        fields.put("end_date", endDate);
        fields.putAll(addExtraPayUParams(fields));
        Call<OneClickResponse> legalPersonCall = retrofitService
                .doOneClickPayment(fields);

        legalPersonCall.enqueue(callback);
    }


    /**
     * FINE
     **/

    public void doFineOneClickPaymentForNaturalPerson(String gcmRegId, String guidSesiuneOffline, String language,
                                                      String bankToken, String contactType, String licensePlate,
                                                      String parkingPaymentAmount, String email, String phoneNumber,
                                                      String firstName, String lastName, String address, String city, String region,
                                                      String cityId, String fineAmount, String fineSeries,
                                                      String fineNumber, Callback<OneClickResponse> callback) {
        // Product 2 payment for a private person. The fine is identified by fine_payment_city_id,
        // fine_amount, fine_series and fine_number. payment_amount is filled from the parameter
        // named parkingPaymentAmount, as it is in every one-click map in this class.
        Log.d(TAG, "Making doFineOneClickPaymentForNaturalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doFineOneClickPaymentForNaturalPerson request... waiting for the callback");
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "2");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("gcm_regid", gcmRegId);
        fields.put("language", language);
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        fields.put("currency", "LEI");

        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("address", address);
        fields.put("city", city);
        fields.put("region", region);
        fields.put("first_name", firstName);
        fields.put("last_name", lastName);
        fields.put("fine_payment_city_id", cityId);
        fields.put("fine_amount", fineAmount);
        fields.put("fine_series", fineSeries);
        fields.put("fine_number", fineNumber);
        fields.putAll(addExtraPayUParams(fields));//extra  params for PayU
        Call<OneClickResponse> naturalPersonCall = retrofitService.doOneClickPayment(fields);

        naturalPersonCall.enqueue(callback);
    }

    /**
     * Company variant of product 2, with the same four fine fields. cityName fills the billing
     * city key while cityId fills fine_payment_city_id: these are two different inputs with
     * similar names.
     */
    public void doFineOneClickPaymentForLegalPerson(String gcmRegId, String guidSesiuneOffline, String language,
                                                    String bankToken, String contactType, String licensePlate,
                                                    String parkingPaymentAmount, String email, String phoneNumber,
                                                    String companyName, String cui, String registrationId,
                                                    String addressLineOne, String cityName, String region, String cityId,
                                                    String fineAmount, String fineSeries, String fineNumber,
                                                    String fiscalRO, Callback<OneClickResponse> callback) {
        Log.d(TAG, "Making doFineOneClickPaymentForNaturalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doFineOneClickPaymentForNaturalPerson request... waiting for the callback");
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "2");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("gcm_regid", gcmRegId);
        fields.put("language", language);
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        fields.put("currency", "LEI");

        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("address", addressLineOne);
        fields.put("city", cityName);
        fields.put("region", region);
        fields.put("company_name", companyName);
        fields.put("cui", cui);
        fields.put("reg_id", registrationId);
        fields.put("fiscal_ro", fiscalRO);
        fields.put("fine_payment_city_id", cityId);
        fields.put("fine_amount", fineAmount);
        fields.put("fine_series", fineSeries);
        fields.put("fine_number", fineNumber);
        fields.putAll(addExtraPayUParams(fields));//extra  params for PayU
        Call<OneClickResponse> legalPersonCall = retrofitService.doOneClickPayment(fields);

        legalPersonCall.enqueue(callback);
    }


    /**
     * Voucher
     **/

    public void doVoucherOneClickPaymentForNaturalPerson(String gcmRegId, String guidSesiuneOffline, String language,
                                                         String bankToken, String contactType, String licensePlate,
                                                         String parkingPaymentAmount, String email, String phoneNumber,
                                                         String firstName, String lastName, String address,
                                                         String city, String region, String voucherValue,
                                                         String voucherCityId, Callback<OneClickResponse> callback) {
        // Product 7 payment for a private person, for a voucher of voucherValue in voucherCityId.
        // The id is sent under the key voucher_city, not under a key ending in _id.
        Log.d(TAG, "Making doVoucherOneClickPaymentForNaturalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doVoucherOneClickPaymentForNaturalPerson request... waiting for the callback");
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "7");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("gcm_regid", gcmRegId);
        fields.put("language", language);
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        fields.put("currency", "LEI");

        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("address", address);
        fields.put("city", city);
        fields.put("region", region);
        fields.put("first_name", firstName);
        fields.put("last_name", lastName);
        // voucher_value and payment_amount come from separate arguments and are not compared here.
        fields.put("voucher_value", voucherValue);
        fields.put("voucher_city", voucherCityId);
        // auto_credit and phone_number_to_credit are fixed in this method. A caller cannot choose
        // another number to credit through it.
        fields.put("auto_credit", "0");
        fields.put("phone_number_to_credit", "");
        fields.putAll(addExtraPayUParams(fields));//extra  params for PayU
        Call<OneClickResponse> naturalPersonCall = retrofitService.doOneClickPayment(fields);
        naturalPersonCall.enqueue(callback);
    }

    /**
     * Company variant of product 7. It has the same voucher fields and the same fixed auto_credit
     * and phone_number_to_credit values as the natural variant.
     */
    public void doVoucherOneClickPaymentForLegalPerson(String gcmRegId, String guidSesiuneOffline, String language,
                                                       String bankToken, String contactType, String licensePlate,
                                                       String parkingPaymentAmount, String email, String phoneNumber,
                                                       String companyName, String cui, String registrationId,
                                                       String addressLineOne, String cityName, String region,
                                                       String voucherValue, String voucherCityId, String fiscalRO,
                                                       Callback<OneClickResponse> callback) {
        Log.d(TAG, "Making doFineOneClickPaymentForNaturalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doFineOneClickPaymentForNaturalPerson request... waiting for the callback");
        Map<String, String> fields = new HashMap<>();
        fields.put("product", "7");
        fields.put("offline_guid", guidSesiuneOffline);
        fields.put("gcm_regid", gcmRegId);
        fields.put("language", language);
        fields.put("token", bankToken);
        fields.put("contact_type", contactType);
        fields.put("license_plate", licensePlate);
        fields.put("payment_amount", parkingPaymentAmount);
        fields.put("currency", "LEI");
        fields.put("source", "Android");
        fields.put("email", email);
        fields.put("phone_number", phoneNumber);
        fields.put("address", addressLineOne);
        fields.put("city", cityName);
        fields.put("region", region);
        fields.put("company_name", companyName);
        fields.put("cui", cui);
        fields.put("reg_id", registrationId);
        fields.put("fiscal_ro", fiscalRO);
        fields.put("voucher_value", voucherValue);
        fields.put("voucher_city", voucherCityId);
        fields.put("auto_credit", "0");
        fields.put("phone_number_to_credit", "");
        fields.putAll(addExtraPayUParams(fields));//extra  params for PayU
        Call<OneClickResponse> legalPersonCall = retrofitService.doOneClickPayment(fields);

        legalPersonCall.enqueue(callback);
    }


    /**
     * TRAVEL INSURANCE
     */

    public void doTravelInsuranceOneClickPaymentForNaturalPerson(String gcmRegistrationId, String language, String bankToken,
                                                                 String contactType, String amount, String email, String contactPhone,
                                                                 String firstName, String lastName,
                                                                 String addressLineOne, String cityName, String region,
                                                                 OneClickTravelRequest params,
                                                                 Callback<OneClickResponse> callback) {
        // No map is built and only local logging happens here. The OneClickTravelRequest object
        // and the callback are passed through untouched.
        Log.d(TAG, "Making doTravelInsuranceOneClickPaymentForNaturalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doTravelInsuranceOneClickPaymentForNaturalPerson request... waiting for the callback");
        // Travel insurance goes through the shared ElmerioApi service, not the Retrofit client built
        // in this class. The user agent and timeouts set here do not apply to it. The argument
        // order differs from this method's parameter order, so check each position when editing.
        ElmerioApi.instance.getTravelInsuranceService().doOneClickPaymentForInsuranceNaturalPerson(gcmRegistrationId, region, cityName, addressLineOne,
                lastName, firstName, contactPhone, email, amount, contactType, bankToken, language, params, callback);
    }

    /**
     * Company variant, sent to the same ElmerioApi travel service. The company arguments go out in
     * reverse of their parameter order (regNumber, cui, then companyName), followed by region,
     * cityName and addressLineOne, and fiscalRO sits just before params.
     */
    public void doTravelInsuranceOneClickPaymentForLegalPerson(String gcmRegistrationId, String language, String bankToken,
                                                               String contactType, String amount, String email, String contactPhone,
                                                               String companyName, String cui, String regNumber,
                                                               String addressLineOne, String cityName, String region, String fiscalRO,
                                                               OneClickTravelRequest params,
                                                               Callback<OneClickResponse> callback) {
        Log.d(TAG, "Making doTravelInsuranceOneClickPaymentForLegalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doTravelInsuranceOneClickPaymentForLegalPerson request... waiting for the callback");
        ElmerioApi.instance.getTravelInsuranceService().doOneClickPaymentForInsuranceLegalPerson(gcmRegistrationId, regNumber, cui, companyName, region, cityName, addressLineOne, contactPhone, email, amount, contactType, bankToken, language,
                fiscalRO, params, callback);
    }


    /**
     * AUTO ASSISTANCE
     */

    public void doAutoAssistanceOneClickPaymentForNaturalPerson(String androidGcmRegistrationId, String language, String bankToken,
                                                                String contactType, String amount, String email, String contactPhone,
                                                                String firstName, String lastName,
                                                                String addressLineOne, String cityName, String region,
                                                                OneClickAutoAssistanceRequest params,
                                                                Callback<OneClickResponse> callback) {
        // Same pattern as travel insurance: local logging only, and then the
        // OneClickAutoAssistanceRequest and the callback go straight to the auto assistance
        // service.
        Log.d(TAG, "Making doAutoAssistanceOneClickPaymentForNaturalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doAutoAssistanceOneClickPaymentForNaturalPerson request... waiting for the callback");
        // Also delegated to ElmerioApi, not the client built here. The positional order must match
        // that service's signature.
        ElmerioApi.instance.getAutoAssistanceService().doOneClickPaymentForAutoAssistanceNaturalPerson(androidGcmRegistrationId, region, cityName, addressLineOne,
                lastName, firstName, contactPhone, email, amount, contactType, bankToken, language, params, callback);
    }

    /**
     * Company variant. As in the travel insurance legal call, regNumber, cui and companyName are
     * passed in reverse of their parameter order, and fiscalRO comes just before params.
     */
    public void doAutoAssistanceOneClickPaymentForLegalPerson(String androidGcmRegistrationId, String language, String bankToken,
                                                              String contactType, String amount, String email, String contactPhone,
                                                              String companyName, String cui, String regNumber,
                                                              String addressLineOne, String cityName, String region, String fiscalRO,
                                                              OneClickAutoAssistanceRequest params,
                                                              Callback<OneClickResponse> callback) {
        Log.d(TAG, "Making doAutoAssistanceOneClickPaymentForLegalPerson request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making doAutoAssistanceOneClickPaymentForLegalPerson request... waiting for the callback");
        ElmerioApi.instance.getAutoAssistanceService().doOneClickPaymentForAutoAssistanceLegalPerson(androidGcmRegistrationId, regNumber, cui, companyName, region, cityName, addressLineOne, contactPhone, email, amount, contactType, bankToken, language,
                fiscalRO, params, callback);
    }

    /**
     * GET STATUS
     */

    public Observable<RoPaymentTransactionResponse> getRoParkingTransactionStatus(String sessionGuid, String paymentId) {
        // Returns without doing any network work. The Observable from the RxJava2 adapter sends
        // the request only when it is subscribed, sends it again for each new subscription, and
        // does so on the subscribing thread. The caller must therefore choose the schedulers and
        // dispose of the subscription.
        Log.d(TAG, "Making getRoParkingTransactionStatus request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making getRoParkingTransactionStatus request... waiting for the callback");
        // Read from the stored context on every call, so a language change made after this
        // instance was built is reflected in the next status check.
        String language = ELMERIOApp.getCurrentLanguage(context);
        return retrofitService.getRoParkingTransactionStatus(language, sessionGuid, paymentId);
    }


    /**
     * HU counterpart with the same argument pattern and the same per-call language lookup. Its
     * reply is parsed into HuPaymentTransactionResponse, so the two status calls need different
     * subscriber types.
     */
    public Observable<HuPaymentTransactionResponse> getHuPaymentTransactionStatus(String sessionGuid, String paymentId) {
        Log.d(TAG, "Making getHuPaymentTransactionStatus request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making getHuPaymentTransactionStatus request... waiting for the callback");
        String language = ELMERIOApp.getCurrentLanguage(context);
        return retrofitService.getHuPaymentTransactionStatus(language, sessionGuid, paymentId);
    }

    /**
     * LOAD INFO FROM ENDPOINTS
     */

    public void getHUParkingJson(Callback<HUParkingJson> callback) {
        // Takes no request parameters. The callback receives the parsed HUParkingJson, or
        // onFailure on a network or conversion error.
        Log.d(TAG, "We are making getHuCities request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making getHuCities request... waiting for the callback");
        retrofitService.getHUParkingJson().enqueue(callback);
    }

    /**
     * Sends the coordinates unchanged. autoDetectCityZone rounds them with
     * Util.changeNumberResolution before calling this method.
     */
    public void getHuParkingZones(double latitude, double longitude, Callback<List<HUParkingZone>> callback) {
        Log.d(TAG, "We are making getHuParkingZones request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making getHuParkingZones request... waiting for the callback");
        retrofitService.getHUParkingZones(latitude, longitude).enqueue(callback);
    }

    /**
     * Only enqueues the request. What happens to the new prices is decided entirely by the
     * callback.
     */
    public void refreshHuVignettePrices(Callback<HuVignetteResponse> callback) {
        Log.d(TAG, "We are making getHuVignettePrices request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making getHuVignettePrices request... waiting for the callback");
        retrofitService.getHuVignettePrices().enqueue(callback);
    }

    /**
     * BG price list, using the same enqueue-only pattern, with BgVignetteResponse as the parsed
     * body.
     */
    public void refreshBgVignettePrices(Callback<BgVignetteResponse> callback) {
        Log.d(TAG, "We are making getBgVignettePrices request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making getBgVignettePrices request... waiting for the callback");
        retrofitService.getBgVignettePrices().enqueue(callback);
    }

    /**
     * Takes the callback first, unlike the other methods here, and then the plate and its country
     * code. The request arguments are CHECK_PLATE_ACTION, the plate and the country code, in that
     * order.
     */
    public void checkBgVignetteValidity(Callback<BgVignetteCheckValidityResponse> callback, String plateNr, String plateCountryCode) {
        Log.d(TAG, "We are making checkBgVignetteValidity request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making checkBgVignetteValidity request... waiting for the callback");
        retrofitService.checkBgValidity(CHECK_PLATE_ACTION, plateNr, plateCountryCode).enqueue(callback);
    }

    /**
     * RO price list, using the same enqueue-only pattern as the HU and BG price methods.
     */
    public void refreshROVignettePrices(Callback<ROVignetteResponse> callback) {
        Log.d(TAG, "We are making getROVignettePrices request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making getROVignettePrices request... waiting for the callback");
        retrofitService.getROVignettePrices().enqueue(callback);
    }

    /**
     * The reply is parsed straight into the Room model FineCity. Gson maps JSON to that class's
     * fields, so changing those fields also changes how this reply is read.
     */
    public void getFineCities(Callback<List<FineCity>> callback) {
        Log.d(TAG, "We are making getFineCities request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] We are making getFineCities request... waiting for the callback");
        retrofitService.getFineCities().enqueue(callback);
    }

    /**
     * Returns nothing itself. The list of VoucherTypes reaches only the callback.
     */
    public void getVoucherTypes(Callback<List<VoucherTypes>> callback) {
        Log.d(TAG, "We are making getVoucherTypes request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] We are making getVoucherTypes request... waiting for the callback");
        retrofitService.getVoucherTypes().enqueue(callback);
    }


    /**
     * Looks up the beep phone number for a city code. startHttpCommand calls it with "TM" or "OR",
     * derived from the city name. The same literal 0 is passed as the last argument by
     * beepHttpCall and beepHttpSMS.
     */
    public void getBeepPhoneNumber(String cityCode, String guidSessiune, String appVersion, Callback<BeepCheckNumber> callback) {
        Log.d(TAG, "We are making getBeepPhoneNumber request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making getBeepPhoneNumber request... waiting for the callback");
        retrofitService.checkPhoneNo(cityCode, guidSessiune, appVersion, 0).enqueue(callback);

    }

    /**
     * Enqueues the beep call request with the given phone number. Its reply type, BeepHttpCall, is
     * shared with beepHttpSMS.
     */
    public void beepHttpCall(String guidSessiune, String phoneNumber, String appVersion, Callback<BeepHttpCall> callback) {
        Log.d(TAG, "We are making beepHttpCall request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making beepHttpCall request... waiting for the callback");
        retrofitService.bipApel(guidSessiune, phoneNumber, appVersion, 0).enqueue(callback);

    }

    /**
     * Same reply type as beepHttpCall, but it sends the SMS body instead of a phone number.
     * startHttpCommand uses it in both of its branches.
     */
    public void beepHttpSMS(String guidSessiune, String smsBody, String appVersion, Callback<BeepHttpCall> callback) {
        Log.d(TAG, "We are making beepHttpCall request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] Making beepHttpCall request... waiting for the callback");
        retrofitService.bipSMS(guidSessiune, smsBody, appVersion, 0).enqueue(callback);

    }

    /**
     * Passes a complete, fixed URL to the service method rather than building one from arguments.
     * The reply is parsed into a list of ModuleInfo entries.
     */
    public void getServiceInfo(Callback<List<ModuleInfo>> callback) {
        Log.d(TAG, "We are making getServiceInfo request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] We are making getServiceInfo request... waiting for the callback");
        retrofitService.getServiceInfo("https://s3.eu-central-1.amazonaws.com/parking-app-configs/APP/system-status-prod.json").enqueue(callback);
    }

    /**
     * Looks up a company by its cui value and hands the parsed CompanyAPIResponse to the callback.
     */
    public void getCompanyApi(String cui, Callback<CompanyAPIResponse> callback) {
        Log.d(TAG, "We are making getServiceInfo request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] We are making getServiceInfo request... waiting for the callback");
        retrofitService.getCompanyApi(cui).enqueue(callback);

    }

    /**
     * Returns a cold Observable, like the status methods, and passes all five strings on
     * unchanged. Unlike those methods, the language comes from the caller rather than from the
     * stored context.
     */
    public Observable<SMSTransactionResponse> getSMSTransaction(String guidSesiuneOffline,
                                                                String guidSMS,
                                                                String appVersion,
                                                                String gcmId,
                                                                String language) {
        Log.d(TAG, "We are making getSMSTransaction request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] We are making getSMSTransaction request... waiting for the callback");
        return retrofitService.getSMSTransaction(guidSesiuneOffline, guidSMS, appVersion, gcmId, language);
    }

    /**
     * Fetches a plain-text status page from a fixed absolute URL. A non-2xx reply sets
     * ELMERIOApp.status_sistem to 0. A 2xx reply is only logged, and a network failure changes
     * nothing, so status_sistem is never set back from 0 here.
     */
    public void testCall() {

        Log.d(TAG, "We are making getServiceInfo request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] We are making getServiceInfo request... waiting for the callback");


        // A new anonymous callback is created for each call. It touches no state of this instance,
        // only the static ELMERIOApp.status_sistem.
        Callback<String> myCallback = new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Any non-2xx status, for example 404 or 503, takes the else branch.
                if (response.isSuccessful()) {
                    String responseResult = response.body();
                    // Logged under the tag "ELMERIOApp" instead of TAG.
                    Log.d("ELMERIOApp", "response: " + responseResult);
                } else {
                    ELMERIOApp.status_sistem = 0;
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        };

        // Uses its own absolute plain-HTTP URL. On Android versions that block cleartext traffic
        // by default, the request ends in onFailure unless the app's network security
        // configuration permits that host.
        retrofitService.testCall("http://m.status-check.example/get_call.php").enqueue(myCallback);

    }

    /**
     * Chooses the terms page by an exact, case-sensitive language code. "hu" and "ro" have their
     * own pages, and anything else, such as "en", "de" or "HU", gets the default page. A null
     * language throws NullPointerException, as any switch on a null String does.
     */
    public void getTermsAndConditions(String language, Callback<ResponseBody> callback) {
        Log.d(TAG, "We are making getTermsAndConditions request... waiting for the callback");
        LoggingManager.getInstance().log("[RestManager] We are making getTermsAndConditions request... waiting for the callback");

        switch (language) {
            case "hu":
                retrofitService.getTermsAndConditions("https://s3.eu-central-1.amazonaws.com/parking-app-site/terms-and-conditions/mobile/hu.html").enqueue(callback);
                break;
            case "ro":
                retrofitService.getTermsAndConditions("https://s3.eu-central-1.amazonaws.com/parking-app-site/terms-and-conditions/mobile/ro.html").enqueue(callback);
                break;
            default:
                retrofitService.getTermsAndConditions("https://s3.eu-central-1.amazonaws.com/parking-app-site/terms-and-conditions/mobile/en.html").enqueue(callback);
                break;
        }
    }

    /**
     * Sends a beep parking SMS through the backend and shows a blocking progress dialog until the
     * outcome is known. With an empty phoneNo it first asks the backend for the number, saves it
     * in preferences and then sends; otherwise it sends at once. Every branch of every callback
     * dismisses the dialog once and then shows a toast or an OK alert. The context parameter must
     * be able to host a dialog, for example an Activity, and cityName and phoneNo must not be
     * null.
     */
    public void startHttpCommand(String smsBody, Context context, String guidOffline,
                                 String appVersion, String cityName, String phoneNo) {

        // Built on the given context with the app's dialog style. Showing a dialog needs a window,
        // which an application context does not provide.
        ProgressDialog progressDialog = new ProgressDialog(context, R.style.ProgressAndAlertDialog);
        progressDialog.setMessage(context.getResources().getString(R.string.message_please_wait));
        // Not cancelable, so the user cannot close it with Back. Only the callbacks below close
        // it, and they can do so because Retrofit delivers them on the main thread.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The comparison ignores case but is otherwise exact, diacritics included. "TIMIȘOARA"
        // gives "TM", while "Timisoara" without the comma-below s, or any other city, gives "OR".
        String cityCode = cityName.equalsIgnoreCase("Timișoara") ? "TM" : "OR";

        // An empty string means no number is known yet. Any non-empty value skips the lookup, and
        // its content is not sent anywhere by this method.
        if (phoneNo.equals("")) {

            getBeepPhoneNumber(cityCode, guidOffline, appVersion, new Callback<BeepCheckNumber>() {
                @Override
                public void onResponse(Call<BeepCheckNumber> call, Response<BeepCheckNumber> response) {

                    // A non-2xx status from the lookup shows the generic error toast and does not
                    // try the SMS.
                    if (response.isSuccessful()) {


                        BeepCheckNumber number = response.body();

                        // A successful status can still come with no body, and that case is
                        // handled as a generic error below.
                        if (number != null) {
                            String phone_no = number.getPhoneNumber();
                            // An empty number in the reply counts as failed validation and shows
                            // the alert instead of a toast.
                            if (!phone_no.equals("")) {

                                PrefsManager prefsManager = new PrefsManager();
                                // The fetched number is only saved here, under
                                // key_beep_phone_number; beepHttpSMS below does not receive it. A
                                // later call that passes the stored value as phoneNo skips this
                                // lookup.
                                prefsManager.saveStringValue(context, "key_beep_phone_number", phone_no);

                                beepHttpSMS(guidOffline, smsBody, appVersion, new Callback<BeepHttpCall>() {
                                    @Override
                                    public void onResponse(Call<BeepHttpCall> call, Response<BeepHttpCall> response) {
                                        if (response.isSuccessful()) {
                                            BeepHttpCall beepAPIResponse = response.body();
                                            if (beepAPIResponse != null) {
                                                // "1" is the only success value. Any other string
                                                // leads to the validation-failed alert, while a
                                                // missing body or a non-2xx status leads to the
                                                // eroare_post_nonce toast.
                                                if (beepAPIResponse.getSuccess().equals("1")) {
                                                    progressDialog.dismiss();
                                                    Toast.makeText(context, context.getResources().getString(R.string.beep_parking_wait_confirmation), Toast.LENGTH_SHORT).show();
                                                } else {
                                                    progressDialog.dismiss();
                                                    Util.showOkAlertDialog(context, context.getString(R.string.label_important),
                                                            context.getString(R.string.beep_validation_failed));

                                                }

                                            } else {
                                                progressDialog.dismiss();
                                                Toast.makeText(context, context.getResources().getString(R.string.eroare_post_nonce), Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            progressDialog.dismiss();
                                            Toast.makeText(context, context.getResources().getString(R.string.eroare_post_nonce), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<BeepHttpCall> call, Throwable t) {
                                        // Reached on a network or conversion failure of the SMS
                                        // request. The user sees the generic error toast.
                                        Log.e(TAG, "Could not get the beep phone number from the backend");
                                        progressDialog.dismiss();
                                        Toast.makeText(context, context.getResources().getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                                    }
                                });


                            } else {
                                Log.e(TAG, "Could not get the beep phone number from the backend: validation failed");
                                progressDialog.dismiss();
                                Util.showOkAlertDialog(context, context.getString(R.string.label_important),
                                        context.getString(R.string.beep_validation_failed));
                            }
                        } else {
                            Log.e(TAG, "Could not get the beep phone number from the backend");
                            progressDialog.dismiss();
                            Toast.makeText(context, context.getResources().getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(context, context.getResources().getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BeepCheckNumber> call, Throwable t) {
                    // Logs the throwable's message, unlike the SMS failure handlers.
                    Log.e(TAG, "Could not get the beep phone number from the backend: " + t.getMessage());
                    progressDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        } else {

            // Direct path for when a number is already known. Its callback repeats the outcomes of
            // the nested SMS callback above, so a change to one usually needs the same change in
            // the other.
            beepHttpSMS(guidOffline, smsBody, appVersion, new Callback<BeepHttpCall>() {
                @Override
                public void onResponse(Call<BeepHttpCall> call, Response<BeepHttpCall> response) {
                    if (response.isSuccessful()) {
                        BeepHttpCall beepAPIResponse = response.body();
                        if (beepAPIResponse != null) {
                            if (beepAPIResponse.getSuccess().equals("1")) {
                                progressDialog.dismiss();
                                Toast.makeText(context, context.getResources().getString(R.string.beep_parking_wait_confirmation), Toast.LENGTH_SHORT).show();
                            } else {
                                progressDialog.dismiss();
                                Util.showOkAlertDialog(context, context.getString(R.string.label_important),
                                        context.getString(R.string.beep_validation_failed));

                            }

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(context, context.getResources().getString(R.string.eroare_post_nonce), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(context, context.getResources().getString(R.string.eroare_post_nonce), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BeepHttpCall> call, Throwable t) {
                    Log.e(TAG, "Could not get the beep phone number from the backend");
                    progressDialog.dismiss();
                    Toast.makeText(context, context.getResources().getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        }

    }


    /**
     * Finds the HU parking zone at a location and passes the first zone that has a name to the
     * listener. It is static and builds its own RestManager from the activity with the default
     * base URL, so each call creates a new HTTP client. The listener runs on the main thread and
     * may receive null.
     */
    public static void autoDetectCityZone(Activity activity, double latitude, double longitude, HuCityRepository.OnHuZoneReceivedListener<HUParkingZone> listener) {
        // Used only for the debug log. "#.#####" keeps at most five decimals, so 47.4979123 prints
        // as "47.49791" and 21.0 prints as "21".
        DecimalFormat df = new DecimalFormat("#.#####");
        Log.d(TAG, "Lat: " + df.format(latitude) + ", long: " + df.format(longitude));
        // The request uses the values returned by Util.changeNumberResolution, not the raw
        // coordinates shown in the log line.
        double lat = Util.changeNumberResolution(latitude);
        double lon = Util.changeNumberResolution(longitude);
        // The Activity becomes the new instance's stored context and stays referenced until the
        // callback has run.
        new RestManager(activity).getHuParkingZones(lat, lon, new Callback<List<HUParkingZone>>() {
            @Override
            public void onResponse(Call<List<HUParkingZone>> call, Response<List<HUParkingZone>> response) {

                if (response.isSuccessful()) {
                    List<HUParkingZone> myAllZones = response.body();

                    // first zone with a non-empty name
                    HUParkingZone cityZone = null;

                    // The body is iterated directly, so a successful reply has to contain a list.
                    // An empty list leaves cityZone null.
                    for (HUParkingZone zone : myAllZones) {

                        // Zones with a null name or an empty name are both skipped. A name made
                        // only of spaces counts as named, since only "" is compared.
                        if (zone.getName() != null && !zone.getName().equalsIgnoreCase("")) {
                            cityZone = zone;
                            break;
                        }

                    }

                    // Called with null when no zone matched, so listeners must handle a null zone.
                    listener.onZoneReceived(cityZone);
                }
            }

            @Override
            public void onFailure(Call<List<HUParkingZone>> call, Throwable t) {
                // A network or parsing failure also reports null, so the listener cannot tell a
                // failure apart from an area with no named zone.
                listener.onZoneReceived(null);
            }
        });
    }
}
