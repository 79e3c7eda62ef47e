package eu.selveza.elmerio.ro.ui.fragments.parking;

import static eu.selveza.elmerio.ro.UserActions.awaitMain;
import static eu.selveza.elmerio.ro.UserActions.openProduct;
import static eu.selveza.elmerio.ro.UserActions.productScreen;
import static eu.selveza.elmerio.ro.UserActions.quiet;
import static eu.selveza.elmerio.ro.UserActions.rowWith;
import static eu.selveza.elmerio.ro.UserActions.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.activity.selection.ZoneSelectionActivity;

import io.elmerio.libs.elmerio.ElmerioApi;
import io.elmerio.libs.elmerio.models.DownloadResponse;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The parking tab as its user reaches it, with the backend stand-in running. */
public final class ParkingScreen {

    private ParkingScreen() {
    }

    /**
     * The stand-in runs, the parking configuration is downloaded as at the app's start, and the
     * phone is on an operator's network that allows exact alarms.
     */
    public static Application setUp() {
        Backend.start();
        Backend.reset();
        // a new process: a flag a zone dialog set in an earlier test is gone
        MainActivity.isResumeFromZoneSelection = false;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("22610");
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("22610");
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        boolean[] done = {false};
        ElmerioApi.Companion.getInstance().getConfigService().downloadParkingXML(new DownloadResponse() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError(int code, String err) {
                throw new AssertionError("parking configuration: " + err);
            }
        });
        awaitMain(() -> done[0] ? true : null);
        return app;
    }

    /** Parking opened from home, the city picked in the location dialog (under Hungary for HU), the method tapped. */
    public static Activity open(String city, boolean hungary, int methodButton) {
        Activity main = openProduct(R.id.parking_button_layout);
        tap(main, R.id.location_layout);
        Dialog locations = ShadowDialog.getLatestDialog();
        if (hungary) {
            locations.findViewById(R.id.hungary_layout).performClick();
            quiet();
        }
        rowWith(locations.findViewById(R.id.dialog_location_items_recycler_view), city).performClick();
        quiet();
        tap(main, methodButton);
        return main;
    }

    /** Adds a plate in the plate view's dialog, which selects it. */
    public static void addPlate(Activity screen, String plate) {
        screen.findViewById(R.id.add_plate_nr_layout).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.add_plate_nr_edit_text)).setText(plate);
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Opens the zone dialog with its row and taps the zone. */
    public static void pickZone(Activity screen, int row, String zone) {
        screen.findViewById(row).performClick();
        RecyclerView zones = ShadowDialog.getLatestDialog().findViewById(R.id.zone_dialog_item_selection);
        rowWith(zones, zone).performClick();
        quiet();
    }

    /**
     * The method's fragment opens the zone search screen for its city and the zone is tapped
     * there; the parking screen is stopped meanwhile and gets the result before it resumes.
     */
    public static void pickZoneOnItsScreen(Activity screen, Class<? extends Fragment> method, PaymentMethod paymentMethod, String zone) {
        Fragment fragment = find(((FragmentActivity) screen).getSupportFragmentManager().getFragments(), method);
        Bundle extras = new Bundle();
        extras.putParcelable(ZoneSelectionActivity.PAYMENT_METHOD, paymentMethod);
        extras.putParcelable(ZoneSelectionActivity.SELECTED_CITY, fragment.getArguments().getParcelable("current_city_location"));
        ZoneSelectionActivity.startForResult(fragment, extras);
        productScreen.pause().stop();
        Intent started = shadowOf(screen).getNextStartedActivity();
        Activity zones = Robolectric.buildActivity(ZoneSelectionActivity.class, started).setup().get();
        rowWith(zones.findViewById(R.id.zone_selection_recycler_view), zone).performClick();
        productScreen.restart().start();
        shadowOf(screen).receiveResult(started, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        productScreen.resume();
        quiet();
    }

    private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment fragment : fragments) {
            Fragment found = type.isInstance(fragment) ? fragment : find(fragment.getChildFragmentManager().getFragments(), type);
            if (found != null) return found;
        }
        return null;
    }

    /** The latest dialog, once the main looper has run. */
    public static Dialog dialog() {
        quiet();
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The latest request to host and path, once the stand-in has it. */
    public static Backend.Request request(String host, String path) {
        return awaitMain(() -> {
            List<Backend.Request> found = Backend.requests(host, path);
            return found.isEmpty() ? null : found.get(found.size() - 1);
        });
    }
}
