/*
 * Shows a GranularTimePickerDialog for a zone. The caller supplies the zone, listener, start time
 * and minimum start time through the setters before the dialog is shown, because onCreateDialog
 * reads them. With no zone it dismisses itself. With a granularity of zero or less it logs the
 * zone and falls back to the base dialog.
 */
package eu.selveza.elmerio.ro.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;

import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.model.Zone;
import eu.selveza.elmerio.ro.ui.dialog.GranularTimePickerDialog;
import eu.selveza.elmerio.ro.ui.dialog.TimePickerDialog;

import java.util.Locale;

public class TimePickerFragment extends DialogFragment {
    private TimePickerDialog.OnTimeSetListener listener;
    private String startTime;
    private Zone zone;
    /**
     * Stays -1 and is passed on unchanged when setMinStartTime is never called.
     */
    private int minStartTime = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (zone == null) { // a zone is required
            // After dismissing, control still reaches super.onCreateDialog at the end.
            dismiss();
        }else {
            int maxParkingMinutes = zone.getMaxParkingMinutesForToday();
            int granularityMinutes = zone.getGranularityMinutes();

            if (granularityMinutes > 0) {
                String startTime = this.startTime;
                // A missing start time is built from the granularity: 90 minutes gives "01:30"
                // (hours 1, minutes 30).
                if (startTime == null || startTime.isEmpty()) {
                    int hour = zone.getGranularityMinutes() / 60;
                    int minutes = zone.getGranularityMinutes() % 60;
                    startTime = String.format(Locale.getDefault(), "%02d:%02d", hour, minutes);
                }
                return new GranularTimePickerDialog(getActivity(),
                        startTime,
                        maxParkingMinutes, granularityMinutes, listener, minStartTime, zone);
            }else {
                // The whole zone is serialised to JSON with Gson so that the log records the zone
                // that produced the zero granularity.
                String message = "found granularity minutes = 0, " + (new Gson()).toJson(zone);
                LoggingManager.getInstance().log(message);
            }
        }
        return super.onCreateDialog(savedInstanceState);
    }

    public void setOnTimeSetListener(TimePickerDialog.OnTimeSetListener listener) {
        this.listener = listener;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setZone(Zone zone) {
        this.zone = zone;
    }

    public void setMinStartTime(int minStartTime) {
        this.minStartTime = minStartTime;
    }
}
