/*
 * Serves as the shared base for app screens. onCreate loads the default preferences, applies the
 * app language, keeps the action bar and colours the navigation bar. It inflates the main
 * action-bar menu and shows a system-status item driven by the static ELMERIOApp.status_sistem.
 * That value is refreshed on every resume by an asynchronous service-info request. Menu choices
 * open dialogs, other activities or a feedback mail. onResume also finishes the activity once when
 * a recreation flag is set in preferences.
 */
package eu.selveza.elmerio.ro.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.rest.RestManager;
import eu.selveza.elmerio.ro.rest.response.ModuleInfo;
import eu.selveza.elmerio.ro.ui.activity.payments.CardSelectionActivity;
import eu.selveza.elmerio.ro.ui.activity.payments.PaymentProcessorActivity;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;
import eu.selveza.elmerio.ro.util.Util;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseAppActivity extends AppCompatActivity {

	/**
	 * Set in onCreateOptionsMenu, so these stay null until the menu has been created.
	 */
	protected MenuItem mapButton;
	protected SharedPreferences prefs;
	protected ActionBar actionBar;
	protected Menu menu;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		ELMERIOApp.updateResourcesLanguage(this);
		// If this throws, actionBar stays null and the failure is only logged.
		try {
			actionBar = getSupportActionBar();
		} catch (Exception e) {
			LoggingManager.getInstance().log("getSupportActionBar failed: " + e.getMessage());
		}
		Util.setColorForNavigationBar(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_main_action_bar, menu);
		this.menu = menu;
		mapButton = menu.findItem(R.id.action_bar_map_button);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		// Assumes the inflated menu_main_action_bar contains both the status and stage items;
		// findItem would return null otherwise.
		MenuItem statusSistemButon = menu.findItem(R.id.status_sistem);

		// A status of 0 hides the item. A status of 1 shows the info icon, and any other value,
		// such as 2, shows the status-system icon.
		if (ELMERIOApp.status_sistem != 0) {
			statusSistemButon.setVisible(true);
			if (ELMERIOApp.status_sistem == 1) {
				statusSistemButon.setIcon(getResources().getDrawable(R.drawable.ic_info_status));
			} else {
				statusSistemButon.setIcon(getResources().getDrawable(R.drawable.ic_menu_status_sistem));
			}
		} else {
			statusSistemButon.setVisible(false);
		}

		//hide stage
		MenuItem stage = menu.findItem(R.id.action_bar_stage);
		stage.setVisible(false);

		return true;
	}

	/**
	 * All parts of the application inherint to this class, handle the onClick of this options menu .
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.status_sistem) {
			// The message is the static text set by onRequestServiceInfoSuccessful, taken from the
			// module with id 0.
			new AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder)
					.setTitle(R.string.menu_title_system_status)
					.setMessage(ELMERIOApp.mesaj_status_sistem)
					.setNegativeButton(R.string.label_ok, (dialog, which) -> {
					})
					.show();
		}
		else if (id == R.id.history) {
			Intent activityHistory = new Intent(this, HistoryActivity.class);
			startActivity(activityHistory);
		}
		else if (id == R.id.optiuni) {
			Intent optiuniIntent = new Intent(this, PreferencesActivity.class);
			startActivity(optiuniIntent);
		}
		else if (id == R.id.add_card_option) {
			// Confirming builds the add-card post sequence from the offline GUID and the stored
			// FCM token (empty if none), then opens the payment processor.
			new AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder)
					.setTitle(R.string.add_card_title)
					.setMessage(R.string.add_card_dialog_body)
					.setPositiveButton(R.string.label_ok, (dialog, which) -> PaymentProcessorActivity.start(this, CardPaymentUtils.getPostSequenceAddCard(
							ELMERIOApp.getOfflineGUID(this), (new PrefsManager()).getStringValue(this, "fcm_token", ""))))
					.setNegativeButton(R.string.label_cancel, (dialog, which) -> {
					})
					.show();
		}
		else if (id == R.id.delete_card_option) {
			CardSelectionActivity.Companion.deleteCard(this, true);
		}
		else if (id == R.id.about_ELMERIO) {
			AboutActivity.start(this);
		}
		else if (id == R.id.terms_and_conditions) {
			Intent activityEula = new Intent(this, EulaActivity.class);
			startActivity(activityEula);
		}
		else if (id == R.id.your_opinion) {
			LoggingManager.getInstance().log("[Your opinion] Prepare mail");
			String mailto = "mailto:" + getString(R.string.app_about_contact);

			// The subject carries the app name and version. The body is empty, giving
			// mailto:<contact>?subject=<opinion subject> <app name> Android v<version>.
			String subject = "?subject=" + getString(R.string.opinion_subject) + " " + getString(R.string.app_name) + " Android v" + Util.getAppVersionName();
			String body = "";
			String uriText = mailto + subject + body;
			Uri uri = Uri.parse(uriText);

			Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
			sendIntent.setData(uri);

			LoggingManager.getInstance().log("[Your opinion] Start mail intent");
			startActivity(sendIntent);
		}

		// Every branch, handled or not, still falls through to super, and its return value is what
		// gets returned.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before finishing, so recreation happens only once. Finishing does
		// not stop the rest of onResume, so the request below still runs.
		if (PrefsManager.isMainActivityRecreationNeeded(prefs)) {
			PrefsManager.setMainActivityShouldRecreate(prefs, false);
			finish();
		}
		if (ELMERIOApp.isNetworkAvailable()) {
			// The callback runs later, so the menu shows a new status only the next time
			// onPrepareOptionsMenu runs.
			new RestManager(this).getServiceInfo(new Callback<List<ModuleInfo>>() {
				@Override
				public void onResponse(@NonNull Call<List<ModuleInfo>> call, @NonNull Response<List<ModuleInfo>> response) {
					if (response.isSuccessful()) {
						onRequestServiceInfoSuccessful(response);
					} else {
						// An unsuccessful response, a network failure and no network all reset the
						// status to 0, which hides the status item.
						ELMERIOApp.status_sistem = 0;
					}
				}

				@Override
				public void onFailure(@NonNull Call<List<ModuleInfo>> call, @NonNull Throwable t) {
					ELMERIOApp.status_sistem = 0;
				}
			});
		} else {
			ELMERIOApp.status_sistem = 0;
		}
	}

	private void onRequestServiceInfoSuccessful(Response<List<ModuleInfo>> response) {
		List<ModuleInfo> moduleInfoList = response.body();
		// A null body or an empty list leaves status_sistem at its previous value. Only the first
		// module with id 0 is used.
		if (moduleInfoList != null) {
			if (moduleInfoList.size() != 0) {
				for (ModuleInfo moduleInfo : moduleInfoList) {
					if (moduleInfo.getModuleId() == 0) {
						ELMERIOApp.status_sistem = moduleInfo.getAppSystemStatus();
						ELMERIOApp.mesaj_status_sistem = moduleInfo.getAppSystemMessage();
						break;
					}
				}
			}
		}
	}
}
