/*
 * Runs the Hungarian parking tab of the card screen under Robolectric, from opening it for
 * Budapest through the token request, the confirmation dialog, invoicing and card payment. Each
 * test opens the screen, fills plate, vehicle type, country, zone and duration with the shared
 * helpers, taps pay, and then checks what reached the backend, a toast, a dialog or the alarm
 * manager. Zone detection needs the fine location permission granted and the GPS provider enabled
 * before the detect button is tapped. The position is then pushed straight into the
 * GPSLocationManager singleton. quiet() is called after steps whose results arrive later, before
 * the screen is read.
 */
package eu.selveza.elmerio.ro.ui.fragments.parking.hu;

import static eu.selveza.elmerio.backend.ParkingEndpoints.API;
import static eu.selveza.elmerio.ro.UserActions.awaitMain;
import static eu.selveza.elmerio.ro.UserActions.payByCard;
import static eu.selveza.elmerio.ro.UserActions.pick;
import static eu.selveza.elmerio.ro.UserActions.quiet;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.addPlate;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.dialog;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.open;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.pickZone;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.request;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.LocationResult;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.backend.ParkingEndpoints;
import eu.selveza.elmerio.backend.TokenEndpoints;
import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.UserActions;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity;
import eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HUParkingFragmentTest {

    /**
     * Application returned by ParkingScreen.setUp. It is used to grant permissions, reach system
     * services and read string resources for the expected texts.
     */
    private Application app;

    /**
     * Runs before every test, so each test gets a fresh app from ParkingScreen.setUp and no state
     * carries over from the one before.
     */
    @Before
    public void setUp() {
        app = ParkingScreen.setUp();
    }

    @Test
    public void huParkingGetsTheStandInPriceForTheDetectedZoneAndPeriodAndIsPaidWithItsReminder() throws Exception {
        // Opens the parking screen for Budapest on the card payment tab.
        Activity activity = open("Budapest", true, R.id.card_button);
        addPlate(activity, "ABC 123");
        pick(activity, R.id.vehicle_type_layout, "Car");
        pick(activity, R.id.vehicle_country_layout, "Hungary - H");
        // the zone at the position the location host reports, from get_parcare_ungaria.php
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission and provider are both set before the detect tap, because detection starts on
        // that tap.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.findViewById(R.id.detect_zone).performClick();
        Location here = new Location("fused");
        here.setLatitude(47.4979);
        here.setLongitude(19.0402);
        // The fix goes to the GPSLocationManager singleton as the fused provider would deliver it.
        // The zone lookup that follows is then taken from the recorded HU_ZONES request.
        GPSLocationManager.getInstance().onLocationResult(LocationResult.create(Collections.singletonList(here)));
        request(API, ParkingEndpoints.HU_ZONES);
        quiet();
        // The zone the backend returns for this position must fill the zone label.
        assertEquals("BP1 - Belvaros", text(activity, R.id.select_zone_text_view));
        activity.findViewById(R.id.duration_layout).performClick();
        // The duration is chosen by list index, so an entry inserted before index 3 would change
        // what gets picked.
        shadowOf((AlertDialog) dialog()).clickOnItem(3); // 1 hour
        activity.findViewById(R.id.pay_layout).performClick();

        // The pay tap must produce a token request. Its params are pinned to the detected zone and
        // the chosen period, which is given in minutes, so one hour is sent as 60.
        Backend.Request token = request(TokenEndpoints.HOST, TokenEndpoints.PATH);
        assertEquals("5", token.param("op"));
        assertEquals("11", token.param("zona"));
        assertEquals("60", token.param("perioada"));
        Dialog confirmation = dialog();
        String summary = ((TextView) confirmation.findViewById(R.id.main_dialog_text_view)).getText().toString();
        // Both amounts priced by the backend must show in the confirmation text. The summary is
        // passed as the assertion message so that a failure prints it.
        assertTrue(summary, summary.contains("7.50") && summary.contains("600 HUF"));
        confirmation.findViewById(R.id.main_dialog_next_btn).performClick();
        // Confirming moves on to InvoicingDetailsActivity, and payByCard completes the payment
        // starting from that intent.
        Intent invoicing = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvoicingDetailsActivity.class.getName(), invoicing.getComponent().getClassName());

        Activity paid = payByCard(invoicing);
        // A visible layout_success means the payment screen reached its paid state.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.layout_success).getVisibility());
        // the reminder before the parking ends, and at its end
        assertEquals(2, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void aZoneThatIsNotFoundIsToldAfterTheScreenIsLeft() {
        // Covers a detection whose answer comes back only after the activity is destroyed; the
        // not-detected toast must still appear.
        Activity activity = open("Budapest", true, R.id.card_button);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity.findViewById(R.id.detect_zone).performClick();
        Location elsewhere = new Location("fused");
        elsewhere.setLatitude(46.0);
        elsewhere.setLongitude(21.0);
        // This position is outside Budapest, so no zone is expected for it.
        GPSLocationManager.getInstance().onLocationResult(LocationResult.create(Collections.singletonList(elsewhere)));
        // The screen is paused, stopped and destroyed before the zone request is taken up, so the
        // reply is handled with no live activity.
        UserActions.productScreen.pause().stop().destroy();

        request(API, ParkingEndpoints.HU_ZONES);
        // awaitMain polls until the toast text is there, because it is shown after the reply is
        // processed.
        assertEquals(app.getString(R.string.message_zone_not_detected), awaitMain(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void aVehicleTypeSavedByTheVignetteIsNotTakenForTheFirstParkingType() {
        // Last-used values saved by the HU vignette flow include a motorcycle vehicle type. The
        // parking tab must not pick that up, so no vehicle type is chosen here.
        new PrefsManager().saveLastUsedValuesForHUVignette(app, "D1M", "Hungary - H", "Motorcycle (D1M)", "WEEK", "", 0, "");
        Activity activity = open("Budapest", true, R.id.card_button);
        addPlate(activity, "ABC 123");
        pick(activity, R.id.vehicle_country_layout, "Hungary - H");
        pickZone(activity, R.id.zone_layout, "BP1");
        activity.findViewById(R.id.duration_layout).performClick();
        shadowOf((AlertDialog) dialog()).clickOnItem(3); // 1 hour
        activity.findViewById(R.id.pay_layout).performClick();

        // Pay is refused with the select-vehicle-type toast, and no token request is ever sent.
        assertEquals(app.getString(R.string.label_select_vehicle_type), ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.requests(TokenEndpoints.HOST, TokenEndpoints.PATH).isEmpty());
    }

    @Test
    public void aNonRomanianPlateWithRomaniaAsCountryIsRefused() {
        // A plate in a non-Romanian format combined with Romania as the country must fail plate
        // validation.
        Activity activity = open("Budapest", true, R.id.card_button);
        addPlate(activity, "ABC 123");
        pick(activity, R.id.vehicle_type_layout, "Car");
        pick(activity, R.id.vehicle_country_layout, "Romania - RO");
        pickZone(activity, R.id.zone_layout, "BP1");
        activity.findViewById(R.id.duration_layout).performClick();
        shadowOf((AlertDialog) dialog()).clickOnItem(3); // 1 hour
        activity.findViewById(R.id.pay_layout).performClick();

        // The refusal is an alert dialog carrying the plate validator message, and no token
        // request is made.
        assertEquals(app.getString(R.string.number_validator_license_plate),
                shadowOf((AlertDialog) dialog()).getMessage().toString());
        assertTrue(Backend.requests(TokenEndpoints.HOST, TokenEndpoints.PATH).isEmpty());
    }
}
