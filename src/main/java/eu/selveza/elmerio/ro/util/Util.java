/*
 * Provides static helpers for dialogs, notifications, alarms and date, number and duration
 * conversion. The notification helpers read the OptionsPos preference to skip posting or to add
 * sound and vibration, then post on channel "2000" with a tap that opens HomeActivity. Most expiry
 * helpers parse the caller's dates and load the plate's PlateNotifications through PrefsManager.
 * They cancel the previous alarm pair when the new period follows on from it, schedule a warning
 * alarm and an expiry alarm for AlarmReceiver through createAlarmManager, and save the record. SMS
 * purchase checks poll RestManager on an RxJava chain, then record history, notify and set expiry
 * alarms once payment is confirmed.
 */
package eu.selveza.elmerio.ro.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.car.app.CarContext;
import androidx.car.app.CarToast;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.OneClickManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.SMSManager;
import eu.selveza.elmerio.ro.model.HistoryModel;
import eu.selveza.elmerio.ro.model.NotificationData;
import eu.selveza.elmerio.ro.model.PlateNotifications;
import eu.selveza.elmerio.ro.model.TransactionResponse;
import eu.selveza.elmerio.ro.receiver.AlarmReceiver;
import eu.selveza.elmerio.ro.rest.RestManager;
import eu.selveza.elmerio.ro.rest.response.ITransactionResponse;
import eu.selveza.elmerio.ro.rest.response.SMSTransactionResponse;
import eu.selveza.elmerio.ro.ui.activity.HomeActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.Objects;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Holds no instance state: every field is a static final constant and every method is static.
 * Calls pass data to one another through shared preferences, PrefsManager records and the extras
 * on scheduled alarm intents.
 */
public class Util {

    /**
     * Log tag used by the Log.e calls in the alarm and scheduling helpers.
     */
    private static final String TAG = Util.class.getSimpleName();

    /**
     * Boolean extra on SMS status-check alarms. It is true on the alarm set 15 seconds after an
     * SMS purchase and false on the single retry alarm the polling methods schedule. A run started
     * with false therefore never schedules another retry.
     */
    public static final String KEY_IS_SMS_TRANSACTION_FIRST_TRY = "key_is_sms_transaction_first_try";

    /**
     * Extra keys put on the AlarmReceiver intents built below.
     * KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS carries the parsed expiry millis for every
     * product that schedules alarms here, including RCA, vignette, travel and auto assistance, not
     * only parking.
     */
    public static final String KEY_NOTIFICATION_CITY_NAME = "notification_city_name";
    public static final String KEY_NOTIFICATION_PLATE_NUMBER = "nrInmat";
    public static final String KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS = "notification_parking_expiration_millis";
    public static final String KEY_NOTIFICATION_CURRENT_TIME = "notification_current_time_millis";

    /**
     * Extras set only by addNotificationItemExpirationAlarm for its week-ahead alarm: the item's
     * expiry millis, its key prefix and its product string.
     */
    public static final String KEY_NOTIFICATION_ITEM_EXPIRATION_MILLIS = "notification_item_expiration_millis";
    public static final String KEY_NOTIFICATION_ITEM_KEY = "notification_item_key";
    public static final String KEY_NOTIFICATION_PRODUCT = "notification_item_product";

    /**
     * Each of these carries the expiry text exactly as the caller passed it, in the caller's own
     * date pattern, next to the parsed millis under KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS.
     */
    public static final String KEY_NOTIFICATION_VIGNETTE_EXPIRATION = "notification_vignette_expiration";
    public static final String KEY_NOTIFICATION_RCA_EXPIRATION = "notification_rca_expiration";
    public static final String KEY_NOTIFICATION_TRAVEL_EXPIRATION = "notification_travel_expiration";
    public static final String KEY_NOTIFICATION_AUTO_ASSISTANCE_EXPIRATION = "notification_auto_assistance_expiration";

    /**
     * Extra key under which the TransactionResponse overload of showPushNotification stores the
     * whole response object for HomeActivity.
     */
    public static final String PUSH_TRANSACTION_RESPONSE = "push_transaction_response";

    /**
     * Notification ids for transaction outcomes, all distinct. A notification posted with one of
     * them replaces only the earlier notification that used the same id. The notification helpers
     * below also use the id they are given as the PendingIntent request code.
     */
    public static final int NOTIFICATION_ID_TRANSACTION_PARKING_RO_SMS = 200;
    public static final int NOTIFICATION_ID_TRANSACTION_PARKING_RO_BEEP_START = 202;
    public static final int NOTIFICATION_ID_TRANSACTION_PARKING_RO_BEEP_STOP = 203;
    public static final int NOTIFICATION_ID_TRANSACTION_PARKING_RO_VOUCHER_BEEP = 204;
    public static final int NOTIFICATION_ID_TRANSACTION_HU_PARKING = 205;
    public static final int NOTIFICATION_ID_TRANSACTION_HU_VIGNETTE = 206;
    public static final int NOTIFICATION_ID_TRANSACTION_HEAVY_TRAFFIC_SMS = 207;
    public static final int NOTIFICATION_ID_TRANSACTION_PARKING_RO_CARD = 201;
    public static final int NOTIFICATION_ID_TRANSACTION_HEAVY_TRAFFIC_CARD = 208;
    public static final int NOTIFICATION_ID_TRANSACTION_FINES = 209;
    public static final int NOTIFICATION_ID_TRANSACTION_RCA = 210;
    public static final int NOTIFICATION_ID_TRANSACTION_TRAVEL_INSURANCE = 211;
    public static final int NOTIFICATION_ID_TRANSACTION_ADD_CARD = 212;
    public static final int NOTIFICATION_ID_TRANSACTION_AUTO_ASSISTANCE = 213;
    public static final int NOTIFICATION_ID_TRANSACTION_BG_VIGNETTE = 214;
    public static final int NOTIFICATION_ID_TRANSACTION_RO_VIGNETTE = 215;

    public static final String UPDATE_NOTIFICATION_RO_CARD_PARKING_EXPIRATION = "update_notification_ro_card_parking_expiration";

    /**
     * Extra key whose value selects what the alarm is for. Every alarm built in this class sets it
     * to one of the ALARM_ string constants below.
     */
    public static final String ALARM_NOTIFICATION_TYPE = "notification_type";
    public static final String ALARM_NOTIFICATION_ITEM = "notification_item";

    /**
     * Values for ALARM_NOTIFICATION_TYPE. When a polling method schedules a retry, it reuses the
     * value of its own flow: ALARM_REQUEST_SMS_TRANSACTION on the phone and
     * AUTO_ALARM_REQUEST_SMS_TRANSACTION in the car. Each product then has a pair of values, one
     * for the early warning and an _EXPIRATION one for the alarm at the end itself.
     */
    public static final String ALARM_REQUEST_SMS_TRANSACTION = "alarm_request_sms_transaction";
    public static final String AUTO_ALARM_REQUEST_SMS_TRANSACTION = "auto_alarm_request_sms_transaction";
    public static final String ALARM_NOTIFICATION_PARKING = "notification_parking";
    public static final String ALARM_NOTIFICATION_PARKING_SMS = "notification_parking_SMS";
    public static final String ALARM_NOTIFICATION_PARKING_SMS_EXPIRATION = "notification_parking_SMS_EXPIRATION";
    public static final String ALARM_NOTIFICATION_PARKING_EXPIRATION = "notification_parking_expiration";
    public static final String ALARM_NOTIFICATION_HEAVY_TRAFFIC = "notification_heavy_traffic";
    public static final String ALARM_NOTIFICATION_HEAVY_TRAFFIC_EXPIRATION = "notification_heavy_traffic_expiration";
    public static final String ALARM_NOTIFICATION_HEAVY_TRAFFIC_SMS = "notification_heavy_traffic_SMS";
    public static final String ALARM_NOTIFICATION_HEAVY_TRAFFIC_EXPIRATION_SMS = "notification_heavy_traffic_expiration_SMS";
    public static final String ALARM_NOTIFICATION_VIGNETTE = "notification_vignette";
    public static final String ALARM_NOTIFICATION_VIGNETTE_EXPIRATION = "notification_vignette_expiration";
    public static final String ALARM_NOTIFICATION_RCA = "notification_rca";
    public static final String ALARM_NOTIFICATION_RCA_EXPIRATION = "notification_rca_expiration";
    public static final String ALARM_NOTIFICATION_TRAVEL = "notification_travel";
    public static final String ALARM_NOTIFICATION_TRAVEL_EXPIRATION = "notification_travel_expiration";
    public static final String ALARM_NOTIFICATION_AUTO_ASSISTANCE = "notification_auto_assistance";
    public static final String ALARM_NOTIFICATION_AUTO_ASSISTANCE_EXPIRATION = "notification_auto_assistance_expiration";


    /**
     * Only detectDateFormat uses these patterns, and it tries them in this order and returns the
     * first one that parses the whole string. Patterns containing Z or XXX are parsed as offset
     * date-times, other patterns containing H as local date-times, and the rest as plain dates.
     */
    private static final String DATE_PATTERNS[] = {
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd",
            "dd/MM/yyyy HH:mm",
            "dd/MM/yyyy HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "dd/MM/yyyy"
    };

    /**
     * Shows a pop up alert dialog.
     *
     * @param ctx             context.
     * @param title           title.
     * @param message         message.
     * @param isPositiveClick true if will have positive button.
     * @param isNegativeClick true if will have negative button.
     * @param isNeutralClick  true if will have neutral button.
     * @param isCancelable    true if the dialog can be cancelled.
     * @param positiveText    Text for positive button.
     * @param negativeText    Text for negative button.
     * @param neutralText     Text for neutral button.
     * @param positiveClick   onClickListener for positive option.
     * @param negativeClick   onClickListener for negative option.
     * @param neutralClick    onClickListener for neutral option.
     */
    public static void showSimpleAlertDialog(Context ctx, String title, String message, boolean isPositiveClick, boolean isNegativeClick,
                                             boolean isNeutralClick, boolean isCancelable, String positiveText, String negativeText, String neutralText,
                                             DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick,
                                             DialogInterface.OnClickListener neutralClick) {

        // A button is added only when its flag is true. Otherwise its text and listener are never
        // read, so unused buttons can be given null.
        try {
            AlertDialog.Builder messageDialog = new AlertDialog.Builder(ctx, R.style.AlertDialogCustomBuilder);

            messageDialog.setTitle(title);
            messageDialog.setMessage(message);

            // With false, back presses and taps outside no longer close the dialog. At least one
            // button must then be enabled, or the user has no way to close it.
            messageDialog.setCancelable(isCancelable);

            if (isPositiveClick)
                messageDialog.setPositiveButton(positiveText, positiveClick);

            if (isNegativeClick)
                messageDialog.setNegativeButton(negativeText, negativeClick);

            if (isNeutralClick)
                messageDialog.setNeutralButton(neutralText, neutralClick);

            // show() throws a RuntimeException when the context cannot host a window, for example
            // a finishing activity or a non-activity context. The catch below prints and logs the
            // error instead of letting it propagate to the caller.
            messageDialog.show();
        } catch (RuntimeException e) {
            e.printStackTrace();

            LoggingManager.getInstance().log("Util.showOkAlertDialog -> " + e.getLocalizedMessage());
        }
    }

