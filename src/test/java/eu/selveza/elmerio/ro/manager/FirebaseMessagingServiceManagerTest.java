/*
 * Feeds payment confirmation and token messages straight into a FirebaseMessagingServiceManager
 * built by Robolectric. The tests then check what the service leaves behind: history rows in
 * DatabaseHelper, the posted notification, the scheduled alarms and the stored token.
 */
package eu.selveza.elmerio.ro.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.model.HistoryItem;
import eu.selveza.elmerio.ro.model.transaction.LocalDataTransaction;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The payment confirmation push the backend sends once a card payment for a vignette is done. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingServiceManagerTest {

    @Test
    public void vignettePaymentConfirmationStoresHistoryAndPostsTheNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Allows exact alarms, so the reminders counted at the end can be scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // what the card payment of the RO vignette left in the cache
        LocalDataTransaction transaction = new LocalDataTransaction();
        transaction.setPlateNumber("CJ12ABC");
        transaction.setPrice("28.00");
        transaction.setTransactionID("T-1001");
        // The message carries no plate, so the history row's plate must come from this cached
        // transaction, matched by transaction id T-1001.
        new CacheManager(app).saveLastDataTransaction("ro_vignette_card_transactions", transaction);

        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "payment_confirmation")
                .addData("product", "vigneta_ro")
                .addData("success", "true")
                .addData("title", "Payment confirmed")
                .addData("body", "Your vignette is valid.")
                .addData("transaction_id", "T-1001")
                .addData("document_number", "RO-778899")
                .addData("valid_from", "2030-01-01 00:00:00")
                .addData("valid_to", "2030-12-31 23:59:59")
                .build();
        // create runs the service's onCreate; the message is then handed in directly, as Firebase
        // would deliver it.
        Robolectric.buildService(FirebaseMessagingServiceManager.class).create().get().onMessageReceived(message);
        // Work posted to the main looper while the message was handled runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        List<HistoryItem> history = new DatabaseHelper(app).getAllLogsV6();
        assertEquals(1, history.size());
        // The history row must carry entry type 23001.
        assertEquals(23001, history.get(0).getTipIntrare());
        assertEquals("CJ12ABC", history.get(0).getCarNumber());
        // The end date is stored as the message's valid_to text, unchanged.
        assertEquals("2030-12-31 23:59:59", history.get(0).getDataEnd());

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(215);
        assertNotNull(notification);
        assertEquals("Payment confirmed", notification.extras.getString(Notification.EXTRA_TITLE));
        // the reminder a day before and the one at expiry
        assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void rcaConfirmationWithDateOnlyValiditySetsTheExpiryReminders() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The RCA message carries no plate, so one is saved beforehand.
        new PrefsManager().saveLastUsedPlateNumber(app, "CJ12ABC");

        // Here the validity comes as plain dates with no time, unlike the vignette message.
        RemoteMessage message = new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("type", "payment_confirmation")
                .addData("product", "rca")
                .addData("success", "true")
                .addData("title", "Payment confirmed")
                .addData("body", "Your RCA policy is issued.")
                .addData("transaction_id", "T-2002")
                .addData("valid_from", "2030-01-01")
                .addData("valid_to", "2030-12-31")
                .build();
        Robolectric.buildService(FirebaseMessagingServiceManager.class).create().get().onMessageReceived(message);
        // Runs the posted work, so all the alarms are scheduled before they are counted.
        shadowOf(Looper.getMainLooper()).idle();

        // the reminders a week and 53 hours before, and the one at expiry
        assertEquals(3, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void newTokenIsTheOneThePaymentsSend() {
        // Only onNewToken is called, so it must store the token by itself.
        Robolectric.buildService(FirebaseMessagingServiceManager.class).create().get().onNewToken("token-42");

        // Read back through ELMERIOApp's getter for this application.
        assertEquals("token-42", ELMERIOApp.getGcmRegId(RuntimeEnvironment.getApplication()));
    }
}
