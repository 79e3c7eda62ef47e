/*
 * Shows a modal picker for a duration as hours and minutes, held to steps of a granularity and to
 * a maximum. The constructor builds the hour and minute label arrays and maps the "HH:mm" start
 * time to indices into them. It then inflates the layout, sets up both NumberPickers over those
 * indices and fills up to three preset buttons before calling create(). Button listeners are
 * attached in onShow, and both preset clicks and picker changes go through onValueChange, which
 * keeps startHourIndex and startMinuteIndex as the current selection and refreshes the summary
 * text. On OK the chosen duration is range-checked and handed to the OnTimeSetListener.
 */
package eu.selveza.elmerio.ro.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.model.Zone;
import eu.selveza.elmerio.ro.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own show listener, so the buttons are wired once the dialog is shown, and as the
 * value-change listener of both pickers.
 */
public class GranularTimePickerDialog extends AlertDialog implements DialogInterface.OnShowListener, NumberPicker.OnValueChangeListener {
    private static final int ONE_HOUR_IN_MINUTES = 60;
    /**
     * Presets are tried in this order. The first three that divide evenly by the granularity and do
     * not exceed the maximum fill the buttons, so with 120 the buttons get 120 and 480.
     */
    private static int[] TIME_PREFERENCES = {ONE_HOUR_IN_MINUTES, 2 * ONE_HOUR_IN_MINUTES, 3 * ONE_HOUR_IN_MINUTES, 5 * ONE_HOUR_IN_MINUTES, ONE_HOUR_IN_MINUTES * 8, ONE_HOUR_IN_MINUTES / 2};

    /**
     * Index 0 is the fallback for a start time that is empty or not among the labels.
     */
    private static final int HOUR_PICKER_DEFAULT_VALUE = 0;
    private static final int MINUTE_PICKER_DEFAULT_VALUE = 0;

    private static final int PICKER_MIN_VALUE = 0;

    /**
     * Labels shown by the pickers; picker values are indices into these arrays, so every stored
     * index must stay within their bounds.
     */
    private final String minutesArray[];
    private final String hoursArray[];

    private View timeDialogView;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private final Zone zone;

    /**
     * Preset durations in minutes behind the three buttons; a button left unfilled keeps 0.
     */
    private int predefinedTimeBtn1;
    private int predefinedTimeBtn2;
    private int predefinedTimeBtn3;

    /**
     * Index of the current selection in hoursArray and minutesArray, first set from the start time
     * and then updated by onValueChange.
     */
    private int startHourIndex;
    private int startMinuteIndex;
    /**
     * Largest hour offered, shared by the hour list, the preset limit, the OK range check and the
     * error message.
     */
    private int maxHours;
    /**
     * Lower bound in minutes for the OK check, or -1 for none.
     */
    private final int minStartTime;

    private Context context;
    private final int granularityMinutes;
    private TimePickerDialog.OnTimeSetListener timeSetListener;

    /**
     * @param context            Context
     * @param startTime          Default start time - in format HH:mm
     * @param maxTimeInMinutes   Max time in minutes
     * @param granularityMinutes Granularity in minutes
     * @param listener           On time set time listener
     * @param minStartTime       Minimum start time, -1 if none
     * @param zone               Zone whose weekly maximum is used when the max time is under one hour
     */
    public GranularTimePickerDialog(Context context, String startTime, int maxTimeInMinutes, int granularityMinutes,
                                    TimePickerDialog.OnTimeSetListener listener, int minStartTime, Zone zone) {
        super(context);

        // context and zone are assigned before the arrays are built because getMinutesArray reads
        // resources through context and getHoursArray may fall back to zone.
        this.context = context;
        this.zone = zone;
        this.granularityMinutes = granularityMinutes;
        hoursArray = getHoursArray(maxTimeInMinutes, granularityMinutes);
        minutesArray = getMinutesArray(granularityMinutes);
        this.timeSetListener = listener;
        this.minStartTime = minStartTime;
        // The start time is resolved only after both arrays exist, since it is looked up in them,
        // and the view is built last because the pickers and summary need the resolved indices.
        initStartTime(startTime);
        buildTimePickerDialog();
    }

