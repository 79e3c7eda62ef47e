/*
 * Robolectric tests that start the car app's session from ElmerioAutoService and walk its screens
 * with the car app testing library. startSession moves a SessionController to CREATED, top reads
 * the screen stack, and click sends a template action or row click and then runs the main looper.
 * setUp gives each test the parking data file, both location permissions and an enabled GPS
 * provider.
 */
package eu.selveza.elmerio.ro.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.car.app.OnDoneCallback;
import androidx.car.app.Screen;
import androidx.car.app.model.Action;
import androidx.car.app.model.Item;
import androidx.car.app.model.MessageTemplate;
import androidx.car.app.model.OnClickDelegate;
import androidx.car.app.model.PlaceListMapTemplate;
import androidx.car.app.model.Row;
import androidx.car.app.testing.SessionController;
import androidx.car.app.testing.TestCarContext;
import androidx.car.app.testing.TestScreenManager;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.location.LocationResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.util.Util;

/** The car app, from the session the service gives the car host. */
@RunWith(RobolectricTestRunner.class)
public class ElmerioAutoServiceTest {

    private Application app;
    /**
     * Set by startSession; top reads the screen manager through it, so each test calls
     * startSession first.
     */
    private TestCarContext carContext;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The parking data file is copied from the directory in the backend.data system property
        // into the app's files directory, replacing any earlier copy, before any screen reads it.
        Files.copy(Paths.get(System.getProperty("backend.data"), "parcare.xml"),
                new File(app.getFilesDir(), "parcare.xml").toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Both permissions are granted so the app's location checks pass, and the GPS provider is
        // enabled so provider checks pass too.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    private Screen startSession() {
        // setupService creates the service and runs its onCreate, so it is ready to create a
        // session.
        ElmerioAutoService service = Robolectric.setupService(ElmerioAutoService.class);
        carContext = TestCarContext.createCarContext(app);
        // CREATED is enough for the session to push its first screen, which top then returns.
        new SessionController(service.onCreateSession(), carContext, new Intent()).moveToState(Lifecycle.State.CREATED);
        return top();
    }

    private Screen top() {
        return carContext.getCarService(TestScreenManager.class).getTop();
    }

    private void click(OnClickDelegate delegate) {
        // An OnDoneCallback with only default methods is enough, since the tests check the screens
        // and not the callback.
        delegate.sendClick(new OnDoneCallback() {});
        // Screens may change through posted work, so the looper runs before the next template is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Action action(Screen screen, String title) {
        // Casts to MessageTemplate, so it works only on message screens, and titles must match
        // exactly.
        for (Action action : ((MessageTemplate) screen.onGetTemplate()).getActions()) {
            if (title.equals(action.getTitle().toString())) return action;
        }
        throw new AssertionError("no action " + title);
    }

    private Row row(Screen screen, String titlePart) {
        for (Item item : ((PlaceListMapTemplate) screen.onGetTemplate()).getItemList().getItems()) {
            Row row = (Row) item;
            // Uses contains, so a row is found by part of its title, such as a city or zone name.
            if (row.getTitle().toString().contains(titlePart)) return row;
        }
        throw new AssertionError("no row " + titlePart);
    }

    @Test
    public void parkingLeadsToZoneAndSendHandsSmsToSmsApp() {
        // With a saved plate, the main screen shows it as its message; the test below has none.
        new PrefsManager().saveLastUsedPlateNumber(app, "CJ12ABC");
        // Lets the app schedule exact alarms, which the check at the end expects to find.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Screen main = startSession();
        assertEquals("CJ12ABC", ((MessageTemplate) main.onGetTemplate()).getMessage().toString());

        click(action(main, app.getString(R.string.label_parking)).getOnClickDelegate());
        // the fix Play services hands to the location request: central Bucharest
        Location location = new Location("fused");
        location.setLatitude(44.43);
        location.setLongitude(26.10);
        // The fix is handed straight to the manager's location callback, as Play services would
        // deliver it, instead of going through a provider.
        GPSLocationManager.getInstance().onLocationResult(LocationResult.create(Collections.singletonList(location)));
        // Runs the work the new fix posted, so the next screen is in place before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        // Picks the city row, then the zone row; each click pushes the next list screen.
        click(row(top(), "Bucuresti").getOnClickDelegate());
        click(row(top(), "Zona 1").getOnClickDelegate());
        Screen info = top();
        assertTrue(info instanceof InfoScreen);
        click(action(info, app.getString(R.string.auto_sms_send_btn)).getOnClickDelegate());

        // Sending starts another app's activity rather than sending the message itself.
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The number and the body prefix come from the chosen zone, and the body ends with the
        // saved plate.
        assertEquals("smsto:7420", sms.getDataString());
        assertEquals("B1 CJ12ABC", sms.getStringExtra("sms_body"));
        // Sending also records SMS parking as the last used product.
        assertEquals(ProductItem.PARKING_RO_SMS, new PrefsManager().getLastUsedProductItem(app));
        // the check of the SMS payment's outcome is scheduled, even for a first SMS payment
        Intent check = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        // The alarm's intent carries the SMS transaction check type, which tells what the alarm is
        // for.
        assertEquals(Util.AUTO_ALARM_REQUEST_SMS_TRANSACTION, check.getStringExtra(Util.ALARM_NOTIFICATION_TYPE));
    }

    @Test
    public void withoutSavedPlateMainScreenAsksForOne() {
        // No plate is saved in this test, so the session opens on the request for one.
        Screen main = startSession();
        String ask = app.getString(R.string.auto_first_payment);
        assertEquals(ask, ((MessageTemplate) main.onGetTemplate()).getMessage().toString());

        click(action(main, app.getString(R.string.label_parking)).getOnClickDelegate());
        // Choosing parking without a plate shows the same request instead of the parking list.
        assertEquals(ask, ((MessageTemplate) top().onGetTemplate()).getMessage().toString());
    }
}
