/*
 * Registers the app's data with Android's backup framework: two shared-preferences files and one
 * database file are each wrapped in a helper and added under its own key when the agent is
 * created.
 */
package eu.selveza.elmerio.ro.helper;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupHelper;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;

public class MyBackupAgent extends BackupAgentHelper {
    static final String PREF_BACKUP_KEY = "prefs_old";
    /**
     * Used both as a helper key and as the database file name; the framework stores each helper's
     * data under its key.
     */
    static final String APP_BACKUP_KEY = "SMSParkingDB";
    static final String PREF_BACKUP_KEY_Full = "prefs_new";

    @Override
    public void onCreate() {
        // Allocate a helper and add it to the backup agent
        BackupHelper prefs = new SharedPreferencesBackupHelper(this,
                "SharedPrefsDemoPreferences");

        addHelper(PREF_BACKUP_KEY_Full,prefs);

        BackupHelper preferences = new	SharedPreferencesBackupHelper(this,
                getDefaultSharedPreferencesName(getBaseContext()));

        addHelper(PREF_BACKUP_KEY,preferences);

        // File paths are taken relative to the app's files directory, so stepping up one level
        // reaches the databases directory.
        BackupHelper database = new FileBackupHelper(this,"../databases/"+APP_BACKUP_KEY );

        addHelper(APP_BACKUP_KEY, database);

    }


    /**
     * Builds the file name Android uses for the default shared preferences, e.g.
     * "com.example_preferences".
     */
    private static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }



}
