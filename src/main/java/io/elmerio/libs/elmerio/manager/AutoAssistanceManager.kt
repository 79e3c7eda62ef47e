/*
 * Wraps a Retrofit client for the auto assistance endpoints: construction sets up lenient Gson
 * parsing, an OkHttp client with 60-second timeouts and a user-agent interceptor, then creates the
 * AutoAssistanceService used by every call. Each public method adds fixed request constants, the
 * source tag, the app version and the offlineGUID given at construction, then enqueues the call
 * asynchronously. Lookups and offer requests wrap the caller's ServiceResponse in a
 * ServiceCallback, while the two one-click payment methods pass the caller's Retrofit Callback
 * straight through.
 */
package io.elmerio.libs.elmerio.manager

import android.util.Log

import com.google.gson.GsonBuilder

import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.rest.response.OneClickResponse
import eu.selveza.elmerio.ro.util.Util

import io.elmerio.libs.elmerio.datamodel.assistance.AutoAssistanceRequest
import io.elmerio.libs.elmerio.datamodel.assistance.OneClickAutoAssistanceRequest
import io.elmerio.libs.elmerio.datamodel.assistance.ResponseAutoAssistanceOffer
import io.elmerio.libs.elmerio.datamodel.assistance.ResponseAutoAssistanceOffers
import io.elmerio.libs.elmerio.datamodel.assistance.ResponseConstants
import io.elmerio.libs.elmerio.datamodel.rca.PostalCode
import io.elmerio.libs.elmerio.datamodel.rca.ResponseCheckSeries
import io.elmerio.libs.elmerio.datamodel.rca.ResponseCountyData
import io.elmerio.libs.elmerio.interceptor.UserAgentInterceptor
import io.elmerio.libs.elmerio.models.ServiceCallback
import io.elmerio.libs.elmerio.models.ServiceResponse
import io.elmerio.libs.elmerio.restapi.AutoAssistanceService

import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Callback
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * apiPath is used only as the Retrofit base URL, while offlineGUID is kept and sent with every
 * request.
 */
class AutoAssistanceManager(apiPath: String, val offlineGUID: String) {
	private var service: AutoAssistanceService

	init {
		val gson = GsonBuilder().setLenient().create()

		// Retrofit rejects a base URL whose path does not end in "/", so apiPath must end with one
		// or construction throws.
		val builder = Retrofit.Builder()
				.addConverterFactory(GsonConverterFactory.create(gson)).baseUrl(apiPath)

		// Both timeouts are 60 seconds, so a stalled connect or read fails only after a minute;
		// retryOnConnectionFailure lets OkHttp retry some connection failures without telling the
		// caller.
		val httpClient = OkHttpClient.Builder()
		httpClient.connectTimeout(60, TimeUnit.SECONDS)
		httpClient.readTimeout(60, TimeUnit.SECONDS)
		httpClient.retryOnConnectionFailure(true)
		// The user-agent text and the "en" argument are fixed here, and the screen size passed is
		// what ELMERIOApp reports when the manager is built.
		httpClient.addInterceptor(UserAgentInterceptor("Elmerio App 11.3.6 (final, Android)",
				ELMERIOApp.deviceScreenWidth, ELMERIOApp.deviceScreenHeight, "en"))
		builder.client(httpClient.build())

		val retrofit: Retrofit = builder.build()

		this.service = retrofit.create(AutoAssistanceService::class.java)

		Log.d("ELMERIOApp", "init done for auto assistance")
	}

	/**
	 * Arguments are positional, so their order must follow the parameter order of the matching
	 * AutoAssistanceService method.
	 */
	fun checkSeries(language: String, series: String, callback: ServiceResponse<ResponseCheckSeries>) {
		service.checkChassisSeries(ACTION_CHECK_CHASSIS_SERIES, series, op, offlineGUID, Util.getAppVersion().toString(), REQUEST_SOURCE_ANDROID, language).enqueue(ServiceCallback(callback))
	}

