/*
 * Drives the vignette tab of MainActivity for the Romanian, Hungarian and Bulgarian vignettes
 * against the Backend test server. Each test fills the form with the UserActions helpers, checks
 * the price shown, then taps pay. It then checks the token quote parameters, the MainDialog
 * confirmation and the hand-off to InvoicingDetailsActivity. Two tests cover the refusals: a
 * warning for an active RO vignette and a Bulgarian weekend vignette that does not start on a
 * weekend day. The Geocoder shadow and a saved GPS position together make the RO vignette
 * available. setUp stores the plate "B123ABC" that every form uses.
 */
package eu.selveza.elmerio.ro.ui.fragments.vignette;

import static eu.selveza.elmerio.ro.UserActions.awaitMain;
import static eu.selveza.elmerio.ro.UserActions.payByCard;
import static eu.selveza.elmerio.ro.UserActions.pick;
import static eu.selveza.elmerio.ro.UserActions.pickDate;
import static eu.selveza.elmerio.ro.UserActions.quiet;
import static eu.selveza.elmerio.ro.UserActions.rowWith;
import static eu.selveza.elmerio.ro.UserActions.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.backend.TokenEndpoints;
import eu.selveza.elmerio.backend.VignetteEndpoints;
import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.model.HistoryModel;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VignetteTabTest.RomanianGeocoder.class)
public class VignetteTabTest {

    /** The platform's geocoder, as the device's location service answers it for a position in Romania. */
    @Implements(Geocoder.class)
    public static class RomanianGeocoder {
        /**
         * Ignores the coordinates and the limit and always returns one address in Romania, so any
         * saved position counts as being in Romania.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setCountryCode("RO");
            address.setCountryName("Romania");
            return Collections.singletonList(address);
        }
    }

    /**
     * Computed once, when the class loads, and used by every test for start dates and expected end
     * dates.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Before
    public void setUp() {
        Backend.start();
        // Clears requests left by an earlier test, so each test's get(0) is its own first quote.
        Backend.reset();
        PrefsManager prefs = new PrefsManager();
        // The saved plate is the one every form submits and the one the BG check below expects.
        prefs.addPlateNr(RuntimeEnvironment.getApplication(), "B123ABC");
        prefs.saveStringValue(RuntimeEnvironment.getApplication(), "fcm_token", "push-token");
    }

    @After
    public void tearDown() {
        Backend.reset();
    }

    @Test
    public void roVignetteIsPaidAtTheListedPriceAndValidForItsDays() throws Exception {
        Activity main = vignetteTabInRomania();
        fillRoForm(main);
        // The tab shows the price with a decimal comma and no space ("30,25LEI"), while the
        // confirmation uses "30.25 LEI".
        assertEquals("30,25LEI", text(main, R.id.price_primary_text_view));

        tap(main, R.id.pay_layout);

        // get(0) is the quote sent by the pay tap. The test fails with an index error if no quote
        // was sent.
        Backend.Request quote = Backend.requests(TokenEndpoints.HOST, TokenEndpoints.PATH).get(0);
        assertEquals("14", quote.param("op"));
        assertEquals("A", quote.param("categorie"));
        assertEquals("A-7Z", quote.param("provider_id"));
        payByCard(confirmAndExpectInvoicing(main, "Price: 30.25 LEI"));

        // valid to the end of its seventh day
        String end = TODAY.plusDays(6).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals("23:59 " + end, new DatabaseHelper(main).getAllLogsV6().get(0).getDataEnd());
    }

    @Test
    public void roVignetteWarnsWhenThePlateHasAValidOne() {
        // Quoting '12:00' puts it in the pattern as literal text, so only the date part is
        // formatted. The existing vignette ends three days from now at noon.
        String end = LocalDate.now().plusDays(3).format(DateTimeFormatter.ofPattern("'12:00' dd/MM/yyyy"));
        new HistoryModel(new DatabaseHelper(RuntimeEnvironment.getApplication()),
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()))
                .addRoVignetteHistoryItem(RuntimeEnvironment.getApplication(), "12:00 01/01/2026", end, "B123ABC", 30.25f, "");
        Activity main = vignetteTabInRomania();
        fillRoForm(main);

        tap(main, R.id.pay_layout);

        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.active_vignette_message), shadowOf(warning).getMessage().toString());
        // The warning appears before any quote is sent. The quote and the confirmation only follow
        // once the positive button is pressed.
        assertTrue(Backend.requests(TokenEndpoints.HOST, TokenEndpoints.PATH).isEmpty());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        quiet();
        confirmAndExpectInvoicing(main, "Price: 30.25 LEI");
    }

    @Test
    public void huVignetteReachesPaymentAtTheListedPrice() {
        Activity main = vignetteTab();
        pick(main, R.id.vehicle_type_layout, "Car (D1)");
        pick(main, R.id.vehicle_country_layout, "Romania - RO");
        pick(main, R.id.duration_layout, "10 days");
        pickDate(main, R.id.start_date_layout, TODAY);
        // 6400 HUF at 0.0127 lei
        assertEquals("81,28LEI", text(main, R.id.price_primary_text_view));
        assertEquals("6400 HUF", text(main, R.id.price_huf_text_view));

        tap(main, R.id.pay_layout);

        Backend.Request quote = Backend.requests(TokenEndpoints.HOST, TokenEndpoints.PATH).get(0);
        assertEquals("4", quote.param("op"));
        assertEquals("D1", quote.param("categorie"));
        // The test expects the 10-day Hungarian choice to be sent as "WEEK".
        assertEquals("WEEK", quote.param("tip_vigneta"));
        confirmAndExpectInvoicing(main, "Price: 81.28 LEI");
    }

    @Test
    public void bgVignetteReachesPaymentAtTheListedPrice() {
        Activity main = vignetteTab();
        chooseCountry(main, "Bulgaria");
        pick(main, R.id.vehicle_type_layout, "Car up to 3.5 t");
        pick(main, R.id.vehicle_country_layout, "Romania");
        pick(main, R.id.duration_layout, "7 days");
        pickDate(main, R.id.start_date_layout, TODAY);
        assertEquals("38,40LEI", text(main, R.id.price_primary_text_view));

        tap(main, R.id.pay_layout);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InvoicingDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The extra is 1 for a simplified BG vignette, and the default given here is 0.
        assertEquals(1, next.getIntExtra(InvoicingDetailsActivity.IS_SIMPLIFIED_VIGNETTE_BG, 0));
        // a simplified vignette asks only for the e-mail
        Activity invoicing = Robolectric.buildActivity(InvoicingDetailsActivity.class, next).setup().get();
        ((CompoundButton) invoicing.findViewById(R.id.natural_person_radio_button)).setChecked(true);
        ((EditText) invoicing.findViewById(R.id.email_edit_text)).setText("ana.popescu@example.com");
        tap(invoicing, R.id.button_pay);

        // The check and the quote are sent off the main thread, so awaitMain keeps polling until
        // each request appears.
        Backend.Request check = awaitMain(() -> Backend.requests(VignetteEndpoints.HOST, VignetteEndpoints.BG_CHECK).stream()
                .findFirst().orElse(null));
        assertEquals("B123ABC", check.param("plate_number"));
        Backend.Request quote = awaitMain(() -> Backend.requests(TokenEndpoints.HOST, TokenEndpoints.PATH).stream()
                .findFirst().orElse(null));
        assertEquals("13", quote.param("op"));
        assertEquals("WEEK", quote.param("tip_vigneta"));
        // The confirmation only shows after both the BG check and the quote have come back.
        assertTrue(mainDialogText().contains("Price: 38.40 LEI"));
    }

    @Test
    public void bgWeekendVignetteStartingOnATuesdayIsRefused() {
        Activity main = vignetteTab();
        chooseCountry(main, "Bulgaria");
        pick(main, R.id.vehicle_type_layout, "Car up to 3.5 t");
        pick(main, R.id.duration_layout, "Weekend");

        // next() always gives a Tuesday 1 to 7 days after today.
        pickDate(main, R.id.start_date_layout, TODAY.with(TemporalAdjusters.next(DayOfWeek.TUESDAY)));

        AlertDialog refusal = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.bg_vignette_weekend_message_body), shadowOf(refusal).getMessage().toString());
        // After the refusal the start date falls back to the select label.
        assertEquals(main.getString(R.string.label_select), text(main, R.id.select_start_date_text_view));
    }

    /** The vignette tab as the home screen's vignette button opens it (Hungary by default). */
    private static Activity vignetteTab() {
        // The cast picks the Parcelable overload of putExtra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.START_WITH_PRODUCT, (Parcelable) Product.VIGNETTE);
        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the work still queued after setup, so the tab is ready for taps.
        quiet();
        return main;
    }

