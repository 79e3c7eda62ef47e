/*
 * Saves and restores app settings, last-used choices, counters and per-plate notification data in
 * one Android SharedPreferences file named by PREFS_NAME. Almost every instance method takes a
 * Context. When it is null the method does nothing or returns a fallback; otherwise it reopens the
 * file into the shared oldPrefs field before reading or writing. Values live under the key
 * constants declared at the top, and several of those keys are prefixes joined with a plate number
 * or a product id. Some entries are converted on the way in and out: prices and coordinates as
 * text, the plate list as one comma-joined string, per-plate notifications as Gson JSON migrated
 * from older per-product keys, and enum values as ids or names. The static recreate helpers take a
 * SharedPreferences from the caller, and getVoucherCityName reads the default preferences.
 */
package eu.selveza.elmerio.ro.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.interfaces.LastUsedELMERIOLocationListener;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;
import eu.selveza.elmerio.ro.model.City;
import eu.selveza.elmerio.ro.model.PlateNotifications;
import eu.selveza.elmerio.ro.repository.FineCityRepository;
import eu.selveza.elmerio.ro.repository.RoCityRepository;
import eu.selveza.elmerio.ro.rest.parking.hu.HUParkingManager;
import eu.selveza.elmerio.ro.ui.activity.VoucherActivity;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Every Context-based method reopens the same preferences file before use, and an instance holds
 * only the oldPrefs reference, so separate instances read and write the same data.
 */
public class PrefsManager {

    public static final String TAG = "PrefsManager";

    /**
     * These notification keys are prefixes, not full keys: the plate number is appended. For
     * example, the legacy ITP expiration date for plate AB1 is a long under "itp_AB1", which
     * getPlateNotifications reads and migrates.
     */
    public static final String KEY_CASCO_NOTIFICATIONS = "casco_";
    public static final String KEY_ITP_NOTIFICATIONS = "itp_";
    public static final String KEY_RCA_NOTIFICATIONS = "rca_";
    public static final String KEY_LICENSE_NOTIFICATIONS = "license_";
    public static final String KEY_KIT_NOTIFICATIONS = "kit_";
    public static final String KEY_EXTINGUISHER_NOTIFICATIONS = "extinguisher_";
    public static final String KEY_VIGNETTE_RO_NOTIFICATIONS = "vignette_ro_";

    /**
     * Holds the seven notification prefixes in a fixed order. getNotificationProduct has a case
     * for each of them, so a prefix added here needs a matching case there to get a non-empty
     * name.
     */
    public static final String[] KEY_CUSTOM_NOTIFICATIONS = {KEY_RCA_NOTIFICATIONS,
            KEY_ITP_NOTIFICATIONS,
            KEY_VIGNETTE_RO_NOTIFICATIONS,
            KEY_CASCO_NOTIFICATIONS,
            KEY_LICENSE_NOTIFICATIONS,
            KEY_KIT_NOTIFICATIONS,
            KEY_EXTINGUISHER_NOTIFICATIONS
    };

    public static final String KEY_BEEP_PHONE_NUMBER = "key_beep_phone_number";
    /**
     * Last offer prices. Whichever save method writes a key decides its stored type, and the key
     * must be read back with the matching getter, because SharedPreferences throws
     * ClassCastException when a key holds a different type.
     */
    public static final String KEY_LAST_AUTO_ASSISTANCE_OFFER_PRICE = "last_auto_assistance_offer_price";
    public static final String KEY_LAST_RCA_OFFER_PRICE = "last_rca_offer_price";
    public static final String KEY_LAST_TRAVEL_OFFER_PRICE = "last_travel_offer_price";
    public static final String KEY_LAST_TAXES_OFFER_PRICE = "last_taxes_offer_price";
    public static final String KEY_LAST_VIGNETTE_RO_OFFER_PRICE = "last_vignette_ro_offer_price";
    public static final String KEY_ONBOARDING_COMPLETED_PREVIOUSLY = "onboarding_completed_previously";
    public static final String KEY_USE_MAPS = "use_maps";
    public static final String KEY_SELECTED_HISTORY_PRODUCT = "selected_history_product";
    /**
     * Coordinates saved by saveLatAndLong as decimal strings; they are separate from the float GPS
     * keys used by saveGPSLocation and getSavedGPSLocation.
     */
    public static final String KEY_SAVE_LATITUDE = "save_latitude";
    public static final String KEY_SAVE_LONGITUDE = "save_longitude";
    public static final String KEY_NEVER_REVIEW = "never_review";
    public static final String KEY_LAST_REVIEW_REQUEST = "last_review_request";
    /**
     * Used only by the static home-activity recreate helpers, which receive their
     * SharedPreferences from the caller instead of opening PREFS_NAME.
     */
    private static final String KEY_RECREATE_HOME_ACTIVITY = "recreate_home_activity";
    /**
     * Holds the int tag written by saveLastUsedValuesForHUVignette; the _BG and _RO variants below
     * hold the same kind of tag for the BG and RO vignette save methods.
     */
    public static final String TAG_CHECKBOX_EXPIRARE = "trimitere_email_expirare";
    public static final String KEY_OPEN_NOTIFICATION_RO_PARKING = "key_open_notification_ro_parking";
    public static final String FCM_TOKEN = "fcm_token";
    /**
     * Name of the file that every Context-based method here opens with mode 0, which is
     * Context.MODE_PRIVATE; getVoucherCityName is the exception and uses the default preferences.
     */
    public static final String PREFS_NAME = "SharedPrefsDemoPreferences";
    public static final String TAG_CHECKBOX_EXPIRARE_BG = "trimitere_email_expirare_bg";
    public static final String TAG_CHECKBOX_EXPIRARE_RO = "trimitere_email_expirare_ro";
    public static final String KEY_TAXES_TYPE = "key_taxes_type";
    /**
     * Card parking remembers city, zone index and zone name, while SMS and beep below remember
     * only city and zone index, each under its own keys so the three flows keep separate
     * selections.
     */
    private static final String KEY_LAST_USED_ZONE_INDEX_FOR_CARD = "indexZonaSelectataCard";
    private static final String KEY_LAST_USED_CITY_FOR_CARD = "orasSelectatCard";
    private static final String KEY_LAST_USED_ZONE_NAME_FOR_CARD = "zonaSelectataCard";
    private static final String KEY_LAST_USED_CITY_FOR_SMS = "orasSelectat";
    private static final String KEY_LAST_USED_ZONE_INDEX_FOR_SMS = "sms_selected_zone_index";
    private static final String KEY_LAST_USED_CITY_FOR_BEEP = "orasSelectatBip";
    private static final String KEY_LAST_USED_ZONE_INDEX_FOR_BEEP = "beep_selected_zone_index";
    /**
     * Card, SMS and HU parking notification details are kept under separate key groups, so saving
     * one payment flow's notification never overwrites another's.
     */
    private static final String KEY_CARD_PAYMENT_NOTIFICATION_DURATION = "card_notification_duration";
    private static final String KEY_CARD_PAYMENT_NOTIFICATION_PLATE_NUMBER = "card_notification_plate_number";
    private static final String KEY_CARD_PAYMENT_NOTIFICATION_CITY_NAME = "card_notification_city_name";
    private static final String KEY_SMS_PAYMENT_NOTIFICATION_DURATION = "sms_notification_duration";
    private static final String KEY_SMS_PAYMENT_NOTIFICATION_PLATE_NUMBER = "nrInmatUltimaParcare";
    private static final String KEY_SMS_PAYMENT_NOTIFICATION_CITY_NAME = "sms_notification_city_name";
    private static final String KEY_HU_PARKING_PAYMENT_NOTIFICATION_DURATION = "hu_parking_notification_duration";
    private static final String KEY_HU_PARKING_PAYMENT_NOTIFICATION_CITY_NAME = "hu_parking_notification_city_name";
    private static final String KEY_LAST_USED_PAYMENT_TYPE = "last_used_payment_type";
    private static final String KEY_LAST_USED_CARD = "last_used_card";
    /**
     * A single last-used plate, kept apart from the comma-joined plate list stored under the
     * literal key "cars".
     */
    private static final String KEY_LAST_USED_PLATE_NUMBER = "numarDeInmat";
    private static final String KEY_GPS_LATITUDE = "gps_latitude";
    private static final String KEY_GPS_LONGITUDE = "gps_longitude";
    private static final String KEY_GPS_ALTITUDE = "gps_altitude";
    /**
     * Times of the last geofence notifications as passed in by the caller, compared later by
     * shouldShowMamaiaNotification and shouldShowBorderNotification.
     */
    private static final String KEY_LAST_NOTIFICATION_MAMAIA = "last_notif_geofence_mamaia";
    private static final String KEY_LAST_NOTIFICATION_BORDER = "last_notif_geofence_granita";
    private static final String KEY_LAST_USED_PRODUCT_ITEM = "last_used_product_item";
    private static final String KEY_LAST_USED_PRODUCT = "last_used_product";
    /**
     * Prefixes completed with product.getId(), so each product keeps its own last-used city and
     * payment method; for example, a product with id 3 uses "lastPaymentMethod_3".
     */
    private static final String KEY_LAST_USED_CITY = "last_used_city_";
    private static final String KEY_LAST_PAYMENT_METHOD = "lastPaymentMethod_";
    private static final String KEY_UPDATE_REFUSED_VERSION = "update_refused_version";
    private static final String KEY_UPDATE_REFUSED_COUNT = "update_refused_count";
    /**
     * Holds the UUID that getOfflineGUID creates on its first call and returns unchanged
     * afterwards.
     */
    private static final String KEY_OFFLINE_GUID = "offline_guid";
    public static final String KEY_SMS_GUID = "key_sms_guid";
    public static final String KEY_IS_LOGGED_UNSUPPORTED_CARRIER_IN_MEZMO = "is_logged_unsupported_carrier_in_mezmo";

