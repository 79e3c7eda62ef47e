/*
 * Declares the Retrofit HTTP calls for the auto assistance flow: lookups and data submission go to
 * assistance.php, and the two one-click payment calls go to ALU_payment.php. Each method only
 * builds a Call, and the request goes out when the caller executes or enqueues it; the converter
 * configured on the Retrofit instance turns the reply into the declared type. Every assistance.php
 * request carries op, the offline guid, app_ver, source and language, sometimes as query
 * parameters and sometimes as form fields. The request_code key is shared by getOffers and both
 * payment methods, and the utilizator and vehicle field block of sendAutoAssistanceData is
 * repeated inside each payment call.
 */
package io.elmerio.libs.elmerio.restapi;

import eu.selveza.elmerio.ro.rest.response.OneClickResponse;

import io.elmerio.libs.elmerio.datamodel.assistance.ResponseAutoAssistanceOffer;
import io.elmerio.libs.elmerio.datamodel.assistance.ResponseAutoAssistanceOffers;
import io.elmerio.libs.elmerio.datamodel.assistance.ResponseConstants;
import io.elmerio.libs.elmerio.datamodel.rca.PostalCode;
import io.elmerio.libs.elmerio.datamodel.rca.ResponseCheckSeries;
import io.elmerio.libs.elmerio.datamodel.rca.ResponseCountyData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AutoAssistanceService {

    /**
     * The chassis series travels as the query parameter chassis_serie; the same check for RCA is
     * on ElmerioRcaService.
     */
    @GET("assistance.php")
    Call<ResponseCheckSeries> checkChassisSeries(@Query("action") String action, @Query("chassis_serie") String chassid,
                                                   @Query("op") int op, @Query("GuidOffline") String offlineGuid,
                                                   @Query("app_ver") String version, @Query("source") String source, @Query("language") String language);

    /**
     * GET assistance.php with all six values in the query string and no body. Here the offline
     * guid goes out under the key GuidOffline, whereas the POST methods below send it as
     * offline_guid, so the same value travels under two names depending on the method. Example:
     * action a, op 1, guid g, version v, source s and language ro produce
     * assistance.php?action=a&op=1&GuidOffline=g&app_ver=v&source=s&language=ro. The reply is the
     * assistance package's ResponseConstants, a different class from the travel package type with
     * the same simple name.
     */
    @GET("assistance.php")
    Call<ResponseConstants> getConstants(@Query("action") String action, @Query("op") int op, @Query("GuidOffline") String offlineGuid,
                                           @Query("app_ver") String version, @Query("source") String source, @Query("language") String language);

    /**
     * The request is built exactly like getConstants, with the same path and the same six query
     * keys, so the two calls can be told apart only by the argument values the caller passes. Only
     * the declared reply type differs: ResponseCountyData from the rca data model.
     * ElmerioRcaService.getAddressConstants decodes that same type while sending only action and
     * op, so a change to ResponseCountyData affects both calls. Because op is a primitive int, it
     * is always present in the URL, even when it is zero.
     */
    @GET("assistance.php")
    Call<ResponseCountyData> getAddressConstants(@Query("action") String action, @Query("op") int op,
                                                   @Query("GuidOffline") String offlineGuid, @Query("app_ver") String version,
                                                   @Query("source") String source, @Query("language") String language);

    @FormUrlEncoded
    @POST("assistance.php")
    Call<PostalCode> getPostalCode(@Field("action") String action, @Field("city_id") String cityId,
                                   @Field("street") String street, @Query("op") int op,
                                   @Query("GuidOffline") String offlineGuid, @Query("app_ver") String version,
                                   @Query("source") String source, @Query("language") String language);

    /**
     * Unlike getPostalCode, every value, op included, goes in the form body and nothing goes in
     * the query string, and the guid uses the key offline_guid. months is declared as a String
     * here, whereas ElmerioRcaService.getOffers takes an int. Both end up as the same text on the
     * wire: "12" here and 12 there each yield months=12. The difference is that a null String
     * drops the months key entirely. A null request_code is dropped the same way, while op, being
     * an int, is always sent.
     */
    @FormUrlEncoded
    @POST("assistance.php")
    Call<ResponseAutoAssistanceOffers> getOffers(@Field("action") String action, @Field("request_code") String requestCode,
                                                    @Field("months") String months, @Field("offline_guid") String offlineGuid,
                                                    @Field("op") int op, @Field("app_ver") String version,
                                                    @Field("source") String source, @Field("language") String language);

    /**
     * Posts a one-click payment for a company payer to ALU_payment.php as a single form-encoded
     * body; nothing goes in the query string and, unlike the assistance.php calls, no op is sent.
     * company_name, cui, reg_id and fiscal_ro correspond by name to the LegalPerson fields. They
     * are followed by the same utilizator and vehicle block as sendAutoAssistanceData, then device
     * details from app_ver to locale. The parameter named orasId is sent as utilizator_judet and
     * judetId as utilizator_oras, so arguments must be matched to the field names by position.
     * Null String or Integer arguments are left out of the body.
     */
    @FormUrlEncoded
    @POST("ALU_payment.php")
    Call<OneClickResponse> doOneClickPaymentForAutoAssistanceLegalPerson(@Field("product") String product,
                                                                           @Field("offline_guid") String offlineGuid,
                                                                           @Field("gcm_regid") String gcmRegid,
                                                                           @Field("language") String language,
                                                                           @Field("token") String token,
                                                                           @Field("contact_type") String contactType,
                                                                           @Field("payment_amount") String paymentAmount,
                                                                           @Field("currency") String currency,
                                                                           @Field("source") String source,
                                                                           @Field("email") String email,
                                                                           @Field("phone_number") String phoneNumber,
                                                                           @Field("company_name") String companyName,
                                                                           @Field("cui") String cui,
                                                                           @Field("reg_id") String regId,
                                                                           @Field("fiscal_ro") String fiscalRo,
                                                                           @Field("address") String address,
                                                                           @Field("city") String city,
                                                                           @Field("region") String region,
                                                                           @Field("insurer") String insurer,
                                                                           @Field("luni") String luni,
                                                                           @Field("request_code") String requestCode,
                                                                           @Field("pachet") String pachet,
                                                                           @Field("utilizator_tip") int tipUtilizator,
                                                                           @Field("utilizator_nume") String nume,
                                                                           @Field("utilizator_prenume") String prenume,
                                                                           @Field("utilizator_cnp") String cnp,
                                                                           @Field("utilizator_judet") String orasId,
                                                                           @Field("utilizator_oras") String judetId,
                                                                           @Field("utilizator_strada") String strada,
                                                                           @Field("utilizator_strada_nr") String strada_nr,
                                                                           @Field("utilizator_strada_bl") String strada_bl,
                                                                           @Field("utilizator_strada_sc") String strada_sc,
                                                                           @Field("utilizator_strada_et") String strada_et,
                                                                           @Field("utilizator_strada_ap") String strada_ap,
                                                                           @Field("utilizator_cod_postal") String utilizator_cod_postal,
                                                                           @Field("utilizator_firma") String utilizator_firma,
                                                                           @Field("grupa_caen") String grupa_caen,
                                                                           @Field("activitate") Integer activitate,
                                                                           @Field("plate_no") String plate_no,
                                                                           @Field("tip_auto") Integer tip_auto,
                                                                           @Field("serie_sasiu") String serie_sasiu,
                                                                           @Field("tip_inregistrare") Integer tip_inregistrare,
                                                                           @Field("id_auto_brand") Integer id_auto_brand,
                                                                           @Field("model") String model,
                                                                           @Field("masa") Integer masa,
                                                                           @Field("putere_kw") Integer putere_kw,
                                                                           @Field("capacitate_cilindrica") Integer capacitate_cilindrica,
                                                                           @Field("anul_fabricatiei") Integer anul_fabricatiei,
                                                                           @Field("valabiladela") String valabiladela,
                                                                           @Field("app_ver") String appVer,
                                                                           @Field("color_depth") String colorDepth,
                                                                           @Field("screen_width") String screenWidth,
                                                                           @Field("screen_height") String screenHeight,
                                                                           @Field("timezone") String timezone,
                                                                           @Field("locale") String locale);


    /**
     * Natural-person twin of the legal-person payment call. The request is the same except that
     * first_name and last_name, which match the Individual fields, take the place of company_name,
     * cui, reg_id and fiscal_ro. Both calls share the form keys luni, pachet and request_code.
     * tipUtilizator is a primitive int, so utilizator_tip is always present even when the caller
     * passes 0. ElmerioPaymentsService.doOneClickPayment posts to the same endpoint using a
     * free-form field map instead of fixed parameters.
     */
    @FormUrlEncoded
    @POST("ALU_payment.php")
    Call<OneClickResponse> doOneClickPaymentForAutoAssistanceNaturalPerson(@Field("product") String product,
                                                                             @Field("offline_guid") String offlineGuid,
                                                                             @Field("gcm_regid") String gcmRegid,
                                                                             @Field("language") String language,
                                                                             @Field("token") String token,
                                                                             @Field("contact_type") String contactType,
                                                                             @Field("payment_amount") String paymentAmount,
                                                                             @Field("currency") String currency,
                                                                             @Field("source") String source,
                                                                             @Field("email") String email,
                                                                             @Field("phone_number") String phoneNumber,
                                                                             @Field("first_name") String firstName,
                                                                             @Field("last_name") String lastName,
                                                                             @Field("address") String address,
                                                                             @Field("city") String city,
                                                                             @Field("region") String region,
                                                                             @Field("insurer") String insurer,
                                                                             @Field("luni") String luni,
                                                                             @Field("request_code") String requestCode,
                                                                             @Field("pachet") String pachet,
                                                                             @Field("utilizator_tip") int tipUtilizator,
                                                                             @Field("utilizator_nume") String nume,
                                                                             @Field("utilizator_prenume") String prenume,
                                                                             @Field("utilizator_cnp") String cnp,
                                                                             @Field("utilizator_judet") String orasId,
                                                                             @Field("utilizator_oras") String judetId,
                                                                             @Field("utilizator_strada") String strada,
                                                                             @Field("utilizator_strada_nr") String strada_nr,
                                                                             @Field("utilizator_strada_bl") String strada_bl,
                                                                             @Field("utilizator_strada_sc") String strada_sc,
                                                                             @Field("utilizator_strada_et") String strada_et,
                                                                             @Field("utilizator_strada_ap") String strada_ap,
                                                                             @Field("utilizator_cod_postal") String utilizator_cod_postal,
                                                                             @Field("utilizator_firma") String utilizator_firma,
                                                                             @Field("grupa_caen") String grupa_caen,
                                                                             @Field("activitate") Integer activitate,
                                                                             @Field("plate_no") String plate_no,
                                                                             @Field("tip_auto") Integer tip_auto,
                                                                             @Field("serie_sasiu") String serie_sasiu,
                                                                             @Field("tip_inregistrare") Integer tip_inregistrare,
                                                                             @Field("id_auto_brand") Integer id_auto_brand,
                                                                             @Field("model") String model,
                                                                             @Field("masa") Integer masa,
                                                                             @Field("putere_kw") Integer putere_kw,
                                                                             @Field("capacitate_cilindrica") Integer capacitate_cilindrica,
                                                                             @Field("anul_fabricatiei") Integer anul_fabricatiei,
                                                                             @Field("valabiladela") String valabiladela,
                                                                             @Field("app_ver") String appVer,
                                                                             @Field("color_depth") String colorDepth,
                                                                             @Field("screen_width") String screenWidth,
                                                                             @Field("screen_height") String screenHeight,
                                                                             @Field("timezone") String timezone,
                                                                             @Field("locale") String locale);

    /**
     * Posts the applicant and vehicle details to assistance.php and decodes a single
     * ResponseAutoAssistanceOffer, unlike the plural ResponseAutoAssistanceOffers returned by
     * getOffers. The fields from utilizator_tip through valabiladela appear in the same order in
     * both payment methods. activitate is an Integer here, whereas ElmerioRcaService.sendRcaData
     * sends it as a String. The boxed fields activitate, tip_auto, tip_inregistrare,
     * id_auto_brand, masa, putere_kw, capacitate_cilindrica and anul_fabricatiei are omitted when
     * null, while utilizator_tip and op are ints and always sent. As in the payment calls, orasId
     * goes out as utilizator_judet and judetId as utilizator_oras.
     */
    @FormUrlEncoded
    @POST("assistance.php")
    Call<ResponseAutoAssistanceOffer> sendAutoAssistanceData(@Field("action") String action,
                                                             @Field("utilizator_tip") int tipUtilizator,
                                                             @Field("utilizator_nume") String nume,
                                                             @Field("utilizator_prenume") String prenume,
                                                             @Field("utilizator_cnp") String cnp,
                                                             @Field("utilizator_judet") String orasId,
                                                             @Field("utilizator_oras") String judetId,
                                                             @Field("utilizator_strada") String strada,
                                                             @Field("utilizator_strada_nr") String strada_nr,
                                                             @Field("utilizator_strada_bl") String strada_bl,
                                                             @Field("utilizator_strada_sc") String strada_sc,
                                                             @Field("utilizator_strada_et") String strada_et,
                                                             @Field("utilizator_strada_ap") String strada_ap,
                                                             @Field("utilizator_cod_postal") String utilizator_cod_postal,
                                                             @Field("utilizator_firma") String utilizator_firma,
                                                             @Field("grupa_caen") String grupa_caen,
                                                             @Field("activitate") Integer activitate,
                                                             @Field("plate_no") String plate_no,
                                                             @Field("tip_auto") Integer tip_auto,
                                                             @Field("serie_sasiu") String serie_sasiu,
                                                             @Field("tip_inregistrare") Integer tip_inregistrare,
                                                             @Field("id_auto_brand") Integer id_auto_brand,
                                                             @Field("model") String model,
                                                             @Field("masa") Integer masa,
                                                             @Field("putere_kw") Integer putere_kw,
                                                             @Field("capacitate_cilindrica") Integer capacitate_cilindrica,
                                                             @Field("anul_fabricatiei") Integer anul_fabricatiei,
                                                             @Field("valabiladela") String valabiladela,
                                                             @Field("offline_guid") String offlineGuid,
                                                             @Field("op") int op,
                                                             @Field("source") String source,
                                                             @Field("app_ver") String appVer,
                                                             @Field("language") String language);
}