    /** The RO vignette is offered where the last GPS position is in Romania (the dialog offers no RO). */
    private static Activity vignetteTabInRomania() {
        Location bucharest = new Location("gps");
        bucharest.setLatitude(44.4268);
        bucharest.setLongitude(26.1025);
        // The position is saved before MainActivity is built, so the tab reads it while opening.
        new PrefsManager().saveGPSLocation(RuntimeEnvironment.getApplication(), bucharest);
        return vignetteTab();
    }

    /** Taps the location row and the country in the location dialog. */
    private static void chooseCountry(Activity main, String country) {
        tap(main, R.id.location_layout);
        // Country rows live in the recycler view of the dialog that the tap opened, so the row is
        // found by its text.
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_location_items_recycler_view);
        rowWith(list, country).performClick();
        quiet();
    }

    /**
     * The RO form that both RO tests share: cars registered in Romania, for 7 days, starting
     * today.
     */
    private static void fillRoForm(Activity main) {
        pick(main, R.id.vehicle_type_layout, "Cars");
        pick(main, R.id.vehicle_country_layout, "Romania");
        pick(main, R.id.duration_layout, "7 days");
        pickDate(main, R.id.start_date_layout, TODAY);
    }

    /** The confirmation (MainDialog) shows the quoted price; going on opens the invoicing details. */
    private static Intent confirmAndExpectInvoicing(Activity main, String price) {
        // The dialog text is also passed as the assertion message, so a failure shows the text
        // that was actually displayed.
        assertTrue(mainDialogText(), mainDialogText().contains(price));
        ShadowDialog.getLatestDialog().findViewById(R.id.main_dialog_next_btn).performClick();
        // The next button must start InvoicingDetailsActivity. The intent is returned so the
        // caller can go on to pay from it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InvoicingDetailsActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String mainDialogText() {
        // Waits for a showing dialog that has the main text view, so other dialogs and dialogs
        // that are still pending are skipped.
        Dialog dialog = awaitMain(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.main_dialog_text_view) != null ? d : null;
        });
        return ((TextView) dialog.findViewById(R.id.main_dialog_text_view)).getText().toString();
    }

    /**
     * Assumes that the view with this id is a TextView.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
