/*
 * Shows a fixed remote zone information page in a web view with JavaScript enabled. A progress bar
 * stays visible until the first load finishes or fails. On failure, the web view is hidden, a
 * fallback layout with a reload button is shown and the error is sent to the remote log. The
 * client's loadFailed flag lets onPageFinished, which also runs after an error, skip revealing the
 * web view once.
 */
package eu.selveza.elmerio.ro.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.manager.LoggingManager;

import io.elmerio.libs.logdna.LogDna;

public class WebviewActivity extends AppCompatActivity {
    ActionBar actionBar;
    ProgressBar pb;
    WebView wv;
    LinearLayout ll;
    Button buttonReload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ELMERIOApp.updateResourcesLanguage(this);
        setContentView(R.layout.activity_webview);
        LoggingManager.getInstance().log("[Window] Webview activity started");
        actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        pb = findViewById(R.id.progressbar);
        wv = findViewById(R.id.webView);
        ll = findViewById(R.id.noinfo_layout);
        buttonReload = findViewById(R.id.buton_reload);
        // Reloads the same page; a successful load then swaps the fallback layout back out for the
        // web view.
        buttonReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myUrl = "https://www.nemzetimobilfizetes.hu/parking_purchases/zonainfo/content";
                wv.loadUrl(myUrl);
            }
        });
        String myUrl = "https://www.nemzetimobilfizetes.hu/parking_purchases/zonainfo/content";
        wv.loadUrl(myUrl);
        wv.setWebViewClient(new WebViewClient() {
                                // Set by onReceivedError and cleared by the next onPageFinished,
                                // so a failed load keeps the fallback visible instead of an error
                                // page.
                                boolean loadFailed;

                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    // The progress bar is hidden on every finish, whether the load
                                    // succeeded or not.
                                    pb.setVisibility(View.GONE);
                                    if (loadFailed) {
                                        loadFailed = false;
                                        return;
                                    }
                                    wv.setVisibility(View.VISIBLE);
                                    ll.setVisibility(View.GONE);
                                }

                                @Override
                                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                    pb.setVisibility(View.GONE);
                                    wv.setVisibility(View.GONE);
                                    ll.setVisibility(View.VISIBLE);
                                    loadFailed = true;
                                    // Records the error code, description and failing URL at ERROR
                                    // level.
                                    LogDna.Companion.getInstance().logMessage("PayU, webview, Android, error code: " + errorCode + ", " +
                                            "description: " + description + ", failingURL: " + failingUrl, "ERROR");
                                }
                            }


        );
        wv.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }
}
