/*
 * Runs card payment for a parking session: the user picks a plate, a zone from the city's card
 * zone list and, for granular zones, a duration, then pays now or picks a future date and time.
 * The selection lives in indexSelectedZone, selectedTimeForMinutesParking and
 * isCurrentZoneManuallySelected. onResume restores these from PrefsManager, and onPause and each
 * request save them again. The pay path checks plate, network, county rules and duration, then the
 * zone schedule, then freezes the pay button and calls executeGetTokenRequest. That method runs
 * TokenRequestsManager with this fragment as listener, and onTokenReady shows a confirmation that
 * caches the transaction and opens invoicing. onStart must run before onResume because it looks up
 * the views and creates prefsManager.
 */
package eu.selveza.elmerio.ro.ui.fragments.parking.ro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.interfaces.OnCompleteListener;
import eu.selveza.elmerio.ro.interfaces.OnTokenReadyListener;
import eu.selveza.elmerio.ro.manager.CacheManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.PushNotificationManager;
import eu.selveza.elmerio.ro.manager.TokenRequestsManager;
import eu.selveza.elmerio.ro.model.City;
import eu.selveza.elmerio.ro.model.Zone;
import eu.selveza.elmerio.ro.model.transaction.LocalDataTransaction;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity;
import eu.selveza.elmerio.ro.ui.dialog.ZoneSelectionDialog;
import eu.selveza.elmerio.ro.ui.fragments.TimePickerFragment;
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;
import eu.selveza.elmerio.ro.util.GPSTracker;
import eu.selveza.elmerio.ro.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * CardFragment class is responsible for managing the Card payments UI.
 * User selects the license plate number, parking zone and duration to start a parking session.
 */
public class CardFragment extends BaseParkingFragment implements OnTokenReadyListener {

    public static final String TAG = "CardFragment";
    /**
     * Extra key under which onTokenReady passes System.currentTimeMillis(), taken when the token
     * answer arrives, to InvoicingDetailsActivity.
     */
    public static final String PAYMENT_TIMEOUT_TIMESTAMP = "payment_timeout_timestamp";

    private static final String TWOPARK_PACKAGE_NAME = "io.twopark";
    /**
     * How long the pay button stays disabled after a request starts; freezePayButton schedules the
     * re-enable after this delay, so 5000 means five seconds.
     */
    private static final long FREEZING_DELAY_MILLIS = 5000L;

    private PlateNumberView plateNumberView;
    private TextView zoneAndDurationTextView;
    private ConstraintLayout zoneLayout;
    private TextView zoneTextView;
    private TextView durationLabelTextView;
    private TextView durationSelectionTextView;
    private ConstraintLayout durationLayout;
    private TextView timetableTextView;
    private ConstraintLayout payLayout;
    private TextView payTextView;

    /**
     * Card zones of selectedCity, loaded from the fragment arguments in onStart and onResume;
     * indexSelectedZone points into this list, with -1 meaning no zone, which is why most reads
     * check both -1 and the list size.
     */
    private List<Zone> currentZoneList;

    /**
     * Chosen duration for granular zones as an unpadded "hours:minutes" string such as "1:30", or
     * empty for none; getParkingMinutes turns it into minutes, and it is saved to preferences on
     * pause and before each request.
     */
    private String selectedTimeForMinutesParking;
    /**
     * True when the city name equals "Timișoara" ignoring case; it switches the heading and the
     * toasts to the zone-only wording instead of zone and duration.
     */
    private boolean isTimisoara;

    /**
     * Zone picker dialog, rebuilt by zoneSelectionDialog on each click of the zone box.
     */
    private AlertDialog dialog;
    private ZoneSelectionDialog zoneSelectionDialog;
    private AlertDialog.Builder paymentConfirmationDialog;
    private ImageView autoDetectZoneButton;

    /**
     * Context received in onAttach, used for colors, preferences, dialogs and the cache; the
     * context field below is set to the activity in onStart and used for duration text formatting.
     */
    private Context mContext;
    private PrefsManager prefsManager;
    private SharedPreferences prefs;
    private Context context;
    /**
     * Tells onResume whether to keep the current zone or restore it from preferences, and tells
     * updateDurationVisibility whether to use the zone's default duration or the saved one. A zone
     * pick, onResume after restoring, and onActivityResult set it; onPause and
     * executeGetTokenRequest clear it.
     */
    private boolean isCurrentZoneManuallySelected;

