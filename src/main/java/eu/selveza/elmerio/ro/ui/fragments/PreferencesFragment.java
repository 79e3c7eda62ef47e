/*
 * Builds the settings screen from the setari XML resource and shows each stored choice as its
 * preference's summary. onCreate loads the resource and caches the default shared preferences in
 * the static prefs field, then runs the init helpers, which all read that field. While the
 * fragment is resumed it is registered as a change listener. onSharedPreferenceChanged then
 * refreshes summaries, applies the night mode, or restarts the host activity when the language
 * changes. SIM entries are filled from SubscriptionManager only when READ_PHONE_STATE is held,
 * either at creation or from the permission result for request code 0.
 */
package eu.selveza.elmerio.ro.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PermissionManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.repository.VehicleTypeRepository;
import eu.selveza.elmerio.ro.ui.activity.NotificationsActivity;
import eu.selveza.elmerio.ro.util.Util;

import java.util.List;

public class PreferencesFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static final String SELECT_SIM_PREFERENCE_KEY =  "select_sim_list_preference_key";
    /**
     * Stores a 1-based position, as a string, into the optiuni_notificare array; see
     * updateNotificationPreference.
     */
    public static final String SELECT_NOTIFICATION_OPTION_PREFERENCE_KEY = "OptionsPos";
    public static final String SELECT_NOTIFICATION_MINUTES_KEY = "notification_minutes";
    public static final String SHOW_NOTIFICATION_ACTIVITY  = "show_notifications_activity";
    public static final String PrefConfSms = "confirmare_sms";
    public static final String PREF_ACTIVE_LOGS = "loguri_active";
    /**
     * Assigned in onCreate and read by every init helper, so those helpers must run after that
     * assignment; being static, it is shared by all instances.
     */
    public static SharedPreferences prefs;
    public static final String THEMES = "optional_themes" ;
    private ListPreference selectSIMListPreference;
    public static final String LIGHT = "light" ;
    public static final String DARK = "dark" ;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ELMERIOApp.updateResourcesLanguage(getActivity());
        addPreferencesFromResource(R.xml.setari);
        // Must come before the init calls below, since each of them reads prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        initSIMSelectionListPreference();
        final CheckBoxPreference checkBoxPrefConfSms = (CheckBoxPreference) findPreference(PrefConfSms);
        // Defaults to true, so the box shows checked when the key has never been stored.
        checkBoxPrefConfSms.setChecked(prefs.getBoolean(PrefConfSms, true));
        initLanguagePreference();
        initThemePreferences();
        initNotificationMinutesPreferences();
        updateNotificationPreference();
        initNotificationsPreference();

    }

    private void initNotificationsPreference() {
        Preference showNotificationActivityPreference = findPreference(SHOW_NOTIFICATION_ACTIVITY);
        // Returning false reports the click as not handled by this listener.
        showNotificationActivityPreference.setOnPreferenceClickListener((preference) -> {
            showNotificationActivity();
            return false;
        });
    }

    private void initLanguagePreference() {
        ListPreference installPref = (ListPreference) findPreference("limba");
        // The empty default matches no branch below, so the summary from the XML stays in place
        // for unset or unknown values.
        String limba = prefs.getString("limba", "");

        if (limba.equalsIgnoreCase("romana")) installPref.setSummary(getString(R.string.lang_romanian));
        else if (limba.equalsIgnoreCase("engleza")) installPref.setSummary(getString(R.string.lang_english));
        else if (limba.equalsIgnoreCase("maghiara")) installPref.setSummary(getString(R.string.lang_hungarian));
        else if (limba.equalsIgnoreCase("germana")) installPref.setSummary(getString(R.string.lang_german));
        else if (limba.equalsIgnoreCase("italiana")) installPref.setSummary(getString(R.string.lang_italian));
        else if (limba.equalsIgnoreCase("franceza")) installPref.setSummary(getString(R.string.lang_french));
        else if (limba.equalsIgnoreCase("sarba")) installPref.setSummary(getString(R.string.lang_serbian));
        else if (limba.equalsIgnoreCase("bulgara")) installPref.setSummary(getString(R.string.lang_bulgarian));
    }

    private void initThemePreferences() {
        ListPreference theme = (ListPreference) findPreference(THEMES);
        String currentTheme = prefs.getString(THEMES, "");
        // An empty or unrecognised value shows the system-mode label, which matches the
        // follow-system branch in onSharedPreferenceChanged.
        if (currentTheme.equalsIgnoreCase(DARK))  theme.setSummary(getString(R.string.dark_mode));
        else if (currentTheme.equalsIgnoreCase(LIGHT)) theme.setSummary(getString(R.string.light_mode));
        else theme.setSummary(getString(R.string.system_mode));

    }


    private void initNotificationMinutesPreferences() {
        ListPreference min = (ListPreference) findPreference(SELECT_NOTIFICATION_MINUTES_KEY);
        String minutes = prefs.getString(SELECT_NOTIFICATION_MINUTES_KEY, "");

        // The default label falls into case "5", so any value other than "10" or "15", including
        // the empty default, shows "5".
        switch (minutes) {
            default:
            case "5":
                min.setSummary("5");
                break;
            case "10":
                min.setSummary("10");
                break;
            case "15":
                min.setSummary("15");
                break;
        }

    }

    private void updateNotificationPreference() {
        ListPreference listPreference = (ListPreference) findPreference(SELECT_NOTIFICATION_OPTION_PREFERENCE_KEY);
        // The stored position is 1-based: the default "2" selects optiuniNotificare[1], and "3"
        // selects [2]. A non-numeric value throws NumberFormatException, and a value below 1 or
        // past the array's end throws ArrayIndexOutOfBoundsException.
        String optionPos = prefs.getString(SELECT_NOTIFICATION_OPTION_PREFERENCE_KEY, "2");
        String[] optiuniNotificare = getResources().getStringArray(
                R.array.optiuni_notificare);
        listPreference.setSummary(optiuniNotificare[Integer
                .valueOf(optionPos) - 1]);
    }

    private void initSIMSelectionListPreference() {
        selectSIMListPreference = (ListPreference) findPreference(SELECT_SIM_PREFERENCE_KEY);
        // Runs as the list dialog opens: it closes the dialog and requests the permission if it is
        // missing, or closes it with a toast if no subscription is active; it always returns true.
        selectSIMListPreference.setOnPreferenceClickListener((preference) -> {
            if ( !PermissionManager.hasReadPhoneStatePermission(getActivity()) ) {
                selectSIMListPreference.getDialog().cancel();
                PermissionManager.requestReadPhoneStatePermission(this);
            }else
            if ( SubscriptionManager.from(getActivity()).getActiveSubscriptionInfoList() == null ){
                selectSIMListPreference.getDialog().cancel();
                Toast.makeText(getActivity(), getString(R.string.label_no_sim), Toast.LENGTH_LONG).show();
            }
            return true;
        });
        // At creation, the entries are only filled when the permission is already held; otherwise
        // the summary explains that it is missing.
        if ( PermissionManager.hasReadPhoneStatePermission(getActivity()) ){
            onReadPhoneStatePermissionGranted();
        }else {
            selectSIMListPreference.setSummary(getString(R.string.sim_selection_no_permissions_summary));
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
        if(s.equals(SELECT_NOTIFICATION_OPTION_PREFERENCE_KEY)){
            updateNotificationPreference();
        }else if (s.equals(PREF_ACTIVE_LOGS)) {
            prefs.getBoolean(PREF_ACTIVE_LOGS, true);
        } else if (s.equals("limba")) {
            // Restart the activity so that the changed language is applied.
            Activity activity = getActivity();
            if (activity != null) {
                // These flags are stored in shared preferences so that the main and home
                // activities rebuild with the new language when next shown.
                PrefsManager.setMainActivityShouldRecreate(sharedPreferences, true);
                PrefsManager.setHomeActivityShouldRecreate(sharedPreferences, true);
                // Restarting with the activity's own intent reopens the same settings screen.
                Intent intent = activity.getIntent();
                activity.finish();
                startActivity(intent);
            }
            // Runs whether or not an activity was attached.
            VehicleTypeRepository.refresh(getActivity());
        } else if (s.equals(THEMES)) {
            // LIGHT forces night mode off and DARK forces it on; any other value follows the
            // system on API 29 (Q) and later, and turns night mode off below that.
            if (prefs.getString(THEMES, "").equals(LIGHT)){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else if (prefs.getString(THEMES, "").equals(DARK)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Follows the system configuration, including later changes to it.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                }else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
            }
            // Refreshes the theme summary to the new value.
            initThemePreferences();
        } else if (s.equals(SELECT_NOTIFICATION_MINUTES_KEY)) {
            initNotificationMinutesPreferences();
        }
    }

    private void showNotificationActivity() {
        NotificationsActivity.start(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listen for preference changes while visible
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop listening for preference changes while paused
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button finishes the host activity; false is returned either way.
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled. An empty grantResults array, as from a cancelled
        // request, is treated like a denial and shows the alert.
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onReadPhoneStatePermissionGranted();
                }else {
                    Util.showOkAlertDialog(getActivity(),
                            getActivity().getString(R.string.title_permission_read_phone_state_denied),
                            getActivity().getString(R.string.message_permission_read_phone_state_denied));
                }
                break;
        }
    }

    /**
     * This method should be called when user grants READ_PHONE_STATE permissions.
     * The SubscriptionManager methods are available only if this permission is granted.
     * The {@link SubscriptionManager#getActiveSubscriptionInfoList()} require READ_PHONE_STATE permission.
     */
    private void onReadPhoneStatePermissionGranted(){
        SubscriptionManager subscriptionManager = SubscriptionManager.from(getActivity());
        List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
        // There are three outcomes. With two or more active subscriptions, the first two list
        // entries are offered. With one, its carrier name becomes the single entry. With none or a
        // null list, a no-SIM label is shown. The last two force the value to "sim1".
        if (subscriptionInfoList != null && subscriptionInfoList.size() > 0){
            SubscriptionInfo subscriptionInfoSII1 = subscriptionInfoList.get(0);
            // The count comes from getActiveSubscriptionInfoCount rather than the list size, and
            // only the first two list entries are ever used.
            if (subscriptionManager.getActiveSubscriptionInfoCount() > 1) {
                SubscriptionInfo subscriptionInfoSII2 = subscriptionInfoList.get(1);
                initDialogFor2SIMs(subscriptionInfoSII1, subscriptionInfoSII2);
            }else {
                LoggingManager.getInstance().log("[SIM] Only one sim available");
                selectSIMListPreference.setEntries(new CharSequence[]{subscriptionInfoSII1.getCarrierName()});
                selectSIMListPreference.setEntryValues(getResources().getStringArray(R.array.select_sim_entry_value));
                selectSIMListPreference.setValue("sim1");
            }
        }else {
            LoggingManager.getInstance().log("[SIM] No SIM available");
            selectSIMListPreference.setEntries(new CharSequence[]{getString(R.string.label_no_sim)});
            selectSIMListPreference.setEntryValues(getResources().getStringArray(R.array.select_sim_entry_value));
            selectSIMListPreference.setValue("sim1");
        }
        // In the two-SIM case the value is whatever was stored earlier; getEntry returns null if
        // that value is not among the new entry values.
        selectSIMListPreference.setSummary(selectSIMListPreference.getEntry());
    }

    private void initDialogFor2SIMs(SubscriptionInfo subscriptionInfoSIM1, SubscriptionInfo subscriptionInfoSIM2){
        // The slot index is 0-based, so a carrier "X" in slot 1 is labelled "X SIM2".
        String sim1CarrierName = subscriptionInfoSIM1.getCarrierName() + " SIM"+(subscriptionInfoSIM1.getSimSlotIndex()+1);
        String sim2CarrierName = subscriptionInfoSIM2.getCarrierName() + " SIM"+(subscriptionInfoSIM2.getSimSlotIndex()+1);
        selectSIMListPreference.setEntries(new CharSequence[]{sim1CarrierName,sim2CarrierName});
        selectSIMListPreference.setEntryValues(getResources().getStringArray(R.array.select_sim_entry_values));
        // Installed only in the two-SIM case; the summary is updated from the new value before it
        // is saved, and returning true accepts the change.
        selectSIMListPreference.setOnPreferenceChangeListener((p,o)->{
            changeSummaryWithNewValue(p,o);
            return true;
        });
    }

    private void changeSummaryWithNewValue(Preference preference, Object newValue) {
        String stringValue = newValue.toString();
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            // findIndexOfValue returns -1 for an unknown value, which clears the summary.
            int prefIndex = listPreference.findIndexOfValue(stringValue);
            if (prefIndex >= 0) {
                preference.setSummary(listPreference.getEntries()[prefIndex]);
            }else {
                preference.setSummary(null);
            }
        }
    }
}
