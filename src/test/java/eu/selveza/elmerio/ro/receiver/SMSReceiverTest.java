/*
 * Feeds SMSReceiver a real SMS_RECEIVED broadcast built from a hand-assembled PDU and checks what
 * each kind of message leads to. A parking confirmation with a future end time schedules two
 * alarms, stores one history entry and posts a notification. One with a past end time schedules,
 * stores and posts nothing, and a low-credit message posts its own notice. The @Before step
 * records the last payment as SMS parking with a plate, which the stored history entry then
 * carries. receiveSms idles the main looper so the receiver has finished before any assertion.
 */
package eu.selveza.elmerio.ro.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.model.HistoryItem;
import eu.selveza.elmerio.ro.ui.activity.HomeActivity;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The confirmation SMS of a parking paid by SMS, as the phone hands it to the app. */
@RunWith(RobolectricTestRunner.class)
public class SMSReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void lastPaymentWasParkingBySms() {
        // Makes canScheduleExactAlarms() report true, so exact alarms can be scheduled under the
        // shadow AlarmManager.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        PrefsManager prefsManager = new PrefsManager();
        prefsManager.saveLastUsedProductItem(app, ProductItem.PARKING_RO_SMS);
        prefsManager.saveLastUsedPlateNumber(app, "B123ABC");
    }

    @Test
    public void futureEndTimeSetsTheTwoAlarmsAndStoresTheHistoryEntry() {
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR_OF_DAY, 1);
        // The SMS states the end only to the minute, so seconds are cleared. Milliseconds stay,
        // and the 1000 ms tolerance below absorbs them.
        end.set(Calendar.SECOND, 0);

        receiveSms("7401", "Parcare achitata. Valabila pana la "
                + new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(end.getTime()));

        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        long[] times = {alarms.get(0).getTriggerAtMs(), alarms.get(1).getTriggerAtMs()};
        Arrays.sort(times);
        // The scheduling order of the alarms is not fixed, so their times are sorted first. The
        // earlier alarm fires five minutes (300,000 ms) before the end and the later one at the
        // end itself.
        assertEquals(end.getTimeInMillis() - 5 * 60_000, times[0], 1000);
        assertEquals(end.getTimeInMillis(), times[1], 1000);

        List<HistoryItem> history = new DatabaseHelper(app).getAllLogsV6();
        assertEquals(1, history.size());
        // The entry type and the plate saved in setUp tie this history row to the SMS payment.
        assertEquals(11001, history.get(0).getTipIntrare());
        assertTrue(history.get(0).getDetalii().contains("B123ABC"));

        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Parking started", shadowOf(notificationManager).getAllNotifications().get(0)
                .extras.getString("android.title"));
        assertEquals(HomeActivity.class.getName(), shadowOf(shadowOf(notificationManager).getAllNotifications().get(0)
                .contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pastEndTimeDoesNothing() {
        Calendar end = Calendar.getInstance();
        // Same message wording as above, so only the end time, an hour in the past, decides that
        // nothing is scheduled, stored or posted.
        end.add(Calendar.HOUR_OF_DAY, -1);

        receiveSms("7401", "Parcare achitata. Valabila pana la "
                + new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(end.getTime()));

        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
        assertTrue(new DatabaseHelper(app).getAllLogsV6().isEmpty());
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void lowBeepCreditWithADecimalCommaIsNotified() {
        // The remaining credit uses a decimal comma, 2,50, and the credit notice must still be
        // posted.
        receiveSms("1808", "Credit ramas: 2,50 Lei");

        NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(app.getString(R.string.notificare_titlu_credit_bip), shadowOf(notificationManager)
                .getAllNotifications().get(0).extras.getString("android.title"));
    }

    /** Broadcasts SMS_RECEIVED with one GSM SMS-DELIVER PDU (UCS-2 text), as the telephony stack does. */
    private void receiveSms(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                 // no service centre address
        pdu.write(0x04);                 // SMS-DELIVER
        pdu.write(sender.length());      // sender digits
        pdu.write(0x81);                 // unknown type, ISDN numbering plan
        // Sender digits go two to a byte, low nibble first, and an odd count pads the last high
        // nibble with 0xF. For "7401", i=0 gives 4<<4|7 = 0x47 and i=2 gives 1<<4|0 = 0x10;
        // "12345" would end with 0xF5.
        for (int i = 0; i < sender.length(); i += 2) {
            int high = i + 1 < sender.length() ? sender.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (sender.charAt(i) - '0'));
        }
        pdu.write(0x00);                 // protocol id
        pdu.write(0x08);                 // UCS-2
        pdu.writeBytes(new byte[]{0x42, 0x10, 0x10, 0x21, 0x43, 0x00, 0x00}); // sent 2024-01-01 12:34
        // UCS-2 text is written as UTF-16 big-endian, two bytes per character for these bodies.
        // The single length byte holds that octet count, for example 102 for the 51-character
        // parking message.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.writeBytes(text);

        // The intent carries the PDU array under "pdus" and "3gpp" as its format, the extras that
        // SMS_RECEIVED delivers for a GSM message.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new Object[]{pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        app.sendBroadcast(intent);
        // Delivery runs on the main looper, so idling it here lets onReceive complete before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
