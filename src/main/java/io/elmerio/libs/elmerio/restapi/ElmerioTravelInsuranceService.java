/*
 * Declares the Retrofit calls for travel insurance: lookups, trip submission and offers go to
 * travel.php, and the two one-click payments go to ALU_payment.php. Per-traveller data is sent as
 * repeated form keys ending in [], with one pair per list element, while trip-wide values such as
 * data_start and nr_zile are single String fields. The payment methods resend the whole trip and
 * traveller set along with the payer fields, insurer, insurance_value and request_code.
 * insurance_value and request_code also appear in getOffers.
 */
package io.elmerio.libs.elmerio.restapi;

import eu.selveza.elmerio.ro.rest.response.OneClickResponse;

import io.elmerio.libs.elmerio.datamodel.travel.ResponseConstants;
import io.elmerio.libs.elmerio.datamodel.travel.ResponseCountyCity;
import io.elmerio.libs.elmerio.datamodel.travel.ResponseTravelOffer;
import io.elmerio.libs.elmerio.datamodel.travel.ResponseTravelOffers;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ElmerioTravelInsuranceService {

    /**
     * Uses the same six query parameters as the assistance getConstants but decodes the travel
     * package's ResponseConstants. Every argument goes in the query string, and a null String
     * argument is omitted.
     */
    @GET("travel.php")
    Call<ResponseConstants> getConstants(@Query("action") String action, @Query("op") int op, @Query("GuidOffline") String offlineGuid, @Query("app_ver") String version, @Query("source") String source, @Query("language") String language);

    /**
     * Built identically to getConstants; only the declared reply type, ResponseCountyCity,
     * differs, so the two requests are told apart by their argument values alone.
     */
    @GET("travel.php")
    Call<ResponseCountyCity> getCityCountyList(@Query("action") String action, @Query("op") int op, @Query("GuidOffline") String offlineGuid, @Query("app_ver") String version, @Query("source") String source, @Query("language") String language);

    /**
     * Posts the trip and traveller details and decodes one ResponseTravelOffer. Each ArrayList
     * becomes repeated pairs in list order: a calator_nume of ["A", "B"] yields
     * calator_nume[]=A&calator_nume[]=B, with the bracket characters form-encoded in the key.
     * Element i of each list becomes the i-th pair under its key, so equal lengths and the same
     * order keep one traveller's values at the same index. A null list, a null element or an empty
     * list contributes no pair. Trip-wide flags such as cu_tranzit, sporturi and munca are
     * Strings, so their textual form is up to the caller.
     */
    @FormUrlEncoded
    @POST("travel.php")
    Call<ResponseTravelOffer> sendData(@Field("action") String action,
                                       @Field("data_start") String start,
                                       @Field("tara_destinatie") String tara_destinatie,
                                       @Field("cu_tranzit") String cu_tranzit,
                                       @Field("scop_calatorie") String scop_calatorie,
                                       @Field("nr_zile") String nr_zile,
                                       @Field("sporturi") String sporturi,
                                       @Field("munca") String munca,
                                       @Field("calator_nume[]") ArrayList<String> calator_nume,
                                       @Field("calator_prenume[]") ArrayList<String> calator_prenume,
                                       @Field("calator_serienumar_ci[]") ArrayList<String> calator_serie_ci,
                                       @Field("calator_cnp[]") ArrayList<String> calator_cnp,
                                       @Field("adresa_judet[]") ArrayList<String> adresa_judet,
                                       @Field("adresa_localitate_siruta[]") ArrayList<String> adresa_localitate_siruta,
                                       @Field("adresa_strada[]") ArrayList<String> adresa_strada,
                                       @Field("adresa_numar[]") ArrayList<String> adresa_numar,
                                       @Field("adresa_bloc[]") ArrayList<String> adresa_bloc,
                                       @Field("adresa_scara[]") ArrayList<String> adresa_scara,
                                       @Field("adresa_etaj[]") ArrayList<String> adresa_etaj,
                                       @Field("adresa_apartament[]") ArrayList<String> adresa_apartament,
                                       @Field("adresa_codpostal[]") ArrayList<String> adresa_cod_postal,
                                       @Field("offline_guid") String offlineGuid,
                                       @Field("op") int op, @Field("app_ver") String appVer,
                                       @Field("source") String source,
                                       @Field("language") String language);

    /**
     * Sends everything, op included, in the form body. insurance_value is a String, so a null
     * argument drops it from the request. request_code is the same key that both payment methods
     * send.
     */
    @FormUrlEncoded
    @POST("travel.php")
    Call<ResponseTravelOffers> getOffers(@Field("action") String action, @Field("request_code") String requestCode, @Field("insurance_value") String insurance_value, @Field("offline_guid") String offlineGuid, @Field("op") int op, @Field("app_ver") String version, @Field("source") String source, @Field("language") String language);

    /**
     * Posts a travel one-click payment for a natural person. first_name and last_name name the
     * payer, followed by the trip fields, insurer, insurance_value and request_code, then the same
     * traveller and address lists as sendData, and finally the device details. Unlike the auto
     * assistance payments, neither travel payment sends app_ver, and neither sends op.
     * setAdresaStrada and the similar parameters are ordinary lists bound to the adresa_ keys
     * ending in []; as in sendData, each element is sent as its own pair under that key.
     */
    @FormUrlEncoded
    @POST("ALU_payment.php")
    Call<OneClickResponse> doOneClickPaymentForInsuranceNaturalPerson(@Field("product") String product,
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
        @Field("data_start") String dataStart,
        @Field("tara_destinatie") String taraDestinatie,
        @Field("cu_tranzit") String cuTranzit,
        @Field("scop_calatorie") String scopCalatorie,
        @Field("nr_zile") String nrZile,
        @Field("sporturi") String sporturi,
        @Field("munca") String munca,
        @Field("insurer") String insurer,
        @Field("insurance_value") String insuranceValue,
        @Field("request_code") String requestCode,
        @Field("calator_nume[]") ArrayList<String> calatorNume,
        @Field("calator_prenume[]") ArrayList<String> calatorPrenume,
        @Field("calator_serienumar_ci[]") ArrayList<String> calatorSerienumarCi,
        @Field("calator_cnp[]") ArrayList<String> calatorCnp,
        @Field("adresa_judet[]") ArrayList<String> adresaJudet,
        @Field("adresa_localitate_siruta[]") ArrayList<String> adresaLocalitateSiruta,
        @Field("adresa_strada[]") ArrayList<String> setAdresaStrada,
        @Field("adresa_numar[]") ArrayList<String> setAdresaNumar,
        @Field("adresa_bloc[]") ArrayList<String> setAdresaBloc,
        @Field("adresa_scara[]") ArrayList<String> setAdresaScara,
        @Field("adresa_etaj[]") ArrayList<String> setAdresaEtaj,
        @Field("adresa_apartament[]") ArrayList<String> setAdresaApartament,
        @Field("adresa_codpostal[]") ArrayList<String> setAdresaCodPostal,
        @Field("color_depth") String colorDepth,
        @Field("screen_width") String screenWidth,
        @Field("screen_height") String screenHeight,
        @Field("timezone") String timezone,
        @Field("locale") String locale);

    /**
     * Legal-person variant of the call above, identical except that company_name, cui, reg_id and
     * fiscal_ro replace first_name and last_name. Every argument is a form field, so a null String
     * drops its key. The travellers still come from the bracketed list fields and are sent
     * individually alongside the company details.
     */
    @FormUrlEncoded
    @POST("ALU_payment.php")
    Call<OneClickResponse> doOneClickPaymentForInsuranceLegalPerson(@Field("product") String product,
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
        @Field("data_start") String dataStart,
        @Field("tara_destinatie") String taraDestinatie,
        @Field("cu_tranzit") String cuTranzit,
        @Field("scop_calatorie") String scopCalatorie,
        @Field("nr_zile") String nrZile,
        @Field("sporturi") String sporturi,
        @Field("munca") String munca,
        @Field("insurer") String insurer,
        @Field("insurance_value") String insuranceValue,
        @Field("request_code") String requestCode,
        @Field("calator_nume[]") ArrayList<String> calatorNume,
        @Field("calator_prenume[]") ArrayList<String> calatorPrenume,
        @Field("calator_serienumar_ci[]") ArrayList<String> calatorSerienumarCi,
        @Field("calator_cnp[]") ArrayList<String> calatorCnp,
        @Field("adresa_judet[]") ArrayList<String> adresaJudet,
        @Field("adresa_localitate_siruta[]") ArrayList<String> adresaLocalitateSiruta,
        @Field("adresa_strada[]") ArrayList<String> setAdresaStrada,
        @Field("adresa_numar[]") ArrayList<String> setAdresaNumar,
        @Field("adresa_bloc[]") ArrayList<String> setAdresaBloc,
        @Field("adresa_scara[]") ArrayList<String> setAdresaScara,
        @Field("adresa_etaj[]") ArrayList<String> setAdresaEtaj,
        @Field("adresa_apartament[]") ArrayList<String> setAdresaApartament,
        @Field("adresa_codpostal[]") ArrayList<String> setAdresaCodPostal,
        @Field("color_depth") String colorDepth,
        @Field("screen_width") String screenWidth,
        @Field("screen_height") String screenHeight,
        @Field("timezone") String timezone,
        @Field("locale") String locale);
}
