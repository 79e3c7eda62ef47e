/*
 * Checks that the parking tab's map menu item toggles the map. On the SMS parking screen the map
 * view is absent, the first click shows it and a second click on the same item hides it again.
 * ParkingScreen prepares that screen before each test and opens it.
 */
package eu.selveza.elmerio.ro.maps;

import static eu.selveza.elmerio.ro.UserActions.quiet;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ui.fragments.parking.ParkingScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parking map opens from the parking tab's map button (the map itself needs Play services). */
@RunWith(RobolectricTestRunner.class)
public class MapsFragmentTest {

    @Before
    public void setUp() {
        ParkingScreen.setUp();
    }

    @Test
    public void mapButtonSwitchesTheParkingTabToTheMapAndBack() {
        Activity main = ParkingScreen.open("Bucuresti", false, R.id.sms_button);
        assertNull(main.findViewById(R.id.mapView));

        // One menu item both shows and hides the map, so the second click below must undo this
        // one.
        shadowOf(main).clickMenuItem(R.id.action_bar_map_button);
        quiet();
        assertNotNull(main.findViewById(R.id.mapView));

        shadowOf(main).clickMenuItem(R.id.action_bar_map_button);
        quiet();
        assertNull(main.findViewById(R.id.mapView));
    }
}