    private String[] getHoursArray(int maxTimeInMinutes, int granularityMinutes) {
        List<String> hoursList = new ArrayList<>();
        // With a granularity above one hour the list steps by two hours, so 120 gives 00, 02, 04
        // and so on.
        int increment = granularityMinutes > ONE_HOUR_IN_MINUTES ? 1 : 0;
        maxHours = maxTimeInMinutes / ONE_HOUR_IN_MINUTES;

        // A maximum under 60 minutes rounds down to zero hours, so the zone's weekly maximum sets
        // the hour range instead.
        if (maxHours == 0) {
            maxHours = zone.getMaxParkingMinutesForWeek() / ONE_HOUR_IN_MINUTES;
        }
        // A maximum that is not a whole number of steps gets one extra hour while below 24, so
        // with 90 minutes and 60-minute steps maxHours goes from 1 to 2 and the list becomes 00,
        // 01, 02.
        if (maxHours < 24 && maxTimeInMinutes % granularityMinutes != 0) {
            maxHours++;
        }

        String hour;
        int i = 0;
        // The do-while always adds at least "00", even when maxHours is 0; the last label is the
        // largest step not above maxHours, so maxHours 5 with a step of 2 gives 00, 02, 04.
        do {
            hour = String.format(Locale.getDefault(), "%02d", i);
            hoursList.add(hour);
            i = i + (increment == 1 ? 2 : 1);
        } while (i <= maxHours);

        return hoursList.toArray(new String[0]);
    }

    private String[] getMinutesArray(int granularityMinutes) {
        List<String> minutesList = new ArrayList<>();
        // Only the part under an hour decides the minute list: 60 or 120 gives just "00", 30 gives
        // "00" and "30", and any other remainder uses the resource array.
        int minuteGranularity = granularityMinutes % ONE_HOUR_IN_MINUTES;

        if (minuteGranularity == 30) {
            minutesList.add("00");
            minutesList.add(String.valueOf(granularityMinutes));
        } else if (minuteGranularity == 0) {
            minutesList.add("00");
        } else {
            return context.getResources().getStringArray(R.array.number_picker_minutes_array);
        }

        return minutesList.toArray(new String[0]);

    }

    /**
     * Zero-pads each part of "HH:mm" and finds it among the labels, so "1:30" looks for "01" and
     * "30"; each part must parse as an integer or Integer.valueOf throws, and a value not offered
     * falls back to index 0.
     */
    private void initStartTime(String startTime) {
        if (!startTime.equals("")) {
            List<String> minuteArrayList = Arrays.asList(minutesArray);
            List<String> hoursArrayList = Arrays.asList(hoursArray);
            String startTimeSplit[] = startTime.split(":");
            String hourStr = String.format(Locale.getDefault(), "%02d", Integer.valueOf(startTimeSplit[0]));
            String minuteStr = String.format(Locale.getDefault(), "%02d", Integer.valueOf(startTimeSplit[1]));

            startHourIndex = hoursArrayList.indexOf(hourStr);
            startMinuteIndex = minuteArrayList.indexOf(minuteStr);

            if (startHourIndex == -1) {
                startHourIndex = HOUR_PICKER_DEFAULT_VALUE;
            }
            if (startMinuteIndex == -1) {
                startMinuteIndex = MINUTE_PICKER_DEFAULT_VALUE;
            }
        } else {
            startHourIndex = HOUR_PICKER_DEFAULT_VALUE;
            startMinuteIndex = MINUTE_PICKER_DEFAULT_VALUE;
        }
    }

    private void buildTimePickerDialog() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        timeDialogView = layoutInflater.inflate(R.layout.dialog_time_picker, null);

        setView(timeDialogView);

        // Button listeners are attached in onShow rather than here.
        setOnShowListener(this);

        initializeNumberPickers();

        Button firstPredefinedTimeBtn = timeDialogView.findViewById(R.id.duration_button_1);
        Button secondPredefinedTimeBtn = timeDialogView.findViewById(R.id.duration_button_2);
        Button thirdPredefinedTimeBtn = timeDialogView.findViewById(R.id.duration_button_3);

        // Presets are offered only when at least one whole hour is allowed; each candidate must
        // divide by the granularity and fit within maxHours hours.
        if (maxHours > 0) {
            boolean shouldSetFirstBtn = false,
                    shouldSetSecondBtn = false,
                    shouldSetThirdBtn = false;

            for (int predefinedTime : TIME_PREFERENCES) {
                if (predefinedTime % granularityMinutes == 0 && predefinedTime <= maxHours * ONE_HOUR_IN_MINUTES) {
                    if (!shouldSetFirstBtn) {
                        firstPredefinedTimeBtn.setText(Util.getFormattedDurationText(context, predefinedTime));
                        firstPredefinedTimeBtn.setVisibility(View.VISIBLE);
                        predefinedTimeBtn1 = predefinedTime;
                        shouldSetFirstBtn = true;
                    } else if (!shouldSetSecondBtn) {
                        secondPredefinedTimeBtn.setText(Util.getFormattedDurationText(context, predefinedTime));
                        secondPredefinedTimeBtn.setVisibility(View.VISIBLE);
                        predefinedTimeBtn2 = predefinedTime;
                        shouldSetSecondBtn = true;
                    } else if (!shouldSetThirdBtn) {
                        thirdPredefinedTimeBtn.setText(Util.getFormattedDurationText(context, predefinedTime));
                        thirdPredefinedTimeBtn.setVisibility(View.VISIBLE);
                        predefinedTimeBtn3 = predefinedTime;
                        shouldSetThirdBtn = true;
                    } else {
                        // Once all three buttons are filled the remaining presets are skipped.
                        break;
                    }
                }
            }
        }

