/*
 * Runs the card payment or add-card web flow in a WebView and turns the final page into a
 * confirmation screen. Either start overload puts the POST body and target URL into the intent;
 * onCreate reads them, may warn that the payment window expired, configures the WebView and posts
 * the body unless it is restoring saved WebView state. As pages load, the client hides gateway
 * pages behind a progress layout, and when a step-4 result page starts it takes the orderId from
 * the URL, writes the email and id into the cached transaction list for the payment type, and
 * opens the confirmation activity. The static CardPaymentUtils.tipPlata and
 * PaymentStatusViewModel.isAPIDataReady are shared with other classes and are read or reset here.
 */
package eu.selveza.elmerio.ro.ui.activity.payments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.TransactionStatus;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.manager.CacheManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.TokenRequestsManager;
import eu.selveza.elmerio.ro.model.HistoryModel;
import eu.selveza.elmerio.ro.rest.PaymentHandler;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;

public class PaymentProcessorActivity extends AppCompatActivity {
    private static final String TAG = PaymentProcessorActivity.class.getSimpleName();

    private LinearLayout progressBarLayout;
    private WebView webView;
    /**
     * Last URL seen by onPageStarted; repeated start callbacks for the same URL are ignored, so
     * the step-4 handling runs once per distinct URL.
     */
    private String loadingUrl = "";
    private String url;
    private HistoryModel hModel;

    /**
     * Written into the cached transaction and passed to the confirmation screen; set to an empty
     * string for the add-card flow.
     */
    private String email;
    /**
     * POST body for the first load and for the retry offered in the error dialog.
     */
    private String POST_SEQUENCE = "";

    public static void start(Activity activity, String email, String sequence, String url, CardPaymentUtils.PaymentType type, String perioada, boolean bugetCheck, long timestamp) {
        // Payment entry: the provider type and, when used, the parking price are read from
        // TokenRequestsManager static fields at call time, and the timestamp becomes the start of
        // the five-minute window checked in onCreate.
        Intent intent = new Intent(activity, PaymentProcessorActivity.class);
        intent.putExtra("post_sequence", sequence);
        intent.putExtra("url", url);
        intent.putExtra("tip_plata", type);
        intent.putExtra("email", email);
        intent.putExtra("provider_plata", TokenRequestsManager.tipOperatorPlata);
        intent.putExtra("payment_timeout_timestamp", timestamp);
        // With bugetCheck set, an empty perioada sends the parking price and any other value sends
        // the period itself; with bugetCheck false neither extra is added.
        if (bugetCheck)
            if (perioada.equals("")) {
                intent.putExtra("pret_parcare_card", TokenRequestsManager.price);

            } else {
                intent.putExtra("perioada", perioada);
            }
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Plain startActivity, so no result returns to the caller; the outcome is shown through
        // the confirmation activity, and the calling activity is finished right away.
        activity.startActivity(intent);
        activity.finish();
    }

    public static void start(Activity activity, String sequence) {
        Intent intent = new Intent(activity, PaymentProcessorActivity.class);
        // Add-card entry; tipPlata is set first, so initToolbar shows the add-card title and
        // onPageStarted flags the outcome as an added card.
        CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.add_card;
        String url = CardPaymentUtils.getUrlWebPayment();
        intent.putExtra("add_card_sequence", sequence);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Unlike the payment overload, the caller stays open and no timestamp extra is sent, so
        // the expiry check in onCreate is skipped.
        activity.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the WebView state lets onCreate restore the page after recreation instead of
        // posting the body again.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reapplies the app language on every start, not only on creation.
        ELMERIOApp.updateResourcesLanguage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_procesator_plata);

        LoggingManager.getInstance().log("[Window] Payment processor activity started");

        //initiaize toolbar
        initToolbar();

        // Reset before the flow begins; onPageStarted reports
        // PaymentStatusViewModel.onAPIDataLoaded once a result page arrives.
        PaymentStatusViewModel.isAPIDataReady = false;

