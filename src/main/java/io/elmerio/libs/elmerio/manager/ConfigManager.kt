/*
 * Downloads a zipped parking XML through a Retrofit service, saves it in the app's files
 * directory, extracts it to a temp file and copies that over parcare.xml, reporting the outcome to
 * a DownloadResponse listener. It also posts a string to a given URL and only logs the reply. The
 * helpers share the errorStatus flag: it is reset when a download response arrives, set by the
 * write and unzip helpers on an IOException, and checked before the copy. The steps run in a fixed
 * order: write the body, unzip, copy only if nothing failed, then delete the zip and temp files.
 */
package io.elmerio.libs.elmerio.manager

import android.content.Context
import android.util.Log
import com.google.gson.GsonBuilder
import io.elmerio.libs.elmerio.models.DownloadResponse
import io.elmerio.libs.elmerio.models.ServiceCallback
import io.elmerio.libs.elmerio.models.ServiceResponse
import io.elmerio.libs.elmerio.restapi.ElmerioConfigService
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.util.zip.ZipInputStream
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ConfigManager(val ctx: Context, apiPath: String) {

    companion object {
        private const val TAG = "ElmerioConfig"
        private const val S3_XML_PARKING =
            "https://files.example/configs/parcare.zip"
    }

    private var service: ElmerioConfigService
    /**
     * Set to true by writeResponseBodyToDisk and writeUnzipFile when they catch an IOException;
     * onSuccess reads it to decide whether parcare.xml is replaced.
     */
    private var errorStatus: Boolean = false

    init {
        // Lenient Gson lets the converter accept loosely formed JSON that strict parsing would
        // reject.
        val gson = GsonBuilder()
            .setLenient()
            .create()

        val retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(apiPath)
            .build()

        service = retrofit.create(ElmerioConfigService::class.java)
        Log.d(TAG, "init done for config service")
    }

    /**
     * The listener's onSuccess is called only from copyTempToParcareXML; onError can come from the
     * network call or from any of the write, unzip and copy helpers.
     */
    fun downloadParkingXML(listener: DownloadResponse) {

        val callback = object : ServiceResponse<ResponseBody> {
            override fun onSuccess(value: ResponseBody) {
                // Each download starts without a previous failure
                errorStatus = false
                val storageDir: String =
                    ctx.getApplicationContext().getFilesDir().toString()
                val PARCARE_ZIP: String = "$storageDir/parcare.zip"
                val PARCARE_XML: String = "$storageDir/parcare.xml"
                val TEMP_PARCARE: String = "$storageDir/parcare_temp.xml"

                // This only makes sure the file exists; an existing file is kept and then
                // truncated when FileOutputStream opens it.
                createZipFile(PARCARE_ZIP)

                val zipFile = File(PARCARE_ZIP)

                createZipFile(TEMP_PARCARE)

                val tempParkingFile = File(TEMP_PARCARE)

                writeResponseBodyToDisk(value, zipFile, listener)
                // Unzipping runs even if writing the body failed; errorStatus is already true in
                // that case, so the copy below is skipped.
                writeUnzipFile(PARCARE_ZIP, TEMP_PARCARE, listener)

                // The existing parcare.xml is overwritten only when both the body write and the
                // unzip succeeded.
                if (!errorStatus) {
                    val parcareXML = File(PARCARE_XML)
                    copyTempToParcareXML(tempParkingFile, parcareXML, listener)
                }
                // Cleanup runs whether or not the copy happened, so only parcare.xml is left
                // afterwards.
                deleteZipFile(PARCARE_ZIP)
                deleteZipFile(
                    TEMP_PARCARE
                )
            }

            override fun onError(code: Int, err: String) {
                listener.onError(code, err)
            }
        }

        val call = service.downloadFile(S3_XML_PARKING)
        call.enqueue(ServiceCallback(callback))
    }

    /**
     * The caller gets nothing back; success and error are only written to the log.
     */
    fun postData(url: String, data: String) {
        val callback = object : ServiceResponse<ResponseBody> {
            override fun onSuccess(value: ResponseBody) {
                // The whole body is read into memory and decoded with the platform default
                // charset.
                val json = value.byteString()
                Log.d("ELMERIOApp", " response: " + json.string(Charset.defaultCharset()))
            }

            override fun onError(code: Int, err: String) {
                Log.d("ELMERIOApp", "$err [$code]")
            }
        }

        val call = service.postData(url, data)
        call.enqueue(ServiceCallback(callback))
    }

    /**
     * createNewFile returns false when the file already exists; that case and any IOException are
     * only logged and never reach the listener.
     */
    private fun createZipFile(zipPath: String?) {
        val file: File = File(zipPath)
        try {
            if (file.createNewFile()) {
                Log.d(TAG, file.name + " file was created successfully")
            } else {
                Log.d(TAG, file.name + " file could not be created")
            }
        } catch (e: IOException) {
            Log.d(TAG, e.localizedMessage ?: "")
        }
    }

    /**
     * A failed delete is only logged, so a leftover file is truncated when it is next opened for
     * writing.
     */
    private fun deleteZipFile(zipPath: String) {
        val zipFile: File = File(zipPath)

        if (zipFile.delete()) {
            Log.d(TAG, zipFile.name + " file was deleted successfully")
        } else {
            Log.d(TAG, zipFile.name + " file could not be deleted")
        }
    }

    /**
     * Every entry is written to the same unzipPath, so with several entries only the last one's
     * bytes remain. An archive with no entries, or a body that is not a zip, is an error.
     */
    private fun writeUnzipFile(zipPath: String, unzipPath: String, listener: DownloadResponse) {
        // Buffer for read and write data to file
        val BUFFER_SIZE = 4096
        val buffer = ByteArray(BUFFER_SIZE)
        val fis = FileInputStream(zipPath)
        val zis = ZipInputStream(fis)

        try {
            var ze = zis.nextEntry
            // Throwing here sends the empty-archive case through the catch below, so it sets
            // errorStatus and notifies the listener like any other read error.
            if (ze == null) throw IOException("zip has no entries")
            while (ze != null) {
                val f = File(unzipPath)
                val fout = FileOutputStream(f)

                try {
                    var len = zis.read(buffer)
                    while (len != -1) {
                        fout.write(buffer, 0, len)
                        len = zis.read(buffer)
                    }
                } finally {
                    fout.close()
                    zis.closeEntry()
                    // Moving to the next entry here lets the loop test see whether another entry
                    // follows; its bytes then overwrite the same unzipPath.
                    ze = zis.nextEntry
                }
            }
        } catch (ioe: IOException) {
            errorStatus = true
            Log.d(TAG, ioe?.localizedMessage ?: "-- the file could not be unzipped")
            listener.onError(0, ioe?.localizedMessage ?: "")
        } finally {
            zis.close()
            fis.close()
        }
    }

    /**
     * onSuccess fires only after both streams have been closed by use; any IOException reaches the
     * listener as code 0 instead.
     */
    private fun copyTempToParcareXML(src: File, dst: File, listener: DownloadResponse) {
        try {
            FileInputStream(src).use { `in` ->
                FileOutputStream(dst).use { out ->
                    // Transfer bytes from in to out
                    val buf = ByteArray(1024)
                    var len: Int
                    // Copying stops when read returns -1 at end of file.
                    while ((`in`.read(buf).also { len = it }) > 0) {
                        out.write(buf, 0, len)
                    }
                }
            }
            listener.onSuccess()
        } catch (ioe: IOException) {
            Log.d(TAG, ioe.localizedMessage ?: "-- the file could not be copied")
            listener.onError(0, ioe.localizedMessage ?: "")?.run {}
        }
    }

    /**
     * Streams the body to toFile in 4096-byte chunks and logs progress against contentLength,
     * which OkHttp reports as -1 when it is unknown. For a 10000-byte body whose reads fill the
     * buffer, the log shows 4096, 8192 and then 10000 of 10000.
     */
    private fun writeResponseBodyToDisk(body: ResponseBody, toFile: File, listener: DownloadResponse) {
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        try {
            // buffer for read and write data from Body to File
            val bufferSize = 4096
            val fileReader = ByteArray(bufferSize)
            val fileSize = body.contentLength()
            var fileSizeDownloaded: Long = 0
            inputStream = body.byteStream()
            outputStream = FileOutputStream(toFile)
            while (true) {
                try {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read.toLong()
                    Log.d(
                        TAG,
                        "file download: $fileSizeDownloaded of $fileSize"
                    )
                } catch (ioe: IOException) {
                    errorStatus = true
                    listener.onError(0, ioe.localizedMessage ?: "")
                    break
                }
            }
            outputStream.flush()
        } catch (e: IOException) {
            errorStatus = true
            listener.onError(0, e.localizedMessage ?: "")
        } finally {
            // Both streams are closed in finally, whether the copy finished or failed.
            if (inputStream != null) inputStream.close()
            if (outputStream != null) outputStream.close()
        }
    }
}
