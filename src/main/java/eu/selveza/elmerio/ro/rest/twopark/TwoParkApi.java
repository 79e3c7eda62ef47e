/*
 * Wraps a Retrofit client built with a Gson converter and an RxJava2 call adapter.
 * getParkingLotsFor queues an asynchronous parking-lot query and hands the zone list, or null, to
 * the caller's callback.
 */
package eu.selveza.elmerio.ro.rest.twopark;

import android.content.Context;
import android.util.Log;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.rest.response.TwoParkZone;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TwoParkApi {
    private static final String TAG = "RestManager";

    /**
     * Single-method callback, so callers can pass a lambda. It is called exactly once per request.
     */
    public interface OnDataReceived<T> {
        void onDataReceived(final T data);
    }

    private TwoParkService service;

    public TwoParkApi(Context context) {
        initializeRetrofitService("https://api.2park.io");
    }

    private void initializeRetrofitService(String url) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();

        service = retrofit.create(TwoParkService.class);
    }

    public void getParkingLotsFor(double latitude, double longitude, float radius, OnDataReceived<List<TwoParkZone>> callback) {
        Log.d(TAG, "Getting parking lots from 2Park api");
        LoggingManager.getInstance().log("[2ParkAPI] Getting parking lots from 2Park api");

        // enqueue runs the request off the calling thread; on Android, Retrofit delivers the
        // callback on the main thread.
        service.getParkingLots(latitude, longitude, radius)
                .enqueue(new Callback<TwoParkResponseBase>() {
                    @Override
                    public void onResponse(Call<TwoParkResponseBase> call, Response<TwoParkResponseBase> response) {
                        // isSuccessful means a 2xx status, and the body's results list is passed
                        // on as is.
                        if (response.isSuccessful()) {
                            callback.onDataReceived(response.body().getResults());
                        }
                        else {
                            // A non-2xx status and a network failure both reach the callback as
                            // null, so callers cannot tell them apart.
                            callback.onDataReceived(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<TwoParkResponseBase> call, Throwable t) {
                        callback.onDataReceived(null);
                    }
                });
    }
}
