/*
 * Retrofit interface that POSTs a LogRequest body to /logs/ingest, passing hostname, timestamp and
 * API key as query parameters.
 */
package io.elmerio.libs.logdna.service;

import io.elmerio.libs.logdna.LogRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LogDnaService {
    @POST("/logs/ingest")
    Call<String> log(
            @Query("hostname") String hostname,
            @Query("now") long now,
            @Query("apikey") String key,
            @Body LogRequest requestLog
    );
}