    public static CardFragment newInstance() {
        return new CardFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parking_sms_and_card, container, false);
    }

    @Override
    public void onPause() {
        // Saves the city name, zone index and zone label, and records card as the last parking
        // payment method, so the next onResume can rebuild the same selection.
        super.onPause();

        prefsManager.saveLastUsedValuesForCard(getContext(), selectedCity.getName(), indexSelectedZone, zoneTextView.getText().toString());
        prefsManager.saveLastUsedPaymentMethod(getContext(), Product.PARKING, PaymentMethod.CARD);

        // The saved duration is written only for a valid index on a granular zone with a chosen
        // time. With no zone the saved time is cleared, and a valid non-granular zone leaves the
        // saved time as it was.
        if (indexSelectedZone != -1 && currentZoneList.size() > indexSelectedZone) {
            Zone zone = currentZoneList.get(indexSelectedZone);
            if (zone.isGranularPaymentZone() && (!selectedTimeForMinutesParking.equals(""))) {
                prefsManager.saveTimeForMinutesParking(getContext(), selectedTimeForMinutesParking);
            }
        }else{
            prefsManager.saveTimeForMinutesParking(getContext(), "");
        }
        // Clearing the flag makes the next onResume restore the selection from the values just
        // saved instead of keeping the in-memory one.
        isCurrentZoneManuallySelected = false;
    }

    @Override
    public void onStart() {
        // Runs on every start and re-registers all click listeners; initLayout is called first
        // because each listener below uses the view fields it fills.
        super.onStart();
        context = getActivity();
        LoggingManager.getInstance().log("[Window] Card parking fragment activity started");

        initLayout();

        plateNumberView.setParentFragment(this);

        MainActivity.faqProduct = 1;
        // Starts empty so the size checks below stay valid when no arguments were given.
        currentZoneList = new ArrayList<>();
        if (getArguments() != null) {
            // The city comes from the "current_city_location" parcelable argument, and its card
            // zones become the list that indexSelectedZone indexes.
            selectedCity = getArguments().getParcelable("current_city_location");
            isTimisoara = "Timișoara".equalsIgnoreCase(selectedCity.getName());
            currentZoneList = selectedCity.getZoneListFor(getActivity(), PaymentMethod.CARD);
        }

        // The auto-detect button shows only for cities with geo zones; INVISIBLE keeps its space
        // in the layout, unlike GONE.
        if(!selectedCity.getHasGeoZones()) {
            autoDetectZoneButton.setVisibility(View.INVISIBLE);
        } else {
            autoDetectZoneButton.setVisibility(View.VISIBLE);
        }

        if (isTimisoara){
            zoneAndDurationTextView.setText(getString(R.string.label_zone));
        }else{
            zoneAndDurationTextView.setText(getString(R.string.label_zone_and_duration));
        }

        // prefsManager is created here, so onPause and onResume, which both use it, rely on
        // onStart having run first.
        prefsManager = new PrefsManager();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A zone picked by hand survives the restart; otherwise the index is cleared so onResume
        // can restore it from preferences.
        if (!isCurrentZoneManuallySelected) {
            indexSelectedZone = -1;
        }

        paymentConfirmationDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
        // A fresh dialog helper for each start, bound to the current activity.
        zoneSelectionDialog = new ZoneSelectionDialog(getActivity(), getContext());

        // Zone and duration selection
        zoneLayout.setOnClickListener(v -> {
            LoggingManager.getInstance().log("[CARD] Select parking zone view clicked");
            // When a zone is already chosen, its card label is passed so the dialog can mark it;
            // otherwise an empty label is passed.
            if (indexSelectedZone != -1 && currentZoneList.size() > indexSelectedZone) {
                Zone zone = currentZoneList.get(indexSelectedZone);
                dialog = zoneSelectionDialog.createDialog(PaymentMethod.CARD, selectedCity, zone.toString(getActivity(), PaymentMethod.CARD));
            } else {
                dialog = zoneSelectionDialog.createDialog(PaymentMethod.CARD, selectedCity, "");
            }

            // On dismiss, a selection other than the empty one becomes the zone. The flag is set
            // so onResume keeps it and updateDurationVisibility applies the zone's default
            // duration, and MainActivity is told the resume comes from zone selection. The helper
            // is reset in both cases so the next opening starts clean.
            dialog.setOnDismissListener(dialog -> {
                if (!zoneSelectionDialog.checkSelectedItem("")) {
                    isCurrentZoneManuallySelected = true;
                    MainActivity.isResumeFromZoneSelection = true;
                    indexSelectedZone = zoneSelectionDialog.getSelectedItemIndex();
                    onZoneUpdate(currentZoneList.get(indexSelectedZone));
                }
                zoneSelectionDialog.resetToDefault();
            });
        });

        // Open dialog box to pick duration based on parking duration list of minutes
        durationLayout.setOnClickListener(v -> {
            LoggingManager.getInstance().log("[CARD] Select parking duration layout view clicked");
            // The duration picker needs a zone to read its limits; without one only a toast
            // appears.
            if(indexSelectedZone != -1) {
                showTimePicker(currentZoneList.get(indexSelectedZone));
            }else{
                Toast.makeText(getActivity(), getResources().getString(R.string.message_zone_not_detected), Toast.LENGTH_SHORT).show();
            }
        });

        // Pay button
        payLayout.setOnClickListener(v -> {
            LoggingManager.getInstance().log("[CARD] Card parking pay button clicked");
            // The zone box still showing the select prompt means no zone is chosen; the toast
            // wording depends on isTimisoara.
            if (zoneTextView.getText().toString().equals(getString(R.string.label_select))) {
                if (isTimisoara) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.label_select_zone), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getActivity(), getResources().getString(R.string.label_select_zone_and_duration), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Checks run in a fixed order and the first failure stops the tap: zone index, plate,
            // network, allowed county, excluded county, then duration.
            if (indexSelectedZone != -1 && currentZoneList.size() > indexSelectedZone) {
                Zone zone = currentZoneList.get(indexSelectedZone);
                String selectedPlateNumber = plateNumberView.getSelectedPlateNumber();
                // A plate shorter than three characters, or one still holding the select prompt,
                // counts as not chosen.
                if (selectedPlateNumber.length() >= 3 && !selectedPlateNumber.contains(getString(R.string.label_select))) {
                    if(!ELMERIOApp.isNetworkAvailable()){
                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String availableCounty = zone.getCountyAvailableFor();
                    // The plate must start with the zone's allowed county code, ignoring case,
                    // followed by a non-letter.
                    if(availableCounty != null && !availableCounty.equals("")){
                        if(!Util.plateHasCounty(selectedPlateNumber, availableCounty)){
                            String msg = String.format(getString(R.string.error_plate_nr_registered_outside_county), availableCounty);
                            // The county code goes into the message through String.format; the
                            // dialog is shown with an empty title.
                            Util.showOkAlertDialog(getActivity(), "", msg);
                            return;
                        }
                    }

                    String unavailableCounty = zone.getCountyUnavailableFor();
                    // A plate that starts with the excluded county code, ignoring case, is
                    // refused.
                    if(unavailableCounty != null && !unavailableCounty.equals("")){
                        if(Util.plateHasCounty(selectedPlateNumber, unavailableCounty)){
                            String msg = String.format(getString(R.string.error_plate_nr_registered_in_county), unavailableCounty);
                            Util.showOkAlertDialog(getActivity(), "", msg);
                            return;
                        }
                    }

                    // A granular zone with no duration, or one that adds up to 0 minutes such as
                    // "0:0", opens the picker instead of paying, so the user must tap pay again
                    // after choosing.
                    if (zone.isGranularPaymentZone() && (("").equals(selectedTimeForMinutesParking) || getParkingMinutes(selectedTimeForMinutesParking) == 0)) {
                        showTimePicker(zone);
                        return;
                    }

                    // The request goes out only when the listener gets true, either because the
                    // zone is in schedule or because the user pressed OK on the closed warning.
                    // The button is frozen before the request so repeated taps within five seconds
                    // do nothing, and the empty date means the session starts now.
                    checkZoneSchedule(zone, isContinuing -> {
                        if(isContinuing){
                            Log.e(TAG, "continue parking");
                            freezePayButton();
                            executeGetTokenRequest(zone,"");
                        }
                    });

                } else {
                    Toast.makeText(getActivity(), getString(R.string.label_select_license_plate), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.label_select_zone_and_duration), Toast.LENGTH_SHORT).show();
            }
        });

        autoDetectZoneButton.setOnClickListener(v -> {
            LoggingManager.getInstance().log("[CARD] Auto detect parking zone button clicked");
            // Zone detection is handed to the base class's autoDetectZoneFor with the card method.
            autoDetectZoneFor(PaymentMethod.CARD);
        });

        // The future parking entry is always shown on this screen.
        ConstraintLayout futureParkingLayout = requireView().findViewById(R.id.future_layout);
        futureParkingLayout.setVisibility(View.VISIBLE);

        futureParkingLayout.setOnClickListener(v -> {
            // Future payment flow: a date is picked, then a time, then checkFuturePayment repeats
            // the pay checks before a request carrying that date is sent.
            if (indexSelectedZone != -1 && currentZoneList.size() > indexSelectedZone) {
                Zone zone = currentZoneList.get(indexSelectedZone);

                // now is captured when the entry is clicked and is the lower bound for both the
                // date check and the time check.
                final Calendar now = Calendar.getInstance();

                final int year = now.get(Calendar.YEAR);
                final int month = now.get(Calendar.MONTH);
                final int day = now.get(Calendar.DAY_OF_MONTH);

                final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerDialog,
                        (view1, year1, month1, dayOfMonth) -> {

                            final Calendar selectedCal = Calendar.getInstance();
                            // Calendar.set with year, month and day keeps the current time of day,
                            // so picking today gives a moment just after now and passes, while any
                            // earlier day fails.
                            selectedCal.set(year1, month1, dayOfMonth);

                            // DatePicker months start at 0, so 1 is added for the text date: a
                            // January pick gives month2 = 1.
                            final int month2 = month1 + 1;

                            if(selectedCal.before(now)) {
                                Toast.makeText(getActivity(), R.string.data_trecut, Toast.LENGTH_LONG).show();
                                return;
                            }

                            // The schedule value is split as hours times 100 plus minutes: 830
                            // gives hour 8 and minute 30, the time the picker opens at for a day
                            // other than today.
                            final int minutesFromMidnight = zone.getSelectedTimeFromSchedule(selectedCal.getTime());
                            int iHourFromScheduleAM, iMinuteFromScheduleAM;
                            iHourFromScheduleAM = minutesFromMidnight / 100;
                            iMinuteFromScheduleAM = minutesFromMidnight % 100;

                            Calendar realTimeCal = Calendar.getInstance();
                            int year2 = realTimeCal.get(Calendar.YEAR);
                            int month3 = realTimeCal.get(Calendar.MONTH);
                            int day2 = realTimeCal.get(Calendar.DATE);
                            int hour2 = realTimeCal.get(Calendar.HOUR_OF_DAY);
                            int minute2 = realTimeCal.get(Calendar.MINUTE);

                            int hour3 = iHourFromScheduleAM;
                            int minute3 = iMinuteFromScheduleAM;

                            // For today, the time picker opens at the current hour and minute
                            // instead of the schedule start.
                            if (selectedCal.get(Calendar.YEAR) == year2 && selectedCal.get(Calendar.MONTH) == month3 && selectedCal.get(Calendar.DATE) == day2) {
                                hour3 = hour2;
                                minute3 = minute2;
                            }

                            // 24-hour picker. The chosen time goes into selectedCal and into a
                            // text date of year, month and day with hour and minute, each padded
                            // to at least two digits and with seconds fixed at 00: hour 9 and
                            // minute 5 end in "09:05:00".
                            final TimePickerDialog dpDialog = new TimePickerDialog(getActivity(), R.style.TimePickerDialog,
                                    (timeView, hourOfDay, minute) -> {
                                        selectedCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                        selectedCal.set(Calendar.MINUTE, minute);

                                        final String selectedDate = String.format("%02d-%02d-%02d %02d:%02d:00",
                                                year1, month2, dayOfMonth, hourOfDay, minute);
                                        // A time earlier than the moment of the click is refused,
                                        // which matters when today was picked.
                                        if(selectedCal.before(now)) {
                                            Toast.makeText(getActivity(), getResources().getString(R.string.future_payment_err_date), Toast.LENGTH_LONG).show();
                                            return;
                                        }

                                        // The schedule is checked against the picked moment
                                        // instead of now, and the formatted date travels with the
                                        // request.
                                        if(checkFuturePayment()) {
                                            checkZoneScheduleForDate(zone, selectedCal.getTime(), isContinuing -> {
                                                if(isContinuing){
                                                    freezePayButton();
                                                    executeGetTokenRequest(zone, selectedDate);
                                                }
                                            });
                                        }
                                    }, hour3, minute3, true);

                            // Neither dialog closes on back or an outside tap, so the flow ends
                            // only through the dialog's own buttons.
                            dpDialog.setCancelable(false);
                            dpDialog.setCanceledOnTouchOutside(false);
                            dpDialog.show();
                        }, year, month, day);

                final Calendar maxDate = Calendar.getInstance();
                // Month index 11 is December because Calendar months start at 0, so dates run from
                // now to the last day of the current year.
                maxDate.set(year, 11, 31);

                datePickerDialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
                datePickerDialog.getDatePicker().setMinDate(now.getTimeInMillis());

                datePickerDialog.setCancelable(false);
                datePickerDialog.setCanceledOnTouchOutside(false);
                datePickerDialog.show();
            } else {
                // Without a valid zone index, no date picker opens.
                Toast.makeText(
                        getActivity(),
                        getResources().getString(R.string.label_select_zone_and_duration),
                        Toast.LENGTH_SHORT
                ).show();
            }
        });
    }

    /**
     * Returns true only when every pay-button check passes. Each failure shows its own toast or
     * dialog and returns false, and a missing granular duration opens the time picker. Unlike the
     * pay handler, it leaves the schedule check to the caller.
     */
    private boolean checkFuturePayment() {
        LoggingManager.getInstance().log("[CARD] Card parking future payment button click");
        if (zoneTextView.getText().toString().equals(getString(R.string.label_select))) {
            if (isTimisoara) {
                Toast.makeText(getActivity(), getResources().getString(R.string.label_select_zone), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(), getResources().getString(R.string.label_select_zone_and_duration), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        if (indexSelectedZone != -1 && currentZoneList.size() > indexSelectedZone) {
            Zone zone = currentZoneList.get(indexSelectedZone);
            String selectedPlateNumber = plateNumberView.getSelectedPlateNumber();
            if (selectedPlateNumber.length() >= 3 && !selectedPlateNumber.contains(getString(R.string.label_select))) {
                if(!ELMERIOApp.isNetworkAvailable()){
                    Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                    return false;
                }

                String availableCounty = zone.getCountyAvailableFor();
                if(availableCounty != null && !availableCounty.equals("")){
                    if(!Util.plateHasCounty(selectedPlateNumber, availableCounty)){
                        String msg = String.format(getString(R.string.error_plate_nr_registered_outside_county), availableCounty);
                        Util.showOkAlertDialog(getActivity(), "", msg);
                        return false;
                    }
                }

                String unavailableCounty = zone.getCountyUnavailableFor();
                if(unavailableCounty != null && !unavailableCounty.equals("")){
                    if(Util.plateHasCounty(selectedPlateNumber, unavailableCounty)){
                        String msg = String.format(getString(R.string.error_plate_nr_registered_in_county), unavailableCounty);
                        Util.showOkAlertDialog(getActivity(), "", msg);
                        return false;
                    }
                }

                if (zone.isGranularPaymentZone() && (("").equals(selectedTimeForMinutesParking) || getParkingMinutes(selectedTimeForMinutesParking) == 0)) {
                    showTimePicker(zone);
                    return false;
                }
                return true;
            } else {
                Toast.makeText(getActivity(), getString(R.string.label_select_license_plate), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.label_select_zone_and_duration), Toast.LENGTH_SHORT).show();
        }
        // Reached after the plate or zone toast, when either check fails.
        return false;
    }

    /**
     * Checks if the given date can be used to initiate the parking session, based on the zone schedule.
     */
    void checkZoneScheduleForDate(Zone zone, Date date, OnCompleteListener<Boolean> listener) {
        // In schedule, the listener gets true at once. Otherwise a dialog with the R.string.inchis
        // message lets OK answer true and Cancel answer false, so the caller may still go on
        // outside the schedule. Closing the dialog with back calls neither, so nothing proceeds.
        if (zone.isTimeInSchedule(date)) {
            Log.d(TAG, "selected time is in schedule");
            LoggingManager.getInstance().log("[CARD] selected time is in schedule");
            listener.onComplete(true);

        } else {
            Log.e(TAG, "selected time is NOT in schedule");
            LoggingManager.getInstance().log("[CARD] selected time is NOT in schedule");
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
            builder.setMessage(R.string.inchis);
            builder.setTitle(getString(R.string.label_important));
            builder.setPositiveButton(getString(R.string.label_ok), (dialog, which) -> listener.onComplete(true));
            builder.setNegativeButton(getString(R.string.label_cancel), (dialog, which) -> listener.onComplete(false));
            builder.show();
        }
    }

    /**
     * Checks if a time (now) can be used to initiate the parking session,
     * based on the zone schedule.
     */
    void checkZoneSchedule(Zone zone, OnCompleteListener<Boolean> listener) {
        // Same flow as checkZoneScheduleForDate, but tested against the current time through
        // isCurrentTimeInSchedule.
        if (zone.isCurrentTimeInSchedule()) {
            Log.d(TAG, "current time is in schedule");
            LoggingManager.getInstance().log("[CARD] current time is in schedule");
            listener.onComplete(true);

        } else {
            Log.e(TAG, "current time is NOT in schedule");
            LoggingManager.getInstance().log("[CARD] current time is NOT in schedule");
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
            builder.setMessage(R.string.inchis);
            builder.setTitle(getString(R.string.label_important));
            builder.setPositiveButton(getString(R.string.label_ok), (dialog, which) -> listener.onComplete(true));
            builder.setNegativeButton(getString(R.string.label_cancel), (dialog, which) -> listener.onComplete(false));
            builder.show();
        }
    }

    private void initLayout() {
        // Looks up every view field from the fragment's root view; getView is only non-null after
        // onCreateView, which onStart guarantees.
        plateNumberView = getView().findViewById(R.id.plate_number_view);
        zoneAndDurationTextView = getView().findViewById(R.id.zone_and_duration_text_view);
        zoneLayout = getView().findViewById(R.id.zone_and_duration_layout);
        zoneTextView = getView().findViewById(R.id.select_zone_and_duration_text_view);
        durationLabelTextView = getView().findViewById(R.id.duration_text_view);
        durationSelectionTextView = getView().findViewById(R.id.select_duration_text_view);
        durationLayout = getView().findViewById(R.id.duration_layout);
        autoDetectZoneButton = getView().findViewById(R.id.detect_zone);
        timetableTextView = getView().findViewById(R.id.timetable_text_view);
        payLayout = getView().findViewById(R.id.pay_layout);
        payTextView = getView().findViewById(R.id.next_step1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the attach context, which is available before any view exists, for later color,
        // preference and cache calls.
        mContext = context;
    }

    @Override
    public void onResume() {
        // Rebuilds the screen from the arguments and saved preferences, then sets the zone,
        // duration and timetable rows. It ends by simulating a pay tap when a notification flag is
        // set.
        super.onResume();

        // Without an activity, nothing can be looked up or shown.
        if (getActivity() == null) {
            return;
        }

        if (getArguments() != null) {
            selectedCity = (City) getArguments().getParcelable("current_city_location");
            isTimisoara = "Timișoara".equalsIgnoreCase(selectedCity.getName());
            currentZoneList = selectedCity.getZoneListFor(getActivity(), PaymentMethod.CARD);
        }

        // Language resources are reapplied before the labels below are set, so they use the
        // current language.
        ELMERIOApp.updateResourcesLanguage(getActivity());
        plateNumberView.onResume();

        // Unless a zone was just picked by hand, the index is reset and rebuilt from saved
        // preferences. The flag is then set so later resumes keep the current selection.
        if (!isCurrentZoneManuallySelected) {
            indexSelectedZone = -1;
            restoreLastUsedZone();
            isCurrentZoneManuallySelected = true;
        }

        if(!selectedCity.getHasGeoZones()) {
            autoDetectZoneButton.setVisibility(View.INVISIBLE);
        } else {
            autoDetectZoneButton.setVisibility(View.VISIBLE);
        }

        if (isTimisoara) {
            zoneAndDurationTextView.setText(getString(R.string.label_zone));
        } else {
            zoneAndDurationTextView.setText(getString(R.string.label_zone_and_duration));
        }

        // These lines override what restoreLastUsedZone set through onZoneUpdate, so the rows
        // shown depend only on the index. The duration row shows for granular zones and the
        // timetable for any valid zone.
        durationLabelTextView.setVisibility(View.GONE);
        durationLayout.setVisibility(View.GONE);
        timetableTextView.setVisibility(View.GONE);

        if (indexSelectedZone != -1) {
            if (currentZoneList.size() > indexSelectedZone) {
                Zone zone = currentZoneList.get(indexSelectedZone);

                if (zone.isGranularPaymentZone()) {
                    durationLabelTextView.setVisibility(View.VISIBLE);
                    durationLayout.setVisibility(View.VISIBLE);
                }

                timetableTextView.setVisibility(View.VISIBLE);
            }
        } else {
            // No zone: the zone box shows the grey select prompt.
            zoneTextView.setText(R.string.label_select);
            zoneTextView.setTextColor(getResources().getColor(R.color.label_text_grey));
        }

        onSelectedCity(selectedCity);

        // A stored flag is read and cleared, then triggers a pay tap so all pay checks run as if
        // the user tapped. Clearing it first stops it firing again on later resumes.
        boolean openPayment = prefsManager.getBooleanValue(mContext, "key_open_notification_ro_parking", false);
        if (openPayment) {
            prefsManager.saveBooleanValue(mContext, "key_open_notification_ro_parking", false);
            payLayout.performClick();
        }
    }

    private void restoreLastUsedZone() {
        // Restores the saved index only if the saved card city matches the current city, ignoring
        // case, and the index fits the current list. Otherwise onZoneUpdate gets null, which
        // resets the index and shows the select prompt. For example, a saved index 3 with a list
        // of three zones is dropped.
        String lastUsedCity = prefsManager.getLastUsedCityNameForCard(getContext());
        int lastUsedIndexZone = prefsManager.getLastUsedZoneIndexForCard(getContext());

        Zone lastUsedZone = null;

        if (lastUsedCity.equalsIgnoreCase(selectedCity.getName())) {
            if (lastUsedIndexZone != -1 && lastUsedIndexZone < currentZoneList.size()) {
                indexSelectedZone = lastUsedIndexZone;
                if (currentZoneList.size() > indexSelectedZone) {
                    lastUsedZone = currentZoneList.get(indexSelectedZone);
                }
            }
        }
        onZoneUpdate(lastUsedZone);
    }

    @Override
    protected void onZoneUpdate(Zone zone) {
        if (zone == null) {
            indexSelectedZone = -1;
        }else{
            if(!zone.getUiMessage().equals("")){
                Util.showOkAlertDialog(mContext, getString(R.string.title_info), zone.getUiMessage());
            }
        }
        updateZoneText(zone);
        updateDurationVisibility(zone);
        updateTimetableText(zone);
    }

    @Override
    protected void onSelectedCity(City city) {
        super.onSelectedCity(city);
    }

    private void updateZoneText(Zone zone) {
        // Does nothing while the activity is missing or finishing, because getString and
        // getResources need an attached fragment.
        Activity activity = getActivity();

        if (activity != null && !activity.isFinishing()) {
            if (zone != null) {
                String zoneSelectionBoxLabel = zone.toString(activity, PaymentMethod.CARD);
                zoneTextView.setText(zoneSelectionBoxLabel);
                zoneTextView.setTextColor(getResources().getColor(R.color.label_text_indigo));
            } else {
                zoneTextView.setText(getString(R.string.label_select));
                zoneTextView.setTextColor(getResources().getColor(R.color.label_text_grey));
            }
        }
    }

    private void updateDurationVisibility(Zone zone) {
        // Shows the duration row only for granular zones. A hand-picked zone replaces the current
        // choice with the zone's default duration, while a restored zone brings back the saved
        // duration.
        int visibility = (zone != null && zone.isGranularPaymentZone()) ? View.VISIBLE : View.GONE;
        durationLabelTextView.setVisibility(visibility);
        durationLayout.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            if (zone.isGranularPaymentZone()) {
                if (isCurrentZoneManuallySelected) {
                    selectedTimeForMinutesParking = convertDurationToString(zone);
                    updateDurationSelectionText(zone.getDurationText(getContext(), zone.getDurationMinutes()));
                }else{
                    restoreLastUsedTimeForMinutesParking();
                }
            } else {
                selectedTimeForMinutesParking = "";
                updateDurationSelectionText("");
            }
        }
    }

    private void restoreLastUsedTimeForMinutesParking() {
        // Loads the saved "hours:minutes" into selectedTimeForMinutesParking in every case, but
        // shows it only when the saved card city equals the current name, with case counting here.
        // For example, "2:15" splits into 2 and 15 for the formatted text.
        selectedTimeForMinutesParking = prefsManager.getLastUsedSelectedTimeForMinutesParking(getContext());
        String cityName = prefsManager.getLastUsedCityNameForCard(getContext());
        if(cityName.equals(selectedCity.getName())) {
            if (!selectedTimeForMinutesParking.equals("")) {
                String[] tokens = selectedTimeForMinutesParking.split(":");
                int iHour = Integer.parseInt(tokens[0]);
                int iMinute = Integer.parseInt(tokens[1]);

                updateDurationSelectionText(Util.getFormattedDurationText(context, false, iHour, iMinute));
            }
        }
    }

    private void updateDurationSelectionText(String duration) {
        // Empty text means no duration, so the box falls back to the grey select prompt; any other
        // text is shown in indigo.
        if (!duration.equals("")) {
            durationSelectionTextView.setText(duration);
            durationSelectionTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
        } else {
            durationSelectionTextView.setText(getString(R.string.label_select));
            durationSelectionTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_grey));
        }
    }

    private void updateTimetableText(Zone zone) {
        // The timetable text is built from the zone and the whole zone list. It is red only when
        // the zone checks its schedule and the current time is outside it, and green otherwise,
        // including for zones that do not check the schedule.
        if (zone != null) {
            timetableTextView.setVisibility(View.VISIBLE);
            timetableTextView.setText(zone.getTimetableText(mContext.getResources(), currentZoneList));

            boolean closed = zone.getShouldCheckSchedule() && !zone.isCurrentTimeInSchedule();

            timetableTextView.setTextColor(
                    closed ? ContextCompat.getColor(mContext, R.color.red) :
                            ContextCompat.getColor(mContext, R.color.green)
            );
        } else {
            timetableTextView.setVisibility(View.GONE);
        }
    }

    private void showTimePicker(Zone zone) {
        // A null zone opens nothing. The picker is seeded with the current choice and the zone's
        // minimum duration, and the result is stored unpadded: hours 1 and minutes 5 give "1:5",
        // which getParkingMinutes reads back as 65.
        if (zone != null) {
            TimePickerFragment fragment = new TimePickerFragment();
            fragment.setStartTime(selectedTimeForMinutesParking);
            fragment.setZone(zone);
            fragment.setMinStartTime(zone.getDurationMinutesMin());
            fragment.setOnTimeSetListener((hours, minutes) -> {
                selectedTimeForMinutesParking = hours + ":" + minutes;
                updateDurationSelectionText(Util.getFormattedDurationText(context, false, hours, minutes));
            });
            fragment.setCancelable(false);
            fragment.show(getChildFragmentManager(), "timePicker");
        }
    }

    private int getParkingMinutes(String timeToParse) {
        // Converts "hours:minutes" to total minutes: "1:30" gives 90 and "0:45" gives 45. Null or
        // empty gives 0, which the pay checks treat as no duration.
        int parkingTimeMinutes = 0;
        if (timeToParse == null || timeToParse.equals("")) {
            return parkingTimeMinutes;
        }
        String[] tokens = timeToParse.split(":");
        int iHour = Integer.valueOf(tokens[0]);
        int iMinute = Integer.valueOf(tokens[1]);
        parkingTimeMinutes = (iHour * 60) + iMinute;

        return parkingTimeMinutes;
    }

    private void executeGetTokenRequest(Zone zone, String date) {
        // Gathers the request data, saves the current choices to preferences, and runs
        // TokenRequestsManager with this fragment as listener so the answer reaches onTokenReady.
        // An empty date means start now, and a formatted date means a future start.
        final FragmentActivity activity = getActivity();
        if(activity == null || activity.isFinishing()) {
            return;
        }

        // Coordinates stay 0 when GPSTracker has no location; GPS is stopped right after the read
        // so it does not keep running.
        double latitude = 0;
        double longitude = 0;

        final GPSTracker mGPS = new GPSTracker(activity);
        if (mGPS.getLocation() != null) {
            latitude = mGPS.getLatitude();
            longitude = mGPS.getLongitude();
        }
        mGPS.stopUsingGPS();

        // Granular zones send the picked minutes, so "1:30" sends 90; other zones send their fixed
        // duration.
        int durationMinutes = zone.isGranularPaymentZone() ? getParkingMinutes(selectedTimeForMinutesParking) : zone.getDurationMinutes();
        String plateNr = plateNumberView.getSelectedPlateNumber();
        String duration = zone.getDurationText(activity, durationMinutes);

        String zoneName = String.valueOf(zone.getNumber());

        String textToSend = getSmsCardText(activity, zone, plateNr);
        String guid = prefsManager.getOfflineGUID(activity);

        // Plate, duration text and city name are stored for the card payment notification.
        prefsManager.saveOptionsForCardPaymentNotification(
                activity,
                plateNr,
                duration,
                selectedCity.getName()
        );

        prefsManager.saveLastUsedCity(activity, Product.PARKING, selectedCity);
        prefsManager.saveLastUsedProduct(activity, Product.PARKING);
        prefsManager.saveLastUsedPaymentMethod(activity, Product.PARKING, PaymentMethod.CARD);
        prefsManager.saveLastUsedValuesForCard(getContext(), selectedCity.getName(), indexSelectedZone, zoneTextView.getText().toString());
        // Clearing the flag makes the next resume restore the zone just saved.
        isCurrentZoneManuallySelected = false;

        if (indexSelectedZone != -1 && currentZoneList.size() > indexSelectedZone) {
            Zone _zone = currentZoneList.get(indexSelectedZone);
            if (_zone.isGranularPaymentZone()) {
                prefsManager.saveTimeForMinutesParking(getContext(), selectedTimeForMinutesParking);
            }
        }

        // A cached "fcm_token" is used directly. When it is empty, a token is first fetched from
        // PushNotificationManager and saved if not empty, and the request runs inside that
        // callback even with an empty token. The coordinates are copied to final locals because
        // the lambda needs effectively final values.
        String token = prefsManager.getStringValue(mContext, "fcm_token", "");

        if ((token.isEmpty())) {
            double finalLatitude = latitude;
            double finalLongitude = longitude;
            PushNotificationManager.getInstance().getToken(tokenData -> {
                if (!tokenData.isEmpty()) {
                    prefsManager.saveStringValue(mContext, "fcm_token", tokenData);
                }
                new TokenRequestsManager(
                        activity,
                        durationMinutes,
                        zoneName,
                        textToSend,
                        guid,
                        tokenData,
                        date,
                        finalLatitude,
                        finalLongitude,
                        this
                ).execute();
            });
        } else {
            new TokenRequestsManager(
                    activity,
                    durationMinutes,
                    zoneName,
                    textToSend,
                    guid,
                    token,
                    date,
                    latitude,
                    longitude,
                    this
            ).execute();
        }
    }

    /**
     * Displays user a dialog to confirm or cancel the parking session
     */
    @Override
    public void onTokenReady(String price, String startDate, String endDate, boolean isForNaturalPerson, boolean isForLegalPerson, String plateR) {
        final FragmentActivity activity = getActivity();
        if(activity == null || activity.isFinishing()) {
            return;
        }

        // The index can be -1 again by the time the answer arrives, for example after a resume
        // restores nothing; then only an error dialog appears.
        if (indexSelectedZone == -1) {
            Util.showOkAlertDialog(activity, "", getString(R.string.error_something_went_wrong));
            return;
        }

        // The arrival time of the answer is forwarded under PAYMENT_TIMEOUT_TIMESTAMP.
        long currentTimeMs = System.currentTimeMillis();
        Zone selectedZone = currentZoneList.get(indexSelectedZone);

        // A plate returned with the answer takes precedence over the one selected in the view.
        String plateNr = plateR != null && !plateR.isEmpty() ?
                plateR :
                plateNumberView.getSelectedPlateNumber();

        String selectedZoneText = selectedZone.toString(activity, PaymentMethod.CARD);

        String message;

        // Granular zones show the price in the confirmation; other zones show only plate, zone,
        // start and end.
        if (selectedZone.isGranularPaymentZone()) {
            message = String.format(
                    getString(R.string.message_card_payment_confirmation_with_minutes_and_price),
                    plateNr, selectedZoneText, startDate, endDate, price
            );
        } else {
            message = String.format(
                    getString(R.string.message_card_payment_confirmation),
                    plateNr, selectedZoneText, startDate, endDate
            );
        }

        // Not cancelable, so the user must answer. Yes caches the transaction under
        // "ro_parking_card_transactions" and opens invoicing, hiding the natural or legal person
        // option the answer does not allow. No only logs.
        new AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder)
                .setTitle(getString(R.string.title_payment_confirmation))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(
                        getString(R.string.label_btn_yes),
                        (dialog, which) -> {
                            LoggingManager.getInstance().log("[CARD] Parking payment confirmation yes button clicked");
                            Intent invoiceIntent = new Intent(activity, InvoicingDetailsActivity.class);
                            invoiceIntent.putExtra("hide_natural_person_key", !isForNaturalPerson);
                            invoiceIntent.putExtra("hide_legal_person_key", !isForLegalPerson);
                            invoiceIntent.putExtra(PAYMENT_TIMEOUT_TIMESTAMP, currentTimeMs);

                            LocalDataTransaction localDataTransaction = new LocalDataTransaction();
                            localDataTransaction.setPlateNumber(plateNr);
                            localDataTransaction.setCity(selectedCity.getName());
                            localDataTransaction.setZone(selectedZone.getName());
                            localDataTransaction.setPrice(price);
                            localDataTransaction.setStartDate(startDate);
                            localDataTransaction.setEndDate(endDate);
                            CacheManager cm = new CacheManager(mContext);
                            cm.saveLastDataTransaction("ro_parking_card_transactions", localDataTransaction);

                            // startActivity needs the fragment to be added; if it was detached
                            // meanwhile, the transaction is still cached but invoicing does not
                            // open.
                            if (isAdded()) {
                                startActivity(invoiceIntent);
                            }
                        }
                ).setNegativeButton(
                        getString(R.string.label_btn_no),
                        (dialog, which) -> LoggingManager.getInstance().log("[CARD] Parking payment confirmation no button clicked")
                ).show();
    }

    /**
     * Prevents user from spamming parking sessions on pay button click
     * */
    private void freezePayButton() {
        saveOnGPSUpdate();
        payLayout.setEnabled(false);
        try {
            // A Timer thread re-enables the button after FREEZING_DELAY_MILLIS through
            // runOnUiThread, because views may only change on the UI thread. If the fragment has
            // no activity by then, the button stays disabled.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    final FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> payLayout.setEnabled(true));
                    }
                }
            }, FREEZING_DELAY_MILLIS);
        } catch (final NullPointerException npe) {
            // If scheduling throws a NullPointerException, the button is re-enabled at once so it
            // does not stay frozen.
            payLayout.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 137 with RESULT_OK, the index from "selected_item_index_result" becomes
        // the zone, handled the same way as a pick in the zone dialog.
        if (requestCode == 137 && resultCode == Activity.RESULT_OK) {
            isCurrentZoneManuallySelected = true;
            MainActivity.isResumeFromZoneSelection = true;
            indexSelectedZone = data.getIntExtra("selected_item_index_result", -1);
            onZoneUpdate(currentZoneList.get(indexSelectedZone));
        }
    }

    /**
     * Creates the SMS command to be sent
     */
    private String getSmsCardText(Activity activity, Zone zone, String plateNumber) {
        // The text is "+A ", then the zone prefix and a space when the prefix is not empty, then
        // the plate: prefix "P1" and plate "B123ABC" give "+A P1 B123ABC", and an empty prefix
        // gives "+A B123ABC".
        String textToSend = "+A" + " ";
        String prefix = zone.getPrefix();

        if (!prefix.equals("")) {
            textToSend += prefix + " " + plateNumber;
        } else {
            textToSend += plateNumber;
        }

        return textToSend;
    }

    /**
     * Converts the zone duration in minutes to an "hours:minutes" string:
     * 90 = 1:30
     * 150 = 2:30
     */
    private String convertDurationToString(Zone zone) {
        // A null zone or a zero duration falls back to "1:0", which is 60 minutes.
        String stringTime = "1:0"; //1 * 60 = 60
        if (zone != null && zone.getDurationMinutes() != 0) {
            int durationMinutes = zone.getDurationMinutes();
            // Sixty minutes or more split into hours and remaining minutes: 150 gives "2:30".
            if(durationMinutes > 59) {
                int hours = durationMinutes / 60;
                int minutes = durationMinutes - (60 * hours);
                stringTime = hours + ":" + minutes;
            }else if(durationMinutes > 29){
                stringTime = "0:" + durationMinutes;
            }else{
                stringTime = "0:30";
            }
        }
        return stringTime;
    }
}
