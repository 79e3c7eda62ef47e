/*
 * Drives the road assistance form end to end through the app's screens, using UserActions for the
 * taps, typing and looper runs, against the Backend that each test starts and resets. Each test
 * opens the form the same way: a plate is saved, the road assistance tab is opened from home, a
 * chassis number is checked, and the started AutoAssistanceInputActivity is built from the tab's
 * intent. The form then moves one step per tap on the next button: vehicle, owner, registration
 * address, then policy details. The tests check the offers and invoicing hand-off, vehicle fields
 * filled from the chassis number, and two validation stops.
 */
package eu.selveza.elmerio.ro.ui.activity.assistance;

import static eu.selveza.elmerio.ro.UserActions.awaitMain;
import static eu.selveza.elmerio.ro.UserActions.openProduct;
import static eu.selveza.elmerio.ro.UserActions.pick;
import static eu.selveza.elmerio.ro.UserActions.pickDate;
import static eu.selveza.elmerio.ro.UserActions.quiet;
import static eu.selveza.elmerio.ro.UserActions.rowWith;
import static eu.selveza.elmerio.ro.UserActions.tap;
import static eu.selveza.elmerio.ro.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.backend.InsuranceEndpoints;
import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;

import io.elmerio.libs.elmerio.ElmerioApi;
import io.elmerio.libs.elmerio.datamodel.payments.transaction.AutoAssistanceTransaction;
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TransactionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoAssistanceTest {

    @Before
    public void setUp() {
        // Start comes before reset, so the reset acts on a running backend; the reset in tearDown
        // runs again after each test.
        Backend.start();
        Backend.reset();
    }

    @After
    public void tearDown() {
        Backend.reset();
    }

    @Test
    public void filledFormThroughFourStepsReachesTheOffersAndTheChosenOneGoesToInvoicing() {
        // a chassis number the stand-in does not know: the vehicle is described by hand
        Activity form = openForm("JTDKW923305123456");
        // This chassis number fills nothing, so every vehicle field on the first step is entered
        // here before the first next.
        pick(form, R.id.vehicle_auto_type_dropdown, "Car");
        pick(form, R.id.vehicle_brand, "Toyota");
        type(form, R.id.vehicle_model, "Yaris");
        type(form, R.id.cylindrical_capacity, "1329");
        type(form, R.id.power, "73");
        type(form, R.id.mass, "1500");
        type(form, R.id.year, "2014");
        tap(form, R.id.btn_rca_next);

        fillOwner(form, "2900715123457");
        tap(form, R.id.btn_rca_next);

        pick(form, R.id.county, "Cluj");
        type(form, R.id.street, "Memorandumului");
        pick(form, R.id.locality, "Cluj-Napoca");
        EditText postalCode = form.findViewById(R.id.postal_code);
        // Picking the locality fills the postal code by itself; awaitMain returns the field only
        // once it reads 400001, running the main looper in 100 ms steps for up to 200 tries, and
        // fails with "timed out" otherwise.
        awaitMain(() -> postalCode.getText().toString().equals("400001") ? postalCode : null);
        type(form, R.id.nr, "5");
        tap(form, R.id.btn_rca_next);

        pick(form, R.id.rca_for, "Registered");
        // Tomorrow, so the start date is in the future whenever the test runs.
        pickDate(form, R.id.start_date, LocalDate.now().plusDays(1));
        for (int box : new int[] {R.id.rca_legal_terms, R.id.rca_legal_property, R.id.rca_legal_vehicle}) {
            ((CheckBox) form.findViewById(box)).setChecked(true);
        }
        tap(form, R.id.btn_rca_next);

        // The prices screen is started only after the last step's work on the main looper, so the
        // intent is polled until it appears.
        Intent pricesIntent = awaitMain(() -> shadowOf(form).getNextStartedActivity());
        assertEquals(AutoAssistancePricesActivity.class.getName(), pricesIntent.getComponent().getClassName());
        Activity prices = Robolectric.buildActivity(AutoAssistancePricesActivity.class, pricesIntent).setup().get();
        // rowWith returns null until the list has laid out a row containing "Plus", which keeps
        // awaitMain waiting for the offers.
        View offer = awaitMain(() -> rowWith(prices.findViewById(R.id.list), "Plus"));
        String price = ((TextView) offer.findViewById(R.id.auto_assistance_price)).getText().toString();
        offer.performClick();

        // The offer click starts invoicing at once, so no wait is needed here.
        Intent invoicing = shadowOf(prices).getNextStartedActivity();
        assertEquals(InvoicingDetailsActivity.class.getName(), invoicing.getComponent().getClassName());
        // tipPlata is a static field, so its value is whatever the offer click set last.
        assertEquals(CardPaymentUtils.PaymentType.asistenta_rutiera, CardPaymentUtils.tipPlata);
        AutoAssistanceTransaction transaction = (AutoAssistanceTransaction) ElmerioApi.instance.getPaymentsService()
                .getTransaction(TransactionType.AUTO_ASSISTANCE);
        assertEquals("PLUS", transaction.selectedOffer.getPackageId());
        // The row shows the offer's price with " LEI" appended, so both sides are compared as that
        // text.
        assertEquals(price, transaction.selectedOffer.getPrice() + " LEI");
        // The price is also stored in preferences under the auto assistance key; the doubles are
        // compared within 0.001.
        assertEquals(transaction.selectedOffer.getPrice(),
                new PrefsManager().getLastRCAPrice(prices, PrefsManager.KEY_LAST_AUTO_ASSISTANCE_OFFER_PRICE), 0.001);
    }

    @Test
    public void chassisNumberTheStandInKnowsFillsTheVehicleFields() {
        Activity form = openForm("VF1FL000123456789");

        TextView brand = form.findViewById(R.id.vehicle_brand);
        // The brand reading Renault is the sign that the chassis lookup has filled the step.
        awaitMain(() -> brand.getText().toString().equals("Renault") ? brand : null);
        // The two arrays pair by index: the field at fields[i] must read values[i], so the type
        // dropdown reads Van and the year reads 2019.
        int[] fields = {R.id.vehicle_auto_type_dropdown, R.id.vehicle_model, R.id.cylindrical_capacity, R.id.power, R.id.mass, R.id.year};
        String[] values = {"Van", "Trafic", "1995", "107", "3070", "2019"};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(values[i], ((TextView) form.findViewById(fields[i])).getText().toString());
        }
    }

    @Test
    public void invalidCnpStopsTheFormOnTheOwnerStep() {
        Activity form = openForm("VF1FL000123456789");
        TextView brand = form.findViewById(R.id.vehicle_brand);
        awaitMain(() -> brand.getText().toString().equals("Renault") ? brand : null);
        tap(form, R.id.btn_rca_next);

        // This CNP differs from the one accepted in the other tests only in its last digit.
        fillOwner(form, "2900715123458");
        tap(form, R.id.btn_rca_next);

        assertEquals(form.getString(R.string.err_malformed_cnp), ShadowToast.getTextOfLatestToast());
        // The owner section still showing means the tap did not move the form to the address step.
        assertTrue(form.findViewById(R.id.layout_owner_info).isShown());
    }

    @Test
    public void aLocalityClearedByAnotherCountyMustBePickedAgain() {
        Activity form = openForm("VF1FL000123456789");
        TextView brand = form.findViewById(R.id.vehicle_brand);
        awaitMain(() -> brand.getText().toString().equals("Renault") ? brand : null);
        tap(form, R.id.btn_rca_next);
        fillOwner(form, "2900715123457");
        tap(form, R.id.btn_rca_next);

        pick(form, R.id.county, "Cluj");
        pick(form, R.id.locality, "Cluj-Napoca");
        // Choosing a second county after the locality clears the locality, and no new locality is
        // picked.
        pick(form, R.id.county, "Bucuresti");
        type(form, R.id.street, "Victoriei");
        // The postal code is typed by hand because no locality pick is left to fill it.
        type(form, R.id.postal_code, "010011");
        type(form, R.id.nr, "5");
        tap(form, R.id.btn_rca_next);

        assertEquals(form.getString(R.string.err_locality_not_selected), ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.layout_rca_registration_address).isShown());
    }

    private static void fillOwner(Activity form, String cnp) {
        type(form, R.id.last_name, "Ionescu");
        type(form, R.id.first_name, "Maria");
        type(form, R.id.cnp, cnp);
        // The vehicle destination is part of the owner step on this form, so it is picked together
        // with the owner's data.
        pick(form, R.id.auto_vehicle_destination, "Personal use");
    }

    /** The form opened from the road assistance tab, for a saved plate and the chassis number. */
    private static Activity openForm(String vin) {
        // The plate is saved before the product screen opens, so the tab starts with a plate
        // selected.
        new PrefsManager().addPlateNr(RuntimeEnvironment.getApplication(), "CJ12ABC");
        Activity tab = openProduct(R.id.auto_assistance_button_layout);
        type(tab, R.id.chassis_series, vin);
        tap(tab, R.id.btn_check_plate);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(AutoAssistanceInputActivity.class.getName(), intent.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(AutoAssistanceInputActivity.class, intent).setup().get();
        // Runs the main looper until no progress dialog shows, so the form is ready when it is
        // returned.
        quiet();
        return form;
    }
}
