/*
 * Drives the travel insurance form under Robolectric against the Backend, which is started and
 * reset around each case. The cases check three things: a form with two travellers leads to the
 * offers screen and then to invoicing, a malformed personal number stops the form with a toast,
 * and the departure picker starts at tomorrow. The private helpers fill the trip section and one
 * traveller card through the shared UserActions helpers. openTab must come first, since every
 * later lookup reads views of the activity it returns.
 */
package eu.selveza.elmerio.ro.ui.activity.travel;

import static eu.selveza.elmerio.ro.UserActions.awaitMain;
import static eu.selveza.elmerio.ro.UserActions.openProduct;
import static eu.selveza.elmerio.ro.UserActions.pick;
import static eu.selveza.elmerio.ro.UserActions.pickDate;
import static eu.selveza.elmerio.ro.UserActions.quiet;
import static eu.selveza.elmerio.ro.UserActions.rowWith;
import static eu.selveza.elmerio.ro.UserActions.tap;
import static eu.selveza.elmerio.ro.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.backend.InsuranceEndpoints;
import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;

import io.elmerio.libs.elmerio.ElmerioApi;
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TransactionType;
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TravelTransaction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TravelInsuranceTest {

    @Before
    public void setUp() {
        // start comes before reset so every case begins with no requests or data left by the one
        // before; tearDown resets again on the way out.
        Backend.start();
        Backend.reset();
    }

    @After
    public void tearDown() {
        Backend.reset();
    }

    @Test
    public void twoTravellersReachTheOffersAndTheChosenOneGoesToInvoicing() {
        Activity tab = openTab();
        fillTrip(tab, LocalDate.now().plusDays(7));
        // The first traveller card is part of the tab's own layout. The second exists only after
        // the new-traveller row is tapped, which adds it as child 0 of the multiple-travellers
        // container.
        fillTraveller(tab.findViewById(R.id.travel_insurance_traveler_view), "Popescu", "1850203401237", "RX123456", "Bucuresti", "Sector 1");
        tap(tab, R.id.travel_insurance_new_traveler_layout);
        fillTraveller(((ViewGroup) tab.findViewById(R.id.travel_insurance_multiple_layout)).getChildAt(0),
                "Pop", "2900715123457", "CJ654321", "Cluj", "Cluj-Napoca");
        tap(tab, R.id.travel_insurance_pay_layout);

        // The offers screen is started only after the form has been sent, so the lambda yields
        // null until a started activity is recorded.
        Intent pricesIntent = awaitMain(() -> shadowOf(tab).getNextStartedActivity());
        assertEquals(TravelPricesActivity.class.getName(), pricesIntent.getComponent().getClassName());
        Activity prices = Robolectric.buildActivity(TravelPricesActivity.class, pricesIntent).setup().get();
        // The first list row whose text includes "LEI" is taken as a priced offer; its shown price
        // is kept to compare with what the transaction records.
        View offer = awaitMain(() -> rowWith(prices.findViewById(R.id.list), "LEI"));
        String price = ((TextView) offer.findViewById(R.id.price)).getText().toString();
        offer.performClick();

        // Picking an offer starts invoicing at once, so the intent is read here without waiting.
        Intent invoicing = shadowOf(prices).getNextStartedActivity();
        assertEquals(InvoicingDetailsActivity.class.getName(), invoicing.getComponent().getClassName());
        // The payment type lives in a static field of CardPaymentUtils, which the offer click sets
        // and later screens read.
        assertEquals(CardPaymentUtils.PaymentType.asigurare_calatorie, CardPaymentUtils.tipPlata);
        TravelTransaction transaction = (TravelTransaction) ElmerioApi.instance.getPaymentsService().getTransaction(TransactionType.TRAVEL);
        assertEquals(2, transaction.request.getTravelerList().size());
        // The row text must equal the offer's price joined with " LEI", so any change in how the
        // row formats the number breaks this check.
        assertEquals(price, transaction.selectedOffer.getPrice() + " LEI");
        // The chosen price is also saved in preferences under the travel offer key; it is read
        // back through getLastRCAPrice and compared with a 0.001 tolerance for float error.
        assertEquals(transaction.selectedOffer.getPrice(),
                new PrefsManager().getLastRCAPrice(prices, PrefsManager.KEY_LAST_TRAVEL_OFFER_PRICE), 0.001);
    }

    @Test
    public void travellerWithAnInvalidCnpIsRefused() {
        Activity tab = openTab();
        fillTrip(tab, LocalDate.now().plusDays(7));
        // This personal number differs from the one accepted in the first case only in its last
        // digit.
        fillTraveller(tab.findViewById(R.id.travel_insurance_traveler_view), "Popescu", "1850203401238", "RX123456", "Bucuresti", "Sector 1");
        tap(tab, R.id.travel_insurance_pay_layout);

        assertEquals(tab.getString(R.string.err_malformed_cnp), ShadowToast.getTextOfLatestToast());
        // A null intent means the offers screen was never started, so the refusal happens before
        // the form is sent anywhere.
        assertNull(shadowOf(tab).getNextStartedActivity());
    }

    @Test
    public void departureDateOfTodayIsRefused() {
        Activity tab = openTab();
        tab.findViewById(R.id.travel_insurance_date).performClick();
        // Clicking the date field opens a DatePickerDialog, taken as the latest dialog Robolectric
        // recorded.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();

        // the picker's first day is tomorrow, and it opens there
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        long tomorrowStart = tomorrow.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        // Midnight of tomorrow in the device zone is the lowest value accepted, so a minimum set
        // at any moment of today fails this check.
        assertTrue(picker.getDatePicker().getMinDate() >= tomorrowStart);
        // Confirming without moving the picker accepts the date it opened on; quiet then lets the
        // field update before its text is read in dd/MM/yyyy form.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        quiet();
        assertEquals(tomorrow.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                ((TextView) tab.findViewById(R.id.travel_insurance_date)).getText().toString());
    }

    private static void fillTrip(Activity tab, LocalDate departure) {
        pick(tab, R.id.travel_insurance_destination, "Europe");
        pick(tab, R.id.travel_insurance_scope, "Holiday");
        pick(tab, R.id.travel_insurance_type, "Leisure sports");
        pickDate(tab, R.id.travel_insurance_date, departure);
        type(tab, R.id.travel_insurance_days, "10");
        // The insurance option and both legal boxes are set directly with setChecked rather than
        // tapped.
        for (int box : new int[] {R.id.travel_insurance_checkbox, R.id.travel_legal_terms, R.id.travel_legal_declaration}) {
            ((CheckBox) tab.findViewById(box)).setChecked(true);
        }
    }

    private static void fillTraveller(View card, String lastName, String cnp, String ci, String county, String city) {
        // Only the last name, personal number, identity card, county and city vary between
        // travellers; first name, street, number and postal code are the same on every card.
        type(card, R.id.traveler_name, lastName);
        type(card, R.id.traveler_first_name, "Andrei");
        type(card, R.id.traveler_cnp, cnp);
        type(card, R.id.traveler_ci, ci);
        type(card, R.id.traveler_street, "Libertatii");
        type(card, R.id.traveler_street_number, "3");
        type(card, R.id.traveler_postal_code, "010011");
        pick(card, R.id.traveler_county, county);
        pick(card, R.id.traveler_locality, city);
    }

    /** The travel insurance tab, with its lists loaded. */
    private static Activity openTab() {
        return openProduct(R.id.travel_insurance_button_layout);
    }
}
