/*
 * Exercises the taxes tab opened from the home screen in three flows: a bridge toll paid by SMS, a
 * heavy-traffic permit priced through the token endpoint for card payment, and the same permit
 * paid by SMS and confirmed later by a scheduled status check. setUp saves a plate, which every
 * request and message carries, plus a push token. It also reloads the vehicle types so their
 * labels match this run's language. Each case reads its results from three places: the intent the
 * activity last started, the Backend's recorded requests, and the history rows in DatabaseHelper.
 */
package eu.selveza.elmerio.ro.ui.fragments;

import static eu.selveza.elmerio.ro.UserActions.awaitMain;
import static eu.selveza.elmerio.ro.UserActions.pick;
import static eu.selveza.elmerio.ro.UserActions.quiet;
import static eu.selveza.elmerio.ro.UserActions.rowWith;
import static eu.selveza.elmerio.ro.UserActions.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.telephony.TelephonyManager;

import androidx.recyclerview.widget.RecyclerView;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.backend.ParkingEndpoints;
import eu.selveza.elmerio.backend.TokenEndpoints;
import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.repository.VehicleTypeRepository;
import eu.selveza.elmerio.ro.model.HistoryItem;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TaxesTabTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        PrefsManager prefs = new PrefsManager();
        prefs.addPlateNr(RuntimeEnvironment.getApplication(), "B123ABC");
        prefs.saveStringValue(RuntimeEnvironment.getApplication(), "fcm_token", "push-token");
        // a new process: no vehicle types kept in another language by an earlier test
        VehicleTypeRepository.refresh(Robolectric.buildActivity(Activity.class).get());
    }

    @After
    public void tearDown() {
        Backend.reset();
    }

    @Test
    public void fetestiTollSendsTheVehiclesSmsAndKeepsIt() {
        Activity main = taxesTab();
        pick(main, R.id.tax_type_layout, "Fetești bridge toll");
        pick(main, R.id.tax_vehicle_type_layout, "Vehicles 3.5 - 7.5 t");

        tap(main, R.id.pay_layout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        quiet();

        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:7577", sms.getDataString());
        // The message body begins with the plate saved in setUp.
        assertEquals("B123ABC B", sms.getStringExtra("sms_body"));
        HistoryItem kept = new DatabaseHelper(main).getAllLogsV6().get(0);
        assertEquals(15002, kept.getTipIntrare());
        // 21.00 EUR without VAT, 19% VAT
        assertEquals(24.99f, kept.getCost(), 0.001f);
        // The details text is passed as the assertion message, so a failure prints what was
        // actually stored.
        assertTrue(kept.getDetalii(), kept.getDetalii().contains("Vehicles 3.5 - 7.5 t"));
    }

    @Test
    public void heavyTrafficByCardGetsTheServicePrice() {
        Activity main = taxesTab();
        pick(main, R.id.tax_city_layout, "Bucuresti");
        // Card is chosen before the zone, which makes pay send a quote request instead of starting
        // an SMS.
        tap(main, R.id.card_button);
        tap(main, R.id.tax_zone_and_duration_layout);
        RecyclerView zones = ShadowDialog.getLatestDialog().findViewById(R.id.zone_dialog_item_selection);
        // The zone dialog row whose text contains "24" is tapped; quiet lets the tab show the
        // choice.
        rowWith(zones, "24").performClick();
        quiet();

        tap(main, R.id.pay_layout);

        Backend.Request quote = Backend.requests(TokenEndpoints.HOST, TokenEndpoints.PATH).get(0);
        // The quote goes to the token endpoint with short number 7460 and a command starting with
        // the plate; the SMS case sends its message to that same number.
        assertEquals("9", quote.param("op"));
        assertEquals("7460", quote.param("nr_scurt"));
        assertTrue(quote.param("comanda"), quote.param("comanda").startsWith("+A TG B123ABC, ID=B"));
        // The latest dialog may not yet be an AlertDialog until the quote returns, so the lambda
        // yields null until one is on top.
        AlertDialog confirmation = awaitMain(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        // Only the price line is checked, with contains, so the rest of the message may change
        // freely.
        assertTrue(shadowOf(confirmation).getMessage().toString().contains("Price: 105.00 LEI"));
        confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        quiet();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InvoicingDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void heavyTrafficBySmsIsConfirmedIntoHistory() throws Exception {
        // on an operator's network that allows exact alarms
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("22610");
        // Exact alarms are allowed so the app can schedule the status check that this case later
        // fires by hand.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Activity main = taxesTab();
        pick(main, R.id.tax_city_layout, "Bucuresti");
        tap(main, R.id.tax_zone_and_duration_layout);
        rowWith(ShadowDialog.getLatestDialog().findViewById(R.id.zone_dialog_item_selection), "24").performClick();
        quiet();
        tap(main, R.id.pay_layout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        quiet();

        // the operator reports the SMS; then the status check is due
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals("smsto:7460", sms.getDataString());
        // receiveSms hands the Backend the message as if the operator had reported it from this
        // sender; true means it was accepted.
        assertTrue(ParkingEndpoints.receiveSms("+40712000111", "7460", sms.getStringExtra("sms_body")));
        AlarmManager alarms = main.getSystemService(AlarmManager.class);
        ScheduledAlarm check = shadowOf(alarms).getNextScheduledAlarm();
        // The list is emptied before the check fires, so anything scheduled afterwards comes only
        // from the check.
        shadowOf(alarms).getScheduledAlarms().clear();
        // Sending the stored PendingIntent runs the status check directly, without advancing the
        // clock.
        check.operation.send();
        // The check's result arrives asynchronously, so the lambda yields null until the first
        // history row exists.
        HistoryItem kept = awaitMain(() -> new DatabaseHelper(main).getAllLogsV6().stream().findFirst().orElse(null));
        assertEquals(15003, kept.getTipIntrare());
        // The expected details are built from the same string resource with plate, city and zone
        // label, so wording changes in the resource do not break the check.
        assertEquals(main.getString(R.string.payment_heavy_traffic_log_body, "B123ABC", "Bucuresti", "Trafic greu 24 ore"),
                kept.getDetalii());
    }

    /** The taxes tab as the home screen's taxes button opens it. */
    private static Activity taxesTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.START_WITH_PRODUCT, (Parcelable) Product.TAXES);
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        quiet();
        return main;
    }
}
