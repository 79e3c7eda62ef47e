/*
 * A singleton reached through getInstance. Every logMessage overload funnels into send, which
 * builds one Line and enqueues it asynchronously on the Retrofit service. Both callbacks are
 * empty, so neither the reply nor an error reaches the caller.
 */
package io.elmerio.libs.logdna

import android.content.Context
import eu.selveza.elmerio.ro.ELMERIOApp
import io.elmerio.libs.logdna.service.LogDnaService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Sends log lines to LogDNA's ingest, one request per line; a failed send is dropped.
 */
class LogDna private constructor() {
    /**
     * Built once per instance with the Gson converter, so Line and LogRequest go out as JSON under
     * their SerializedName keys.
     */
    private val service: LogDnaService = Retrofit.Builder()
        .baseUrl(INGEST_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(LogDnaService::class.java)

    fun logMessage(message: String, level: String) {
        // Uses APP as the tag, so the line reads "[Elmerio] message".
        send(APP, level, null, message, emptyArray())
    }

    fun logMessage(tag: String, level: String, message: String) {
        send(tag, level, null, message, emptyArray())
    }

    fun logMessage(tag: String, level: String, context: Context?, message: String) {
        send(tag, level, context, message, emptyArray())
    }

    fun logMessage(tag: String, level: String, message: String, vararg params: String) {
        send(tag, level, null, message, params)
    }

    fun logMessage(tag: String, level: String, context: Context?, message: String, vararg params: String) {
        send(tag, level, context, message, params)
    }

    private fun send(tag: String, level: String, context: Context?, message: String, params: Array<out String>) {
        // Falls back to the application-wide context when none is passed; when neither exists, the
        // line is not sent at all.
        val appContext = context?.applicationContext ?: ELMERIOApp.getAppContext() ?: return
        // Names the extra values by position: params ("a", "b") become meta {param0=a, param1=b};
        // with no params, meta goes as null.
        val meta = params.withIndex().associate { "param${it.index}" to it.value }
        // The tag goes in brackets before the message, and the line is stamped with the time of
        // this call in milliseconds.
        val line = Line("[$tag] $message", APP, level, System.currentTimeMillis(), meta.ifEmpty { null })
        // The context's package name, a second timestamp and the key go with the request, and
        // ELMERIOApp's offline GUID for this context travels with the one-line list.
        service.log(appContext.packageName, System.currentTimeMillis(), INGEST_KEY,
            LogRequest(arrayListOf(line), ELMERIOApp.getOfflineGUID(appContext)))
            .enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {}
                override fun onFailure(call: Call<String>, t: Throwable) {}
            })
    }

    companion object {
        private const val INGEST_URL = "https://logs.logdna.com/"
        private const val INGEST_KEY = ""
        private const val APP = "Elmerio"
        /**
         * Created by the first getInstance call and reused afterwards.
         */
        private var instance: LogDna? = null

        @JvmStatic
        fun getInstance(): LogDna {
            if (instance == null) instance = LogDna()
            return instance!!
        }
    }
}
