/*
 * Sends AlarmReceiver the explicit broadcast that an SMS parking reminder arrives as, and runs the
 * main looper so it is delivered. It then reads back the posted notification's title, its text and
 * the activity its tap opens.
 */
package eu.selveza.elmerio.ro.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import eu.selveza.elmerio.ro.ui.activity.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reminder before an SMS parking expires, as AlarmManager delivers it when its time comes. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void smsParkingReminderPostsItsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // The SMS arrived 55 minutes ago (3,300,000 ms) and the parking ends in 5 minutes (300,000
        // ms), which matches the reminder alarm set five minutes before the end.
        long smsReceived = System.currentTimeMillis() - 3_300_000L;
        long expiry = System.currentTimeMillis() + 300_000L;

        app.sendBroadcast(new Intent(app, AlarmReceiver.class)
                .putExtra("notification_type", "notification_parking_SMS")
                .putExtra("notification_current_time_millis", smsReceived)
                .putExtra("notification_parking_expiration_millis", expiry));
        // sendBroadcast only queues the delivery, so the main looper is idled to run onReceive
        // before the notification is read.
        shadowOf(Looper.getMainLooper()).idle();

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Parking expires soon", notification.extras.getString(Notification.EXTRA_TITLE));
        // The expected time uses the same pattern and the default locale, to the minute. The
        // receiver must format the expiry exactly this way for the text to match under any locale.
        assertEquals("Your parking expires at "
                        + new SimpleDateFormat("yyyy-MM-dd, HH:mm", Locale.getDefault()).format(new Date(expiry)) + ".",
                notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(HomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
