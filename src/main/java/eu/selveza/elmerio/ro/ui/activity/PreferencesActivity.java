/*
 * Settings screen that applies the chosen language, sets its title and places PreferencesFragment
 * in the content view; the Up arrow closes it.
 */
package eu.selveza.elmerio.ro.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.ui.fragments.PreferencesFragment;

/**
 * The settings screen (PreferencesFragment, xml/setari). A language change restarts it, and the
 * screens below it are rebuilt when shown again.
 */
public class PreferencesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setTitle, so the title resource is read in that language.
        ELMERIOApp.updateResourcesLanguage(this);
        setTitle(R.string.title_activity_setari);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // After a recreation the fragment manager restores the fragment, so it is added only on
        // the first creation.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PreferencesFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
