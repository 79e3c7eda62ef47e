/*
 * Declares the Retrofit calls for the RCA flow, all against rca.php, with action selecting the
 * server operation. Compared with AutoAssistanceService, no method here sends a language
 * parameter. getAddressConstants, getPostalCode and getOffers also send neither app_ver nor
 * source, and sendRcaData sends source but not app_ver. getFormData and checkChassisSeries pass
 * op, GuidOffline, app_ver and source in the query string. The POST methods put op in the form
 * body, except getPostalCode, which keeps op in the query string.
 */
package io.elmerio.libs.elmerio.restapi;

import io.elmerio.libs.elmerio.datamodel.rca.PostalCode;
import io.elmerio.libs.elmerio.datamodel.rca.ResponseCheckSeries;
import io.elmerio.libs.elmerio.datamodel.rca.ResponseCountyData;
import io.elmerio.libs.elmerio.datamodel.rca.ResponseFormData;
import io.elmerio.libs.elmerio.datamodel.rca.ResponseRcaOffer;
import io.elmerio.libs.elmerio.datamodel.rca.ResponseRcaOffers;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ElmerioRcaService {

    @GET("rca.php")
    Call<ResponseFormData> getFormData(@Query("action") String action, @Query("op") int op, @Query("GuidOffline") String offlineGuid, @Query("app_ver") String version, @Query("source") String source);

    @GET("rca.php")
    Call<ResponseCheckSeries> checkChassisSeries(@Query("action") String action, @Query("chassis_serie") String chassid, @Query("op") int op, @Query("GuidOffline") String offlineGuid, @Query("app_ver") String version, @Query("source") String source);

    /**
     * Sends only action and op, with no guid, version, source or language. The reply type,
     * ResponseCountyData, is the one the assistance service's getAddressConstants also decodes.
     */
    @GET("rca.php")
    Call<ResponseCountyData> getAddressConstants(@Query("action") String action, @Query("op") int op);

    /**
     * action, city_id and street go in the form body while op stays in the query string. For
     * example, this produces POST rca.php?op=1 with the body action=a&city_id=12&street=Main; no
     * guid or version is sent.
     */
    @FormUrlEncoded
    @POST("rca.php")
    Call<PostalCode> getPostalCode(@Field("action") String action, @Field("city_id") String cityId, @Field("street") String street, @Query("op") int op);

    /**
     * months is a primitive int here, so it is always sent, while AutoAssistanceService.getOffers
     * takes it as a String that is dropped when null. 12 here and "12" there both produce
     * months=12.
     */
    @FormUrlEncoded
    @POST("rca.php")
    Call<ResponseRcaOffers> getOffers(@Field("action") String action, @Field("request_code") String requestCode, @Field("months") int months, @Field("offline_guid") String offlineGuid, @Field("op") int op);

    /**
     * Posts the RCA applicant, driver and vehicle data and decodes a single ResponseRcaOffer.
     * Beyond the assistance request, it adds identity card numbers, the sofer_ driver block,
     * sub_tip_auto, serie_civ, combustibil, nr_locuri, date_expirare_itp and check_decontare, and
     * it sends activitate as a String. check_decontare, op and tipUtilizator are primitive ints
     * and always present; the nine Integer fields are dropped when null. orasId is bound to
     * utilizator_judet and judetId to utilizator_oras.
     */
    @FormUrlEncoded
    @POST("rca.php")
    Call<ResponseRcaOffer> sendRcaData(@Field("action") String action,
                                            @Field("utilizator_tip") int tipUtilizator,
                                            @Field("utilizator_nume") String nume,
                                            @Field("utilizator_prenume") String prenume,
                                            @Field("utilizator_cnp") String cnp,
                                            @Field("utilizator_numar_ci") String numarCi,
                                            @Field("utilizator_judet") String orasId,
                                            @Field("utilizator_oras") String judetId,
                                            @Field("utilizator_strada") String strada,
                                            @Field("utilizator_strada_nr") String strada_nr,
                                            @Field("utilizator_strada_bl") String strada_bl,
                                            @Field("utilizator_strada_sc") String strada_sc,
                                            @Field("utilizator_strada_et") String strada_et,
                                            @Field("utilizator_strada_ap") String strada_ap,
                                            @Field("utilizator_cod_postal") String utilizator_cod_postal,
                                            @Field("grupa_caen") String grupa_caen,
                                            @Field("utilizator_firma") String utilizator_firma,
                                            @Field("sofer_cnp") String sofer_cnp,
                                            @Field("sofer_nume") String sofer_nume,
                                            @Field("sofer_prenume") String sofer_prenume,
                                            @Field("sofer_numar_ci") String sofer_numar_ci,
                                            @Field("sofer_data_carnet") String sofer_data_carnet,
                                            @Field("plate_no") String plate_no,
                                            @Field("tip_auto") Integer tip_auto,
                                            @Field("sub_tip_auto") String sub_tip_auto,
                                            @Field("serie_sasiu") String serie_sasiu,
                                            @Field("serie_civ") String serie_civ,
                                            @Field("combustibil") Integer combustibil,
                                            @Field("tip_inregistrare") Integer tip_inregistrare,
                                            @Field("id_auto_brand") Integer id_auto_brand,
                                            @Field("model") String model,
                                            @Field("masa") Integer masa,
                                            @Field("putere_kw") Integer putere_kw,
                                            @Field("capacitate_cilindrica") Integer capacitate_cilindrica,
                                            @Field("nr_locuri") Integer nr_locuri,
                                            @Field("anul_fabricatiei") Integer anul_fabricatiei,
                                            @Field("date_expirare_itp") String date_expirare_itp,
                                            @Field("activitate") String activitate,
                                            @Field("valabiladela") String valabiladela,
                                            @Field("check_decontare") int check_decontare,
                                            @Field("offline_guid") String offlineGuid,
                                            @Field("op") int op,
                                            @Field("source") String source
    );

}
