/*
 * Builds a Retrofit client for the travel insurance endpoints in the constructor and wraps each
 * server action in a method. Each method adds a fixed action string, op, offlineGUID and the
 * source tag before enqueuing the call asynchronously; all but the one-click payment methods also
 * add the app version and pass the caller's language last. sendData flattens the traveler list
 * into one list per field, while the one-click payment methods send a long fixed-order argument
 * list that mixes invoice data, the travel request and device details. The offer methods report
 * through ServiceResponse wrapped in ServiceCallback, whereas the payment methods hand a raw
 * Retrofit Callback straight to enqueue.
 */
package io.elmerio.libs.elmerio.manager

import android.util.Log

import com.google.gson.GsonBuilder

import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.rest.response.OneClickResponse
import eu.selveza.elmerio.ro.util.Util

import io.elmerio.libs.elmerio.datamodel.travel.OneClickTravelRequest
import io.elmerio.libs.elmerio.datamodel.travel.ResponseConstants
import io.elmerio.libs.elmerio.datamodel.travel.ResponseCountyCity
import io.elmerio.libs.elmerio.datamodel.travel.ResponseTravelOffer
import io.elmerio.libs.elmerio.datamodel.travel.ResponseTravelOffers
import io.elmerio.libs.elmerio.datamodel.travel.TravelRequest
import io.elmerio.libs.elmerio.datamodel.travel.TravelerData
import io.elmerio.libs.elmerio.interceptor.UserAgentInterceptor
import io.elmerio.libs.elmerio.models.ServiceCallback
import io.elmerio.libs.elmerio.models.ServiceResponse
import io.elmerio.libs.elmerio.restapi.ElmerioTravelInsuranceService

import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Construction matches RcaManager: apiPath becomes the base URL, and the client uses lenient Gson,
 * 60-second timeouts, connection retry and UserAgentInterceptor. Here every method takes
 * offlineGUID from the property.
 */
class TravelInsuranceManager(apiPath: String, val offlineGUID: String) {
    private var service: ElmerioTravelInsuranceService

    init {
        val gson = GsonBuilder().setLenient().create()
        val builder = Retrofit.Builder().addConverterFactory(GsonConverterFactory.create(gson)).baseUrl(apiPath)
        val client = OkHttpClient.Builder()
        client.connectTimeout(60, TimeUnit.SECONDS)
        client.readTimeout(60, TimeUnit.SECONDS)
        client.retryOnConnectionFailure(true)
        client.addInterceptor(UserAgentInterceptor("Elmerio App 11.3.6 (final, Android)", ELMERIOApp.deviceScreenWidth,
            ELMERIOApp.deviceScreenHeight, "en"))
        builder.client(client.build())
        val retrofit = builder.build()
        service = retrofit.create(ElmerioTravelInsuranceService::class.java)
        Log.d("ELMERIOApp", "init done for travel insurance")
    }

    /**
     * The language string passes through untouched as the last argument; getCityCountyList and
     * getOffers do the same.
     */
    fun getConstants(language: String, callback: ServiceResponse<ResponseConstants>) {
        service!!.getConstants(ACTION_GET_CONSTANTS, op, offlineGUID, Util.getAppVersion().toString(),
            REQUEST_SOURCE_ANDROID, language
        )
            .enqueue(ServiceCallback(callback))
    }

    fun getCityCountyList(language: String, callback: ServiceResponse<ResponseCountyCity>) {
        service!!.getCityCountyList(ACTION_GET_CITY_COUNTY_LIST, op, offlineGUID, Util.getAppVersion().toString(),
            REQUEST_SOURCE_ANDROID, language)
            .enqueue(ServiceCallback(callback))
    }

