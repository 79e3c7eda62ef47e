/*
 * Tests the launch sequence against the local Backend: the splash screen syncs its start-up data
 * and moves on to the terms screen whether the server answers or is down. The first test follows a
 * first run through accepting terms, declining location and skipping onboarding to home, checking
 * each request and stored value on the way. launchSplash and awaitMain, which AppStart also uses,
 * advance the main looper with its timers while giving other threads real time to finish.
 */
package eu.selveza.elmerio.ro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.Supplier;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.backend.StartEndpoints;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGifViewUtils.class, instrumentedPackages = "pl.droidsonroids.gif")
public class SplashActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    @After
    public void tearDown() {
        // Reset after each test as well, so a server left down or a status set here does not carry
        // into the next test.
        Backend.reset();
    }

    @Test
    public void firstRunSyncsThenShowsEulaOnboardingAndHome() {
        // The system status the backend will serve, which the sync must copy into ELMERIOApp.
        StartEndpoints.setSystemStatus(1, "Planned maintenance tonight");

        Intent eula = launchSplash();

        assertEquals(EulaActivity.class.getName(), eula.getComponent().getClassName());
        // Exactly one fetch of the parking archive from the files endpoint during the sync.
        assertEquals(1, Backend.requests(StartEndpoints.FILES, StartEndpoints.PARKING_ZIP).size());
        // Values the sync stores in ELMERIOApp from the backend's answers. No toast means the sync
        // reported no error.
        assertEquals("1.0.7", ELMERIOApp.configVersion);
        assertEquals(1, ELMERIOApp.status_sistem);
        assertEquals("Planned maintenance tonight", ELMERIOApp.mesaj_status_sistem);
        assertEquals(0, ShadowToast.shownToastCount());

        Activity eulaActivity = Robolectric.buildActivity(EulaActivity.class, eula).setup().get();
        TextView terms = eulaActivity.findViewById(R.id.textView_termeni);
        // The terms load after the screen opens, and the wait ends once the backend's text
        // appears. The single request for en.html shows the English copy was the one asked for.
        awaitMain(() -> terms.getText().toString().contains("served by the local stand-in backend") ? terms : null);
        assertEquals(1, Backend.requests(StartEndpoints.S3, StartEndpoints.TERMS_DIR + "en.html").size());

        ((CheckBox) eulaActivity.findViewById(R.id.checkBox_accepta_termeni)).setChecked(true);
        eulaActivity.findViewById(R.id.finalizare_button).performClick();
        // The click alone stores the acceptance in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(eulaActivity).getBoolean("eula-agreed", false));
        // the system asks for location; the user declines
        assertEquals(4, shadowOf(eulaActivity).getLastRequestedPermission().requestCode);
        eulaActivity.onRequestPermissionsResult(4, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Intent onboarding = shadowOf(eulaActivity).getNextStartedActivity();
        assertEquals(CustomOnboardingActivity.class.getName(), onboarding.getComponent().getClassName());

        Activity onboardingActivity = Robolectric.buildActivity(CustomOnboardingActivity.class, onboarding).setup().get();
        onboardingActivity.findViewById(R.id.skip_button_onboarding).performClick();
        Intent home = shadowOf(onboardingActivity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void withTheServerDownTheAppMovesOnAndSaysSoOnce() {
        // With the backend down, the splash must still move on to the terms screen and show the
        // server error toast exactly once.
        Backend.setDown(true);

        Intent next = launchSplash();

        assertEquals(EulaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_server_unavailable), ShadowToast.getTextOfLatestToast());
    }

    /** Starts the launcher activity and waits for the screen it moves on to; it moves on once. */
    private static Intent launchSplash() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = awaitMain(() -> shadowOf(splash).getNextStartedActivity());
        // Ten more seconds of looper time must start nothing else, so a second timer or callback
        // that launches the next screen again fails here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
        return next;
    }

    /** Runs the main looper (the app's timers included) until the answer is there. */
    static <T> T awaitMain(Supplier<T> answer) {
        // Up to 300 rounds, each advancing the main looper's clock by 100 ms to run due timers,
        // then sleeping 50 ms of real time so other threads can post back. In all that is about 30
        // s of looper time and 15 s of wall time.
        for (int i = 0; i < 300; i++) {
            T value = answer.get();
            if (value != null) return value;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // One last check after the final round, so an answer posted during it still counts.
        T value = answer.get();
        assertNotNull("timed out", value);
        return value;
    }
}
