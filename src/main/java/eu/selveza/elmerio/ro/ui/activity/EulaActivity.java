/*
 * Shows the terms text, which TermsAndConditionsManager delivers through onTextReady, along with
 * an accept checkbox and button on first use. Accepting stores EULA_AGREED_PREFS as true, then
 * handles location. If the permission group is held, it starts a location fix when location is
 * enabled and moves on to onboarding. Otherwise it requests the permission and moves on from
 * onRequestPermissionsResult whatever the answer. Once agreed, later visits hide the accept area
 * and enable the up arrow.
 */
package eu.selveza.elmerio.ro.ui.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.interfaces.TermsAndConditionsListener;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PermissionManager;
import eu.selveza.elmerio.ro.manager.TermsAndConditionsManager;

/**
 * Displays the EULA and ask the user to accept it. Stores an Accepted boolean in SharedPreferences
 * if they accept.
 */
public class EulaActivity extends AppCompatActivity implements View.OnClickListener, TermsAndConditionsListener {
    /**
     * String used when storing the agreement to SharedPreferences.
     */
    public static final String EULA_AGREED_PREFS = "eula-agreed";
    private final static String TAG = EulaActivity.class.getSimpleName();
    private TextView textViewEula;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ELMERIOApp.updateResourcesLanguage(this);
        setContentView(R.layout.activity_eula);
        LoggingManager.getInstance().log("[Window] Eula activity started");
        getSupportActionBar().setTitle(R.string.title_terms_and_conditions);

        Button finalizareButton = findViewById(R.id.finalizare_button);
        finalizareButton.setOnClickListener(this);

        textViewEula = findViewById(R.id.textView_termeni);
        // textViewEula is assigned first, so onTextReady has a view to fill even if the text
        // arrives immediately.
        new TermsAndConditionsManager(this).getText(this);

        // The default is false, so the accept area is shown until agreement has been stored.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(EULA_AGREED_PREFS, false)) {
            findViewById(R.id.constraint_layout_setari).setVisibility(View.GONE);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onTextReady(String text) {
        // The received text is rendered as HTML markup.
        textViewEula.setText(Html.fromHtml(text));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Closes the screen, then still returns the result from super.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.finalizare_button) {
            CheckBox checkBoxAcceptaTermeni = findViewById(R.id.checkBox_accepta_termeni);
            // With the box unchecked, only a toast is shown and nothing is saved.
            if (!checkBoxAcceptaTermeni.isChecked()) {
                Toast.makeText(this, R.string.terms_services_not_accepted_alert, Toast.LENGTH_LONG).show();
            } else {

                // eula has been accepted, edit the shared preferences so they know not to show
                // again
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(EULA_AGREED_PREFS, true);
                // apply makes the value visible in memory at once and writes to disk in the
                // background.
                editor.apply();

                // Runs after saving, so the agreement stays stored even if the user leaves during
                // the permission prompt.
                checkAndRequestPermission();
            }
        }
    }

    private void moveNext() {
        // Closes the terms screen and opens onboarding; both happen on every path out of
        // acceptance.
        finish();
        CustomOnboardingActivity.start(this);
    }

    protected void checkAndRequestPermission() {
        if (PermissionManager.hasLocationGroupPermission(this)) {
            // With location disabled no fix is requested, but the flow still moves on.
            if (GPSLocationManager.isLocationEnabled(this)) {
                // The fix callback only logs coordinates, so moveNext does not wait for it.
                requestLocation();
                moveNext();
            } else {
                moveNext();
            }
        } else {
            // The answer is handled under request code 4 in onRequestPermissionsResult.
            PermissionManager.requestLocationGroupPermission(this);
        }
    }

    private void requestLocation() {
        GPSLocationManager.getInstance().requestLocation((Location location) -> {
            Log.d(TAG, "Found location: lat: " + location.getLatitude() + ", lng:" + location.getLongitude());
            Log.d(TAG, "Location provider: " + location.getProvider());
        }, this);
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (permsRequestCode) {
            // location permission group request
            case 4: {
                // Only the first result is checked. An empty array, as when the request is
                // cancelled, counts as denied, and onboarding still follows.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation();
                }
                moveNext();
            }
            break;

            default: {
                // Request codes other than 4 go to the default handling.
                super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
            }
        }
    }
}
