/*
 * Singleton front for an injected RemoteSettings source; init must run first, or each call falls
 * back to a fixed default. refresh forwards the asynchronous reload. getAlertDetails,
 * getVersionRestriction and getAndroidConfig each read one key from the source and turn it into a
 * localized alert, an int or a config object.
 */
package eu.selveza.elmerio.ro.manager;

import android.content.Context;
import android.util.Log;

import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.interfaces.OnCompleteListener;
import eu.selveza.elmerio.ro.model.ElmerioRemoteConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteSettingsManager {
	private static final String TAG = "RemoteSettingsManager";
	private static final String KEY_ANDROID_CONFIGS = "elmerio_config";
	private static final String KEY_VERSION_CHECK_VERSION = "android_elmerio_version_check";
	private static final String KEY_VERSION_CHECK_ALERT = "version_check_alert";

	private RemoteSettings externalService;

	private static RemoteSettingsManager configManagerInstance = null;

	public static RemoteSettingsManager getInstance() {

		if (configManagerInstance == null) {
			configManagerInstance = new RemoteSettingsManager();
		}

		return configManagerInstance;
	}

	public void init(RemoteSettings s) {
		externalService = s;
	}

	public void refresh(OnCompleteListener<Boolean> completeListener) {
		if (externalService != null) {
			externalService.refreshSettings(completeListener);
		} else {
			// Completes with null rather than true or false when no source is set; SyncManager
			// ignores the value and only counts the step.
			completeListener.onComplete(null);
		}
	}

	public void getAlertDetails(Context ctx, OnVersionAlert versionAlert) throws JSONException {
		if (externalService != null) {
			String jsonString = externalService.getStringSettings(KEY_VERSION_CHECK_ALERT);

			Log.d(TAG, "Version alert: " + jsonString);
			LoggingManager.getInstance().log("[RemoteSettingsManager] Version alert: " + jsonString);
			String currentLanguage = ELMERIOApp.getCurrentLanguage(ctx);
			// The value must be a JSON object whose title, description, positive_btn and
			// negative_btn each map language codes to text. A missing key or language throws
			// JSONException to the caller. Without a source, versionAlert is never called.
			JSONObject jsonObject = new JSONObject(jsonString);
			String title = jsonObject.getJSONObject("title").getString(currentLanguage);
			String description = jsonObject.getJSONObject("description").getString(currentLanguage);
			String positiveBtn = jsonObject.getJSONObject("positive_btn").getString(currentLanguage);
			String negativeBtn = jsonObject.getJSONObject("negative_btn").getString(currentLanguage);
			versionAlert.onComplete(title, description, positiveBtn, negativeBtn);
		}
	}

	public int getVersionRestriction() {
		if (externalService != null) {
			// The stored value must be a plain integer string, e.g. "42" gives 42; any other text
			// throws NumberFormatException.
			return Integer.parseInt(externalService.getStringSettings(KEY_VERSION_CHECK_VERSION));
		}
		return 0;
	}

	/**
	 * Always returns a config object; without a service it keeps whatever defaults
	 * ElmerioRemoteConfig has.
	 */
	public ElmerioRemoteConfig getAndroidConfig() {
		ElmerioRemoteConfig config = new ElmerioRemoteConfig();
		if (externalService != null) {
			config.load(externalService.getStringSettings(KEY_ANDROID_CONFIGS), true);
		}

		return config;
	}
	public interface OnVersionAlert {
		void onComplete(String title, String description, String positiveBtn, String negativeBtn);
	}
}
