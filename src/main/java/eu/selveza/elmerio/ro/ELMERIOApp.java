/*
 * Sets up process-wide services once and holds static state that any screen reads. onCreate
 * records the screen size, applies the chosen language, creates the notification channel and
 * starts ElmerioApi with the offline GUID. It then hands one FirebaseManager to the remote
 * settings, analytics, logging and push managers before GPS starts. The static helpers map the
 * "limba" preference to a locale, check connectivity, name the SIM's operator and read stored
 * identifiers. The static fields are plain mutable globals; appContext and the screen size stay
 * unset until onCreate runs.
 */
package eu.selveza.elmerio.ro;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import eu.selveza.elmerio.ro.enums.GSMOperator;
import eu.selveza.elmerio.ro.manager.AnalyticsManager;
import eu.selveza.elmerio.ro.manager.FirebaseManager;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.PushNotificationManager;
import eu.selveza.elmerio.ro.manager.RemoteSettingsManager;
import io.elmerio.libs.elmerio.ElmerioApi;

/**
 * The application: starts the services the app uses everywhere and holds the app-wide state
 * (language, network, operator, system status, the parking configuration's version).
 */
public class ELMERIOApp extends Application {

    /** The languages the app speaks, by their locale code. */
    public enum AppLocale {RO, EN, HU, DE, IT, FR, SR, BG}

    /** The "limba" preference's values, in AppLocale order. */
    private static final String[] LANGUAGE_PREFERENCE_VALUES =
            {"romana", "engleza", "maghiara", "germana", "italiana", "franceza", "sarba", "bulgara"};

    /**
     * Used as the id when createNotificationChannel runs, so notifications posted on Android 8 or
     * later must name this same id.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "2000";

    /**
     * Both flags start false and are public and mutable, so any code may switch them at run time.
     */
    public static boolean LOG_HTTP_REQUEST = false;
    public static boolean isTestModeOn = false;

    /**
     * Pixel size of the default display, read once in onCreate; both stay 0 until then, and this
     * class never refreshes them.
     */
    public static int deviceScreenWidth;
    public static int deviceScreenHeight;

    /** The system status read at start (0: nothing to show, 1: information, other values: a warning). */
    public static int status_sistem = 0;
    public static String mesaj_status_sistem = "";

    /**
     * This class never assigns these, so they stay empty strings until other code does.
     */
    public static String configVersion = "";
    public static String configVersionDate = "";

    /** The history entry types (TipIntrare) and the icon each shows. */
    public static final Map<Integer, Integer> tipIntrare_IntResource = new HashMap<>();

    static {
        // Several types share one icon, and a type missing from the map yields null from get, so
        // callers must allow for that; the 12001 to 12006 loop is inclusive and covers six types.
        for (int type : new int[]{11001, 11002, 11003, 13001}) tipIntrare_IntResource.put(type, R.drawable.ic_parking);
        for (int type = 12001; type <= 12006; type++) tipIntrare_IntResource.put(type, R.drawable.ic_splash_bucuresti);
        for (int type : new int[]{14001, 14002}) tipIntrare_IntResource.put(type, R.drawable.ic_info);
        for (int type : new int[]{15001, 23001}) tipIntrare_IntResource.put(type, R.drawable.ic_ro_flag);
        for (int type : new int[]{15002, 15003, 15004}) tipIntrare_IntResource.put(type, R.drawable.ic_splash_heavy_traffic);
        for (int type : new int[]{16001, 16002, 16003}) tipIntrare_IntResource.put(type, R.drawable.ic_hu_flag);
        tipIntrare_IntResource.put(18001, R.drawable.ic_splash_hu_parking);
        for (int type : new int[]{19001, 19002}) tipIntrare_IntResource.put(type, R.drawable.ic_splash_rca);
        tipIntrare_IntResource.put(20001, R.drawable.ic_splash_travel_insurance);
        tipIntrare_IntResource.put(21001, R.drawable.ic_splash_road_assistance);
        tipIntrare_IntResource.put(22001, R.drawable.ic_bg_flag);
    }

    /**
     * Set at the start of onCreate and never cleared; it is null before that.
     */
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        deviceScreenWidth = metrics.widthPixels;
        deviceScreenHeight = metrics.heightPixels;

