/*
 * Drives the home screen into the parking tab and into history. setUp copies the backend's parking
 * configuration into the app's files directory and refreshes RoCityRepository from it, so city
 * lookups such as Cluj-Napoca succeed. The first test opens MainActivity for the saved last-used
 * city and checks which parking screen its tab nests. It then picks another city in the location
 * dialog. The second test stores a payment and finds it listed in HistoryActivity.
 */
package eu.selveza.elmerio.ro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.model.HistoryModel;
import eu.selveza.elmerio.ro.repository.RoCityRepository;
import eu.selveza.elmerio.ro.ui.fragments.parking.ParkingTabFragment;
import eu.selveza.elmerio.ro.ui.fragments.parking.ro.CardFragment;
import eu.selveza.elmerio.ro.ui.fragments.parking.ro.SMSFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.reset();
        // the parking configuration as the start-up sync stores it
        Files.copy(Backend.data("parcare.xml"), new File(context.getFilesDir(), "parcare.xml").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        new RoCityRepository(context).refresh();
    }

    @Test
    public void parkingButtonOpensTheParkingTabOfTheLastUsedCityAndTheDialogChangesIt() {
        // The saved city decides both the location label and the parking screen that MainActivity
        // opens on.
        new PrefsManager().saveLastUsedCity(context, Product.PARKING, new RoCityRepository(context).getCityBy("Cluj-Napoca"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.parking_button_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        // MainActivity is built from the intent HomeActivity started, so it sees exactly what the
        // click passed on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs work posted to the main looper before the label and fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cluj-Napoca", ((TextView) main.findViewById(R.id.location_text_view)).getText().toString());
        // Cluj-Napoca opens on the card screen.
        assertTrue(parkingScreen(main) instanceof CardFragment);

        // Timisoara takes no card: its tab opens on SMS
        main.findViewById(R.id.location_layout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView cities = dialog.findViewById(R.id.dialog_location_items_recycler_view);
        // The dialog's RecyclerView has no rows until it is measured and laid out. A height of
        // 4000 px lets every city row bind, not only the first screenful.
        cities.measure(0, 0);
        cities.layout(0, 0, 1000, 4000);
        for (int i = 0; i < cities.getChildCount(); i++) {
            TextView name = cities.getChildAt(i).findViewById(R.id.location_name_text_view);
            // Matches the shown name with its diacritic; clicking that row applies the choice.
            if (name.getText().toString().equals("Timișoara")) cities.getChildAt(i).performClick();
        }
        // The city change goes through the main looper, so it is idled before the label and tab
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Timișoara", ((TextView) main.findViewById(R.id.location_text_view)).getText().toString());
        assertTrue(parkingScreen(main) instanceof SMSFragment);
    }

    @Test
    public void theMenuOpensHistoryWhichListsAStoredPayment() {
        // Stores the payment through HistoryModel into the database that the history screen reads,
        // with the plate in its details.
        new HistoryModel(new DatabaseHelper(context), PreferenceManager.getDefaultSharedPreferences(context))
                .addHuParkingHistoryItem(context, "Budapest", "Zone A", "10:00", "11:00", "B123ABC", 12.5f, "");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.history);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
        ListView list = history.findViewById(R.id.history_list_view);
        assertEquals(1, list.getAdapter().getCount());
        // getView builds the first row directly, with no need to lay out the ListView.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(((TextView) row.findViewById(R.id.descriere)).getText().toString().contains("B123ABC"));
    }

    /** The screen shown inside the parking tab that MainFragment shows. */
    private static Fragment parkingScreen(MainActivity main) {
        // MainFragment in main_fragment_container hosts ParkingTabFragment in
        // payment_details_frame_layout, which in turn hosts the shown screen in
        // parking_frame_layout.
        Fragment mainFragment = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        Fragment tab = mainFragment.getChildFragmentManager().findFragmentById(R.id.payment_details_frame_layout);
        assertTrue(tab instanceof ParkingTabFragment);
        return tab.getChildFragmentManager().findFragmentById(R.id.parking_frame_layout);
    }
}
