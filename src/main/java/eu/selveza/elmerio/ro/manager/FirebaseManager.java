/*
 * Wraps Firebase Analytics, Remote Config, Messaging and Crashlytics behind the app's analytics,
 * logging, remote-settings and push-token interfaces, so an instance can be handed to
 * AnalyticsManager.init and LoggingManager.init. The constructor sets up the service handles. If
 * the context is null or setup throws, the handles not yet assigned stay null. Each method then
 * falls back to a no-op, an empty string, false or a Logcat warning instead of failing.
 * Crashlytics is looked up on every call rather than held in a field.
 */
package eu.selveza.elmerio.ro.manager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.interfaces.OnCompleteListener;
import eu.selveza.elmerio.ro.interfaces.PushNotificationInterface;

public class FirebaseManager implements RemoteSettings, AnalyticsInterface, LoggingInterface, PushNotificationInterface {
    private static final String TAG = "ELMERIO_FirebaseManager";
    private FirebaseAnalytics firebaseAnalytics;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    private FirebaseMessaging firebaseMessaging;

    public FirebaseManager(Context context) {
        if (context == null) return;

        try {
            FirebaseApp.initializeApp(context);

            firebaseAnalytics = FirebaseAnalytics.getInstance(context);

            firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            firebaseMessaging = FirebaseMessaging.getInstance();

            // Remote values are fetched from the server at most once per 3600 seconds (one hour),
            // so fetchAndActivate calls inside that window reuse the cached values.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();

            firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            // Values from the bundled XML resource answer getString until a fetch has been
            // activated, and they also cover keys the server does not send.
            firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        } catch (SecurityException ex) {
            Log.w(TAG, "Firebase unavailable: GMS not present on this device", ex);
        } catch (Exception ex) {
            Log.w(TAG, "Firebase initialization failed", ex);
        }
    }

    @Override
    public void refreshSettings(OnCompleteListener listener) {
        if (firebaseRemoteConfig != null) {
            // The listener receives true once the fetch completes, whether it succeeded or failed,
            // so true only means the attempt finished. The callback runs asynchronously.
            firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(task -> listener.onComplete(true));
        } else {
            // Reports false immediately, on the calling thread, when Remote Config could not be
            // set up.
            listener.onComplete(false);
        }
    }

    @Override
    public String getStringSettings(String remoteKey) {
        if (firebaseRemoteConfig != null) {
            return firebaseRemoteConfig.getString(remoteKey);
        }
        // Empty string when Remote Config is unavailable.
        return "";
    }

    @Override
    public void setUserProperty(String key, String value){
        if (firebaseAnalytics != null) firebaseAnalytics.setUserProperty(key, value);
    }

    @Override
    public void sendEvent(String key, Bundle params) {
        if (firebaseAnalytics != null) firebaseAnalytics.logEvent(key, params);
    }
    @Override
    public void log(String message) {
        try {
            // Crashlytics is fetched on each call. If it is unavailable, the message goes to
            // Logcat as a warning instead.
            FirebaseCrashlytics.getInstance().log(message);
        } catch (Exception e) {
            Log.w(TAG, "Crashlytics unavailable: " + message);
        }
    }
    @Override
    public void setVariable(String key, String value) {
        try {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        } catch (Exception e) {
            Log.w(TAG, "Crashlytics unavailable: " + key + "=" + value);
        }
    }

    @Override
    public void logException(final Throwable ex) {
        // A null throwable is ignored. Otherwise it is recorded in Crashlytics when available and
        // written to Logcat at error level either way.
        if ( ex != null ){
            try { FirebaseCrashlytics.getInstance().recordException(ex); } catch (Exception ignored) {}
            Log.e(TAG, "Exception"+ex.getMessage());
        }
    }

    @Override
    public void getToken(OnCompleteListener<String> listener) {
        if (firebaseMessaging != null) {
            // Delivers the FCM registration token, or an empty string when the task failed, so an
            // empty string signals that no token is available.
            firebaseMessaging.getToken().addOnCompleteListener(task -> listener.onComplete(task.isSuccessful() ? task.getResult() : ""));
        } else {
            listener.onComplete("");
        }
    }
}
