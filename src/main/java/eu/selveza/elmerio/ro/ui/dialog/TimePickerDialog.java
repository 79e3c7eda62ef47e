/*
 * A duration picker with separate hour and minute NumberPickers. Hours range from 0 to a
 * caller-given maximum, minutes from 0 to 59, except that at the maximum hour minutes are limited
 * to 0. A label shows the duration formatted by Util and is refreshed on every picker change,
 * through the startHour and startMinute fields. OK accepts only totals from 30 minutes up to the
 * maximum hours in minutes, passes the hour and minute to the listener, and otherwise shows a
 * Toast and stays open.
 */
package eu.selveza.elmerio.ro.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.util.Util;

public class TimePickerDialog extends AlertDialog implements DialogInterface.OnShowListener, NumberPicker.OnValueChangeListener {
    public static final int HOUR_PICKER_DEFAULT_VALUE = 1;
    public static final int MINUTE_PICKER_DEFAULT_VALUE = 0;
    public static final int HOUR_PICKER_MAX_VALUE = 9;
    private static final int HOUR_PICKER_MIN_VALUE = 0;
    private static final int MINUTE_PICKER_MIN_VALUE = 0;
    private static final int MINUTE_PICKER_MAX_VALUE = 59;
    /**
     * This is a lower bound on total duration, not on the minute picker: 0h30 passes, while 0h20
     * is rejected.
     */
    private static final int MINIMUM_ALLOWED_MINUTES = 30;

    private final String[] hoursArray;
    private final String[] minutesArray;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private int maxAllowedHours;
    private View timeDialogView;
    private OnTimeSetListener timeSetListener;
    /**
     * These start as the initial time and then track the pickers' current values so the label can
     * be rebuilt.
     */
    private int startHour;
    private int startMinute;

    private Context context;

    public interface OnTimeSetListener {
        void onTimeSet(int hourOfDay, int minute);
    }

    public TimePickerDialog(Context context, String startTimeValue, int maxAllowedHoursValue,
                            OnTimeSetListener listener) {
        super(context);
        this.context = context;
        maxAllowedHours = maxAllowedHoursValue;
        timeSetListener = listener;

        hoursArray = context.getResources().getStringArray(R.array.number_picker_hours_array);
        minutesArray = context.getResources().getStringArray(R.array.number_picker_minutes_array);
        initStartTime(startTimeValue, maxAllowedHoursValue);
        buildTimePickerDialog();
    }

    /**
     * The start time is expected as "hours:minutes" with numeric parts; null or "" falls back to
     * 1:00. For example, "2:15" gives hour 2 and minute 15. An hour above the maximum is reset to
     * 1 but keeps its minutes, so with a maximum of 3, "5:20" becomes 1:20.
     */
    private void initStartTime(String startTimeValue, int maxAllowedHoursValue) {
        if (startTimeValue == null || startTimeValue.equals("")) {
            startHour = HOUR_PICKER_DEFAULT_VALUE;
            startMinute = MINUTE_PICKER_DEFAULT_VALUE;
        } else {
            String[] startTime = startTimeValue.split(":");
            startHour = Integer.valueOf(startTime[0]);
            startMinute = Integer.valueOf(startTime[1]);
            if (startHour > maxAllowedHoursValue)
                startHour = HOUR_PICKER_DEFAULT_VALUE;
        }
    }

    private void buildTimePickerDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        timeDialogView = inflater.inflate(R.layout.dialog_time_picker, null);
        setView(timeDialogView);
        setTitle(context.getString(R.string.label_select_duration));
        setButton(BUTTON_POSITIVE, context.getString(R.string.label_ok),
                (OnClickListener) null);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.label_cancel),
                (OnClickListener) null);
        setOnShowListener(this);

        initializeNumberPickers();
        TextView selectedTimeTextView = timeDialogView
                .findViewById(R.id.selectedTimeTextView);
        selectedTimeTextView.setText(Util.getFormattedDurationText(this.context,
                true,
                startHour, startMinute));

        // create() builds the dialog's window now; onShow then attaches the button handlers once
        // the buttons exist.
        create();
    }

    private void initializeNumberPickers() {
        hourPicker = timeDialogView.findViewById(R.id.hourPicker);
        hourPicker.setMinValue(HOUR_PICKER_MIN_VALUE);
        hourPicker.setMaxValue(maxAllowedHours);
        // Picker value i is displayed as entry i of the resource array.
        hourPicker.setDisplayedValues(hoursArray);
        hourPicker.setValue(startHour);
        hourPicker.setOnValueChangedListener(this);

        minutePicker = timeDialogView.findViewById(R.id.minutePicker);
        minutePicker.setMinValue(MINUTE_PICKER_MIN_VALUE);
        // At the maximum hour the minute range collapses to 0 to 0, so with a maximum of 2, 2:00
        // can be chosen but 2:30 cannot.
        minutePicker
                .setMaxValue(startHour != maxAllowedHours ?
                        MINUTE_PICKER_MAX_VALUE :
                        MINUTE_PICKER_MIN_VALUE);
        minutePicker.setDisplayedValues(minutesArray);
        minutePicker.setValue(startMinute);
        minutePicker.setOnValueChangedListener(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        final AlertDialog alertDialog = (AlertDialog) dialog;
        Button positiveButton = alertDialog.getButton(BUTTON_POSITIVE);
        positiveButton.setOnClickListener(v -> {
            int selectedHour = hourPicker.getValue();
            int selectedMinute = minutePicker.getValue();
            // For example, 1h15 gives 75 minutes, which is checked against 120 when the maximum is
            // 2 hours.
            int selectedDurationInMinutes = selectedHour * 60 + selectedMinute;
            int maxAllowedDurationInMinutes = maxAllowedHours * 60;
            // The error text is built with the maximum hours as its format argument.
            String errorMessage = String.format(context.getString(R.string.error_minute_payment_time_invalid),
                    maxAllowedHours);

            if (selectedDurationInMinutes < MINIMUM_ALLOWED_MINUTES ||
                    selectedDurationInMinutes > maxAllowedDurationInMinutes) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                // Returning without dismissing keeps the dialog open, so the user can correct the
                // values.
                return;
            }

            // The listener is optional; without one, OK just closes the dialog after validation.
            if (timeSetListener != null)
                timeSetListener.onTimeSet(selectedHour, selectedMinute);

            dismiss();
        });

        Button negativeButton = alertDialog.getButton(BUTTON_NEGATIVE);
        negativeButton.setOnClickListener(v -> dismiss());
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Both pickers share this listener, so the view id tells which one changed.
        int id = picker.getId();
        if (id == R.id.hourPicker) {
            startHour = newVal;
            // Moving to the maximum hour shrinks the minute range to 0, and startMinute is reset
            // so the label matches the picker. Moving away restores 0 to 59.
            if (newVal == maxAllowedHours) {
                minutePicker.setMaxValue(MINUTE_PICKER_MIN_VALUE);
                startMinute = 0;
            } else {
                minutePicker.setMaxValue(MINUTE_PICKER_MAX_VALUE);
            }
        } else if (id == R.id.minutePicker) {
            startMinute = newVal;
        }

        // The label is rebuilt from startHour and startMinute after every change to either picker.
        TextView selectedTimeTextView =
                (TextView) timeDialogView.findViewById(R.id.selectedTimeTextView);
        selectedTimeTextView.setText(Util.getFormattedDurationText(this.context,
                true,
                startHour, startMinute));
    }
}
