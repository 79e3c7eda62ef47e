/*
 * Lets the user pay for street parking by SMS, either starting now or at a chosen future date and
 * time, after picking a plate and a zone of the city passed in the arguments. onStart looks up the
 * views, loads the city's SMS zones and wires the zone, pay, auto-detect and future-payment
 * clicks; onResume then restores the last used zone from preferences and refreshes the labels. The
 * selection is held as indexSelectedZone into currentZoneList, with -1 meaning no zone, and
 * isCurrentZoneManuallySelected decides whether that index is reset and restored. Each payment
 * path goes through validation, a schedule check, an optional confirmation dialog, and then
 * composeAndSendSMS and onSMSGroupPermissionGranted, which hand the text to SMSManager and save
 * the last used values that onPause also writes.
 */
package eu.selveza.elmerio.ro.ui.fragments.parking.ro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.GSMOperator;
import eu.selveza.elmerio.ro.enums.GSMOperatorStatus;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.interfaces.OnCompleteListener;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PermissionManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.SMSManager;
import eu.selveza.elmerio.ro.model.City;
import eu.selveza.elmerio.ro.model.Zone;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.dialog.ZoneSelectionDialog;
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;
import eu.selveza.elmerio.ro.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SMSFragment extends BaseParkingFragment {

    public static final String TAG = "SMSFragment";
    /**
     * How long the pay button stays disabled after a send, here five seconds, before
     * freezePayButton's timer enables it again.
     */
    private static final long FREEZING_DELAY_MILLIS = 5000;

    private PlateNumberView plateNumberView;
    private ConstraintLayout zoneLayout;
    private ConstraintLayout payLayout;
    private TextView zoneTextView;
    private TextView googleWarningTextView;
    private ImageView autoDetectZoneButton;
    private TextView timetableTextView;

    /**
     * Holds the zone selection dialog built on each zone click, so its dismiss listener can be
     * attached after creation.
     */
    private AlertDialog dialog;
    private ZoneSelectionDialog zoneSelectionDialog;
    /**
     * One builder reused for every payment; each smsPay call replaces its title, message, view and
     * both button listeners before showing it.
     */
    private AlertDialog.Builder paymentConfirmationDialog;

    /**
     * SMS zones of the selected city; indexSelectedZone indexes into it, so every read checks the
     * index against its size first.
     */
    private List<Zone> currentZoneList;

    /**
     * Default shared preferences, used here only for the "confirmare_sms" flag that decides
     * whether the confirmation dialog is shown.
     */
    private SharedPreferences prefs;

    private float pret = 0;

    private DecimalFormat df = new DecimalFormat();

    /**
     * True once a zone was picked in the dialog or restored in onResume; while true, onStart and
     * onResume keep indexSelectedZone instead of resetting it. onPause clears it, so each new
     * pause/resume cycle restores from preferences again.
     */
    private boolean isCurrentZoneManuallySelected;
    private PrefsManager prefsManager;

    public static SMSFragment newInstance() {
        return new SMSFragment();
    }

    /**
     * Set in onAttach and used for colors, preferences and dialogs where getActivity() is not
     * needed.
     */
    private Context mContext;

    /**
     * Read once in onStart; unknown blocks sending in composeAndSendSMS and skips the third-party
     * note in smsPay.
     */
    private GSMOperator currentGSMOperator;

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view;

        // Attach is false because the fragment manager adds the returned view itself; the child
        // views are looked up later in onStart through initLayout, which needs getView() to be
        // non-null.
        view = layoutInflater.inflate(R.layout.fragment_parking_sms_and_card, container, false);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag makes the next onStart and onResume reset the index and restore it
        // from the values saved just below.
        isCurrentZoneManuallySelected = false;
        // Saves the city name with the zone index so restoreLastUsedZone applies the index only
        // when it returns to the same city.
        prefsManager.saveLastUsedValuesForSMS(getContext(), selectedCity.getName(), indexSelectedZone);
        prefsManager.saveLastUsedPaymentMethod(getContext(), Product.PARKING, PaymentMethod.SMS);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();

        LoggingManager.getInstance().log("[Window] SMS parking fragment activity started");

        // Must run before any listener or visibility call below, since those use the view fields
        // it fills.
        initLayout();
        plateNumberView.setParentFragment(this);
        MainActivity.faqProduct = 2;
        currentZoneList = new ArrayList<>();

        currentGSMOperator = ELMERIOApp.getCurrentGSMOperator(getActivity());

        // The city arrives as a parcelable under "current_city_location"; any other location type
        // leaves selectedCity as it was and is only logged.
        if (getArguments() != null) {
            final ELMERIOLocation location = getArguments().getParcelable("current_city_location");

            if (location instanceof City) {
                selectedCity = (City) location;
            } else {
                LoggingManager.getInstance().log("ELMERIOApp", "parking fragment not initialized with City location");
                LoggingManager.getInstance().log("[SMS] parking fragment not initialized with City location");
            }

            if (selectedCity != null) {
                currentZoneList = selectedCity.getZoneListFor(getActivity(), PaymentMethod.SMS);

                // The auto-detect button is shown only for cities whose zones have geographic
                // data; INVISIBLE keeps its space in the layout.
                if (!selectedCity.getHasGeoZones()) {
                    autoDetectZoneButton.setVisibility(View.INVISIBLE);
                } else {
                    autoDetectZoneButton.setVisibility(View.VISIBLE);
                }
            }
        }

        prefsManager = new PrefsManager();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A zone chosen by hand during this cycle survives onStart; otherwise the index is cleared
        // and onResume restores it.
        if (!isCurrentZoneManuallySelected) {
            indexSelectedZone = -1;
        }

        paymentConfirmationDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);

        zoneSelectionDialog = new ZoneSelectionDialog(getActivity(), getContext());

        // Opens the zone picker with the current zone's SMS label preselected, or with an empty
        // string when no valid zone is selected.
        zoneLayout.setOnClickListener(view -> {
            LoggingManager.getInstance().log("[SMS] Select parking zone view clicked");
            if (indexSelectedZone != -1 && currentZoneList.size() > indexSelectedZone) {
                final Zone selectedZone = currentZoneList.get(indexSelectedZone);
                dialog = zoneSelectionDialog.createDialog(
                        PaymentMethod.SMS,
                        selectedCity,
                        selectedZone.toString(getActivity(), PaymentMethod.SMS));
            } else {
                dialog = zoneSelectionDialog.createDialog(
                        PaymentMethod.SMS,
                        selectedCity,
                        "");
            }

            // checkSelectedItem("") is false only when the user picked a zone; then the pick is
            // marked manual, MainActivity is told the resume comes from zone selection, and the
            // picker's index becomes the selected zone.
            dialog.setOnDismissListener(dialogInterface -> {
                if (!zoneSelectionDialog.checkSelectedItem("")) {
                    isCurrentZoneManuallySelected = true;
                    MainActivity.isResumeFromZoneSelection = true;
                    indexSelectedZone = zoneSelectionDialog.getSelectedItemIndex();
                    onZoneUpdate(currentZoneList.get(indexSelectedZone));
                }

                // Runs on every dismissal, picked or not, so the next opening of the picker starts
                // without a leftover choice.
                zoneSelectionDialog.resetToDefault();
            });
        });

        payLayout.setOnClickListener(view -> {
            LoggingManager.getInstance().log("[SMS] SMS parking pay button clicked");
            // With a valid zone the schedule is checked first and smsPay runs only if the user
            // proceeds; without one smsPay is still called so its validation shows the "select
            // zone" toast.
            if (indexSelectedZone != -1 && currentZoneList.size() > indexSelectedZone) {
                final Zone selectedZone = currentZoneList.get(indexSelectedZone);
                checkZoneSchedule(selectedZone, checkCompleteStatus -> {
                    if (checkCompleteStatus) {
                        smsPay("");
                    }
                });
            } else {
                smsPay("");
            }
        });

        autoDetectZoneButton.setOnClickListener(view -> {
            LoggingManager.getInstance().log("[SMS] Auto detect parking zone button clicked");
            autoDetectZoneFor(PaymentMethod.SMS);
        });

        ConstraintLayout futurePaymentLayout = requireView().findViewById(R.id.future_layout);
        futurePaymentLayout.setVisibility(View.VISIBLE);
        // The future payment flow asks for a date, then a time, and sends only after the time
        // passes the date, validation and schedule checks; without a valid zone it only shows a
        // toast.
        futurePaymentLayout.setOnClickListener(view -> {
            if (indexSelectedZone != -1 &&
                    currentZoneList.size() > indexSelectedZone) {
                Zone selectedZone = currentZoneList.get(indexSelectedZone);

                final int currentYear;
                final int currentMonth;
                final int currentDay;

                Calendar cal = Calendar.getInstance();
                currentYear = cal.get(Calendar.YEAR);
                currentMonth = cal.get(Calendar.MONTH);
                currentDay = cal.get(Calendar.DAY_OF_MONTH);

                // Snapshot of the moment of the click, used to reject past dates and times in both
                // pickers.
                final Calendar today = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        R.style.DatePickerDialog,
                        (view1, year, month, dayOfMonth) -> {
                    Calendar calendar = Calendar.getInstance();
                    // Sets only the date, so calendar keeps the current clock time; picking today
                    // therefore is not before the snapshot and passes the check below.
                    calendar.set(year, month, dayOfMonth);
                    // Calendar months are zero-based; the SMS start date needs the calendar month number
                    final int displayMonth = month + 1;

                    if (calendar.before(today)) {
                        Toast.makeText(getActivity(), R.string.data_trecut, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The zone's schedule start for that day is an int in HHMM form, split below
                    // by division and remainder, e.g. 830 gives hour 8 and minute 30.
                    int oraStart = selectedZone.getSelectedTimeFromSchedule(calendar.getTime());

                    int orap = oraStart / 100;
                    int minp = oraStart % 100;

                    int oraCurenta = orap;
                    int minCurente = minp;

                    boolean is24HourView = true;

                    Calendar calcurent = Calendar.getInstance();
                    int year1 = calcurent.get(Calendar.YEAR);
                    int month1 = calcurent.get(Calendar.MONTH);
                    int day1 = calcurent.get(Calendar.DAY_OF_MONTH);

                    // When the chosen date is today the time picker opens at the current hour and
                    // minute instead of the schedule start, since an earlier time would be
                    // rejected anyway.
                    if (calendar.get(Calendar.YEAR) == year1 &&
                            calendar.get(Calendar.MONTH) == month1 &&
                            calendar.get(Calendar.DAY_OF_MONTH) == day1) {
                        oraCurenta = calcurent.get(Calendar.HOUR_OF_DAY);
                        minCurente = calcurent.get(Calendar.MINUTE);
                    }

                    TimePickerDialog timePickerDialog = new TimePickerDialog(
                            getActivity(), R.style.TimePickerDialog,
                            (view11, hourOfDay, minute) -> {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);

                        // Builds the start stamp as year-month-day hour:minute:00 with zero
                        // padding and the 1-based month, e.g. month index 0 becomes "01";
                        // onSMSGroupPermissionGranted appends it to the SMS as ",start=...".
                        String dtStart = String.format("%02d-%02d-%02d %02d:%02d:00", year, displayMonth, dayOfMonth, hourOfDay, minute);
                        // A time earlier than the snapshot on today's date is refused here, since
                        // the date picker only blocked earlier days.
                        if (calendar.before(today)) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.future_payment_err_date),
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Repeats the plate and zone checks before the schedule check, so an
                        // invalid form never reaches the schedule dialog.
                        if (checkFuturePayment()) {
                            checkZoneScheduleForDate(selectedZone, calendar.getTime(), checkCompleteStatus -> {
                                if (checkCompleteStatus) {
                                    freezePayButton();
                                    smsPay(dtStart);
                                }
                            });
                        }
                    }, oraCurenta, minCurente, is24HourView);
                    // Both pickers are made non-cancelable so the user leaves only through their
                    // own buttons.
                    timePickerDialog.setCancelable(false);
                    timePickerDialog.setCanceledOnTouchOutside(false);
                    timePickerDialog.show();

                }, currentYear, currentMonth, currentDay);
                Calendar maxcal = Calendar.getInstance();
                // Month 11 is December in Calendar's zero-based months, so future dates are
                // limited to the end of the current year; the minimum is the click moment.
                maxcal.set(currentYear, 11, 31);
                datePickerDialog.getDatePicker().setMaxDate(maxcal.getTimeInMillis());
                datePickerDialog.getDatePicker().setMinDate(today.getTimeInMillis());
                datePickerDialog.setCancelable(false);
                datePickerDialog.setCanceledOnTouchOutside(false);
                datePickerDialog.show();

            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.label_select_zone_and_duration), Toast.LENGTH_SHORT).show();
            }
        });
        googleWarningTextView.setVisibility(View.VISIBLE);
        googleWarningTextView.setText(R.string.warning_google_text);
    }

    /**
     * Calls the listener with true at once when the zone is open now; otherwise shows the
     * closed-zone dialog where OK still proceeds with true and Cancel gives false. Closing the
     * dialog any other way calls neither.
     */
    private void checkZoneSchedule(Zone zone, OnCompleteListener<Boolean> listener) {
        if (zone.isCurrentTimeInSchedule()) {
            Log.d(TAG, "current time is in schedule");
            LoggingManager.getInstance().log("[SMS] current time is in schedule");
            listener.onComplete(true);

            return;
        }

        Log.e(TAG, "current time is NOT in schedule");
        LoggingManager.getInstance().log("[SMS] current time is NOT in schedule");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
        builder.setMessage(R.string.inchis);
        builder.setTitle(getString(R.string.label_important));

        builder.setPositiveButton(getString(R.string.label_ok), (dialog, which) -> {
            listener.onComplete(true);
        });
        builder.setNegativeButton(getString(R.string.label_cancel), (dialog, which) -> {
            listener.onComplete(false);
        });

        builder.show();
    }

    /**
     * Same flow as checkZoneSchedule, but tests the given date and time against the zone's
     * schedule instead of the current time.
     */
    private void checkZoneScheduleForDate(Zone zone, Date date, OnCompleteListener<Boolean> listener) {
        if (zone.isTimeInSchedule(date)) {
            Log.d(TAG, "selected time is in schedule");
            LoggingManager.getInstance().log("[SMS] selected time is in schedule");
            listener.onComplete(true);

            return;
        }

        Log.e(TAG, "selected time is NOT in schedule");
        LoggingManager.getInstance().log("[SMS] selected time is NOT in schedule");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
        builder.setMessage(R.string.inchis);
        builder.setTitle(getString(R.string.label_important));
        builder.setPositiveButton(getString(R.string.label_ok), (dialog, which) -> {
            listener.onComplete(true);
        });
        builder.setNegativeButton(getString(R.string.label_cancel), (dialog, which) -> {
            listener.onComplete(false);
        });

        builder.show();
    }

    /**
     * Validation used by the future payment path, with the same rules and toasts as smsPay: the
     * plate needs at least three characters and must not contain the "select" label, and a zone
     * must be shown and its index must lie within currentZoneList.
     */
    private boolean checkFuturePayment() {
        boolean valid = true;
        String numar = plateNumberView.getSelectedPlateNumber();

        if (numar.length() < 3 || numar.contains(getString(R.string.label_select))) {
            valid = false;
            Toast.makeText(getActivity(), getString(R.string.label_select_license_plate), Toast.LENGTH_LONG).show();
        } else if (zoneTextView.getText().toString().equals(getString(R.string.label_select)) ||
                indexSelectedZone == -1 || currentZoneList.size() <= indexSelectedZone) {
            valid = false;
            Toast.makeText(getActivity(), getResources().getString(R.string.label_select_zone_and_duration), Toast.LENGTH_LONG).show();
        }

        return valid;
    }

    private void initLayout() {
        plateNumberView = getView().findViewById(R.id.plate_number_view);
        payLayout = getView().findViewById(R.id.pay_layout);
        zoneLayout = getView().findViewById(R.id.zone_and_duration_layout);
        zoneTextView = getView().findViewById(R.id.select_zone_and_duration_text_view);
        autoDetectZoneButton = getView().findViewById(R.id.detect_zone);
        timetableTextView = getView().findViewById(R.id.timetable_text_view);
        googleWarningTextView = getView().findViewById(R.id.warning_text_bonus);
    }

    /**
     * Stores the location via saveOnGPSUpdate, then disables the pay button and schedules it to be
     * enabled again after FREEZING_DELAY_MILLIS.
     */
    private void freezePayButton() {
        saveOnGPSUpdate();
        payLayout.setEnabled(false);
        payLayout.setBackgroundResource(R.drawable.background_park_button_disabled);
        try {
            Timer timer = new Timer();
            // The TimerTask runs on the Timer's own thread, so the view changes are posted to the
            // UI thread, and only while the fragment still has an activity.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    if (activity != null)
                        activity.runOnUiThread(() -> {
                            payLayout.setEnabled(true);
                            payLayout.setBackgroundResource(R.drawable.background_park_button);
                        });
                }
            };
            timer.schedule(timerTask, FREEZING_DELAY_MILLIS);
        } catch (NullPointerException e) {
            payLayout.setEnabled(true);
            payLayout.setBackgroundResource(R.drawable.background_park_button);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() != null) {
            // The language is refreshed before any text is set below, so restored labels use the
            // current language.
            ELMERIOApp.updateResourcesLanguage(getActivity());

            plateNumberView.onResume();
            // Setting the flag before restoring ensures the last used zone is restored only once
            // per pause/resume cycle. The index is reset before restoring so that, after restore,
            // -1 reliably means that no zone is selected; a zone picked by hand is kept.
            if (!isCurrentZoneManuallySelected) {
                indexSelectedZone = -1;
                isCurrentZoneManuallySelected = true;
                restoreLastUsedZone();
            }

            // The city and its zone list are read again from the arguments, after
            // restoreLastUsedZone has used the list loaded in onStart.
            if (getArguments() != null) {
                final ELMERIOLocation location = getArguments().getParcelable("current_city_location");

                if (location instanceof City) {
                    selectedCity = (City) location;
                } else {
                    LoggingManager.getInstance().log("ELMERIOApp", "parking fragment not initialized with City location");
                    LoggingManager.getInstance().log("[SMS] parking fragment not initialized with City location");
                }

                if (selectedCity != null) {
                    currentZoneList = selectedCity.getZoneListFor(getActivity(), PaymentMethod.SMS);

                    if (!selectedCity.getHasGeoZones()) {
                        autoDetectZoneButton.setVisibility(View.INVISIBLE);
                    } else {
                        autoDetectZoneButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Shows the grey placeholder and hides the timetable when neither a manual pick nor
            // the restore produced a zone.
            if (indexSelectedZone == -1) {
                zoneTextView.setText(R.string.label_select);
                zoneTextView.setTextColor(
                        ContextCompat.getColor(mContext, R.color.label_text_grey));

                timetableTextView.setVisibility(View.GONE);
            }

            onSelectedCity(selectedCity);

            // The flag is cleared before the programmatic click so a notification opens the pay
            // flow once only.
            if (prefsManager.getBooleanValue(mContext, "key_open_notification_ro_parking", false)) {
                prefsManager.saveBooleanValue(mContext, "key_open_notification_ro_parking", false);
                payLayout.performClick();
            }

            // Asks for the phone state permission on every resume while it is not granted.
            if (!PermissionManager.hasReadPhoneStatePermission(mContext)) {
                PermissionManager.requestPhoneStatePermission(getActivity());
            }
        }
    }

    /**
     * Applies the saved index only if the saved city name matches the current city, ignoring case,
     * and the index lies within currentZoneList; otherwise null is passed, which clears the
     * selection. selectedCity must be non-null when this runs.
     */
    private void restoreLastUsedZone() {
        Zone lastUsedZone = null;
        String lastUsedCityNameForSMS = prefsManager.getLastUsedCityNameForSMS(getContext());
        int lastUsedZoneIndexForSMS = prefsManager.getLastUsedZoneIndexForSMS(getContext());
        if (lastUsedCityNameForSMS.equalsIgnoreCase(selectedCity.getName()) &&
                lastUsedZoneIndexForSMS != -1 &&
                currentZoneList.size() > lastUsedZoneIndexForSMS) {
            indexSelectedZone = lastUsedZoneIndexForSMS;
            lastUsedZone = currentZoneList.get(indexSelectedZone);
        }

        onZoneUpdate(lastUsedZone);
    }

    @Override
    protected void onZoneUpdate(Zone zone) {
        if (zone == null) {
            indexSelectedZone = -1;
        } else if (!zone.getUiMessage().equals("")) {
            Util.showOkAlertDialog(mContext,
                    getString(R.string.title_info),
                    zone.getUiMessage());
        }

        updateZoneText(zone);
        updateTimetableText(zone);
    }

    @Override
    protected void onSelectedCity(City city) {
        super.onSelectedCity(city);
    }

    private void updateZoneText(Zone zone) {
        final Activity activity = getActivity();
        // Skips the update while the fragment has no activity or the activity is finishing, since
        // the label text needs an activity context.
        if (activity == null || activity.isFinishing()) return;

        if (zone != null) {
            final String text = zone.toString(activity, PaymentMethod.SMS);
            zoneTextView.setText(text);
            zoneTextView.setTextColor(
                    ContextCompat.getColor(mContext, R.color.label_text_indigo));
        } else {
            zoneTextView.setText(getString(R.string.label_select));
            zoneTextView.setTextColor(
                    ContextCompat.getColor(mContext, R.color.label_text_grey));
        }
    }

    private void updateTimetableText(Zone zone) {
        if (zone != null) {
            timetableTextView.setVisibility(View.VISIBLE);
            timetableTextView.setText(zone.getTimetableText(
                    ELMERIOApp.getAppContext().getResources(),
                    currentZoneList));
            // Red marks a zone whose schedule applies and is closed right now; any other zone gets
            // green.
            timetableTextView.setTextColor(zone.getShouldCheckSchedule() && !zone.isCurrentTimeInSchedule() ?
                    ContextCompat.getColor(mContext, R.color.red) :
                    ContextCompat.getColor(mContext, R.color.green));
        } else {
            timetableTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks, in order, that a valid zone is selected, that the fragment has an activity and is
     * added, and that the operator is known and the zone does not mark it notSupported; each
     * failure returns without sending, and only the operator check tells the user.
     */
    private void composeAndSendSMS(String dtStart) {
        Zone selectedZone = null;
        GSMOperatorStatus selectedZoneGSMOperatorStatus = null;
        if (indexSelectedZone > -1 && indexSelectedZone < currentZoneList.size()) {
            selectedZone = currentZoneList.get(indexSelectedZone);
            selectedZoneGSMOperatorStatus = selectedZone.getOperatorStatus(currentGSMOperator);
        }

        final Activity activity = getActivity();
        if (activity == null) {
            LoggingManager.getInstance().log(TAG, "composeAndSendSMS() -> parent is null");
            LoggingManager.getInstance().log("[SMS] composeAndSendSMS() -> parent is null");
            return;
        } else if (selectedZone == null) {
            LoggingManager.getInstance().log(TAG, "composeAndSendSMS() -> zone is null (index=" + indexSelectedZone + ")");
            LoggingManager.getInstance().log("[SMS] composeAndSendSMS() -> zone is null (index=" + indexSelectedZone + ")");
            return;
        } else if (!isAdded()) {
            LoggingManager.getInstance().log(TAG, "composeAndSendSMS() -> parent is null");
            LoggingManager.getInstance().log("[SMS] composeAndSendSMS() -> parent is null");
            return;
        }

        if (currentGSMOperator == GSMOperator.unknown ||
                selectedZoneGSMOperatorStatus == GSMOperatorStatus.notSupported) {
            Toast.makeText(activity, getString(R.string.operator_nesuportat), Toast.LENGTH_LONG).show();
            return;
        }

        onSMSGroupPermissionGranted(activity, dtStart);
    }

    /**
     * Builds the SMS text for the zone and plate through SMSManager and sends it to the zone
     * number as destination code. An empty dtStart gives an immediate payment; a non-empty one
     * appends the start stamp. After sending it stores the plate, duration and city for the
     * payment notification and records city, product and payment method as last used.
     */
    private void onSMSGroupPermissionGranted(Activity activity, String dtStart) {
        String city = selectedCity.getName();
        String nrInmatric = plateNumberView.getSelectedPlateNumber();
        Zone selectedZone;
        String cod;
        if (currentZoneList.size() > indexSelectedZone && indexSelectedZone >= 0) {
            selectedZone = currentZoneList.get(indexSelectedZone);
            cod = String.valueOf(selectedZone.getNumber());
            String mesaj = SMSManager.getSmsText(activity, selectedZone, nrInmatric);
            if (!dtStart.isEmpty()) {
                mesaj += "," + "start=" + dtStart;
            }

            // Records the product item before sending starts, so it is saved even if sending does
            // not finish.
            prefsManager.saveLastUsedProductItem(activity, ProductItem.PARKING_RO_SMS);

            SMSManager.initializeSMSSending(activity, cod, mesaj);

            prefsManager.saveOptionsForSMSPaymentNotification(
                    activity,
                    nrInmatric,
                    selectedZone.getDurationText(activity, selectedZone.getDurationMinutes()),
                    city);

            prefsManager.saveLastUsedCity(activity, Product.PARKING, selectedCity);

            prefsManager.saveLastUsedProduct(activity,Product.PARKING);

            prefsManager.saveLastUsedPaymentMethod(activity,Product.PARKING, PaymentMethod.SMS);
        }
    }

    /**
     * Validates plate and zone, then either shows the confirmation dialog or, when the user turned
     * it off, sends at once. The pay button is frozen after each send in both branches.
     */
    private void smsPay(String dtStart) {
        boolean valid = true;
        String numar = plateNumberView.getSelectedPlateNumber();

        if (numar.length() < 3 || numar.contains(getString(R.string.label_select))) {
            valid = false;
            Toast.makeText(getActivity(), getString(R.string.label_select_license_plate), Toast.LENGTH_LONG).show();
        } else if (zoneTextView.getText().toString().equals(getString(R.string.label_select)) ||
                indexSelectedZone == -1 || currentZoneList.size() <= indexSelectedZone) {
            valid = false;
            Toast.makeText(getActivity(), getResources().getString(R.string.label_select_zone_and_duration), Toast.LENGTH_LONG).show();
        }

        if (valid) {
            Zone selectedZone = currentZoneList.get(indexSelectedZone);
            // Stored in the field pret; the confirmation message below uses the zone's SMS label
            // rather than this price.
            pret = selectedZone.getPriceForSMS();
            LayoutInflater inflater = (LayoutInflater) getView().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.checkbox, null);
            // The checkbox starts checked on every showing, and its state is saved on OK, so
            // unticking it makes later payments skip the dialog.
            final CheckBox checkBox = layout.findViewById(R.id.checkbox);
            checkBox.setText(getString(R.string.afiseaza_mesaj));
            checkBox.setChecked(true);

            paymentConfirmationDialog.setTitle(getString(R.string.title_payment_confirmation));

            df.setMinimumFractionDigits(2);
            String message = String.format(getResources().getString(R.string.message_sms_payment_confirmation), selectedZone.toString(getActivity(), PaymentMethod.SMS));

            String currentProviderName = currentGSMOperator.toString();

            // "E" marks a zone served by an external SMS provider for this operator
            if (!currentProviderName.equals(GSMOperator.unknown.toString()) &&
                    selectedZone.getOperator(currentProviderName).equals("E")) {
                message += getString(R.string.message_third_party_sms_provider);
            }

            paymentConfirmationDialog.setMessage(message);
            paymentConfirmationDialog.setView(layout);
            paymentConfirmationDialog.setPositiveButton(R.string.label_ok, (dialog, which) -> {
                LoggingManager.getInstance().log("[SMS] Parking payment confirmation ok button clicked");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("confirmare_sms", checkBox.isChecked());
                // commit writes synchronously, so the choice is stored before the SMS is composed.
                editor.commit();

                composeAndSendSMS(dtStart);
                freezePayButton();
            });
            paymentConfirmationDialog.setNegativeButton(R.string.label_cancel, (dialog, which) -> {
                dialog.dismiss();
            });
            // Defaults to true, so the dialog appears until the user unticks the checkbox and
            // confirms once.
            if (prefs.getBoolean("confirmare_sms", true)) {
                paymentConfirmationDialog.show();
            } else {
                composeAndSendSMS(dtStart);
                freezePayButton();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 137:
                if (resultCode == Activity.RESULT_OK) {
                    isCurrentZoneManuallySelected = true;
                    MainActivity.isResumeFromZoneSelection = true;
                    // Request 137 returns a zone index in "selected_item_index_result", which
                    // becomes the manual selection like a pick in the zone dialog.
                    indexSelectedZone = data.getIntExtra("selected_item_index_result", -1);
                    onZoneUpdate(currentZoneList.get(indexSelectedZone));
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult() with requestCode: " + requestCode);
        LoggingManager.getInstance().log("[SMS] Permission request result with requestCode: " + requestCode);
        switch (requestCode) {
            // Request 1 sends only when the first and fourth results are granted, and then always
            // as an immediate payment with an empty start stamp; otherwise a denial dialog is
            // shown.
            case 1:
                FragmentActivity activity = getActivity();
                if (activity == null) return;
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    onSMSGroupPermissionGranted(activity, "");
                } else {
                    Util.showOkAlertDialog(activity,
                            getString(R.string.title_permission_sms_denied),
                            getActivity().getString(R.string.message_permission_sms_denied));
                }
                break;
        }
    }

}