        // The language goes on the resources before any string is read, so the channel name below
        // comes out in the chosen language.
        updateResourcesLanguage(this);
        createNotificationChannel();

        ElmerioApi.Companion.initialize(this, getString(R.string.elmerio_api_path), getOfflineGUID(this));

        // One FirebaseManager instance is shared by all four managers.
        FirebaseManager firebaseManager = new FirebaseManager(this);
        RemoteSettingsManager.getInstance().init(firebaseManager);
        AnalyticsManager.getInstance().init(firebaseManager);
        LoggingManager.getInstance().init(firebaseManager);
        PushNotificationManager.getInstance().init(firebaseManager);
        GPSLocationManager.getInstance().init(this);
    }

    private void createNotificationChannel() {
        // Notification channels exist only from API 26; below it nothing is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The locale code of the language chosen in the settings; without a choice, the device's
     * language when the app speaks it, else English.
     */
    public static String getCurrentLanguage(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String chosen = prefs.getString("limba", "");
        // The preference is matched by position, so LANGUAGE_PREFERENCE_VALUES[i] must line up
        // with AppLocale.values()[i] in order and length. For example, "Maghiara" matches index 2
        // regardless of case and yields "hu"; an unset preference reads as "" and matches nothing.
        for (int i = 0; i < LANGUAGE_PREFERENCE_VALUES.length; i++) {
            if (LANGUAGE_PREFERENCE_VALUES[i].equalsIgnoreCase(chosen)) {
                return AppLocale.values()[i].name().toLowerCase();
            }
        }
        // updateResourcesLanguage calls Locale.setDefault, so after the first call this fallback
        // sees the app's locale rather than the device's. A device language such as "es" matches
        // no AppLocale and falls through to "en".
        String deviceLanguage = Locale.getDefault().getLanguage();
        for (AppLocale appLocale : AppLocale.values()) {
            if (appLocale.name().equalsIgnoreCase(deviceLanguage)) return deviceLanguage;
        }
        return AppLocale.EN.name().toLowerCase();
    }

    /** Puts the current language on the context's resources, and on the application's. */
    public static void updateResourcesLanguage(Context context) {
        Locale locale = new Locale(getCurrentLanguage(context));
        Locale.setDefault(locale);
        // Both the caller's context and the application context are updated. getApplicationContext
        // can return null, hence the skip. When the caller is the application itself, both entries
        // are the same object and it is updated twice.
        for (Context target : new Context[]{context, context.getApplicationContext()}) {
            if (target == null) continue;
            // The locale is set on a copy of the configuration, not on the object the resources
            // hold.
            Configuration configuration = new Configuration(target.getResources().getConfiguration());
            configuration.setLocale(locale);
            target.getResources().updateConfiguration(configuration, target.getResources().getDisplayMetrics());
        }
    }

    public static boolean isNetworkAvailable() {
        // Reads appContext, so this needs onCreate to have run; it returns false without a
        // connectivity service or an active network.
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /** The Romanian operator of the SIM, by its network code (MCC 226). */
    public static GSMOperator getCurrentGSMOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns MCC and MNC joined as one string, empty without a usable SIM; an
        // empty or unlisted code, such as a foreign SIM's, ends in unknown, and two network codes
        // share one constant.
        String simOperator = telephonyManager == null ? null : telephonyManager.getSimOperator();
        if (simOperator == null) return GSMOperator.unknown;
        switch (simOperator) {
            case "22601":
                return GSMOperator.vodafone;
            case "22603":
            case "22606":
                return GSMOperator.telekom;
            case "22605":
                return GSMOperator.digi;
            case "22610":
                return GSMOperator.orange;
            default:
                return GSMOperator.unknown;
        }
    }

    public static String getOfflineGUID(Context context) {
        return new PrefsManager().getOfflineGUID(context);
    }

    /** The push token stored when Firebase hands it over. */
    public static String getGcmRegId(Context context) {
        // Returns "" when no token has been stored yet.
        return new PrefsManager().getStringValue(context, PrefsManager.FCM_TOKEN, "");
    }
}
