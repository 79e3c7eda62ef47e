/*
 * Exercises the plate list behind the notifications screen. A plate entered in one
 * NotificationsActivity is stored in normalized form and shown by a fresh one, and its selection
 * dialog lists exactly that plate. A three-character plate is refused with a toast, while the
 * dialog stays open and the stored list is unchanged. enterPlate fills in and confirms whichever
 * add-plate dialog was shown last.
 */
package eu.selveza.elmerio.ro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.ui.fragments.PlateNumberSelectionDialogFragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @Test
    public void aPlateAddedIsOfferedNextTimeAndAThreeCharacterPlateIsRefused() {
        NotificationsActivity first = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        first.findViewById(R.id.add_plate_nr_layout).performClick();
        // Typed in lowercase with spaces, yet the next screen shows it as B123ABC.
        enterPlate("b 123 abc");

        // A new activity instance, so the plate can only come from what the first one stored.
        NotificationsActivity next = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        assertEquals("B123ABC", ((TextView) next.findViewById(R.id.plate_nr_text_view)).getText().toString());
        next.findViewById(R.id.plate_nr_layout).performClick();
        // The selection dialog fragment is added through the main looper; idling lets
        // findFragmentByTag find it.
        ShadowLooper.idleMainLooper();
        PlateNumberSelectionDialogFragment selection = (PlateNumberSelectionDialogFragment)
                next.getSupportFragmentManager().findFragmentByTag("PlateNumberSelectionDialogFragment");
        RecyclerView plates = selection.requireView().findViewById(R.id.plate_number_recycler_view);
        assertEquals(1, plates.getAdapter().getItemCount());

        selection.requireView().findViewById(R.id.add_plate_number).performClick();
        AlertDialog dialog = enterPlate("AB1");
        assertTrue(dialog.isShowing());
        assertEquals(next.getString(R.string.error_invalid_license_plate), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("B123ABC"), new PrefsManager().getPlateNrList(next));
    }

    /** Types the plate in the open add-plate dialog and presses OK. */
    private static AlertDialog enterPlate(String plate) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.add_plate_nr_edit_text)).setText(plate);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the OK click posted, such as the toast, before the caller asserts.
        ShadowLooper.idleMainLooper();
        return dialog;
    }
}
