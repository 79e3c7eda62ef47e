/*
 * Sends one-click card payments for several products, turns each server reply into listener
 * callbacks, and separately polls a transaction's status until a verdict arrives. Each pay method
 * calls onStart, and all but travel insurance and auto assistance pass the payer's email to a
 * CacheManager list named for the product. It then sends one RestManager request, whose variant
 * depends on whether the payer is an Individual or a LegalPerson. Every reply goes through
 * onOneClickResponse, which picks a redirect, success, error or empty-body outcome; on success it
 * stores the payment id in the list chosen by the static CardPaymentUtils.tipPlata and opens the
 * confirmation screen. Polling repeats a status query at a fixed interval. It reports the first
 * decisive reply, or, once the attempts run out, the last reply with its status overwritten.
 */
package eu.selveza.elmerio.ro.manager;

import android.app.Activity;
import android.util.Log;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.PersonType;
import eu.selveza.elmerio.ro.enums.TransactionStatus;
import eu.selveza.elmerio.ro.interfaces.OnProgressListener;
import eu.selveza.elmerio.ro.rest.PaymentHandler;
import eu.selveza.elmerio.ro.rest.RestManager;
import eu.selveza.elmerio.ro.rest.response.HuPaymentTransactionResponse;
import eu.selveza.elmerio.ro.rest.response.ITransactionResponse;
import eu.selveza.elmerio.ro.rest.response.OneClickResponse;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.elmerio.libs.elmerio.datamodel.assistance.OneClickAutoAssistanceRequest;
import io.elmerio.libs.elmerio.datamodel.payments.personentity.Individual;
import io.elmerio.libs.elmerio.datamodel.payments.personentity.LegalPerson;
import io.elmerio.libs.elmerio.datamodel.payments.personentity.PersonEntity;
import io.elmerio.libs.elmerio.datamodel.travel.OneClickTravelRequest;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An instance holds the request context (restManager, device ids, card token, language, plate)
 * that its constructor sets, and no method reassigns it, so one instance can send several requests
 * with the same context and the same listener.
 */
public class OneClickManager {
    /**
     * Product identifier codes exposed as public string constants; the ten values are all
     * distinct, so each code maps back to exactly one constant.
     */
    public static final String FINE_PRODUCT_ID = "2";
    public static final String RO_PARKING_CARD_PRODUCT_ID = "1";
    public static final String HEAVY_TRAFFIC_CARD_PRODUCT_ID = "9";
    public static final String VOUCHER_PRODUCT_ID = "7";
    public static final String TRAVEL_INSURANCE_CARD_PRODUCT_ID = "10";
    public static final String AUTO_ASSISTANCE_CARD_PRODUCT_ID = "11";
    public static final String HU_PARKING_PRODUCT_ID = "5";
    public static final String RO_VIGNETTE_PRODUCT_ID = "14";
    public static final String BG_VIGNETTE_PRODUCT_ID = "13";
    public static final String HU_VIGNETTE_PRODUCT_ID = "4";
    /**
     * Voucher auto-credit flag values as the strings "1" and "0"; "1" is also
     * RO_PARKING_CARD_PRODUCT_ID's value, so a bare value does not show which constant it came
     * from.
     */
    public static final String VOUCHER_AUTO_CREDIT_TRUE = "1";
    public static final String VOUCHER_AUTO_CREDIT_FALSE = "0";

    /**
     * Seconds waited before each repeat of the status query; with ATTEMPTS this gives 7 × 6 = 42
     * seconds of waiting at most, plus the time each query takes.
     */
    private static final int ORIGINAL_DELAY_IN_SECONDS = 6; // Delay between repeats
    /**
     * Number of repeats after the first status query, so polling makes at most 1 + 7 = 8 queries.
     */
    private static final int ATTEMPTS = 7; // Repeat attempts
    /**
     * Start of the Observable.range that counts repeats; the count stays ATTEMPTS whatever the
     * start, so changing this shifts only the numbers printed in the debug log.
     */
    private static final int COUNTER_START = 1;
    private static final String TAG = OneClickManager.class.getSimpleName();

    /**
     * Final and set by both constructors; sent with every pay request except travel insurance and
     * auto assistance, and with every status poll query.
     */
    private final String offlineGuid;
    /**
     * Sent with every pay request except payForBgVignette and payForRoVignette; polling does not
     * use it.
     */
    private final String gcm_regid;
    private final RestManager restManager;

    /**
     * cardToken, language and plateNumber are set only by the full constructor; the pay methods
     * pass them to RestManager as they are, so after the short constructor they go out as null.
     */
    private String cardToken;
    private String language;
    private String plateNumber;
    /**
     * Single receiver for every outcome of every request this instance makes; it is called from
     * the Retrofit callbacks and, for polling, on the Android main thread through observeOn.
     */
    private OnOneClickTransactionProgress listener;

