/*
 * Builds the parking SMS text and hands it to the device's messaging app through an ACTION_SENDTO
 * intent with an smsto: URI and an sms_body extra, so the user sends the message there.
 * initializeSMSSending picks a single-SIM path or a dual-SIM path that may first show a SIM
 * selection dialog. initializeSMSSendingAuto serves the car screen and keeps that screen and its
 * CarContext in static fields. Each successful launch schedules a transaction alarm through Util.
 * getSmsText and getAutoSmsText add the zone prefix and, for the zone's own operator, a generated
 * ID that is also saved in preferences.
 */
package eu.selveza.elmerio.ro.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import androidx.car.app.CarContext;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.auto.InfoScreen;
import eu.selveza.elmerio.ro.enums.GSMOperatorStatus;
import eu.selveza.elmerio.ro.model.Zone;
import eu.selveza.elmerio.ro.ui.dialog.SIMSelectionDialog;
import eu.selveza.elmerio.ro.util.Util;

import java.util.List;
import java.util.UUID;

public class SMSManager {
	public static final String SENT = "SMS_SENT";

	public static final String SENT_AUTO = "SMS_SENT_AUTO";

	/**
	 * Set by initializeSMSSendingAuto just before its intent starts; null until the first send
	 * from the car screen.
	 */
	public static CarContext carContext;

	public static InfoScreen infoScreen;