	fun getConstants(language: String, callback: ServiceResponse<ResponseConstants>) {
		service.getConstants(ACTION_GET_FORM_CONSTANTS, op, offlineGUID, Util.getAppVersion().toString(), REQUEST_SOURCE_ANDROID, language).enqueue(ServiceCallback(callback))
	}

	fun getAddressConstants(language: String, callback: ServiceResponse<ResponseCountyData>) {
		service.getAddressConstants(ACTION_GET_CITY_COUNTY_LIST, op, offlineGUID, Util.getAppVersion().toString(), REQUEST_SOURCE_ANDROID, language).enqueue(ServiceCallback(callback))
	}

	fun getPostalCode(language: String, cityId: String, street: String, callback: ServiceResponse<PostalCode>) {
		Log.d("ELMERIO_API", "city_id = $cityId, street = $street")
		service.getPostalCode(ACTION_POSTAL_CODE, cityId, street, op, offlineGUID, Util.getAppVersion().toString(), REQUEST_SOURCE_ANDROID, language).enqueue(ServiceCallback(callback))
	}

	fun sendAutoAssistanceData(language: String, request: AutoAssistanceRequest, callback: ServiceResponse<ResponseAutoAssistanceOffer>) {
		// This logs only that the request is being sent, without its contents.
		Log.d("ELMERIO_API", "sending auto assistance data");
		// natural persons are identified by CNP, companies by CUI
		val cnp: String = if (request.ownerType == 0) request.ownerCnp else request.companyCui
		// Dereferences the request's county, city, destination and register type objects, so each
		// must be set before calling; ownerType is sent as a field as well as choosing the
		// identifier above.
		service.sendAutoAssistanceData(ACTION_SEND_AUTO_ASSISTANCE_DATA, request.ownerType, request.ownerLastName, request.ownerFirstName, cnp, request.adrCounty.countyCode, request.adrCity.id, request.adrStreet, request.adrStreetNr, request.adrBuilding, request.adrStair, request.adrFloor, request.adrApt, request.adrPostalCode, request.companyName, request.companyCaen, request.destination.id, request.plateNo, request.autoType, request.chasisSeries, request.registerType.type, request.idAutoBrand, request.model, request.mass, request.kwPower, request.cylindricalCapacity, request.manufacturingYear, request.startFrom, offlineGUID, op, REQUEST_SOURCE_ANDROID, Util.getAppVersion().toString(), language).enqueue(ServiceCallback(callback))
	}

	/**
	 * Here offlineGUID comes before op, unlike the lookup methods, following this service method's
	 * positional parameters.
	 */
	fun getOffers(language: String, requestCode: String, period: String, callback: ServiceResponse<ResponseAutoAssistanceOffers>) {
		service.getOffers(ACTION_GET_OFFERS, requestCode, period, offlineGUID, op, Util.getAppVersion().toString(), REQUEST_SOURCE_ANDROID, language).enqueue(ServiceCallback(callback))
	}