    /**
     * Sets every field, including the three the pay methods read beyond offlineGuid and gcm_regid.
     */
    public OneClickManager(RestManager restManager, String cardToken, String offlineGuid,
                           String gcm_regid, String language, String plateNumber,
                           OnOneClickTransactionProgress listener) {
        this.cardToken = cardToken;
        this.restManager = restManager;
        this.offlineGuid = offlineGuid;
        this.language = language;
        this.plateNumber = plateNumber;
        this.gcm_regid = gcm_regid;
        this.listener = listener;
    }

    /**
     * Sets only restManager, offlineGuid, gcm_regid and listener, which covers all that
     * doHuPaymentTransactionStatusPolling reads; cardToken, language and plateNumber stay null.
     */
    public OneClickManager(RestManager restManager, String offlineGuid, String gcm_regid, OnOneClickTransactionProgress listener) {
        this.restManager = restManager;
        this.offlineGuid = offlineGuid;
        this.gcm_regid = gcm_regid;
        this.listener = listener;
    }

    /**
     * Returns the PersonType id as a string: the NATURAL id for an Individual, otherwise the LEGAL
     * id, including for null, because instanceof is false for null.
     */
    private String getPersonType(PersonEntity personEntity) {
        if (personEntity instanceof Individual) {
            return String.valueOf(PersonType.NATURAL.getId());
        } else {
            return String.valueOf(PersonType.LEGAL.getId());
        }
    }

    /**
     * The listener also receives onStart, onComplete and onError, called on it throughout this
     * class; each terminal outcome calls exactly one of the methods below, or onError.
     */
    public interface OnOneClickTransactionProgress extends OnProgressListener {
        /**
         * Gets null when a one-click reply has no body, and a HuPaymentTransactionResponse from
         * polling, so an implementation has to accept null.
         */
        void onTransactionStatus(final ITransactionResponse iTransactionResponse);

        /**
         * Called only for replies flagged as a redirect, and no onComplete call goes with it.
         */
        void onRedirect(String redirectHtml, String payId, String urlRedirect);

        /**
         * Gets the payment id of a successful one-click reply, before the cache update and the
         * confirmation screen.
         */
        void onResponseReceived(String responseMessage);
    }

