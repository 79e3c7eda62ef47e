/*
 * Checks that the parking configuration download fetches the parking archive and that
 * RoCityRepository reads its cities from it. It also checks that a failed download leaves the
 * bundled city list in place. The download goes through the ElmerioApi singleton against the
 * Backend test server, with the result collected by a DownloadResponse callback. Backend is reset
 * before and after each test, so request counts and the forced failure do not leak into other
 * tests.
 */
package io.elmerio.libs.elmerio.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.backend.StartEndpoints;
import eu.selveza.elmerio.ro.model.City;
import eu.selveza.elmerio.ro.repository.RoCityRepository;
import io.elmerio.libs.elmerio.ElmerioApi;
import io.elmerio.libs.elmerio.models.DownloadResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    @After
    public void tearDown() {
        Backend.reset();
    }

    @Test
    public void downloadsTheParkingXmlThatTheCitiesAreReadFrom() {
        assertEquals("ok", download());
        // Exactly one request to the parking archive, so a single download makes a single fetch.
        assertEquals(1, Backend.requests(StartEndpoints.FILES, StartEndpoints.PARKING_ZIP).size());

        RoCityRepository repository = new RoCityRepository(app);
        // The repository only sees the downloaded cities after refresh.
        repository.refresh();
        assertEquals(Arrays.asList("Bucuresti", "Cluj-Napoca", "Oradea", "Timișoara"), names(repository.getCityList()));
        // Of the downloaded cities, only Bucuresti is in the heavy-traffic list.
        assertEquals(Arrays.asList("Bucuresti"), names(repository.getHeavyTrafficList()));
    }

    @Test
    public void aFailedDownloadIsReportedAndTheBundledCitiesStay() {
        // While the backend is down every request is answered with 503, and the callback reports
        // that code.
        Backend.setDown(true);

        assertEquals("error 503", download());
        // A failed download writes no parcare.xml, which is why the repository falls back to the
        // two bundled cities.
        assertFalse(new File(app.getFilesDir(), "parcare.xml").exists());

        RoCityRepository repository = new RoCityRepository(app);
        repository.refresh();
        assertEquals(Arrays.asList("Bucuresti", "Cluj-Napoca"), names(repository.getCityList()));
    }

    /** Runs the download the start-up sync runs; answers "ok" or "error <code>". */
    private static String download() {
        // A one-element array lets the anonymous callback store its outcome in a local variable.
        String[] outcome = new String[1];
        ElmerioApi.Companion.getInstance().getConfigService().downloadParkingXML(new DownloadResponse() {
            @Override
            public void onSuccess() {
                outcome[0] = "ok";
            }

            @Override
            public void onError(int code, String err) {
                outcome[0] = "error " + code;
            }
        });
        // Idles the main looper and sleeps 50 ms, up to 200 times, which is about 10 seconds. If
        // neither callback runs in that time the result is null.
        for (int i = 0; i < 200 && outcome[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test instead of carrying on with no result.
                throw new AssertionError(e);
            }
        }
        return outcome[0];
    }

    private static List<String> names(List<City> cities) {
        List<String> names = new ArrayList<>();
        // Keeps the repository's order, which the assertions compare against.
        for (City city : cities) names.add(city.getName());
        return names;
    }
}
