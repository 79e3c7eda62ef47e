/*
 * Runs the launch screen: it records the screen size on the application class, may show a random
 * splash image, asks for a GPS location and starts a sync of four remote sources. When the sync
 * completes or any source fails, onSyncReady refreshes the city and vehicle type repositories and
 * starts the next screen no sooner than FREEZING_DELAY_MILLIS after onCreate. The next screen is
 * the EULA screen until the "eula-agreed" preference is true, and CustomOnboardingActivity after
 * that. The static holiday checks only read the current date.
 */
package eu.selveza.elmerio.ro.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.UserPropertyKey;
import eu.selveza.elmerio.ro.manager.AnalyticsManager;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.RegistryManager;
import eu.selveza.elmerio.ro.manager.RemoteSettingsManager;
import eu.selveza.elmerio.ro.manager.SyncManager;
import eu.selveza.elmerio.ro.repository.FineCityRepository;
import eu.selveza.elmerio.ro.repository.RoCityRepository;
import eu.selveza.elmerio.ro.repository.VehicleTypeRepository;
import eu.selveza.elmerio.ro.util.PersonalDataUtils;
import eu.selveza.elmerio.ro.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends AppCompatActivity {
  public static final String TAG = "SplashActivity";
  /**
   * Kept parallel to splashText: showRandomSplashMainImage uses one random index for both, so the
   * two lists must have the same length and order.
   */
  private static List<Integer> splashImages = new ArrayList<Integer>() {{
    add(R.drawable.ic_splash_rca);
    add(R.drawable.ic_splash_rca2);
    add(R.drawable.ic_splash_rca3);
    add(R.drawable.ic_splash_bucuresti);
  }};
  /**
   * Entries whose resource name ends in png or jpg are loaded as plain drawables; the rest are set
   * as resources on the GIF view.
   */
  private static List<Integer> splashGifs = new ArrayList<Integer>() {{
    add(R.drawable.ic_splash_rca_gif);
    add(R.drawable.ic_splash_travel_insurance);
    add(R.drawable.ic_splash_road_assistance);
    add(R.drawable.ic_splash_hu_parking);
    add(R.drawable.ic_splash_heavy_traffic);
    add(R.drawable.ic_splash_bucharest_3_4);
    add(R.drawable.ic_splash_asistenta);
    add(R.drawable.ic_splash_vignette_bg_1);
    add(R.drawable.ic_splash_vignette_bg_2);
    add(R.drawable.ic_splash_travel_insurance_png);
  }};
  private static List<Integer> splashText = new ArrayList<Integer>() {{
    add(R.string.splash_description_rca2);
    add(R.string.splash_description_rca2);
    add(R.string.splash_description_rca2);
    add(R.string.empty_tag);
  }};
  /**
   * Minimum time, in milliseconds, before the splash screen moves on. onSyncReady compares it
   * against the time elapsed since onCreate.
   */
  private static final long FREEZING_DELAY_MILLIS = 4000;
  /**
   * Taken from SystemClock.elapsedRealtime, which is not affected by changes to the wall clock, so
   * the delay measured in onSyncReady stays correct.
   */
  private long startTimeMillis;
  private boolean agreedEula;
  private SharedPreferences prefs;
  /**
   * Both flags are only read and set inside this activity's sync callbacks and startNextActivity,
   * guarding against repeated reports from the sync.
   */
  private boolean syncErrorToastShown = false;
  private boolean nextActivityStarted = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The start time is recorded before any setup, so work done in onCreate counts toward the
    // minimum splash time.
    startTimeMillis = SystemClock.elapsedRealtime();
    LoggingManager.getInstance().log("[Window] Splash screen started");
    ELMERIOApp.updateResourcesLanguage(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    Util.setColorForNavigationBar(this);
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    ELMERIOApp.deviceScreenHeight = metrics.heightPixels;
    ELMERIOApp.deviceScreenWidth = metrics.widthPixels;
    prefs = PreferenceManager.getDefaultSharedPreferences(this);
    agreedEula = (prefs.getBoolean("eula-agreed", false));
    // When the app is relaunched from the launcher while a task already exists and the EULA has
    // been accepted, this copy closes. The user returns to the existing task. Setup below is
    // skipped.
    if (!isTaskRoot()
            && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
            && getIntent().getAction() != null
            && getIntent().getAction().equals(Intent.ACTION_MAIN)
            && agreedEula) {
      finish();
      return;
    }
    // Without the remote flag the layout's default splash content stays in place.
    if (RemoteSettingsManager.getInstance().getAndroidConfig().rotateSplashScreens()) {
      showRandomSplashGif();
    }
    checkGPSLocation();
    // Four sources are registered, each with false and 0 as the extra arguments; the Progress
    // callbacks below decide when the app moves on.
    SyncManager syncManager = new SyncManager(this, new RegistryManager(PreferenceManager.getDefaultSharedPreferences(getApplicationContext())));
    syncManager
        .addSource(SyncManager.Source.RO_PARKING_XML, false, 0)
        .addSource(SyncManager.Source.REMOTE_SETTINGS, false, 0)
        .addSource(SyncManager.Source.STATUS_INFO, false, 0)
        .addSource(SyncManager.Source.PUSH_NOTIFICATIONS, false, 0)
        .setProgress(new SyncManager.Progress() {
          @Override
          public void onComplete() {
            onSyncReady();
          }

          @Override
          public void onFailed(SyncManager.Source source, SyncManager.Reason reason) {
            // Several sources may fail, but only the first failure shows a toast; every failure
            // still calls onSyncReady.
            if (!syncErrorToastShown) {
              syncErrorToastShown = true;
              // NO_INTERNET gets the no-connection message; any other reason is shown as the
              // server being unavailable.
              int messageResId = reason == SyncManager.Reason.NO_INTERNET ? R.string.label_title_no_internet_connection : R.string.error_server_unavailable;
              runOnUiThread(() ->
                  Toast.makeText(SplashActivity.this,
                      messageResId,
                      Toast.LENGTH_LONG).show());
            }
            onSyncReady();
          }
        })
        .sync(this);
    updateUsedVersion();
    logToFirebase();
  }

  /**
   * May run more than once, after onComplete and after each onFailed, so the repository refreshes
   * can repeat; startNextActivity ignores calls after the first.
   */
  private void onSyncReady() {
    new RoCityRepository(this).refresh();
    VehicleTypeRepository.refresh(SplashActivity.this);
    FineCityRepository.refresh(this, null);
    // delay activity start
    long elapsed = SystemClock.elapsedRealtime() - startTimeMillis;
    if (elapsed < FREEZING_DELAY_MILLIS) {
      long freezeDelay = FREEZING_DELAY_MILLIS - elapsed;
      new Handler(Looper.getMainLooper()).postDelayed(this::startNextActivity, freezeDelay);
    } else {
      startNextActivity();
    }
  }

  private void startNextActivity() {
    // A failed source reports onFailed and still completes, so this can be asked twice.
    if (nextActivityStarted) return;
    nextActivityStarted = true;
    // finish() is called before starting the next screen, so the splash screen is not left on the
    // back stack in either branch.
    if (!agreedEula) {
      Intent intent = new Intent(this, EulaActivity.class);
      finish();
      startActivity(intent);
    } else {
      finish();
      CustomOnboardingActivity.start(this);
    }
  }

  /**
   * Stores the version string under "versiune_folosita" only when the saved value differs;
   * commit() writes it synchronously.
   */
  private void updateUsedVersion() {
    String usedVersion = prefs.getString("versiune_folosita", "");
    String currentApiVersion = "11.3.6";
    if (!usedVersion.equals(currentApiVersion)) {
      SharedPreferences.Editor edit = prefs.edit();
      edit.putString("versiune_folosita", currentApiVersion);
      edit.commit();
    }
  }

  /**
   * The location is only logged here; the callback runs when GPSLocationManager finds one.
   */
  private void checkGPSLocation() {
    GPSLocationManager.getInstance().requestLocation(location -> {
      // Called when a location is found.
      Log.d(TAG, "Found location: lat: " + location.getLatitude() + ", lng:" + location.getLongitude());
      Log.d(TAG, "Location provider: " + location.getProvider());
    }, this);
  }

  /**
   * One random index picks both the image and its text, which is read as HTML, so it may contain
   * markup.
   */
  private void showRandomSplashMainImage() {
    ImageView imageView = findViewById(R.id.mascot_image_view);
    TextView splashTextDesc = findViewById(R.id.splash_description);
    Random rnd = new Random();
    int poz = rnd.nextInt(splashImages.size());
    Log.d("ELMERIOApp", "Splash list size: " + splashImages.size());
    imageView.setImageResource(splashImages.get(poz));
    splashTextDesc.setText(Html.fromHtml(getString(splashText.get(poz))));
    Log.d("ELMERIOApp", "Splash poz: " + poz);
  }

  private void showRandomSplashGif() {
    GifImageView gifImageView = findViewById(R.id.splash_gif);
    Random rnd = new Random();
    int poz = rnd.nextInt(splashGifs.size());
    Log.d("ELMERIOApp", "Splash list size: " + splashGifs.size());
    int gifResource = splashGifs.get(poz);
    String resourceName = getResources().getResourceEntryName(gifResource);
    // Matching is on the resource entry name, so a png or jpg entry is set as a plain drawable
    // rather than as a GIF resource.
    if(resourceName.endsWith("png") || resourceName.endsWith("jpg")) {
      gifImageView.setImageDrawable(ContextCompat.getDrawable(this, gifResource));
    }else{
      gifImageView.setImageResource(gifResource);
    }
  }

  /**
   * Calendar months are zero-based constants, so the checks compare with Calendar.DECEMBER and
   * friends; true from 15 to 27 December inclusive.
   */
  public static boolean showChristmasImage() {
    Calendar calendar = Calendar.getInstance();
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    boolean showChristmasImage = (month == Calendar.DECEMBER && day >= 15 && day <= 27);
    return showChristmasImage;
  }

  /**
   * True from 28 December through 8 January inclusive, so it starts the day after the Christmas
   * window ends and the two never overlap.
   */
  public static boolean showNewYearImage() {
    Calendar calendar = Calendar.getInstance();
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    boolean showNowYearRegImage = ((month == Calendar.JANUARY && day <= 8) || (month == Calendar.DECEMBER && day >= 28));
    return showNowYearRegImage;
  }

  public static boolean showHalloweenImage() {
    Calendar calendar = Calendar.getInstance();
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    boolean showHalloweenRegImage = (month == Calendar.OCTOBER && day == 31);
    return showHalloweenRegImage;
  }

  public static boolean showChildrenImage() {
    Calendar calendar = Calendar.getInstance();
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    boolean showChildrenRegImage = (month == Calendar.JUNE && day == 1);
    return showChildrenRegImage;
  }

  /**
   * Logs that the splash screen ended, although it is called at the end of onCreate while the sync
   * may still be running. It then sets logging variables for the offline GUID, email, last used
   * plate, product and language, and the GSM operator as an analytics user property.
   */
  private void logToFirebase() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    PrefsManager prefsManager = new PrefsManager();
    LoggingManager.getInstance().log("[Window] Splash screen ended");
    LoggingManager.getInstance().setVariable("offlineGUID", ELMERIOApp.getOfflineGUID(this));
    LoggingManager.getInstance().setVariable("email", PersonalDataUtils.getEmail(prefs));
    LoggingManager.getInstance().setVariable("Last used number", prefsManager.getLastUsedPlateNumber(this));
    LoggingManager.getInstance().setVariable("Last used product", prefsManager.getLastUsedProduct(this).toString());
    LoggingManager.getInstance().setVariable("language", ELMERIOApp.getCurrentLanguage(this));
    AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.gsm_operator.name(), ELMERIOApp.getCurrentGSMOperator(this).name());
  }
}
