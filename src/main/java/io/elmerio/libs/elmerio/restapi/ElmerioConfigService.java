/*
 * Calls whose URL is chosen per request: downloadFile GETs a raw ResponseBody and postData POSTs a
 * String body.
 */
package io.elmerio.libs.elmerio.restapi;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ElmerioConfigService {

    @GET
    Call<ResponseBody> downloadFile(@Url String url);

    @POST
    Call<ResponseBody> postData(@Url String url, @Body String body);
}
