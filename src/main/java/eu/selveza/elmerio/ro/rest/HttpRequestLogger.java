/*
 * Builds each log line from the current local time, the app version and the request or response
 * fields, joined into " | "-separated columns, then sends it to logcat and the log file. The
 * five-argument log calls the request overload and then the response overload, so one exchange
 * becomes two consecutive lines. Each overload checks the flag itself, so every overload can be
 * called directly. The only shared resource is the log file, which appendLogToFile reopens for
 * every line.
 */
package eu.selveza.elmerio.ro.rest;

import android.util.Log;

import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.util.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes one line per HTTP request, response or push message to logcat and appends the same line
 * to a file in app-private storage; every entry point is a no-op unless ELMERIOApp.LOG_HTTP_REQUEST
 * is set.
 */
public class HttpRequestLogger {
    private static final String TAG = HttpRequestLogger.class.getSimpleName();
    public static final String LOG_FILE_NAME = "http_log.txt";

    public static void log(String method, String url, String requestParams, int responseCode, String responseMessage) {
        if (!ELMERIOApp.LOG_HTTP_REQUEST) {
            return;
        }

        log(method, url, requestParams);
        log(responseCode, responseMessage);
    }

    public static void log(String method, String url, String requestBody) {
        if (!ELMERIOApp.LOG_HTTP_REQUEST) {
            return;
        }

        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads. The pattern gives a 19-character timestamp, which %-20s pads to 20.
        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        String appVersion = String.valueOf(Util.getAppVersion());

        String logMessage;
        // requestBody must be non-null. When it is empty, the last column is left out instead of
        // logging a trailing " | ".
        if (requestBody.isEmpty()) {
            logMessage = String.format("%-20s | appver=%-7s | %-7s | %s",
                    currentTime, appVersion, method, url);
        } else {
            logMessage = String.format("%-20s | appver=%-7s | %-7s | %s | %s",
                    currentTime, appVersion, method, url, requestBody);
        }

        Log.d(TAG, logMessage);

        appendLogToFile(logMessage);
    }

    public static void log(int responseCode, String responseMessage) {
        if (!ELMERIOApp.LOG_HTTP_REQUEST) {
            return;
        }

        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        String appVersion = String.valueOf(Util.getAppVersion());

        // The response code is boxed and padded like the method column, so codes and methods line
        // up. The embedded "\n", plus the "\n" added when writing, leaves a blank line after each
        // response in the file.
        String logMessage = String.format("%-20s | appver=%-7s | %-7s | %s \n",
                currentTime, appVersion, responseCode, responseMessage);

        Log.d(TAG, logMessage);

        appendLogToFile(logMessage);
    }

    public static void log(String responseMessage) {
        if (!ELMERIOApp.LOG_HTTP_REQUEST) {
            return;
        }

        String currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        String appVersion = String.valueOf(Util.getAppVersion());

        // The literal "PUSH" fills the method column, so push messages can be told apart from HTTP
        // responses in the same file.
        String logMessage = String.format("%-20s | appver=%-7s | %-7s | %s \n",
                currentTime, appVersion, "PUSH", responseMessage);

        Log.d(TAG, logMessage);

        appendLogToFile(logMessage);
    }

    private static void appendLogToFile(String logMessage) {
        File logFile = new File(ELMERIOApp.getAppContext().getFilesDir(), LOG_FILE_NAME);

        // Passing true opens the file in append mode, so earlier entries are kept.
        // Try-with-resources closes the writer after each line. A write failure is logged and
        // never reaches the caller.
        try (FileWriter fileWriter = new FileWriter(logFile, true)) {
            fileWriter.append(logMessage).append("\n");

        } catch (IOException e) {
            Log.e(TAG, "Failed to write log to file", e);
        }
    }
}
