/*
 * Home screen that sends each product button to MainActivity with that product and shows which
 * kinds of payment are still running. On each onResume it either rebuilds itself after a language
 * change or refreshes the system status icon and the active payments strip from
 * PersonalDataUtils.activeProducts. Every view of the strip opens the ActivePayments dialog with
 * that same list. Notification extras arrive with the launching intent in onCreate or through
 * onNewIntent; each becomes a confirmation screen or a message dialog, and the extras are then
 * cleared. GeofenceTransitions is created here and started and stopped as the screen becomes
 * visible and hidden.
 */
package eu.selveza.elmerio.ro.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.databinding.ActivityHomeBinding;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.enums.TransactionStatus;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.model.HistoryItem;
import eu.selveza.elmerio.ro.model.TransactionResponse;
import eu.selveza.elmerio.ro.rest.PaymentHandler;
import eu.selveza.elmerio.ro.service.GeofenceTransitions;
import eu.selveza.elmerio.ro.ui.dialog.ActivePayments;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;
import eu.selveza.elmerio.ro.util.PersonalDataUtils;
import eu.selveza.elmerio.ro.util.Util;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * The start screen: one button per product, the payments still running, settings and sharing.
 * The app's notifications open it too.
 */
public class HomeActivity extends BaseAppActivity {

    private ActivityHomeBinding binding;
    /**
     * Filled by showActivePayments on every resume and null before the first onResume.
     */
    private List<HistoryItem> activePayments;
    /**
     * Created in onCreate, so it exists before onStart first uses it.
     */
    private GeofenceTransitions geofenceTransitions;

    /**
     * The intent carries no extras, so showNotification returns at once for a screen started this
     * way.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, HomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.parkingButtonLayout.setOnClickListener(v -> MainActivity.startWith(this, Product.PARKING));
        binding.vignetteButtonLayout.setOnClickListener(v -> MainActivity.startWith(this, Product.VIGNETTE));
        binding.finesButtonLayout.setOnClickListener(v -> MainActivity.startWith(this, Product.FINES));
        binding.taxesButtonLayout.setOnClickListener(v -> MainActivity.startWith(this, Product.TAXES));
        binding.rcaButtonLayout.setOnClickListener(v -> MainActivity.startWith(this, Product.RCA));
        binding.travelInsuranceButtonLayout.setOnClickListener(v -> MainActivity.startWith(this, Product.TI));
        binding.autoAssistanceButtonLayout.setOnClickListener(v -> MainActivity.startWith(this, Product.AUTO_ASSISTANCE));

        // Every part of the strip opens the same dialog, so a tap anywhere on it works.
        View[] activePaymentsViews = {binding.activePaymentsChronometer, binding.activePaymentsTime,
                binding.activePaymentsParking, binding.activePaymentsVignette, binding.activePaymentsFines,
                binding.activePaymentsTaxes, binding.activePaymentsRca, binding.activePaymentsTi,
                binding.activePaymentsAutoAssistance};
        for (View view : activePaymentsViews) {
            // The lambda reads the field when tapped rather than when registered, so the dialog
            // gets the list from the latest resume.
            view.setOnClickListener(v -> new ActivePayments(this, activePayments).show());
        }

        binding.settingsButton.setOnClickListener(v -> startActivity(new Intent(this, PreferencesActivity.class)));
        // The message is read from ELMERIOApp when the dialog is built, so it shows the current
        // status text; the OK button only closes the dialog.
        binding.systemStatusHome.setOnClickListener(v -> new AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder)
                .setTitle(R.string.menu_title_system_status)
                .setMessage(ELMERIOApp.mesaj_status_sistem)
                .setNegativeButton(R.string.label_ok, (dialog, which) -> {
                })
                .show());
        binding.shareAppView.getRoot().setOnClickListener(v -> shareApp());

        // Handles the extras of the intent that created the screen; later intents come through
        // onNewIntent.
        showNotification(getIntent());
        geofenceTransitions = new GeofenceTransitions(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        geofenceTransitions.onStart();
    }

    @Override
    protected void onStop() {
        // Stopped before the base class's onStop, which reverses the order used in onStart.
        geofenceTransitions.onStop();
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later reads of getIntent return this intent, whose extras
        // showNotification then clears.
        setIntent(intent);
        showNotification(intent);
    }

    @Override
    protected void onResume() {
        // After a language change: no product screen is open above this one to be closed, and
        // this screen is built again in the new language.
        boolean recreate = PrefsManager.isHomeActivityRecreationNeeded(prefs);
        // Both flags are cleared before recreating; otherwise the rebuilt screen's onResume would
        // read the flag again and recreate without end.
        if (recreate) {
            PrefsManager.setHomeActivityShouldRecreate(prefs, false);
            PrefsManager.setMainActivityShouldRecreate(prefs, false);
        }
        super.onResume();
        if (recreate) {
            // No views are refreshed on this path; the rebuilt instance refreshes them in its own
            // onResume.
            recreate();
            return;
        }
        // The same sign as the menu's: hidden for 0, information for 1, a warning otherwise.
        binding.systemStatusHome.setVisibility(ELMERIOApp.status_sistem != 0 ? View.VISIBLE : View.GONE);
        binding.systemStatusHome.setImageResource(ELMERIOApp.status_sistem == 1 ? R.drawable.ic_info_status : R.drawable.ic_menu_status_sistem);
        // Runs on every resume, so payments that ended while another screen was open drop out of
        // the strip.
        showActivePayments();
    }

    /**
     * The strip shows one icon per kind of payment still running and when the first of them ends.
     */
    private void showActivePayments() {
        // One list serves both the icon flags below and the ActivePayments dialog.
        activePayments = PersonalDataUtils.activeProducts(this);
        boolean parking = false, vignette = false, fines = false, taxes = false, rca = false, ti = false, assistance = false;
        // Each flag is OR-ed over all items, so one matching payment is enough to show its icon;
        // with an empty list every icon and the time stay hidden.
        for (HistoryItem item : activePayments) {
            parking |= item.isParkingPayment();
            vignette |= item.isVignettePayment();
            // The fines flag comes from two getTipIntrare values rather than from a HistoryItem
            // predicate.
            fines |= item.getTipIntrare() == 14001 || item.getTipIntrare() == 14002;
            taxes |= item.isTaxesPayment();
            rca |= item.isRCAPayment();
            ti |= item.isTIPayment();
            assistance |= item.isAutoAssistancePayment();
        }
        boolean any = !activePayments.isEmpty();
        binding.activePaymentsChronometer.setVisibility(any ? View.VISIBLE : View.GONE);
        binding.activePaymentsTime.setVisibility(any ? View.VISIBLE : View.GONE);
        if (any) {
            // Locale.ENGLISH keeps the digits Latin whatever the device language; the pattern
            // gives hour:minute followed by day/month.
            binding.activePaymentsTime.setText(new SimpleDateFormat("HH:mm dd/MM", Locale.ENGLISH)
                    .format(activePayments.get(0).getEndDate()));
        }
        binding.activePaymentsParking.setVisibility(parking ? View.VISIBLE : View.GONE);
        binding.activePaymentsVignette.setVisibility(vignette ? View.VISIBLE : View.GONE);
        binding.activePaymentsFines.setVisibility(fines ? View.VISIBLE : View.GONE);
        binding.activePaymentsTaxes.setVisibility(taxes ? View.VISIBLE : View.GONE);
        binding.activePaymentsRca.setVisibility(rca ? View.VISIBLE : View.GONE);
        binding.activePaymentsTi.setVisibility(ti ? View.VISIBLE : View.GONE);
        binding.activePaymentsAutoAssistance.setVisibility(assistance ? View.VISIBLE : View.GONE);
    }

