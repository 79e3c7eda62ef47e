/*
 * Shows the outcome of a payment on one of three layouts (pending, failed or succeeded) and keeps
 * the visible layout in step with the status held in transactionStatus. onCreate reads the status,
 * IDs and an optional TransactionResponse from the intent, looks up all views through initLayout,
 * draws the first layout and, while pending, asks PaymentHandler for the transaction. Later
 * responses arrive through the observed PaymentStatusViewModel LiveData in updateResponse, which
 * stores the response and status and redraws. The success layout is filled per payment type from
 * transactionResponse and updates purchase counters and analytics user properties. It may then
 * offer a review dialog, and its buttons open returned URLs or start a voucher top-up.
 */
package eu.selveza.elmerio.ro.ui.activity;

import static android.view.View.GONE;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.PersonType;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.enums.TransactionStatus;
import eu.selveza.elmerio.ro.enums.UserPropertyKey;
import eu.selveza.elmerio.ro.manager.AnalyticsManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.RemoteSettingsManager;
import eu.selveza.elmerio.ro.model.TransactionResponse;
import eu.selveza.elmerio.ro.rest.PaymentHandler;
import eu.selveza.elmerio.ro.rest.RestManager;
import eu.selveza.elmerio.ro.ui.activity.payments.PaymentStatusViewModel;
import eu.selveza.elmerio.ro.ui.dialog.ReviewDialog;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;
import eu.selveza.elmerio.ro.util.PersonalDataUtils;
import eu.selveza.elmerio.ro.util.Util;

