/*
 * Runs the parking fine flow from the home screen's fines entry. A city is picked in the location
 * dialog, a fine number is typed and pay is tapped; the test then checks the lookup and token
 * requests the Backend recorded, the confirmation text and the card payment. setUp saves a plate
 * and a push token in preferences and loads the fine cities before any activity starts, because
 * the location dialog lists them and the lookup sends that saved plate. A fine the Backend does
 * not hold must end in a not-found dialog with no token request.
 */
package eu.selveza.elmerio.ro.ui.fragments;

import static eu.selveza.elmerio.ro.UserActions.awaitMain;
import static eu.selveza.elmerio.ro.UserActions.payByCard;
import static eu.selveza.elmerio.ro.UserActions.quiet;
import static eu.selveza.elmerio.ro.UserActions.rowWith;
import static eu.selveza.elmerio.ro.UserActions.tap;
import static eu.selveza.elmerio.ro.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.backend.FineEndpoints;
import eu.selveza.elmerio.backend.TokenEndpoints;
import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.repository.FineCityRepository;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ParkingFineTabTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        PrefsManager prefs = new PrefsManager();
        prefs.addPlateNr(RuntimeEnvironment.getApplication(), "TM10ABC");
        prefs.saveStringValue(RuntimeEnvironment.getApplication(), "fcm_token", "push-token");
        // the fine cities the app loads at start (SplashActivity)
        FineCityRepository.refresh(RuntimeEnvironment.getApplication(), null);
        // refresh is given a null callback, so the test instead waits until getCityList returns a
        // non-null list.
        awaitMain(() -> FineCityRepository.getInstance().getCityList());
    }

    @After
    public void tearDown() {
        Backend.reset();
    }

    @Test
    public void aFineTheServiceHoldsIsPaidAtItsTotal() throws Exception {
        Activity main = finesTabIn("Timisoara");
        type(main, R.id.number_edit_text, "TM123456");

        tap(main, R.id.pay_layout);

        // The lookup carries the saved plate, not the typed fine number, as nr_auto, and the
        // chosen city as id_oras "2".
        Backend.Request lookup = Backend.requests(FineEndpoints.FINES_HOST, FineEndpoints.LOOKUP).get(0);
        assertEquals("TM10ABC", lookup.param("nr_auto"));
        assertEquals("2", lookup.param("id_oras"));
        assertEquals("2", Backend.requests(TokenEndpoints.HOST, TokenEndpoints.PATH).get(0).param("op"));
        AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
        // Worked sum: the 100.00 fine plus the 2.50 commission gives the 102.50 total that the
        // dialog asks the user to continue with.
        assertEquals("Fine: 100.00 LEI\nCommission: 2.50 LEI\nTotal: 102.50 LEI\n\nContinue?",
                shadowOf(confirmation).getMessage().toString());
        confirmation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        quiet();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InvoicingDetailsActivity.class.getName(), next.getComponent().getClassName());

        // payByCard takes the invoicing intent through to the confirmation screen, which prints
        // the same total as 102.5 with no trailing zero.
        Activity paid = payByCard(next);
        assertEquals("102.5 LEI", ((TextView) paid.findViewById(R.id.payment_confirmation_price)).getText().toString());
    }

    @Test
    public void aFineTheServiceDoesNotHoldIsNotFound() {
        Activity main = finesTabIn("Timisoara");
        type(main, R.id.number_edit_text, "TM999999");

        tap(main, R.id.pay_layout);

        assertEquals("No fine TM999999 was found for plate TM10ABC in Timisoara.",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The token endpoint is never reached when the lookup finds nothing, so a failed search
        // stops the flow before payment.
        assertEquals(0, Backend.requests(TokenEndpoints.HOST, TokenEndpoints.PATH).size());
    }

    /** The fines tab as the home screen's fines button opens it, with the city picked in the location dialog. */
    private static Activity finesTabIn(String city) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.START_WITH_PRODUCT, (Parcelable) Product.FINES);
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // quiet runs the main looper so the fines tab is shown before its location row is tapped.
        quiet();
        tap(main, R.id.location_layout);
        RecyclerView cities = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_location_items_recycler_view);
        // The city row is found by its text in the dialog's list; quiet afterwards lets the tab
        // take the new city.
        rowWith(cities, city).performClick();
        quiet();
        return main;
    }
}
