/*
 * Declares the HTTP endpoints that Retrofit turns into calls. Relative paths resolve against the
 * base URL of whichever Retrofit instance builds this interface. Methods returning Call are run by
 * the caller through execute or enqueue. The two transaction-status lookups return RxJava
 * Observables, which run only when subscribed.
 */
package eu.selveza.elmerio.ro.rest;

import eu.selveza.elmerio.ro.model.room.FineCity;
import eu.selveza.elmerio.ro.rest.parking.beep.VoucherTypes;
import eu.selveza.elmerio.ro.rest.parking.hu.HUParkingJson;
import eu.selveza.elmerio.ro.rest.parking.hu.HUParkingZone;
import eu.selveza.elmerio.ro.rest.response.BeepCheckNumber;
import eu.selveza.elmerio.ro.rest.response.BeepHttpCall;
import eu.selveza.elmerio.ro.rest.response.CompanyAPIResponse;
import eu.selveza.elmerio.ro.rest.response.HuPaymentTransactionResponse;
import eu.selveza.elmerio.ro.rest.response.ModuleInfo;
import eu.selveza.elmerio.ro.rest.response.OneClickResponse;
import eu.selveza.elmerio.ro.rest.response.RoPaymentTransactionResponse;
import eu.selveza.elmerio.ro.rest.response.SMSTransactionResponse;
import eu.selveza.elmerio.ro.rest.vignette.BgVignetteCheckValidityResponse;
import eu.selveza.elmerio.ro.rest.vignette.BgVignetteResponse;
import eu.selveza.elmerio.ro.rest.vignette.HuVignetteResponse;
import eu.selveza.elmerio.ro.rest.vignette.ROVignetteResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RetrofitService {

    /**
     * The ios query parameter is sent as an int, not a boolean, so the server receives a numeric
     * value.
     */
    @GET("bipsmscomanda.php")
    Call<BeepHttpCall> bipSMS(@Query("offline_guid") String guidOffline,
                              @Query("text_sms") String smsText,
                              @Query("app_ver") String appVer,
                              @Query("ios") int isIos);

    @GET("bipapel.php")
    Call<BeepHttpCall> bipApel(@Query("offline_guid") String guidOffline,
                               @Query("nr_telefon_intrare") String nrTelefon,
                               @Query("app_ver") String appVer,
                               @Query("ios") int isIos);

    @GET("bipgetnrtel.php")
    Call<BeepCheckNumber> checkPhoneNo(@Query("city") String city,
                                       @Query("offline_guid") String offline_guid,
                                       @Query("app_ver") String appVer,
                                       @Query("ios") int isIos);

    @GET
    Call<List<ModuleInfo>> getServiceInfo(@Url String url);

    /**
     * ResponseBody skips conversion and hands back the raw body, which the caller must read and
     * close.
     */
    @GET
    Call<ResponseBody> getTermsAndConditions(@Url String url);

    @GET("get_fine_cities.php")
    Call<List<FineCity>> getFineCities();

    @GET("get_voucher_types.php")
    Call<List<VoucherTypes>> getVoucherTypes();

    /**
     * Returns an Observable, so the request is sent only when something subscribes, and sent again
     * on each new subscription.
     */
    @GET("get_sms_tranzactie.php")
    Observable<SMSTransactionResponse> getSMSTransaction(@Query("GuidOffline") String guidOffline,
                                                         @Query("GuidSMS") String guidSMS,
                                                         @Query("app_ver") String appVer,
                                                         @Query("gcm_regid") String gcmRegid,
                                                         @Query("lg") String lang
    );

    /**
     * Latitude and longitude go out as the lat and long query parameters, formatted from doubles.
     */
    @GET("get_parcare_ungaria.php")
    Call<List<HUParkingZone>> getHUParkingZones(@Query("lat") double latitude,
                                                @Query("long") double longitude);

    /**
     * Uses the same path and query names as getHuPaymentTransactionStatus; only the type the JSON
     * is parsed into differs.
     */
    @GET("get_tranzactie.php")
    Observable<RoPaymentTransactionResponse> getRoParkingTransactionStatus(@Query("lg") String lang,
                                                                           @Query("GuidOffline") String guidOffline,
                                                                           @Query("IDTranzactie") String transactionID
    );

    @GET("vignete_romania_json.php")
    Call<ROVignetteResponse> getROVignettePrices();

    @GET("vignete_ungaria_json.php")
    Call<HuVignetteResponse> getHuVignettePrices();

    @GET("get_tranzactie.php")
    Observable<HuPaymentTransactionResponse> getHuPaymentTransactionStatus(@Query("lg") String lang,
                                                                           @Query("GuidOffline") String guidOffline,
                                                                           @Query("IDTranzactie") String transactionID
    );

    @GET("vignete_bulgaria_json.php")
    Call<BgVignetteResponse> getBgVignettePrices();

    /**
     * All three values are plain query strings. The action parameter chooses the server-side
     * operation at the same path.
     */
    @GET("vignette_bulgaria.php")
    Call<BgVignetteCheckValidityResponse> checkBgValidity(@Query("action") String action,
                                                          @Query("plate_number") String plate_number,
                                                          @Query("country_code") String country_code
    );


    @FormUrlEncoded
    @POST("ALU_payment.php")
    Call<OneClickResponse> doOneClickPayment(@FieldMap Map<String, String> formBody);


    /**
     * Returning Call<String> needs a converter registered on the Retrofit instance that can
     * produce a String from the body.
     */
    @GET()
    Call<String> testCall(@Url String url);

    @GET("get.php")
    Call<CompanyAPIResponse> getCompanyApi(@Query("cui") String cui);

    /**
     * Fetches a static JSON document of Hungarian parking cities, which HUParkingManager stores as
     * its city list.
     */
    @GET("parcare_ungaria.json")
    Call<HUParkingJson> getHUParkingJson();
}