        TextView selectedTimeTextView = timeDialogView.findViewById(R.id.selectedTimeTextView);

        // The summary starts from the resolved start indices so it matches the pickers' initial
        // values.
        String selectedHour = hoursArray[startHourIndex];
        String selectedMinutes = minutesArray[startMinuteIndex];

        selectedTimeTextView.setText(Util.getFormattedDurationText(context,
                true, Integer.valueOf(selectedHour), Integer.valueOf(selectedMinutes)));

        // create() builds the dialog ahead of showing it.
        create();
    }

    private void initializeNumberPickers() {
        hourPicker = timeDialogView.findViewById(R.id.hourPicker);
        // Picker values run over indices 0 to length-1, while setDisplayedValues supplies the
        // labels shown for them.
        hourPicker.setMinValue(PICKER_MIN_VALUE);
        hourPicker.setMaxValue(hoursArray.length - 1);
        hourPicker.setDisplayedValues(hoursArray);
        hourPicker.setValue(startHourIndex);
        hourPicker.setOnValueChangedListener(this);

        minutePicker = timeDialogView.findViewById(R.id.minutePicker);
        minutePicker.setMinValue(PICKER_MIN_VALUE);
        minutePicker.setMaxValue(minutesArray.length - 1);
        minutePicker.setDisplayedValues(minutesArray);
        minutePicker.setValue(startMinuteIndex);
        minutePicker.setOnValueChangedListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The views are looked up again from timeDialogView, and the listeners are attached each
        // time the dialog is shown.
        Button okButton = timeDialogView.findViewById(R.id.ok_btn);
        Button cancelButton = timeDialogView.findViewById(R.id.cancel_btn);
        ImageButton closeButton = timeDialogView.findViewById(R.id.close_dialog_button);
        Button firstPredefinedTimeBtn = timeDialogView.findViewById(R.id.duration_button_1);
        Button secondPredefinedTimeBtn = timeDialogView.findViewById(R.id.duration_button_2);
        Button thirdPredefinedTimeBtn = timeDialogView.findViewById(R.id.duration_button_3);

        okButton.setOnClickListener(v -> {
            // Labels are parsed back to numbers, so 01 and 30 give 90 minutes; the total must be
            // at least one granularity step and at most maxHours whole hours, so with 30-minute
            // steps 00:00 is rejected.
            int hour = Integer.valueOf(hoursArray[hourPicker.getValue()]);
            int minutes = Integer.valueOf(minutesArray[minutePicker.getValue()]);
            int totalTime = hour * ONE_HOUR_IN_MINUTES + minutes;
            int maxTime = maxHours * ONE_HOUR_IN_MINUTES;

            if (totalTime < granularityMinutes || totalTime > maxTime) {
                Toast.makeText(context, getOutOfRangeMessage(), Toast.LENGTH_LONG).show();
            } else {
                // A set minimum start time adds a further lower bound on top of the granularity
                // check.
                if (minStartTime != -1 && totalTime < minStartTime) {
                    Toast.makeText(context, getOutOfRangeMessage(), Toast.LENGTH_LONG).show();
                } else {
                    // Without a listener the click does nothing and the dialog stays open.
                    if (timeSetListener != null) {
                        timeSetListener.onTimeSet(hour, minutes);
                        dismiss();
                    }
                }
            }
        });

        firstPredefinedTimeBtn.setOnClickListener(v -> {
            // The preset is split into hour and minute, so 90 gives 1 and 30; the loop counts the
            // hour label's position and the minute label is looked up, so with 00, 01, 02 and 00,
            // 30 both indices come out as 1.
            int hour = predefinedTimeBtn1 / ONE_HOUR_IN_MINUTES;
            int minute = predefinedTimeBtn1 % ONE_HOUR_IN_MINUTES;
            int newHourValues = 0;
            int newMinuteValues = 0;

            for (String hourValue : hoursArray) {
                if (Integer.valueOf(hourValue) == hour) {
                    newMinuteValues = Arrays.asList(minutesArray).indexOf(String.format(Locale.getDefault(), "%02d", minute));
                    break;
                }
                newHourValues++;
            }

            // setValue moves the pickers and the direct onValueChange calls update the stored
            // indices and the summary; the old-value argument is not read there.
            hourPicker.setValue(newHourValues);
            minutePicker.setValue(newMinuteValues);
            onValueChange(hourPicker, 0, newHourValues);
            onValueChange(minutePicker, 0, newMinuteValues);

            // The highlight is applied after onValueChange because onValueChange resets all three
            // buttons to the off colour.
            firstPredefinedTimeBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_selection_on));
            secondPredefinedTimeBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_selection_off));
            thirdPredefinedTimeBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_selection_off));

        });

        // Same steps as the first preset, for the second button's duration and highlight.
        secondPredefinedTimeBtn.setOnClickListener(v -> {
            int hour = predefinedTimeBtn2 / ONE_HOUR_IN_MINUTES;
            int minute = predefinedTimeBtn2 % ONE_HOUR_IN_MINUTES;
            int newHourValues = 0;
            int newMinuteValues = 0;

            for (String hourValue : hoursArray) {
                if (Integer.valueOf(hourValue) == hour) {
                    newMinuteValues = Arrays.asList(minutesArray).indexOf(String.format(Locale.getDefault(), "%02d", minute));
                    break;
                }
                newHourValues++;
            }

            hourPicker.setValue(newHourValues);
            minutePicker.setValue(newMinuteValues);
            onValueChange(hourPicker, 0, newHourValues);
            onValueChange(minutePicker, 0, newMinuteValues);
            secondPredefinedTimeBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_selection_on));
            firstPredefinedTimeBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_selection_off));
            thirdPredefinedTimeBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_selection_off));
        });

        // Same steps as the first preset, for the third button's duration and highlight.
        thirdPredefinedTimeBtn.setOnClickListener(v -> {
            int hour = predefinedTimeBtn3 / ONE_HOUR_IN_MINUTES;
            int minute = predefinedTimeBtn3 % ONE_HOUR_IN_MINUTES;
            int newHourValues = 0;
            int newMinuteValues = 0;

            for (String hourValue : hoursArray) {
                if (Integer.valueOf(hourValue) == hour) {
                    newMinuteValues = Arrays.asList(minutesArray).indexOf(String.format(Locale.getDefault(), "%02d", minute));
                    break;
                }
                newHourValues++;
            }

            hourPicker.setValue(newHourValues);
            minutePicker.setValue(newMinuteValues);
            onValueChange(hourPicker, 0, newHourValues);
            onValueChange(minutePicker, 0, newMinuteValues);
            thirdPredefinedTimeBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_selection_on));
            firstPredefinedTimeBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_selection_off));
            secondPredefinedTimeBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_selection_off));
        });

        cancelButton.setOnClickListener(v -> dismiss());

        closeButton.setOnClickListener(v -> dismiss());
    }

    /**
     * Builds the error text from the lower bound and maxHours: a granularity of an hour or more is
     * shown as whole hours (120 gives 2), otherwise a set minStartTime goes as plain minutes into
     * a separate string, else the granularity is formatted as minutes.
     */
    private String getOutOfRangeMessage() {
        String leftTime;
        int hours;

        hours = granularityMinutes / ONE_HOUR_IN_MINUTES;
        if (hours != 0) {
            leftTime = Util.getFormattedDurationText(context, false, hours, 0);
        } else {
            if (minStartTime != -1) {
                leftTime = String.valueOf(minStartTime);
                return String.format(context.getString(R.string.error_granular_payment_time_invalid_exception), leftTime, maxHours);
            } else {
                leftTime = Util.getFormattedDurationText(context, false, 0, granularityMinutes);
            }
        }

        return String.format(context.getString(R.string.error_granular_payment_time_invalid), leftTime, maxHours);
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int old, int newVal) {
        int hour, minute;

        // The picker id decides which stored index changes; the other keeps its value, so the
        // summary combines the new value with the unchanged one.
        switch (numberPicker.getId()) {
            case R.id.hourPicker:
                startHourIndex = newVal;
                break;
            case R.id.minutePicker:
                startMinuteIndex = newVal;
                break;
        }

        hour = Integer.valueOf(hoursArray[startHourIndex]);
        minute = Integer.valueOf(minutesArray[startMinuteIndex]);

        Button firstPredefinedTimeBtn = timeDialogView.findViewById(R.id.duration_button_1);
        Button secondPredefinedTimeBtn = timeDialogView.findViewById(R.id.duration_button_2);
        Button thirdPredefinedTimeBtn = timeDialogView.findViewById(R.id.duration_button_3);

        // Any change clears the preset highlights, and the preset click handlers reapply theirs
        // afterwards.
        firstPredefinedTimeBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_selection_off));
        secondPredefinedTimeBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_selection_off));
        thirdPredefinedTimeBtn.setBackgroundColor(ContextCompat.getColor(context, R.color.payment_selection_off));

        TextView selectedTimeTextView = (timeDialogView.findViewById(R.id.selectedTimeTextView));
        selectedTimeTextView.setText(Util.getFormattedDurationText(context, true, hour, minute));
    }
}
