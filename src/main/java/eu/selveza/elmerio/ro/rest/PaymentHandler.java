/*
 * Polls the server for the status of a card payment, then turns the final answer into a result for
 * the payment status screen. On success it also records a history entry and schedules an expiry
 * alarm for the purchased product. getTransaction sends the status request on an IO thread and
 * repeats it every six seconds until a response is successful or a specific error case, or the
 * repeats run out, and it delivers the outcome on the main thread. A verdict, or the last response
 * seen when no verdict comes, goes to onTransactionStatusFinished, while a request error or a
 * missing response opens the confirmation screen in its failure state through
 * startFailPaymentConfirmationActivity. onTransactionStatusFinished chooses a product branch from
 * the shared static CardPaymentUtils.tipPlata, reads the product details from the cache or from
 * preferences, and hands the assembled TransactionResponse to
 * PaymentStatusViewModel.updateTransaction.
 */
package eu.selveza.elmerio.ro.rest;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.google.gson.reflect.TypeToken;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.enums.TransactionStatus;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.manager.CacheManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.model.HistoryModel;
import eu.selveza.elmerio.ro.model.TransactionResponse;
import eu.selveza.elmerio.ro.model.transaction.LocalDataTransaction;
import eu.selveza.elmerio.ro.rest.response.ITransactionResponse;
import eu.selveza.elmerio.ro.rest.response.RoPaymentTransactionResponse;
import eu.selveza.elmerio.ro.ui.activity.PaymentConfirmationActivity;
import eu.selveza.elmerio.ro.ui.activity.payments.PaymentStatusViewModel;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;
import eu.selveza.elmerio.ro.util.PersonalDataUtils;
import eu.selveza.elmerio.ro.util.Util;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import static eu.selveza.elmerio.ro.ui.activity.PaymentConfirmationActivity.EMAIL;
import static eu.selveza.elmerio.ro.ui.activity.PaymentConfirmationActivity.IS_ADD_CARD;
import static eu.selveza.elmerio.ro.ui.activity.PaymentConfirmationActivity.SERVER_MESSAGE;
import static eu.selveza.elmerio.ro.ui.activity.PaymentConfirmationActivity.TRANSACTION_ID;
import static eu.selveza.elmerio.ro.ui.activity.PaymentConfirmationActivity.TRANSACTION_RESPONSE;
import static eu.selveza.elmerio.ro.ui.activity.PaymentConfirmationActivity.TRANSACTION_STATUS;
import static eu.selveza.elmerio.ro.util.Util.detectDateFormat;

/**
 * Every member is static and the class keeps no state of its own; the only shared mutable value it
 * reads is CardPaymentUtils.tipPlata.
 */
public class PaymentHandler {

    private static final String TAG = "PaymentHandler";

    /**
     * Seconds waited before each repeat of the status request; with ATTEMPTS this bounds the
     * polling at 7 × 6 = 42 seconds of waiting plus the time of the requests themselves.
     */
    private static final int ORIGINAL_DELAY_IN_SECONDS = 6;
    /**
     * Number of repeats after the first request, not the total: the first subscription is not
     * counted, so up to 8 status requests are sent.
     */
    private static final int ATTEMPTS = 7;
    /**
     * First value of the repeat counter; it only feeds the debug log, since
     * Observable.range(start, 7) emits 7 values whatever the start, so changing it does not change
     * the number of repeats.
     */
    private static final int COUNTER_START = 1;

