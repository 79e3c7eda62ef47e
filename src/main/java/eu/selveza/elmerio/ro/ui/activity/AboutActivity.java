/*
 * Shows app information: a version label, the config version and date from ELMERIOApp, the install
 * flavor, and a clickable website text. Tapping the mail text opens a mail app through a mailto
 * URI. The subject is pre-filled, and the body lists app, config, device and Android details plus
 * the offline GUID and FCM token. The up arrow acts as back.
 */
package eu.selveza.elmerio.ro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.util.Util;

public class AboutActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		LoggingManager.getInstance().log("[Window] About activity started");

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) { actionBar.setDisplayHomeAsUpEnabled(true); }

		TextView websiteTextView = findViewById(R.id.website_text_view);
		// LinkMovementMethod makes links inside the website text respond to taps.
		websiteTextView.setMovementMethod(LinkMovementMethod.getInstance());

		TextView versionTextView = findViewById(R.id.version_text_view);
		versionTextView.setText(getVersionName());

		TextView configTextView = findViewById(R.id.config_text_view);
		// Read once when the activity is created. The click handler below reuses this same string
		// in the mail body.
		String configInfo = "Config " + ELMERIOApp.configVersion + " / " + ELMERIOApp.configVersionDate;
		configTextView.setText(configInfo);

		TextView installationTextView = findViewById(R.id.installation_text_view);
		String flavorName = getFlavorName();
		installationTextView.setText(getResources().getText(R.string.installation_app) + " " + flavorName);

		TextView mailTextView = findViewById(R.id.mail_text_view);
		mailTextView.setOnClickListener(view -> {
			LoggingManager.getInstance().log("[Mail] Prepare email");
			String mailto = "mailto:" + getString(R.string.app_about_contact);

			Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

			String brand = Build.MANUFACTURER;
			String device = Build.MODEL;
			int sdkInt = Build.VERSION.SDK_INT;
			String androidVersion = Build.VERSION.RELEASE;
			// An empty string is used when no token has been stored.
			String fcmToken = new PrefsManager().getStringValue(this, "fcm_token", "");
			// Starts with "&" because the subject parameter that precedes it in the URI opens with
			// "?". The result is mailto:<contact>?subject=<app name>&body=AppVer: ...
			String emailInfo = "&body=AppVer: " + Util.getAppVersionName() +
					"\n" + "ConfigVer: " + configInfo +
					"\n" + "Install: " + flavorName +
					"\n" + "Telefon: " + brand + " " + device +
					"\n" + "Android: " + androidVersion + ", SDK: " + sdkInt +
					"\n" + "Offline GUID: " + new PrefsManager().getOfflineGUID(this) +
					"\n" + "FCM token: " + fcmToken +
					"\n--------------------\n";

			String subject = "?subject=" + getString(R.string.app_name);
			String uriText = mailto + subject + emailInfo;
			Uri uri = Uri.parse(uriText);

			emailIntent.setData(uri);
			LoggingManager.getInstance().log("[Mail] Start mail intent");
			// ACTION_SENDTO with mailto data targets apps that handle mail addresses.
			startActivity(emailIntent);
		});
	}

	/**
	 * Builds the label from a fixed version string, not from Util.getAppVersionName, which the
	 * mail body uses.
	 */
	private String getVersionName() {
		return getString(R.string.label_version) + " 11.3.6";
	}

	private String getFlavorName() {
		return "Google Play";
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Entry point used by BaseAppActivity's about menu item.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}
}