    /**
     * Travelers are sent as parallel lists rather than as objects: position i in every list
     * belongs to traveler i, so all thirteen lists have the same length, and an empty travelerList
     * sends thirteen empty lists.
     */
    fun sendData(language: String, request: TravelRequest, callback: ServiceResponse<ResponseTravelOffer>) {
        Log.d("ELMERIO_API", "sending travel insurance data")
        val arrLastName = ArrayList<String>()
        val arrFirstName = ArrayList<String>()
        val arrCi = ArrayList<String>()
        val arrCnp = ArrayList<String>()
        val arrAdrCounty = ArrayList<String>()
        val arrAdrCity = ArrayList<String>()
        val arrAdrStreet = ArrayList<String>()
        val arrAdrStreetNr = ArrayList<String>()
        val arrAdrBuilding = ArrayList<String>()
        val arrAdrStair = ArrayList<String>()
        val arrAdrFloor = ArrayList<String>()
        val arrAdrApt = ArrayList<String>()
        val arrAdrPostalCode = ArrayList<String>()

        for (data: TravelerData in request.travelerList) {
            arrLastName.add(data.lastName)
            arrFirstName.add(data.firstName)
            arrCi.add(data.ci)
            arrCnp.add(data.cnp)
            // County and city are sent by their id fields, not as whole objects.
            arrAdrCounty.add(data.adrCounty.id)
            arrAdrCity.add(data.adrCity.id)
            arrAdrStreet.add(data.adrStreet)
            arrAdrStreetNr.add(data.adrStreetNr)
            arrAdrBuilding.add(data.adrBuilding)
            arrAdrStair.add(data.adrStair)
            arrAdrFloor.add(data.adrFloor)
            arrAdrApt.add(data.adrApt)
            arrAdrPostalCode.add(data.adrPostalCode)
        }

        // At most one of these two receives scopeType, chosen by scope: "0" fills scopeTypeYear,
        // "2" fills scopeTypeDuration, and any other value such as "1" leaves both as empty
        // strings. scope itself is sent as well.
        var scopeTypeYear = ""
        var scopeTypeDuration = ""

        if (request.scope == "0")
            scopeTypeYear = request.scopeType
        else if (request.scope == "2")
            scopeTypeDuration = request.scopeType

        // These arguments are also bound by position and must follow the order declared in
        // ElmerioTravelInsuranceService.
        service!!.sendData(
            ACTION_SEND_INSURANCE_DATA,
            request.departure,
            request.destination,
            request.transit,
            request.scope,
            request.days,
            scopeTypeYear,
            scopeTypeDuration,
            arrLastName,
            arrFirstName,
            arrCi,
            arrCnp,
            arrAdrCounty,
            arrAdrCity,
            arrAdrStreet,
            arrAdrStreetNr,
            arrAdrBuilding,
            arrAdrStair,
            arrAdrFloor,
            arrAdrApt,
            arrAdrPostalCode,
            offlineGUID,
            op,
            Util.getAppVersion().toString(),
            REQUEST_SOURCE_ANDROID,
            language
        ).enqueue(ServiceCallback(callback))
    }

    /**
     * insuranceValue is sent as the string given, with requestCode and the shared offlineGUID, op,
     * app version, source tag and language.
     */
    fun getOffers(language: String, requestCode: String, insuranceValue: String, callback: ServiceResponse<ResponseTravelOffers>) {
        service!!.getOffers(ACTION_GET_OFFERS, requestCode, insuranceValue, offlineGUID, op,
            Util.getAppVersion().toString(), REQUEST_SOURCE_ANDROID, language)
            .enqueue(ServiceCallback(callback))
    }

    /**
     * Unlike the offer methods, this one takes a plain Retrofit Callback and enqueues it directly.
     * The caller therefore receives the raw Response and must check the HTTP status and a possibly
     * null body itself.
     */
    fun doOneClickPaymentForInsuranceNaturalPerson(gcmRegID: String,
                                                       countyInvoice: String,
                                                       cityInvoice: String,
                                                       addressInvoice: String,
                                                       lastNameInvoice: String,
                                                       firstNameInvoice: String,
                                                       phoneNr: String,
                                                       email: String,
                                           paymentAmount: String,
                                           personType: String,
                                           token: String,
                                           language: String,
                                           request: OneClickTravelRequest, callback: Callback<OneClickResponse>) {

        // Owner identity and address come from the OneClickTravelRequest, while invoice and
        // contact details come from separate parameters, so the insured person and the invoiced
        // person can hold different values.
        val ownerLastName = request.lastName
        val ownerFirstName = request.firstName
        val ownerCi = request.ci
        val ownerCnp = request.cnp

        val ownerAdrCounty = request.adrCounty
        val ownerAdrCity = request.adrCity
        val ownerAdrStreet = request.adrStreet
        val ownerAdrStreetNr = request.adrStreetNr
        val ownerAdrBuilding = request.adrBuilding
        val ownerAdrStair = request.adrStair
        val ownerAdrFloor = request.adrFloor
        val ownerAdrApt = request.adrApt
        val ownerAdrPostalCode = request.adrPostalCode

        // Arguments are bound by position and must follow the interface order. The time zone is
        // sent in minutes: rawOffset is in milliseconds, so UTC+2 gives 7200000 / 60000 = 120.
        // Because rawOffset ignores daylight saving, summer time does not change this value.
        service!!.doOneClickPaymentForInsuranceNaturalPerson(
            "10",
            offlineGUID,
            gcmRegID,
            language,
            token,
            personType,
            paymentAmount,
            "LEI",
            REQUEST_SOURCE_ANDROID,
            email,
            phoneNr,
            firstNameInvoice,
            lastNameInvoice,
            addressInvoice,
            cityInvoice,
            countyInvoice,
            request.startDate,
            request.destination,
            request.isTransit,
            request.scope,
            request.days,
            request.sports,
            request.work,
            request.insurer,
            request.insuranceValue,
            request.requestCode,
            ownerLastName, ownerFirstName, ownerCi, ownerCnp,
            ownerAdrCounty,
            ownerAdrCity,
            ownerAdrStreet,
            ownerAdrStreetNr,
            ownerAdrBuilding,
            ownerAdrStair,
            ownerAdrFloor,
            ownerAdrApt,
            ownerAdrPostalCode,
            "32",
            ELMERIOApp.deviceScreenWidth.toString(),
            ELMERIOApp.deviceScreenHeight.toString(),
            (TimeZone.getDefault().rawOffset / 60000).toString(),
            Locale.getDefault().toString()
        ).enqueue(callback)
    }

