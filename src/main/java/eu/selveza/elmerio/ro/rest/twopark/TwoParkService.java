/*
 * Retrofit definition of a GET query for parking lots around a latitude and longitude within a
 * radius, with a TwoParkResponseBase body.
 */
package eu.selveza.elmerio.ro.rest.twopark;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TwoParkService {
    @GET("/api/parking-lots/")
    Call<TwoParkResponseBase> getParkingLots(@Query("lat") double latitude,
                                             @Query("lng") double longitude,
                                             @Query("radius") float distance);
}