    /**
     * Sends the parking one-click payment built from plateNumber, pricePerHour and selectedZoneId.
     * personEntity must be an Individual or a LegalPerson: any other subtype throws
     * ClassCastException at the cast, and null throws NullPointerException when email is read in
     * the else branch.
     */
    public void payForRoParking(final Activity activity, final PersonEntity personEntity,
                                final String pricePerHour, final String selectedZoneId) {
        // Called before any cache write or request; every later path except a redirect follows it
        // with onComplete.
        listener.onStart();

        // The branch picks both the RestManager variant and which payer fields are read; the same
        // split repeats in every pay method.
        if (personEntity instanceof Individual) {

            // Passes the email under this list key before the request is sent, so it happens even
            // if the request later fails; onOneClickResponse uses the same key under the
            // parcare_card case to add the payment id, so both strings must stay identical.
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("ro_parking_card_transactions", ((Individual) personEntity).email);

            // A natural person is sent as first and last name plus address, city and county; the
            // legal branch sends company name, cui, regId and fiscalRO instead.
            restManager.doRoParkingOneClickPaymentForNaturalPerson(gcm_regid, offlineGuid,
                    language, cardToken, getPersonType(personEntity), plateNumber, pricePerHour,
                    selectedZoneId, ((Individual) personEntity).email, ((Individual) personEntity).phoneNumber,
                    ((Individual) personEntity).firstName, ((Individual) personEntity).lastName,
                    ((Individual) personEntity).address, ((Individual) personEntity).city,
                    ((Individual) personEntity).county, new Callback<OneClickResponse>() {
                        // Every HTTP reply, including error statuses, arrives here; Retrofit's
                        // body() is null for a non-2xx status, so such replies end in
                        // onOneClickResponse's empty-body branch.
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        // Only transport or conversion failures reach onFailure; onComplete comes
                        // before onError, the order every error path in this class uses.
                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                        }
                    });
        } else {
            // Same list key as the natural branch, so the record is found whichever payer type
            // paid.
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("ro_parking_card_transactions", ((LegalPerson) personEntity).email);

            // LegalPerson fields go out in the order companyName, cui, regId, address, city,
            // county, with fiscalRO last before the callback.
            restManager.doRoParkingOneClickPaymentForLegalPerson(gcm_regid, offlineGuid, language,
                    cardToken, getPersonType(personEntity), plateNumber, pricePerHour,
                    selectedZoneId, ((LegalPerson) personEntity).email, ((LegalPerson) personEntity).phoneNumber,
                    ((LegalPerson) personEntity).companyName, ((LegalPerson) personEntity).cui,
                    ((LegalPerson) personEntity).regId, ((LegalPerson) personEntity).address,
                    ((LegalPerson) personEntity).city, ((LegalPerson) personEntity).county,
                    ((LegalPerson) personEntity).fiscalRO, new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                        }
                    });
        }
    }

    /**
     * Same flow as payForRoParking with the heavy traffic request variants and its own cache list;
     * pricePerHour and selectedZoneId pass through unchanged.
     */
    public void payForHeavyTraffic(final Activity activity, final PersonEntity personEntity,
                                   final String pricePerHour, final String selectedZoneId) {
        listener.onStart();

        if (personEntity instanceof Individual) {
            // Must match the trafic_greu case key in onOneClickResponse so the payment id later
            // reaches the same list.
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("heavy_traffic_card_transactions", ((Individual) personEntity).email);

            restManager.doHeavyTrafficOneClickPaymentForNaturalPerson(gcm_regid, offlineGuid,
                    language, cardToken, getPersonType(personEntity), plateNumber, pricePerHour,
                    selectedZoneId, ((Individual) personEntity).email, ((Individual) personEntity).phoneNumber,
                    ((Individual) personEntity).firstName, ((Individual) personEntity).lastName,
                    ((Individual) personEntity).address, ((Individual) personEntity).city,
                    ((Individual) personEntity).county, new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                        }
                    });
        } else {
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("heavy_traffic_card_transactions", ((LegalPerson) personEntity).email);

            // Argument order mirrors the parking legal call, so the two can be checked against
            // each other when either signature changes.
            restManager.doHeavyTrafficOneClickPaymentForLegalPerson(gcm_regid, offlineGuid, language,
                    cardToken, getPersonType(personEntity), plateNumber, pricePerHour,
                    selectedZoneId, ((LegalPerson) personEntity).email, ((LegalPerson) personEntity).phoneNumber,
                    ((LegalPerson) personEntity).companyName, ((LegalPerson) personEntity).cui,
                    ((LegalPerson) personEntity).regId, ((LegalPerson) personEntity).address,
                    ((LegalPerson) personEntity).city, ((LegalPerson) personEntity).county,
                    ((LegalPerson) personEntity).fiscalRO, new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                            LoggingManager.getInstance().log("[OneClickForLegalPerson] Call error: " + t.getLocalizedMessage());
                        }
                    });
        }
    }

    /**
     * Sends a vignette payment with amounts and fees in euro and HUF, the payer's country, and
     * vignette and offer ids; every amount is a string passed through with no parsing or checks
     * here.
     */
    public void payForHuVignette(final Activity activity, final PersonEntity personEntity,
                                 final String sourceCountry, final String vignetteType,
                                 final String vignetteTotalEuroAmount, final String vignetteTotalHUFAmount,
                                 final String feeInEuro, final String feeInHuf, final String vehicleType,
                                 final String vignetteId, final String vignetteDate,
                                 final String vignetteFrequency, final String offerId) {
        listener.onStart();

        if (personEntity instanceof Individual) {
            // Key matches the vigneta_ungaria case in onOneClickResponse.
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("hu_vignette_card_transactions", ((Individual) personEntity).email);

            // RestManager takes these as positional strings, so swapping two neighbours such as
            // the euro and HUF totals or the two fees would still compile and send wrong values.
            restManager.doHuVignetteOneClickPaymentForNaturalPerson(gcm_regid, offlineGuid,
                    language, cardToken, getPersonType(personEntity), sourceCountry, plateNumber,
                    vignetteType, ((Individual) personEntity).email, ((Individual) personEntity).phoneNumber,
                    ((Individual) personEntity).firstName, ((Individual) personEntity).lastName,
                    ((Individual) personEntity).address, ((Individual) personEntity).city,
                    ((Individual) personEntity).county, ((Individual) personEntity).country,
                    vignetteTotalEuroAmount, vignetteTotalHUFAmount, feeInEuro, feeInHuf, vehicleType,
                    vignetteId, vignetteDate, vignetteFrequency, offerId, new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                            LoggingManager.getInstance().log("[OneClickForLegalPerson] Call error: " + t.getLocalizedMessage());
                        }
                    });
        } else {
            // Same list key as the natural branch; only the payer fields differ.
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("hu_vignette_card_transactions", ((LegalPerson) personEntity).email);

            // The legal variant adds fiscalRO after offerId and keeps the natural branch's order
            // for every other value.
            restManager.doHuVignetteOneClickPaymentForLegalPerson(gcm_regid, offlineGuid, language,
                    cardToken, getPersonType(personEntity), sourceCountry, plateNumber, vignetteType,
                    ((LegalPerson) personEntity).email, ((LegalPerson) personEntity).phoneNumber,
                    ((LegalPerson) personEntity).companyName, ((LegalPerson) personEntity).cui,
                    ((LegalPerson) personEntity).regId, ((LegalPerson) personEntity).address,
                    ((LegalPerson) personEntity).city, ((LegalPerson) personEntity).county,
                    ((LegalPerson) personEntity).country, vignetteTotalEuroAmount, vignetteTotalHUFAmount,
                    feeInEuro, feeInHuf, vehicleType, vignetteId, vignetteDate, vignetteFrequency,
                    offerId, ((LegalPerson) personEntity).fiscalRO, new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                        }
                    });
        }
    }

    /**
     * Like payForHuVignette but without gcm_regid and with receiverVignetteNumber added;
     * vignetteTotalEuroAmount and vignetteTotalEURAmount, and feeInEuro and feeInEur, are separate
     * parameters sent as separate values.
     */
    public void payForBgVignette(final Activity activity, final PersonEntity personEntity,
                                 final String sourceCountry, final String vignetteType,
                                 final String vignetteTotalEuroAmount, final String vignetteTotalEURAmount,
                                 final String feeInEuro, final String feeInEur, final String vehicleType,
                                 final String vignetteId, final String vignetteDate,
                                 final String vignetteFrequency, final String offerId,
                                 final String receiverVignetteNumber) {
        listener.onStart();

        if (personEntity instanceof Individual) {
            // Key matches the vigneta_bulgaria case in onOneClickResponse.
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("bg_vignette_card_transactions", ((Individual) personEntity).email);

            restManager.doBgVignetteOneClickPaymentForNaturalPerson(offlineGuid, language, cardToken,
                    getPersonType(personEntity), sourceCountry, plateNumber, vignetteType,
                    ((Individual) personEntity).email, ((Individual) personEntity).phoneNumber,
                    ((Individual) personEntity).firstName, ((Individual) personEntity).lastName,
                    ((Individual) personEntity).address, ((Individual) personEntity).city,
                    ((Individual) personEntity).county, ((Individual) personEntity).country,
                    vignetteTotalEuroAmount, vignetteTotalEURAmount, feeInEuro, feeInEur, vehicleType,
                    vignetteId, vignetteDate, vignetteFrequency, offerId, receiverVignetteNumber,
                    new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                            LoggingManager.getInstance().log("[OneClickForLegalPerson] Call error: " + t.getLocalizedMessage());
                        }
                    });
        } else {
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("bg_vignette_card_transactions", ((LegalPerson) personEntity).email);

            // In the legal call fiscalRO sits between offerId and receiverVignetteNumber.
            restManager.doBgVignetteOneClickPaymentForLegalPerson(offlineGuid, language, cardToken,
                    getPersonType(personEntity), sourceCountry, plateNumber, vignetteType,
                    ((LegalPerson) personEntity).email, ((LegalPerson) personEntity).phoneNumber,
                    ((LegalPerson) personEntity).companyName, ((LegalPerson) personEntity).cui,
                    ((LegalPerson) personEntity).regId, ((LegalPerson) personEntity).address,
                    ((LegalPerson) personEntity).city, ((LegalPerson) personEntity).county,
                    ((LegalPerson) personEntity).country, vignetteTotalEuroAmount, vignetteTotalEURAmount,
                    feeInEuro, feeInEur, vehicleType, vignetteId, vignetteDate, vignetteFrequency,
                    offerId, ((LegalPerson) personEntity).fiscalRO, receiverVignetteNumber, new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                        }
                    });
        }
    }

    /**
     * Like payForBgVignette, with categoryId and sericaSasiului sent where the BG call sends
     * vignetteId; gcm_regid is not sent.
     */
    public void payForRoVignette(final Activity activity, final PersonEntity personEntity,
                                 final String sourceCountry, final String vignetteType,
                                 final String vignetteTotalEuroAmount, final String vignetteTotalEURAmount,
                                 final String feeInEuro, final String feeInEur, final String vehicleType,
                                 final String categoryId, final String sericaSasiului,
                                 final String vignetteDate, final String vignetteFrequency,
                                 final String offerId, final String receiverVignetteNumber) {
        listener.onStart();

        if (personEntity instanceof Individual) {
            // Key matches the vigneta_romania case in onOneClickResponse.
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("ro_vignette_card_transactions", ((Individual) personEntity).email);

            restManager.doRoVignetteOneClickPaymentForNaturalPerson(offlineGuid, language, cardToken,
                    getPersonType(personEntity), sourceCountry, plateNumber, vignetteType,
                    ((Individual) personEntity).email, ((Individual) personEntity).phoneNumber,
                    ((Individual) personEntity).firstName, ((Individual) personEntity).lastName,
                    ((Individual) personEntity).address, ((Individual) personEntity).city,
                    ((Individual) personEntity).county, ((Individual) personEntity).country,
                    vignetteTotalEuroAmount, vignetteTotalEURAmount, feeInEuro, feeInEur, vehicleType,
                    categoryId, sericaSasiului, vignetteDate, vignetteFrequency, offerId,
                    receiverVignetteNumber, new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                            LoggingManager.getInstance().log("[OneClickForLegalPerson] Call error: " + t.getLocalizedMessage());
                        }
                    });
        } else {
            // Same list key as the natural branch.
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("ro_vignette_card_transactions", ((LegalPerson) personEntity).email);

            restManager.doRoVignetteOneClickPaymentForLegalPerson(offlineGuid, language, cardToken,
                    getPersonType(personEntity), sourceCountry, plateNumber, vignetteType,
                    ((LegalPerson) personEntity).email, ((LegalPerson) personEntity).phoneNumber,
                    ((LegalPerson) personEntity).companyName, ((LegalPerson) personEntity).cui,
                    ((LegalPerson) personEntity).regId, ((LegalPerson) personEntity).address,
                    ((LegalPerson) personEntity).city, ((LegalPerson) personEntity).county,
                    ((LegalPerson) personEntity).country, vignetteTotalEuroAmount, vignetteTotalEURAmount,
                    feeInEuro, feeInEur, vehicleType, categoryId, sericaSasiului, vignetteDate,
                    vignetteFrequency, offerId, ((LegalPerson) personEntity).fiscalRO,
                    receiverVignetteNumber, new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                        }
                    });
        }
    }

    /**
     * Sends a parking payment with per-hour and total prices in euro and HUF, a zone, a day count
     * and start and end dates, all as strings passed through unchanged.
     */
    public void payForHuParking(final Activity activity, final PersonEntity personEntity,
                                final String sourceCountry, final String paymentAmount,
                                final String hourPriceEuro, final String hourPriceHuf,
                                final String vehicleType, final String zoneId,
                                final String numberOfDays, final String parkingId, final String priceEuro,
                                final String priceHuf, final String startDate, final String endDate) {
        listener.onStart();

        if (personEntity instanceof Individual) {
            // Key matches the parcare_ungaria case in onOneClickResponse.
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("hu_parking_card_transactions", ((Individual) personEntity).email);

            restManager.doHuParkingOneClickPaymentForNaturalPerson(gcm_regid, offlineGuid,
                    language, cardToken, getPersonType(personEntity), sourceCountry, plateNumber,
                    paymentAmount, ((Individual) personEntity).email, ((Individual) personEntity).phoneNumber,
                    ((Individual) personEntity).firstName, ((Individual) personEntity).lastName,
                    ((Individual) personEntity).address, ((Individual) personEntity).city,
                    ((Individual) personEntity).county, hourPriceEuro, hourPriceHuf, vehicleType,
                    zoneId, numberOfDays, parkingId, priceEuro, priceHuf, startDate, endDate,
                    new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                            LoggingManager.getInstance().log("[OneClick] Call error: " + t.getLocalizedMessage());
                        }
                    });
        } else {
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("hu_parking_card_transactions", ((LegalPerson) personEntity).email);

            // Here fiscalRO comes last, after startDate and endDate.
            restManager.doHuParkingOneClickPaymentForLegalPerson(gcm_regid, offlineGuid, language,
                    cardToken, getPersonType(personEntity), sourceCountry, plateNumber, paymentAmount,
                    ((LegalPerson) personEntity).email, ((LegalPerson) personEntity).phoneNumber,
                    ((LegalPerson) personEntity).companyName, ((LegalPerson) personEntity).cui,
                    ((LegalPerson) personEntity).regId, ((LegalPerson) personEntity).address,
                    ((LegalPerson) personEntity).city, ((LegalPerson) personEntity).county, hourPriceEuro,
                    hourPriceHuf, vehicleType, zoneId, numberOfDays, parkingId, priceEuro, priceHuf,
                    startDate, endDate, ((LegalPerson) personEntity).fiscalRO, new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                            LoggingManager.getInstance().log("[OneClick] Call error: " + t.getLocalizedMessage());
                        }
                    });
        }
    }

    /**
     * Sends a fine payment identified by fineJudet, fineSeria and fineNr, with fineSum sent
     * alongside paymentAmount; neither sum is compared or checked here.
     */
    public void payForFine(final Activity activity, final PersonEntity personEntity,
                           final String paymentAmount, final String fineJudet, final String fineSum,
                           final String fineSeria, final String fineNr) {
        listener.onStart();

        if (personEntity instanceof Individual) {
            // Uses the ro_fines_transactions list, which onOneClickResponse updates under the
            // amenda_parcare case.
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("ro_fines_transactions", ((Individual) personEntity).email);

            restManager.doFineOneClickPaymentForNaturalPerson(gcm_regid, offlineGuid,
                    language, cardToken, getPersonType(personEntity), plateNumber, paymentAmount,
                    ((Individual) personEntity).email, ((Individual) personEntity).phoneNumber,
                    ((Individual) personEntity).firstName, ((Individual) personEntity).lastName,
                    ((Individual) personEntity).address, ((Individual) personEntity).city,
                    ((Individual) personEntity).county, fineJudet, fineSum, fineSeria, fineNr,
                    new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call,
                                               Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                            LoggingManager.getInstance().log("[OneClick] Call error: " + t.getLocalizedMessage());
                        }
                    });
        } else {
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("ro_fines_transactions", ((LegalPerson) personEntity).email);

            // fiscalRO follows the four fine fields in the legal call.
            restManager.doFineOneClickPaymentForLegalPerson(gcm_regid, offlineGuid, language,
                    cardToken, getPersonType(personEntity), plateNumber, paymentAmount,
                    ((LegalPerson) personEntity).email, ((LegalPerson) personEntity).phoneNumber,
                    ((LegalPerson) personEntity).companyName, ((LegalPerson) personEntity).cui,
                    ((LegalPerson) personEntity).regId, ((LegalPerson) personEntity).address,
                    ((LegalPerson) personEntity).city, ((LegalPerson) personEntity).county, fineJudet,
                    fineSum, fineSeria, fineNr, ((LegalPerson) personEntity).fiscalRO,
                    new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                            LoggingManager.getInstance().log("[OneClick] Call error: " + t.getLocalizedMessage());
                        }
                    });
        }
    }

    /**
     * Sends a voucher purchase for voucherCityId with voucherSum and paymentAmount as given.
     */
    public void payForVoucher(final Activity activity, final PersonEntity personEntity,
                              final String paymentAmount, final String voucherSum,
                              final String voucherCityId) {
        listener.onStart();

        if (personEntity instanceof Individual) {
            // Uses ro_voucher_transactions, the list onOneClickResponse updates under the
            // voucher_bip case.
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("ro_voucher_transactions", ((Individual) personEntity).email);

            restManager.doVoucherOneClickPaymentForNaturalPerson(gcm_regid, offlineGuid, language,
                    cardToken, getPersonType(personEntity), plateNumber, paymentAmount,
                    ((Individual) personEntity).email, ((Individual) personEntity).phoneNumber,
                    ((Individual) personEntity).firstName, ((Individual) personEntity).lastName,
                    ((Individual) personEntity).address, ((Individual) personEntity).city,
                    ((Individual) personEntity).county, voucherSum, voucherCityId,
                    new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call,
                                               Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                            LoggingManager.getInstance().log("[OneClick] Call error: " + t.getLocalizedMessage());
                        }
                    });
        } else {
            new CacheManager(activity).updateEmailForLastDataTransactionFromJsonList("ro_voucher_transactions", ((LegalPerson) personEntity).email);

            restManager.doVoucherOneClickPaymentForLegalPerson(gcm_regid, offlineGuid, language,
                    cardToken, getPersonType(personEntity), plateNumber, paymentAmount,
                    ((LegalPerson) personEntity).email, ((LegalPerson) personEntity).phoneNumber,
                    ((LegalPerson) personEntity).companyName, ((LegalPerson) personEntity).cui,
                    ((LegalPerson) personEntity).regId, ((LegalPerson) personEntity).address,
                    ((LegalPerson) personEntity).city, ((LegalPerson) personEntity).county,
                    voucherSum, voucherCityId, ((LegalPerson) personEntity).fiscalRO,
                    new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                            LoggingManager.getInstance().log("[OneClick] Call error: " + t.getLocalizedMessage());
                        }
                    });
        }
    }

    /**
     * Unlike most pay methods, writes nothing to CacheManager before the request and sends neither
     * offlineGuid nor plateNumber; the trip details go in oneClickTravelRequest.
     */
    public void payForTravelInsurance(final Activity activity, final PersonEntity personEntity,
                                      final String price,
                                      final OneClickTravelRequest oneClickTravelRequest) {
        listener.onStart();

        // On success onOneClickResponse still runs its switch, which updates a list only if
        // CardPaymentUtils.tipPlata holds one of the listed values at that moment.
        if (personEntity instanceof Individual) {

            restManager.doTravelInsuranceOneClickPaymentForNaturalPerson(gcm_regid, language,
                    cardToken, getPersonType(personEntity), price,
                    ((Individual) personEntity).email, ((Individual) personEntity).phoneNumber,
                    ((Individual) personEntity).firstName, ((Individual) personEntity).lastName,
                    ((Individual) personEntity).address, ((Individual) personEntity).city,
                    ((Individual) personEntity).county, oneClickTravelRequest, new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                        }
                    });
        } else {

            // fiscalRO comes before oneClickTravelRequest in the legal call.
            restManager.doTravelInsuranceOneClickPaymentForLegalPerson(gcm_regid, language,
                    cardToken, getPersonType(personEntity), price,
                    ((LegalPerson) personEntity).email, ((LegalPerson) personEntity).phoneNumber,
                    ((LegalPerson) personEntity).companyName, ((LegalPerson) personEntity).cui,
                    ((LegalPerson) personEntity).regId, ((LegalPerson) personEntity).address,
                    ((LegalPerson) personEntity).city, ((LegalPerson) personEntity).county,
                    ((LegalPerson) personEntity).fiscalRO, oneClickTravelRequest,
                    new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                            LoggingManager.getInstance().log("[OneClickForLegalPerson] Call error: " + t.getLocalizedMessage());
                        }
                    });
        }
    }

    /**
     * Same flow as payForTravelInsurance with oneClickAutoAssistanceRequest as the detail object:
     * no cache write, no offlineGuid and no plateNumber.
     */
    public void payForAutoAssistance(final Activity activity, final PersonEntity personEntity,
                                     final String price,
                                     final OneClickAutoAssistanceRequest oneClickAutoAssistanceRequest) {
        listener.onStart();

        if (personEntity instanceof Individual) {

            restManager.doAutoAssistanceOneClickPaymentForNaturalPerson(gcm_regid, language,
                    cardToken, getPersonType(personEntity), price,
                    ((Individual) personEntity).email, ((Individual) personEntity).phoneNumber,
                    ((Individual) personEntity).firstName, ((Individual) personEntity).lastName,
                    ((Individual) personEntity).address, ((Individual) personEntity).city,
                    ((Individual) personEntity).county, oneClickAutoAssistanceRequest, new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                        }
                    });
        } else {

            // Legal variant adds companyName, cui, regId and fiscalRO ahead of the request object.
            restManager.doAutoAssistanceOneClickPaymentForLegalPerson(gcm_regid, language,
                    cardToken, getPersonType(personEntity), price,
                    ((LegalPerson) personEntity).email, ((LegalPerson) personEntity).phoneNumber,
                    ((LegalPerson) personEntity).companyName, ((LegalPerson) personEntity).cui,
                    ((LegalPerson) personEntity).regId, ((LegalPerson) personEntity).address,
                    ((LegalPerson) personEntity).city, ((LegalPerson) personEntity).county,
                    ((LegalPerson) personEntity).fiscalRO, oneClickAutoAssistanceRequest,
                    new Callback<OneClickResponse>() {
                        @Override
                        public void onResponse(Call<OneClickResponse> call, Response<OneClickResponse> response) {
                            onOneClickResponse(response, activity);
                        }

                        @Override
                        public void onFailure(Call<OneClickResponse> call, Throwable t) {
                            listener.onComplete();
                            listener.onError(R.string.communication_error, t.getMessage());
                            LoggingManager.getInstance().log("[OneClickForLegalPerson] Call error: " + t.getLocalizedMessage());

                        }
                    });
        }
    }

    /**
     * Maps one Retrofit reply to one outcome, tested in this order: empty body, redirect, success,
     * anything else. The activity feeds the CacheManager and the confirmation screen launch.
     */
    private void onOneClickResponse(Response<OneClickResponse> response, Activity activity) {
        // Null for a non-2xx status or an empty body, so all HTTP errors take the last else
        // branch.
        final OneClickResponse oneClickResponse = response.body();

        if (oneClickResponse != null) {
            // Redirect is tested before success, so a reply flagged both ways is handled as a
            // redirect.
            if (oneClickResponse.isRedirect()) {
                Log.d(TAG, "Successful OneClick redirect");
                LoggingManager.getInstance().log("[OneClick] Successful OneClick redirect");
                // Arguments map by position: getRedirectUrl to redirectHtml, getPaymentId to
                // payId, getMessage to urlRedirect.
                listener.onRedirect(oneClickResponse.getRedirectUrl(),
                        oneClickResponse.getPaymentId(),
                        oneClickResponse.getMessage());
            } else if (oneClickResponse.isSuccessful()) {
                Log.d(TAG, "Successful OneClick response");
                LoggingManager.getInstance().log("[OneClick] Successful OneClick response");
                // Sent first on success, ahead of the cache write, onComplete and the confirmation
                // screen.
                listener.onResponseReceived(oneClickResponse.getPaymentId());
                CacheManager cacheManager = new CacheManager(activity);

                // The list comes from the static CardPaymentUtils.tipPlata, not from the request
                // that produced this reply, so it must already match the product being paid; a
                // value with no case here updates nothing. Each key equals the one the matching
                // pay method used for the email.
                switch (CardPaymentUtils.tipPlata) {
                    case parcare_card:
                        cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("ro_parking_card_transactions", oneClickResponse.getPaymentId());
                        break;
                    case trafic_greu:
                        cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("heavy_traffic_card_transactions", oneClickResponse.getPaymentId());
                        break;
                    case parcare_ungaria:
                        cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("hu_parking_card_transactions", oneClickResponse.getPaymentId());
                        break;
                    case vigneta_ungaria:
                        cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("hu_vignette_card_transactions", oneClickResponse.getPaymentId());
                        break;
                    case vigneta_bulgaria:
                        cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("bg_vignette_card_transactions", oneClickResponse.getPaymentId());
                        break;
                    case vigneta_romania:
                        cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("ro_vignette_card_transactions", oneClickResponse.getPaymentId());
                        break;
                    case voucher_bip:
                        cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("ro_voucher_transactions", oneClickResponse.getPaymentId());
                        break;
                    case amenda_parcare:
                        cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("ro_fines_transactions", oneClickResponse.getPaymentId());
                        break;
                }

                // onComplete precedes the screen launch, as on the other terminal paths.
                listener.onComplete();

                // Empty unless the payment id is exactly "-2"; only then does the server's message
                // go to the confirmation screen as its error text.
                String ERROR_MESSAGE = "";
                if (oneClickResponse.getPaymentId().equals("-2"))
                    ERROR_MESSAGE = oneClickResponse.getMessage();

                // Opened with TransactionStatus.PENDING and the payment id whatever that id is,
                // with an empty string and false as the last two arguments.
                PaymentHandler.startPaymentConfirmationActivity(activity,
                        TransactionStatus.PENDING, oneClickResponse.getPaymentId(), ERROR_MESSAGE, "", false);

            } else {
                // A body that is neither a redirect nor successful is reported with -1 in place of
                // a string resource id, plus the server's message.
                LoggingManager.getInstance().log("[OneClick] OneClick is error");
                listener.onComplete();
                listener.onError(-1, oneClickResponse.getMessage());
            }
        } else {
            // An empty body, which covers every non-2xx reply, is reported as
            // onTransactionStatus(null), not as onError.
            LoggingManager.getInstance().log("[OneClick] OneClick is null");
            listener.onComplete();
            listener.onTransactionStatus(null);
        }
    }

    /**
     * Queries getHuPaymentTransactionStatus once, then up to ATTEMPTS more times, each repeat
     * starting 6 seconds after the previous query completes, until a reply is successful or
     * isASpecificErrorCase. Example: three undecided replies then a success make four queries, 18
     * seconds of waiting, and one onTransactionStatus carrying the success.
     */
    public void doHuPaymentTransactionStatusPolling(final String transactionId) {
        Log.d(TAG, "Start making transaction status polling");
        LoggingManager.getInstance().log("[OneClick] Start making transaction status polling");
        // One-element arrays let the lambdas and the anonymous Observer write these locals, which
        // Java requires to be effectively final; isFinishedWithVerdict records whether onNext ran.
        final boolean[] isFinishedWithVerdict = {false};
        // Holds the latest reply filter saw, decided or not, for the timeout path in onComplete.
        final HuPaymentTransactionResponse[] lastResponse = new HuPaymentTransactionResponse[1];

        // Re-query the status a limited number of times, waiting between queries,
        // until a final verdict (success or a specific error) arrives
        restManager.getHuPaymentTransactionStatus(offlineGuid, transactionId)
                .repeatWhen(completed -> completed.zipWith(Observable.range(COUNTER_START, ATTEMPTS),
                        (x, y) -> y)
                        .flatMap(retryCount -> {
                            // completed emits each time a query finishes; zipping it with
                            // range(COUNTER_START, ATTEMPTS) pairs the n-th finish with n, 1 to 7.
                            // When the range runs out the zip completes, which ends repeatWhen and
                            // the whole stream.
                            Log.d(TAG, "repeatCount: " + String.valueOf(retryCount));
                            // The next query is subscribed only after this timer fires, so queries
                            // never overlap; Observable.timer runs on the computation scheduler by
                            // default.
                            return Observable.timer(ORIGINAL_DELAY_IN_SECONDS, TimeUnit.SECONDS);
                        })
                )
                .takeUntil(response ->
                        response.isSuccessful() || response.isASpecificErrorCase())
                .filter(response -> {
                    // takeUntil, above, passes the first decisive reply through and then
                    // completes, so at most one reply reaches onNext. filter records every reply
                    // but keeps only decisive ones, so undecided replies never reach the listener.
                    lastResponse[0] = response;
                    return (response.isSuccessful() || response.isASpecificErrorCase());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HuPaymentTransactionResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // Runs at most once, because takeUntil stops after the first decisive reply.
                    @Override
                    public void onNext(HuPaymentTransactionResponse huPaymentTransactionResponse) {
                        // Tells onComplete that the verdict was already delivered.
                        isFinishedWithVerdict[0] = true;
                        listener.onComplete();
                        listener.onTransactionStatus(huPaymentTransactionResponse);
                    }

                    // Any error ends polling at once with no repeat, since repeatWhen reacts only
                    // to completion, not to errors.
                    @Override
                    public void onError(Throwable throwable) {
                        listener.onComplete();
                        listener.onError(R.string.communication_error, throwable.getMessage());
                    }

                    // Reached both after a verdict, when it does nothing, and when the attempts
                    // run out without one.
                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete, isFinishedWithVerdict: " + isFinishedWithVerdict[0]);
                        if (!isFinishedWithVerdict[0]) {
                            listener.onComplete();
                            // Reports the last undecided reply with its status set to 2, so after
                            // 8 undecided queries the listener still gets exactly one status
                            // callback.
                            lastResponse[0].setTransactionStatus(2);
                            listener.onTransactionStatus(lastResponse[0]);
                        }
                    }
                });
    }
}
