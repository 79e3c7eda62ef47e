/*
 * Lets the user pick which of the first two active SIM subscriptions to use, through two radio
 * buttons labelled with carrier name and slot number. The current choice is read from, and written
 * back to, the default SharedPreferences as "sim1" or "sim2". OK saves the choice, records through
 * PrefsManager that the dialog was shown, and notifies the listener. Cancel dismisses without
 * saving anything.
 */
package eu.selveza.elmerio.ro.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.interfaces.SIMSelectionDialogListener;
import eu.selveza.elmerio.ro.manager.PrefsManager;

import java.util.List;

public class SIMSelectionDialog extends AlertDialog implements DialogInterface.OnShowListener {
    private RadioButton sim1RadioButton;
    private RadioButton sim2RadioButton;

    private final Context context;
    private final SIMSelectionDialogListener listener;
    private final SharedPreferences prefs;
    private final PrefsManager prefsManager;

    public SIMSelectionDialog(Context context, SIMSelectionDialogListener listener) {
        super(context);

        this.context = context;
        this.listener = listener;

        // The SIM choice lives in the default preferences. PrefsManager separately records whether
        // this dialog has been answered.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsManager = new PrefsManager();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View simSelectionDialogView = inflater.inflate(R.layout.dialog_sim_selection, null);
        setView(simSelectionDialogView);

        setTitle(context.getString(R.string.menu_title_select_sim_card));
        setMessage(context.getString(R.string.message_select_sim_card));

        // The buttons get null handlers here; the real handlers are attached in onShow, because
        // getButton returns the buttons only after the dialog has been created.
        setButton(BUTTON_POSITIVE, context.getString(R.string.label_ok), (OnClickListener) null);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.label_cancel), (OnClickListener) null);
        setOnShowListener(this);

        initRadioButtons(simSelectionDialogView);

        create();
    }

    private void initRadioButtons(View simSelectionDialogView) {
        sim1RadioButton = simSelectionDialogView
                .findViewById(R.id.sim1_radio_button);
        sim2RadioButton = simSelectionDialogView
                .findViewById(R.id.sim2_radio_button);

        // Get Subscription Info for SIM1 and SIM2
        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
        // This expects at least two active subscriptions, and it takes entries 0 and 1 in the
        // order the list returns them.
        List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        SubscriptionInfo subscriptionInfoSIM1 = subscriptionInfoList.get(0);
        SubscriptionInfo subscriptionInfoSIM2 = subscriptionInfoList.get(1);
        // Formatted Strings for SIM1/SIM2
        String sim1String = subscriptionInfoSIM1.getCarrierName() + " " +
                "SIM" + (subscriptionInfoSIM1.getSimSlotIndex() + 1);
        String sim2String = subscriptionInfoSIM2.getCarrierName() + " " +
                "SIM" + (subscriptionInfoSIM2.getSimSlotIndex() + 1);

        // Set Text for Radio Buttons
        sim1RadioButton.setText(sim1String);
        sim2RadioButton.setText(sim2String);
        final String simSelectionPreferenceKey = "select_sim_list_preference_key";
        // A missing key defaults to "sim1", and any stored value other than "sim1" checks the
        // second button.
        if (prefs.getString(simSelectionPreferenceKey, "sim1").equals("sim1"))
            sim1RadioButton.setChecked(true);
        else
            sim2RadioButton.setChecked(true);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        final AlertDialog alertDialog = (AlertDialog) dialog;
        Button positiveButton = alertDialog.getButton(BUTTON_POSITIVE);
        final String simSelectionPreferenceKey = "select_sim_list_preference_key";

        // The default dismiss-on-click handler is replaced. The choice is derived only from the
        // first button, so "sim2" is saved whenever it is unchecked.
        positiveButton.setOnClickListener(v -> {
            SharedPreferences.Editor editor = prefs.edit();
            if (sim1RadioButton.isChecked()) {
                editor.putString(simSelectionPreferenceKey, "sim1");
            } else {
                editor.putString(simSelectionPreferenceKey, "sim2");
            }
            // commit writes synchronously, so the new value is already stored when the listener
            // runs on the next lines.
            editor.commit();
            prefsManager.saveSIMSelectionDialogWasShown(context, true);
            listener.onSIMSelected();

            dismiss();
        });

        Button negativeButton = alertDialog.getButton(BUTTON_NEGATIVE);
        // Cancel leaves both the stored SIM choice and the shown flag untouched.
        negativeButton.setOnClickListener(v -> dismiss());
    }
}