	/**
	 * Invoice name fields come from the arguments, while owner, address and vehicle fields come
	 * from the one-click request; the caller's Callback receives the raw Retrofit result.
	 */
	fun doOneClickPaymentForAutoAssistanceNaturalPerson(gcmRegID: String, countyInvoice: String, cityInvoice: String, addressInvoice: String, lastNameInvoice: String, firstNameInvoice: String, phoneNr: String, email: String, paymentAmount: String, personType: String, token: String, language: String, request: OneClickAutoAssistanceRequest, callback: Callback<OneClickResponse>) {
		// Screen size and locale are read at call time. The time zone value is the raw UTC offset
		// in minutes, without daylight saving: UTC+2 has rawOffset 7,200,000 ms, sent as "120",
		// and zones west of UTC give a negative number.
		service.doOneClickPaymentForAutoAssistanceNaturalPerson("11", offlineGUID, gcmRegID, language, token,
				personType, paymentAmount, "LEI", REQUEST_SOURCE_ANDROID,
				email, phoneNr, firstNameInvoice, lastNameInvoice, addressInvoice,
				cityInvoice, countyInvoice, request.insurer, request.months, request.requestCode,
				request.packageId, request.ownerType, request.lastName, request.firstName, request.cnp,
				request.adrCounty, request.adrCity, request.adrStreet, request.adrStreetNr, request.adrBuilding, request.adrStair, request.adrFloor, request.adrApt, request.adrPostalCode,
				request.companyName, request.caenCode, request.activity, request.plateNumber,
				request.autoType, request.chassisSeries, request.autoRegType, request.autoBrandId,
				request.model, request.mass, request.kwPower, request.cylindricalCapacity,
				request.manufacturingYear, request.startFrom, Util.getAppVersion().toString(), "32",
				ELMERIOApp.deviceScreenWidth.toString() + "",
				ELMERIOApp.deviceScreenHeight.toString() + "",
				(TimeZone.getDefault().rawOffset / 60000).toString() + "",
				Locale.getDefault().toString()).enqueue(callback)
	}

	/**
	 * Sends the same request fields as the natural-person method, but the invoice names a company
	 * through companyNameInvoice, cui, regID and fiscalRO instead of a person's first and last
	 * name.
	 */
	fun doOneClickPaymentForAutoAssistanceLegalPerson(gcmRegID: String, regID: String, cui: String, companyNameInvoice: String, countyInvoice: String, cityInvoice: String, addressInvoice: String, phoneNr: String, email: String, paymentAmount: String, personType: String, token: String, language: String, fiscalRO: String, request: OneClickAutoAssistanceRequest, callback: Callback<OneClickResponse>) {
		service.doOneClickPaymentForAutoAssistanceLegalPerson("11", offlineGUID, gcmRegID, language, token,
				personType, paymentAmount, "LEI", REQUEST_SOURCE_ANDROID,
				email, phoneNr, companyNameInvoice, cui, regID, fiscalRO,
				addressInvoice, cityInvoice, countyInvoice, request.insurer, request.months, request.requestCode,
				request.packageId, request.ownerType, request.lastName, request.firstName, request.cnp,
				request.adrCounty, request.adrCity, request.adrStreet, request.adrStreetNr, request.adrBuilding, request.adrStair, request.adrFloor, request.adrApt, request.adrPostalCode,
				request.companyName, request.caenCode, request.activity, request.plateNumber,
				request.autoType, request.chassisSeries, request.autoRegType, request.autoBrandId,
				request.model, request.mass, request.kwPower, request.cylindricalCapacity,
				request.manufacturingYear, request.startFrom, Util.getAppVersion().toString(), "32",
				ELMERIOApp.deviceScreenWidth.toString() + "",
				ELMERIOApp.deviceScreenHeight.toString() + "",
				(TimeZone.getDefault().rawOffset / 60000).toString() + "",
				Locale.getDefault().toString()).enqueue(callback)
	}

	/**
	 * All constants are private, so callers cannot choose an action; each public method sends its
	 * own fixed one.
	 */
	companion object {
		/**
		 * Sent by every method except the two payments, which pass their own literals instead.
		 */
		private const val op = 11

		private const val ACTION_GET_FORM_CONSTANTS = "get_constants"
		private const val ACTION_GET_CITY_COUNTY_LIST = "get_constants_city_county"
		private const val ACTION_CHECK_CHASSIS_SERIES = "check_chassis_serie"
		private const val ACTION_SEND_AUTO_ASSISTANCE_DATA = "insert_offer_request"
		private const val ACTION_GET_OFFERS = "get_offers"
		private const val ACTION_POSTAL_CODE = "get_postal_code"
		/**
		 * Every request, payments included, tags its source with this value.
		 */
		private const val REQUEST_SOURCE_ANDROID = "Android"
	}
}
