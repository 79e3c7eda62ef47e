/*
 * Drives the RCA insurance flow from the home screen through the tab, the multi-step
 * RcaInputActivity form, the offers list, invoicing and a card payment, against the Backend that
 * each test starts and resets. openForm reaches the form by saving a plate, opening the RCA tab
 * and checking a chassis number whose vehicle data fill the first step; vehicleStep waits for that
 * fill, adds the ITP date and moves on. Every later step is entered with the shared UserActions
 * helpers and closed with a tap on next. The requests the form sent are read back with sent, which
 * filters the RCA requests by their action parameter.
 */
package eu.selveza.elmerio.ro.ui.activity.rca;

import static eu.selveza.elmerio.ro.UserActions.awaitMain;
import static eu.selveza.elmerio.ro.UserActions.openProduct;
import static eu.selveza.elmerio.ro.UserActions.payByCard;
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
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.backend.InsuranceEndpoints;
import eu.selveza.elmerio.backend.PaymentEndpoints;
import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;

import io.elmerio.libs.elmerio.ElmerioApi;
import io.elmerio.libs.elmerio.datamodel.payments.transaction.RcaTransaction;
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TransactionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RcaInsuranceTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    @After
    public void tearDown() {
        Backend.reset();
    }

    @Test
    public void filledFormWithDirectSettlementIsPaidAtTheOfferedPriceForTwelveMonths() throws Exception {
        Activity form = openForm();
        vehicleStep(form);
        fillOwner(form, "1850203401237");
        tap(form, R.id.btn_rca_next);

        pick(form, R.id.county, "Bucuresti");
        type(form, R.id.street, "Victoriei");
        pick(form, R.id.locality, "Sector 1");
        EditText postalCode = form.findViewById(R.id.postal_code);
        // The Sector 1 pick fills the postal code by itself, so the test waits until it reads
        // 010011 before typing the street number.
        awaitMain(() -> postalCode.getText().toString().equals("010011") ? postalCode : null);
        type(form, R.id.nr, "12");
        tap(form, R.id.btn_rca_next);

        // the driver is not the owner
        type(form, R.id.driver_name, "Ionescu");
        type(form, R.id.driver_first_name, "Maria");
        type(form, R.id.driver_cnp, "2900715123457");
        type(form, R.id.driver_series_number, "RX654321");
        // The driving licence date is picked in the date dialog, which UserActions moves one month
        // back because Android months start at zero.
        pickDate(form, R.id.driver_license, LocalDate.of(2010, 5, 4));
        tap(form, R.id.btn_rca_next);

        pick(form, R.id.rca_for, "Registered");
        pick(form, R.id.use_type, "Personal use");
        // Kept so the end date on the confirmation screen can be checked against it.
        LocalDate start = LocalDate.now().plusDays(1);
        pickDate(form, R.id.start_date, start);
        ((CheckBox) form.findViewById(R.id.direct_settlement)).setChecked(true);
        for (int box : new int[] {R.id.rca_legal_terms, R.id.rca_legal_property, R.id.rca_legal_vehicle}) {
            ((CheckBox) form.findViewById(box)).setChecked(true);
        }
        tap(form, R.id.btn_rca_next);

        // The prices screen starts only after the form's requests finish on the main looper, so
        // the intent is polled.
        Intent pricesIntent = awaitMain(() -> shadowOf(form).getNextStartedActivity());
        assertEquals(RcaPricesActivity.class.getName(), pricesIntent.getComponent().getClassName());
        // The offer request must carry the owner's and the driver's CNP and ID numbers separately,
        // and the postal code filled from the locality.
        Backend.Request request = sent("insert_offer_request");
        assertEquals("1850203401237", request.param("utilizator_cnp"));
        assertEquals("RX123456", request.param("utilizator_numar_ci"));
        assertEquals("2900715123457", request.param("sofer_cnp"));
        assertEquals("RX654321", request.param("sofer_numar_ci"));
        assertEquals("010011", request.param("utilizator_cod_postal"));

        Activity prices = Robolectric.buildActivity(RcaPricesActivity.class, pricesIntent).setup().get();
        // Waits until a row showing LEI is laid out; the first such row is the offer clicked.
        View offer = awaitMain(() -> rowWith(prices.findViewById(R.id.list), "LEI"));
        // The get_offers request asked for 12 months, the period the test expects from the form.
        assertEquals("12", sent("get_offers").param("months"));
        String price = ((TextView) offer.findViewById(R.id.price)).getText().toString();
        offer.performClick();

        Intent invoicing = shadowOf(prices).getNextStartedActivity();
        assertEquals(InvoicingDetailsActivity.class.getName(), invoicing.getComponent().getClassName());
        assertEquals(CardPaymentUtils.PaymentType.rca, CardPaymentUtils.tipPlata);
        RcaTransaction transaction = (RcaTransaction) ElmerioApi.instance.getPaymentsService().getTransaction(TransactionType.RCA);
        assertEquals(12, transaction.selectedOffer.getMonths());
        // The price shown in the row is compared with getPriceCompensation, not with another price
        // of the offer.
        assertEquals(price, transaction.selectedOffer.getPriceCompensation() + " LEI");
        assertEquals(transaction.selectedOffer.getPriceCompensation(),
                new PrefsManager().getLastRCAPrice(prices, PrefsManager.KEY_LAST_RCA_OFFER_PRICE), 0.001);

        // The payment page's card limit is set before payByCard plays the card payment.
        PaymentEndpoints.setPageCardLimit(5000);
        // payByCard builds the invoicing screen from its intent, pays as a natural person, plays
        // the payment page's post and returns the confirmation screen once its pending layout is
        // gone.
        Activity paid = payByCard(invoicing);
        // The first payment the payment endpoints recorded is the one made here.
        PaymentEndpoints.Payment payment = PaymentEndpoints.payments().get(0);
        assertEquals(price, payment.amount + " LEI");
        assertEquals("#" + payment.orderId, text(paid, R.id.payment_confirmation_transaction_id));
        // The policy ends the day before the same date twelve months on, at 23:59:59; a start on
        // the 10th of a month ends on the 9th twelve months later.
        assertEquals(start.plusMonths(12).minusDays(1) + " 23:59:59", text(paid, R.id.payment_confirmation_end_date));
    }

    @Test
    public void invalidChassisNumberStaysOnTheTabWithItsMessage() {
        Activity tab = openTab();
        type(tab, R.id.chassis_series, "UU1HSDACN4512345O");
        tap(tab, R.id.btn_check_plate);

        assertEquals(tab.getString(R.string.validation_chassis_number), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tab).getNextStartedActivity());
    }

    @Test
    public void invalidCnpStopsTheFormOnTheOwnerStep() {
        Activity form = openForm();
        vehicleStep(form);
        // The same CNP as the valid owner's except for its last digit.
        fillOwner(form, "1850203401238");
        tap(form, R.id.btn_rca_next);

        assertEquals(form.getString(R.string.err_malformed_cnp), ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.layout_owner_info).isShown());
    }

    @Test
    public void aLocalityClearedByAnotherCountyMustBePickedAgain() {
        Activity form = openForm();
        vehicleStep(form);
        fillOwner(form, "1850203401237");
        tap(form, R.id.btn_rca_next);

        pick(form, R.id.county, "Bucuresti");
        pick(form, R.id.locality, "Sector 1");
        // Changing the county to Cluj clears the Sector 1 locality, and no new locality is picked.
        pick(form, R.id.county, "Cluj");
        type(form, R.id.street, "Memorandumului");
        // Typed by hand, since without a locality pick nothing fills the postal code.
        type(form, R.id.postal_code, "400001");
        type(form, R.id.nr, "12");
        tap(form, R.id.btn_rca_next);

        assertEquals(form.getString(R.string.err_locality_not_selected), ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.layout_rca_registration_address).isShown());
    }

    @Test
    public void maintenanceErrorShowsTheDialogThatClosesTheForm() {
        // Maintenance is switched on before the form opens, so the form's first request to the
        // backend meets it.
        InsuranceEndpoints.setMaintenance(true);
        Activity form = openForm();

        // ProgressDialog is an AlertDialog too, so the test keeps waiting while the latest dialog
        // is a progress dialog and returns the first other one.
        AlertDialog dialog = awaitMain(() -> ShadowAlertDialog.getLatestDialog() instanceof ProgressDialog
                ? null : (AlertDialog) ShadowAlertDialog.getLatestDialog());
        assertEquals(form.getString(R.string.maintenance_text_rca), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        quiet();
        // The positive button of the maintenance dialog finishes the form.
        assertTrue(form.isFinishing());
    }

    /** The stand-in knows the chassis number: its vehicle data fill the first step, but the ITP date. */
    private static void vehicleStep(Activity form) {
        EditText model = form.findViewById(R.id.vehicle_model);
        awaitMain(() -> model.getText().toString().equals("Logan") ? model : null);
        pickDate(form, R.id.itp_exp_date, LocalDate.now().plusMonths(6));
        tap(form, R.id.btn_rca_next);
    }

    private static void fillOwner(Activity form, String cnp) {
        type(form, R.id.last_name, "Popescu");
        type(form, R.id.first_name, "Ion");
        type(form, R.id.cnp, cnp);
        // The owner's ID number set here is the one the offer request must carry as
        // utilizator_numar_ci.
        type(form, R.id.owner_series_number, "RX123456");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Among the requests sent to the RCA path, returns the first whose action parameter matches,
     * or null when none does.
     */
    private static Backend.Request sent(String action) {
        return Backend.requests(InsuranceEndpoints.HOST, InsuranceEndpoints.RCA).stream()
                .filter(r -> action.equals(r.param("action"))).findFirst().orElse(null);
    }

    /** The RCA tab with a saved plate number. */
    private static Activity openTab() {
        // The plate is saved before the tab opens, so the tab starts with it.
        new PrefsManager().addPlateNr(RuntimeEnvironment.getApplication(), "B123ABC");
        return openProduct(R.id.rca_button_layout);
    }

    /** The form opened from the tab for a chassis number the stand-in knows. */
    private static Activity openForm() {
        // Unlike the road assistance test, no quiet() here: vehicleStep's awaitMain runs the main
        // looper while it waits for the vehicle data.
        Activity tab = openTab();
        type(tab, R.id.chassis_series, "UU1HSDACN45123456");
        tap(tab, R.id.btn_check_plate);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(RcaInputActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(RcaInputActivity.class, intent).setup().get();
    }
}