import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PaymentConfirmationActivity extends AppCompatActivity {

    private static final String TAG = "PaymentConfirmationActivity";
    /**
     * Intent extra keys read in onCreate. A caller must put values under these exact names, and
     * TRANSACTION_STATUS must hold a TransactionStatus and TRANSACTION_RESPONSE a
     * TransactionResponse for the casts to succeed.
     */
    public static String TRANSACTION_ID = "transaction_id";
    public static String TRANSACTION_STATUS = "transaction_status";
    public static String IS_ADD_CARD = "is_add_card";
    public static String SERVER_MESSAGE = "server_message";
    public static String TRANSACTION_RESPONSE = "transaction_response";
    public static String EMAIL = "email";
    /**
     * Current screen state. It starts PENDING, may be replaced by the intent extra, is forced to
     * FAIL by a transaction ID of "-2", and is set by updateResponse; onResume redraws from it.
     */
    private TransactionStatus transactionStatus = TransactionStatus.PENDING;
    /**
     * Text for the fail layout. An empty value makes showFailScreen substitute the generic error
     * string and store it back here.
     */
    private String paymentFailedMessageBody = "";
    /**
     * Sent with email in the pending request. It is never null, because both Bundle lookups use an
     * empty-string default.
     */
    private String transactionID = "";
    private String email = "";
    /**
     * Filled only by updateResponse on a successful response. A success drawn from the intent
     * extra alone shows an empty email line.
     */
    private String textEmailConfirmation = "";
    private TextView transactionIDTextView;
    private TextView paymentConfirmationMessageBodySuccessful;
    private TextView plateNumberTextView;
    private LinearLayout horizontalLineUnderPlateNumber;
    private LinearLayout horizontalLineUnderPrice;
    private LinearLayout horizontalLineUnderZone;
    private LinearLayout horizontalLineUnderStartDate;

    private ConstraintLayout notificationDisabledWarning;
    private Button notificationSettingsButton;

    private Button showInvoiceButton;
    private Button showDocumentButton;
    private Button returnToMainScreenButtonPending;
    private Button returnToMainScreenButtonFail;
    private Button returnToMainScreenButtonSuccess;
    private TextView paymentFailedMessageBodyTextView;

    private TextView priceTextView;
    private TextView zoneTextView;
    private TextView startDateTextView;
    private TextView endDateTextView;
    private TextView documentNumberTextView;
    private TextView paymentSuccessfulEmailMessageBody;
    private TextView paymentSuccessfulRoVignetteExtraMessageBody;
    private View pendingLayout;
    private View failLayout;
    private View successLayout;
    private TextView plateNumberLabel;
    private TextView priceLabel;
    private TextView zoneLabel;
    private TextView startDateLabel;
    private TextView endDateLabel;
    private TextView documentNumberLabel;
    private LinearLayout horizontalLineUnderEndDate;
    /**
     * Source of every value on the success layout and of the URLs its buttons open, read at click
     * time. It comes from the intent extra or from updateResponse and must be non-null before
     * SUCCESS is drawn.
     */
    private TransactionResponse transactionResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confirmation);
        LoggingManager.getInstance().log("[Window] Payment confirmation activity started");

        // The three layouts are found here, before initLayout and updateScreen, because
        // updateScreen hides all three on every call.
        pendingLayout = findViewById(R.id.layout_pending);
        failLayout = findViewById(R.id.layout_fail);
        successLayout = findViewById(R.id.layout_success);

        // getExtras returns null when the intent carries no extras; then every field keeps its
        // default and the screen opens as pending.
        Bundle intentBundle = getIntent().getExtras();
        if (intentBundle != null) {
            // getSerializableExtra returns null when the status extra is absent; that case is
            // turned into PENDING below, after initLayout.
            transactionStatus = (TransactionStatus) getIntent().getSerializableExtra(TRANSACTION_STATUS);
            paymentFailedMessageBody = intentBundle.getString(SERVER_MESSAGE, "");
            transactionID = intentBundle.getString(TRANSACTION_ID, "");
            email = intentBundle.getString(EMAIL, "");
            intentBundle.getBoolean(IS_ADD_CARD, false);
            // The response extra is optional; without it transactionResponse stays null until
            // updateResponse supplies one.
            if (getIntent().hasExtra(TRANSACTION_RESPONSE)) {
                transactionResponse = (TransactionResponse) intentBundle.getSerializable(TRANSACTION_RESPONSE);
            }
        }

        // Must run before updateScreen, which uses the views and button fields assigned here.
        initLayout();

        if (null == transactionStatus) {
            transactionStatus = TransactionStatus.PENDING;
        }
        // A transaction ID of "-2" overrides any status from the intent, so the fail screen is
        // shown and no pending request is sent.
        if (transactionID.equals("-2")) {
            transactionStatus = TransactionStatus.FAIL;
        }
        updateScreen(transactionStatus);
        // The outcome of a pending payment is polled from the server.
        if (transactionStatus == TransactionStatus.PENDING) {
            requestPendingTransaction();
        }

        // The observer is tied to this activity's lifecycle, so it only receives values while
        // started and is removed on destroy. LiveData also hands a newly active observer the
        // latest value already set, so a stored response can redraw the screen straight away.
        PaymentStatusViewModel.getTransactionLiveData().observe(this, this::updateResponse);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws with the current status on each resume. The success screen is not redrawn
        // here, so its analytics and counters do not run again.
        if (transactionStatus != TransactionStatus.SUCCESS) {
            updateScreen(transactionStatus);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared transaction when the screen goes away, so the next instance does not
        // receive a stale response; a screen recreated for a configuration change keeps it.
        if (!isChangingConfigurations()) {
            PaymentStatusViewModel.clearTransaction();
        }
    }

    /**
     * Finds every view used by the layouts and attaches the handlers that do not depend on the
     * payment type. The document button's handler, and the roadside-assistance change to the
     * invoice handler, are set later in showSuccessScreen.
     */
    @SuppressLint("WrongViewCast")
    private void initLayout() {
        returnToMainScreenButtonPending = findViewById(R.id.payment_confirmation_return_button_pending);
        returnToMainScreenButtonFail = findViewById(R.id.payment_confirmation_return_button_fail);
        returnToMainScreenButtonSuccess = findViewById(R.id.payment_confirmation_return_button_success);
        // All three return buttons dispatch a back press, so they take the same path as the system
        // back action, including any registered back callbacks.
        returnToMainScreenButtonPending.setOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());
        returnToMainScreenButtonFail.setOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());
        returnToMainScreenButtonSuccess.setOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());

        notificationDisabledWarning = findViewById(R.id.payment_confirmation_enable_notification_layout);
        notificationSettingsButton = findViewById(R.id.payment_confirmation_button_open_notification_permission);
        notificationSettingsButton.setOnClickListener(v -> {
            // ACTION_APP_NOTIFICATION_SETTINGS exists from API 26, one above N_MR1; on older
            // devices tapping the button does nothing.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, this.getPackageName()));
            }
        });

        paymentFailedMessageBodyTextView = findViewById(R.id.payment_fail_message_body);
        paymentSuccessfulEmailMessageBody = findViewById(R.id.payment_confirmation_email_body);
        transactionIDTextView = findViewById(R.id.payment_confirmation_transaction_id);
        paymentConfirmationMessageBodySuccessful = findViewById(R.id.payment_confirmation_message_body_successful);
        plateNumberLabel = findViewById(R.id.payment_confirmation_licence_plate_label);
        plateNumberTextView = findViewById(R.id.payment_confirmation_licence_plate);
        horizontalLineUnderPlateNumber = findViewById(R.id.payment_confirmation_horizontal_line_plate_number);
        zoneLabel = findViewById(R.id.payment_confirmation_zone_label);
        zoneTextView = findViewById(R.id.payment_confirmation_zone);
        horizontalLineUnderZone = findViewById(R.id.payment_confirmation_horizontal_line_zone);
        priceLabel = findViewById(R.id.payment_confirmation_price_label);
        priceTextView = findViewById(R.id.payment_confirmation_price);
        horizontalLineUnderPrice = findViewById(R.id.payment_confirmation_horizontal_line_price);
        startDateLabel = findViewById(R.id.payment_confirmation_start_date_label);
        startDateTextView = findViewById(R.id.payment_confirmation_start_date);
        horizontalLineUnderStartDate = findViewById(R.id.payment_confirmation_horizontal_line_start_date);
        endDateLabel = findViewById(R.id.payment_confirmation_end_date_label);
        endDateTextView = findViewById(R.id.payment_confirmation_end_date);
        horizontalLineUnderEndDate = findViewById(R.id.payment_confirmation_horizontal_line_end_date);
        documentNumberLabel = findViewById(R.id.payment_confirmation_document_number_label);
        documentNumberTextView = findViewById(R.id.payment_confirmation_document_number);
        paymentSuccessfulRoVignetteExtraMessageBody = findViewById(R.id.payment_confirmation_ro_vignette_extra_message_body);

        showInvoiceButton = findViewById(R.id.payment_confirmation_view_invoice);
        // The lambda reads transactionResponse when tapped, not when bound, so it opens the
        // invoice URL of whatever response is current at that moment. The asistenta_rutiera branch
        // of showSuccessScreen replaces this listener, and no other branch restores it.
        showInvoiceButton.setOnClickListener(v -> openFileFromURL(transactionResponse.getInvoiceURL()));
        showDocumentButton = findViewById(R.id.payment_confirmation_view_document);
    }

    /**
     * Hides all three layouts and then shows exactly one, so the screen never displays two states
     * at once. PENDING and any unlisted status fall to the pending layout.
     */
    private void updateScreen(@NonNull TransactionStatus screenState) {
        pendingLayout.setVisibility(View.GONE);
        successLayout.setVisibility(GONE);
        failLayout.setVisibility(GONE);
        switch (screenState) {
            case FAIL:
                showFailScreen();
                break;
            case SUCCESS:
                showSuccessScreen();
                break;
            case PENDING:
            default:
                showPendingScreen();
                break;
        }
    }

    private void showPendingScreen() {
        pendingLayout.setVisibility(View.VISIBLE);
        // The warning asking to enable notifications is only made visible here, when Util reports
        // them disabled; this class never hides it again.
        if (!Util.areNotificationsEnabled(this, TAG)) {
            notificationDisabledWarning.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only starts the request. The screen leaves pending when updateResponse is called with a
     * response, not from this method.
     */
    private void requestPendingTransaction() {
        PaymentHandler.getTransaction(this, transactionID, email);
    }

    private void showFailScreen() {
        failLayout.setVisibility(View.VISIBLE);
        // Example: a failed response whose error message is "" shows the generic error text, and
        // that text stays in the field for later redraws.
        if (paymentFailedMessageBody.isEmpty()) {
            paymentFailedMessageBody = getString(R.string.error_something_went_wrong);
        }
        paymentFailedMessageBodyTextView.setText(paymentFailedMessageBody);
    }

    /**
     * Fills the success layout for the given product type. Many views are shared between types, so
     * each case sets the visibility of every field it depends on. This method runs on every
     * updateScreen call with SUCCESS, so the counters and analytics events below run each time.
     */
    private void showSuccessScreen() {
        // A fresh PrefsManager is created per call and shared by the branch code, the city-lookup
        // callbacks and showRatingDialog below.
        PrefsManager prefsManager = new PrefsManager();
        successLayout.setVisibility(View.VISIBLE);
        // Empty unless updateResponse built the text from a successful response.
        paymentSuccessfulEmailMessageBody.setText(textEmailConfirmation);

        // Example: a transaction ID of 4021 is shown as "#4021".
        String transactionIDAux = "#" + transactionResponse.getTransactionID();
        transactionIDTextView.setText(transactionIDAux);

        plateNumberTextView.setText(transactionResponse.getPlateNumber());
        // The currency suffix is fixed, so a price of 25 is shown as "25 LEI".
        String priceAux = transactionResponse.getPrice() + " LEI";
        priceTextView.setText(priceAux);
        endDateTextView.setText(transactionResponse.getEndDate());
        // The person type is stored as a string in the default shared preferences and parsed with
        // Integer.parseInt. That call throws NumberFormatException when the stored value is not a
        // whole number.
        PersonType personType = PersonType.getById(Integer.parseInt(PersonalDataUtils.getPersonType(PreferenceManager.getDefaultSharedPreferences(this))));

        AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.person_type.name(), personType.toString(this));
        // Each branch sets the visibility of the shared rows it uses, because views keep whatever
        // state an earlier redraw gave them. Case labels are matched by value, not by position, so
        // the default branch placed in the middle still runs only for payment types without their
        // own label.
        switch (transactionResponse.getPaymentType()) {
            // No break follows, so a Hungarian vignette first increments its counter and logs its
            // event, then falls through into the vignette layout shared with Romania and Bulgaria.
            case vigneta_ungaria:
                prefsManager.incrementBoughtHuVignetteCount(this);
                AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.hu_vig_bought_cnt.name(), String.valueOf(prefsManager.getBoughtHuVignetteCount(this)));
                AnalyticsManager.getInstance().logEvent("hu_vignette_purchased", new Bundle());
            case vigneta_romania:
            case vigneta_bulgaria:
                // The extra message row is shown only for the Romanian vignette and hidden for the
                // other two types that reach this branch.
                if (transactionResponse.getPaymentType() == CardPaymentUtils.PaymentType.vigneta_romania) {
                    paymentSuccessfulRoVignetteExtraMessageBody.setVisibility(View.VISIBLE);
                } else {
                    paymentSuccessfulRoVignetteExtraMessageBody.setVisibility(GONE);
                }
                // The zone row is reused to show the country under the country label; its
                // visibility is not changed here.
                String country = transactionResponse.getCountry();
                zoneTextView.setText(country);
                zoneLabel.setText(R.string.label_country);
                paymentConfirmationMessageBodySuccessful.setText(getString(R.string.payment_confirmation_successful_vignette));
                plateNumberLabel.setVisibility(View.VISIBLE);
                plateNumberTextView.setVisibility(View.VISIBLE);
                horizontalLineUnderPlateNumber.setVisibility(View.VISIBLE);
                // Example: a Hungarian vignette hides the whole price row. Romanian and Bulgarian
                // vignettes only set the line under it visible and leave the price label and value
                // as they were.
                if (transactionResponse.getPaymentType() == CardPaymentUtils.PaymentType.vigneta_ungaria) {
                    priceLabel.setVisibility(GONE);
                    priceTextView.setVisibility(GONE);
                    horizontalLineUnderPrice.setVisibility(GONE);
                } else {
                    horizontalLineUnderPrice.setVisibility(View.VISIBLE);
                }
                startDateLabel.setVisibility(View.VISIBLE);
                startDateTextView.setVisibility(View.VISIBLE);
                startDateTextView.setText(transactionResponse.getStartDate());
                horizontalLineUnderStartDate.setVisibility(View.VISIBLE);
                endDateLabel.setVisibility(View.VISIBLE);
                endDateTextView.setVisibility(View.VISIBLE);
                horizontalLineUnderEndDate.setVisibility(View.VISIBLE);
                documentNumberLabel.setVisibility(View.VISIBLE);
                documentNumberLabel.setText(getString(R.string.payment_confirmation_vignette_number));
                documentNumberTextView.setVisibility(View.VISIBLE);
                documentNumberTextView.setText(transactionResponse.getDocumentNumber());
                showInvoiceButton.setText(getString(R.string.label_btn_download_invoice));
                showInvoiceButton.setVisibility(View.VISIBLE);
                showDocumentButton.setVisibility(GONE);
                // Every branch follows one sizing rule: 24sp when only one of the two buttons is
                // visible and 18sp when both are.
                showInvoiceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                showDocumentButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                break;
            // Travel insurance hides the plate and zone rows and shows two buttons. The invoice
            // button keeps its invoice URL handler, and the document button opens the URL held in
            // the document number.
            case asigurare_calatorie:
                paymentSuccessfulRoVignetteExtraMessageBody.setVisibility(GONE);
                paymentConfirmationMessageBodySuccessful.setText(getString(R.string.payment_confirmation_successful_travel));
                plateNumberLabel.setVisibility(GONE);
                plateNumberTextView.setVisibility(GONE);
                horizontalLineUnderPlateNumber.setVisibility(GONE);
                zoneLabel.setVisibility(GONE);
                zoneTextView.setVisibility(GONE);
                horizontalLineUnderZone.setVisibility(GONE);
                horizontalLineUnderPrice.setVisibility(View.VISIBLE);
                startDateLabel.setVisibility(View.VISIBLE);
                startDateTextView.setVisibility(View.VISIBLE);
                startDateTextView.setText(transactionResponse.getStartDate());
                horizontalLineUnderStartDate.setVisibility(View.VISIBLE);
                endDateLabel.setVisibility(View.VISIBLE);
                endDateTextView.setVisibility(View.VISIBLE);
                horizontalLineUnderEndDate.setVisibility(GONE);
                documentNumberLabel.setVisibility(GONE);
                documentNumberTextView.setVisibility(GONE);
                showInvoiceButton.setText(getString(R.string.travel_insurance_decont));
                showDocumentButton.setText(getString(R.string.history_rca_policy));
                showDocumentButton.setOnClickListener(v -> openFileFromURL(transactionResponse.getDocumentNumber()));
                showInvoiceButton.setVisibility(View.VISIBLE);
                showDocumentButton.setVisibility(View.VISIBLE);
                showInvoiceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                showDocumentButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // When the document number contains "|", only the invoice button stays, enlarged
                // to 24sp to match the single-button size.
                if (transactionResponse.getDocumentNumber().contains("|")) {
                    showInvoiceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    showDocumentButton.setVisibility(GONE);
                }

                AnalyticsManager.getInstance().logEvent("travel_insurance_purchased", new Bundle());
                break;
            // Roadside assistance uses the document number as the URL for both buttons. The
            // invoice button is relabelled and its listener replaced, and the document button
            // stays hidden.
            case asistenta_rutiera:
                paymentSuccessfulRoVignetteExtraMessageBody.setVisibility(GONE);
                paymentConfirmationMessageBodySuccessful.setText(getString(R.string.payment_confirmation_successful_assistance));
                plateNumberLabel.setVisibility(View.VISIBLE);
                plateNumberTextView.setVisibility(View.VISIBLE);
                horizontalLineUnderPlateNumber.setVisibility(GONE);
                zoneLabel.setVisibility(GONE);
                zoneTextView.setVisibility(GONE);
                horizontalLineUnderPrice.setVisibility(View.VISIBLE);
                startDateLabel.setVisibility(View.VISIBLE);
                startDateTextView.setVisibility(View.VISIBLE);
                startDateTextView.setText(transactionResponse.getStartDate());
                horizontalLineUnderStartDate.setVisibility(View.VISIBLE);
                endDateLabel.setVisibility(View.VISIBLE);
                endDateTextView.setVisibility(View.VISIBLE);
                horizontalLineUnderEndDate.setVisibility(GONE);
                documentNumberLabel.setVisibility(GONE);
                documentNumberTextView.setVisibility(GONE);
                showInvoiceButton.setText(getString(R.string.history_rca_policy));
                showInvoiceButton.setOnClickListener(v -> openFileFromURL(transactionResponse.getDocumentNumber()));
                showDocumentButton.setText(getString(R.string.history_rca_policy));
                showDocumentButton.setOnClickListener(v -> openFileFromURL(transactionResponse.getDocumentNumber()));
                showInvoiceButton.setVisibility(View.VISIBLE);
                showDocumentButton.setVisibility(GONE);
                showInvoiceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                showDocumentButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                AnalyticsManager.getInstance().logEvent("ro_assistance_purchased", new Bundle());
                break;
            // Same rows and two-button layout as travel insurance but without the "|" check, so
            // both buttons always show at 18sp.
            case rca:
                paymentSuccessfulRoVignetteExtraMessageBody.setVisibility(GONE);
                paymentConfirmationMessageBodySuccessful.setText(getString(R.string.payment_confirmation_successful_rca));
                plateNumberLabel.setVisibility(View.VISIBLE);
                plateNumberTextView.setVisibility(View.VISIBLE);
                horizontalLineUnderPlateNumber.setVisibility(GONE);
                zoneLabel.setVisibility(GONE);
                zoneTextView.setVisibility(GONE);
                horizontalLineUnderPrice.setVisibility(View.VISIBLE);
                startDateLabel.setVisibility(View.VISIBLE);
                startDateTextView.setVisibility(View.VISIBLE);
                startDateTextView.setText(transactionResponse.getStartDate());
                horizontalLineUnderStartDate.setVisibility(View.VISIBLE);
                endDateLabel.setVisibility(View.VISIBLE);
                endDateTextView.setVisibility(View.VISIBLE);
                horizontalLineUnderEndDate.setVisibility(GONE);
                documentNumberLabel.setVisibility(GONE);
                documentNumberTextView.setVisibility(GONE);
                showInvoiceButton.setText(getString(R.string.travel_insurance_decont));
                showDocumentButton.setText(getString(R.string.history_rca_policy));
                showDocumentButton.setOnClickListener(v -> openFileFromURL(transactionResponse.getDocumentNumber()));
                showInvoiceButton.setVisibility(View.VISIBLE);
                showDocumentButton.setVisibility(View.VISIBLE);
                showInvoiceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                showDocumentButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                AnalyticsManager.getInstance().logEvent("ro_rca_purchased", new Bundle());
                break;
            // The analytics run inside the callback given to getLastUsedCity, so their timing
            // depends on when PrefsManager calls it. No break follows, so the layout comes from
            // the parcare_ungaria branch below.
            case parcare_card:
                // Read before the callback, so the maps flag is captured at this point. After the
                // maps event is logged the flag is saved as false, so the next purchase logs it
                // again only if the flag is set again.
                boolean useMaps = prefsManager.getMapsUsed(this);
                prefsManager.getLastUsedCity(this, Product.PARKING, activeLocation -> {
                    if (activeLocation != null) {
                        if (useMaps) {
                            AnalyticsManager.getInstance().logEvent("maps_card_purchased", new Bundle());
                            prefsManager.saveMapsUsed(this, false);
                        }

                        if (activeLocation.getCountryCode() == CountryCode.RO) {
                            AnalyticsManager.getInstance().logEvent("ro_card_purchased", new Bundle());
                            prefsManager.incrementBoughtRoCardParkingCount(this);
                            AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.ro_prk_card_bought_cnt.name(), String.valueOf(prefsManager.getBoughtRoCardParkingCount(this)));
                            // The city name is lowercased before it becomes a user property, so
                            // "Arad" and "ARAD" give the same value.
                            AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.ro_prk_card_last_city.name(), activeLocation.getName().toLowerCase());
                        } else if (activeLocation.getCountryCode() == CountryCode.HU) {
                            AnalyticsManager.getInstance().logEvent("hu_parking_purchased", new Bundle());
                        }
                    } else {
                        // A missing city is only logged; the layout below is still filled.
                        LoggingManager.getInstance().log("[Send Analytics] RO park card info failed");
                    }
                });
            case parcare_ungaria:
                paymentSuccessfulRoVignetteExtraMessageBody.setVisibility(GONE);
                // Example: city "Arad" and zone "Z1" give "Arad, Z1" in the zone row.
                String addr = transactionResponse.getCity() + ", " + transactionResponse.getZone();
                zoneTextView.setVisibility(View.VISIBLE);
                zoneLabel.setVisibility(View.VISIBLE);
                zoneTextView.setText(addr);
                zoneLabel.setText(R.string.label_zone);
                paymentConfirmationMessageBodySuccessful.setText(getString(R.string.payment_confirmation_successful_parking));
                plateNumberLabel.setVisibility(View.VISIBLE);
                plateNumberTextView.setVisibility(View.VISIBLE);
                horizontalLineUnderPlateNumber.setVisibility(View.VISIBLE);
                priceLabel.setVisibility(GONE);
                priceTextView.setVisibility(GONE);
                horizontalLineUnderPrice.setVisibility(GONE);
                startDateLabel.setVisibility(GONE);
                startDateTextView.setVisibility(GONE);
                horizontalLineUnderStartDate.setVisibility(GONE);
                endDateLabel.setVisibility(View.VISIBLE);
                endDateTextView.setVisibility(View.VISIBLE);
                horizontalLineUnderEndDate.setVisibility(GONE);
                documentNumberLabel.setVisibility(GONE);
                documentNumberTextView.setVisibility(GONE);
                showInvoiceButton.setVisibility(View.VISIBLE);
                showInvoiceButton.setText(getString(R.string.label_btn_download_invoice));
                showDocumentButton.setVisibility(GONE);
                showInvoiceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                showDocumentButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                break;
            // Any other parking payment type gets the same rows as parcare_ungaria, except that
            // the line under the price stays visible and the price label and value are left as
            // they were.
            default:
                paymentSuccessfulRoVignetteExtraMessageBody.setVisibility(GONE);
                String cityZone = transactionResponse.getCity() + ", " + transactionResponse.getZone();
                zoneTextView.setVisibility(View.VISIBLE);
                zoneLabel.setVisibility(View.VISIBLE);
                zoneTextView.setText(cityZone);
                zoneLabel.setText(R.string.label_zone);
                paymentConfirmationMessageBodySuccessful.setText(getString(R.string.payment_confirmation_successful_parking));
                plateNumberLabel.setVisibility(View.VISIBLE);
                plateNumberTextView.setVisibility(View.VISIBLE);
                horizontalLineUnderPlateNumber.setVisibility(View.VISIBLE);
                horizontalLineUnderPrice.setVisibility(View.VISIBLE);
                startDateLabel.setVisibility(GONE);
                startDateTextView.setVisibility(GONE);
                horizontalLineUnderStartDate.setVisibility(GONE);
                endDateLabel.setVisibility(View.VISIBLE);
                endDateTextView.setVisibility(View.VISIBLE);
                horizontalLineUnderEndDate.setVisibility(GONE);
                documentNumberLabel.setVisibility(GONE);
                documentNumberTextView.setVisibility(GONE);
                showInvoiceButton.setVisibility(View.VISIBLE);
                showInvoiceButton.setText(getString(R.string.label_btn_download_invoice));
                showDocumentButton.setVisibility(GONE);
                showInvoiceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                showDocumentButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                break;
            // A parking fine reuses the zone row for the city and takes its success text from the
            // response rather than from a string resource. The document number row shows the fine
            // number.
            case amenda_parcare:
                paymentSuccessfulRoVignetteExtraMessageBody.setVisibility(GONE);
                String city = transactionResponse.getCity();
                zoneTextView.setText(city);
                zoneLabel.setText(R.string.label_city);
                paymentConfirmationMessageBodySuccessful.setText(transactionResponse.getSuccessfulMessage());
                plateNumberLabel.setVisibility(View.VISIBLE);
                plateNumberTextView.setVisibility(View.VISIBLE);
                horizontalLineUnderPlateNumber.setVisibility(View.VISIBLE);
                horizontalLineUnderPrice.setVisibility(GONE);
                startDateLabel.setVisibility(GONE);
                startDateTextView.setVisibility(GONE);
                horizontalLineUnderStartDate.setVisibility(GONE);
                endDateLabel.setVisibility(GONE);
                endDateTextView.setVisibility(GONE);
                horizontalLineUnderEndDate.setVisibility(View.VISIBLE);
                documentNumberLabel.setVisibility(View.VISIBLE);
                documentNumberTextView.setVisibility(View.VISIBLE);
                documentNumberLabel.setText(getString(R.string.payment_confirmation_fine_number));
                documentNumberTextView.setText(transactionResponse.getDocumentNumber());
                showInvoiceButton.setText(getString(R.string.label_btn_download_invoice));
                showInvoiceButton.setVisibility(View.VISIBLE);
                showDocumentButton.setVisibility(GONE);
                showInvoiceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                showDocumentButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                // The counter is incremented before it is read, so the user property holds a count
                // that includes this purchase.
                prefsManager.incrementBoughtFinesCount(this);
                AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.fines_bought_cnt.name(), String.valueOf(prefsManager.getBoughtFinesCount(this)));
                // Only the last-city property waits on the callback; the count and event below are
                // sent without waiting for it.
                prefsManager.getLastUsedCity(this, Product.FINES, activeLocation -> {
                    if (activeLocation != null) {
                        AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.fines_last_city.name(), activeLocation.getName().toLowerCase());
                    }
                });
                AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.fines_bought_cnt.name(), String.valueOf(prefsManager.getBoughtFinesCount(this)));
                AnalyticsManager.getInstance().logEvent("ro_fine_payed", new Bundle());
                break;
            // A parking voucher shows the city and voucher number. Its document button does not
            // open a URL; it asks for confirmation before a top-up.
            case voucher_bip:
                paymentSuccessfulRoVignetteExtraMessageBody.setVisibility(GONE);
                String oras = transactionResponse.getCity();
                zoneTextView.setText(oras);
                zoneLabel.setText(R.string.label_city);
                paymentConfirmationMessageBodySuccessful.setText(transactionResponse.getSuccessfulMessage());
                plateNumberLabel.setVisibility(GONE);
                plateNumberTextView.setVisibility(GONE);
                horizontalLineUnderPlateNumber.setVisibility(GONE);
                horizontalLineUnderPrice.setVisibility(GONE);
                startDateLabel.setVisibility(GONE);
                startDateTextView.setVisibility(GONE);
                horizontalLineUnderStartDate.setVisibility(GONE);
                endDateLabel.setVisibility(GONE);
                endDateTextView.setVisibility(GONE);
                horizontalLineUnderEndDate.setVisibility(View.VISIBLE);
                documentNumberLabel.setVisibility(View.VISIBLE);
                documentNumberTextView.setVisibility(View.VISIBLE);
                documentNumberTextView.setText(transactionResponse.getDocumentNumber());
                showInvoiceButton.setText(getString(R.string.label_btn_download_invoice));
                showInvoiceButton.setVisibility(View.VISIBLE);
                showDocumentButton.setVisibility(View.VISIBLE);
                showDocumentButton.setText(R.string.incarca_voucher);
                showDocumentButton.setOnClickListener(v -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder);
                    builder.setMessage(R.string.info_sms_voucher)
                            .setNegativeButton(R.string.label_cancel, (dialog, id) -> {
                                // User cancelled the dialog
                            })
                            .setPositiveButton(R.string.label_ok, (dialog, id) -> {
                                // On OK the top-up starts only when the app reports a network;
                                // otherwise a toast is shown and nothing is sent. Cancel only
                                // closes the dialog.
                                if (ELMERIOApp.isNetworkAvailable()) {
                                    topUpVoucher(transactionResponse.getDocumentNumber());
                                } else {
                                    Toast.makeText(this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                                }
                            });
                    builder.show();
                });

                showInvoiceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                showDocumentButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                AnalyticsManager.getInstance().logEvent("ro_parking_voucher_purchased", new Bundle());
                prefsManager.incrementBoughtRoBeepVoucherCount(this);
                AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.ro_vou_beep_bought_cnt.name(), String.valueOf(prefsManager.getBoughtRoBeepVoucherCount(this)));
                break;
            // Adding a card hides every detail row, both buttons, the email line and the
            // transaction ID, leaving only the success message. No counter or event is recorded,
            // and no other branch sets the email line or transaction ID visible again.
            case add_card:
                paymentSuccessfulRoVignetteExtraMessageBody.setVisibility(GONE);
                paymentSuccessfulEmailMessageBody.setVisibility(GONE);
                transactionIDTextView.setVisibility(GONE);
                zoneTextView.setVisibility(GONE);
                zoneLabel.setVisibility(GONE);
                paymentConfirmationMessageBodySuccessful.setText(getString(R.string.payment_confirmation_successful_card));
                plateNumberLabel.setVisibility(GONE);
                plateNumberTextView.setVisibility(GONE);
                horizontalLineUnderPlateNumber.setVisibility(GONE);
                priceLabel.setVisibility(GONE);
                priceTextView.setVisibility(GONE);
                horizontalLineUnderPrice.setVisibility(GONE);
                horizontalLineUnderZone.setVisibility(GONE);
                startDateLabel.setVisibility(GONE);
                startDateTextView.setVisibility(GONE);
                horizontalLineUnderStartDate.setVisibility(GONE);
                endDateLabel.setVisibility(GONE);
                endDateTextView.setVisibility(GONE);
                horizontalLineUnderEndDate.setVisibility(GONE);
                documentNumberLabel.setVisibility(GONE);
                documentNumberTextView.setVisibility(GONE);
                showInvoiceButton.setVisibility(GONE);
                showInvoiceButton.setText(getString(R.string.label_btn_download_invoice));
                showDocumentButton.setVisibility(GONE);
                showInvoiceButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                showDocumentButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                break;
        }
        // Runs after every branch, so each successful redraw can end with a review prompt, subject
        // to the checks in showRatingDialog.
        showRatingDialog(prefsManager);
    }

    /**
     * Receives responses from the observed LiveData. A null value is ignored and leaves the
     * current screen; any other value is stored and decides the status before the screen is
     * redrawn.
     */
    private void updateResponse(TransactionResponse transactionResponse) {
        if (null != transactionResponse) {
            if (transactionResponse.getSuccess()) {
                this.transactionResponse = transactionResponse;
                transactionStatus = TransactionStatus.SUCCESS;
                // Example: with a response email value e, every "%mail" in the template becomes e,
                // because String.replace replaces all occurrences.
                textEmailConfirmation = getResources().getString(R.string.confirmare_plata_mail);
                String emailAux = transactionResponse.getEmail();
                textEmailConfirmation = textEmailConfirmation.replace("%mail", emailAux);
            } else {
                this.transactionResponse = transactionResponse;
                transactionStatus = TransactionStatus.FAIL;
                // Drawn by showFailScreen, which falls back to the generic text when this value is
                // empty.
                paymentFailedMessageBody = transactionResponse.getErrorMessage();
            }
            // This redraw is what shows the success screen. onResume skips SUCCESS, so the
            // success-branch counters do not run again on resume.
            updateScreen(transactionStatus);
        }
    }

    /**
     * Decides whether to show a review dialog after a success. It returns early when the remote
     * setting disables rating requests or the user chose never to review. Otherwise it needs more
     * than 90 days since the stored last-review timestamp.
     */
    private void showRatingDialog(PrefsManager prefsManager) {
        Product lastUsedProduct = prefsManager.getLastUsedProduct(this);
        long todayDate = prefsManager.getLastReview(this);
        boolean neverReview = prefsManager.getNeverReview(this);

        if (!RemoteSettingsManager.getInstance().getAndroidConfig().getRequestRating())
            return;

        if (neverReview)
            return;

        long numberOfDays = daysBetween(todayDate);
        // The comparison is strict: 90 days since the last review does not qualify, 91 does.
        if (numberOfDays > 90) {
            Random variant = new Random();
            // nextInt(2) yields 0 or 1, which is passed to createDialog as the variant.
            int rand = variant.nextInt(2);
            // Only these products can trigger the prompt. Parking needs the BEEP payment method or
            // a Hungarian last-used city, a vignette needs the CARD method, and fines, taxes, RCA
            // and TI always qualify.
            if (lastUsedProduct == Product.VIGNETTE ||
                    lastUsedProduct == Product.FINES ||
                    lastUsedProduct == Product.TAXES ||
                    lastUsedProduct == Product.PARKING ||
                    lastUsedProduct == Product.RCA ||
                    lastUsedProduct == Product.TI) {
                if (lastUsedProduct == Product.PARKING) {
                    PaymentMethod paymentMethodBeep = prefsManager.getLastUsedPaymentMethod(this, Product.PARKING);
                    if (paymentMethodBeep == PaymentMethod.BEEP) {
                        ReviewDialog reviewDialog = new ReviewDialog(this);
                        reviewDialog.createDialog(rand);
                    } else {
                        // The Hungarian check runs in the lookup callback, so the dialog may
                        // appear after this method has returned.
                        prefsManager.getLastUsedCity(this, Product.PARKING, activeLocation -> {
                            if (activeLocation != null) {
                                if (activeLocation.getCountryCode() == CountryCode.HU) {
                                    ReviewDialog reviewDialog = new ReviewDialog(this);
                                    reviewDialog.createDialog(rand);
                                }
                            }
                        });
                    }
                } else if (lastUsedProduct == Product.VIGNETTE) {
                    PaymentMethod paymentMethod = prefsManager.getLastUsedPaymentMethod(this, Product.VIGNETTE);
                    if (paymentMethod == PaymentMethod.CARD) {
                        ReviewDialog reviewDialog = new ReviewDialog(this);
                        reviewDialog.createDialog(rand);
                    }
                } else {
                    ReviewDialog reviewDialog = new ReviewDialog(this);
                    reviewDialog.createDialog(rand);
                }
            }
        }
    }

    /**
	 * open a file URL with an external viewer
	 *
	 * @param fileURL URL of the file to be opened
	 */
    private void openFileFromURL(String fileURL) {
        // Uri.parse does not check the string. If no installed app handles the resulting URI,
        // startActivity throws ActivityNotFoundException, which is logged here and reported with a
        // toast.
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(fileURL));
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            Toast.makeText(this, getString(R.string.error_downloading_the_invoice), Toast.LENGTH_LONG).show();

        }
    }

    // Number of whole days elapsed since the given timestamp
    private long daysBetween(long lastVisitDate) {
        Date todayDate = new Date();
        Date lastDate = new Date(lastVisitDate);
        long diff = todayDate.getTime() - lastDate.getTime();
        // convert truncates toward zero, so 47 hours gives 1 day. A timestamp in the future gives
        // a negative count, which never passes the 90-day check.
        return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds a top-up text from the voucher number and the stored voucher city, then hands it with
     * device and app details to RestManager. The stored city defaults to -1 when absent and is
     * mapped by VoucherActivity.getVoucherCityBy before the checks below.
     */
    private void topUpVoucher(String numarCard) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int oras = preferences.getInt(VoucherActivity.ORAS_VOUCHER, -1);
        oras = VoucherActivity.getVoucherCityBy(oras);
        String beepTextSms = "", oras2 = "";
        // Example: mapped city 1 and voucher 123 give "TM incarca 123" with city "Timișoara", and
        // 0 or 6 give "OR incarca 123" with "Oradea". Any other value leaves the text empty.
        if (oras == 1) {
            oras2 = "Timi\u0219oara";
            beepTextSms = "TM incarca " + numarCard;
        } else if (oras == 0 || oras == 6) {
            oras2 = "Oradea";
            beepTextSms = "OR incarca " + numarCard;
        }

        // Only a non-empty text is sent; otherwise the not-sent toast is shown and no request is
        // made.
        if (!beepTextSms.equals("")) {
            String guid = ELMERIOApp.getOfflineGUID(this);
            String appV = String.valueOf(Util.getAppVersion());

            PrefsManager pm = new PrefsManager();
            // The stored phone number defaults to an empty string when the key is absent.
            String nrTel = pm.getStringValue(this, "key_beep_phone_number", "");

            RestManager mRestManager = new RestManager(this);
            mRestManager.startHttpCommand(beepTextSms, this, guid, appV, oras2, nrTel);
        } else {
            Toast.makeText(this, R.string.sms_incarcare_netrimis_succes, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles only request code 1. It returns quietly when grantResults is non-empty and its first
     * and fourth entries are granted, and otherwise shows the SMS-permission-denied alert. Other
     * codes only reach the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED)
                return;

            Util.showOkAlertDialog(this, getString(R.string.title_permission_sms_denied), getString(R.string.message_permission_sms_denied));
        }
    }
}
