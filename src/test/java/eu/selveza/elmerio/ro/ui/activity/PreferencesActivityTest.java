/*
 * Checks that choosing Romanian in settings relaunches both the settings screen and the home
 * screen under it in that language. Home is paused and stopped, as it would be behind settings.
 * Setting the list preference makes PreferencesActivity finish and start itself again, and on
 * restart home comes back as a new instance. Both new instances must report ro as their first
 * locale.
 */
package eu.selveza.elmerio.ro.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import eu.selveza.elmerio.backend.Backend;
import eu.selveza.elmerio.ro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    @Before
    public void setUp() {
        Backend.start();
        Backend.reset();
    }

    @Test
    public void theLanguagePreferenceChangesTheAppsLanguage() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.settings_button).performClick();
        Intent settings = shadowOf(home.get()).getNextStartedActivity();
        // Home goes into the background, so that restarting it later follows the path of a user
        // returning from settings.
        home.pause().stop();

        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, settings).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) preferences.getFragmentManager().findFragmentById(android.R.id.content);
        ((ListPreference) fragment.findPreference("limba")).setValue("romana");

        // the settings screen comes back in the new language
        assertTrue(preferences.isFinishing());
        // The relaunch is an activity start recorded on the finishing instance; building it yields
        // a screen created under the new configuration.
        Intent restarted = shadowOf(preferences).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), restarted.getComponent().getClassName());
        PreferencesActivity again = Robolectric.buildActivity(PreferencesActivity.class, restarted).setup().get();
        assertEquals("ro", again.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // and so does the home screen under it
        HomeActivity before = home.get();
        home.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // A different instance shows that home was recreated, not just resumed with its old
        // resources.
        assertTrue(home.get() != before);
        assertEquals("ro", home.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
