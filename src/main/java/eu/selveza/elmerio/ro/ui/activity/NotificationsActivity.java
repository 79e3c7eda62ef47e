/*
 * Shows and edits expiration dates for one vehicle plate across seven document types, each a
 * tappable row paired with a text view. The date is chosen with a date picker and stored in that
 * plate's PlateNotifications through PrefsManager, and an expiration alarm is scheduled with Util.
 * Views and click listeners are bound in onStart. onResume then clears every label to the select
 * text and fills in the dates saved for the currently selected plate. Changing or clearing the
 * plate in PlateNumberView resets the labels.
 */
package eu.selveza.elmerio.ro.ui.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.model.PlateNotifications;
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;
import eu.selveza.elmerio.ro.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class NotificationsActivity extends AppCompatActivity {
  protected ActionBar actionBar;
  private PlateNumberView plateNumberView;
  /**
   * Each row layout below pairs with the text view of the same document type, and
   * initClickListeners ties each pair to one product prefix.
   */
  private ConstraintLayout itpEndDate;
  private ConstraintLayout rcaEndDate;
  private ConstraintLayout vignetteROEndDate;
  private ConstraintLayout cascoEndDate;
  private ConstraintLayout licenseEndDate;
  private ConstraintLayout kitEndDate;
  private ConstraintLayout extinguisherEndDate;
  private TextView itpDateTextView;
  private TextView rcaDateTextView;
  private TextView vignetteRODateTextView;
  private TextView cascoTextView;
  private TextView licenseTextView;
  private TextView kitTextView;
  private TextView extinguisherTextView;

  public static void start(Context ctx) {
    ctx.startActivity(new Intent(ctx, NotificationsActivity.class));
  }

  /**
   * Views and listeners are looked up again on every start, so they are always bound before
   * onResume, which runs after onStart and uses them.
   */
  @Override
  protected void onStart() {
    super.onStart();
    initLayout();
    initClickListeners();
    plateNumberView.setParentActivity(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_notifications);
    actionBar = getSupportActionBar();
    if (actionBar != null) {
      setTitle(getString(R.string.ne_title));
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setElevation(0);
    }
  }

  /**
   * Order matters: labels are reset first, so a document with no saved date shows the select text,
   * and the plate view is resumed before its selected plate is read for the saved dates.
   */
  @Override
  public void onResume() {
    super.onResume();
    resetTexts();
    plateNumberView.onResume();
    setTextsByPlateNumber();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  private void initLayout() {
    plateNumberView = findViewById(R.id.notifications_plate_number_view);
    itpEndDate = findViewById(R.id.notifications_itp_date_layout);
    rcaEndDate = findViewById(R.id.notifications_rca_date_layout);
    vignetteROEndDate = findViewById(R.id.notifications_vignette_date_layout);
    cascoEndDate = findViewById(R.id.notifications_casco_date_layout);
    licenseEndDate = findViewById(R.id.notifications_license_date_layout);
    kitEndDate = findViewById(R.id.notifications_kit_date_layout);
    extinguisherEndDate = findViewById(R.id.notifications_extinguisher_date_layout);
    itpDateTextView = findViewById(R.id.notifications_itp_select_start_date_text_view);
    rcaDateTextView = findViewById(R.id.notifications_rca_select_start_date_text_view);
    vignetteRODateTextView = findViewById(R.id.notifications_vignette_select_start_date_text_view);
    cascoTextView = findViewById(R.id.notifications_casco_select_start_date_text_view);
    licenseTextView = findViewById(R.id.notifications_license_select_start_date_text_view);
    kitTextView = findViewById(R.id.notifications_kit_select_start_date_text_view);
    extinguisherTextView = findViewById(R.id.notifications_extinguisher_select_start_date_text_view);
  }

  /**
   * The prefix passed for each row picks the PlateNotifications entry to update in showDateDialog
   * and is also passed to PrefsManager and Util, so each row's prefix must match a case in that
   * switch.
   */
  private void initClickListeners() {
    itpEndDate.setOnClickListener(view -> showDateDialog(itpDateTextView, "itp_"));
    rcaEndDate.setOnClickListener(view -> showDateDialog(rcaDateTextView, "rca_"));
    vignetteROEndDate.setOnClickListener(view -> showDateDialog(vignetteRODateTextView, "vignette_ro_"));
    cascoEndDate.setOnClickListener(view -> showDateDialog(cascoTextView, "casco_"));
    licenseEndDate.setOnClickListener(view -> showDateDialog(licenseTextView, "license_"));
    kitEndDate.setOnClickListener(view -> showDateDialog(kitTextView, "kit_"));
    extinguisherEndDate.setOnClickListener(view -> showDateDialog(extinguisherTextView, "extinguisher_"));
    // Both plate events only reset the labels to the select text with grey colour; saved dates are
    // filled in again only by setTextsByPlateNumber in onResume.
    plateNumberView.setOnPlateChangeListener(new PlateNumberView.OnChange() {
      @Override
      public void onPlateSelected(String plateNumber) {
        resetTexts();
      }

      @Override
      public void onPlateCleared() {
        resetTexts();
      }
    });
  }

  /**
   * Opens a date picker for one document type of the selected plate and, once a date is set, saves
   * it and schedules an expiration alarm for it.
   */
  private void showDateDialog(TextView selectDateTextView, String productPrefix) {
    String licensechosen = plateNumberView.getSelectedPlateNumber();
    // When the plate view still shows the select label, no plate is chosen, so a toast asks for
    // one instead of opening the picker.
    if (!licensechosen.equals(getString(R.string.label_select))) {
      final Calendar c = Calendar.getInstance();
      SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
      // The label holds either a saved date as dd/MM/yyyy or the select text; when it cannot be
      // parsed, the exception is printed and the calendar keeps the current date, so the picker
      // opens on today.
      try {
        c.setTime(df.parse(selectDateTextView.getText().toString()));
      } catch (ParseException e) {
        e.printStackTrace();
      }
      int mYear = c.get(Calendar.YEAR);
      int mMonth = c.get(Calendar.MONTH);
      int mDay = c.get(Calendar.DAY_OF_MONTH);
      DatePickerDialog picker = new DatePickerDialog(this, R.style.DatePickerDialog,
              (view, year, monthOfYear, dayOfMonth) -> {
                // set() changes only year, month and day, so the stored value and alarm time keep
                // the current time of day from getInstance().
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, monthOfYear, dayOfMonth);
                // The picker's month is zero-based, so day 5 with monthOfYear 2 is written as
                // "05/03/" followed by the year, the same format the parser above reads back.
                selectDateTextView.setText(String.format(Locale.getDefault(), "%02d", dayOfMonth) + '/' +
                        String.format(Locale.getDefault(), "%02d", monthOfYear + 1) + '/' +
                        String.format(Locale.getDefault(), "%02d", year));
                selectDateTextView.setTextColor(ContextCompat.getColor(this, R.color.label_text_indigo));
                long milliseconds = calendar.getTimeInMillis();
                // The plate's PlateNotifications is read fresh, updated for this single document
                // type, then written back whole, so other types keep their saved dates.
                PrefsManager prefsManager = new PrefsManager();
                PlateNotifications plateNotifications = prefsManager.getPlateNotifications(this, licensechosen);
                switch (productPrefix) {
                  case "itp_":
                    plateNotifications.getItp().setExpirationDate(milliseconds);
                    break;
                  case "rca_":
                    plateNotifications.getRca().setExpirationDate(milliseconds);
                    break;
                  case "casco_":
                    plateNotifications.getCasco().setExpirationDate(milliseconds);
                    break;
                  case "vignette_ro_":
                    plateNotifications.getVignetteRo().setExpirationDate(milliseconds);
                    break;
                  case "kit_":
                    plateNotifications.getKit().setExpirationDate(milliseconds);
                    break;
                  case "extinguisher_":
                    plateNotifications.getExtinguisher().setExpirationDate(milliseconds);
                    break;
                  case "license_":
                    plateNotifications.getLicense().setExpirationDate(milliseconds);
                    break;
                }
                prefsManager.savePlateNotifications(this, licensechosen, plateNotifications);
                // The product name stored for this prefix, the plate and the prefix are passed
                // with the chosen time to schedule the expiration alarm.
                String productChosen = prefsManager.getNotificationProduct(this, productPrefix);
                Util.addNotificationItemExpirationAlarm(this, calendar.getTimeInMillis(),
                        licensechosen, productChosen, productPrefix);
              }, mYear, mMonth, mDay);
      picker.show();
    } else {
      Toast.makeText(this, R.string.title_add_license_plate, Toast.LENGTH_SHORT)
              .show();
    }
  }

  /**
   * Puts all seven labels back to the grey select text; setTextsByPlateNumber relies on this so
   * types without a saved date keep that text.
   */
  private void resetTexts() {
    itpDateTextView.setTextColor(ContextCompat.getColor(this, R.color.label_text_grey));
    rcaDateTextView.setTextColor(ContextCompat.getColor(this, R.color.label_text_grey));
    vignetteRODateTextView.setTextColor(ContextCompat.getColor(this, R.color.label_text_grey));
    cascoTextView.setTextColor(ContextCompat.getColor(this, R.color.label_text_grey));
    licenseTextView.setTextColor(ContextCompat.getColor(this, R.color.label_text_grey));
    kitTextView.setTextColor(ContextCompat.getColor(this, R.color.label_text_grey));
    extinguisherTextView.setTextColor(ContextCompat.getColor(this, R.color.label_text_grey));
    itpDateTextView.setText(R.string.label_select);
    rcaDateTextView.setText(R.string.label_select);
    vignetteRODateTextView.setText(R.string.label_select);
    cascoTextView.setText(R.string.label_select);
    licenseTextView.setText(R.string.label_select);
    kitTextView.setText(R.string.label_select);
    extinguisherTextView.setText(R.string.label_select);
  }

  /**
   * Loads the selected plate's PlateNotifications and shows each saved expiration date in indigo;
   * with no plate selected it shows the add-plate toast instead.
   */
  private void setTextsByPlateNumber() {
    String licensechosen = plateNumberView.getSelectedPlateNumber();
    if (!licensechosen.equals(getString(R.string.label_select))) {
      PrefsManager prefsManager = new PrefsManager();
      PlateNotifications plateNotifications = prefsManager.getPlateNotifications(this, licensechosen);
      long itpDate = plateNotifications.getItp().getExpirationDate();
      long rcaDate = plateNotifications.getRca().getExpirationDate();
      long vineteRoDate = plateNotifications.getVignetteRo().getExpirationDate();
      long cascoDate = plateNotifications.getCasco().getExpirationDate();
      long licenseDate = plateNotifications.getLicense().getExpirationDate();
      long kitDate = plateNotifications.getKit().getExpirationDate();
      long extinguisherDate = plateNotifications.getExtinguisher().getExpirationDate();
      // A zero expiration date means none was saved, so that label keeps the select text set by
      // resetTexts.
      if (itpDate != 0) {
        setTextByProduct(itpDateTextView, itpDate);
      }
      if (rcaDate != 0) {
        setTextByProduct(rcaDateTextView, rcaDate);
      }
      if (vineteRoDate != 0) {
        setTextByProduct(vignetteRODateTextView, vineteRoDate);
      }
      if (cascoDate != 0) {
        setTextByProduct(cascoTextView, cascoDate);
      }
      if (licenseDate != 0) {
        setTextByProduct(licenseTextView, licenseDate);
      }
      if (kitDate != 0) {
        setTextByProduct(kitTextView, kitDate);
      }
      if (extinguisherDate != 0) {
        setTextByProduct(extinguisherTextView, extinguisherDate);
      }
    } else {
      Toast.makeText(this, R.string.title_add_license_plate, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Formats a stored millisecond time as dd/MM/yyyy in the device time zone; Calendar.MONTH is
   * zero-based, hence the +1, so month index 11 shows as "12".
   */
  private void setTextByProduct(TextView productTextView, long dateMillis) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(dateMillis);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH) + 1;
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    String date = String.format(Locale.getDefault(), "%02d", day) + '/' +
            String.format(Locale.getDefault(), "%02d", month) + '/' +
            String.format(Locale.getDefault(), "%02d", year);
    productTextView.setTextColor(ContextCompat.getColor(this, R.color.label_text_indigo));
    productTextView.setText(date);
  }
}
