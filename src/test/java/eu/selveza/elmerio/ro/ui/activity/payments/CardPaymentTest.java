/*
 * Exercises card payments from start to finish under Robolectric, against Backend's payment
 * endpoints. openInvoicingAsCardParking puts the app in the state a priced card parking leaves:
 * statics in TokenRequestsManager and CardPaymentUtils, a cached transaction, and a saved plate
 * and zone. It then builds InvoicingDetailsActivity. From there a test either plays the payment
 * page or goes through the saved-card list, building each started activity from its intent, down
 * to the confirmation screen. The checks read the requests Backend recorded, the confirmation
 * views, the history rows in DatabaseHelper and the scheduled alarms. The add-card and delete-card
 * menu actions are driven from BaseAppActivity.
 */
package eu.selveza.elmerio.ro.ui.activity.payments;

import static eu.selveza.elmerio.ro.UserActions.awaitMain;
import static eu.selveza.elmerio.ro.UserActions.confirmation;
import static eu.selveza.elmerio.ro.UserActions.payAsNaturalPerson;
import static eu.selveza.elmerio.ro.UserActions.playBrowser;
import static eu.selveza.elmerio.ro.UserActions.playPaymentPage;
import static eu.selveza.elmerio.ro.UserActions.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.backend.PaymentEndpoints;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.manager.CacheManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.TokenRequestsManager;
import eu.selveza.elmerio.ro.model.HistoryItem;
import eu.selveza.elmerio.ro.model.transaction.LocalDataTransaction;
import eu.selveza.elmerio.ro.ui.activity.BaseAppActivity;
import eu.selveza.elmerio.ro.ui.adapter.UserCardRecyclerViewAdapter;
import eu.selveza.elmerio.ro.ui.fragments.parking.ro.CardFragment;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

    /**
     * The same plate is saved as last used, put on the cached transaction and expected back in the
     * payment's fields.
     */
    private static final String PLATE = "BH12ABC";
    private Context app;
    /**
     * The app's offline GUID, under which saved cards are added to PaymentEndpoints and looked up
     * again.
     */
    private String guid;

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
        app = RuntimeEnvironment.getApplication();
        guid = ELMERIOApp.getOfflineGUID(app);
        // The payment status transaction is cleared through a static call, so a transaction left
        // by an earlier test cannot affect this one.
        PaymentStatusViewModel.clearTransaction();
        // Exact alarms are allowed so the parking alarms can be scheduled; the first test counts
        // two of them.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void tearDown() {
        Backend.reset();
    }

    @Test
    public void cardParkingPaidOnThePaymentPageEndsOnSuccessWithDocumentAndHistory() throws Exception {
        Activity invoicing = openInvoicingAsCardParking("12.50");
        payAsNaturalPerson(invoicing);

        Activity confirmation = confirmation(playPaymentPage(invoicing));

        // This test makes one payment, so the first recorded one is it. Its fields carry the plate
        // and the T-881 parking id set in openInvoicingAsCardParking.
        PaymentEndpoints.Payment payment = PaymentEndpoints.payments().get(0);
        assertEquals(PLATE, payment.fields.get("numar_inmatriculare"));
        assertEquals("T-881", payment.fields.get("id_tranzactie_parcare"));
        assertEquals(View.VISIBLE, confirmation.findViewById(R.id.layout_success).getVisibility());
        // The confirmation screen shows the order id with a leading #, matching what the payment
        // endpoint recorded.
        assertEquals("#" + payment.orderId, text(confirmation, R.id.payment_confirmation_transaction_id));
        String invoice = "https://pay.parking-app.example/factura.php?orderId=" + payment.orderId;
        // The invoice link starts a view of the invoice URL built from that same order id, and the
        // history row stores the same URL.
        confirmation.findViewById(R.id.payment_confirmation_view_invoice).performClick();
        assertEquals(invoice, shadowOf(confirmation).getNextStartedActivity().getDataString());
        // Exactly one history row is written for the paid parking.
        List<HistoryItem> history = new DatabaseHelper(app).getAllLogsV6();
        assertEquals(1, history.size());
        assertEquals(13001, history.get(0).getTipIntrare());
        assertEquals(invoice, history.get(0).getInvoiceUrl());
        // the reminder before the parking ends, and at its end
        assertEquals(2, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void oneClickWithASavedCardEndsOnSuccess() {
        // Two saved cards, the second with the later last-use time. The assertion on the pay
        // request's token shows that this later one is the card the list preselects and pays with.
        PaymentEndpoints.addCard(guid, "5500 XXXX XXXX 0004", "11/29", "2025-01-05 09:00:00", 100);
        PaymentEndpoints.Card lastUsed = PaymentEndpoints.addCard(guid, "4111 XXXX XXXX 1111", "12/30", "2025-02-10 10:00:00", 100);
        Activity selection = payWithTheSelectedCard();
        // The adapter counts three items for the two saved cards, one more than there are cards.
        assertEquals(3, ((RecyclerView) selection.findViewById(R.id.recycler_view_cards)).getAdapter().getItemCount());
        // A one-click payment needs no payment page. The confirmation starts from the card list
        // once the pay request completes, so its intent is awaited.
        Activity confirmation = confirmation(awaitMain(() -> shadowOf(selection).getNextStartedActivity()));

        // The first request to the PAY/ALU_PAYMENT path carries the preselected card's token, the
        // amount exactly as priced ("12.50", not 12.5) and the plate.
        Backend.Request pay = Backend.requests(PaymentEndpoints.PAY, PaymentEndpoints.ALU_PAYMENT).get(0);
        assertEquals(lastUsed.token, pay.form.get("token"));
        assertEquals("12.50", pay.form.get("payment_amount"));
        assertEquals(PLATE, pay.form.get("license_plate"));
        assertEquals(View.VISIBLE, confirmation.findViewById(R.id.layout_success).getVisibility());
        assertEquals("#" + PaymentEndpoints.payments().get(0).orderId, text(confirmation, R.id.payment_confirmation_transaction_id));
        assertEquals(1, new DatabaseHelper(app).getAllLogsV6().size());
    }

    @Test
    public void oneClickWithACardThatNeeds3DSecureEndsOnSuccessAfterTheBanksPage() throws Exception {
        // The only saved card is marked as needing 3-D Secure, so paying with it goes through
        // OneClick3DSConfirmationActivity first.
        PaymentEndpoints.requireThreeDs(PaymentEndpoints.addCard(guid, "4111 XXXX XXXX 1111", "12/30", "2025-02-10 10:00:00", 100));
        Activity selection = payWithTheSelectedCard();

        // the card list was started for a result too: the bank's page is the next such start after it
        ShadowActivity.IntentForResult bank = awaitMain(() -> {
            ShadowActivity.IntentForResult next = shadowOf(selection).getNextStartedActivityForResult();
            return next != null && next.intent.getComponent().getClassName().equals(OneClick3DSConfirmationActivity.class.getName()) ? next : null;
        });
        // The bank page is built from its intent and played. Its result code and data are then
        // handed to the card list with receiveResult, because activities built separately in
        // Robolectric do not pass results to each other.
        Activity page = Robolectric.buildActivity(OneClick3DSConfirmationActivity.class, bank.intent).setup().get();
        playBrowser(page);
        shadowOf(selection).receiveResult(bank.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        Activity confirmation = confirmation(awaitMain(() -> shadowOf(selection).getNextStartedActivity()));

        assertEquals(View.VISIBLE, confirmation.findViewById(R.id.layout_success).getVisibility());
        assertEquals(1, new DatabaseHelper(app).getAllLogsV6().size());
    }

    @Test
    public void refusedPaymentEndsOnTheFailureScreen() throws Exception {
        // A page card limit of 10 is below the 12.50 price, so the page refuses the payment. The
        // failure message shows the amount as 12.5.
        PaymentEndpoints.setPageCardLimit(10);
        Activity invoicing = openInvoicingAsCardParking("12.50");
        payAsNaturalPerson(invoicing);

        Activity confirmation = confirmation(playPaymentPage(invoicing));

        assertEquals(View.VISIBLE, confirmation.findViewById(R.id.layout_fail).getVisibility());
        assertEquals("Payment refused: 12.5 LEI is over the card's limit", text(confirmation, R.id.payment_fail_message_body));
        // A refused payment writes no history row.
        assertTrue(new DatabaseHelper(app).getAllLogsV6().isEmpty());
    }

    @Test
    public void deletingASavedCardRemovesItFromTheList() {
        PaymentEndpoints.Card kept = PaymentEndpoints.addCard(guid, "5500 XXXX XXXX 0004", "11/29", "2025-01-05 09:00:00", 100);
        PaymentEndpoints.Card deleted = PaymentEndpoints.addCard(guid, "4111 XXXX XXXX 1111", "12/30", "2025-02-10 10:00:00", 100);
        // The card menu actions are on BaseAppActivity. Choosing delete starts
        // CardSelectionActivity, which is built from the recorded intent.
        Activity screen = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        shadowOf(screen).clickMenuItem(R.id.delete_card_option);
        Activity selection = Robolectric.buildActivity(CardSelectionActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView list = selection.findViewById(R.id.recycler_view_cards);
        // Waits until both cards are in the adapter and laid out as child views, because the click
        // below addresses child index 1.
        awaitMain(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2 ? list : null);

        // Child 1 is the card added second. The dialog that appears is confirmed with its positive
        // button.
        list.getChildAt(1).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        awaitMain(() -> list.getAdapter().getItemCount() == 1 ? list : null);
        // Idling the main looper lets the list lay out again after the removal, so child 0 is the
        // remaining card when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(kept.mask, ((TextView) list.getChildAt(0).findViewById(R.id.text_view_card_mask)).getText().toString());
        // The second request to the USER_CARDS path carries the deleted card's id in its query,
        // and Backend then holds a single card for this GUID.
        assertEquals(deleted.id, Backend.requests(PaymentEndpoints.PAY, PaymentEndpoints.USER_CARDS).get(1).query.get("card_id"));
        assertEquals(1, PaymentEndpoints.cards(guid).size());
    }

    @Test
    public void addingACardFromTheMenuSavesIt() throws Exception {
        Activity screen = Robolectric.buildActivity(BaseAppActivity.class).setup().get();
        // Adding a card asks for confirmation in a dialog and then uses the same payment page as a
        // purchase, played from the screen that started it.
        shadowOf(screen).clickMenuItem(R.id.add_card_option);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Activity confirmation = confirmation(playPaymentPage(screen));

        assertEquals(app.getString(R.string.payment_confirmation_successful_card),
                text(confirmation, R.id.payment_confirmation_message_body_successful));
        // The saved card's mask is the one the payment page reports, and saving a card writes no
        // history row.
        assertEquals(PaymentEndpoints.PAGE_CARD_MASK, PaymentEndpoints.cards(guid).get(0).mask);
        assertTrue(new DatabaseHelper(app).getAllLogsV6().isEmpty());
    }

    @Test
    public void anInvalidCuiIsRefusedBeforeTheLookup() {
        Activity invoicing = openInvoicingAsCardParking("12.50");
        ((CompoundButton) invoicing.findViewById(R.id.legal_person_radio_button)).setChecked(true);
        ((CompoundButton) invoicing.findViewById(R.id.is_ro_payment)).setChecked(true);
        type(invoicing, R.id.cui_edit_text, "18547291");

        invoicing.findViewById(R.id.button_pay).performClick();
        // Two seconds of main-looper time let delayed work run before the checks, so a lookup
        // started late would still be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(app.getString(R.string.label_vat_not_valid), ShadowToast.getTextOfLatestToast());
        // The CUI is rejected locally: no company lookup request reaches Backend and no next
        // screen starts.
        assertTrue(Backend.requests(PaymentEndpoints.COMPANY_API, PaymentEndpoints.COMPANY_LOOKUP).isEmpty());
        assertNull(shadowOf(invoicing).getNextStartedActivity());
    }

    /** Pays 12.50 LEI of card parking with the saved card that the card list selects. */
    private Activity payWithTheSelectedCard() {
        Activity invoicing = openInvoicingAsCardParking("12.50");
        // Paying as a natural person starts the saved-card list, not the payment page; its intent
        // is awaited and the list is built from it.
        payAsNaturalPerson(invoicing);
        Intent cards = awaitMain(() -> shadowOf(invoicing).getNextStartedActivity());
        Activity selection = Robolectric.buildActivity(CardSelectionActivity.class, cards).setup().get();
        RecyclerView list = selection.findViewById(R.id.recycler_view_cards);
        // Waits until the adapter reports a selected card, so the pay tap uses the preselected
        // card rather than none.
        awaitMain(() -> ((UserCardRecyclerViewAdapter) list.getAdapter()).getSelected());
        selection.findViewById(R.id.button_pay).performClick();
        return selection;
    }

    /**
     * The invoicing screen as CardFragment opens it once generate_token.php has priced the parking:
     * TokenRequestsManager's results in its statics, the transaction cached, the plate and zone saved.
     */
    private Activity openInvoicingAsCardParking(String price) {
        // The start and end dates of the cached transaction are written in this pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        PrefsManager prefsManager = new PrefsManager();
        prefsManager.saveLastUsedPlateNumber(app, PLATE);
        prefsManager.saveLastUsedValuesForCard(app, "Oradea", 0, "Zona A");
        CardPaymentUtils.tipPlata = CardPaymentUtils.PaymentType.parcare_card;
        // The invoicing screen and the payment read the price and the parking id from these
        // statics. The id comes back as id_tranzactie_parcare in the payment's fields.
        TokenRequestsManager.price = price;
        TokenRequestsManager.id_tranzactie_parcare = "T-881";
        TokenRequestsManager.isPFDataMandatory = true;
        TokenRequestsManager.tipOperatorPlata = "";
        LocalDataTransaction transaction = new LocalDataTransaction();
        transaction.setPlateNumber(PLATE);
        transaction.setCity("Oradea");
        transaction.setZone("Zona A");
        transaction.setPrice(price);
        transaction.setStartDate(format.format(new Date(now)));
        // The cached parking lasts one hour, 3600_000 ms from now: a start of 10:00:00 gives an
        // end of 11:00:00.
        transaction.setEndDate(format.format(new Date(now + 3600_000)));
        // The transaction is saved under the ro_parking_card_transactions key, so that is the
        // cache entry the parking transaction is kept under.
        new CacheManager(app).saveLastDataTransaction("ro_parking_card_transactions", transaction);
        Intent intent = new Intent(app, InvoicingDetailsActivity.class)
                .putExtra("hide_natural_person_key", false)
                .putExtra("hide_legal_person_key", false)
                .putExtra(CardFragment.PAYMENT_TIMEOUT_TIMESTAMP, now);
        // Both person types are left visible, and the payment timeout timestamp is the same now
        // used for the start date.
        return Robolectric.buildActivity(InvoicingDetailsActivity.class, intent).setup().get();
    }

    /**
     * Reads a view's text; the id must name a TextView, or the cast fails.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
