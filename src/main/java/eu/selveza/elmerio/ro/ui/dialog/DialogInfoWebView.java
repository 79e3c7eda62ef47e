/*
 * A full-screen dialog that shows a package's information page in a WebView, with the package name
 * in its title. The action button dismisses the dialog and reports action1 to the listener, while
 * OK and close only dismiss. The page is chosen by the app's current language, and the package
 * name is carried in the URL fragment.
 */
package eu.selveza.elmerio.ro.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.interfaces.OnCompleteListener;

public class DialogInfoWebView extends Dialog {

    private String packageName;
    public static final String action1 = "action_btn_1";

    Activity activity;
    private Button btnOk;
    private Button btnAction;
    private ImageView btnClose;

    //Options Text
    private TextView titleTextView;

    private OnCompleteListener<String> listener;


    public DialogInfoWebView(Activity activity, String packageName, OnCompleteListener<String> listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.packageName = packageName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_info_webview);

        Window window = this.getWindow();
        // Both dimensions are MATCH_PARENT, unlike DialogInfo, so the web page gets the whole
        // screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnOk = findViewById(R.id.dialog_info_ok_btn);
        btnAction = findViewById(R.id.dialog_info_action_btn);
        btnClose = findViewById(R.id.dialog_info_close);

        titleTextView = findViewById(R.id.dialog_info_title_text_view);

        // packageName must not be null. It is lowercased for the title, so "Gold Plus" appears as
        // "gold plus".
        String labelTitle = activity.getString(R.string.auto_package_term) + " car " + packageName.toLowerCase();

        titleTextView.setText(labelTitle);

        WebView webView = findViewById(R.id.web_view);

        webView.loadUrl(getURL());
        webView.getSettings().setJavaScriptEnabled(true);

        // Dismisses the dialog before telling the listener that action1 was chosen.
        btnAction.setOnClickListener(view -> {
            dismiss();
            listener.onComplete(action1);
        });

        btnOk.setOnClickListener(view -> dismiss());
        btnClose.setOnClickListener(view -> dismiss());
    }

    /**
     * Picks the Romanian page when the current language is "ro" and the English page for any other
     * language. The fragment is "CAR-" followed by the package name with each space turned into a
     * dash and the whole upper-cased, so "Gold plus" gives "CAR-GOLD-PLUS".
     */
    private String getURL() {

        String looc;
        if (ELMERIOApp.getCurrentLanguage(activity).equals("ro")) {
            looc = "https://pay.citylot.example/static_content/travel/Travel_insurance_pachets_ro.html#";
        } else {
            looc = "https://pay.citylot.example/static_content/travel/Travel_insurance_pachets_en.html#";
        }

        String fixedPackageName = "CAR-" + packageName.replace(" ", "-").toUpperCase();

        return looc + fixedPackageName;
    }
}
