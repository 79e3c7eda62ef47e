/*
 * Process-wide logging front. Messages always go to Logcat at debug level and are forwarded to the
 * LoggingInterface set by init when one is present. The error, trace and warning variants also
 * send them to LogDna tagged ERROR, TRACE or WARN, optionally with a Context or extra string
 * parameters. Before init only the external forwarding is skipped; Logcat and LogDna output still
 * happen.
 */
package eu.selveza.elmerio.ro.manager;

import android.content.Context;
import android.util.Log;

import io.elmerio.libs.logdna.LogDna;

public class LoggingManager {

    private static LoggingManager instance;
    /**
     * Variable name callers can pass to setVariable.
     */
    public static final String VARIABLE_DEBUG = "debug";
    private LoggingInterface externalService;

    public void init(LoggingInterface externalService) {
        this.externalService = externalService;
    }
    public static LoggingManager getInstance() {
        if (instance == null ) {
            instance = new LoggingManager();
        }
        return instance;
    }

    /**
     * Forwards only to the external backend, with no Logcat or LogDna output, and is dropped when
     * init has not run.
     */
    public void log(String message){
        if ( externalService != null) externalService.log(message);
    }

    /**
     * Writes to Logcat and the external backend, but not to LogDna.
     */
    public void log(final String TAG, final String message) {
// Android Studio Console
        Log.d(TAG, message);
        log(message);
    }

    /**
     * Logged to Logcat at debug level, not error level, before the ERROR entry goes to LogDna.
     */
    public void logError(final String TAG, final String message) {
// Android Studio Console
        Log.d(TAG, message);
        log(message);
        LogDna.Companion.getInstance().logMessage(TAG, "ERROR",message);
    }

    public void logError(final String TAG, final String message, Context context) {
// Android Studio Console
        Log.d(TAG, message);
        log(message);
        LogDna.Companion.getInstance().logMessage(TAG, "ERROR",context,message);
    }
    public void logTrace(final String TAG, final String message) {
// Android Studio Console
        Log.d(TAG, message);
        log(message);
        LogDna.Companion.getInstance().logMessage(TAG, "TRACE",message);
    }

    /**
     * The varargs params go only to LogDna; Logcat and the external backend receive the bare
     * message.
     */
    public void logTrace(final String TAG, final String message, String... params) {
// Android Studio Console
        Log.d(TAG, message);
        log(message);
        LogDna.Companion.getInstance().logMessage(TAG, "TRACE",message, params);
    }

    public void logTrace(final String TAG, final String message,  Context context, String... params) {
// Android Studio Console
        Log.d(TAG, message);
        log(message);
        LogDna.Companion.getInstance().logMessage(TAG, "TRACE",context, message, params);
    }
    public void logWarning(final String TAG, final String message) {
// Android Studio Console
        Log.d(TAG, message);
        log(message);
        LogDna.Companion.getInstance().logMessage(TAG, "WARN",message);
    }

    public void logWarning(final String TAG, final String message, Context context) {
// Android Studio Console
        Log.d(TAG, message);
        log(message);
        LogDna.Companion.getInstance().logMessage(TAG, "WARN",context,message);
    }
    /**
     * Passed to the backend unchanged. With no backend set, the throwable is discarded.
     */
    public void logException(Throwable ex){
        if ( externalService != null) externalService.logException(ex);
    }

    public void setVariable(String key, String value){
        if ( externalService != null) externalService.setVariable(key, value);
    }
}