	/**
	 * Initialize SMS sending
	 *
	 * @param context Application Context
	 * @param nrToSendTo The number to send the SMS
	 * @param smsBody SMS Body
	 */
	public static void initializeSMSSending(final Context context, String nrToSendTo , String smsBody) {
		final PrefsManager prefsManager = new PrefsManager();

		SubscriptionManager subscriptionManager;
		if (context != null) {
			subscriptionManager = (SubscriptionManager) SubscriptionManager.from(context);
		} else {
			// Without a context neither the intent nor the dialog can start, so the send is
			// dropped after logging.
			LoggingManager.getInstance().log("ELMERIOApp", "context null when sending sms");
			LoggingManager.getInstance().log("[SIM] context null when sending sms");
			return;
		}

		// check if there is a dual SIM
		if (PermissionManager.hasReadPhoneStatePermission(context)) {
			int nActiveSim = 0;
			if (subscriptionManager != null) {
				nActiveSim = subscriptionManager.getActiveSubscriptionInfoCount();
			}
			if (nActiveSim > 1) {
				LoggingManager.getInstance().log("[SIM] We have 2 SIMs");
				// The dialog appears only while the saved flag is false; its callback then sends
				// through the dual-SIM path.
				if (!prefsManager.getSIMSelectionDialogWasShown(context)) {
					LoggingManager.getInstance().log("[SIM dialog] Select the default SIM");
					new SIMSelectionDialog(context, () -> sendSMSForDualSIM(context, subscriptionManager, nrToSendTo,smsBody)).show();
				} else { // default SIM was selected
					LoggingManager.getInstance().log("[SIM] The default SIM was already selected");
					sendSMSForDualSIM(context, subscriptionManager, nrToSendTo, smsBody);
				}
			} else { // there is only one SIM
				LoggingManager.getInstance().log("[SIM] Send SMS from default SIM");
				try {
					Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + nrToSendTo));
					sms.putExtra("sms_body",smsBody);
					context.startActivity(sms);
					// A single-SIM send resets the flag, so if a second SIM becomes active later
					// the selection dialog appears again.
					prefsManager.saveSIMSelectionDialogWasShown(context, false);
					Util.SMSTransactionAlarm(context);
				} catch (Exception ex) {
					// startActivity throws when no app handles the intent; the user then sees a
					// generic error dialog instead of a crash.
					Util.showOkAlertDialog(
							context,
							context.getString(R.string.title_info),
							context.getString(R.string.error_something_went_wrong));
				}
			}
		} else { // we should have at least one SIM
			LoggingManager.getInstance().log("[SIM] Send SMS from default SIM");
			try {
				Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + nrToSendTo));
				sms.putExtra("sms_body",smsBody);
				context.startActivity(sms);
				prefsManager.saveSIMSelectionDialogWasShown(context, false);
				Util.SMSTransactionAlarm(context);
			} catch (Exception ex) {
				Util.showOkAlertDialog(
						context,
						context.getString(R.string.title_info),
						context.getString(R.string.error_something_went_wrong));
			}
		}
	}

	/**
	 * Initialize SMS sending
	 *
	 * @param context Application Context
	 * @param nrToSendTo The number to send the SMS
	 * @param smsBody SMS Body
	 */
	public static void initializeSMSSendingAuto(final InfoScreen screen, final CarContext context, String nrToSendTo , String smsBody) {
		if (context != null) {
		} else {
			LoggingManager.getInstance().log("ELMERIOApp", "context null when sending sms");
			LoggingManager.getInstance().log("[SIM] context null when sending sms");
			return;
		}

		if (screen != null) {
		} else {
			LoggingManager.getInstance().log("ELMERIOApp", "info screen null when sending sms");
			LoggingManager.getInstance().log("[SIM] info screen null when sending sms");
			return;
		}
		carContext = context;
		infoScreen = screen;
		Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + nrToSendTo));
		sms.putExtra("sms_body",smsBody);
		// A CarContext is not an Activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		sms.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(sms);
		Util.androidAutoSMSTransactionAlarm(context);
	}

	private static void sendSMSForDualSIM(Context context, SubscriptionManager subscriptionManager, String nrToSendTo, String smsBody) {
		int defaultSIM;
		// Any stored value other than SIM_1 selects the second active subscription, e.g. "sim2"
		// maps to index 1 of the active list.
		String defaultSimName = PreferenceManager.getDefaultSharedPreferences(context).getString("select_sim_list_preference_key", SIM_1);
		List<SubscriptionInfo> availableSims = subscriptionManager.getActiveSubscriptionInfoList();

		if (defaultSimName.equals(SIM_1)) {
			defaultSIM = availableSims.get(0).getSubscriptionId();
			LoggingManager.getInstance().log("[SIM] selected sim 1 with id: " + defaultSIM);
		} else {
			defaultSIM = availableSims.get(1).getSubscriptionId();
			LoggingManager.getInstance().log("[SIM] selected sim 2 with id: " + defaultSIM);
		}

		LoggingManager.getInstance().log("[SIM] selected sim id: " + defaultSIM);
		LoggingManager.getInstance().log("[SIM] nrToSendTo: " + nrToSendTo + ", smsBody: " + smsBody);
		try {
			Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + nrToSendTo));
			sms.putExtra("sms_body",smsBody);
			context.startActivity(sms);
			Util.SMSTransactionAlarm(context);
		} catch (Exception ames) {
			LoggingManager.getInstance().log("[SIM] Error trying to get saved sim + " + ames);
			LoggingManager.getInstance().log("[SIM] Start dialog for sim selection");
			new SIMSelectionDialog(context, () -> sendSMSForDualSIM(context, subscriptionManager, nrToSendTo, smsBody))
					.show();
		}
	}

	public static final String SIM_1 = "sim1";
	public static final String SIM_2 = "sim2";

	public static String getSmsText(Activity activity, Zone selectedZone, String reg) {
		GSMOperatorStatus gsm = selectedZone.getOperatorStatus(ELMERIOApp.getCurrentGSMOperator(activity));

		String plate = reg;


		// An empty prefix leaves the plate as entered; otherwise a space joins them, e.g. prefix
		// "X" and reg "123" give "X 123".
		if (!selectedZone.getPrefix().equals("")) {
			plate = selectedZone.getPrefix() + " " + reg;
		}
		PrefsManager prefsManager = new PrefsManager();
		if (gsm == GSMOperatorStatus.ourOwn) {
			String content;
			content = "+A ";
			content += plate;
			// A random UUID without its four dashes is 32 hex characters, so the text becomes "+A
			// X 123, ID=B" followed by those 32 characters.
			String b_id = UUID.randomUUID().toString().replace("-", "");
			prefsManager.saveStringValue(activity, "key_sms_guid", b_id);
			content += ", ID=B" + b_id;
			return content;
		} else {
			// For other operators the key is reset to empty, so an ID from an earlier message is
			// not left behind.
			prefsManager.saveStringValue(activity, "key_sms_guid", "");
		}
		return plate;
	}

	public static String getAutoSmsText(Context context, Zone selectedZone, String reg) {
		GSMOperatorStatus gsm = selectedZone.getOperatorStatus(ELMERIOApp.getCurrentGSMOperator(context));

		String plate = reg;


		if (!selectedZone.getPrefix().equals("")) {
			plate = selectedZone.getPrefix() + " " + reg;
		}
		// Builds the same text as getSmsText, but for other operators the saved key_sms_guid is
		// left as it was instead of being cleared.
		if (gsm == GSMOperatorStatus.ourOwn) {
			String content;
			content = "+A ";
			content += plate;
			String b_id = UUID.randomUUID().toString().replace("-", "");
			PrefsManager prefsManager = new PrefsManager();
			prefsManager.saveStringValue(context, "key_sms_guid", b_id);
			content += ", ID=B" + b_id;
			return content;
		}
		return plate;
	}
}
