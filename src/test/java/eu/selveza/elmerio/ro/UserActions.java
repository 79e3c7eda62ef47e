package eu.selveza.elmerio.ro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.Supplier;

import eu.selveza.elmerio.ro.ui.activity.HomeActivity;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.activity.PaymentConfirmationActivity;
import eu.selveza.elmerio.ro.ui.activity.payments.PaymentProcessorActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

/** What a user does on the app's forms, and waiting for the app's answers. */
public final class UserActions {

    /** The lifecycle of the product screen that openProduct opened last. */
    public static ActivityController<MainActivity> productScreen;

    private UserActions() {
    }

    /** A product's screen (MainActivity with the product's tab), opened by its button on the home screen. */
    public static Activity openProduct(int homeButton) {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(homeButton).performClick();
        productScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        quiet();
        return productScreen.get();
    }

    public static void type(Activity screen, int field, String text) {
        type(screen.getWindow().getDecorView(), field, text);
    }

    public static void type(View screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    public static void tap(Activity screen, int view) {
        screen.findViewById(view).performClick();
        quiet();
    }

    /** Opens a list field's picker (ItemSelectionDialog) and taps the row with the text. */
    public static void pick(Activity screen, int field, String item) {
        pick(screen.getWindow().getDecorView(), field, item);
    }

    public static void pick(View screen, int field, String item) {
        screen.findViewById(field).performClick();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_selection);
        View row = rowWith(list, item);
        assertNotNull("no " + item + " to pick", row);
        row.performClick();
        quiet();
    }

    /** Opens a date field's picker, sets the date and confirms it. */
    public static void pickDate(Activity screen, int field, LocalDate date) {
        screen.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        quiet();
    }

    /** The row of a list that shows the text, or null. */
    public static View rowWith(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Fills the invoicing screen (InvoicingDetailsActivity) as a natural person and pays. */
    public static void payAsNaturalPerson(Activity invoicing) {
        ((CompoundButton) invoicing.findViewById(R.id.natural_person_radio_button)).setChecked(true);
        type(invoicing, R.id.family_name_edit_text, "Popescu");
        type(invoicing, R.id.given_name_edit_text, "Ana");
        type(invoicing, R.id.email_edit_text, "ana.popescu@example.com");
        type(invoicing, R.id.phone_number_edit_text, "0722000000");
        type(invoicing, R.id.country_edit_text, "Romania");
        type(invoicing, R.id.county_edit_text, "Bihor");
        type(invoicing, R.id.city_edit_text, "Oradea");
        type(invoicing, R.id.address_edit_text, "Strada Lunga 1");
        invoicing.findViewById(R.id.button_pay).performClick();
    }

    /** Pays as a natural person with a new card on the payment page; the confirmation screen with the outcome. */
    public static Activity payByCard(Intent invoicingIntent) throws Exception {
        Activity invoicing = Robolectric.buildActivity(Class.forName(invoicingIntent.getComponent().getClassName())
                .asSubclass(Activity.class), invoicingIntent).setup().get();
        payAsNaturalPerson(invoicing);
        return confirmation(playPaymentPage(invoicing));
    }

    /** Opens the payment page the screen started and plays its browser; what the page started next. */
    public static Intent playPaymentPage(Activity screen) throws Exception {
        Intent page = awaitMain(() -> shadowOf(screen).getNextStartedActivity());
        Activity processor = Robolectric.buildActivity(PaymentProcessorActivity.class, page).setup().get();
        playBrowser(processor);
        return shadowOf(processor).getNextStartedActivity();
    }

    /**
     * Plays the browser of a page's WebView: posts what it was asked to post to the stand-in, and
     * hands the address it is sent on to back to the WebViewClient.
     */
    public static void playBrowser(Activity page) throws Exception {
        WebView webView = page.findViewById(R.id.webView);
        ShadowPostingWebView browser = Shadow.extract(webView);
        HttpURLConnection post = (HttpURLConnection) new URL(browser.postedUrl).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(browser.postedData);
        }
        assertEquals(302, post.getResponseCode());
        browser.getWebViewClient().onPageStarted(webView, post.getHeaderField("Location"), null);
    }

    /** Opens the confirmation screen and waits until it leaves the pending state. */
    public static Activity confirmation(Intent intent) {
        assertEquals(PaymentConfirmationActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(PaymentConfirmationActivity.class, intent).setup().get();
        return awaitMain(() -> screen.findViewById(R.id.layout_pending).getVisibility() == View.GONE ? screen : null);
    }

    /** Runs the main looper until no progress dialog shows. */
    public static void quiet() {
        shadowOf(Looper.getMainLooper()).idle();
        awaitMain(() -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()) ? true : null);
    }

    /** Runs the main looper (the app's timers included) until the answer is there. */
    public static <T> T awaitMain(Supplier<T> answer) {
        for (int i = 0; i < 200; i++) {
            T value = answer.get();
            if (value != null) return value;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        T value = answer.get();
        assertNotNull("timed out", value);
        return value;
    }
}