    public static void showOkAlertDialog(Context ctx, String title, String message) {
        try {
            AlertDialog.Builder messageDialog = new AlertDialog.Builder(ctx, R.style.AlertDialogCustomBuilder);

            // Not cancelable and with a single OK button, so tapping OK is the only way to close
            // it. The empty listener is enough because AlertDialog buttons dismiss the dialog
            // after their listener runs.
            messageDialog.setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(ctx.getString(R.string.label_ok), (dialog, which) -> {
                    })
                    .show();
        } catch (RuntimeException e) {
            e.printStackTrace();

            LoggingManager.getInstance().log("Util.showOkAlertDialog -> " + e.getLocalizedMessage());
        }
    }

    /**
     * Shows a pop up alert dialog with Ok option that finishes the activity.
     *
     * @param activity activity.
     * @param title    title.
     * @param message  message.
     */
    public static void showAndFinishOkAlertDialog(Activity activity, String title, String message) {
        try {
            AlertDialog.Builder messageDialog = new AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder);

            // Back presses and outside taps are disabled, so the activity is finished only through
            // the OK button and is never left behind an invisible dialog.
            messageDialog.setTitle(title).setMessage(message).setCancelable(false)
                    .setPositiveButton(activity.getString(R.string.label_ok), (dialog, which) -> activity.finish())
                    .show();
        } catch (RuntimeException e) {
            // When the dialog cannot be shown, the exception is only logged and the activity keeps
            // running, because finish() is reached only through the button.
            e.printStackTrace();
            LoggingManager.getInstance().log("Util.showAndFinishOkAlertDialog -> " + e.getLocalizedMessage());
        }
    }

    public static void showActionableNotification(Context context, String title, String message, long notificationHour, int notificationId, Class<?> activityClass, Product productItem) {
        // Posts a notification with two targets: tapping the body opens HomeActivity with the
        // title, text, time and id, and the single action button opens activityClass with the
        // product.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // OptionsPos holds a string code. "1" blocks posting. "2", which is also the value used
        // when nothing is saved, adds the default notification sound. "3" adds vibration only and
        // "4" adds both. Any other value posts with neither sound nor vibration set on the
        // builder.
        String whatToDoWhenReceivingNotifications = preferences.getString("OptionsPos", "2");
        if (!whatToDoWhenReceivingNotifications.equals("1")) {
            // Actions buttons
            Intent actionIntent = new Intent(context, activityClass);
            // The cast needs the Product passed in to implement Parcelable at runtime, otherwise a
            // ClassCastException is thrown before anything is posted.
            actionIntent.putExtra("start_with_product", (Parcelable) productItem);
            // Marks this launch as coming from the notification's action button rather than from a
            // normal start of the activity.
            actionIntent.putExtra("is_notification_product", true);
            // Both PendingIntents use notificationId as the request code. FLAG_UPDATE_CURRENT
            // replaces the extras of a matching existing PendingIntent, so posting again with the
            // same id delivers the newest product. Android 12 and later require an explicit
            // mutability flag such as FLAG_IMMUTABLE.
            PendingIntent actionPendingIntent = PendingIntent.getActivity(context, notificationId, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent contentIntent = new Intent(context, HomeActivity.class);
            contentIntent.putExtra("titlu", title);
            contentIntent.putExtra("payload", message);
            contentIntent.putExtra("notification_hour", notificationHour);
            contentIntent.putExtra("notification_id", notificationId);
            // NEW_TASK together with CLEAR_TASK starts HomeActivity as the root of a fresh task
            // and discards whatever activities the app already had open, so the screen shown after
            // the tap is always the home screen.
            contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent contentPendingIntent = PendingIntent.getActivity(context, notificationId, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Channel id "2000". On Android 8 and later the notification appears only if a channel
            // with that id exists, and that channel's settings then replace the priority, sound
            // and vibration set on this builder. setWhen shows the caller's time in epoch millis
            // as the notification timestamp, not the posting time.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "2000")
                    .setContentTitle(title).setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColorized(true)
                    .setColor(ContextCompat.getColor(context, R.color.blue_bottom_nav))
                    .setAutoCancel(true)
                    .setWhen(notificationHour)
                    .setContentIntent(contentPendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .addAction(0, context.getString(R.string.notification_button_text), actionPendingIntent);

            // Settings whenever receiving notification
            if (whatToDoWhenReceivingNotifications.equals("2")) {
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.setSound(soundUri);
            } else if (whatToDoWhenReceivingNotifications.equals("3")) {
                // The pattern is played once: a 500 ms pause followed by a single 500 ms
                // vibration.
                long[] v = {500, 500};   // delay, vibrate

                builder.setVibrate(v);
            } else if (whatToDoWhenReceivingNotifications.equals("4")) {
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.setSound(soundUri);

                long[] v = {500, 500};   // delay, vibrate

                builder.setVibrate(v);
            }

            // getSystemService may return null. In that case nothing is posted and the only trace
            // is the log line in the else branch.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                notificationManager.notify(notificationId, builder.build());
            } else {
                LoggingManager.getInstance().log("[NOTIF] Show notification: Alarm NotificationManager is null!");
            }
        } else {
            // This log entry lets a missing notification be traced to the user's OptionsPos "1"
            // choice rather than to a system setting.
            LoggingManager.getInstance().log("[NOTIF] Show notification: notifications are not allowed!");
        }
    }

    /**
     * Shows a notification.
     *
     * @param ctx            context.
     * @param title          notification title.
     * @param message        notification message.
     * @param notifHour      time shown on the notification.
     * @param notificationId notification id.
     */
    public static void showNotification(Context ctx, String title, String message, long notifHour, int notificationId) {
        // Same flow as showActionableNotification but without an action button: one PendingIntent,
        // keyed by notificationId, opens HomeActivity with title, text, time and id as extras.
        NotificationManager notificationManager;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        String whatToDoWhenReceivingNotifications = preferences.getString("OptionsPos", "2");
        // A device that has never saved OptionsPos is treated as "2", so it still gets a
        // notification with sound.
        if (!whatToDoWhenReceivingNotifications.equals("1")) {
            Intent intent = new Intent(ctx, HomeActivity.class);
            intent.putExtra("titlu", title);
            intent.putExtra("payload", message);
            intent.putExtra("notification_hour", notifHour);
            intent.putExtra("notification_id", notificationId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Posting again with the same notificationId reuses this PendingIntent, and
            // FLAG_UPDATE_CURRENT overwrites its extras, so a tap always opens with the latest
            // title and text.
            PendingIntent pIntent = PendingIntent.getActivity(ctx, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT  | PendingIntent.FLAG_IMMUTABLE);

            notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

            // Every notification helper in this class posts on channel "2000". Blocking that one
            // channel in system settings therefore hides all of them.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "2000")
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColorized(true)
                    .setColor(ctx.getResources().getColor(R.color.blue_bottom_nav))
                    .setAutoCancel(true)
                    .setWhen(notifHour)
                    .setContentIntent(pIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            // Settings whenever receiving notification
            if (whatToDoWhenReceivingNotifications.equals("2")) {
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.setSound(soundUri);
            } else if (whatToDoWhenReceivingNotifications.equals("3")) {
                long[] v = {500, 500};   // delay, vibrate

                builder.setVibrate(v);
            } else if (whatToDoWhenReceivingNotifications.equals("4")) {
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.setSound(soundUri);

                long[] v = {500, 500};   // delay, vibrate

                builder.setVibrate(v);
            }

            // If the service is missing, the notification is dropped and only logged. The caller
            // gets no result either way.
            if (notificationManager != null) {
                notificationManager.notify(notificationId, builder.build());
            } else {
                LoggingManager.getInstance().log("[NOTIF] Show notification: Alarm NotificationManager is null!");
            }
        } else {
            LoggingManager.getInstance().log("[NOTIF] Show notification: notifications are not allowed!");
        }
    }

    /**
     * Shows a push notification.
     *
     * @param ctx                   context.
     * @param title                 notification title.
     * @param message               notification message.
     * @param notifHour             time shown on the notification.
     * @param notificationId        notification id.
     * @param pushSuccess           true if the transaction succeeded.
     * @param pushEmail             email of the transaction.
     * @param pushInvoiceURL        invoice url.
     * @param isAddCardNotification true if the notification is about adding a card.
     */
    public static void showPushNotification(Context ctx, String title, String message, long notifHour, int notificationId,
                                            boolean pushSuccess, String pushEmail, String pushInvoiceURL, boolean isAddCardNotification) {
        // Push variant. Besides title and text, the tap intent carries the success flag, email,
        // invoice URL and add-card flag. The message is stored twice, under "payload" and
        // "push_body".
        NotificationManager notificationManager;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        String whatToDoWhenReceivingNotifications = preferences.getString("OptionsPos", "2");
        if (!whatToDoWhenReceivingNotifications.equals("1")) {
            Intent intent = new Intent(ctx, HomeActivity.class);
            intent.putExtra("titlu", title);
            intent.putExtra("payload", message);
            intent.putExtra("notification_hour", notifHour);
            intent.putExtra("notification_id", notificationId);
            intent.putExtra("push_success", pushSuccess);
            intent.putExtra("push_body", message);
            intent.putExtra("push_email", pushEmail);
            intent.putExtra("push_invoice_url", pushInvoiceURL);
            intent.putExtra("push_is_add_card", isAddCardNotification);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // The request code is notificationId, so two pushes sharing an id also share one
            // PendingIntent, and the tap opens with the extras of the later push.
            PendingIntent pIntent = PendingIntent.getActivity(ctx, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT  | PendingIntent.FLAG_IMMUTABLE);

            notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

            // BigTextStyle lets a long message expand in full when the notification is opened,
            // while setContentText supplies the one-line collapsed version.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "2000")
                    .setContentTitle(title)
                    .setContentText(message)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColorized(true)
                    .setColor(ctx.getResources().getColor(R.color.blue_bottom_nav))
                    .setAutoCancel(true)
                    .setWhen(notifHour)
                    .setContentIntent(pIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            // Settings whenever receiving notification
            if (whatToDoWhenReceivingNotifications.equals("2")) {
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.setSound(soundUri);
            } else if (whatToDoWhenReceivingNotifications.equals("3")) {
                long[] v = {500, 500};   // delay, vibrate

                builder.setVibrate(v);
            } else if (whatToDoWhenReceivingNotifications.equals("4")) {
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.setSound(soundUri);

                long[] v = {500, 500};   // delay, vibrate

                builder.setVibrate(v);
            }

            if (notificationManager != null) {
                notificationManager.notify(notificationId, builder.build());
            } else {
                LoggingManager.getInstance().log("[NOTIF] Show notification: Alarm NotificationManager is null!");
            }
        } else {
            LoggingManager.getInstance().log("[NOTIF] Show notification: notifications are not allowed!");
        }
    }

    /**
     * Shows a push notification.
     *
     * @param ctx               context.
     * @param transactionResult transaction result
     * @param notifHour         time shown on the notification.
     * @param notificationId    notification id.
     */
    public static void showPushNotification(Context ctx, TransactionResponse transactionResult, long notifHour, int notificationId) {
        // Variant driven by a TransactionResponse. Title and body come from its getters while the
        // builder is filled, so transactionResult must be non-null.
        NotificationManager notificationManager;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        String whatToDoWhenReceivingNotifications = preferences.getString("OptionsPos", "2");
        if (!whatToDoWhenReceivingNotifications.equals("1")) {
            Intent intent = new Intent(ctx, HomeActivity.class);
            // Unlike the other overload, no "titlu" or "payload" extras are set here. HomeActivity
            // receives the data only through this one object extra.
            intent.putExtra(PUSH_TRANSACTION_RESPONSE, transactionResult);
            intent.putExtra("notification_hour", notifHour);
            intent.putExtra("notification_id", notificationId);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            PendingIntent pIntent = PendingIntent.getActivity(ctx, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT  | PendingIntent.FLAG_IMMUTABLE);

            notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "2000")
                    .setContentTitle(transactionResult.getTitle())
                    .setContentText(transactionResult.getBody())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(transactionResult.getBody()))
                    .setSmallIcon(R.drawable.ic_notification)
                    .setColorized(true)
                    .setColor(ctx.getResources().getColor(R.color.blue_bottom_nav))
                    .setAutoCancel(true)
                    .setWhen(notifHour)
                    .setContentIntent(pIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            // Settings whenever receiving notification
            if (whatToDoWhenReceivingNotifications.equals("2")) {
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.setSound(soundUri);
            } else if (whatToDoWhenReceivingNotifications.equals("3")) {
                long[] v = {500, 500};   // delay, vibrate

                builder.setVibrate(v);
            } else if (whatToDoWhenReceivingNotifications.equals("4")) {
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.setSound(soundUri);

                long[] v = {500, 500};   // delay, vibrate

                builder.setVibrate(v);
            }

            if (notificationManager != null) {
                notificationManager.notify(notificationId, builder.build());
            } else {
                LoggingManager.getInstance().log("[NOTIF] Show notification: Alarm NotificationManager is null!");
            }
        } else {
            LoggingManager.getInstance().log("[NOTIF] Show notification: notifications are not allowed!");
        }
    }

    /**
     * Converts time from yyyy-MM-dd'T'HH:mm:ssZ format to HH:mm dd/MM/yyyy format
     *
     * @param full_date_format date in yyyy-MM-dd'T'HH:mm:ssZ format.
     */
    public static String convertToUserDateFormatFromFullDate(String full_date_format) {
        // Z accepts RFC 822 offsets such as +0200. The parsed instant is then printed in the
        // device's default time zone, so the hour shown can differ from the hour written in the
        // input when the zones differ.
        SimpleDateFormat sdfFrom;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sdfFrom = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        } else {
            sdfFrom = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        }

        // Output shape is hour:minute followed by day/month/year, for example "14:05" then the
        // date with slashes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy");

        try {

            Date inputDate = sdfFrom.parse(full_date_format);

            return dateFormat.format(inputDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any failure, including a null input or a string in another shape, returns the input
        // unchanged, so callers always get displayable text back.
        return full_date_format;
    }

    /**
     * Converts time from yyyy-MM-dd HH:mm:ss format to HH:mm dd/MM/yyyy format
     *
     * @param date_iso date in yyyy-MM-dd HH:mm:ss format.
     */
    public static String convertToUserDateFormatFromISO(String date_iso) {
        // Unlike the full-date variant, this method returns an empty string rather than the input
        // when parsing fails. SimpleDateFormat.parse reads only the leading match, so trailing
        // text such as fractional seconds is ignored.
        SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm dd/MM/yyyy");

        try {
            Date inputDate = sdfFrom.parse(date_iso);

            return dateFormat.format(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();

            return "";
        }
    }

    /**
     * Add alarm to notify user that the product for *plateNumber* will expire soon.
     *
     * @param ctx                        context.
     * @param alarmDateIsoFormat         date pattern of the given times.
     * @param alarmDateIsoFormatBefore   expiration time.
     * @param startTime                  start time.
     * @param plateNumber                plateNumber for witch the alert is set.
     * @param cityName                   city name.
     * @param notificationType           alarm type before expiration.
     * @param notificationExpirationType alarm type on expiration.
     * @param productItem                product.
     */
    public static void addExpirationAlarm(Context ctx, String alarmDateIsoFormat, String alarmDateIsoFormatBefore, String startTime,
                                          String plateNumber, String cityName, String notificationType, String notificationExpirationType,
                                          ProductItem productItem) {
        // alarmDateIsoFormat is a pattern, not a date. Both alarmDateIsoFormatBefore, which holds
        // the expiry, and startTime must match it. If either fails to parse, the catch skips every
        // step below, so nothing is cancelled, scheduled or saved.
        DateFormat dfFrom = new SimpleDateFormat(alarmDateIsoFormat);

        try {
            Date alarmDateBefore = dfFrom.parse(alarmDateIsoFormatBefore);

            Date startTimeDate = dfFrom.parse(startTime);

            // Retrieving notifications for plate
            PrefsManager sharedHandler = new PrefsManager();
            // The record is loaded before any change and written back only at the end. Every
            // update below therefore acts on this in-memory copy and is lost if an exception
            // escapes before the save.
            PlateNotifications plateNotifications = sharedHandler.getPlateNotifications(ctx, plateNumber);

            // For each product, save expiration and pre-expiration millis
            NotificationData notificationData = plateNotifications.getForProduct(productItem, false);
            // false selects the record for the alarm at expiry and true the record for the early
            // warning. Each record stores a trigger time, a start time and a flag.
            NotificationData beforeNotificationData = plateNotifications.getForProduct(productItem, true);
            notificationData.setCityName(cityName);
            beforeNotificationData.setCityName(cityName);

            // Delete old notification from Alarm Manager
            if (beforeNotificationData.getExpirationDate() > 0 && notificationData.getExpirationDate() > 0) {
                // Don't change the notifications if we are still in the same time frame
                if (notificationData.getExpirationDate() == startTimeDate.getTime()) {
                    // The old pair is cancelled only when both stored times are set and the stored
                    // expiry equals the new start, that is when the new period continues the old
                    // one. A bare AlarmReceiver intent is enough because PendingIntent matching
                    // ignores extras. The time passed must be the exact trigger time used when
                    // scheduling, since it forms the request code.
                    Intent intent = new Intent(ctx, AlarmReceiver.class);
                    Util.cancelAlarm(ctx, beforeNotificationData.getExpirationDate(), intent);
                    Util.cancelAlarm(ctx, notificationData.getExpirationDate(), intent);
                }
            }

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            // notification_minutes is stored as a string. An empty or non-numeric value makes
            // convertSettingToLong fall back to 5 minutes.
            String minutesBeforeExpiration = preferences.getString("notification_minutes", "");
            long minutesBefore = convertSettingToLong(minutesBeforeExpiration, 5);

            // Alarm 5 minutes (default) before parking expires (set in settings)
            long clocktime = alarmDateBefore.getTime() - minutesBefore * 60 * 1000;

            // Example: expiry 14:00 with notification_minutes "10" gives clocktime 13:50. The
            // warning record stores 13:50 and the expiry record stores 14:00, both with the new
            // start time and a false flag.
            NotificationData mainDataNotification = new NotificationData(alarmDateBefore.getTime(), startTimeDate.getTime(), false);
            NotificationData preDataNotification = new NotificationData(clocktime, startTimeDate.getTime(), false);

            // These calls replace both records for this product in the in-memory
            // PlateNotifications. Nothing is persisted until savePlateNotifications runs after
            // scheduling.
            plateNotifications.setForProduct(productItem, false, mainDataNotification);
            plateNotifications.setForProduct(productItem, true, preDataNotification);

            // Warning and expiry intents differ only in the alarm type. Both carry the real expiry
            // millis, so the early warning can report the actual end.
            Intent alarmIntentBefore = new Intent(ctx, AlarmReceiver.class);
            alarmIntentBefore.putExtra(Util.ALARM_NOTIFICATION_TYPE, notificationType);
            alarmIntentBefore.putExtra(Util.KEY_NOTIFICATION_PLATE_NUMBER, plateNumber);
            alarmIntentBefore.putExtra(Util.KEY_NOTIFICATION_CITY_NAME, cityName);
            alarmIntentBefore.putExtra(Util.KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS, alarmDateBefore.getTime());

            Intent alarmIntent = new Intent(ctx, AlarmReceiver.class);
            alarmIntent.putExtra(Util.ALARM_NOTIFICATION_TYPE, notificationExpirationType);
            alarmIntent.putExtra(Util.KEY_NOTIFICATION_PLATE_NUMBER, plateNumber);
            alarmIntent.putExtra(Util.KEY_NOTIFICATION_CITY_NAME, cityName);
            alarmIntent.putExtra(Util.KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS, alarmDateBefore.getTime());

            // The two trigger times differ and so get different request codes. Neither time is
            // checked against the current time here, so a warning time that has already passed is
            // still handed to AlarmManager.
            Util.createAlarmManager(ctx, clocktime, alarmIntentBefore);
            Util.createAlarmManager(ctx, alarmDateBefore.getTime(), alarmIntent);

            // Save notifications
            sharedHandler.savePlateNotifications(ctx, plateNumber, plateNotifications);

        } catch (ParseException e) {
            // Only parse failures are caught. Because both parses run first, nothing has been
            // scheduled or saved when this branch is reached.
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Add sms transaction alarm
     *
     * @param ctx      context.
     */
    public static void SMSTransactionAlarm(Context ctx) {
        // Only SMS-based purchases get a status check: RO parking by SMS or beep, and heavy
        // traffic by SMS. The product is the last one the user used, read from preferences, not a
        // parameter.
        PrefsManager sharedHandler = new PrefsManager();
        ProductItem productItem = sharedHandler.getLastUsedProductItem(ctx);

        if (productItem == ProductItem.PARKING_RO_SMS || productItem == ProductItem.PARKING_RO_BEEP ||
                productItem == ProductItem.HEAVY_TRAFFIC_SMS) {
            try {
                // The first check runs 15 seconds after the purchase. It is marked as the first
                // try so that an unpaid result can trigger exactly one later retry.
                long timeForCheckingTransactionResult = System.currentTimeMillis() + (15 * 1000); // 15 seconds

                Intent intent = new Intent(ctx, AlarmReceiver.class);
                intent.putExtra(Util.ALARM_NOTIFICATION_TYPE, ALARM_REQUEST_SMS_TRANSACTION);
                intent.putExtra(KEY_IS_SMS_TRANSACTION_FIRST_TRY, true);
                Util.createAlarmManager(ctx, timeForCheckingTransactionResult, intent);
            } catch (Exception e) {
                // A failure while scheduling is only logged. In that case no status check runs for
                // this purchase.
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Add auto sms transaction alarm
     *
     * @param ctx      context.
     */
    public static void androidAutoSMSTransactionAlarm(CarContext ctx) {
        // Same product gate and 15-second delay as SMSTransactionAlarm. The alarm is tagged
        // AUTO_ALARM_REQUEST_SMS_TRANSACTION, the type the car polling method also uses for its
        // own retry.
        PrefsManager sharedHandler = new PrefsManager();
        ProductItem productItem = sharedHandler.getLastUsedProductItem(ctx);

        if (productItem == ProductItem.PARKING_RO_SMS || productItem == ProductItem.PARKING_RO_BEEP ||
                productItem == ProductItem.HEAVY_TRAFFIC_SMS) {
            try {
                long timeForCheckingTransactionResult = System.currentTimeMillis() + (15 * 1000); // 15 seconds

                Intent intent = new Intent(ctx, AlarmReceiver.class);
                intent.putExtra(Util.ALARM_NOTIFICATION_TYPE, AUTO_ALARM_REQUEST_SMS_TRANSACTION);
                intent.putExtra(KEY_IS_SMS_TRANSACTION_FIRST_TRY, true);
                Util.createAlarmManager(ctx, timeForCheckingTransactionResult, intent);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Check SMS transaction status
     *
     * @param ctx context.
     * @param isFirstRun firstTry or second try.
     */
    public static void androidAutoDoSMSTransactionStatusPolling(Context ctx, boolean isFirstRun) {
        final PrefsManager sharedHandler = new PrefsManager();
        // Inputs for the status request: the SMS session GUID saved at purchase time, the offline
        // GUID, the current language, the fixed version code and the FCM token. Missing string
        // preferences become empty strings.
        String key_parkeon_session = sharedHandler.getStringValue(ctx, "key_sms_guid", "");
        final String mOfflineGUID = sharedHandler.getOfflineGUID(ctx);
        final String mLanguage = ELMERIOApp.getCurrentLanguage(ctx);
        final String mVersionNumber = String.valueOf(Util.getAppVersion());
        String key_fcm_token = sharedHandler.getStringValue(ctx, "fcm_token", "");

        // Callback that turns the verdict into app state. Only onTransactionStatus does anything,
        // so in the car flow a communication error produces no notification and no retry.
        OneClickManager.OnOneClickTransactionProgress onParkeonTransactionProgress = new OneClickManager.OnOneClickTransactionProgress() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onRedirect(String redirectUrl, String transactionId, String message) {

            }

            @Override
            public void onResponseReceived(String transactionPaymentID) {

            }

            @Override
            public void onError(int type, String errorMessage) {

            }

            @Override
            public void onTransactionStatus(ITransactionResponse transactionResult) {
                // A paid verdict needs isSuccessful() and incasat equal to "1". Anything else
                // counts as unpaid, and only a first run schedules one more attempt.
                if (transactionResult != null) {
                    SMSTransactionResponse smsTransactionResponse = (SMSTransactionResponse) transactionResult;

                    if (smsTransactionResponse.isSuccessful()) {
                        if (smsTransactionResponse.getIncasat().equals("1")) {
                            ProductItem productItem = sharedHandler.getLastUsedProductItem(ctx);

                            // endDate starts at the current time and is overwritten only when
                            // validTo parses. If it does not parse, the notification and alarms
                            // below are based on the moment of the check.
                            Calendar endDate = Calendar.getInstance();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            try {
                                Date endDateDate = Objects.requireNonNull(simpleDateFormat.parse(smsTransactionResponse.getValidTo()));
                                endDate.setTime(endDateDate);
                            } catch (Exception ignored) {

                            }

                            String plateNumber = sharedHandler.getLastUsedPlateNumber(ctx);

                            // The car flow acts only on RO SMS parking. Other products get no
                            // history entry, notification or alarm here, even when paid.
                            if (productItem == ProductItem.PARKING_RO_SMS) {
                                // The car screen and toast are used only while SMSManager still
                                // holds both references. The history entry, phone notification and
                                // alarms below are recorded either way.
                                if (SMSManager.carContext != null && SMSManager.infoScreen != null) {
                                    SMSManager.infoScreen.returnScreen();
                                    CarToast.makeText(SMSManager.carContext, R.string.title_notification_parking_started, CarToast.LENGTH_LONG).show();
                                }

                                HistoryModel historyModel = new HistoryModel(new DatabaseHelper(ctx), PreferenceManager.getDefaultSharedPreferences(ctx));
                                // The price goes through convertStringToFloat with a default of 0,
                                // so a malformed price stores 0 instead of aborting the history
                                // entry.
                                historyModel.addRoSmsParkingHistoryItem(ctx, smsTransactionResponse.getCityName(), smsTransactionResponse.getZoneName(), plateNumber, Util.convertStringToFloat(smsTransactionResponse.getPrice(), 0), smsTransactionResponse.getValidFrom(), smsTransactionResponse.getValidTo());

                                Util.showActiveNotification(ctx, endDate, R.string.title_notification_parking_started, R.string.message_notification_parking_started_simple);

                                // -5 puts the warning alarm five minutes before validTo. The SMS
                                // parking alarm types are the same ones the phone flow uses for
                                // this product.
                                Util.setExpirationAlarm(ctx, sharedHandler, endDate, smsTransactionResponse.getValidFrom(), -5,
                                        Util.ALARM_NOTIFICATION_PARKING_SMS, Util.ALARM_NOTIFICATION_PARKING_SMS_EXPIRATION);
                            }
                        } else {
                            // Not yet paid on the first run: one more alarm-driven run starts 60
                            // seconds from now with the first-try flag false, so it cannot
                            // schedule a further retry.
                            if (isFirstRun) {
                                // the parking was not paid yet... so wait 60 seconds and try again
                                Intent intent = new Intent(ctx, AlarmReceiver.class);
                                intent.putExtra(Util.ALARM_NOTIFICATION_TYPE, AUTO_ALARM_REQUEST_SMS_TRANSACTION);
                                intent.putExtra(KEY_IS_SMS_TRANSACTION_FIRST_TRY, false);
                                long timeForCheckingTransactionResult = System.currentTimeMillis() + (60 * 1000); // 60 seconds
                                Util.createAlarmManager(ctx, timeForCheckingTransactionResult, intent);
                            }
                        }
                    } else {
                        // The response was not successful after both in-chain requests. This takes
                        // the same single retry path as the unpaid case.
                        if (isFirstRun) {
                            // the parking was not paid yet... so wait 60 seconds and try again
                            Intent intent = new Intent(ctx, AlarmReceiver.class);
                            intent.putExtra(Util.ALARM_NOTIFICATION_TYPE, AUTO_ALARM_REQUEST_SMS_TRANSACTION);
                            intent.putExtra(KEY_IS_SMS_TRANSACTION_FIRST_TRY, false);
                            long timeForCheckingTransactionResult = System.currentTimeMillis() + (60 * 1000); // 60 seconds
                            Util.createAlarmManager(ctx, timeForCheckingTransactionResult, intent);
                        }
                    }
                }
            }
        };

        LoggingManager.getInstance().log("Start making transaction status polling");

        // One-element arrays give the lambdas mutable state. isFinishedWithVerdict records whether
        // a deciding response reached onNext, and last holds the latest response seen, deciding or
        // not.
        final boolean[] isFinishedWithVerdict = {false};
        final SMSTransactionResponse[] last = new SMSTransactionResponse[1];

        RestManager restManager = new RestManager(ctx);
        Observable<SMSTransactionResponse> observableTransaction = restManager.getSMSTransaction(mOfflineGUID, key_parkeon_session,
                mVersionNumber, key_fcm_token, mLanguage);
        // repeatWhen zips the completion signal with range(1, 1), so the request is resubscribed
        // only once, after a 60-second timer. Each run therefore makes at most two requests.
        observableTransaction
                .repeatWhen(objectObservable -> objectObservable.zipWith(
                        Observable.range(1, 1), (aVoid, repeatCount) -> repeatCount)
                        .flatMap(count -> Observable.timer(60, TimeUnit.SECONDS))
                )
                .takeUntil(smsTransactionResponse -> smsTransactionResponse.isSuccessful() || smsTransactionResponse.isASpecificErrorCase())
                .filter(smsTransactionResponse -> {
                    // takeUntil ends the stream right after the first successful or specific-error
                    // response and still emits it. The filter passes only such deciding responses
                    // to onNext, but records every response in last first.
                    last[0] = smsTransactionResponse;

                    return smsTransactionResponse.isSuccessful() || smsTransactionResponse.isASpecificErrorCase();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SMSTransactionResponse>() {
                    // Requests run on the io scheduler and results arrive on the main thread. That
                    // is why the callback can show notifications and touch the car screen
                    // directly.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SMSTransactionResponse smsTransactionResponse) {
                        // The verdict flag is set before reporting. onComplete, which follows the
                        // final deciding item, then sees it and does not report a second time.
                        isFinishedWithVerdict[0] = true;
                        onParkeonTransactionProgress.onComplete();
                        onParkeonTransactionProgress.onTransactionStatus(smsTransactionResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures end the chain here. With the empty onError
                        // in the car callback, nothing further happens.
                        onParkeonTransactionProgress.onComplete();
                        onParkeonTransactionProgress.onError(R.string.communication_error, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Log.d("as", "onComplete, isFinishedWithVerdict: " + isFinishedWithVerdict[0]);
                        // Reached without a verdict when both requests returned non-deciding
                        // responses. The last response is given transaction status 2 and passed to
                        // onTransactionStatus, where its own isSuccessful and incasat values
                        // decide the outcome. This relies on at least one response having been
                        // recorded in last.
                        if (!isFinishedWithVerdict[0]) {
                            onParkeonTransactionProgress.onComplete();

                            last[0].setTransactionStatus(2);
                            onParkeonTransactionProgress.onTransactionStatus(last[0]);
                        }
                    }
                });
    }

    /**
     * Check SMS transaction status
     *
     * @param ctx context.
     * @param isFirstRun firstTry or second try.
     */
    public static void doSMSTransactionStatusPolling(Context ctx, boolean isFirstRun) {
        // Phone-side counterpart with the same request chain. It also handles heavy traffic, and
        // it shows a "not valid" notification after a failed second run or a communication error.
        final PrefsManager sharedHandler = new PrefsManager();
        String key_parkeon_session = sharedHandler.getStringValue(ctx, "key_sms_guid", "");
        final String mOfflineGUID = sharedHandler.getOfflineGUID(ctx);
        final String mLanguage = ELMERIOApp.getCurrentLanguage(ctx);
        final String mVersionNumber = String.valueOf(Util.getAppVersion());
        String key_fcm_token = sharedHandler.getStringValue(ctx, "fcm_token", "");

        OneClickManager.OnOneClickTransactionProgress onParkeonTransactionProgress = new OneClickManager.OnOneClickTransactionProgress() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onRedirect(String redirectUrl, String transactionId, String message) {

            }

            @Override
            public void onResponseReceived(String transactionPaymentID) {

            }

            @Override
            public void onError(int type, String errorMessage) {
                // Any communication error, on the first run or the second, ends with this
                // notification. No retry alarm is scheduled in that case.
                Util.showNotification(ctx, "", ctx.getString(R.string.notification_not_valid), System.currentTimeMillis(), Util.SMS_NOTIFICATION_ID);
            }

            @Override
            public void onTransactionStatus(ITransactionResponse transactionResult) {
                if (transactionResult != null) {
                    SMSTransactionResponse smsTransactionResponse = (SMSTransactionResponse) transactionResult;

                    if (smsTransactionResponse.isSuccessful()) {
                        // Payment is confirmed only when incasat is "1". Only then is the last
                        // used product read to decide between the heavy traffic and parking
                        // branches.
                        if (smsTransactionResponse.getIncasat().equals("1")) {
                            ProductItem productItem = sharedHandler.getLastUsedProductItem(ctx);

                            Calendar endDate = Calendar.getInstance();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                            try {
                                // If validTo fails to parse, the exception is swallowed and
                                // endDate keeps the current time, so the alarms below are then set
                                // relative to now.
                                Date endDateDate = Objects.requireNonNull(simpleDateFormat.parse(smsTransactionResponse.getValidTo()));
                                endDate.setTime(endDateDate);
                            } catch (Exception ignored) {

                            }

                            String plateNumber = sharedHandler.getLastUsedPlateNumber(ctx);

                            // Heavy traffic bought by SMS gets a history entry marked
                            // PaymentMethod.SMS, a "started" notification and warning and expiry
                            // alarms of the heavy traffic SMS types.
                            if (productItem == ProductItem.HEAVY_TRAFFIC_SMS) {
                                HistoryModel historyModel = new HistoryModel(new DatabaseHelper(ctx), PreferenceManager.getDefaultSharedPreferences(ctx));
                                historyModel.addHeavyTrafficHistoryItem(ctx, plateNumber, smsTransactionResponse.getCityName(), smsTransactionResponse.getZoneName(),
                                        PaymentMethod.SMS, Util.convertStringToFloat(smsTransactionResponse.getPrice(), 0), smsTransactionResponse.getValidFrom(), smsTransactionResponse.getValidTo());

                                Util.showActiveNotification(ctx, endDate, R.string.title_notification_heavy_traffic_started, R.string.message_notification_heavy_traffic_started_simple);
                                Util.setExpirationAlarm(ctx, sharedHandler, endDate, smsTransactionResponse.getValidFrom(), -5,
                                        Util.ALARM_NOTIFICATION_HEAVY_TRAFFIC_SMS, Util.ALARM_NOTIFICATION_HEAVY_TRAFFIC_EXPIRATION_SMS);
                            } else if (productItem == ProductItem.PARKING_RO_SMS) {
                                HistoryModel historyModel = new HistoryModel(new DatabaseHelper(ctx), PreferenceManager.getDefaultSharedPreferences(ctx));
                                // RO parking by SMS gets its own history entry from the city,
                                // zone, plate, parsed price and validity window returned by the
                                // server.
                                historyModel.addRoSmsParkingHistoryItem(ctx, smsTransactionResponse.getCityName(), smsTransactionResponse.getZoneName(), plateNumber, Util.convertStringToFloat(smsTransactionResponse.getPrice(), 0), smsTransactionResponse.getValidFrom(), smsTransactionResponse.getValidTo());

                                Util.showActiveNotification(ctx, endDate, R.string.title_notification_parking_started, R.string.message_notification_parking_started_simple);

                                // The parking branch uses the same -5 minute offset as heavy
                                // traffic but the parking SMS alarm types.
                                Util.setExpirationAlarm(ctx, sharedHandler, endDate, smsTransactionResponse.getValidFrom(), -5,
                                        Util.ALARM_NOTIFICATION_PARKING_SMS, Util.ALARM_NOTIFICATION_PARKING_SMS_EXPIRATION);
                            }
                        } else {
                            if (isFirstRun) {
                                // the parking was not paid yet... so wait 60 seconds and try again
                                Intent intent = new Intent(ctx, AlarmReceiver.class);
                                // Timeline for a purchase that stays unpaid: the check alarm fires
                                // at +15 s, a second request follows 60 s after the first, this
                                // retry alarm fires 60 s later, its own second request another 60
                                // s after that, and then the "not valid" notification is shown.
                                intent.putExtra(Util.ALARM_NOTIFICATION_TYPE, ALARM_REQUEST_SMS_TRANSACTION);
                                intent.putExtra(KEY_IS_SMS_TRANSACTION_FIRST_TRY, false);
                                long timeForCheckingTransactionResult = System.currentTimeMillis() + (60 * 1000); // 60 seconds
                                Util.createAlarmManager(ctx, timeForCheckingTransactionResult, intent);
                            } else {
                                // The second run still sees no payment, so the user is told the
                                // purchase is not valid instead of polling again.
                                Util.showNotification(ctx, "", ctx.getString(R.string.notification_not_valid), System.currentTimeMillis(), Util.SMS_NOTIFICATION_ID);
                            }
                        }
                    } else {
                        if (isFirstRun) {
                            // the parking was not paid yet... so wait 60 seconds and try again
                            Intent intent = new Intent(ctx, AlarmReceiver.class);
                            intent.putExtra(Util.ALARM_NOTIFICATION_TYPE, ALARM_REQUEST_SMS_TRANSACTION);
                            intent.putExtra(KEY_IS_SMS_TRANSACTION_FIRST_TRY, false);
                            long timeForCheckingTransactionResult = System.currentTimeMillis() + (60 * 1000); // 60 seconds
                            // Same single retry as the unpaid branch. The not-successful case
                            // reaches here when neither request in the first run decided.
                            Util.createAlarmManager(ctx, timeForCheckingTransactionResult, intent);
                        } else {
                            Util.showNotification(ctx, "", ctx.getString(R.string.notification_not_valid), System.currentTimeMillis(), Util.SMS_NOTIFICATION_ID);
                        }
                    }
                }
            }
        };

        LoggingManager.getInstance().log("Start making transaction status polling");

        final boolean[] isFinishedWithVerdict = {false};
        final SMSTransactionResponse[] last = new SMSTransactionResponse[1];

        RestManager restManager = new RestManager(ctx);
        Observable<SMSTransactionResponse> observableTransaction = restManager.getSMSTransaction(mOfflineGUID, key_parkeon_session,
                mVersionNumber, key_fcm_token, mLanguage);
        // Same two-request window as in the car flow: an immediate request, then one repeat 60
        // seconds after it completes, stopping early at the first deciding response.
        observableTransaction
                .repeatWhen(objectObservable -> objectObservable.zipWith(
                        Observable.range(1, 1), (aVoid, repeatCount) -> repeatCount)
                        .flatMap(count -> Observable.timer(60, TimeUnit.SECONDS))
                )
                .takeUntil(smsTransactionResponse -> smsTransactionResponse.isSuccessful() || smsTransactionResponse.isASpecificErrorCase())
                .filter(smsTransactionResponse -> {
                    last[0] = smsTransactionResponse;

                    return smsTransactionResponse.isSuccessful() || smsTransactionResponse.isASpecificErrorCase();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SMSTransactionResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SMSTransactionResponse smsTransactionResponse) {
                        // Setting the flag here keeps onComplete from forcing status 2 onto a
                        // response that already produced a verdict.
                        isFinishedWithVerdict[0] = true;
                        onParkeonTransactionProgress.onComplete();
                        onParkeonTransactionProgress.onTransactionStatus(smsTransactionResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onParkeonTransactionProgress.onComplete();
                        onParkeonTransactionProgress.onError(R.string.communication_error, e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Log.d("as", "onComplete, isFinishedWithVerdict: " + isFinishedWithVerdict[0]);
                        // No deciding response arrived in either request. The last one seen is
                        // reported with status 2, so the callback's success and incasat checks
                        // still route it to a retry or to the "not valid" message.
                        if (!isFinishedWithVerdict[0]) {
                            onParkeonTransactionProgress.onComplete();

                            last[0].setTransactionStatus(2);
                            onParkeonTransactionProgress.onTransactionStatus(last[0]);
                        }
                    }
                });
    }

    /**
     * Shared by the notifications about SMS purchase checks, so a later "started" or "not valid"
     * message replaces the earlier one instead of stacking.
     */
    private static final int SMS_NOTIFICATION_ID = 567843;

    private static void showActiveNotification(Context ctx, Calendar endDate, int title, int message) {
        // The end time is formatted with the device locale and passed into the message resource's
        // format placeholder. A resource without a placeholder just shows its plain text.
        SimpleDateFormat parkingSimpleDate = new SimpleDateFormat("yyyy-MM-dd, HH:mm", Locale.getDefault());
        String parkingEndHourFormatted = parkingSimpleDate.format(endDate.getTime());

        Util.showNotification(ctx, ctx.getString(title), String.format(ctx.getString(message), parkingEndHourFormatted), System.currentTimeMillis(), SMS_NOTIFICATION_ID);
    }

    private static void setExpirationAlarm(Context ctx, PrefsManager sharedHandler, Calendar endDate,
                                           String validFrom, int minutesBeforeExpiration,
                                           String expirationAlarmKey, String expirationNowAlarmKey) {
        // Schedules the warning and end alarms for an SMS purchase from its end time. It first
        // cancels the alarms of an earlier purchase whose stored end is not before the new start.
        // A negative minutesBeforeExpiration places the warning before the end: -5 means five
        // minutes earlier.
        int year = endDate.get(Calendar.YEAR);
        int month = endDate.get(Calendar.MONTH);
        int day = endDate.get(Calendar.DAY_OF_MONTH);
        int hour = endDate.get(Calendar.HOUR_OF_DAY);
        int minute = endDate.get(Calendar.MINUTE);

        // Delete old notification from Alarm Manager
        // Parking
        long smsParkingExpirationMillisForReboot = sharedHandler.getSmsParkingExpirationMillisForReboot(ctx);

        // startTime stays 0 when validFrom cannot be parsed, and that skips the cancellation
        // below.
        long startTime = 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateTime = simpleDateFormat.parse(validFrom);
            startTime = dateTime.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: stored end 10:00 and new validFrom 09:30. Since 10:00 >= 09:30, the alarms at
        // 09:55 (10:00 plus -5 minutes) and 10:00 are cancelled. A stored end earlier than the new
        // start leaves its alarms in place.
        if (smsParkingExpirationMillisForReboot > 0 && startTime > 0 && smsParkingExpirationMillisForReboot >= startTime) {
            Intent intent = new Intent(ctx, AlarmReceiver.class);

            // 5 minutes (default) before parking expires
            long clockTime = smsParkingExpirationMillisForReboot + (minutesBeforeExpiration * 60 * 1000);
            // Cancelling needs the exact trigger millis used when scheduling. The warning time
            // rebuilt from the stored end therefore matches only if the same minute offset was
            // used then.
            Util.cancelAlarm(ctx, clockTime, intent);
            Util.cancelAlarm(ctx, smsParkingExpirationMillisForReboot, intent);
        }

        Calendar calendar = Calendar.getInstance();
        // Rebuilds the end time from its fields with seconds forced to 0, so an end of 14:30:45
        // triggers at about 14:30:00.
        calendar.set(year, month, day, hour, minute, 0);

        long endOfTheParkingClocktime = calendar.getTimeInMillis();

        // Adds the negative offset: an end of 14:30 with -5 gives a warning at 14:25.
        calendar.add(Calendar.MINUTE, minutesBeforeExpiration);

        long fiveMinutesBeforeParkingClocktime = calendar.getTimeInMillis();

        long currentTime = System.currentTimeMillis();

        // alarm N minutes (default is 5) before the parking expires
        if (fiveMinutesBeforeParkingClocktime > currentTime) {
            // Both alarms are set only while the warning time is still ahead. The end time is
            // saved only on this path, so a purchase whose warning time has already passed does
            // not update the stored end used for later cancelling.
            Intent intentBefore = new Intent(ctx, AlarmReceiver.class);
            intentBefore.putExtra(Util.ALARM_NOTIFICATION_TYPE, expirationAlarmKey);
            intentBefore.putExtra(Util.KEY_NOTIFICATION_CURRENT_TIME, currentTime);
            // Both intents carry the time at which they were scheduled and the end millis,
            // whichever alarm type they hold.
            intentBefore.putExtra(Util.KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS, endOfTheParkingClocktime);

            Intent intent = new Intent(ctx, AlarmReceiver.class);
            intent.putExtra(Util.ALARM_NOTIFICATION_TYPE, expirationNowAlarmKey);
            intent.putExtra(Util.KEY_NOTIFICATION_CURRENT_TIME, currentTime);
            intent.putExtra(Util.KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS, endOfTheParkingClocktime);

            Util.createAlarmManager(ctx, fiveMinutesBeforeParkingClocktime, intentBefore);
            Util.createAlarmManager(ctx, endOfTheParkingClocktime, intent);

            sharedHandler.saveSmsParkingExpirationMillisForReboot(ctx, endOfTheParkingClocktime);
        } else {
            // The warning time has already passed, for example for a purchase ending within five
            // minutes. Only the end alarm is set.
            Intent intent = new Intent(ctx, AlarmReceiver.class);
            intent.putExtra(Util.ALARM_NOTIFICATION_TYPE, expirationNowAlarmKey);
            intent.putExtra(Util.KEY_NOTIFICATION_CURRENT_TIME, currentTime);
            intent.putExtra(Util.KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS, endOfTheParkingClocktime);

            Util.createAlarmManager(ctx, endOfTheParkingClocktime, intent);
        }
    }

    /**
     * Add notification item alarm
     *
     * @param ctx            context
     * @param expirationTime expiration time in millis
     * @param plateNumber    plate number
     * @param product        product of the notification item
     * @param key            key of the notification item
     */
    public static void addNotificationItemExpirationAlarm(Context ctx, long expirationTime, String plateNumber, String product, String key) {
        // Alarm a week before expiration
        long clocktime = expirationTime - 7 * 24 * 60 * 60 * 1000;

        // 7*24*60*60*1000 is 604800000, which fits in an int, so the week offset is exact. An
        // expiry a week away or less gives a trigger that has already passed, and it is still
        // scheduled.
        try {
            Intent intent = new Intent(ctx, AlarmReceiver.class);
            // This one alarm type carries plate, product, expiry and key so the item can be
            // identified. The PendingIntent itself is identified only by the trigger time.
            intent.putExtra(Util.ALARM_NOTIFICATION_TYPE, Util.ALARM_NOTIFICATION_ITEM);
            intent.putExtra(KEY_NOTIFICATION_PLATE_NUMBER, plateNumber);
            intent.putExtra(KEY_NOTIFICATION_PRODUCT, product);
            intent.putExtra(KEY_NOTIFICATION_ITEM_EXPIRATION_MILLIS, expirationTime);
            intent.putExtra(KEY_NOTIFICATION_ITEM_KEY, key);
            Util.createAlarmManager(ctx, clocktime, intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Triggers the alarm with the specified intent.
     *
     * @param context context.
     * @param time    time when alarm is triggered.
     * @param intent  intent containing the information necessary for showing a notification.
     */
    public static void createAlarmManager(Context context, long time, Intent intent) {
        // The request code is the trigger time cut to its low 32 bits. Distinct times get separate
        // PendingIntents, while intents for the same time and receiver share one, with
        // FLAG_UPDATE_CURRENT keeping the later extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) time, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancelling first means that scheduling the same time again replaces the alarm instead of
        // keeping the old one.
        alarmManager.cancel(pendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On Android 12 and later the alarm is set only when exact alarms are permitted.
            // Otherwise the method returns silently and nothing fires.
            if (alarmManager.canScheduleExactAlarms()) {
                // setAlarmClock fires at the exact time, even in Doze. The same PendingIntent is
                // also given as the show intent of the alarm clock info.
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time, pendingIntent),
                        pendingIntent);
            }
        } else {
            // Before Android 12 no exact-alarm permission check exists, so the alarm is always
            // set.
            alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(time, pendingIntent),
                    pendingIntent);
        }
    }

    /**
     * Cancel alarm.
     *
     * @param context context.
     * @param time    time when alarm is triggered.
     * @param intent  intent containing the information necessary for showing a notification.
     */
    public static void cancelAlarm(Context context, long time, Intent intent) {
        // Rebuilds the PendingIntent the way createAlarmManager does. Extras on the intent are
        // irrelevant, but the receiver class and the time must match the scheduled alarm, or
        // nothing is cancelled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) time, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Add alarm to notify user that the RCA product will expire soon.
     *
     * @param ctx             context.
     * @param alarmDateFormat date pattern of the given dates.
     * @param expirationDate  expiration date.
     * @param startDate       start date.
     * @param plateNumber     plate number.
     */
    public static void addRCAExpirationAlarm(Context ctx, String alarmDateFormat, String expirationDate, String startDate, String plateNumber) {

        // Follows addExpirationAlarm with a fixed RCA product and a fixed lead time, and adds a
        // third, week-ahead item alarm.
        DateFormat dfFrom = new SimpleDateFormat(alarmDateFormat);

        try {
            Date alarmDateBefore = dfFrom.parse(expirationDate);
            Date startTime = dfFrom.parse(startDate);

            // Retrieving notifications for plate
            PrefsManager sharedHandler = new PrefsManager();
            PlateNotifications plateNotifications = sharedHandler.getPlateNotifications(ctx, plateNumber);

            // For each product, save expiration and pre-expiration millis
            ProductItem productItem = ProductItem.RCA;

            NotificationData notificationData = plateNotifications.getForProduct(productItem, false);
            NotificationData beforeNotificationData = plateNotifications.getForProduct(productItem, true);

            // Delete old notification from Alarm Manager
            if (beforeNotificationData.getExpirationDate() > 0 && notificationData.getExpirationDate() > 0) {
                // Don't change the notifications if we are still in the same time frame
                if (notificationData.getExpirationDate() == startTime.getTime() - 1000) {
                    // RCA periods count as continuous when the stored expiry is exactly one second
                    // before the new start, for example old cover ending at 23:59:59 and new cover
                    // starting at 00:00:00 the next day. Only then is the old pair cancelled.
                    Intent intent = new Intent(ctx, AlarmReceiver.class);
                    Util.cancelAlarm(ctx, beforeNotificationData.getExpirationDate(), intent);
                    Util.cancelAlarm(ctx, notificationData.getExpirationDate(), intent);
                }
            }
            // Alarm 53 hours before the RCA expires
            long clocktime = alarmDateBefore.getTime() - 53 * 60 * 60 * 1000;

            // The lead time is 53 hours, 53*3600*1000 = 190800000 ms, which is within int range.
            // An expiry at 12:00 puts the warning at 07:00 two days earlier.
            notificationData = new NotificationData(alarmDateBefore.getTime(), startTime.getTime(), false);
            beforeNotificationData = new NotificationData(clocktime, startTime.getTime(), false);

            plateNotifications.setForProduct(productItem, false, notificationData);
            plateNotifications.setForProduct(productItem, true, beforeNotificationData);

            Intent alarmIntentBefore = new Intent(ctx, AlarmReceiver.class);
            alarmIntentBefore.putExtra(Util.ALARM_NOTIFICATION_TYPE, Util.ALARM_NOTIFICATION_RCA);
            alarmIntentBefore.putExtra(Util.KEY_NOTIFICATION_PLATE_NUMBER, plateNumber);
            alarmIntentBefore.putExtra(Util.KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS, alarmDateBefore.getTime());
            // The expiry text is also passed as given, so it can be shown without reformatting the
            // parsed millis.
            alarmIntentBefore.putExtra(Util.KEY_NOTIFICATION_RCA_EXPIRATION, expirationDate);

            Intent alarmIntent = new Intent(ctx, AlarmReceiver.class);
            alarmIntent.putExtra(Util.ALARM_NOTIFICATION_TYPE, Util.ALARM_NOTIFICATION_RCA_EXPIRATION);
            alarmIntent.putExtra(Util.KEY_NOTIFICATION_PLATE_NUMBER, plateNumber);
            alarmIntent.putExtra(Util.KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS, alarmDateBefore.getTime());
            alarmIntent.putExtra(Util.KEY_NOTIFICATION_RCA_EXPIRATION, expirationDate);

            Util.createAlarmManager(ctx, clocktime, alarmIntentBefore);
            Util.createAlarmManager(ctx, alarmDateBefore.getTime(), alarmIntent);

            plateNotifications.getRca().setExpirationDate(alarmDateBefore.getTime());

            // The product string saved under the "rca_" prefix is forwarded with that same prefix
            // as the item key for the week-ahead alarm.
            String rcaItem = sharedHandler.getNotificationProduct(ctx, "rca_");
            // Adds a third alarm seven days before expiry, on top of the 53-hour warning and the
            // alarm at expiry.
            Util.addNotificationItemExpirationAlarm(ctx, alarmDateBefore.getTime(), plateNumber, rcaItem, "rca_");

            // Save notifications
            sharedHandler.savePlateNotifications(ctx, plateNumber, plateNotifications);

        } catch (ParseException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Add alarm to notify user that the Vignette product will expire soon.
     *
     * @param ctx             context.
     * @param alarmDateFormat date pattern of the given dates.
     * @param expirationDate  expiration date.
     * @param startDate       start date.
     * @param plateNumber     plate number.
     * @param isROVignette    true for the RO vignette.
     * @param productItem     product.
     */
    public static void addVignetteExpirationAlarm(Context ctx, String alarmDateFormat, String expirationDate, String startDate,
                                                  String plateNumber, boolean isROVignette, ProductItem productItem) {

        // Same flow as the RCA helper, with the product chosen by the caller and a one-day lead
        // time.
        DateFormat dfFrom = new SimpleDateFormat(alarmDateFormat);

        try {
            Date alarmDateBefore = dfFrom.parse(expirationDate);
            Date startTime = dfFrom.parse(startDate);

            // Retrieving notifications for plate
            PrefsManager sharedHandler = new PrefsManager();
            PlateNotifications plateNotifications = sharedHandler.getPlateNotifications(ctx, plateNumber);

            NotificationData notificationData = plateNotifications.getForProduct(productItem, false);
            NotificationData beforeNotificationData = plateNotifications.getForProduct(productItem, true);

            // Delete old notification from Alarm Manager
            if (beforeNotificationData.getExpirationDate() > 0 && notificationData.getExpirationDate() > 0) {
                // Don't change the notifications if we are still in the same time frame
                if (notificationData.getExpirationDate() == startTime.getTime() - 60 * 1000) {
                    // Vignette periods count as continuous when the stored expiry is exactly one
                    // minute before the new start, for example an old period ending at 23:59 and a
                    // new one starting at 00:00.
                    Intent intent = new Intent(ctx, AlarmReceiver.class);
                    Util.cancelAlarm(ctx, beforeNotificationData.getExpirationDate(), intent);
                    Util.cancelAlarm(ctx, notificationData.getExpirationDate(), intent);
                }
            }

            // Alarm a day before the vignette expires
            long clocktime = alarmDateBefore.getTime() - 24 * 60 * 60 * 1000;

            // A one-day lead: an expiry at 18:00 gives a warning at 18:00 the previous day.
            // 24*60*60*1000 is 86400000, which fits in an int.
            notificationData = new NotificationData(alarmDateBefore.getTime(), startTime.getTime(), false);
            beforeNotificationData = new NotificationData(clocktime, startTime.getTime(), false);

            plateNotifications.setForProduct(productItem, false, notificationData);
            plateNotifications.setForProduct(productItem, true, beforeNotificationData);

            Intent alarmIntentBefore = new Intent(ctx, AlarmReceiver.class);
            alarmIntentBefore.putExtra(Util.ALARM_NOTIFICATION_TYPE, Util.ALARM_NOTIFICATION_VIGNETTE);
            alarmIntentBefore.putExtra(Util.KEY_NOTIFICATION_PLATE_NUMBER, plateNumber);
            alarmIntentBefore.putExtra(Util.KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS, alarmDateBefore.getTime());
            alarmIntentBefore.putExtra(Util.KEY_NOTIFICATION_VIGNETTE_EXPIRATION, expirationDate);

            Intent alarmIntent = new Intent(ctx, AlarmReceiver.class);
            alarmIntent.putExtra(Util.ALARM_NOTIFICATION_TYPE, Util.ALARM_NOTIFICATION_VIGNETTE_EXPIRATION);
            alarmIntent.putExtra(Util.KEY_NOTIFICATION_PLATE_NUMBER, plateNumber);
            alarmIntent.putExtra(Util.KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS, alarmDateBefore.getTime());
            alarmIntent.putExtra(Util.KEY_NOTIFICATION_VIGNETTE_EXPIRATION, expirationDate);

            Util.createAlarmManager(ctx, clocktime, alarmIntentBefore);
            Util.createAlarmManager(ctx, alarmDateBefore.getTime(), alarmIntent);

            // Only the RO vignette record gets this extra write through getVignetteRo(). Other
            // vignette products rely on the setForProduct calls above.
            if (isROVignette) {
                plateNotifications.getVignetteRo().setExpirationDate(alarmDateBefore.getTime());
            }

            // Save notifications
            sharedHandler.savePlateNotifications(ctx, plateNumber, plateNotifications);

        } catch (ParseException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Add alarm to notify user that the Travel product will expire soon.
     *
     * @param ctx             context.
     * @param alarmDateFormat date pattern of the given dates.
     * @param expirationDate  expiration date.
     * @param startDate       start date.
     */
    public static void addTravelExpirationAlarm(Context ctx, String alarmDateFormat, String expirationDate, String startDate) {

        // Unlike the other expiry helpers, nothing is stored in PlateNotifications and no earlier
        // alarms are cancelled. Only the two alarms are scheduled, and their intents carry no
        // plate number.
        DateFormat dfFrom = new SimpleDateFormat(alarmDateFormat);

        try {
            Date alarmDateBefore = dfFrom.parse(expirationDate);

            // Alarm an hour before the travel expires
            long clocktime = alarmDateBefore.getTime() - 60 * 60 * 1000;

            // One hour before: an expiry at 18:00 gives a warning at 17:00. Both intents carry the
            // expiry text as given.
            Intent alarmIntentBefore = new Intent(ctx, AlarmReceiver.class);
            alarmIntentBefore.putExtra(Util.ALARM_NOTIFICATION_TYPE, Util.ALARM_NOTIFICATION_TRAVEL);
            alarmIntentBefore.putExtra(Util.KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS, alarmDateBefore.getTime());
            alarmIntentBefore.putExtra(Util.KEY_NOTIFICATION_TRAVEL_EXPIRATION, expirationDate);

            Intent alarmIntent = new Intent(ctx, AlarmReceiver.class);
            alarmIntent.putExtra(Util.ALARM_NOTIFICATION_TYPE, Util.ALARM_NOTIFICATION_TRAVEL_EXPIRATION);
            alarmIntent.putExtra(Util.KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS, alarmDateBefore.getTime());
            alarmIntent.putExtra(Util.KEY_NOTIFICATION_TRAVEL_EXPIRATION, expirationDate);

            Util.createAlarmManager(ctx, clocktime, alarmIntentBefore);
            Util.createAlarmManager(ctx, alarmDateBefore.getTime(), alarmIntent);
        } catch (ParseException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Add alarm to notify user that the AutoAssistance product will expire soon.
     *
     * @param ctx             context.
     * @param alarmDateFormat date pattern of the given dates.
     * @param expirationDate  expiration date.
     * @param startDate       start date.
     * @param plateNumber     plate number.
     */
    public static void addAutoAssistanceExpirationAlarm(Context ctx, String alarmDateFormat, String expirationDate, String startDate, String plateNumber) {

        // Uses the RCA continuity rule, where the stored expiry is one second before the new
        // start. It warns only one hour ahead, adds no week-ahead alarm, and its intents carry no
        // plate number.
        DateFormat dfFrom = new SimpleDateFormat(alarmDateFormat);

        try {
            Date alarmDateBefore = dfFrom.parse(expirationDate);
            Date startTime = dfFrom.parse(startDate);


            // Retrieving notifications for plate
            PrefsManager sharedHandler = new PrefsManager();
            PlateNotifications plateNotifications = sharedHandler.getPlateNotifications(ctx, plateNumber);

            // For each product, save expiration and pre-expiration millis
            ProductItem productItem = ProductItem.AUTO_ASSISTANCE;

            NotificationData notificationData = plateNotifications.getForProduct(productItem, false);
            NotificationData beforeNotificationData = plateNotifications.getForProduct(productItem, true);

            // Delete old notification from Alarm Manager
            if (beforeNotificationData.getExpirationDate() > 0 && notificationData.getExpirationDate() > 0) {
                // Don't change the notifications if we are still in the same time frame
                if (notificationData.getExpirationDate() == startTime.getTime() - 1000) {
                    Intent intent = new Intent(ctx, AlarmReceiver.class);
                    Util.cancelAlarm(ctx, beforeNotificationData.getExpirationDate(), intent);
                    Util.cancelAlarm(ctx, notificationData.getExpirationDate(), intent);
                }
            }
            // Alarm an hour before the AutoAssistance product expires
            long clocktime = alarmDateBefore.getTime() - 60 * 60 * 1000;

            // Records are replaced whether or not the old alarms were cancelled, so the saved
            // record always describes the newest period.
            notificationData = new NotificationData(alarmDateBefore.getTime(), startTime.getTime(), false);
            beforeNotificationData = new NotificationData(clocktime, startTime.getTime(), false);

            plateNotifications.setForProduct(productItem, false, notificationData);
            plateNotifications.setForProduct(productItem, true, beforeNotificationData);

            Intent alarmIntentBefore = new Intent(ctx, AlarmReceiver.class);
            alarmIntentBefore.putExtra(Util.ALARM_NOTIFICATION_TYPE, Util.ALARM_NOTIFICATION_AUTO_ASSISTANCE);
            alarmIntentBefore.putExtra(Util.KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS, alarmDateBefore.getTime());
            alarmIntentBefore.putExtra(Util.KEY_NOTIFICATION_AUTO_ASSISTANCE_EXPIRATION, expirationDate);

            Intent alarmIntent = new Intent(ctx, AlarmReceiver.class);
            alarmIntent.putExtra(Util.ALARM_NOTIFICATION_TYPE, Util.ALARM_NOTIFICATION_AUTO_ASSISTANCE_EXPIRATION);
            alarmIntent.putExtra(Util.KEY_NOTIFICATION_PARKING_EXPIRATION_MILLIS, alarmDateBefore.getTime());
            alarmIntent.putExtra(Util.KEY_NOTIFICATION_AUTO_ASSISTANCE_EXPIRATION, expirationDate);

            Util.createAlarmManager(ctx, clocktime, alarmIntentBefore);
            Util.createAlarmManager(ctx, alarmDateBefore.getTime(), alarmIntent);

            // Save notifications
            sharedHandler.savePlateNotifications(ctx, plateNumber, plateNotifications);

        } catch (ParseException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Check if AIRPLANE mode is turned on.
     *
     * @return true airplane mode is on.
     */
    public static boolean isAirplaneModeOn(Context context) {
        // Reads the airplane-mode flag, where 0 means off and any other value means on. A missing
        // setting counts as off.
        return Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * Get app version code.
     *
     * @return version code.
     */
    public static int getAppVersion() {
        // A fixed value rather than one read from the installed package. The SMS polling methods
        // send it as the version number with every status request.
        return 11036;
    }

    /**
     * Get app version name.
     *
     * @return version name.
     */
    public static String getAppVersionName() {
        // Also a fixed literal, independent of the version name of the installed package.
        return "11.3.6";
    }

    /**
     * Checks if the device is registered on a mobile network.
     *
     * @param context application context.
     * @return true if a network operator is available.
     */
    public static boolean isConnected(Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));

        // The operator string is the MCC and MNC of the registered network and is empty while the
        // device is not registered, for example in airplane mode. A non-empty value says nothing
        // about data connectivity.
        return !"".equals(telephonyManager.getNetworkOperator());
    }

    public static AlertDialog createUpdateEnforcementDialog(Context context, final int version, String title, String message, String negativeBtnLabel, String positiveBtnLabel) {
        PrefsManager preferencesHandler = new PrefsManager();
        // Builds a non-cancelable update prompt whose decline button disappears after three
        // declines of the same version. Update is always offered.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, R.style.AlertDialogCustomBuilder)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveBtnLabel, (dialog1, which) -> {
                    final String appPackageName = context.getPackageName();
                    try {
                        // Opens the store app. If none can handle the market link,
                        // ActivityNotFoundException falls back to the store web page.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                });

        // Trace for a new version: the stored version differs, so it is saved, the count is reset
        // to 0 and decline is offered. Declines raise the count to 1, 2 and then 3. While the
        // count is below 3 the first branch offers decline again; from 3 on neither branch adds
        // it.
        if (preferencesHandler.getUpdateRefusedVersion(context) == version && preferencesHandler.getUpdateRefusedCount(context) < 3) {
            dialog.setNegativeButton(negativeBtnLabel, (dialog12, which) -> preferencesHandler.incrementUpdateRefusedCount(context));
        } else {
            if (preferencesHandler.getUpdateRefusedVersion(context) != version) {
                preferencesHandler.saveUpdateRefusedVersion(context, version);
                preferencesHandler.resetUpdateRefusedCount(context);

                dialog.setNegativeButton(negativeBtnLabel, (dialog13, which) -> preferencesHandler.incrementUpdateRefusedCount(context));
            }
        }

        // The dialog is created but not shown. The caller decides when to show it.
        return dialog.create();
    }

    /**
     * Produces a formatted string containing the duration.
     *
     * @param ctx     context.
     * @param isAdded determines if is added label at beginning.
     * @param hours   duration hours
     * @param minutes duration minutes
     * @return formatted duration.
     */
    public static String getFormattedDurationText(Context ctx, boolean isAdded, int hours, int minutes) {
        // Examples: 0 h 45 min uses the minutes plural for 45; 2 h 0 min uses only the hours
        // plural; 1 h 30 min joins the hours plural with the and-minutes plural. With isAdded, the
        // hour cases switch to the selected-duration hours plural, while the minutes-only case
        // prepends the label_selected_duration string.
        String text;

        // With hours and minutes both 0, this branch still runs and yields the minutes plural for
        // 0.
        if (hours == 0) {
            text = (isAdded ? ctx.getResources().getString(R.string.label_selected_duration) : "") + ctx.getResources().getQuantityString(R.plurals.label_minutes, minutes, minutes);
        } else if (hours != 0 && minutes == 0) {
            if (isAdded) {
                text = ctx.getResources().getQuantityString(R.plurals.label_selected_duration_hours, hours, hours);
            } else {
                text = ctx.getResources().getQuantityString(R.plurals.label_hours, hours, hours);
            }
        } else {
            text = (isAdded ? ctx.getResources().getQuantityString(R.plurals.label_selected_duration_hours, hours, hours) : ctx.getResources().getQuantityString(R.plurals.label_hours, hours, hours)) +
                    ctx.getResources().getQuantityString(R.plurals.label_and_minutes, minutes, minutes);
        }

        return text;
    }

    /**
     * Produces a formatted string containing the duration.
     *
     * @param ctx      context.
     * @param duration duration in minutes
     * @return formatted duration.
     */
    public static String getFormattedDurationText(Context ctx, int duration) {
        String text;

        // Example: 135 minutes becomes 2 h 15 min, rendered as the hours plural for 2 followed by
        // the and-minutes plural for 15. 120 gives hours only and 45 gives minutes only.
        int hours = duration / 60;
        int minutes = duration % 60;

        if (hours == 0) {
            text = ctx.getResources().getQuantityString(R.plurals.label_minutes, minutes, minutes);
        } else if (hours != 0 && minutes == 0) {
            text = ctx.getResources().getQuantityString(R.plurals.label_hours, hours, hours);
        } else {
            text = ctx.getResources().getQuantityString(R.plurals.label_hours, hours, hours) +
                    ctx.getResources().getQuantityString(R.plurals.label_and_minutes, minutes, minutes);
        }

        return text;
    }

    /**
     * Transforms the input to a number containing maximum 7 decimals.
     *
     * @param number input,
     * @return formatted number with maximum 7 decimals.
     */
    public static double changeNumberResolution(double number) {
        // The English locale fixes '.' as the decimal separator, so Double.valueOf can read the
        // text back whatever the device locale. The pattern has no grouping, so no thousands
        // separators appear.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("en", "UK"));
        // Keeps at most seven fraction digits, using DecimalFormat's default half-even rounding,
        // and drops trailing zeros: 45.123456789 becomes "45.1234568" and then 45.1234568, while
        // 2.5 stays 2.5.
        decimalFormat.applyPattern("###.#######");

        return Double.valueOf(decimalFormat.format(number));
    }

    /**
     * Parses a setting value as a long.
     *
     * @param settingValue   setting value.
     * @param defaultSetting default value to be returned
     * @return parsed value or default setting.
     */
    public static long convertSettingToLong(String settingValue, long defaultSetting) {
        // Any NumberFormatException, including one for null, empty or non-digit text such as "5m",
        // returns the default. For example, "" with a default of 5 gives 5, and "10" gives 10.
        try {
            return Long.parseLong(settingValue);
        } catch (NumberFormatException ignored) {

        }

        return defaultSetting;
    }

    /**
     * Check if notifications are enabled.
     *
     * @param context notification context
     * @param tag     custom add for logging
     * @return boolean value
     */
    public static boolean areNotificationsEnabled(Context context, String tag) {
        // On Android 8 and later there are two checks: first the app-wide switch, then every
        // channel. A single channel set to IMPORTANCE_NONE makes the result false even when other
        // channels still work.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            boolean areNotificationsEnabled = manager.areNotificationsEnabled();
            if (!areNotificationsEnabled) {
                LoggingManager.getInstance().log("[NOTIF] " + tag + ": Notifications are not enabled!");
                return false;
            }

            List<NotificationChannel> channels = manager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                    LoggingManager.getInstance().log("[NOTIF] " + tag + ": Notification importance is none!");
                    return false;
                }
            }

            LoggingManager.getInstance().log("[NOTIF] " + tag + ": Notifications are enabled");
            return true;
        } else {
            // Before channels existed, the compat check of the app-wide switch is the only test.
            if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                LoggingManager.getInstance().log("[NOTIF] " + tag + ": Notifications are enabled");
                return true;
            } else {
                LoggingManager.getInstance().log("[NOTIF] " + tag + ":  Notifications are not enabled (NotificationManagerCompat)!");
                return false;
            }
        }
    }

    /**
     * Check if device has power save mode turned on
     *
     * @param context notification context
     * @param tag     custom add for logging
     * @return boolean value
     */
    public static boolean isBatteryOptimization(Context context, String tag) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // Reports only the device-wide power saver, not whether this app is exempt from
            // battery optimisation. Any exception is logged and treated as not in power save.
            if (powerManager.isPowerSaveMode()) {
                LoggingManager.getInstance().log("[NOTIF] " + tag + ": Battery power save mode is on!");
                return true;
            }
        } catch (Exception e) {
            LoggingManager.getInstance().log("[NOTIF] " + tag + ": Battery optimization exception: " + e);
        }

        return false;
    }

    /**
     * Check if background restriction is set.
     *
     * @param context notification context
     * @param tag     custom add for logging
     * @return boolean value
     */
    public static boolean isBackgroundRestriction(Context context, String tag) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The user-set background restriction exists only from Android 9. Earlier versions
            // return false, as does any exception.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && activityManager.isBackgroundRestricted()) {
                LoggingManager.getInstance().log("[NOTIF] " + tag + ":  Background restrictions are enabled!");
                return true;
            }
        } catch (Exception e) {
            LoggingManager.getInstance().log("[NOTIF] " + tag + ": Background restriction exception: " + e);
        }

        return false;
    }

    /**
     * Generate a notification ID from the current time
     *
     * @return notification id
     */
    public static int createRandomNotificationID() {
        int id;
        try {
            // The remainder keeps the id in the range 0 to 99999. Ids therefore repeat every 100
            // seconds of wall-clock time, and two calls in the same millisecond get the same id.
            id = (int) (System.currentTimeMillis() % 100000);
        } catch (Exception e) {
            id = 918273;
        }

        return id;
    }

    /**
     * Convert string value to int
     *
     * @param strValue        string value to be converted
     * @param defaultIntValue default number
     * @return int value
     */
    public static int convertStringToInt(String strValue, int defaultIntValue) {
        // strValue must not be null, because trim() runs outside the try. Only the emptiness check
        // uses the trimmed text, so " 12" fails Integer.parseInt and returns the default, while
        // "12" returns 12.
        if (!strValue.trim().equals("")) {
            try {
                return Integer.parseInt(strValue);
            } catch (Exception e) {
                return defaultIntValue;
            }
        }

        return defaultIntValue;
    }

    /**
     * Convert string value to float
     *
     * @param strValue          string value to be converted
     * @param defaultFloatValue default number
     * @return float value
     */
    public static float convertStringToFloat(String strValue, float defaultFloatValue) {
        // Same null precondition as convertStringToInt, but Float.parseFloat tolerates surrounding
        // spaces, so " 1.5 " gives 1.5. "1,5" fails and returns the default.
        if (!strValue.trim().equals("")) {
            try {
                return Float.parseFloat(strValue);
            } catch (Exception e) {
                return defaultFloatValue;
            }
        }

        return defaultFloatValue;
    }

    /**
     * Format a numeric string value with 2 decimals
     *
     * @param strValue         string value to be converted
     * @param defaultFloaValue default value
     * @return formated string value
     */
    public static String convertValueTo2Decimals(String strValue, String defaultFloaValue) {
        // Input must use '.' as the decimal separator, but output follows the device locale:
        // "3.456" becomes "3.46" on an English locale and "3,46" where a comma is the separator.
        // Blank or invalid input returns defaultFloaValue unchanged.
        if (!strValue.trim().isEmpty()) {
            try {
                float parsedFloat = Float.parseFloat(strValue);
                return String.format(Locale.getDefault(), "%.2f", parsedFloat);
            } catch (Exception e) {
                return defaultFloaValue;
            }
        }

        return defaultFloaValue;
    }


    /**
     * Convert time to the corresponded date
     *
     * @param timeMillis       time in millis
     * @param patternToConvert pattern for formatting the date
     * @return formated date
     */
    public static String convertDateToString(long timeMillis, String patternToConvert) {
        // Formats in the device's default time zone and locale, so month names or localized digits
        // appear when the pattern and locale call for them.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);

        return new SimpleDateFormat(patternToConvert, Locale.getDefault()).format(calendar.getTime());
    }

    public static Date getDateFromString(String dateString, String dateFormatPattern) {

        // An empty pattern or unparseable text returns null, so callers must check the result. The
        // text is read in the default time zone.
        if (dateFormatPattern.isEmpty()) {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());

        try {
            return dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Formats a Date to a String in the format yyyy-MM-dd HH:mm:ss.
     * If the date is null, it returns an empty string.
     *
     * @param date The Date to be formatted.
     * @return The formatted date as a String, or an empty string if the date is null.
     */
    public static String formatDateToISO(Date date) {
        if (date == null) {
            return "";
        }

        // Prints local wall-clock time in the default time zone. Together with getDateFromString
        // and this pattern, it round-trips a Date.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    public static String convertStringDateToISO(String dateString, String dateFormatPattern) {
        // Both formatters use the default time zone, so zone-less input keeps its wall-clock time,
        // while input with an offset is converted to local time. A parse failure returns an empty
        // string rather than null.
        SimpleDateFormat inputFormat = new SimpleDateFormat(dateFormatPattern);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            return dateFormat.format(inputFormat.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String detectDateFormat(String dateString) {
        // Null or empty input returns an empty string without trying any pattern.
        if (dateString == null || dateString.isEmpty()) {
            return "";
        }

        for (String pattern : DATE_PATTERNS) {
            try {
                // A fresh formatter is built for each pattern. parseLenient relaxes how fields are
                // matched, but parse still fails unless the whole string is consumed.
                DateTimeFormatter formatter = new DateTimeFormatterBuilder()
                        .parseLenient() // Allow for more flexibility
                        .appendPattern(pattern)
                        .toFormatter(Locale.getDefault()); // Handle locale here

                // The target type follows the pattern, because parsing into a type needs every
                // field it requires. A date-only pattern parsed as LocalDateTime would fail for
                // lack of a time, and a zone-less pattern cannot yield an OffsetDateTime.
                if (pattern.contains("Z") || pattern.contains("XXX")) {
                    OffsetDateTime.parse(dateString, formatter);
                } else if (pattern.contains("H")) {
                    LocalDateTime.parse(dateString, formatter);
                } else {
                    LocalDate.parse(dateString, formatter);
                }
                // The first pattern that parses wins, so the order of DATE_PATTERNS decides
                // between patterns that could both accept the same string.
                return pattern;
            } catch (DateTimeParseException ignored) {
                // Continue to the next pattern
            }
        }
        return "";
    }

    /**
     * Checks if night mode is on.
     *
     * @return true if is night mode is on, otherwise false.
     */
    public static boolean isNightModeOn() {
        // Only the app-level default counts. MODE_NIGHT_FOLLOW_SYSTEM returns false here even when
        // the system theme is dark.
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES;
    }

    /**
     * Set the correct color for navigation bar
     *
     * @param activity current context
     */
    public static void setColorForNavigationBar(Activity activity) {
        // Lets the window draw behind the status and navigation bars, so layouts must apply the
        // system bar insets themselves.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);

        // Determine if the theme is in dark mode
        if (isNightModeOn()) {
            // Dark mode: light-colored status and navigation bar icons
            final WindowInsetsControllerCompat windowInsetsController =
                    new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
            windowInsetsController.setAppearanceLightStatusBars(false);
            windowInsetsController.setAppearanceLightNavigationBars(false);
        } else {
            // Light mode is enabled, so check the Android version
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Android 15 or higher: light status and navigation bars (dark icons)
                final WindowInsetsControllerCompat windowInsetsController =
                        new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
                // UPSIDE_DOWN_CAKE is API 34, and the strict greater-than comparison sends only
                // API 35 and later into this branch.
                windowInsetsController.setAppearanceLightStatusBars(true);
                windowInsetsController.setAppearanceLightNavigationBars(true);
            } else {
                // Below Android 15: light-colored status and navigation bar icons
                final WindowInsetsControllerCompat windowInsetsController =
                        new WindowInsetsControllerCompat(activity.getWindow(), activity.getWindow().getDecorView());
                windowInsetsController.setAppearanceLightStatusBars(false);
                windowInsetsController.setAppearanceLightNavigationBars(false);
            }
        }
    }

    /**
     * Converts the item color to hex color
     *
     * @param color color to be converted
     * @return hex color
     */
    public static int getHexColorFromString(String color) {
        // toUpperCase makes matching ignore case, so "red" and "Red" both reach the first case.
        // Any other name gets the default value, and a null color throws. The results are ARGB
        // ints, not hex strings.
        switch (color.toUpperCase()) {
            case "RED":
                return 0xFFE53935;
            case "GREEN":
                return 0xFF43A047;
            case "YELLOW":
                return 0xFFE0A912;
            default:
                return 0xFF1565C0;
        }
    }

    /**
     * True when the plate starts with the county code, ignoring case, and no letter follows it, so
     * "B" matches "B 123 ABC" but not "BV 12 ABC".
     */
    public static boolean plateHasCounty(String plate, String county) {
        String p = plate.trim().toUpperCase();
        String c = county.trim().toUpperCase();
        // Both sides are trimmed and upper-cased first. County " ab" against plate "ab-12"
        // compares "AB" with "AB-12", and since the next character '-' is not a letter, the result
        // is true. An exact match such as plate "B" with county "B" also returns true.
        return p.startsWith(c) && (p.length() == c.length() || !Character.isLetter(p.charAt(c.length())));
    }
}
