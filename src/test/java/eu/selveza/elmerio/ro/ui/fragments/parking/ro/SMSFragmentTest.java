/*
 * Tests the Romanian SMS parking tab under Robolectric: the SMS intent built for a zone, the
 * status check the app schedules after the operator reports the SMS, and the history row and
 * expiry reminder that follow. Other tests cover a zone picked on the search screen, refusals for
 * a missing plate or a closed zone, and GPS detection against the zone polygons. Zone detection
 * pushes a fix into the GPSLocationManager singleton, after the location permission is granted and
 * the GPS provider is enabled.
 */
package eu.selveza.elmerio.ro.ui.fragments.parking.ro;

import static eu.selveza.elmerio.backend.ParkingEndpoints.API;
import static eu.selveza.elmerio.ro.UserActions.awaitMain;
import static eu.selveza.elmerio.ro.UserActions.quiet;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.addPlate;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.dialog;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.open;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.pickZone;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.pickZoneOnItsScreen;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.request;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.LocationResult;

import eu.selveza.elmerio.backend.ParkingEndpoints;
import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.model.HistoryItem;
import eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDatePickerDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SMSFragmentTest {

    /**
     * Application returned by ParkingScreen.setUp, used for system services, the history database
     * and string resources.
     */
    private Application app;

    @Before
    public void setUp() {
        app = ParkingScreen.setUp();
    }

    @Test
    public void smsParkingIsSentToTheZoneNumberAndTheConfirmedParkingIsRecorded() throws Exception {
        // Opens the parking screen for Bucuresti on the SMS tab.
        Activity activity = open("Bucuresti", false, R.id.sms_button);
        addPlate(activity, "B 123 ABC");
        pickZone(activity, R.id.zone_and_duration_layout, "Zona 2");
        // Pay shows a confirmation dialog, and its positive button is what starts the SMS intent.
        activity.findViewById(R.id.pay_layout).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        quiet();

        // The SMS is handed to the SMS app as ACTION_SENDTO, addressed to the zone's number.
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:7421", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        // Body layout: the zone code, the plate with its spaces removed (B 123 ABC becomes
        // B123ABC), then ID=B followed by 32 lowercase hex digits.
        assertTrue(body, body.matches("\\+A B2 B123ABC, ID=B[0-9a-f]{32}"));

        // the SMS app sends it and the operator reports it; then the status check is due
        assertTrue(ParkingEndpoints.receiveSms("+40712000111", "7421", body));
        // After receiveSms, the next scheduled alarm is the status check. The list is cleared so
        // that an alarm set while handling the check can be awaited on its own.
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        ScheduledAlarm check = shadowOf(alarms).getNextScheduledAlarm();
        shadowOf(alarms).getScheduledAlarms().clear();
        check.operation.send();
        // GuidSMS must equal the 32 hex digits after "ID=B". indexOf plus 4 skips exactly those
        // four characters.
        assertEquals(body.substring(body.indexOf("ID=B") + 4), request(API, ParkingEndpoints.SMS_TRANSACTION).param("GuidSMS"));
        // A new alarm appearing marks that the check reply has been handled.
        awaitMain(() -> shadowOf(alarms).getNextScheduledAlarm());

        List<HistoryItem> history = new DatabaseHelper(app).getAllLogsV6();
        assertEquals(1, history.size());
        // The single history row is formatted from the plate without spaces, the city and the
        // zone.
        assertEquals(app.getString(R.string.parcare_sms_log_body, "B123ABC", "Bucuresti", "Zona 2"), history.get(0).getDetalii());
        boolean reminder = false;
        // Any scheduled alarm whose saved intent has the SMS expiration notification type counts
        // as the reminder.
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            reminder |= "notification_parking_SMS_EXPIRATION".equals(
                    shadowOf(alarm.operation).getSavedIntent().getStringExtra("notification_type"));
        }
        assertTrue(reminder);
    }

    @Test
    public void aZonePickedOnTheZoneSearchScreenIsTheOneTheSmsGoesTo() throws Exception {
        Activity activity = open("Bucuresti", false, R.id.sms_button);
        addPlate(activity, "B 123 ABC");
        // The zone comes back from the zone search screen to SMSFragment for the SMS method, and
        // the SMS must go to its number.
        pickZoneOnItsScreen(activity, SMSFragment.class, PaymentMethod.SMS, "Zona 2");
        activity.findViewById(R.id.pay_layout).performClick();
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        quiet();

        assertEquals("smsto:7421", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aMissingPlateOrAClosedZoneIsRefused() {
        // With no plate added, pay is refused with the select-license-plate toast.
        Activity activity = open("Bucuresti", false, R.id.sms_button);
        pickZone(activity, R.id.zone_and_duration_layout, "Zona 2");
        activity.findViewById(R.id.pay_layout).performClick();
        assertEquals(app.getString(R.string.label_select_license_plate), ShadowToast.getTextOfLatestToast());

        // a start on the next Sunday, when Zona 1 Centru is closed
        addPlate(activity, "B 123 ABC");
        pickZone(activity, R.id.zone_and_duration_layout, "Zona 1 Centru");
        activity.findViewById(R.id.future_layout).performClick();
        Calendar sunday = Calendar.getInstance();
        // The do-while adds at least one day, so if today is Sunday the following Sunday is used
        // and the start is always in the future.
        do {
            sunday.add(Calendar.DAY_OF_MONTH, 1);
        } while (sunday.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);
        ShadowDatePickerDialog datePicker = shadowOf((DatePickerDialog) dialog());
        // The date is set through the picker's listener; the view argument is null because only
        // the date values are read.
        datePicker.getOnDateSetListenerCallback().onDateSet(null, sunday.get(Calendar.YEAR),
                sunday.get(Calendar.MONTH), sunday.get(Calendar.DAY_OF_MONTH));
        TimePickerDialog timePicker = (TimePickerDialog) dialog();
        timePicker.updateTime(12, 0);
        timePicker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();

        // A start in a closed period gets the inchis dialog, and the negative button declines it.
        AlertDialog closed = (AlertDialog) dialog();
        assertEquals(app.getString(R.string.inchis), shadowOf(closed).getMessage().toString());
        closed.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        quiet();
        // no SMS; the tab only asks for the phone state permission
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // getNextStartedActivity consumes each intent, so the null here shows that nothing besides
        // the permission request was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void gpsPicksTheZoneWhosePolygonHoldsThePosition() {
        // Both location permissions are granted and the GPS provider is enabled before any
        // detection.
        Activity activity = open("Bucuresti", false, R.id.sms_button);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        // map.json: Zona 1 Centru's polygon holds 44.4270, 26.1025; no polygon reaches 44.5000
        detectZoneAt(activity, 44.4270, 26.1025);
        // startsWith is used because the label is shared between zone and duration.
        assertTrue(text(activity, R.id.select_zone_and_duration_text_view).startsWith("Zona 1 Centru"));
        // A position outside every polygon resets the label to the select prompt and shows the
        // not-detected toast.
        detectZoneAt(activity, 44.5000, 26.1025);
        assertEquals(app.getString(R.string.label_select), text(activity, R.id.select_zone_and_duration_text_view));
        assertEquals(app.getString(R.string.message_zone_not_detected), ShadowToast.getTextOfLatestToast());
    }

    /** Taps the zone detection; the location host then reports this position. */
    private static void detectZoneAt(Activity activity, double latitude, double longitude) {
        activity.findViewById(R.id.detect_zone).performClick();
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is pushed into the GPSLocationManager singleton, and quiet() runs afterward so
        // that callers read the settled label and toast.
        GPSLocationManager.getInstance().onLocationResult(LocationResult.create(Collections.singletonList(location)));
        quiet();
    }
}