    /**
     * Starts the polling and returns at once; the outcome arrives later through the observer
     * below. Requests run on the IO scheduler and the callbacks run on the main thread, which the
     * activity launches inside them need. The email argument is used only for the failure screens;
     * the success path reads the stored email from preferences instead.
     */
    public static void getTransaction(final Activity activity, final String transactionId, final String email) {

        Log.d(TAG, "Start making transaction status polling");
        LoggingManager.getInstance().log("[OneClick] Start making transaction status polling");

        // One-element arrays act as mutable holders because the lambdas and the anonymous observer
        // can only capture effectively final locals. This flag records that onNext has handled a
        // verdict, so the onComplete that still follows does not handle the outcome a second time.
        final boolean[] isFinishedWithVerdict = {false};
        // Holds the most recent response seen by the filter, verdict or not, so onComplete can
        // fall back to the last answer when the repeats end without a verdict.
        final RoPaymentTransactionResponse[] finalResult = new RoPaymentTransactionResponse[1];

        RestManager restManager = new RestManager(activity);
        // The request Observable is built once and repeatWhen resubscribes to it, so every poll
        // sends the same offline GUID and transaction ID.
        String offlineGUID = ELMERIOApp.getOfflineGUID(activity);
        Observable<RoPaymentTransactionResponse> responseObservable = restManager.getRoParkingTransactionStatus(offlineGUID,
                transactionId);
        // repeatWhen resubscribes each time the request completes: every completion is zipped with
        // the next value of range(1, 7), and after the seventh pairing the range ends, the zip
        // completes and the whole chain completes. For example, a status that stays pending is
        // requested at 0 s and then after each 6 s wait, eight times in all, after which
        // onComplete runs with no verdict. An error is never repeated; it goes straight to
        // onError.
        responseObservable.repeatWhen((observable) -> observable.zipWith(Observable.range(COUNTER_START, ATTEMPTS), (o, integer) -> integer)
                .flatMap(count -> {
                    Log.d(TAG, "repeatCount: " + String.valueOf(count));
                    // The count is only logged; the wait before every new request is the same
                    // fixed six seconds.
                    return Observable.timer(ORIGINAL_DELAY_IN_SECONDS, TimeUnit.SECONDS);
                }))
                .takeUntil(response -> response.isSuccessful() || response.isASpecificErrorCase())
                .filter(response -> {
                    // Stored before the verdict test so that non-final responses, which the filter
                    // drops, still leave the latest answer behind for onComplete.
                    finalResult[0] = response;
                    // Only a final verdict (success or a specific error case) reaches onNext
                    return response.isSuccessful() || response.isASpecificErrorCase();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RoPaymentTransactionResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Reached at most once, because takeUntil completes the stream right after the
                    // first response that is successful or a specific error case, and the filter
                    // lets only such responses through.
                    @Override
                    public void onNext(RoPaymentTransactionResponse response) {
                        // Set first so the onComplete that follows the verdict sees it and skips
                        // its fallback.
                        isFinishedWithVerdict[0] = true;
                        if (response == null) {
                            startFailPaymentConfirmationActivity(activity, activity.getString(R.string.error_something_went_wrong), transactionId, email);
                        } else {
                            // finalResult[0] is the same object as response here, since the filter
                            // stored it just before passing it on.
                            onTransactionStatusFinished(activity, finalResult[0], transactionId);
                        }
                    }

                    // Any failed request, including one in the middle of the polling, ends the
                    // chain with no further attempts; the user is sent to the failure screen with
                    // the communication error text and the calling activity is finished.
                    @Override
                    public void onError(Throwable e) {
                        startFailPaymentConfirmationActivity(activity, activity.getString(R.string.communication_error), transactionId, email);
                        LoggingManager.getInstance().log("[OneClick] Call error: " + e.getLocalizedMessage());
                    }

                    // Runs in two cases: right after a verdict, when takeUntil completes the
                    // stream, and when the last repeat ends without a verdict.
                    @Override
                    public void onComplete() {
                        Log.d(TAG, "onComplete, isFinishedWithVerdict: " + isFinishedWithVerdict[0]);

                        // Only the no-verdict case continues: the last polled response, if any, is
                        // given transaction status 2 and handled as the outcome; if no response
                        // was ever seen, the generic error screen is shown instead.
                        if (!isFinishedWithVerdict[0]) {
                            RoPaymentTransactionResponse response = finalResult[0];
                            if (response == null) {
                                startFailPaymentConfirmationActivity(activity, activity.getString(R.string.error_something_went_wrong), transactionId, email);
                            } else {
                                response.setTransactionStatus(2);
                                onTransactionStatusFinished(activity, response, transactionId);
                            }
                        }
                    }
                });

    }


    /**
     * Failure shortcut: passes TransactionStatus.FAIL and isAddCard false, and through
     * startPaymentConfirmationActivity it also finishes the given activity.
     */
    public static void startFailPaymentConfirmationActivity(Activity context, String message, String transactionId, String email) {
        startPaymentConfirmationActivity(context, TransactionStatus.FAIL, transactionId, message, email, false);
    }


    // Opens the confirmation screen and finishes the calling activity
    public static void startPaymentConfirmationActivity(Activity context, TransactionStatus transactionStatus,
                                                        String transactionId, String message,
                                                        String email, boolean isAddCard) {
        // The extras use the key constants of PaymentConfirmationActivity, so that screen reads
        // the status, ID, message, email and add-card flag under the same names.
        Intent intent = new Intent(context, PaymentConfirmationActivity.class);
        intent.putExtra(TRANSACTION_STATUS, transactionStatus);
        intent.putExtra(TRANSACTION_ID, transactionId);
        intent.putExtra(SERVER_MESSAGE, message);
        intent.putExtra(EMAIL, email);
        intent.putExtra(IS_ADD_CARD, isAddCard);
        // setFlags replaces any flags already on the Intent with FLAG_ACTIVITY_NEW_TASK alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Finishing after startActivity removes the calling activity once the confirmation screen
        // is launched; the FromMainScreen variants leave their caller running.
        context.finish();
    }