    /**
     * Same flow as the natural-person method, but the invoice side describes a company:
     * companyNameInvoice, cui, regID and fiscalRO take the place of the invoice first and last
     * names.
     */
    fun doOneClickPaymentForInsuranceLegalPerson(gcmRegID: String,
                                           regID: String,
                                           cui: String,
                                                 companyNameInvoice: String,
                                                 countyInvoice: String,
                                                 cityInvoice: String,
                                                 addressInvoice: String,
                                           phoneNr: String,
                                           email: String,
                                           paymentAmount: String,
                                           personType: String,
                                           token: String,
                                           language: String,
                                           fiscalRO: String,
                                           request: OneClickTravelRequest, callback: Callback<OneClickResponse>) {

        val ownerLastName = request.lastName
        val ownerFirstName = request.firstName
        val ownerCi = request.ci
        val ownerCnp = request.cnp

        val ownerAdrCounty = request.adrCounty
        val ownerAdrCity = request.adrCity
        val ownerAdrStreet = request.adrStreet
        val ownerAdrStreetNr = request.adrStreetNr
        val ownerAdrBuilding = request.adrBuilding
        val ownerAdrStair = request.adrStair
        val ownerAdrFloor = request.adrFloor
        val ownerAdrApt = request.adrApt
        val ownerAdrPostalCode = request.adrPostalCode

        // From request.startDate onward, device data included, the arguments match the
        // natural-person call, and so does the block up to phoneNr. Only the invoice fields
        // between phoneNr and addressInvoice differ, so any change to the shared part has to be
        // made in both methods.
        service!!.doOneClickPaymentForInsuranceLegalPerson(
            "10",
            offlineGUID,
            gcmRegID,
            language,
            token,
            personType,
            paymentAmount,
            "LEI",
            REQUEST_SOURCE_ANDROID,
            email,
            phoneNr,
            companyNameInvoice,
            cui,
            regID,
            fiscalRO,
            addressInvoice,
            cityInvoice,
            countyInvoice,
            request.startDate,
            request.destination,
            request.isTransit,
            request.scope,
            request.days,
            request.sports,
            request.work,
            request.insurer,
            request.insuranceValue,
            request.requestCode,
            ownerLastName, ownerFirstName, ownerCi, ownerCnp,
            ownerAdrCounty,
            ownerAdrCity,
            ownerAdrStreet,
            ownerAdrStreetNr,
            ownerAdrBuilding,
            ownerAdrStair,
            ownerAdrFloor,
            ownerAdrApt,
            ownerAdrPostalCode,
            "32",
            ELMERIOApp.deviceScreenWidth.toString(),
            ELMERIOApp.deviceScreenHeight.toString(),
            (TimeZone.getDefault().rawOffset / 60000).toString(),
            Locale.getDefault().toString()
        ).enqueue(callback)
    }

    /**
     * Several action strings match RcaManager's, but op differs, 10 here against 8 there, so the
     * same action name goes out with a different op value.
     */
    companion object {
        private val ACTION_GET_CONSTANTS = "get_constants"
        private val ACTION_GET_CITY_COUNTY_LIST = "get_constants_city_county"
        private val ACTION_SEND_INSURANCE_DATA = "insert_offer_request"
        private val ACTION_GET_OFFERS = "get_offers"
        private val REQUEST_SOURCE_ANDROID = "Android"
        private val op = 10
    }
}