    /**
     * A payment's push opens its confirmation screen; any other notification is shown as a
     * message. Each is shown once.
     */
    private void showNotification(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        TransactionResponse response = null;
        // A serialized TransactionResponse takes precedence; the push_* extras are read only when
        // it is absent.
        if (extras.containsKey(Util.PUSH_TRANSACTION_RESPONSE)) {
            response = (TransactionResponse) extras.getSerializable(Util.PUSH_TRANSACTION_RESPONSE);
        } else if (extras.containsKey("push_success")) {
            // A card registration push uses add_card; any other push uses the last used payment
            // type, or parcare_card when none was saved.
            boolean isAddCard = extras.getBoolean("push_is_add_card", false);
            CardPaymentUtils.PaymentType paymentType = isAddCard ? CardPaymentUtils.PaymentType.add_card
                    : new PrefsManager().getLastUsedPaymentType(this, CardPaymentUtils.PaymentType.parcare_card);
            response = new TransactionResponse(paymentType, extras.getBoolean("push_success"), extras.getString("push_body"),
                    extras.getString("push_email"), extras.getString("push_invoice_url"), null, null);
            response.setTitle(extras.getString("titlu"));
        }

        // getSuccess picks the status: true gives SUCCESS and false gives FAIL. A payload message
        // is shown only when no response was built.
        if (response != null) {
            PaymentHandler.startPaymentConfirmationActivityFromMainScreen(this,
                    response.getSuccess() ? TransactionStatus.SUCCESS : TransactionStatus.FAIL, response);
        } else if (extras.containsKey("payload")) {
            Util.showOkAlertDialog(this, extras.getString("titlu"), extras.getString("payload"));
        }
        // Clearing the extras makes each notification show once, even if the same intent is read
        // again; the Bundle cast selects the replaceExtras(Bundle) overload.
        intent.replaceExtras((Bundle) null);
    }

    private void shareApp() {
        // The shared text is a store address built from getPackageName, so it follows the
        // installed application id; the chooser title comes from resources.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sendIntent, getString(R.string.home_share_app)));
    }
}
