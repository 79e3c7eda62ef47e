/*
 * Handles incoming SMS broadcasts. It reads the sender and body from the first PDU and may raise a
 * low-credit alert for messages from 1808. For senders in the known short-number list, it parses
 * an expiration time from the body and, depending on the product item last used in the app, shows
 * an active-session notification, schedules warning and expiry alarms through AlarmReceiver and
 * stores a history entry. The static prefs field is assigned in onReceive and then read by
 * isBeepNotificationNecessary and sendCreditNotificationForBeep, so those two need onReceive (or
 * another assignment of prefs) to run first.
 */
package eu.selveza.elmerio.ro.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.enums.UserPropertyKey;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.manager.AnalyticsManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.model.HistoryModel;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.activity.VoucherActivity;
import eu.selveza.elmerio.ro.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSReceiver extends BroadcastReceiver {
    private static final String TAG = "SMSReceiver";
    /**
     * Fixed id handed to Util.showNotification for the active-session notification; the low-credit
     * alert uses its own id, 101.
     */
    private static final int NOTIFICATION_ID = 567843;

    /**
     * Reassigned on every broadcast and null before the first one, so the public beep methods
     * throw NullPointerException if called on a receiver before onReceive has run.
     */
    public static SharedPreferences prefs;

    /**
     * Senders whose messages are treated as payment confirmations, together with 51001–51999 added
     * in getAllOurPhoneNumbers. A few values appear twice; repeats only lengthen the list, since
     * the membership loop stops at the first match.
     */
    private int[] listaNumere = {1808, 1210, 7401, 7406, 7408, 7417, 7420,
            24021, 24022, 24023, 24024, 24025, 24026, 24027, 24028, 24029, 24030, 24031, 24032, 24033, 24034, 24035, 24036, 24037, 24038, 24039, 24070, 24071, 24072, 24073,
            24074, 24075, 24076, 24077, 24078, 24079, 24080, 24081, 2421, 2406, 2427, 2422, 2420, 2423, 2424, 2407, 2408, 2409, 2428, 2429,
            24060, 24061, 24062, 24063, 24064, 24065, 24066, 24067, 24068, 24069, 24070, 24071, 24072, 24073, 24076, 24077, 24078, 24079, 24080, 24081, 24082, 24083, 24084, 24085, 24086, 24087, 24088, 24089, 24090, 24200};

    @Override
    public void onReceive(Context context, Intent intent) {
        ELMERIOApp.updateResourcesLanguage(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String originatingNumber = "";
        String receivedMessage = "";
        // Becomes false only when reading the PDU throws. A missing bundle leaves the sender and
        // body empty, which matches neither 1808 nor any listed number, so nothing further
        // happens.
        boolean applyReceiveFilter = true;

        Bundle bundle = intent.getExtras();
        SmsMessage message;

        if (bundle != null) {
            try {
                // Only the first PDU is decoded, so for a multipart SMS the body is that first
                // segment alone. A missing "pdus" extra or a wrong extra type throws here and is
                // caught below.
                message = SmsMessage.createFromPdu((byte[]) ((Object[]) bundle.get("pdus"))[0]);
                originatingNumber = message.getDisplayOriginatingAddress();
                receivedMessage = message.getDisplayMessageBody();
                Log.d(TAG, "Received message: " + receivedMessage);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                applyReceiveFilter = false;
            }
        }

        if (!applyReceiveFilter)
            return;

        // Runs before the membership check, so a message from 1808 (which is also in the list) can
        // raise the credit alert and still go on to date parsing.
        if (isBeepNotificationNecessary(originatingNumber, receivedMessage))
            sendCreditNotificationForBeep(context);

        boolean numarulParticipa = false;
        // The list is rebuilt on each broadcast and compared by exact string equality, so a sender
        // address formatted differently from the plain digits will not match.
        List<String> listOfPhoneNumbers = getAllOurPhoneNumbers(listaNumere);

        int poz = 0;
        while (poz < listOfPhoneNumbers.size() && !numarulParticipa) {
            if (originatingNumber.equals(listOfPhoneNumbers.get(poz)))
                numarulParticipa = true;
            poz++;
        }

        if (!numarulParticipa)
            return;

        // Signals a backup change for every message from a listed number, even when no valid date
        // is found afterwards.
        BackupManager backupManager = new BackupManager(context);
        backupManager.dataChanged();

        /* Parse expiration date */
        Calendar expirationCalendar = getDateFrom(receivedMessage);

        // A null result, meaning no date in the body or a time not in the future, ends handling
        // here.
        if (expirationCalendar != null) {
            PrefsManager prefsManager = new PrefsManager();
            // The branch is chosen from the product item stored in preferences, not from the
            // message text. Items other than the two handled here get no notification, alarm or
            // history entry.
            ProductItem lastUsedProductItem = prefsManager.getLastUsedProductItem(context);
            String city = prefsManager.getCityForSMSPaymentNotification(context);
            String plateNumber = prefsManager.getLastUsedPlateNumber(context);
            if (lastUsedProductItem == ProductItem.HEAVY_TRAFFIC_SMS) {
                showActiveNotification(context, expirationCalendar, R.string.title_notification_heavy_traffic_started, R.string.message_notification_heavy_traffic_started_simple);
                // -5 schedules the warning five minutes before expiry, for example at 14:00 for an
                // expiry of 14:05.
                setExpirationAlarm(context, prefsManager, expirationCalendar, -5, "notification_heavy_traffic_SMS", "notification_heavy_traffic_expiration_SMS");

                HistoryModel historyModel = new HistoryModel(new DatabaseHelper(context), PreferenceManager.getDefaultSharedPreferences(context));
                // The history entry is stored with empty strings and a zero amount, because the
                // SMS text supplies only the expiry time.
                historyModel.addHeavyTrafficHistoryItem(context, plateNumber, city, "", PaymentMethod.SMS, 0, "", "");
            } else if (lastUsedProductItem == ProductItem.PARKING_RO_SMS) {
                showActiveNotification(context, expirationCalendar, R.string.title_notification_parking_started, R.string.message_notification_parking_started_simple);
                setExpirationAlarm(context, prefsManager, expirationCalendar, -5, "notification_parking_SMS", "notification_parking_SMS_EXPIRATION");
                sendUserProperties(context, prefsManager);

                HistoryModel historyModel = new HistoryModel(new DatabaseHelper(context), PreferenceManager.getDefaultSharedPreferences(context));
                historyModel.addRoSmsParkingHistoryItem(context, city, "", plateNumber, 0, "", "");
            }
        }
    }

    /**
     * Expects "dd/MM/yyyy HH:mm". Because the leading .* is greedy and does not cross line breaks,
     * the last such date-time on a line is used. The month is reduced by one because Calendar
     * months are zero-based: "01" becomes 0, January. Calendar is lenient by default, so an
     * out-of-range day such as 31 in month 02 rolls forward into the next month instead of
     * failing.
     */
    public Calendar getDateFrom(String message) {
        String regex = ".*(\\d{2})/(\\d{2})/(\\d{4}) (\\d{2}):(\\d{2}).*";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(message);

        if (m.find()) {
            int day = Integer.parseInt(m.group(1));
            int month = (Integer.parseInt(m.group(2)) - 1);
            int year = Integer.parseInt(m.group(3));
            int hour = Integer.parseInt(m.group(4));
            int minute = Integer.parseInt(m.group(5));

            Calendar calendar = Calendar.getInstance();
            // set does not touch the millisecond field, so it keeps the current instant's
            // milliseconds.
            calendar.set(year, month, day, hour, minute, 0);

            Calendar now = Calendar.getInstance();
            // An expiry equal to or earlier than now yields null, the same as no match.
            if (calendar.after(now)) {
                return calendar;
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Increments the stored count of SMS parking purchases and publishes it as a user property.
     * The city property is sent only when the last product is PARKING and its last payment method
     * is SMS. The lookup result arrives in a callback; a null location is reported as
     * "necunoscut".
     */
    private void sendUserProperties(Context context, PrefsManager prefsManager) {
        Product lastUsedProduct = prefsManager.getLastUsedProduct(context);

        prefsManager.incrementBoughtRoSmsParkingCount(context);
        AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.ro_prk_sms_bought_cnt.name(), String.valueOf(prefsManager.getBoughtRoSmsParkingCount(context)));

        if (lastUsedProduct == Product.PARKING && prefsManager.getLastUsedPaymentMethod(context, Product.PARKING) == PaymentMethod.SMS) {
            try {
                prefsManager.getLastUsedCity(context, Product.PARKING, elmerioLocation -> {
                    if (elmerioLocation != null) {
                        AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.ro_prk_sms_last_city.name(),elmerioLocation.getName().toLowerCase());
                        LoggingManager.getInstance().log("[Send user properties] " + elmerioLocation.getName().toLowerCase());
                    } else {
                        AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.ro_prk_sms_last_city.name(), "necunoscut");
                        LoggingManager.getInstance().log("[Send user properties] " + "necunoscut");
                    }
                });
            } catch (Exception e) {
                // If the first lookup throws, a second lookup is made whose callback ignores the
                // location and always reports "necunoscut".
                prefsManager.getLastUsedCity(context, Product.PARKING, elmerioLocation -> {
                    AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.ro_prk_sms_last_city.name(), "necunoscut");
                });
                LoggingManager.getInstance().log("[Send user properties] " + "exception reached: " + e);
            }
        }
    }

    /**
     * Rebuilds the expiry on a fresh Calendar with seconds set to zero, then shifts it by
     * minutesBefore to get the warning time. If the warning time is still in the future, both the
     * warning and the expiry alarm are scheduled and the expiry is saved for reboot. Otherwise
     * only the expiry alarm is set and nothing is saved. Both intents carry the same extras and
     * differ only in notification_type.
     */
    private void setExpirationAlarm(Context context, PrefsManager prefsManager, Calendar expirationCalendar, int minutesBefore, String type, String typeOnExpiration) {
        int year = expirationCalendar.get(Calendar.YEAR);
        int month = expirationCalendar.get(Calendar.MONTH);
        int day = expirationCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = expirationCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = expirationCalendar.get(Calendar.MINUTE);

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, 0);
        long parkingExpirationMillis = calendar.getTimeInMillis();

        /* Set alarm before */
        calendar.add(Calendar.MINUTE, minutesBefore);
        long notificationTimeInMillis = calendar.getTimeInMillis();
        long currentTimeMillis = System.currentTimeMillis();

        if (notificationTimeInMillis > currentTimeMillis) {
            Intent intentNotification = new Intent(context, AlarmReceiver.class);
            intentNotification.putExtra("notification_type", type);
            // Records when the alarm was scheduled, not when it fires.
            intentNotification.putExtra("notification_current_time_millis", currentTimeMillis);
            intentNotification.putExtra("notification_parking_expiration_millis", parkingExpirationMillis);

            Intent intentNotificationOnExpiration = new Intent(context, AlarmReceiver.class);
            intentNotificationOnExpiration.putExtra("notification_type", typeOnExpiration);
            intentNotificationOnExpiration.putExtra("notification_current_time_millis", currentTimeMillis);
            intentNotificationOnExpiration.putExtra("notification_parking_expiration_millis", parkingExpirationMillis);

            Util.createAlarmManager(context, notificationTimeInMillis, intentNotification);
            Util.createAlarmManager(context, parkingExpirationMillis, intentNotificationOnExpiration);
            // Stored only in this branch, so an expiry less than five minutes away is not saved
            // for reboot.
            prefsManager.saveSmsParkingExpirationMillisForReboot(context, parkingExpirationMillis);
        } else {
            Intent intentNotificationOnExpiration = new Intent(context, AlarmReceiver.class);
            intentNotificationOnExpiration.putExtra("notification_type", typeOnExpiration);
            intentNotificationOnExpiration.putExtra("notification_current_time_millis", currentTimeMillis);
            intentNotificationOnExpiration.putExtra("notification_parking_expiration_millis", parkingExpirationMillis);

            Util.createAlarmManager(context, parkingExpirationMillis, intentNotificationOnExpiration);
        }
    }

    private void showActiveNotification(Context context, Calendar expirationCalendar, int title, int body) {
        // Renders the expiry as, for example, "2030-01-02, 14:05" through the default locale. The
        // result is the single format argument for the body string resource.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd, HH:mm", Locale.getDefault());

        String notificationBody = simpleDateFormat.format(expirationCalendar.getTime());
        Util.showNotification(context, context.getString(title), String.format(context.getString(body), notificationBody), System.currentTimeMillis(), NOTIFICATION_ID);
    }

    /**
     * Returns true only when the credit-alert preference is on (it defaults to on), the sender is
     * exactly "1808", the body contains both "Credit ramas:" and "Lei", and the parsed balance is
     * below 3. Any parse failure gives false rather than an exception.
     */
    public boolean isBeepNotificationNecessary(String originatingNumber, String message) {
        double remainingBalance;
        boolean shouldBuy;

        if (!prefs.getBoolean("notificare_bip_credit", true)) {
            return false;
        }

        if (originatingNumber.equals("1808")) {
            if (message.contains("Credit ramas:") && message.contains("Lei")) {
                // The offset 14 skips "Credit ramas:" (13 chars) plus one space, and the end index
                // drops the space before "Lei"; e.g. "Credit ramas: 2.50 Lei" yields "2.50". A
                // comma decimal is read as a point; other text there, or "Lei" before the label,
                // gives no alert.
                try {
                    remainingBalance = Double.parseDouble(message.substring((message.indexOf("Credit ramas:") + 14), message.indexOf("Lei") - 1).replace(',', '.')); //creditul se face ca string -> double
                    // The threshold is strict: 2.50 alerts, 3.00 does not.
                    shouldBuy = remainingBalance < 3;
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    Log.e(TAG, "Could not read remaining credit: " + e.getMessage());
                    shouldBuy = false;
                }
            } else {
                shouldBuy = false;
            }
        } else {
            shouldBuy = false;
        }

        return shouldBuy;
    }

    /**
     * Tapping the notification opens MainActivity, and its action button opens VoucherActivity
     * with notif_id 101. The two PendingIntents use different request codes (101 and 0), so they
     * stay separate. The alert goes to channel "2000" with high priority.
     */
    public void sendCreditNotificationForBeep(Context context) {
        String title = context.getString(R.string.notificare_titlu_credit_bip);
        String message = context.getString(R.string.notificare_body_credit_bip);
        int notificationId = 101;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent intent = new Intent(context, VoucherActivity.class);
        intent.putExtra("notif_id", 101);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "2000")
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.ic_notification)
                .setColorized(true)
                .setColor(context.getResources().getColor(R.color.blue_bottom_nav))
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(pendingIntent)
                .setTicker(title)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .addAction(0, context.getResources().getString(R.string.cumpara_voucher_bip), pIntent);

        // OptionsPos selects the alert style: "2", also the default, adds the default notification
        // sound; "3" vibrates (500 ms pause, then 500 ms vibration); "4" does both. Any other
        // value posts the notification without setting a sound or vibration.
        if (prefs.getString("OptionsPos", "2").equals("2")) {
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } else if (prefs.getString("OptionsPos", "2").equals("3")) {
            mBuilder.setVibrate(new long[]{500, 500});
        } else if (prefs.getString("OptionsPos", "2").equals("4")) {
            mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            mBuilder.setVibrate(new long[]{500, 500});
        }

        // "1" suppresses the notification entirely, even though it was already built.
        if (!prefs.getString("OptionsPos", "2").equals("1")) {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(notificationId, mBuilder.build());
        }
    }

    /**
     * Returns the array values as strings followed by 51001 through 51999 inclusive, which adds
     * 999 entries.
     */
    private List<String> getAllOurPhoneNumbers(int[] listTelNrRo) {
        List<String> list = new ArrayList<>();
        for (int i : listTelNrRo) {
            list.add(String.valueOf(i));
        }
        for (int i = 51001; i <= 51999; i++) {
            list.add(String.valueOf(i));
        }
        return list;
    }
}
