/*
 * Tests the Romanian beep tab and voucher buying under Robolectric. With no phone linked, a start
 * places a call to the zone's beep number. Once the phone is linked through an SMS that the
 * backend accepts, a start goes to the BEEP_CALL endpoint instead. A voucher runs through
 * VoucherActivity, a token request, invoicing, card selection and payment confirmation. Each of
 * those activities is built from the intent its predecessor started. setUp grants the call and
 * phone-state permissions these flows use.
 */
package eu.selveza.elmerio.ro.ui.fragments.parking.ro;

import static eu.selveza.elmerio.backend.ParkingEndpoints.API;
import static eu.selveza.elmerio.ro.UserActions.awaitMain;
import static eu.selveza.elmerio.ro.UserActions.quiet;
import static eu.selveza.elmerio.ro.UserActions.type;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.dialog;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.open;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.pickZone;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.pickZoneOnItsScreen;
import static eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.backend.ParkingEndpoints;
import eu.selveza.elmerio.backend.PaymentEndpoints;
import eu.selveza.elmerio.backend.TokenEndpoints;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.ui.activity.PaymentConfirmationActivity;
import eu.selveza.elmerio.ro.ui.activity.VoucherActivity;
import eu.selveza.elmerio.ro.ui.activity.payments.CardSelectionActivity;
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity;
import eu.selveza.elmerio.ro.ui.adapter.UserCardRecyclerViewAdapter;
import eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BeepFragmentTest {

    /**
     * Application returned by ParkingScreen.setUp, used for permissions, the history database and
     * string resources.
     */
    private Application app;

    @Before
    public void setUp() {
        app = ParkingScreen.setUp();
        // Call and phone-state permissions are granted up front, so a start can place the call
        // directly instead of prompting.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void beepStartCallsTheZoneOrBipapelAndRecordsHistory() throws Exception {
        // Opens the parking screen for Timișoara on the beep tab.
        Activity activity = open("Timișoara", false, R.id.beep_button);
        pickZone(activity, R.id.zone_and_duration_layout, "Zona Rosie");

        // no phone linked to the app yet: the start is a call to the zone's beep number
        activity.findViewById(R.id.start_button).performClick();
        // The BEEP_PHONE reply supplies the zone's number, and the call intent starts only after
        // it. That is why the intent is awaited rather than read at once.
        request(API, ParkingEndpoints.BEEP_PHONE);
        Intent call = awaitMain(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0356000101", call.getDataString());
        // Each start is logged, so exactly one history row exists after the call.
        assertEquals(1, new DatabaseHelper(app).getAllLogsV6().size());

        // the phone sends its user id to 1210, as the operator tells the backend; then bipapel.php
        activity.findViewById(R.id.beep_options_button).performClick();
        // Check-phone-number followed by OK in the options dialog starts an SMS intent. receiveSms
        // hands that SMS to the backend as sent from the given number and returns true when it is
        // accepted.
        dialog().findViewById(R.id.buton_check_phone_number).performClick();
        dialog().findViewById(R.id.ok_btn).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertTrue(ParkingEndpoints.receiveSms("+40712000111", sms.getData().getSchemeSpecificPart(), sms.getStringExtra("sms_body")));
        // With the phone linked, the start sends BEEP_CALL carrying the zone's number as
        // nr_telefon_intrare instead of dialing.
        activity.findViewById(R.id.start_button).performClick();
        assertEquals("0356000101", request(API, ParkingEndpoints.BEEP_CALL).param("nr_telefon_intrare"));
        quiet();
        assertEquals(app.getString(R.string.beep_parking_wait_confirmation), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aZonePickedOnTheZoneSearchScreenIsKeptWhenTheTabResumes() {
        Activity activity = open("Timișoara", false, R.id.beep_button);
        // The zone is chosen on the zone search screen and returned to BeepFragment for the BEEP
        // method. The tab must keep it when it resumes.
        pickZoneOnItsScreen(activity, BeepFragment.class, PaymentMethod.BEEP, "Zona Galbena");

        activity.findViewById(R.id.start_button).performClick();
        request(API, ParkingEndpoints.BEEP_PHONE);
        Intent call = awaitMain(() -> shadowOf(activity).getNextStartedActivity());
        // The call must go to the picked zone's number, which differs from the number used for
        // Zona Rosie in the first test.
        assertEquals("tel:0356000102", call.getDataString());
    }

    @Test
    public void aVoucherIsPricedByTheStandInAndGoesToInvoicing() {
        Activity activity = open("Timișoara", false, R.id.beep_button);
        // The voucher button first loads VOUCHER_TYPES and then starts VoucherActivity. The
        // activity is built here from that started intent.
        activity.findViewById(R.id.voucher_buying_button).performClick();
        request(API, ParkingEndpoints.VOUCHER_TYPES);
        VoucherActivity voucher = Robolectric.buildActivity(VoucherActivity.class,
                awaitMain(() -> shadowOf(activity).getNextStartedActivity())).setup().get();
        ((Spinner) voucher.findViewById(R.id.orasSpinner)).setSelection(2);
        // Selecting a city refills the value spinner, and quiet() lets that happen before it is
        // read.
        quiet();
        Spinner value = voucher.findViewById(R.id.valoareSpinner);
        // The value entry shows both the credit and the total to pay.
        assertEquals("Credit 20LEI, total to pay: 21.50LEI", value.getSelectedItem());
        voucher.findViewById(R.id.buton_plateste).performClick();

        // Pay sends a token request carrying the voucher op and the city picked by index.
        Backend.Request token = request(TokenEndpoints.HOST, TokenEndpoints.PATH);
        assertEquals("7", token.param("op"));
        assertEquals("1", token.param("oras_voucher"));
        // awaitMain keeps polling while the lambda returns null, so this waits until the voucher
        // screen is finishing before reading its started intent.
        awaitMain(() -> voucher.isFinishing() ? true : null);
        assertEquals(InvoicingDetailsActivity.class.getName(),
                shadowOf(voucher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVoucherBoughtInOradeaIsLoadedOnceOnThePhoneLinkedThere() throws Exception {
        // Opening for Oradea must preselect Oradea in the linking dialog's city spinner.
        Activity activity = open("Oradea", false, R.id.beep_button);
        activity.findViewById(R.id.beep_options_button).performClick();
        dialog().findViewById(R.id.buton_check_phone_number).performClick();
        assertEquals("Oradea", ((Spinner) dialog().findViewById(R.id.spinnerOrase)).getSelectedItem().toString());
        dialog().findViewById(R.id.ok_btn).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        // Linking is accepted only when the SMS goes to the 1210 number.
        assertTrue(ParkingEndpoints.receiveSms("+40712000111", "1210", sms.getStringExtra("sms_body")));

        // a 20 LEI voucher for Oradea, paid with a saved card
        PaymentEndpoints.addCard(ELMERIOApp.getOfflineGUID(app), "4111 XXXX XXXX 1111", "12/30", "2025-02-10 10:00:00", 100);
        // The voucher flow runs on a saved card that was added to the backend for this install's
        // offline GUID.
        activity.findViewById(R.id.voucher_buying_button).performClick();
        Activity voucher = Robolectric.buildActivity(VoucherActivity.class, awaitMain(() -> shadowOf(activity).getNextStartedActivity())).setup().get();
        ((Spinner) voucher.findViewById(R.id.orasSpinner)).setSelection(1);
        quiet();
        voucher.findViewById(R.id.buton_plateste).performClick();
        // Invoicing, card selection and confirmation are each built from the intent the previous
        // screen started.
        Activity invoicing = Robolectric.buildActivity(InvoicingDetailsActivity.class, awaitMain(() -> shadowOf(voucher).getNextStartedActivity())).setup().get();
        type(invoicing, R.id.email_edit_text, "ana.popescu@example.com");
        invoicing.findViewById(R.id.button_pay).performClick();
        Activity cards = Robolectric.buildActivity(CardSelectionActivity.class, awaitMain(() -> shadowOf(invoicing).getNextStartedActivity())).setup().get();
        // Waits until the cards adapter has a selected card before tapping pay.
        awaitMain(() -> ((UserCardRecyclerViewAdapter) ((RecyclerView) cards.findViewById(R.id.recycler_view_cards)).getAdapter()).getSelected());
        cards.findViewById(R.id.button_pay).performClick();
        Activity confirmation = Robolectric.buildActivity(PaymentConfirmationActivity.class, awaitMain(() -> shadowOf(cards).getNextStartedActivity())).setup().get();
        // A gone layout_pending means the payment result has arrived on the confirmation screen.
        awaitMain(() -> confirmation.findViewById(R.id.layout_pending).getVisibility() == View.GONE ? true : null);

        // the confirmation screen's top-up loads it; a second top-up is refused
        for (int i = 0; i < 2; i++) {
            // The top-up is tapped and confirmed twice; the first tap must load the voucher and
            // the second must be refused.
            confirmation.findViewById(R.id.payment_confirmation_view_document).performClick();
            ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            quiet();
        }
        // The load command is sent as text_sms made of the fixed prefix and a 14-character
        // uppercase alphanumeric code.
        assertTrue(request(API, ParkingEndpoints.BEEP_COMMAND).param("text_sms").matches("OR incarca [A-Z0-9]{14}"));
        assertEquals(app.getString(R.string.beep_parking_wait_confirmation), ShadowToast.getTextOfLatestToast());
        // The second attempt ends in the latest dialog showing the validation-failed message.
        assertEquals(app.getString(R.string.beep_validation_failed),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }
}
