/*
 * Fetches the terms-and-conditions HTML for the current app language and hands it to a listener.
 * getText stores the listener, then either downloads a fresh copy when the network is reported
 * available or goes straight to delivery. The download callback writes the body into app-private
 * storage and always ends in deliverTextToListener, whether the request succeeded, returned an
 * error status or failed outright. Delivery prefers the saved private file and falls back to a
 * bundled asset of the same name, so each path calls the listener once. The locale and file name
 * are fixed when the object is built.
 */
package eu.selveza.elmerio.ro.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.interfaces.TermsAndConditionsListener;
import eu.selveza.elmerio.ro.rest.RestManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TermsAndConditionsManager {

    private static final String TAG = TermsAndConditionsManager.class.getSimpleName();
    private String locale;
    private final String fileName;
    private final Context context;
    private TermsAndConditionsListener listener;

    /**
     * The file name comes from the locale read here, e.g. locale "ro" gives
     * "terms_and_conditions_ro.html". The same name is used for both the private file and the
     * asset, and a later language change is not picked up by this instance.
     */
    public TermsAndConditionsManager(Context context) {
        this.context = context;
        this.locale = ELMERIOApp.getCurrentLanguage(context);
        this.fileName = "terms_and_conditions_" + locale + ".html";
    }

    public void getText(TermsAndConditionsListener listener) {

        // The listener is kept in a field because delivery may happen later from the network
        // callback. A second getText before that callback replaces it, so the pending result goes
        // to the newer listener.
        this.listener = listener;

        if (ELMERIOApp.isNetworkAvailable()) {
            downloadTermsAndConditionsFile();
        } else {
            deliverTextToListener();
        }
    }

    private void downloadTermsAndConditionsFile() {
        new RestManager(context).getTermsAndConditions(locale, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    Log.d(TAG, "Server contact isSuccessful and has file");
                    LoggingManager.getInstance().log("[TermsAndConditionsManager] Server contact isSuccessful and has file");
                    // The write result is only logged. The delivery below still runs and reads
                    // whatever the private file holds.
                    boolean downloaded = writeResponseBodyToDisk(context, response.body());
                    Log.d(TAG, "File download was a success? " + downloaded);

                } else {
                    Log.d(TAG, "Server contact unsuccessful");
                    LoggingManager.getInstance().log("[TermsAndConditionsManager] Server contact unsuccessful");
                }

                // Runs for non-2xx replies too, which then yield the previously saved copy or the
                // asset.
                deliverTextToListener();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "Server error");
                LoggingManager.getInstance().log("[TermsAndConditionsManager] Server error");
                deliverTextToListener();
            }
        });
    }

    private void deliverTextToListener() {

        // An empty string means there is no usable download: a missing file, a read error or an
        // empty file. It triggers the asset fallback, which can itself return "" if the asset is
        // absent.
        String text = readDownloadedFile();
        if (!text.equals("")) {
            listener.onTextReady(text);
            return;
        }

        listener.onTextReady(loadContentFromFile(context, fileName));
    }

    /**
     * readLine strips line terminators, and lines are appended with no separator, so the returned
     * HTML contains no line breaks. Any exception leaves result as "".
     */
    private String readDownloadedFile() {
        String result = "";
        try {
            FileInputStream inputStream = context.openFileInput(fileName);
            InputStreamReader streamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();
            result = stringBuilder.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean writeResponseBodyToDisk(Context context, ResponseBody body) {
        try {
            // The file goes into getFilesDir under fileName, the same place openFileInput reads
            // from in readDownloadedFile.
            File file = new File(context.getFilesDir() + File.separator + fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                // contentLength is used only in the progress log and can be -1 when the server
                // sends no length.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    // read returns -1 at end of stream, which ends the copy. Otherwise exactly
                    // read bytes of the 4096-byte buffer are written.
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d(TAG, "File download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The buffer is sized from available() and the bytes are decoded as windows-1252, so non-ASCII
     * text shows correctly only if the asset is stored in that encoding. A missing asset gives a
     * null stream and leaves content as "".
     */
    private String loadContentFromFile(Context context, String fileName) {
        String content = "";
        InputStream inputStream = null;

        try {
            inputStream = loadInputStreamFromAssetFile(context, fileName);
            if (inputStream != null) {
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                content = new String(buffer, "windows-1252");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Returns null when the asset cannot be opened, and the caller checks for that.
     */
    private InputStream loadInputStreamFromAssetFile(Context context, String fileName) {
        InputStream inputStream = null;
        AssetManager assetManager = context.getAssets();

        try {
            inputStream = assetManager.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return inputStream;
    }
}
