/*
 * Card and payment calls: doOneClickPayment posts an arbitrary form map to ALU_payment.php, and
 * both card calls GET user_cards.php, distinguished by their query parameters.
 */
package io.elmerio.libs.elmerio.restapi;

import eu.selveza.elmerio.ro.model.CardDetails;
import eu.selveza.elmerio.ro.rest.response.OneClickResponse;

import io.elmerio.libs.elmerio.models.BaseResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ElmerioPaymentsService {

    /**
     * Retrofit rejects a null map, key or value here, so any absent field has to be left out of
     * the map.
     */
    @FormUrlEncoded
    @POST("ALU_payment.php")
    Call<OneClickResponse> doOneClickPayment(@FieldMap Map<String, String> fieldsMap);

    @GET("user_cards.php")
    Call<BaseResponse> deleteCard(@Query("operation") String operation, @Query("offline_guid") String offlineGuid, @Query("card_id") String cardId);

    @GET("user_cards.php")
    Call<List<CardDetails>> getCards(@Query("offline_guid") String offlineGuid);
}
