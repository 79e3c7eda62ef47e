/*
 * Hosts one product's screen. The product comes from the starting intent, else the last used one,
 * else PARKING, and is then saved as the last used product. On each resume loadLocation picks a
 * city or a country, and showLocation passes it to both LocationView and MainFragment. A location
 * chosen in the dialog returns through onDialogResult, and the map action switches between map and
 * form while keeping the same location. A static instance and two static flags are shared with
 * other screens.
 */
package eu.selveza.elmerio.ro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.manager.PermissionManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.model.Country;
import eu.selveza.elmerio.ro.repository.CountryRepository;
import eu.selveza.elmerio.ro.repository.FineCityRepository;
import eu.selveza.elmerio.ro.repository.RoCityRepository;
import eu.selveza.elmerio.ro.ui.fragments.MainFragment;
import eu.selveza.elmerio.ro.ui.views.LocationView;

/**
 * The screen of one product: the location row on top and MainFragment below it, which shows the
 * product's tab for the chosen location.
 */
public class MainActivity extends BaseAppActivity {

    /**
     * Extra key that onCreate reads back as a Parcelable Product.
     */
    public static final String START_WITH_PRODUCT = "start_with_product";

    /** The product whose help the open tab shows: 1 card, 2 SMS, 3 beep, 4 HU parking, 5 vignette, 6 taxes, 7 RCA, 8 road assistance. */
    public static int faqProduct;
    /** Set by the parking tabs before they open the zone selection, so coming back keeps the tab as it is. */
    public static boolean isResumeFromZoneSelection;

    /**
     * The most recently created instance; onDestroy clears it only if it still points to that
     * instance.
     */
    private static MainActivity instance;

    private final PrefsManager prefsManager = new PrefsManager();
    private LocationView locationView;
    private MainFragment mainFragment;
    private Product product;
    private ELMERIOLocation location;
    /**
     * Toggled by the map action and passed to every later showLocation.
     */
    private boolean isOnMap;

    public static void startWith(Context context, Product product) {
        Intent intent = new Intent(context, MainActivity.class);
        // The cast selects the Parcelable overload of putExtra, which matches getParcelableExtra
        // in onCreate.
        intent.putExtra(START_WITH_PRODUCT, (Parcelable) product);
        context.startActivity(intent);
    }

    public static Activity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Reset so that a value left over from an earlier screen cannot skip the first location
        // load in onResume.
        isResumeFromZoneSelection = false;
        setContentView(R.layout.activity_main);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Without a product (a notification of the SMS parking), the last used one, else parking.
        product = getIntent().getParcelableExtra(START_WITH_PRODUCT);
        // Example: a notification intent without the extra, with no product saved yet, gives
        // UNKNOWN twice, so PARKING is used and saved.
        if (product == null || product == Product.UNKNOWN) {
            product = prefsManager.getLastUsedProduct(this);
        }
        if (product == Product.UNKNOWN) {
            product = Product.PARKING;
        }
        prefsManager.saveLastUsedProduct(this, product);

        locationView = findViewById(R.id.main_location_view);
        mainFragment = MainFragment.newInstance();
        // commitNow attaches the fragment at once, so it exists before onResume reaches updateWith
        // through showLocation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_fragment_container, mainFragment)
                .commitNow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag skips a single reload; the location and tab stay as they were before zone
        // selection.
        if (isResumeFromZoneSelection) {
            isResumeFromZoneSelection = false;
            return;
        }
        loadLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already be stored, and clearing only this one keeps getInstance
        // pointing at the newer one.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The parking tab can show its zones on a map instead of the form.
        mapButton.setVisible(product == Product.PARKING);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_bar_map_button) {
            // Only the view mode changes; the product and the location stay the same.
            isOnMap = !isOnMap;
            mainFragment.updateWith(product, location, isOnMap);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The location picked in the location dialog becomes the product's last used one and its tab
     * is shown.
     */
    public void onDialogResult(ELMERIOLocation location) {
        // Saved first, so the next loadLocation for this product returns the same choice.
        prefsManager.saveLastUsedCity(this, product, location);
        showLocation(location);
    }

    /**
     * Cities (parking, fines): the last used one, else the one the GPS position is in. Countries:
     * the one chosen on this screen, else the one of the last GPS position, else the product's default.
     */
    private void loadLocation() {
        if (product == Product.PARKING || product == Product.FINES) {
            // The result comes through a callback; null means no city was saved for this product.
            prefsManager.getLastUsedCity(this, product, lastUsedLocation -> {
                if (lastUsedLocation != null) {
                    showLocation(lastUsedLocation);
                } else {
                    locateByGps();
                }
            });
        } else if (location != null) {
            showLocation(location);
        } else {
            // The country of the last GPS position, where the product is sold there; else the default.
            Country country = CountryRepository.getCountryByCoord(this, prefsManager.getSavedGPSLocation(this), product);
            showLocation(country != null ? country : CountryRepository.getCountryFor(this, product));
        }
    }

    private void locateByGps() {
        // Without the location permission, or with location turned off, a null location is shown
        // instead of waiting for a fix.
        if (!PermissionManager.hasLocationGroupPermission(this) || !GPSLocationManager.isLocationEnabled(this)) {
            showLocation(null);
            return;
        }
        GPSLocationManager.getInstance().getLastKnownLocation(this, gpsLocation -> {
            if (gpsLocation != null) {
                // Stored so the country lookup in loadLocation can use it later; a null fix keeps
                // the old stored value but is still passed on below.
                prefsManager.saveGPSLocation(this, gpsLocation);
            }
            // Fines cities come from FineCityRepository through a callback, while parking cities
            // come from RoCityRepository directly.
            if (product == Product.FINES) {
                FineCityRepository.getInstance().getFineCityByCoord(gpsLocation, this::showLocation);
            } else {
                showLocation(new RoCityRepository(this).getCurrentCityPosition(gpsLocation));
            }
        });
    }

    private void showLocation(ELMERIOLocation newLocation) {
        // The callbacks above can return after the screen has started finishing; their results are
        // dropped in that case.
        if (isFinishing()) {
            return;
        }
        location = newLocation;
        locationView.startFlowFor(product, location, this, this);
        mainFragment.updateWith(product, location, isOnMap);
    }
}