    /**
     * Purchase and geofence counters; each starts at 0 when absent and is raised by one through
     * its increment method.
     */
    private static final String KEY_BOUGHT_RO_SMS_PARKING_COUNT = "bought_ro_sms_parking_count";
    private static final String KEY_BOUGHT_RO_CARD_PARKING_COUNT = "bought_ro_card_parking_count";
    private static final String KEY_BOUGHT_RO_BEEP_PARKING_COUNT = "bought_ro_beep_parking_count";
    private static final String KEY_BOUGHT_RO_BEEP_VOUCHER_COUNT = "bought_ro_beep_voucher_count";
    private static final String KEY_BOUGHT_HU_VIGNETTE_COUNT = "bought_hu_vignette_count";
    private static final String KEY_BOUGHT_FINES_COUNT = "bought_fines_count";
    private static final String KEY_GEOFENCE_HU_TRIGGERED_COUNT = "geofence_ro_hu_count";
    private static final String KEY_GEOFENCE_HU_DISPLAYED_COUNT = "geofence_ro_hu_displayed_count";

    /**
     * HU_VEHICLE_COUNTRY_CODE and HU_VIGNETTE_VEHICLE_TYPE are written both by
     * saveLastUsedValuesForHUParking and by saveLastUsedValuesForHUVignette, so whichever ran last
     * decides what the HU vignette getters return.
     */
    public static final String HU_VEHICLE_COUNTRY_CODE = "hu_vehicle_country_code";
    public static final String HU_VEHICLE_TYPE_INDEX = "hu_vehicle_type_index";
    public static final String HU_VEHICLE_TYPE_CATEGORY = "hu_vehicle_type_category";
    public static final String HU_VIGNETTE_VEHICLE_TYPE = "hu_vignette_vehicle_type";
    public static final String HU_VIGNETTE_VEHICLE_ID = "hu_vignette_vehicle_id";
    public static final String HU_VIGNETTE_DURATION_ID = "hu_vignette_duration_id";
    public static final String HU_VIGNETTE_DURATION = "hu_vignette_duration";
    public static final String HU_VIGNETTE_START_DATE = "hu_vignette_start_date";
    public static final String HU_PARKING_ZONE_CODE = "hu_parking_zone_code";
    public static final String HU_PARKING_ZONE = "hu_parking_zone";


    /**
     * saveLastUsedValuesForBGVignette writes the country, vehicle type, vehicle id, duration id,
     * start date and duration keys of this set, plus the BG tag key.
     */
    public static final String BG_VEHICLE_COUNTRY_CODE = "bg_vehicle_country_code";
    public static final String BG_VEHICLE_TYPE_INDEX = "bg_vehicle_type_index";
    public static final String BG_VIGNETTE_VEHICLE_TYPE = "bg_vignette_vehicle_type";
    public static final String BG_VIGNETTE_VEHICLE_ID = "bg_vignette_vehicle_id";
    public static final String BG_VIGNETTE_DURATION_ID = "bg_vignette_duration_id";
    public static final String BG_VIGNETTE_DURATION = "bg_vignette_duration";
    public static final String BG_VIGNETTE_START_DATE = "bg_vignette_start_date";
    public static final String BG_VIGNETTE_DURATION_TYPE = "bg_vignette_duration_type";

    /**
     * saveLastUsedValuesForROVignette writes the country, vehicle type, vehicle id, duration id,
     * start date and duration keys of this set, plus the RO tag key.
     */
    public static final String RO_VEHICLE_COUNTRY_CODE = "ro_vehicle_country_code";
    public static final String RO_VIGNETTE_VEHICLE_TYPE = "ro_vignette_vehicle_type";
    public static final String RO_VIGNETTE_VEHICLE_ID = "ro_vignette_vehicle_id";
    public static final String RO_VIGNETTE_DURATION_ID = "ro_vignette_duration_id";
    public static final String RO_VIGNETTE_DURATION = "ro_vignette_duration";
    public static final String RO_VIGNETTE_DURATION_VIGNETTE_TYPE = "ro_vignette_duration_vignette_type";
    public static final String RO_VIGNETTE_START_DATE = "ro_vignette_start_date";
    public static final String RO_VIGNETTE_DURATION_TYPE = "ro_vignette_duration_type";
    public static final String RO_VIGNETTE_SELECTED_CHASSIS_SERIES = "ro_vignette_selected_chassis_series";

    public static final String KEY_FETESTI_BRIDGE_VEHICLE_TYPE = "key_fetesti_bridge_vehicle_type";

    /**
     * Written together by saveLastUsedValuesForHeavyTraffic; the payment is stored as the
     * PaymentMethod id, not its name.
     */
    public static final String KEY_HEAVY_TRAFFIC_CITY = "key_heavy_traffic_city";
    public static final String KEY_HEAVY_TRAFFIC_ZONE = "key_heavy_traffic_zone";
    public static final String KEY_HEAVY_TRAFFIC_PAYMENT = "key_heavy_traffic_payment";

