/*
 * Shows a 3-D Secure confirmation page in a WebView and reports the outcome to the activity that
 * started it for a result. start packs the redirect URL and transaction id into the intent,
 * onCreate reads them, configures the WebView and posts to the URL, and an anonymous WebViewClient
 * watches each page load. Starting to load a URL that names one of the step-4 result pages ends
 * the activity with RESULT_OK, while cancelling the load-error dialog ends it with
 * RESULT_CANCELED; both results carry the transaction id. Pages under the checked payment host
 * stay hidden behind the progress layout until they finish loading.
 */
package eu.selveza.elmerio.ro.ui.activity.payments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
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
import eu.selveza.elmerio.ro.manager.LoggingManager;

public class OneClick3DSConfirmationActivity extends AppCompatActivity {
    private static final String TAG = OneClick3DSConfirmationActivity.class.getSimpleName();

    private LinearLayout progressBarLayout;
    private WebView webView;
    /**
     * URL of the page currently loading; onPageStarted compares against it so that repeated start
     * callbacks for the same URL run its checks only once.
     */
    private String loadingUrl = "";

    /**
     * The bytes of this string form the POST body sent in onCreate.
     */
    private String POST_SEQUENCE = "";

    private String url;
    /**
     * Returned to the caller in every result built by finishActivity; it keeps its initial value
     * when the intent has no url extra.
     */
    private String transactionId = "";

    /**
     * @param activity - the starting activity
     * @param url  - the url for the redirect
     * @param transactionId  - the transaction id
     */
    public static void start(Activity activity, String url, String transactionId, int requestId) {
        // requestId comes back to the caller's onActivityResult together with the result set by
        // finishActivity; FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top of the task
        // instead of creating another.
        Intent intent = new Intent(activity, OneClick3DSConfirmationActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("transactionId", transactionId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        activity.startActivityForResult(intent, requestId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ELMERIOApp.updateResourcesLanguage(this);
        setContentView(R.layout.activity_web_view_procesator_plata);

        LoggingManager.getInstance().log("[Window] 3ds confirmation activity started");

        //initiaize toolbar
        initToolbar();

        //get the redirect url and transaction id from the calling activity
        if(getIntent().hasExtra("url")){
            // The transaction id is read only when the url extra exists; without it the activity
            // is ended with a cancelled result.
            url = getIntent().getExtras().getString("url");
            transactionId = getIntent().getExtras().getString("transactionId");
        }
        else
            finishActivity(false);

        Log.d(TAG, "Redirecting to: " + url);
        LoggingManager.getInstance().log("[3DS] Redirecting to:" + url);

        progressBarLayout = findViewById(R.id.pb);
        webView = findViewById(R.id.webView);
        // JavaScript and automatic window opening are enabled for the confirmation pages; overview
        // mode zooms the page out to fit the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d(TAG, "Started loading = " + url);
                // A second start callback for the same URL skips everything below.
                if (!loadingUrl.equals(url)) {
                    loadingUrl = url;
                    if (url.startsWith("https://pay.elmerio.io/")) {
                        // Hidden pages stay invisible until onPageFinished makes the WebView
                        // visible again, so the user sees only the progress layout meanwhile.
                        webView.setVisibility(View.GONE);
                    }
                    progressBarLayout.setVisibility(View.VISIBLE);

                    // Starting any step-4 page, for example a URL containing rca4.html, is treated
                    // as success and the caller receives RESULT_OK with the transaction id.
                    if (url.contains("vigneta-ungaria4.html") || url.contains("voucher4.html") || url.contains("parcare4.html") || url.contains("instiintare4.html") || url.contains("parcare-ungaria4.html") || url.contains("rca4.html") || url.contains("traficgreu4.html") || url.contains("calatorie4.html") || url.contains("inrolare4.html") || url.contains("asistenta4.html") || url.contains("vigneta-bulgaria4.html") || url.contains("vigneta-romania4.html")) {
                        finishActivity(true);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                System.out.println("finished loading = " + url);
                // Every finished load reveals the WebView and hides the progress layout, including
                // pages hidden in onPageStarted.
                webView.setVisibility(View.VISIBLE);
                progressBarLayout.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                System.out.println("errorCode = " + errorCode);
                System.out.println("description = " + description);
                System.out.println("failingUrl = " + failingUrl);

                progressBarLayout.setVisibility(View.GONE);

                AlertDialog.Builder builder = new AlertDialog.Builder(OneClick3DSConfirmationActivity.this, R.style.AlertDialogCustomBuilder);
                builder.setTitle(R.string.error)
                        .setMessage(R.string.lipsa_date)
                        .setPositiveButton(R.string.reincercati, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Retry only closes the dialog; this handler does not reload the
                                // page.
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(R.string.label_cancel, (dialog, id) -> {
                            // Cancel ends the activity with RESULT_CANCELED and the transaction
                            // id.
                            dialog.cancel();
                            finishActivity(false);
                        });

                // Showing a dialog on an activity whose window is going away fails, so the dialog
                // is skipped once the activity is finishing.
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

                AlertDialog.Builder builder = new AlertDialog.Builder(OneClick3DSConfirmationActivity.this, R.style.MyAlertDialogStyle);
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
        // Sends the default-charset bytes of POST_SEQUENCE as the body of the first load; every
        // later page is seen through the client set above.
        webView.postUrl(url, POST_SEQUENCE.getBytes());

    }

    private void initToolbar() {
        // The toolbar is configured only when the layout contains one; its close icon routes to
        // onBackPressed.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.title_payment));
            toolbar.setTitleTextColor(getResources().getColor(R.color.payment_text));
            toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
    }

    @Override
    public void onBackPressed() {
        // Stops any load in progress before finishing; no result is set here, so unless
        // finishActivity already set one the caller gets RESULT_CANCELED with no data.
        webView.stopLoading();
        finish();
    }

    private void finishActivity(boolean status) {
        // true becomes RESULT_OK and false RESULT_CANCELED; both carry transactionId so the caller
        // can tell which payment the result concerns.
        Intent intent = new Intent();
        intent.putExtra("transactionId", transactionId);
        setResult(status? RESULT_OK: RESULT_CANCELED, intent);

        finish();
    }
}
