/*
 * Handles alarm broadcasts by reading the "notification_type" extra and choosing one case. Most
 * cases build a localized title and body from string resources and intent extras, work out a
 * notification time from an expiry in milliseconds, and hand both to Util.showNotification or, for
 * parking expiry, Util.showActionableNotification. Two cases start SMS transaction status polling
 * instead of showing anything. The "notification_item" case also records in per-plate preferences
 * that the product's reminder was shown. A missing or unknown type does nothing.
 */
package eu.selveza.elmerio.ro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.model.PlateNotifications;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Used only by the two actionable parking-expired notifications, which open MainActivity for
     * Product.PARKING.
     */
    private static final int NOTIFICATION_RO_PARKING_ID = 111001;
    /**
     * Shared by every other notification here except "notification_item", which uses a random ID.
     */
    private static final int NOTIFICATION_ID = 918273;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Runs before every getString call below, so all titles and bodies are read after the
        // language update.
        ELMERIOApp.updateResourcesLanguage(context);

        // Null skips the switch entirely, and a value that matches no case also leads to no
        // action.
        String type = intent.getStringExtra("notification_type");

        if (type != null) {
            switch (type) {
                case "notification_parking": {
                    String plateNumber = intent.getStringExtra("nrInmat");
                    String city = intent.getStringExtra("notification_city_name");
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    // The reminder lead time is stored as a string; when the setting is unset the
                    // empty default is used.
                    String time = sharedPreferences.getString("notification_minutes", "");
                    // Despite the name, the result is in minutes, because the next line multiplies
                    // it by 60 * 1000. The 5 passed here matches the "5" the message shows when
                    // the setting is empty.
                    long timeInMillis = Util.convertSettingToLong(time, 5);

                    // Example: a setting of "10" gives 10 * 60 * 1000 = 600000, so the time is the
                    // expiry minus 600000 ms. A missing expiry extra defaults to 0, giving a
                    // negative time.
                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0) - (timeInMillis * 60 * 1000);

                    // When the setting is empty the message shows "5"; otherwise it shows the raw
                    // setting string, not the parsed number.
                    Util.showNotification(context, context.getString(R.string.title_notification_parking_expires),
                            time.equals("") ? String.format(context.getString(R.string.message_notification_parking_expires), plateNumber, city, "5")
                            : String.format(context.getString(R.string.message_notification_parking_expires), plateNumber, city, time),
                            notificationTime,
                            NOTIFICATION_ID);
                    break;
                }
                // Uses the expiry itself as the time and shows an actionable notification tied to
                // MainActivity and Product.PARKING.
                case "notification_parking_expiration": {
                    String plateNumber = intent.getStringExtra("nrInmat");
                    String city = intent.getStringExtra("notification_city_name");
                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0);

                    Util.showActionableNotification(context, context.getString(R.string.title_notification_parking_expired),
                            String.format(context.getString(R.string.message_notification_parking_expired), plateNumber, city),
                            notificationTime,
                            NOTIFICATION_RO_PARKING_ID, MainActivity.class, Product.PARKING);
                    break;
                }
                case "notification_parking_SMS": {
                    // The expiry is formatted as "yyyy-MM-dd, HH:mm" in the device's default
                    // locale and time zone for the message body.
                    Date date = new Date(intent.getLongExtra("notification_parking_expiration_millis", 0));
                    SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("yyyy-MM-dd, HH:mm", Locale.getDefault());
                    String formattedExpirationDate = simpleDateFormatter.format(date);

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    String time = sharedPreferences.getString("notification_minutes", "");
                    long timeInMillis = Util.convertSettingToLong(time, 5);
                    // Same lead-time calculation as the plain parking case, but the body shows the
                    // formatted expiry instead of plate, city and minutes.
                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0) - (timeInMillis * 60 * 1000);
                    Util.showNotification(context, context.getString(R.string.title_notification_parking_expires),
                            String.format(context.getString(R.string.message_notification_parking_expires_SMS), formattedExpirationDate),
                            notificationTime,
                            NOTIFICATION_ID);
                    break;
                }
                case "notification_parking_SMS_EXPIRATION": {
                    // Same formatted expiry as the SMS reminder, shown at the exact expiry with
                    // the actionable parking notification.
                    Date date = new Date(intent.getLongExtra("notification_parking_expiration_millis", 0));
                    SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("yyyy-MM-dd, HH:mm", Locale.getDefault());
                    String formattedExpirationDate = simpleDateFormatter.format(date);

                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0);
                    Util.showActionableNotification(context, context.getString(R.string.title_notification_parking_expired),
                            String.format(context.getString(R.string.message_notification_parking_expired_SMS), formattedExpirationDate),
                            notificationTime,
                            NOTIFICATION_RO_PARKING_ID,
                            MainActivity.class, Product.PARKING);
                    break;
                }
                // Mirrors the parking reminder, including the "5" fallback, but with heavy-traffic
                // texts.
                case "notification_heavy_traffic": {
                    String plateNumber = intent.getStringExtra("nrInmat");
                    String city = intent.getStringExtra("notification_city_name");
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    String time = sharedPreferences.getString("notification_minutes", "");
                    long timeInMillis = Util.convertSettingToLong(time, 5);

                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0) - (timeInMillis * 60 * 1000);

                    Util.showNotification(context, context.getString(R.string.title_notification_heavy_traffic_expires),
                            time.equals("") ? String.format(context.getString(R.string.message_notification_heavy_traffic_expires), plateNumber, city, "5")
                                    : String.format(context.getString(R.string.message_notification_heavy_traffic_expires), plateNumber, city, time),
                            notificationTime,
                            NOTIFICATION_ID);
                    break;
                }
                // Unlike parking expiry, this uses a plain notification with NOTIFICATION_ID and
                // no target activity.
                case "notification_heavy_traffic_expiration": {
                    String plateNumber = intent.getStringExtra("nrInmat");
                    String city = intent.getStringExtra("notification_city_name");
                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0);

                    Util.showNotification(context, context.getString(R.string.title_notification_heavy_traffic_expired),
                            String.format(context.getString(R.string.message_notification_heavy_traffic_expired), plateNumber, city),
                            notificationTime,
                            NOTIFICATION_ID);
                    break;
                }
                // Unlike the non-SMS heavy-traffic case, the lead time here ignores the
                // "notification_minutes" setting.
                case "notification_heavy_traffic_SMS": {
                    Date date = new Date(intent.getLongExtra("notification_parking_expiration_millis", 0));
                    SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("yyyy-MM-dd, HH:mm", Locale.getDefault());
                    String formattedExpirationDate = simpleDateFormatter.format(date);

                    // five minutes before expiration
                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0) - 300000L;
                    Util.showNotification(context, context.getString(R.string.title_notification_heavy_traffic_expires),
                            String.format(context.getString(R.string.message_notification_heavy_traffic_expires_SMS), formattedExpirationDate),
                            notificationTime,
                            NOTIFICATION_ID);
                    break;
                }
                case "notification_heavy_traffic_expiration_SMS": {
                    Date date = new Date(intent.getLongExtra("notification_parking_expiration_millis", 0));
                    SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("yyyy-MM-dd, HH:mm", Locale.getDefault());
                    String formattedExpirationDate = simpleDateFormatter.format(date);

                    // Shown at the exact expiry with only the formatted date in the body.
                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0);
                    Util.showNotification(context, context.getString(R.string.title_notification_heavy_traffic_expired),
                            String.format(context.getString(R.string.message_notification_heavy_traffic_expired_SMS), formattedExpirationDate),
                            notificationTime,
                            NOTIFICATION_ID);
                    break;
                }
                case "notification_rca": {
                    String plateNumber = intent.getStringExtra("nrInmat");
                    // The expiry text shown to the user comes as a separate string extra; the time
                    // still comes from the shared "notification_parking_expiration_millis" key,
                    // which every case except "notification_item" reads.
                    String rca = intent.getStringExtra("notification_rca_expiration");
                    // 190800000 ms is 53 hours, so the reminder time is 53 hours before the
                    // expiry.
                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0) - 190800000L;
                    Util.showNotification(context, context.getString(R.string.rca_notification_title),
                            String.format(context.getString(R.string.rca_notification_body), plateNumber, rca),
                            notificationTime,
                            NOTIFICATION_ID);
                    break;
                }
                // Shown at the exact expiry, with the plate and the expiry text in the body.
                case "notification_rca_expiration": {
                    String plateNumber = intent.getStringExtra("nrInmat");
                    String rca = intent.getStringExtra("notification_rca_expiration");
                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0);
                    Util.showNotification(context, context.getString(R.string.rca_notification_title_expired),
                            String.format(context.getString(R.string.rca_notification_body_expired), plateNumber, rca),
                            notificationTime,
                            NOTIFICATION_ID);
                    break;
                }
                case "notification_auto_assistance": {
                    // Same 53-hour lead as the RCA reminder, but the body carries only the expiry
                    // text, with no plate number.
                    String assistance = intent.getStringExtra("notification_auto_assistance_expiration");
                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0) - 190800000L;
                    Util.showNotification(context, context.getString(R.string.auto_assistance_notification_title),
                            String.format(context.getString(R.string.auto_assistance_notification_body), assistance),
                            notificationTime,
                            NOTIFICATION_ID);
                    break;
                }
                // Shown at the exact expiry with only the expiry text in the body.
                case "notification_auto_assistance_expiration": {
                    String assistance = intent.getStringExtra("notification_auto_assistance_expiration");
                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0);
                    Util.showNotification(context, context.getString(R.string.auto_assistance_notification_title_expired),
                            String.format(context.getString(R.string.auto_assistance_notification_body_expired), assistance),
                            notificationTime,
                            NOTIFICATION_ID);
                    break;
                }
                case "notification_vignette": {
                    String vignette = intent.getStringExtra("notification_vignette_expiration");
                    // one day before expiration
                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0) - 86400000L;
                    Util.showNotification(context, context.getString(R.string.vignette_notification_title),
                            String.format(context.getString(R.string.vignette_notification_body), vignette),
                            notificationTime,
                            NOTIFICATION_ID);
                    break;
                }
                // Shown at the exact expiry, with no lead time.
                case "notification_vignette_expiration": {
                    String vignette = intent.getStringExtra("notification_vignette_expiration");
                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0);
                    Util.showNotification(context, context.getString(R.string.vignette_notification_title_expired),
                            String.format(context.getString(R.string.vignette_notification_body_expired), vignette),
                            notificationTime,
                            NOTIFICATION_ID);
                    break;
                }
                // Uses the same 53-hour lead (190800000 ms) as the RCA and assistance reminders.
                case "notification_travel": {
                    String travel = intent.getStringExtra("notification_travel_expiration");
                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0) - 190800000L;
                    Util.showNotification(context, context.getString(R.string.travel_insurance_notification_title),
                            String.format(context.getString(R.string.travel_insurance_notification_body), travel),
                            notificationTime,
                            NOTIFICATION_ID);
                    break;
                }
                // Shown at the exact expiry with only the travel expiry text.
                case "notification_travel_expiration": {
                    String travel = intent.getStringExtra("notification_travel_expiration");
                    long notificationTime = intent.getLongExtra("notification_parking_expiration_millis", 0);
                    Util.showNotification(context, context.getString(R.string.travel_insurance_notification_title_expired),
                            String.format(context.getString(R.string.travel_insurance_notification_body_expired), travel),
                            notificationTime,
                            NOTIFICATION_ID);
                    break;
                }
                // Shows nothing itself; it hands the polling to Util, passing whether this is the
                // first try, which defaults to false when the extra is missing.
                case "alarm_request_sms_transaction": {
                    Util.doSMSTransactionStatusPolling(context,
                            intent.getBooleanExtra("key_is_sms_transaction_first_try", false));
                    break;
                }
                // Same flag handling as the case above, but calls the Android Auto polling
                // variant.
                case "auto_alarm_request_sms_transaction": {
                    Util.androidAutoDoSMSTransactionStatusPolling(context,
                            intent.getBooleanExtra("key_is_sms_transaction_first_try", false));
                    break;
                }
                case "notification_item": {
                    String plateNumber = intent.getStringExtra("nrInmat");
                    String product = intent.getStringExtra("notification_item_product");
                    String productId = intent.getStringExtra("notification_item_key");
                    // Reads a different expiry key from every other case.
                    long notificationTime = intent.getLongExtra("notification_item_expiration_millis", 0);
                    // The date text is taken before the week is subtracted, so the body shows the
                    // real expiry date while the reminder time is earlier.
                    String date = Util.convertDateToString(notificationTime, "dd/MM/yyyy");

                    // one week before expiration
                    notificationTime = notificationTime - 604800000L;

                    String finalTitle = String.format(context.getString(R.string.ne_notification_title), product);
                    String finalMessage = String.format(context.getString(R.string.ne_notification_body), product, plateNumber, date);
                    // A random ID is used so reminders for several products or plates do not share
                    // one fixed ID.
                    Util.showNotification(context,
                            finalTitle,
                            finalMessage,
                            notificationTime,
                            Util.createRandomNotificationID());

                    // With no product key the notification is still shown, but no preferences are
                    // read or written.
                    if (productId != null) {
                        PrefsManager prefsManager = new PrefsManager();
                        PlateNotifications plateNotifications = prefsManager.getPlateNotifications(context, plateNumber);
                        // Keys end in an underscore; an unmatched key changes no flag, but the
                        // unchanged object is still saved below.
                        switch (productId) {
                            case "rca_":
                                plateNotifications.getRca().setShown(true);
                                break;
                            case "casco_":
                                plateNotifications.getCasco().setShown(true);
                                break;
                            case "license_":
                                plateNotifications.getLicense().setShown(true);
                                break;
                            case "vignette_ro_":
                                plateNotifications.getVignetteRo().setShown(true);
                                break;
                            case "itp_":
                                plateNotifications.getItp().setShown(true);
                                break;
                            case "kit_":
                                plateNotifications.getKit().setShown(true);
                                break;
                            case "extinguisher_":
                                plateNotifications.getExtinguisher().setShown(true);
                                break;
                        }
                        // Saving is needed for the shown flag to persist, since the change above
                        // only touches the loaded object.
                        prefsManager.savePlateNotifications(context, plateNumber, plateNotifications);
                    }
                    break;
                }
            }
        }
    }
}