    /**
     * The last preferences object opened. Each method overwrites it with a fresh
     * getSharedPreferences call before using it, so no method relies on a value left by an earlier
     * call.
     */
    private SharedPreferences oldPrefs;

    /**
     * Generic boolean setter. It uses apply, which updates the in-memory values at once and writes
     * to disk in the background; most specific setters below use the synchronous commit instead.
     */
    public void saveBooleanValue(Context context, String key, boolean value) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putBoolean(key, value).apply();
        }
    }

    /**
     * Returns defaultValue both when context is null and when the key is absent.
     */
    public boolean getBooleanValue(Context context, String key, boolean defaultValue) {
        boolean result = defaultValue;
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            result = oldPrefs.getBoolean(key, defaultValue);
        }
        return result;
    }

    /**
     * paymentType must be non-null because its id is read. The three values go into one editor and
     * are applied together, so they are stored as one change.
     */
    public void saveLastUsedValuesForHeavyTraffic(Context context, String cityName, String zoneName, PaymentMethod paymentType) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString(KEY_HEAVY_TRAFFIC_CITY, cityName);
            mEditor.putString(KEY_HEAVY_TRAFFIC_ZONE, zoneName);
            mEditor.putInt(KEY_HEAVY_TRAFFIC_PAYMENT, paymentType.getId());
            mEditor.apply();
        }
    }

    /**
     * Generic string setter using apply; a null value passed to putString removes the key, so a
     * later read returns the getter's default.
     */
    public void saveStringValue(Context context, String key, String value) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString(key, value).apply();
        }
    }

    /**
     * Returns defaultValue when context is null or the key is absent; it does not replace a stored
     * empty string with the default.
     */
    public String getStringValue(Context context, String key, String defaultValue) {
        String result = defaultValue;
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            result = oldPrefs.getString(key, defaultValue);
        }
        return result;
    }

    /**
     * Generic int setter using apply.
     */
    public void saveIntValue(Context context, String key, int value) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(key, value).apply();
        }
    }

    /**
     * Returns defaultValue when context is null or the key is absent.
     */
    public int getIntValue(Context context, String key, int defaultValue) {
        int result = defaultValue;
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            result = oldPrefs.getInt(key, defaultValue);
        }
        return result;
    }

    /**
     * Maps a bare notification prefix, including its trailing underscore and without a plate
     * number, to a localized product label. Any other key or a null context gives an empty string.
     * key must be non-null, since a switch on a null String throws NullPointerException.
     */
    public String getNotificationProduct(Context context, String key) {
        String name = "";

        if (context != null) {
            switch (key) {
                case KEY_RCA_NOTIFICATIONS:
                    name = context.getString(R.string.product_items_rca);
                    break;
                case KEY_ITP_NOTIFICATIONS:
                    name = context.getString(R.string.product_items_itp);
                    break;
                case KEY_VIGNETTE_RO_NOTIFICATIONS:
                    name = context.getString(R.string.product_items_vignette_ro_sms);
                    break;
                case KEY_CASCO_NOTIFICATIONS:
                    name = context.getString(R.string.product_items_casco);
                    break;
                case KEY_LICENSE_NOTIFICATIONS:
                    name = context.getString(R.string.product_items_license);
                    break;
                case KEY_KIT_NOTIFICATIONS:
                    name = context.getString(R.string.product_items_kit);
                    break;
                case KEY_EXTINGUISHER_NOTIFICATIONS:
                    name = context.getString(R.string.product_items_extinguisher);
                    break;
            }
        }
        return name;
    }

    /**
     * Stores the price as text with two decimals in Locale.US, so the decimal separator is a dot,
     * which Float.parseFloat in getLastFloatPrice requires. For example, 7.5 is stored as "7.50"
     * and read back as 7.5f. If formatting throws, an empty string is stored and later read as 0.
     */
    public void saveLastDoublePrice(Context context, String LAST_OFFER_PRICE_KEY, double value) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            String lastOfferPrice;
            try {
                lastOfferPrice = String.format(Locale.US, "%.2f", value);
            } catch (Exception e) {
                lastOfferPrice = "";
            }
            mEditor.putString(LAST_OFFER_PRICE_KEY, lastOfferPrice).commit();
        }
    }

    /**
     * Reads the text written by saveLastDoublePrice. A missing key gives "", which fails to parse
     * and yields 0, as does any unparseable text or a null context.
     */
    public float getLastFloatPrice(Context context, String LAST_OFFER_PRICE_KEY) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            String lastOfferPrice = oldPrefs.getString(LAST_OFFER_PRICE_KEY, "");
            float value;
            try {
                value = Float.parseFloat(lastOfferPrice);
            } catch (Exception e) {
                value = 0f;
            }
            return value;
        }
        return 0;
    }

    /**
     * Stores the price as a native float, so this key must be read with getLastRCAPrice and not
     * with getLastFloatPrice, which expects a string.
     */
    public void saveLastFloatPrice(Context context, float value, String LAST_OFFER_PRICE_KEY) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putFloat(LAST_OFFER_PRICE_KEY, value).commit();
        }
    }

    /**
     * Pairs with saveLastFloatPrice and returns 0 when the key is absent or context is null.
     */
    public float getLastRCAPrice(Context context, String LAST_OFFER_PRICE_KEY) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getFloat(LAST_OFFER_PRICE_KEY, 0f);
        }
        return 0;
    }

    /**
     * The selected history product is a plain int committed synchronously;
     * getSelectedHistoryProduct defaults it to 0.
     */
    public void saveSelectedHistoryProduct(Context context, int value) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(KEY_SELECTED_HISTORY_PRODUCT, value).commit();
        }
    }

    /**
     * Returns 0 both for a missing entry and a null context, so 0 also means that nothing was
     * selected.
     */
    public int getSelectedHistoryProduct(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getInt(KEY_SELECTED_HISTORY_PRODUCT, 0);
        }
        return 0;
    }

    /**
     * Both coordinates are stored as text from String.valueOf, for example 45.5 becomes "45.5",
     * and are committed in one write so the pair stays consistent.
     */
    public void saveLatAndLong(Context context, double latitude, double longitude) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();

            String latitudeStr = "";
            String longitudeStr = "";

            try {
                latitudeStr = String.valueOf(latitude);
                longitudeStr = String.valueOf(longitude);
            } catch (Exception e) {
            }

            mEditor.putString(KEY_SAVE_LATITUDE, latitudeStr);
            mEditor.putString(KEY_SAVE_LONGITUDE, longitudeStr);
            mEditor.commit();
        }
    }

    /**
     * Parses the stored text. An absent key yields "", which fails to parse and leaves 0, so 0
     * means either that nothing was saved or that the coordinate really is zero.
     */
    public double getLatitude(Context context) {
        double latitude = 0;
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            String latitudeStr = oldPrefs.getString(KEY_SAVE_LATITUDE, "");
            try {
                latitude = Double.parseDouble(latitudeStr);
            } catch (Exception e) {
            }
        }
        return latitude;
    }

    /**
     * Same parsing and zero fallback as getLatitude, applied to the longitude entry.
     */
    public double getLongitude(Context context) {
        double longitude = 0;
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            String longitudeStr = oldPrefs.getString(KEY_SAVE_LONGITUDE, "");
            try {
                longitude = Double.parseDouble(longitudeStr);
            } catch (Exception e) {
            }
        }
        return longitude;
    }

    /**
     * Defaults to false when nothing is stored or context is null.
     */
    public boolean getMapsUsed(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getBoolean(KEY_USE_MAPS, false);
        }
        return false;
    }

    /**
     * Committed synchronously under KEY_USE_MAPS and read back by getMapsUsed.
     */
    public void saveMapsUsed(Context context, boolean used) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putBoolean(KEY_USE_MAPS, used).commit();
        }
    }

    /**
     * Written under the key that onboardingCompletedPreviously reads.
     */
    public void saveOnboardingActivityStatus(Context context, boolean value) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putBoolean(KEY_ONBOARDING_COMPLETED_PREVIOUSLY, value).commit();
        }
    }

    /**
     * Committed synchronously; getNeverReview reads it back with a false default.
     */
    public void saveNeverReview(Context context, boolean neverReview) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putBoolean(KEY_NEVER_REVIEW, neverReview).commit();
        }
    }

    /**
     * Returns false when nothing is stored, but true when context is null.
     */
    public boolean getNeverReview(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getBoolean(KEY_NEVER_REVIEW, false);
        }
        return true;
    }

    /**
     * Stores the given long as is; getLastReview returns 0 when none was saved or context is null.
     */
    public void saveLastReview(Context context, long lastReview) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putLong(KEY_LAST_REVIEW_REQUEST, lastReview).commit();
        }
    }

    public long getLastReview(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getLong(KEY_LAST_REVIEW_REQUEST, 0);
        }
        return 0;
    }

    /**
     * Shares the country and vehicle-type keys with the HU vignette save, and is the only method
     * in this class that writes HU_VEHICLE_TYPE_INDEX, which
     * getLastUsedVehicleTypeIndexForHUVignette reads.
     */
    public void saveLastUsedValuesForHUParking(Context context, String country, int vehicleTypeIndex, String vehicleType) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString(HU_VEHICLE_COUNTRY_CODE, country)
                    .putInt(HU_VEHICLE_TYPE_INDEX, vehicleTypeIndex)
                    .putString(HU_VIGNETTE_VEHICLE_TYPE, vehicleType)
                    .commit();
        }
    }

    /**
     * Parameters do not map to keys by name: vehicleTypeCategory goes to HU_VIGNETTE_VEHICLE_ID,
     * tag to TAG_CHECKBOX_EXPIRARE, and selectedDurationAndVehicleType to HU_VIGNETTE_DURATION.
     * All seven values are committed in one write.
     */
    public void saveLastUsedValuesForHUVignette(Context context, String vehicleTypeCategory, String country, String vehicleType, String vehicleDurationId, String startDate, int tag, String selectedDurationAndVehicleType) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString(HU_VEHICLE_COUNTRY_CODE, country)
                    .putString(HU_VIGNETTE_VEHICLE_TYPE, vehicleType)
                    .putString(HU_VIGNETTE_VEHICLE_ID, vehicleTypeCategory)
                    .putString(HU_VIGNETTE_DURATION_ID, vehicleDurationId)
                    .putString(HU_VIGNETTE_START_DATE, startDate)
                    .putInt(TAG_CHECKBOX_EXPIRARE, tag)
                    .putString(HU_VIGNETTE_DURATION, selectedDurationAndVehicleType)
                    .commit();
        }
    }

    /**
     * Same parameter-to-key layout as the HU vignette save, using the BG keys and
     * TAG_CHECKBOX_EXPIRARE_BG for the tag.
     */
    public void saveLastUsedValuesForBGVignette(Context context, String vehicleTypeCategory, String country, String vehicleType, String vehicleDurationId, String startDate, int tag, String selectedDurationAndVehicleType) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString(BG_VEHICLE_COUNTRY_CODE, country)
                    .putString(BG_VIGNETTE_VEHICLE_TYPE, vehicleType)
                    .putString(BG_VIGNETTE_VEHICLE_ID, vehicleTypeCategory)
                    .putString(BG_VIGNETTE_DURATION_ID, vehicleDurationId)
                    .putString(BG_VIGNETTE_START_DATE, startDate)
                    .putInt(TAG_CHECKBOX_EXPIRARE_BG, tag)
                    .putString(BG_VIGNETTE_DURATION, selectedDurationAndVehicleType)
                    .commit();
        }
    }

    /**
     * Same layout again with the RO keys and TAG_CHECKBOX_EXPIRARE_RO for the tag.
     */
    public void saveLastUsedValuesForROVignette(Context context, String vehicleTypeCategory, String country, String vehicleType, String vehicleDurationId, String startDate, int tag, String selectedDurationAndVehicleType) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString(RO_VEHICLE_COUNTRY_CODE, country)
                    .putString(RO_VIGNETTE_VEHICLE_TYPE, vehicleType)
                    .putString(RO_VIGNETTE_VEHICLE_ID, vehicleTypeCategory)
                    .putString(RO_VIGNETTE_DURATION_ID, vehicleDurationId)
                    .putString(RO_VIGNETTE_START_DATE, startDate)
                    .putInt(TAG_CHECKBOX_EXPIRARE_RO, tag)
                    .putString(RO_VIGNETTE_DURATION, selectedDurationAndVehicleType)
                    .commit();
        }
    }

    /**
     * Returns the selectedDurationAndVehicleType text saved with the HU vignette, or "" if absent.
     */
    public String getLastUsedDurationForHUVignette(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(HU_VIGNETTE_DURATION, "");
        }
        return "";
    }

    /**
     * May return a value written by the HU parking save, because both saves share this key.
     */
    public String getLastUsedVehicleTypeForHUVignette(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(HU_VIGNETTE_VEHICLE_TYPE, "");
        }
        return "";
    }

    /**
     * Defaults to 0 for a missing key or a null context; each country's tag getter reads only its
     * own tag key.
     */
    public int getLastUsedTagForHUVignette(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getInt(PrefsManager.TAG_CHECKBOX_EXPIRARE, 0);
        }
        return 0;
    }

    /**
     * Reads the tag written by saveLastUsedValuesForBGVignette.
     */
    public int getLastUsedTagForBGVignette(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getInt(PrefsManager.TAG_CHECKBOX_EXPIRARE_BG, 0);
        }
        return 0;
    }

    /**
     * Reads the tag written by saveLastUsedValuesForROVignette.
     */
    public int getLastUsedTagForROVignette(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getInt(PrefsManager.TAG_CHECKBOX_EXPIRARE_RO, 0);
        }
        return 0;
    }

    /**
     * Returns the vehicleDurationId from the last HU vignette save, or "".
     */
    public String getLastUsedDurationIDForHUVignette(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(HU_VIGNETTE_DURATION_ID, "");
        }
        return "";
    }

    /**
     * Returns -1 when no index is stored or context is null, which keeps "nothing stored" distinct
     * from index 0.
     */
    public int getLastUsedVehicleTypeIndexForHUVignette(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getInt(HU_VEHICLE_TYPE_INDEX, -1);
        }
        return -1;
    }

    /**
     * Like the vehicle type, this key is shared with the HU parking save, so it holds whichever
     * country was saved last.
     */
    public String getLastUsedCountryCodeForHUVignette(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(HU_VEHICLE_COUNTRY_CODE, "");
        }
        return "";
    }

    /**
     * City, zone index and zone name are committed together, so the three card values stay
     * consistent with each other.
     */
    public void saveLastUsedValuesForCard(Context context, String cityName, int selectedZoneIndex, String selectedZoneName) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString(KEY_LAST_USED_CITY_FOR_CARD, cityName);
            mEditor.putInt(KEY_LAST_USED_ZONE_INDEX_FOR_CARD, selectedZoneIndex);
            mEditor.putString(KEY_LAST_USED_ZONE_NAME_FOR_CARD, selectedZoneName);
            mEditor.commit();
        }
    }

    /**
     * Returns "" when no city is stored but null when context is null, so callers must handle both
     * values.
     */
    public String getLastUsedCityNameForCard(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(KEY_LAST_USED_CITY_FOR_CARD, "");
        }
        return null;
    }

    /**
     * Returns -1 when no zone index is stored or context is null.
     */
    public int getLastUsedZoneIndexForCard(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getInt(KEY_LAST_USED_ZONE_INDEX_FOR_CARD, -1);
        }
        return -1;
    }

    /**
     * Returns "" when no zone name is stored or context is null.
     */
    public String getLastUsedZoneNameForCard(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(KEY_LAST_USED_ZONE_NAME_FOR_CARD, "");
        }
        return "";
    }

    /**
     * Keeps the plate, duration and city for the SMS payment notification. All three are committed
     * in one write and read back separately by the getters below, each defaulting to "".
     */
    public void saveOptionsForSMSPaymentNotification(Context context, String plateNumber, String duration, String cityName) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString(KEY_SMS_PAYMENT_NOTIFICATION_PLATE_NUMBER, plateNumber);
            mEditor.putString(KEY_SMS_PAYMENT_NOTIFICATION_DURATION, duration);
            mEditor.putString(KEY_SMS_PAYMENT_NOTIFICATION_CITY_NAME, cityName);
            mEditor.commit();
        }
    }

    public String getPlateNumberForSMSPaymentNotification(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(KEY_SMS_PAYMENT_NOTIFICATION_PLATE_NUMBER, "");
        }
        return "";
    }

    public String getDurationForSMSPaymentNotification(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(KEY_SMS_PAYMENT_NOTIFICATION_DURATION, "");
        }
        return "";
    }

    public String getCityForSMSPaymentNotification(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(KEY_SMS_PAYMENT_NOTIFICATION_CITY_NAME, "");
        }
        return "";
    }

    /**
     * Uses the literal key "expiration_time", which getSmsParkingExpirationMillisForReboot must
     * repeat exactly; the long is stored as given.
     */
    public void saveSmsParkingExpirationMillisForReboot(Context context, long expirationMillis) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putLong("expiration_time", expirationMillis);
            mEditor.commit();
        }
    }

    /**
     * Returns 0 when nothing was saved or context is null.
     */
    public long getSmsParkingExpirationMillisForReboot(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getLong("expiration_time", 0);
        }
        return 0;
    }

    /**
     * Card counterpart of the SMS notification save, writing its own three keys in a single
     * commit.
     */
    public void saveOptionsForCardPaymentNotification(Context context, String plateNumber, String duration, String cityName) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString(KEY_CARD_PAYMENT_NOTIFICATION_PLATE_NUMBER, plateNumber);
            mEditor.putString(KEY_CARD_PAYMENT_NOTIFICATION_DURATION, duration);
            mEditor.putString(KEY_CARD_PAYMENT_NOTIFICATION_CITY_NAME, cityName);
            mEditor.commit();
        }
    }

    /**
     * Each card notification getter returns "" when the value is absent or context is null.
     */
    public String getPlateNumberForCardPaymentNotification(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(KEY_CARD_PAYMENT_NOTIFICATION_PLATE_NUMBER, "");
        }
        return "";
    }

    public String getDurationForCardPaymentNotification(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(KEY_CARD_PAYMENT_NOTIFICATION_DURATION, "");
        }
        return "";
    }

    public String getCityForCardPaymentNotification(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(KEY_CARD_PAYMENT_NOTIFICATION_CITY_NAME, "");
        }
        return "";
    }

    /**
     * HU parking notifications store no plate number, only duration and city, committed together.
     */
    public void saveOptionsForHuParkingPaymentNotification(Context context, String duration, String cityName) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString(KEY_HU_PARKING_PAYMENT_NOTIFICATION_DURATION, duration);
            mEditor.putString(KEY_HU_PARKING_PAYMENT_NOTIFICATION_CITY_NAME, cityName);
            mEditor.commit();
        }
    }

    /**
     * Returns "" when no duration is stored or context is null.
     */
    public String getDurationForHuParkingPaymentNotification(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(KEY_HU_PARKING_PAYMENT_NOTIFICATION_DURATION, "");
        }
        return "";
    }

    public String getCityForHuParkingPaymentNotification(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(KEY_HU_PARKING_PAYMENT_NOTIFICATION_CITY_NAME, "");
        }
        return "";
    }

    /**
     * City and zone index for the SMS flow are committed together and read back by the two getters
     * below.
     */
    public void saveLastUsedValuesForSMS(Context context, String cityName, int selectedZoneIndex) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString(KEY_LAST_USED_CITY_FOR_SMS, cityName);
            mEditor.putInt(KEY_LAST_USED_ZONE_INDEX_FOR_SMS, selectedZoneIndex);
            mEditor.commit();
        }
    }

    public String getLastUsedCityNameForSMS(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(KEY_LAST_USED_CITY_FOR_SMS, "");
        }
        return "";
    }

    /**
     * Returns -1 when no SMS zone index is stored or context is null.
     */
    public int getLastUsedZoneIndexForSMS(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getInt(KEY_LAST_USED_ZONE_INDEX_FOR_SMS, -1);
        }
        return -1;
    }

    /**
     * Beep flow counterpart of saveLastUsedValuesForSMS, with its own keys.
     */
    public void saveLastUsedValuesForBeep(Context context, String cityName, int selectedZoneIndex) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString(KEY_LAST_USED_CITY_FOR_BEEP, cityName);
            mEditor.putInt(KEY_LAST_USED_ZONE_INDEX_FOR_BEEP, selectedZoneIndex);
            mEditor.commit();
        }
    }

    public String getLastUsedCityNameForBeep(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(KEY_LAST_USED_CITY_FOR_BEEP, "");
        }
        return "";
    }

    /**
     * Returns -1 when no beep zone index is stored or context is null.
     */
    public int getLastUsedZoneIndexForBeep(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getInt(KEY_LAST_USED_ZONE_INDEX_FOR_BEEP, -1);
        }
        return -1;
    }

    /**
     * Uses the literal key "selectedTimeForMinutesParking", which
     * getLastUsedSelectedTimeForMinutesParking reads back.
     */
    public void saveTimeForMinutesParking(Context context, String selectedTimeForMinutesParking) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString("selectedTimeForMinutesParking", selectedTimeForMinutesParking);
            mEditor.commit();
        }
    }

    /**
     * Reads the flag written by saveOnboardingActivityStatus and defaults to false.
     */
    public boolean onboardingCompletedPreviously(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getBoolean(KEY_ONBOARDING_COMPLETED_PREVIOUSLY, false);
        }
        return false;
    }

    /**
     * Stores the caller's time; shouldShowMamaiaNotification later compares it with a current time
     * that must use the same units.
     */
    public void saveTimeOfMamaiaNotificationShowing(Context context, long time) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putLong(KEY_LAST_NOTIFICATION_MAMAIA, time);
            mEditor.commit();
        }
    }

    /**
     * Stores the caller's time for shouldShowBorderNotification, which must use the same units.
     */
    public void saveTimeOfBorderNotificationShowing(Context context, long time) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putLong(KEY_LAST_NOTIFICATION_BORDER, time);
            mEditor.commit();
        }
    }

    /**
     * Uses the literal key "SIMSelectionDialogWasShown", which the package-private
     * getSIMSelectionDialogWasShown reads.
     */
    public void saveSIMSelectionDialogWasShown(Context context, boolean wasShown) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putBoolean("SIMSelectionDialogWasShown", wasShown);
            mEditor.commit();
        }
    }

    public void saveUpdateRefusedVersion(Context context, int version) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(KEY_UPDATE_REFUSED_VERSION, version);
            mEditor.commit();
        }
    }

    /**
     * Reads the current count through getUpdateRefusedCount and writes it plus one, so 2 becomes
     * 3; a missing count reads as 0, so the first call stores 1.
     */
    public void incrementUpdateRefusedCount(Context context) {
        if(context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(KEY_UPDATE_REFUSED_COUNT, getUpdateRefusedCount(context) + 1);
            mEditor.commit();
        }
    }

    /**
     * Writes 0 instead of removing the key; the getter returns 0 either way.
     */
    public void resetUpdateRefusedCount(Context context) {
        if(context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(KEY_UPDATE_REFUSED_COUNT, 0);
            mEditor.commit();
        }
    }

    /**
     * Falls back to the same fixed default when the key is absent or context is null.
     */
    public int getUpdateRefusedVersion(Context context) {
        int result = 7173;
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            result = oldPrefs.getInt(KEY_UPDATE_REFUSED_VERSION, 7173);
        }
        return result;
    }

    /**
     * Returns 0 for a missing count or a null context.
     */
    public int getUpdateRefusedCount(Context context) {
        int result = 0;
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            result = oldPrefs.getInt(KEY_UPDATE_REFUSED_COUNT, 0);
        }
        return result;
    }

    /**
     * Same read-then-write step as incrementUpdateRefusedCount: when no count exists, the first
     * call stores 1.
     */
    public void incrementBoughtRoSmsParkingCount(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(KEY_BOUGHT_RO_SMS_PARKING_COUNT, getBoughtRoSmsParkingCount(context) + 1);
            mEditor.commit();
        }
    }

    public int getBoughtRoSmsParkingCount(Context context) {
        int result = 0;
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            result = oldPrefs.getInt(KEY_BOUGHT_RO_SMS_PARKING_COUNT, 0);
        }
        return result;
    }

    /**
     * Increments the card parking counter by one, starting from 0 when absent.
     */
    public void incrementBoughtRoCardParkingCount(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(KEY_BOUGHT_RO_CARD_PARKING_COUNT, getBoughtRoCardParkingCount(context) + 1);
            mEditor.commit();
        }
    }

    public int getBoughtRoCardParkingCount(Context context) {
        int result = 0;
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            result = oldPrefs.getInt(KEY_BOUGHT_RO_CARD_PARKING_COUNT, 0);
        }
        return result;
    }

    /**
     * Increments the beep parking counter by one, starting from 0 when absent.
     */
    public void incrementBoughtRoBeepParkingCount(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(KEY_BOUGHT_RO_BEEP_PARKING_COUNT, getBoughtRoBeepParkingCount(context) + 1);
            mEditor.commit();
        }
    }

    public int getBoughtRoBeepParkingCount(Context context) {
        int result = 0;
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            result = oldPrefs.getInt(KEY_BOUGHT_RO_BEEP_PARKING_COUNT, 0);
        }
        return result;
    }

    /**
     * Increments the beep voucher counter by one, starting from 0 when absent.
     */
    public void incrementBoughtRoBeepVoucherCount(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(KEY_BOUGHT_RO_BEEP_VOUCHER_COUNT, getBoughtRoBeepVoucherCount(context) + 1);
            mEditor.commit();
        }
    }

    public int getBoughtRoBeepVoucherCount(Context context) {
        int result = 0;
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            result = oldPrefs.getInt(KEY_BOUGHT_RO_BEEP_VOUCHER_COUNT, 0);
        }
        return result;
    }

    /**
     * Increments the HU vignette counter by one, starting from 0 when absent.
     */
    public void incrementBoughtHuVignetteCount(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(KEY_BOUGHT_HU_VIGNETTE_COUNT, getBoughtHuVignetteCount(context) + 1);
            mEditor.commit();
        }
    }

    public int getBoughtHuVignetteCount(Context context) {
        int result = 0;
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            result = oldPrefs.getInt(KEY_BOUGHT_HU_VIGNETTE_COUNT, 0);
        }
        return result;
    }

    /**
     * Increments the fines counter by one, starting from 0 when absent.
     */
    public void incrementBoughtFinesCount(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(KEY_BOUGHT_FINES_COUNT, getBoughtFinesCount(context) + 1);
            mEditor.commit();
        }
    }

    public int getBoughtFinesCount(Context context) {
        int result = 0;
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            result = oldPrefs.getInt(KEY_BOUGHT_FINES_COUNT, 0);
        }
        return result;
    }

    /**
     * Counts geofence triggers; the displayed count below is kept separately, so the two can
     * differ.
     */
    public void incrementGeofenceHuTriggeredCount(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(KEY_GEOFENCE_HU_TRIGGERED_COUNT, getGeofenceHuTriggeredCount(context) + 1);
            mEditor.commit();
        }
    }

    public int getGeofenceHuTriggeredCount(Context context) {
        int result = 0;
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            result = oldPrefs.getInt(KEY_GEOFENCE_HU_TRIGGERED_COUNT, 0);
        }
        return result;
    }

    /**
     * Increments the displayed-geofence counter by one, starting from 0 when absent.
     */
    public void incrementGeofenceHuDisplayedCount(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(KEY_GEOFENCE_HU_DISPLAYED_COUNT, getGeofenceHuDisplayedCount(context) + 1);
            mEditor.commit();
        }
    }

    public int getGeofenceHuDisplayedCount(Context context) {
        int result = 0;
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            result = oldPrefs.getInt(KEY_GEOFENCE_HU_DISPLAYED_COUNT, 0);
        }
        return result;
    }

    /**
     * Rebuilds the whole list. The new plate goes to index 0 unless already present, in which case
     * the order is unchanged, and then every entry is written followed by a comma. For example,
     * with "AB1,CD2," stored, adding EF3 writes "EF3,AB1,CD2,". A plate containing a comma would
     * be read back as separate parts.
     */
    public void addPlateNr(Context context, String plateNr) {
        if (context != null) {
            List<String> plateNumbers = getPlateNrList(context);

            StringBuilder sb = new StringBuilder();
            if (!plateNumbers.contains(plateNr)) {
                plateNumbers.add(0, plateNr);
            }

            for (String nr : plateNumbers) {
                sb.append(nr).append(",");
            }

            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString("cars", sb.toString());
            mEditor.commit();

        }
    }

    /**
     * Removes the first matching entry and rewrites the comma-joined string; if the plate is not
     * in the list, nothing is written.
     */
    public void removePlateNr(Context context, String plateNr) {
        if (context != null) {
            List<String> plateNumbers = getPlateNrList(context);

            if (plateNumbers.contains(plateNr)) {
                plateNumbers.remove(plateNr);

                StringBuilder sb = new StringBuilder();
                for (String nr : plateNumbers) {
                    sb.append(nr).append(",");
                }

                oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor mEditor = oldPrefs.edit();
                mEditor.putString("cars", sb.toString());
                mEditor.commit();
            }
        }
    }

    /**
     * Creates a random UUID on the first call and commits it, so later calls return the same id. A
     * null context returns "" without creating one.
     */
    public String getOfflineGUID(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            String id = oldPrefs.getString(KEY_OFFLINE_GUID, "");
            if (id.equals("")) {
                id = UUID.randomUUID().toString();
                SharedPreferences.Editor mEditor = oldPrefs.edit();
                mEditor.putString(KEY_OFFLINE_GUID, id).commit();
            }
            return id;
        }
        return "";
    }

    /**
     * Package-private; reads the flag written by saveSIMSelectionDialogWasShown and defaults to
     * false.
     */
    boolean getSIMSelectionDialogWasShown(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getBoolean("SIMSelectionDialogWasShown", false);
        }
        return false;
    }

    /**
     * Returns "" when no plate was saved or context is null.
     */
    public String getLastUsedPlateNumber(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString(KEY_LAST_USED_PLATE_NUMBER, "");
        }
        return "";
    }

    /**
     * Stores a single plate and does not touch the comma-joined list kept by addPlateNr.
     */
    public void saveLastUsedPlateNumber(Context context, String plateNumber) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString(KEY_LAST_USED_PLATE_NUMBER, plateNumber);
            mEditor.commit();
        }
    }

    /**
     * Returns "" when no minutes-parking time was saved or context is null.
     */
    public String getLastUsedSelectedTimeForMinutesParking(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getString("selectedTimeForMinutesParking", "");
        }
        return "";
    }

    /**
     * True once the stored time plus a fixed interval lies before currentTimeMillis. With nothing
     * stored the base is 0, so any current time larger than the interval gives true. A null
     * context gives false.
     */
    public boolean shouldShowBorderNotification(Context context, long currentTimeMillis) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getLong(KEY_LAST_NOTIFICATION_BORDER, 0) + 889032704 < currentTimeMillis;
        }
        return false;
    }

    /**
     * Same rule as shouldShowBorderNotification, using the Mamaia time and a different fixed
     * interval.
     */
    public boolean shouldShowMamaiaNotification(Context context, long currentTimeMillis) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return oldPrefs.getLong(KEY_LAST_NOTIFICATION_MAMAIA, 0) + 1853163520 < currentTimeMillis;
        }
        return false;
    }

    /**
     * Splits the "cars" string on commas and skips empty parts, so the trailing comma and an empty
     * or missing entry produce no items; for example, "AB1,CD2," yields [AB1, CD2]. Returns a new
     * mutable list on every call, empty for a null context.
     */
    public List<String> getPlateNrList(Context context) {
        List<String> plateNumbers = new ArrayList<>();

        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            String plateNrsStr = oldPrefs.getString("cars", "");

            for (String car : plateNrsStr.split(",")) {
                if (!car.equals("")) {
                    plateNumbers.add(car);
                }
            }
        }
        return plateNumbers;
    }

    /**
     * Stores only the location's name under a product-specific key; product and location must be
     * non-null because both are dereferenced.
     */
    public void saveLastUsedCity(Context context, Product product, ELMERIOLocation location) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString(KEY_LAST_USED_CITY + product.getId(), location.getName());
            mEditor.commit();
        }
    }

    /**
     * Resolves the stored name back into a location and passes it to the listener synchronously,
     * calling it exactly once on every path. Context, product and listener must be non-null, since
     * nothing here checks them.
     */
    public void getLastUsedCity(Context context, Product product, LastUsedELMERIOLocationListener listener) {
        oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
        String cityName = oldPrefs.getString(KEY_LAST_USED_CITY + product.getId(), "");

        if (!"".equals(cityName)) {
            // Parking names are looked up in RoCityRepository first. HUParkingManager is asked
            // only when that lookup returns null, and its result is passed on as returned.
            if (product == Product.PARKING) {
                RoCityRepository repo = new RoCityRepository(context);
                City city = repo.getCityBy(cityName);

                if (city != null) {
                    listener.onLastUsedELMERIOLocationFound(city);
                } else {
                    listener.onLastUsedELMERIOLocationFound(HUParkingManager.getInstance().getCityBy(cityName));
                }
            } else if (product == Product.FINES) {
                // Fine cities come from the FineCityRepository singleton, passed on as returned.
                listener.onLastUsedELMERIOLocationFound(FineCityRepository.getInstance().getCity(cityName));
            } else {
                // Products other than parking and fines have no lookup, so a stored name still
                // yields null.
                listener.onLastUsedELMERIOLocationFound(null);
            }
        } else {
            listener.onLastUsedELMERIOLocationFound(null);
        }
    }

    /**
     * Stored as the item's int id; getLastUsedProductItem maps it back through
     * ProductItem.getById.
     */
    public void saveLastUsedProductItem(Context context, ProductItem productItem) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(KEY_LAST_USED_PRODUCT_ITEM, productItem.getId()).commit();
        }
    }

    /**
     * A missing key defaults to UNKNOWN's id, so the result is whatever getById returns for that
     * id; a null context returns UNKNOWN directly.
     */
    public ProductItem getLastUsedProductItem(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return ProductItem.getById(oldPrefs.getInt(KEY_LAST_USED_PRODUCT_ITEM, ProductItem.UNKNOWN.getId()));
        }
        return ProductItem.UNKNOWN;
    }

    /**
     * Stored as the product's int id and mapped back by getLastUsedProduct.
     */
    public void saveLastUsedProduct(Context context, Product product) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(KEY_LAST_USED_PRODUCT, product.getId()).commit();
        }
    }

    /**
     * Stored as the enum constant's name, so a renamed PaymentType constant would no longer match
     * values already saved when getLastUsedPaymentType reads them.
     */
    public void saveLastUsedPaymentType(Context context, CardPaymentUtils.PaymentType paymentType) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putString(KEY_LAST_USED_PAYMENT_TYPE, paymentType.name()).commit();
        }
    }

    /**
     * Defaults to UNKNOWN's id when nothing is stored and returns UNKNOWN for a null context.
     */
    public Product getLastUsedProduct(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return Product.getById(oldPrefs.getInt(KEY_LAST_USED_PRODUCT, Product.UNKNOWN.getId()));
        }
        return Product.UNKNOWN;
    }

    /**
     * Passes the stored name to valueOf, which throws IllegalArgumentException if it matches no
     * constant. When nothing is stored, defaultValue's name is used and maps back to defaultValue,
     * so defaultValue must be non-null.
     */
    public CardPaymentUtils.PaymentType getLastUsedPaymentType(Context context, CardPaymentUtils.PaymentType defaultValue) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            return CardPaymentUtils.PaymentType.valueOf(oldPrefs.getString(KEY_LAST_USED_PAYMENT_TYPE, defaultValue.name()));
        }
        return defaultValue;
    }


    /**
     * Narrows coordinates to float, which keeps about seven significant digits. A null location
     * writes zeros, which getSavedGPSLocation turns back into null.
     */
    public void saveGPSLocation(Context context, Location location) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);

            SharedPreferences.Editor editor = oldPrefs.edit();

            if (location != null) {
                editor.putFloat(KEY_GPS_LATITUDE, (float) location.getLatitude());
                editor.putFloat(KEY_GPS_LONGITUDE, (float) location.getLongitude());
                editor.putFloat(KEY_GPS_ALTITUDE, (float) location.getAltitude());
            } else {
                editor.putFloat(KEY_GPS_LATITUDE, 0.0f);
                editor.putFloat(KEY_GPS_LONGITUDE, 0.0f);
                editor.putFloat(KEY_GPS_ALTITUDE, 0.0f);
            }

            editor.commit();
        }
    }

    /**
     * Treats latitude and longitude both exactly 0 as no saved location and returns null;
     * otherwise it builds a Location from the stored values, altitude included.
     */
    public Location getSavedGPSLocation(Context context) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);

            Location result = new Location("");
            float latitude = oldPrefs.getFloat(KEY_GPS_LATITUDE, 0.0f);
            float longitude = oldPrefs.getFloat(KEY_GPS_LONGITUDE, 0.0f);

            if (latitude == 0.0f && longitude == 0.0f) {
                result = null;
            } else {
                result.setLatitude(latitude);
                result.setLongitude(longitude);
                result.setAltitude(oldPrefs.getFloat(KEY_GPS_ALTITUDE, 0.0f));
            }
            return result;
        }
        return null;
    }

    /**
     * The key is the prefix plus the product id and the value is the PaymentMethod id; product and
     * paymentMethod must be non-null.
     */
    public void saveLastUsedPaymentMethod(Context context, Product product, PaymentMethod paymentMethod) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            mEditor.putInt(KEY_LAST_PAYMENT_METHOD + product.getId(), paymentMethod.getId()).commit();
        }
    }

    /**
     * Defaults to CARD when context or product is null or nothing was stored; otherwise the stored
     * id is mapped back through PaymentMethod.getById.
     */
    public PaymentMethod getLastUsedPaymentMethod(Context context, Product product) {
        PaymentMethod result = PaymentMethod.CARD;
        if (context != null && product != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            int paymentMethod = oldPrefs.getInt(KEY_LAST_PAYMENT_METHOD + product.getId(), result.getId());
            result = PaymentMethod.getById(paymentMethod);
        }
        return result;
    }

    /**
     * Reads the default preferences rather than PREFS_NAME, under the key defined in
     * VoucherActivity. The values 1 and 2 map to fixed city names; any other value, including the
     * -1 default, gives "".
     */
    public String getVoucherCityName(Context context) {
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(context);
        int val = mSettings.getInt(VoucherActivity.ORAS_VOUCHER, -1);
        if (val == 1) {
            return "Oradea";
        } else if (val == 2) {
            return "Timișoara";
        }
        return "";
    }

    /**
     * The static helpers work on the SharedPreferences they are given; the main-activity flag uses
     * the literal key "recreate_activity".
     */
    public static boolean isMainActivityRecreationNeeded(SharedPreferences prefs) {
        return prefs.getBoolean("recreate_activity", false);
    }

    /**
     * Passing false removes the key instead of storing false. Reads then fall back to the false
     * default, so the result is the same and no false entry is kept.
     */
    public static void setMainActivityShouldRecreate(SharedPreferences prefs, boolean value) {
        SharedPreferences.Editor e = prefs.edit();
        if (value) {
            e.putBoolean("recreate_activity", value);
        } else {
            e.remove("recreate_activity");
        }
        e.commit();
    }

    /**
     * Reads the home-activity flag and defaults to false when the key is absent.
     */
    public static boolean isHomeActivityRecreationNeeded(SharedPreferences prefs) {
        return prefs.getBoolean(KEY_RECREATE_HOME_ACTIVITY, false);
    }

    /**
     * Same remove-on-false rule as setMainActivityShouldRecreate, using
     * KEY_RECREATE_HOME_ACTIVITY.
     */
    public static void setHomeActivityShouldRecreate(SharedPreferences prefs, boolean value) {
        SharedPreferences.Editor e = prefs.edit();
        if (value) {
            e.putBoolean(KEY_RECREATE_HOME_ACTIVITY, value);
        } else {
            e.remove(KEY_RECREATE_HOME_ACTIVITY);
        }
        e.commit();
    }

    /**
     * Serializes the whole object with Gson into "notifications_" plus the plate, replacing any
     * earlier entry, and writes it with apply.
     */
    public void savePlateNotifications(Context context, String plateNr, PlateNotifications notifications) {
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PREFS_NAME, 0);
            SharedPreferences.Editor mEditor = oldPrefs.edit();
            Gson gson = new Gson();
            String json = gson.toJson(notifications);
            mEditor.putString("notifications_" + plateNr, json);
            mEditor.apply();
        }
    }

    /**
     * Returns the parsed JSON entry when one exists. Otherwise it builds a fresh
     * PlateNotifications and fills its expiration dates from the seven legacy long keys. With no
     * context, or no legacy data, the fresh default object is returned.
     */
    public PlateNotifications getPlateNotifications(Context context, String plateNr) {
        PlateNotifications plateNotifications = new PlateNotifications();
        if (context != null) {
            oldPrefs = context.getSharedPreferences(PrefsManager.PREFS_NAME, 0);
            Gson gson = new Gson();
            String json = oldPrefs.getString("notifications_" + plateNr, "");

            if (!json.isEmpty()) {
                // Once a JSON entry exists, the legacy keys are not read again for this plate.
                plateNotifications = gson.fromJson(json, PlateNotifications.class);
            } else {

                // Set when any legacy date is found, so a plate with no data does not get an empty
                // JSON entry written.
                boolean shouldSave = false;

                // Each legacy key is the prefix plus the plate, for example "itp_AB1"; the default
                // 0 means no date, so only non-zero values are copied.
                long expirationDate = oldPrefs.getLong(KEY_ITP_NOTIFICATIONS + plateNr, 0);
                if (expirationDate != 0) {
                    plateNotifications.getItp().setExpirationDate(expirationDate);
                    shouldSave = true;
                }

                expirationDate = oldPrefs.getLong(KEY_RCA_NOTIFICATIONS + plateNr, 0);
                if (expirationDate != 0) {
                    plateNotifications.getRca().setExpirationDate(expirationDate);
                    shouldSave = true;
                }

                expirationDate = oldPrefs.getLong(KEY_VIGNETTE_RO_NOTIFICATIONS + plateNr, 0);
                if (expirationDate != 0) {
                    plateNotifications.getVignetteRo().setExpirationDate(expirationDate);
                    shouldSave = true;
                }

                expirationDate = oldPrefs.getLong(KEY_CASCO_NOTIFICATIONS + plateNr, 0);
                if (expirationDate != 0) {
                    plateNotifications.getCasco().setExpirationDate(expirationDate);
                    shouldSave = true;
                }

                expirationDate = oldPrefs.getLong(KEY_LICENSE_NOTIFICATIONS + plateNr, 0);
                if (expirationDate != 0) {
                    plateNotifications.getLicense().setExpirationDate(expirationDate);
                    shouldSave = true;
                }

                expirationDate = oldPrefs.getLong(KEY_KIT_NOTIFICATIONS + plateNr, 0);
                if (expirationDate != 0) {
                    plateNotifications.getKit().setExpirationDate(expirationDate);
                    shouldSave = true;
                }

                expirationDate = oldPrefs.getLong(KEY_EXTINGUISHER_NOTIFICATIONS + plateNr, 0);
                if (expirationDate != 0) {
                    plateNotifications.getExtinguisher().setExpirationDate(expirationDate);
                    shouldSave = true;
                }

                // migrate legacy per-product expiration keys into the JSON entry
                if (shouldSave) {
                    // Because of apply, later calls take the JSON branch; the legacy long keys are
                    // left in place.
                    savePlateNotifications(context, plateNr, plateNotifications);
                }
            }
        }
        return plateNotifications;
    }
}