        hModel = new HistoryModel(new DatabaseHelper(this), PreferenceManager.getDefaultSharedPreferences(this));

        //get the post sequence from the called activity
        if (getIntent().hasExtra("add_card_sequence")) {
            // If the intent carries both sequences, the post_sequence block below runs second and
            // overwrites these values.
            POST_SEQUENCE = getIntent().getExtras().getString("add_card_sequence");
            url = getIntent().getExtras().getString("url");
            email = "";
        }
        if (getIntent().hasExtra("post_sequence")) {
            POST_SEQUENCE = getIntent().getExtras().getString("post_sequence");
            url = getIntent().getExtras().getString("url");
            email = getIntent().getExtras().getString("email");

            // -1 means no deadline was supplied, as with the add-card overload, and the check is
            // skipped.
            long paymentTimestamp = getIntent().getExtras().getLong("payment_timeout_timestamp", -1);
            if (paymentTimestamp != -1) {
                long currentTimestamp = System.currentTimeMillis();

                // The window is 1000 * 5 * 60 = 300000 ms after the timestamp, and a clock earlier
                // than the timestamp also counts as expired. Example: timestamp 1000000 and now
                // 1400000 exceeds 1300000, so the dialog appears.
                if (currentTimestamp > paymentTimestamp + (1000 * 5 * 60) || currentTimestamp < paymentTimestamp) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder);
                    builder.setTitle(getString(R.string.label_important));
                    builder.setMessage(getString(R.string.ipn_timeout_message));
                    // The dialog cannot be dismissed by back or outside taps; its only button
                    // finishes the activity, while the code below still sets up the WebView behind
                    // it.
                    builder.setCancelable(false);

                    builder.setPositiveButton(R.string.label_close,
                            (dialog, id) -> finish());

                    builder.show();
                }
            }
        }

        Log.d(TAG, "POST_SEQUENCE = " + POST_SEQUENCE);
        LoggingManager.getInstance().log("[PaymentProcessor] POST_SEQUENCE = " + POST_SEQUENCE);

        progressBarLayout = findViewById(R.id.pb);
        webView = findViewById(R.id.webView);
        // JavaScript and automatic window opening are enabled for the payment pages; overview mode
        // zooms the page out to fit the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "Started loading = " + url);
                LoggingManager.getInstance().log("[Webview] Start loading = " + url);
                if (!loadingUrl.equals(url)) {
                    loadingUrl = url;
                    // Pages under this host stay hidden behind the progress layout; onPageFinished
                    // decides whether they are shown afterwards.
                    if (url.startsWith("https://pay.elmerio.io/")) {
                        webView.setVisibility(View.GONE);
                    }
                    progressBarLayout.setVisibility(View.VISIBLE);

                    // Starting any step-4 page ends the web flow; the transaction id is taken from
                    // the orderId query value.
                    if (url.contains("vigneta-ungaria4.html") || url.contains("voucher4.html") || url.contains("parcare4.html") || url.contains("instiintare4.html") || url.contains("parcare-ungaria4.html") || url.contains("rca4.html") || url.contains("traficgreu4.html") || url.contains("calatorie4.html") || url.contains("inrolare4.html") || url.contains("asistenta4.html") || url.contains("vigneta-bulgaria4.html") || url.contains("vigneta-romania4.html")) {
                        String transactionId = "";

                        try {
                            int indexOfOrderId = url.indexOf("orderId=");
                            // without an orderId the transaction id stays empty and the payment is reported as failed
                            if (indexOfOrderId != -1) {
                                // 8 is the length of "orderId=", so start points at the first
                                // character of the value. Example: a URL ending in
                                // parcare4.html?orderId=A17&lang=ro gives end at the "&" and an id
                                // of A17; with no "&" after it the rest of the URL is taken.
                                int start = indexOfOrderId + 8;
                                int end = url.indexOf("&", start);
                                if (end == -1) {
                                    transactionId = url.substring(start);
                                } else {
                                    transactionId = url.substring(start, end);
                                }
                            }
                        } catch (Exception ex) {
                            // Any parsing exception leaves the id empty, which yields a FAIL
                            // status below.
                            transactionId = "";
                        }

                        CacheManager cacheManager = new CacheManager(PaymentProcessorActivity.this);
                        PrefsManager prefsManager = new PrefsManager();
                        // The static tipPlata wins; when it is null the last used type is read
                        // from preferences, with parcare_card as the default.
                        CardPaymentUtils.PaymentType paymentType = CardPaymentUtils.tipPlata != null ? CardPaymentUtils.tipPlata : prefsManager.getLastUsedPaymentType(PaymentProcessorActivity.this, CardPaymentUtils.PaymentType.parcare_card);

                        boolean isAddCard = false;

                        // Each listed payment type writes the email and transaction id into the
                        // last-transaction entry of its own cached list, named by the key shown;
                        // add_card only sets the flag, and any other type leaves the cache
                        // untouched.
                        switch (paymentType) {
                            case voucher_bip: {
                                cacheManager.updateEmailForLastDataTransactionFromJsonList("ro_voucher_transactions", email);
                                cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("ro_voucher_transactions", transactionId);
                                break;
                            }
                            case vigneta_romania: {
                                cacheManager.updateEmailForLastDataTransactionFromJsonList("ro_vignette_card_transactions", email);
                                cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("ro_vignette_card_transactions", transactionId);
                                break;
                            }
                            case parcare_card: {
                                cacheManager.updateEmailForLastDataTransactionFromJsonList("ro_parking_card_transactions", email);
                                cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("ro_parking_card_transactions", transactionId);
                                break;
                            }
                            case parcare_ungaria: {
                                cacheManager.updateEmailForLastDataTransactionFromJsonList("hu_parking_card_transactions", email);
                                cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("hu_parking_card_transactions", transactionId);
                                break;
                            }
                            case amenda_parcare: {
                                cacheManager.updateEmailForLastDataTransactionFromJsonList("ro_fines_transactions", email);
                                cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("ro_fines_transactions", transactionId);
                                break;
                            }
                            case vigneta_ungaria: {
                                cacheManager.updateEmailForLastDataTransactionFromJsonList("hu_vignette_card_transactions", email);
                                cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("hu_vignette_card_transactions", transactionId);
                                break;
                            }
                            case vigneta_bulgaria: {
                                cacheManager.updateEmailForLastDataTransactionFromJsonList("bg_vignette_card_transactions", email);
                                cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("bg_vignette_card_transactions", transactionId);
                                break;
                            }
                            case trafic_greu: {
                                cacheManager.updateEmailForLastDataTransactionFromJsonList("heavy_traffic_card_transactions", email);
                                cacheManager.updateTransactionIDForLastDataTransactionFromJsonList("heavy_traffic_card_transactions", transactionId);
                                break;
                            }
                            case add_card: {
                                isAddCard = true;
                                break;
                            }
                            default:
                                break;
                        }

                        // PENDING with an id, FAIL without one, where an empty id means no orderId
                        // was found or parsing threw.
                        TransactionStatus transactionStatus = TransactionStatus.PENDING;

                        if (transactionId.isEmpty()) {
                            transactionStatus = TransactionStatus.FAIL;
                        }

                        // Opens the confirmation screen with an empty fourth argument, then
                        // reports loaded data to PaymentStatusViewModel, pairing with the reset of
                        // isAPIDataReady in onCreate.
                        PaymentHandler.startPaymentConfirmationActivity(PaymentProcessorActivity.this, transactionStatus, transactionId, "", email, isAddCard);
                        PaymentStatusViewModel.onAPIDataLoaded(PaymentProcessorActivity.this);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                System.out.println("finished loading = " + url);
                LoggingManager.getInstance().log("[Webview] Finished loading = " + url);

                // Any step-3 page is shown at once and the progress layout hidden.
                if (url.contains("vigneta-ungaria3.html") || url.contains("voucher3.html") || url.contains("parcare3.html") || url.contains("instiintare3.html") || url.contains("parcare-ungaria3.html") || url.contains("rca3.html") || url.contains("calatorie3.html") || url.contains("inrolare3.html") || url.contains("asistenta3.html") || url.contains("vigneta-bulgaria3.html") || url.contains("vigneta-romania3.html")) {
                    webView.setVisibility(View.VISIBLE);
                    progressBarLayout.setVisibility(View.GONE);
                } else {
                    // Pages under these two gateway prefixes stay hidden behind the progress
                    // layout even after finishing; every other page is shown.
                    if (url.startsWith("https://pay.elmerio.io/") || url.startsWith("https://secure.payu.ro/order/lu.php")) {
                        webView.setVisibility(View.GONE);
                        progressBarLayout.setVisibility(View.VISIBLE);
                    } else {
                        webView.setVisibility(View.VISIBLE);
                        progressBarLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                System.out.println("errorCode = " + errorCode);
                System.out.println("description = " + description);
                System.out.println("failingUrl = " + failingUrl);

                LoggingManager.getInstance().log("[Webview] errorCode = " + errorCode + "; description = " + description + "; failingUrl = " + failingUrl);

                progressBarLayout.setVisibility(View.GONE);

                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentProcessorActivity.this, R.style.AlertDialogCustomBuilder);
                builder.setTitle(R.string.error)
                        .setMessage(R.string.lipsa_date)
                        .setPositiveButton(R.string.reincercati, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Retry re-posts the same body to the activity's url field rather
                                // than to failingUrl, restarting the flow from its first page.
                                webView.postUrl(url, POST_SEQUENCE.getBytes());
                            }
                        })
                        .setNegativeButton(R.string.label_cancel, (dialog, id) -> {
                            dialog.cancel();
                            // Cancel closes the activity without opening the confirmation screen.
                            finish();
                        });

                // Showing a dialog on an activity whose window is going away fails, so the dialog
                // is skipped once the activity is finishing, for example after the expiry dialog
                // closed it.
                if (!isFinishing()) {
                    builder.show();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                String message = "SSL Certificate error.";
                // Maps the primary SslError code to a readable message; any other code keeps the
                // generic text.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        message = "The certificate authority is not trusted.";
                        break;
                    case SslError.SSL_EXPIRED:
                        message = "The certificate has expired.";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = "The certificate Hostname mismatch.";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        message = "The certificate is not yet valid.";
                        break;
                }
                System.out.println("message = " + message);

                // never load a page whose certificate failed validation
                handler.cancel();

                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentProcessorActivity.this, R.style.MyAlertDialogStyle);
                builder.setMessage("Received SSL error - " + message);
                builder.setCancelable(true);

                // The cancel button only dismisses the dialog; the activity stays open with the
                // load already cancelled.
                builder.setNegativeButton(R.string.label_cancel, (dialog, which) -> {

                });

                if (!isFinishing()) {
                    builder.show();
                }
            }
        });

        // A fresh start posts the body; after recreation the state saved in onSaveInstanceState is
        // restored instead, so the payment request is not sent a second time.
        if (savedInstanceState == null) {
            webView.postUrl(url, POST_SEQUENCE.getBytes());
        } else {
            webView.restoreState(savedInstanceState);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            // Reads the static tipPlata, so the add-card title appears only when it was set to
            // add_card before this activity was created, as start(Activity, String) does.
            if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.add_card) {
                toolbar.setTitle(getString(R.string.add_card_title));
            } else {
                toolbar.setTitle(getString(R.string.title_payment));
            }
            toolbar.setTitleTextColor(getResources().getColor(R.color.payment_text));
            toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
            setSupportActionBar(toolbar);
            // The close icon goes through onBackPressed, which finishes without a confirmation
            // screen.
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
