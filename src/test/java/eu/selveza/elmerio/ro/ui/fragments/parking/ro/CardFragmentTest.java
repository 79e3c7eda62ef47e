/*
 * Drives the card-payment tab of a city's parking screen through the shared ParkingScreen helpers
 * and checks what reaches the backend, the dialogs and the next screen. Each test opens the
 * screen, adds a plate, picks a zone, then taps pay. The first test follows a valid order through
 * the price quote, the confirmation and the invoicing screen. The second shows the county check on
 * the plate stopping the flow before any payment.
 */
package eu.selveza.elmerio.ro.ui.fragments.parking.ro;

import static eu.selveza.elmerio.ro.UserActions.quiet;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.addPlate;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.dialog;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.open;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.pickZone;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.backend.TokenEndpoints;
import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.manager.CacheManager;
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity;
import eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardFragmentTest {

    /**
     * ParkingScreen.setUp runs before each test so that no state from an earlier test carries over
     * into the next one.
     */
    @Before
    public void setUp() {
        ParkingScreen.setUp();
    }

    @Test
    public void cardParkingShowsTheStandInPriceForTheChosenMinutesAndOpensInvoicing() {
        Activity activity = open("Cluj-Napoca", false, R.id.card_button);
        addPlate(activity, "CJ 12 ABC");
        pickZone(activity, R.id.zone_and_duration_layout, "Zona Super 0");
        // 1 hour and 30 minutes in the granular picker
        activity.findViewById(R.id.duration_layout).performClick();
        // The next line sets the hour picker to 1 and the minute picker to index 1. The assertion
        // below expects "90" minutes, so index 1 of the minute picker stands for 30 minutes.
        Dialog picker = dialog();
        ((NumberPicker) picker.findViewById(R.id.hourPicker)).setValue(1);
        ((NumberPicker) picker.findViewById(R.id.minutePicker)).setValue(1);
        picker.findViewById(R.id.ok_btn).performClick();
        activity.findViewById(R.id.pay_layout).performClick();

        // Only reached once pay has been tapped. It fetches the token request that the tap sent to
        // the backend.
        Backend.Request token = request(TokenEndpoints.HOST, TokenEndpoints.PATH);
        assertEquals("90", token.param("minute"));
        // The plate "CJ 12 ABC" reaches the backend with its spaces removed and with "+A " in
        // front.
        assertEquals("+A CJ12ABC", token.param("comanda"));
        AlertDialog confirmation = (AlertDialog) dialog();
        assertTrue(shadowOf(confirmation).getMessage().toString().contains("Price: 9.00 LEI"));
        confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the pending work that follows the positive button, so the started activity and the
        // cached transaction exist before the checks below.
        quiet();

        Intent invoicing = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvoicingDetailsActivity.class.getName(), invoicing.getComponent().getClassName());
        assertTrue(invoicing.hasExtra(CardFragment.PAYMENT_TIMEOUT_TIMESTAMP));
        // The transaction stored under "ro_parking_card_transactions" keeps the same 9.00 price
        // that the confirmation showed.
        assertEquals("9.00", new CacheManager(activity).getLastDataTransactionFromJsonList("ro_parking_card_transactions").getPrice());
    }

    @Test
    public void aZoneKeptForClujRefusesAPlateOfAnotherCounty() {
        Activity activity = open("Cluj-Napoca", false, R.id.card_button);
        addPlate(activity, "B 12 CJA");
        pickZone(activity, R.id.zone_and_duration_layout, "Zona Super 0");
        activity.findViewById(R.id.pay_layout).performClick();

        // The error message is formatted with "CJ", the county of the chosen city, because the
        // plate starts with B.
        assertEquals(activity.getString(R.string.error_plate_nr_registered_outside_county, "CJ"),
                shadowOf((AlertDialog) dialog()).getMessage().toString());
    }
}
