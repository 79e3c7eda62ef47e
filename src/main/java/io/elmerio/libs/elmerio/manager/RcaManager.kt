/*
 * Builds a Retrofit client for the RCA endpoints once in the constructor, then offers one method
 * per server action. Each method tags its call with a fixed action string and the shared op value
 * from the companion object, then enqueues it asynchronously. Results come back only through the
 * ServiceResponse passed in, wrapped in ServiceCallback, so every method returns before the server
 * answers. The service field, set in init, is the only state the methods share; offlineGUID comes
 * from the constructor property, except in two methods that take it as a parameter.
 */
package io.elmerio.libs.elmerio.manager

import android.util.Log

import com.google.gson.GsonBuilder

import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.util.Util

import io.elmerio.libs.elmerio.datamodel.rca.PostalCode
import io.elmerio.libs.elmerio.datamodel.rca.RcaRequest
import io.elmerio.libs.elmerio.datamodel.rca.ResponseCheckSeries
import io.elmerio.libs.elmerio.datamodel.rca.ResponseCountyData
import io.elmerio.libs.elmerio.datamodel.rca.ResponseFormData
import io.elmerio.libs.elmerio.datamodel.rca.ResponseRcaOffer
import io.elmerio.libs.elmerio.datamodel.rca.ResponseRcaOffers
import io.elmerio.libs.elmerio.interceptor.UserAgentInterceptor
import io.elmerio.libs.elmerio.models.ServiceCallback
import io.elmerio.libs.elmerio.models.ServiceResponse
import io.elmerio.libs.elmerio.restapi.ElmerioRcaService

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * apiPath becomes the Retrofit base URL, so an invalid URL, or one whose path does not end in a
 * slash, makes Retrofit throw IllegalArgumentException here in the constructor rather than on a
 * later call.
 */
class RcaManager(apiPath: String, val offlineGUID: String) {
    private var service: ElmerioRcaService

    init {
        // Lenient Gson accepts JSON that strict parsing would reject, such as unquoted names or
        // single-quoted strings, so loosely formatted replies still map to the response types.
        val gson = GsonBuilder().setLenient().create()
        val builder = Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(gson)).baseUrl(apiPath)
        val client = OkHttpClient.Builder()
        // Connect and read each get 60 seconds, and retryOnConnectionFailure lets OkHttp retry
        // some failed connections on its own before the callback learns of a failure.
        client.connectTimeout(60, TimeUnit.SECONDS)
        client.readTimeout(60, TimeUnit.SECONDS)
        client.retryOnConnectionFailure(true)
        // Every request from this client passes through UserAgentInterceptor, which gets a fixed
        // identity string, the screen size as ELMERIOApp reports it at construction time, and
        // "en".
        client.addInterceptor(UserAgentInterceptor("Elmerio App 11.3.6 (final, Android)", ELMERIOApp.deviceScreenWidth,
            ELMERIOApp.deviceScreenHeight, "en"))
        builder.client(client.build())
        val retrofit = builder.build()
        service = retrofit.create(ElmerioRcaService::class.java)
        Log.d("ELMERIOApp", "init done for rca")
    }

    /**
     * The offlineGUID parameter shadows the class property, so the caller's value, not the
     * constructor's, is sent with this request.
     */
    fun checkSeries(series: String, callback: ServiceResponse<ResponseCheckSeries>, offlineGUID: String) {
        service!!.checkChassisSeries(ACTION_CHECK_CHASSIS_SERIES, series, op, offlineGUID, Util.getAppVersion().toString(),
            REQUEST_SOURCE_ANDROID)
            .enqueue(ServiceCallback(callback))
    }

    /**
     * As in checkSeries, the parameter offlineGUID is the one sent, and the app version goes out
     * as text via toString.
     */
    fun getFormData(callback: ServiceResponse<ResponseFormData>, offlineGUID: String) {
        service!!.getFormData(ACTION_GET_FORM_CONSTANTS, op, offlineGUID, Util.getAppVersion().toString(),
            REQUEST_SOURCE_ANDROID)
            .enqueue(ServiceCallback(callback))
    }

    /**
     * Unlike the two methods above, this call and getPostalCode send only the action, their own
     * arguments and op, with no offlineGUID, app version or source tag.
     */
    fun getAddressConstants(callback: ServiceResponse<ResponseCountyData>) {
        service!!.getAddressConstants(ACTION_GET_CITY_COUNTY_LIST, op)
            .enqueue(ServiceCallback(callback))
    }

    fun getPostalCode(cityId: String, street: String, callback: ServiceResponse<PostalCode>) {
        Log.d("ELMERIO_API", "city_id = " + cityId + ", street = " + street)
        service!!.getPostalCode(ACTION_POSTAL_CODE, cityId, street, op)
            .enqueue(ServiceCallback(callback))
    }

    fun sendRcaData(request: RcaRequest, callback: ServiceResponse<ResponseRcaOffer>) {
        Log.d("ELMERIO_API", "sending rca data")

        // Owner type 0 sends the owner's CNP as the identifier; any other value, for example 1,
        // sends the company CUI instead.
        val reqID: String =
            if (request.ownerType == 0) request.ownerCnp else request.companyCui

        // The boolean is sent as an integer: true becomes 1 and false becomes 0.
        val vipClient = if (request.directSettlement) 1 else 0

        // Retrofit binds these arguments by position, so this order must match the parameter order
        // declared in ElmerioRcaService exactly.
        service!!.sendRcaData(
            ACTION_SEND_RCA_DATA,
            request.ownerType,
            request.ownerLastName,
            request.ownerFirstName,
            reqID,
            request.ownerCiSeriesNr,
            request.adrCounty.countyCode,
            request.adrCity.id,
            request.adrStreet,
            request.adrStreetNr,
            request.adrBuilding,
            request.adrStair,
            request.adrFloor,
            request.adrApt,
            request.adrPostalCode,
            request.companyCaen.type,
            request.companyName,
            request.driverCnp,
            request.driverLastName,
            request.driverFirstName,
            request.driverCiSeriesNr,
            request.driverLicenseDate,
            request.plateNo,
            request.autoType,
            request.autoSubType,
            request.chasisSeries,
            request.civSeries,
            request.fuel,
            request.registerType.type,
            request.idAutoBrand,
            request.model,
            request.mass,
            request.kwPower,
            request.cylindricalCapacity,
            request.seats,
            request.manufacturingYear,
            request.itpExpiration,
            request.autoUseActivity.type,
            request.startFrom,
            vipClient,
            offlineGUID,
            op,
            REQUEST_SOURCE_ANDROID
        ).enqueue(ServiceCallback(callback))
    }

    /**
     * Uses the constructor's offlineGUID; requestCode and months go to the server unchanged.
     */
    fun getOffers(requestCode: String, months: Int, callback: ServiceResponse<ResponseRcaOffers>) {
        service!!.getOffers(ACTION_GET_OFFERS, requestCode, months, offlineGUID, op)
                .enqueue(ServiceCallback(callback))
    }

    /**
     * Shared by all instances; op is attached to every call this class makes.
     */
    companion object {
        private val ACTION_CHECK_CHASSIS_SERIES = "check_chassis_serie"
        private val ACTION_GET_FORM_CONSTANTS = "get_constants"
        private val ACTION_GET_CITY_COUNTY_LIST = "get_constants_city_county"
        private val ACTION_SEND_RCA_DATA = "insert_offer_request"
        private val ACTION_GET_OFFERS = "get_offers"
        private val ACTION_POSTAL_CODE = "get_postal_code"
        private val REQUEST_SOURCE_ANDROID = "Android"
        private val op = 8
    }
}