    // Opens the confirmation screen without finishing the calling activity
    public static void startPaymentConfirmationActivityFromMainScreen(Activity context, TransactionStatus transactionStatus,
                                                                      String transactionId, String message,
                                                                      String email, boolean isAddCard) {
        Intent intent = new Intent(context, PaymentConfirmationActivity.class);
        intent.putExtra(TRANSACTION_STATUS, transactionStatus);
        intent.putExtra(TRANSACTION_ID, transactionId);
        intent.putExtra(SERVER_MESSAGE, message);
        intent.putExtra(EMAIL, email);
        intent.putExtra(IS_ADD_CARD, isAddCard);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    // Also passes the full transaction response to the confirmation screen
    public static void startPaymentConfirmationActivityFromMainScreen(Activity context, TransactionStatus transactionStatus,
                                                                      @NonNull TransactionResponse transactionResponse) {
        // Apart from the status, every extra is taken from transactionResponse, with its body
        // filling SERVER_MESSAGE, and the whole object is also put under TRANSACTION_RESPONSE,
        // which needs TransactionResponse to be Serializable or Parcelable for this putExtra to
        // compile.
        Intent intent = new Intent(context, PaymentConfirmationActivity.class);
        intent.putExtra(TRANSACTION_STATUS, transactionStatus);
        intent.putExtra(TRANSACTION_ID, transactionResponse.getTransactionID());
        intent.putExtra(SERVER_MESSAGE, transactionResponse.getBody());
        intent.putExtra(EMAIL, transactionResponse.getEmail());
        intent.putExtra(IS_ADD_CARD, transactionResponse.getIsAddCard());
        intent.putExtra(TRANSACTION_RESPONSE, transactionResponse);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Only RoPaymentTransactionResponse is handled; any other ITransactionResponse leaves this
     * method with no effect. Non-successful responses are passed on with just the constructor
     * fields, while successful ones also get product details, a history record and usually an
     * expiry alarm. transactionId becomes the result ID only in the RCA, road assistance and
     * travel branches; the others take the ID from the cached local transaction.
     */
    private static void onTransactionStatusFinished(Activity activity, ITransactionResponse transactionStatus, String transactionId) {
        PrefsManager prefsManager = new PrefsManager();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The email for the result comes from the personal data stored in preferences, not from
        // the email given to getTransaction.
        String email = PersonalDataUtils.getEmail(prefs);
        // HistoryModel writes through a new DatabaseHelper and the default preferences; each
        // product branch below adds at most one history entry.
        HistoryModel historyModel = new HistoryModel(new DatabaseHelper(activity), PreferenceManager.getDefaultSharedPreferences(activity));

        // tipPlata is a static field of CardPaymentUtils shared with other code; its current
        // value, not anything in the server response, decides which product branch runs.
        CardPaymentUtils.PaymentType tipPlata = CardPaymentUtils.tipPlata;
        if (transactionStatus instanceof RoPaymentTransactionResponse) {
            RoPaymentTransactionResponse response = (RoPaymentTransactionResponse) transactionStatus;
            // Starts as a parking-card result carrying the server's transaction message, the
            // stored email and the invoice URL; the branches below overwrite the payment type and
            // fill in the rest. For a non-successful response the object is passed on exactly as
            // built here.
            TransactionResponse transactionResponse = new TransactionResponse(
                    CardPaymentUtils.PaymentType.parcare_card,
                    false,
                    response.getTransactionMessage(),
                    email,
                    response.getInvoiceUrl(),
                    "0",
                    response.getTransactionMessage()
            );
            // The message also goes into the body, which the TransactionResponse overload of
            // startPaymentConfirmationActivityFromMainScreen forwards as SERVER_MESSAGE.
            transactionResponse.setBody(response.getTransactionMessage());

            // History, alarms and product details are written only when isSuccessful() is true; a
            // specific error case reaches updateTransaction with the bare result.
            if (response.isSuccessful()) {
                transactionResponse.setSuccess(true);
                CacheManager cacheManager = new CacheManager(activity);
                new TypeToken<LocalDataTransaction>() {
                }.getType();

                // When no payment type is set in memory, the last one saved in preferences is
                // used, with parking card as the default passed to that lookup.
                if (tipPlata == null) {
                    tipPlata = prefsManager.getLastUsedPaymentType(activity, CardPaymentUtils.PaymentType.parcare_card);
                }

                // Most branches follow one pattern: set the payment type, read the product
                // details, convert the dates to ISO, add a history entry, schedule an expiry alarm
                // and copy the details into the result. Where the details come from a cached
                // transaction that turns out null, the branch still sets email and success message
                // but skips history, alarm and details.
                switch (tipPlata) {
                    case trafic_greu:
                        transactionResponse.setPaymentType(CardPaymentUtils.PaymentType.trafic_greu);
                        // The last entry of the cached list under this key supplies the ID, plate,
                        // city, zone, dates and price; a null result skips everything inside the
                        // check below.
                        LocalDataTransaction lastSaveHeavyTrafficCardTransaction = cacheManager.getLastDataTransactionFromJsonList("heavy_traffic_card_transactions");
                        if (lastSaveHeavyTrafficCardTransaction != null) {
                            transactionResponse.setTransactionID(lastSaveHeavyTrafficCardTransaction.getTransactionID());

                            String validFromIso = lastSaveHeavyTrafficCardTransaction.getStartDate();
                            String validToIso = lastSaveHeavyTrafficCardTransaction.getEndDate();

                            // detectDateFormat picks the pattern of each stored date, so dates
                            // saved in differing formats are all converted to one ISO form before
                            // they reach the history entry and the alarm.
                            String startDateIso = Util.convertStringDateToISO(validFromIso, detectDateFormat(validFromIso));
                            String endDateIso = Util.convertStringDateToISO(validToIso, detectDateFormat(validToIso));

                            historyModel.addHeavyTrafficCardHistoryItem(activity,
                                    prefsManager,
                                    lastSaveHeavyTrafficCardTransaction.getPlateNumber(),
                                    startDateIso,
                                    endDateIso,
                                    lastSaveHeavyTrafficCardTransaction.getPrice(),
                                    response.getInvoiceUrl());

                            // The alarm gets the pattern yyyy-MM-dd HH:mm:ss, the converted end
                            // date before the start date, the plate and city, and notification
                            // keys plus a product item specific to heavy traffic.
                            Util.addExpirationAlarm(activity, "yyyy-MM-dd HH:mm:ss", endDateIso, startDateIso, lastSaveHeavyTrafficCardTransaction.getPlateNumber(), lastSaveHeavyTrafficCardTransaction.getCity(), "notification_heavy_traffic", "notification_heavy_traffic_expiration", ProductItem.HEAVY_TRAFFIC_CARD);

                            transactionResponse.setPlateNumber(lastSaveHeavyTrafficCardTransaction.getPlateNumber());
                            transactionResponse.setCity(lastSaveHeavyTrafficCardTransaction.getCity());
                            transactionResponse.setZone(lastSaveHeavyTrafficCardTransaction.getZone());
                            transactionResponse.setEndDate(endDateIso);
                            transactionResponse.setPrice(lastSaveHeavyTrafficCardTransaction.getPrice());
                        }

                        // Email and success message are set even when no cached transaction was
                        // found, so the status screen has them in every case of this branch.
                        transactionResponse.setEmail(email);
                        transactionResponse.setSuccessfulMessage(activity.getString(R.string.payment_confirmation_successful_heavy_traffic));
                        break;
                    case rca:
                        transactionResponse.setPaymentType(CardPaymentUtils.PaymentType.rca);
                        // RCA reads no cached local transaction: the ID comes from the polled
                        // transaction, the plate and price from preferences, and the validity
                        // dates from the server response.
                        transactionResponse.setTransactionID(transactionId);
                        String licencePlate = prefsManager.getLastUsedPlateNumber(activity);
                        // getLastRCAPrice takes the preference key as an argument, so the same
                        // getter serves the RCA, road assistance and travel prices under different
                        // keys.
                        float price = prefsManager.getLastRCAPrice(activity, "last_rca_offer_price");

                        // The server's validFrom and validTo are converted the same way as cached
                        // dates, with their format detected first.
                        String startDateRca = Util.convertStringDateToISO(response.getValidFrom(), detectDateFormat(response.getValidFrom()));
                        String expDateRca = Util.convertStringDateToISO(response.getValidTo(), detectDateFormat(response.getValidTo()));

                        historyModel.addRoCardRCAHistoryItem(
                                activity,
                                licencePlate,
                                price,
                                response.getInvoiceUrl(),
                                response.getPolicyURL(),
                                startDateRca,
                                expDateRca
                        );

                        // The end date comes before the start date here as well, the same order
                        // every other alarm call in this method uses.
                        Util.addRCAExpirationAlarm(activity, "yyyy-MM-dd HH:mm:ss", expDateRca, startDateRca, licencePlate);

                        transactionResponse.setEmail(email);
                        transactionResponse.setPlateNumber(licencePlate);
                        transactionResponse.setStartDate(startDateRca);
                        transactionResponse.setEndDate(expDateRca);
                        transactionResponse.setPrice(String.valueOf(price));
                        // The document number is the policy URL from the server, not a separate
                        // number.
                        transactionResponse.setDocumentNumber(response.getPolicyURL());
                        transactionResponse.setSuccessfulMessage(activity.getString(R.string.payment_confirmation_successful_rca));
                        break;
                    case asistenta_rutiera:
                        transactionResponse.setPaymentType(CardPaymentUtils.PaymentType.asistenta_rutiera);
                        transactionResponse.setTransactionID(transactionId);
                        String licencePlateCasco = prefsManager.getLastUsedPlateNumber(activity);
                        // Same flow as RCA, but with the road assistance price key, history
                        // method, alarm and success message.
                        float priceCasco = prefsManager.getLastRCAPrice(activity, "last_auto_assistance_offer_price");

                        String startDate = Util.convertStringDateToISO(response.getValidFrom(), detectDateFormat(response.getValidFrom()));
                        String expDate = Util.convertStringDateToISO(response.getValidTo(), detectDateFormat(response.getValidTo()));
                        historyModel.addRoCardAutoAssistanceHistoryItem(
                                activity,
                                licencePlateCasco,
                                priceCasco,
                                response.getInvoiceUrl(),
                                response.getPolicyURL(),
                                startDate,
                                expDate
                        );

                        Util.addAutoAssistanceExpirationAlarm(activity, "yyyy-MM-dd HH:mm:ss", expDate, startDate, licencePlateCasco);

                        transactionResponse.setEmail(email);
                        transactionResponse.setPlateNumber(licencePlateCasco);
                        transactionResponse.setStartDate(startDate);
                        transactionResponse.setEndDate(expDate);
                        transactionResponse.setPrice(String.valueOf(priceCasco));
                        transactionResponse.setDocumentNumber(response.getPolicyURL());
                        transactionResponse.setSuccessfulMessage(activity.getString(R.string.payment_confirmation_successful_assistance));
                        break;
                    case asigurare_calatorie:
                        transactionResponse.setPaymentType(CardPaymentUtils.PaymentType.asigurare_calatorie);
                        transactionResponse.setTransactionID(transactionId);
                        // Travel results carry no plate number; only dates, price and policy URL
                        // are copied, and the history entry gets no plate or price.
                        String startDateTravel = Util.convertStringDateToISO(response.getValidFrom(), detectDateFormat(response.getValidFrom()));
                        String expDateTravel = Util.convertStringDateToISO(response.getValidTo(), detectDateFormat(response.getValidTo()));
                        float priceTravel = prefsManager.getLastRCAPrice(activity, "last_travel_offer_price");
                        historyModel.addRoCardTravelHistoryItem(activity, response.getInvoiceUrl(), response.getPolicyURL(), startDateTravel, expDateTravel);
                        Util.addTravelExpirationAlarm(activity, "yyyy-MM-dd HH:mm:ss", expDateTravel, startDateTravel);
                        transactionResponse.setEmail(email);
                        transactionResponse.setStartDate(startDateTravel);
                        transactionResponse.setEndDate(expDateTravel);
                        transactionResponse.setPrice(String.valueOf(priceTravel));
                        transactionResponse.setDocumentNumber(response.getPolicyURL());
                        transactionResponse.setSuccessfulMessage(activity.getString(R.string.payment_confirmation_successful_travel));
                        break;
                    case amenda_parcare:
                        transactionResponse.setPaymentType(CardPaymentUtils.PaymentType.amenda_parcare);
                        // Fines take their history data from preferences: the plate under
                        // nr_inmat_instiintare, the notice number under nr_instiintare and the
                        // total under total_plata_instiintare, falling back to empty strings and
                        // 0. The history entry is therefore written even when no cached
                        // transaction exists.
                        float totalPrice = prefs.getFloat("total_plata_instiintare", 0f);
                        historyModel.addRoParkingFineHistoryItem(activity,
                                prefs.getString("nr_inmat_instiintare", ""),
                                prefs.getString("nr_instiintare", ""),
                                totalPrice,
                                response.getInvoiceUrl());

                        // The cached fine transaction only fills the result; fines carry no dates,
                        // so no alarm is scheduled, and the document number is the voucher number
                        // from the server.
                        LocalDataTransaction lastSaveStreetFeeCardTransaction = cacheManager.getLastDataTransactionFromJsonList("ro_fines_transactions");
                        if (lastSaveStreetFeeCardTransaction != null) {
                            transactionResponse.setTransactionID(lastSaveStreetFeeCardTransaction.getTransactionID());
                            transactionResponse.setPlateNumber(lastSaveStreetFeeCardTransaction.getPlateNumber());
                            transactionResponse.setCity(lastSaveStreetFeeCardTransaction.getCity());
                            transactionResponse.setZone(lastSaveStreetFeeCardTransaction.getZone());
                            transactionResponse.setDocumentNumber(response.getVoucherNr());
                            transactionResponse.setPrice(lastSaveStreetFeeCardTransaction.getPrice());
                        }

                        transactionResponse.setEmail(email);
                        transactionResponse.setSuccessfulMessage(activity.getString(R.string.payment_confirmation_successful_fine));
                        break;
                    case parcare_ungaria:
                        transactionResponse.setPaymentType(CardPaymentUtils.PaymentType.parcare_ungaria);
                        // Hungarian parking follows the Romanian parking flow, but the history
                        // entry takes the price as a float converted from the cached string with 0
                        // as fallback, while the result keeps the original string.
                        LocalDataTransaction lastSaveHuParkingCardTransaction = cacheManager.getLastDataTransactionFromJsonList("hu_parking_card_transactions");
                        if (lastSaveHuParkingCardTransaction != null) {
                            transactionResponse.setTransactionID(lastSaveHuParkingCardTransaction.getTransactionID());

                            String validFrom = lastSaveHuParkingCardTransaction.getStartDate();
                            String validTo = lastSaveHuParkingCardTransaction.getEndDate();

                            String startDate1 = Util.convertStringDateToISO(validFrom, detectDateFormat(validFrom));
                            String expDate1 = Util.convertStringDateToISO(validTo, detectDateFormat(validTo));

                            historyModel.addHuParkingHistoryItem(
                                    activity,
                                    lastSaveHuParkingCardTransaction.getCity(),
                                    lastSaveHuParkingCardTransaction.getZone(),
                                    startDate1,
                                    expDate1,
                                    lastSaveHuParkingCardTransaction.getPlateNumber(),
                                    Util.convertStringToFloat(lastSaveHuParkingCardTransaction.getPrice(), 0f),
                                    response.getInvoiceUrl());

                            Util.addExpirationAlarm(activity, "yyyy-MM-dd HH:mm:ss", expDate1, startDate1, lastSaveHuParkingCardTransaction.getPlateNumber(), lastSaveHuParkingCardTransaction.getCity(), "notification_parking", "notification_parking_expiration", ProductItem.PARKING_HU_CARD);

                            transactionResponse.setPlateNumber(lastSaveHuParkingCardTransaction.getPlateNumber());
                            transactionResponse.setCity(lastSaveHuParkingCardTransaction.getCity());
                            transactionResponse.setZone(lastSaveHuParkingCardTransaction.getZone());
                            transactionResponse.setStartDate(startDate1);
                            transactionResponse.setEndDate(expDate1);
                            transactionResponse.setPrice(lastSaveHuParkingCardTransaction.getPrice());
                        }

                        transactionResponse.setEmail(email);
                        transactionResponse.setSuccessfulMessage(activity.getString(R.string.payment_confirmation_successful_parking));
                        break;
                    case vigneta_ungaria:
                        transactionResponse.setPaymentType(CardPaymentUtils.PaymentType.vigneta_ungaria);
                        LocalDataTransaction lastSaveHuVignetteCardTransaction = cacheManager.getLastDataTransactionFromJsonList("hu_vignette_card_transactions");
                        if (lastSaveHuVignetteCardTransaction != null) {
                            transactionResponse.setTransactionID(lastSaveHuVignetteCardTransaction.getTransactionID());
                            String validFrom = lastSaveHuVignetteCardTransaction.getStartDate();
                            String validTo = lastSaveHuVignetteCardTransaction.getEndDate();

                            String startDate1 = Util.convertStringDateToISO(validFrom, detectDateFormat(validFrom));
                            String expDate1 = Util.convertStringDateToISO(validTo, detectDateFormat(validTo));

                            // City and zone are passed as empty strings; only dates, plate, price
                            // and invoice URL describe the vignette in history.
                            historyModel.addHuVignetteHistoryItem(activity, "", "",
                                    startDate1,
                                    expDate1,
                                    lastSaveHuVignetteCardTransaction.getPlateNumber(),
                                    Util.convertStringToFloat(lastSaveHuVignetteCardTransaction.getPrice(), 0f),
                                    response.getInvoiceUrl());

                            Util.addVignetteExpirationAlarm(activity, "yyyy-MM-dd HH:mm:ss", expDate1, startDate1, lastSaveHuVignetteCardTransaction.getPlateNumber(), false, ProductItem.VIGNETTE_HU_CARD);

                            // The country label comes from entry 1 of the vignette_countries
                            // resource array: the entry is split on hyphens and the second piece
                            // is trimmed, so an entry shaped A - B yields B. The entry must
                            // contain a hyphen, or indexing the split result throws
                            // ArrayIndexOutOfBoundsException.
                            String country = activity.getResources().getStringArray(R.array.vignette_countries)[1].split("-")[1].trim();

                            transactionResponse.setPlateNumber(lastSaveHuVignetteCardTransaction.getPlateNumber());
                            transactionResponse.setCountry(country);
                            transactionResponse.setStartDate(startDate1);
                            transactionResponse.setEndDate(expDate1);
                            transactionResponse.setPrice(lastSaveHuVignetteCardTransaction.getPrice());
                        }

                        transactionResponse.setEmail(email);
                        transactionResponse.setSuccessfulMessage(activity.getString(R.string.payment_confirmation_successful_vignette));
                        break;
                    case vigneta_bulgaria:
                        transactionResponse.setPaymentType(CardPaymentUtils.PaymentType.vigneta_bulgaria);
                        LocalDataTransaction lastSaveBgVignetteCardTransaction = cacheManager.getLastDataTransactionFromJsonList("bg_vignette_card_transactions");
                        if (lastSaveBgVignetteCardTransaction != null) {
                            transactionResponse.setTransactionID(lastSaveBgVignetteCardTransaction.getTransactionID());

                            String validFrom = lastSaveBgVignetteCardTransaction.getStartDate();
                            String validTo = lastSaveBgVignetteCardTransaction.getEndDate();

                            String startDate1 = Util.convertStringDateToISO(validFrom, detectDateFormat(validFrom));
                            String expDate1 = Util.convertStringDateToISO(validTo, detectDateFormat(validTo));

                            // Unlike the alarm and the result, the history entry receives dates in
                            // user format: the start from the cached transaction and the end from
                            // the server's validTo, not from the cached end date.
                            historyModel.addBgVignetteHistoryItem(activity,
                                    Util.convertToUserDateFormatFromFullDate(lastSaveBgVignetteCardTransaction.getStartDate()),
                                    Util.convertToUserDateFormatFromFullDate(response.getValidTo()),
                                    lastSaveBgVignetteCardTransaction.getPlateNumber(),
                                    Util.convertStringToFloat(lastSaveBgVignetteCardTransaction.getPrice(), 0f),
                                    response.getInvoiceUrl());

                            // The false flag is the one alarm argument that differs from the
                            // Romanian vignette, which passes true.
                            Util.addVignetteExpirationAlarm(activity, "yyyy-MM-dd HH:mm:ss", expDate1, startDate1, lastSaveBgVignetteCardTransaction.getPlateNumber(), false, ProductItem.VIGNETTE_BG_CARD);
                            // Entry 0 of vignette_countries gives this label, split on hyphens and
                            // trimmed as for Hungary.
                            String bulgaria = activity.getResources().getStringArray(R.array.vignette_countries)[0].split("-")[1].trim();
                            transactionResponse.setPlateNumber(lastSaveBgVignetteCardTransaction.getPlateNumber());
                            transactionResponse.setCountry(bulgaria);
                            transactionResponse.setStartDate(startDate1);
                            transactionResponse.setEndDate(expDate1);
                            transactionResponse.setPrice(lastSaveBgVignetteCardTransaction.getPrice());
                        }

                        transactionResponse.setEmail(email);
                        transactionResponse.setSuccessfulMessage(activity.getString(R.string.payment_confirmation_successful_vignette));
                        break;
                    case vigneta_romania:
                        transactionResponse.setPaymentType(CardPaymentUtils.PaymentType.vigneta_romania);
                        LocalDataTransaction lastSaveRoVignetteCardTransaction = cacheManager.getLastDataTransactionFromJsonList("ro_vignette_card_transactions");
                        if (lastSaveRoVignetteCardTransaction != null) {
                            transactionResponse.setTransactionID(lastSaveRoVignetteCardTransaction.getTransactionID());
                            String validFrom = lastSaveRoVignetteCardTransaction.getStartDate();
                            String validTo = lastSaveRoVignetteCardTransaction.getEndDate();

                            String startDate1 = Util.convertStringDateToISO(validFrom, detectDateFormat(validFrom));
                            String expDate1 = Util.convertStringDateToISO(validTo, detectDateFormat(validTo));

                            historyModel.addRoVignetteHistoryItem(activity,
                                    Util.convertToUserDateFormatFromFullDate(lastSaveRoVignetteCardTransaction.getStartDate()),
                                    Util.convertToUserDateFormatFromFullDate(response.getValidTo()),
                                    lastSaveRoVignetteCardTransaction.getPlateNumber(),
                                    Util.convertStringToFloat(lastSaveRoVignetteCardTransaction.getPrice(), 0f),
                                    response.getInvoiceUrl());

                            // true here, versus false for the Hungarian and Bulgarian vignettes.
                            Util.addVignetteExpirationAlarm(activity, "yyyy-MM-dd HH:mm:ss", expDate1, startDate1, lastSaveRoVignetteCardTransaction.getPlateNumber(), true, ProductItem.VIGNETTE_RO_CARD);

                            // Entry 2 of vignette_countries gives this label, with the same split
                            // and trim.
                            String romania = activity.getResources().getStringArray(R.array.vignette_countries)[2].split("-")[1].trim();
                            transactionResponse.setPlateNumber(lastSaveRoVignetteCardTransaction.getPlateNumber());
                            transactionResponse.setCountry(romania);
                            transactionResponse.setStartDate(startDate1);
                            transactionResponse.setEndDate(expDate1);
                            transactionResponse.setPrice(lastSaveRoVignetteCardTransaction.getPrice());
                        }
                        transactionResponse.setEmail(email);
                        transactionResponse.setSuccessfulMessage(activity.getString(R.string.payment_confirmation_successful_vignette));
                        break;
                    case voucher_bip:
                        transactionResponse.setPaymentType(CardPaymentUtils.PaymentType.voucher_bip);
                        // Vouchers carry no dates, so no alarm is set; the voucher number for
                        // history and document number comes from the server, while the price and
                        // ID come from the cached transaction.
                        LocalDataTransaction lastSaveStreetFeeVoucherTransaction = cacheManager.getLastDataTransactionFromJsonList("ro_voucher_transactions");
                        if (lastSaveStreetFeeVoucherTransaction != null) {
                            transactionResponse.setTransactionID(lastSaveStreetFeeVoucherTransaction.getTransactionID());
                            historyModel.addBeepVoucherHistoryItem(activity,
                                    response.getVoucherNr(),
                                    Util.convertStringToFloat(lastSaveStreetFeeVoucherTransaction.getPrice(), 0f),

                                    response.getInvoiceUrl());

                            transactionResponse.setPlateNumber(lastSaveStreetFeeVoucherTransaction.getPlateNumber());
                            transactionResponse.setCity(lastSaveStreetFeeVoucherTransaction.getCity());
                            transactionResponse.setZone(lastSaveStreetFeeVoucherTransaction.getZone());
                            transactionResponse.setDocumentNumber(response.getVoucherNr());
                            transactionResponse.setPrice(lastSaveStreetFeeVoucherTransaction.getPrice());
                        }
                        transactionResponse.setEmail(email);
                        transactionResponse.setSuccessfulMessage(activity.getString(R.string.payment_confirmation_successful_voucher_beep));
                        break;
                    // Adding a card writes no history and sets no success message or product
                    // details; only the payment type changes, and the email stays the one given to
                    // the constructor.
                    case add_card:
                        transactionResponse.setPaymentType(CardPaymentUtils.PaymentType.add_card);
                        break;
                    // Romanian parking is also the default, so any payment type without its own
                    // case is handled as a parking-card purchase.
                    case parcare_card:
                    default:
                        transactionResponse.setPaymentType(CardPaymentUtils.PaymentType.parcare_card);
                        LocalDataTransaction lastSaveStreetFeeCardTransaction1 = cacheManager.getLastDataTransactionFromJsonList("ro_parking_card_transactions");
                        if (lastSaveStreetFeeCardTransaction1 != null) {
                            transactionResponse.setTransactionID(lastSaveStreetFeeCardTransaction1.getTransactionID());

                            String validFrom = lastSaveStreetFeeCardTransaction1.getStartDate();
                            String validTo = lastSaveStreetFeeCardTransaction1.getEndDate();

                            String startDate1 = Util.convertStringDateToISO(validFrom, detectDateFormat(validFrom));
                            String expDate1 = Util.convertStringDateToISO(validTo, detectDateFormat(validTo));

                            historyModel.addRoCardParkingHistoryItem(activity,
                                    prefsManager,
                                    lastSaveStreetFeeCardTransaction1.getPlateNumber(),
                                    startDate1, expDate1,
                                    lastSaveStreetFeeCardTransaction1.getPrice(),
                                    response.getInvoiceUrl());

                            Util.addExpirationAlarm(activity, "yyyy-MM-dd HH:mm:ss", expDate1, startDate1, lastSaveStreetFeeCardTransaction1.getPlateNumber(), lastSaveStreetFeeCardTransaction1.getCity(), "notification_parking", "notification_parking_expiration", ProductItem.PARKING_RO_CARD);

                            transactionResponse.setPlateNumber(lastSaveStreetFeeCardTransaction1.getPlateNumber());
                            transactionResponse.setCity(lastSaveStreetFeeCardTransaction1.getCity());
                            transactionResponse.setZone(lastSaveStreetFeeCardTransaction1.getZone());
                            transactionResponse.setStartDate(startDate1);
                            transactionResponse.setEndDate(expDate1);
                            transactionResponse.setPrice(lastSaveStreetFeeCardTransaction1.getPrice());
                        }
                        transactionResponse.setEmail(email);
                        transactionResponse.setSuccessfulMessage(activity.getString(R.string.payment_confirmation_successful_parking));
                        break;
                }
            }

            // Called for every RoPaymentTransactionResponse, successful or not, so the payment
            // status screen receives the outcome either way; this is the only place the built
            // result leaves the method.
            PaymentStatusViewModel.updateTransaction(transactionResponse);
        }

    }
}
