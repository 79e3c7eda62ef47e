/*
 * Builds one AutoAssistanceRequest step by step from an input form, checks each section of the
 * form, and sends the finished request to the assistance service to get an offer. setCar must run
 * before any other accessor because it creates the lateinit request that every setter, getter and
 * validator reads or writes. Network calls go through ElmerioApi callbacks that post results,
 * errors and the progress flag to LiveData for the screen to observe. Validators post a string
 * resource to errorRes and return false at the first failing check. Saved form data is cached per
 * chassis series, and getDefaults keeps the loaded copy so getPostalCode can skip a server lookup.
 */
package eu.selveza.elmerio.ro.ui.activity.assistance

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.reflect.TypeToken

import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.manager.CacheManager
import eu.selveza.elmerio.ro.manager.LoggingManager

import io.elmerio.libs.elmerio.ElmerioApi
import io.elmerio.libs.elmerio.datamodel.assistance.AutoAssistanceDestination
import io.elmerio.libs.elmerio.datamodel.assistance.AutoAssistanceRequest
import io.elmerio.libs.elmerio.datamodel.assistance.ResponseAutoAssistanceOffer
import io.elmerio.libs.elmerio.datamodel.assistance.ResponseConstants
import io.elmerio.libs.elmerio.datamodel.payments.transaction.AutoAssistanceTransaction
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TransactionType
import io.elmerio.libs.elmerio.datamodel.rca.AutoBrand
import io.elmerio.libs.elmerio.datamodel.rca.AutoRegistrationType
import io.elmerio.libs.elmerio.datamodel.rca.AutoType
import io.elmerio.libs.elmerio.datamodel.rca.CaenCode
import io.elmerio.libs.elmerio.datamodel.rca.County
import io.elmerio.libs.elmerio.datamodel.rca.Locality
import io.elmerio.libs.elmerio.datamodel.rca.PostalCode
import io.elmerio.libs.elmerio.datamodel.rca.ResponseCheckSeries
import io.elmerio.libs.elmerio.datamodel.rca.ResponseCountyData
import io.elmerio.libs.elmerio.models.ServiceResponse
import io.elmerio.libs.validator.IdentityValidator

import java.util.Calendar

class AutoAssistanceInputViewModel : ViewModel() {

    /**
     * Created only by setCar. Reading or writing it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var autoAssistanceData: AutoAssistanceRequest
    /**
     * Only getDefaults sets this, and it may set it to null. getPostalCode reads it to reuse a
     * postal code for an unchanged city and street.
     */
    private var lastUsedData: AutoAssistanceRequest? = null

    /**
     * error carries text from the server or from setError. errorRes carries string resource ids
     * posted by the validators and by sendAutoAssistanceData.
     */
    val error = MutableLiveData<String>()
    val errorRes = MutableLiveData<Int>()
    val autoEntity = MutableLiveData<ResponseCheckSeries>()
    /**
     * Posted by preloadConstants when the constants response reports success.
     */
    val formData = MutableLiveData<ResponseConstants>()
    /**
     * True while a request is running. Every callback except the successful preloadConstants
     * branch posts false again.
     */
    val progress = MutableLiveData<Boolean>()
    val offerReceived = MutableLiveData<ResponseAutoAssistanceOffer>()
    val localitiesReceived = MutableLiveData<ResponseCountyData>()
    /**
     * Null when getPostalCode is called without a selected locality or with an empty street.
     */
    val postalCode = MutableLiveData<String?>()
    val county = MutableLiveData<County>()
    val locality = MutableLiveData<Locality?>()
    private val service = ElmerioApi.instance

    /**
     * Holds the server's own message when a response arrives with its success flag false. The
     * error LiveData may carry different text.
     */
    var errorMessage: String? = null
    /**
     * View id of the field that failed. The brand, auto type, destination, CAEN, county and
     * locality checks do not set it, so after those it keeps whatever value an earlier failure
     * left.
     */
    var errorEditText: Int? = null

    /**
     * Replaces the whole request, so any type, brand, address or owner data set before this call
     * is dropped.
     */
    fun setCar(plate: String, chasis: String) {
        autoAssistanceData = AutoAssistanceRequest(plate, chasis)
    }

    fun setAutoType(type: AutoType) {
        autoAssistanceData.autoType = type.type
    }

    fun getAutoType() : Int {
        return autoAssistanceData.autoType
    }

    fun setBrand(brand: AutoBrand) {
        autoAssistanceData.idAutoBrand = brand.type
    }

    fun getBrandId() : Int {
        return autoAssistanceData.idAutoBrand
    }

    /**
     * Writes the county both to the request, for hasCounty and getCounty, and to the county
     * LiveData for observers.
     */
    fun setCounty(countyVal: County) {
        Log.d("auto_assistance_viewmodel", "setting county: ${countyVal.name}")
        autoAssistanceData.adrCounty = countyVal
        county.value = countyVal
    }

    fun setCaenCode(caen: CaenCode) {
        autoAssistanceData.companyCaen = caen.type
    }

    fun setLocality(localityVal: Locality?) {
        Log.d("auto_assistance_viewmodel", "setting locality: ${localityVal?.name ?: "null"}")
        // A null locality clears the LiveData but leaves the previous city in the request, so the
        // postal code lookup and the address check read the LiveData, not hasLocality.
        localityVal?.let {
            autoAssistanceData.adrCity = it
            locality.value = localityVal
        } ?: kotlin.run {
            locality.value = null
        }

    }

    fun setRegistrationType(type: AutoRegistrationType) {
        autoAssistanceData.registerType = type
    }

    fun setDestinationType(type: AutoAssistanceDestination) {
        autoAssistanceData.destination = type
    }

    fun getCounty() : County? {
        return autoAssistanceData.adrCounty
    }

    /**
     * Turns progress on and loads the form constants for the current language. lang!! throws if
     * getCurrentLanguage returns null.
     */
    fun preloadConstants(activity: Activity) {
        Log.d("ELMERIOApp", "preloading constants data")
        LoggingManager.getInstance().log("[Auto Assistance] preloading constants data");
        progress.postValue(true)
        val lang = ELMERIOApp.getCurrentLanguage(activity)

        service.getAutoAssistanceService().getConstants(lang!!, object : ServiceResponse<ResponseConstants> {
            override fun onSuccess(value: ResponseConstants) {
                if (value.success) {
                    Log.d("ELMERIOApp", "loaded data")
                    LoggingManager.getInstance().log("[Auto Assistance] loaded data");
                    formData.postValue(value)
                } else {
                    errorMessage = value.errorMessage
                    // Routes through onError, so the error LiveData gets the numeric code as text,
                    // while the message itself stays in errorMessage.
                    onError(value.errorCode, value.errorCode.toString())
                }
            }

            override fun onError(code: Int, err: String) {
                progress.postValue(false)
                error.postValue(err)
                Log.e("ELMERIOApp", "error: [$code]: $err")
            }
        })
    }

    fun stopProgress() {
        progress.postValue(false)
    }

    /**
     * Needs both a selected locality in the LiveData and a non-empty street. Otherwise it posts
     * null, so a street of "" always clears the shown postal code.
     */
    fun getPostalCode(streetName: String, mContext: Context) {
        if (locality.value != null && streetName.isNotEmpty()) {
            // Reuse the cached postal code when city and street are unchanged
            if (lastUsedData != null && autoAssistanceData.adrCity.id == lastUsedData!!.adrCity.id && streetName == lastUsedData!!.adrStreet) {
                postalCode.postValue(lastUsedData!!.adrPostalCode)
                Log.d("ELMERIO_API", "show postal code from backup")
                LoggingManager.getInstance().log("[Auto Assistance] show postal code from backup");

            } else {
                val lang = ELMERIOApp.getCurrentLanguage(mContext)
                // A null city id is sent as an empty string instead of failing.
                service.getAutoAssistanceService().getPostalCode(lang!!, autoAssistanceData.adrCity.id ?: "", streetName, object : ServiceResponse<PostalCode> {
                    override fun onSuccess(value: PostalCode) {
                        postalCode.postValue(value.postalCode)
                        Log.d("ELMERIO_API", "show postal code from server request")
                        LoggingManager.getInstance().log("[Auto Assistance] show postal code from server request");
                    }

                    override fun onError(code: Int, err: String) {
                        // Lookup failures are ignored
                    }
                })
            }
        } else
            postalCode.postValue(null)
    }

    fun setError(err: String) {
        error.postValue(err)
    }

    /**
     * Does not turn progress on itself, but posts false on both success and error. Only a response
     * whose success is exactly true reaches autoEntity.
     */
    fun checkSeries(chassisSeries: String, activity: Activity) {
        Log.d("ELMERIOApp", "check chassisSeries: $chassisSeries")
        LoggingManager.getInstance().log("[Auto Assistance] check chassisSeries ${chassisSeries}");

        val lang = ELMERIOApp.getCurrentLanguage(activity)
        service.getAutoAssistanceService().checkSeries(lang!!, chassisSeries, object : ServiceResponse<ResponseCheckSeries> {
            override fun onSuccess(value: ResponseCheckSeries) {
                // A false or missing success flag only logs, posting no error and leaving
                // autoEntity unchanged.
                if (value.success == true) {
                    autoEntity.postValue(value)
                } else {
                    LoggingManager.getInstance().log("[Auto Assistance] Error on assistance.php 'chassis_serie' for: $chassisSeries");
                }
                progress.postValue(false)
            }

            override fun onError(code: Int, err: String) {
                progress.postValue(false)
                error.postValue(err)
                Log.e("ELMERIOApp", "error: [$code]: $err")
                LoggingManager.getInstance().log("[Auto Assistance] error: [$code]: $err");
            }
        })
    }

    /**
     * Loads the county and locality lists with progress shown. Success is judged only by success
     * being non-null, so a response whose success is false is still posted to localitiesReceived.
     */
    fun getAddressConstants(mContext: Context) {
        progress.postValue(true)
        val lang = ELMERIOApp.getCurrentLanguage(mContext)
        service.getAutoAssistanceService().getAddressConstants(lang!!, object : ServiceResponse<ResponseCountyData> {
            override fun onSuccess(value: ResponseCountyData) {
                if (value.success != null) {
                    LoggingManager.getInstance().log("[Auto Assistance_localities] download completed");
                    localitiesReceived.postValue(value)
                } else {
                    LoggingManager.getInstance().log("[Auto Assistance_localities] list is null");
                }
                progress.postValue(false)
            }

            override fun onError(code: Int, err: String) {
                progress.postValue(false)
                error.postValue(err)
                LoggingManager.getInstance().log("[Auto Assistance_localities] download error: $err");
                Log.d("Download localities: ", "[$code] $err")
            }
        })
    }

    /**
     * Checks run in order and the first failure wins. Numbers that do not parse become 0, and
     * capacity becomes -1, so they fail their range checks. For example, year "abc" gives 0, which
     * is below 1930 and posts err_invalid_year. A mass of "50" fails, while "51" passes.
     */
    fun validateVehicleInfo(model: String, idBrand: Int, cylindricalCapacity: String, power: String, mass: String, year: String, autoType: Int) : Boolean {
        val vehicleYear = year.toIntOrNull() ?: 0
        val vehicleMass = mass.toIntOrNull() ?: 0
        val vehiclePower = power.toIntOrNull() ?: 0
        val capacity = cylindricalCapacity.toIntOrNull() ?: -1
        when {
            model.isBlank() -> {
                errorRes.postValue(R.string.err_missing_model);
                errorEditText = R.id.vehicle_model
            }
            idBrand == 0 -> {
                errorRes.postValue(R.string.err_missing_auto_brand)
            }
            // The accepted range is 1930 up to the current calendar year, both ends included.
            vehicleYear < 1930 || vehicleYear > Calendar.getInstance().get(Calendar.YEAR) -> {
                errorRes.postValue(R.string.err_invalid_year);
                errorEditText = R.id.year
            }
            vehicleMass <= 50 -> {
                errorRes.postValue(R.string.err_invalid_mass)
                errorEditText = R.id.mass
            }
            autoType == 0 -> {
                errorRes.postValue(R.string.err_missing_auto_type)
            }
            // Type 6 returns before the capacity and power checks, so a blank capacity is stored
            // as -1 and power is stored as parsed.
            autoType == 6 -> {
                autoAssistanceData.setVehicleInfo(model, idBrand, vehicleMass, vehiclePower, capacity, vehicleYear, autoType)
                return true
            }
            capacity < 0 || capacity > 99999 -> {
                errorRes.postValue(R.string.err_invalid_chilindrical_cap)
                errorEditText = R.id.cylindrical_capacity
            }
            // Type 3 has passed the capacity check but skips the power check, and its power is
            // always stored as 0.
            autoType == 3 -> {
                autoAssistanceData.setVehicleInfo(model, idBrand, vehicleMass, 0, capacity, vehicleYear, autoType)
                return true
            }
            // The else branch below is reached only by types other than 0, 3 and 6, which must
            // have power between 2 and 999.
            vehiclePower < 2 || vehiclePower > 999 -> {
                errorRes.postValue(R.string.err_invalid_power)
                errorEditText = R.id.power
            }
            else -> {
                autoAssistanceData.setVehicleInfo(model, idBrand, vehicleMass, vehiclePower, capacity, vehicleYear, autoType)
                return true
            }
        }
        return false
    }

    /**
     * First and last name need at least three characters, and the CNP must be non-blank and pass
     * IdentityValidator. The destination text is only checked here, while its value is stored
     * through setDestinationType.
     */
    fun validateNaturalPersonInfo(ctx: Context, firstName: String, lastName: String, cnp: String, destination: String) : Boolean {
        when {
            firstName.length < 3 -> {
                errorRes.postValue(R.string.err_missing_first_name)
                errorEditText = R.id.first_name
            }
            lastName.length < 3 -> {
                errorRes.postValue(R.string.err_missing_last_name)
                errorEditText = R.id.last_name
            }
            cnp.isBlank() -> {
                errorRes.postValue(R.string.err_missing_cnp)
                errorEditText = R.id.cnp
            }
            !IdentityValidator.isValidCNP(cnp) -> {
                errorRes.postValue(R.string.err_malformed_cnp)
                errorEditText = R.id.cnp
            }
            // Rejects both the placeholder label and an empty string. It posts the same resource
            // that sendAutoAssistanceData uses for an unselected start date.
            destination.equals(ctx.getString(R.string.label_select)) || destination == "" -> {
                errorRes.postValue(R.string.rca_start_date_error)
            }
            else -> {
                autoAssistanceData.setIndividualOwnerData(firstName, lastName, cnp)
                return true
            }
        }
        return false
    }

    /**
     * A CUI shorter than three characters and one rejected by IdentityValidator give the same
     * error. The CAEN text is only checked here, while the value is stored through setCaenCode.
     */
    fun validateCompanyInfo(ctx: Context, name: String, cui: String, destination: String, caen: String) : Boolean {
        when {
            name.length < 3 -> {
                errorRes.postValue(R.string.err_missing_company_name)
                errorEditText = R.id.company_name
            }
            cui.length < 3 || !IdentityValidator.isValidCui(cui) -> {
                errorRes.postValue(R.string.err_missing_cui)
                errorEditText = R.id.cui
            }
            destination.equals(ctx.getString(R.string.label_select)) || destination == "" -> {
                errorRes.postValue(R.string.rca_start_date_error)
            }
            caen.equals(ctx.getString(R.string.label_select)) || caen == "" -> {
                errorRes.postValue(R.string.err_missing_caen)
            }
            else -> {
                autoAssistanceData.setCompanyOwnerData(name, cui)
                return true
            }
        }
        return false
    }

    /**
     * Validates the address data.
     *
     * @param street Street address
     * @param number Number of the street
     * @param postalCode Postal code of the address
     * @param building Number of the building
     * @param stairs Number of the stairs
     * @param floor Number of the floor
     * @param apartment Apartment number
     */
    fun validateAddress(street: String, number: String, postalCode: String, building: String, stairs: String, floor: String, apartment: String) : Boolean {
        // Default street name when none is given
        val streetValue = if(street == "") "Principala" else street

        // The county is checked on the request, but the locality is checked on the LiveData,
        // because setLocality(null) clears only the LiveData.
        when {
            !autoAssistanceData.hasCounty() -> {
                errorRes.postValue(R.string.err_county_not_selected)
            }
            locality.value == null -> {
                errorRes.postValue(R.string.err_locality_not_selected)
            }
            // A postal code with fewer than six characters is rejected, and so is a street number
            // of "0" below.
            postalCode.length < 6 -> {
                errorRes.postValue(R.string.err_missing_postal_code)
                errorEditText = R.id.postal_code
            }
            number.isEmpty() || number == "0" -> {
                errorRes.postValue(R.string.err_missing_street_number)
                errorEditText = R.id.nr
            }
            else -> {
                autoAssistanceData.setCarRegistrationAddress(
                        streetValue,
                        number,
                        postalCode,
                        building,
                        stairs,
                        floor,
                        apartment
                )
                return true
            }
        }
        return false
    }

    /**
     * Progress is turned on first, and every branch turns it off again. Only the placeholder label
     * is rejected as a start value, while an empty string is stored as given.
     */
    fun sendAutoAssistanceData(ctx: Context, startAutoAssistanceFrom: String, expNotification: Boolean) {
        this.progress.postValue(true)
        when {
            (startAutoAssistanceFrom == ctx.getString(R.string.label_select)) -> {
                errorRes.postValue(R.string.rca_start_date_error)
                progress.postValue(false)

            }
            else -> {
                // These fields are written before the registration type check, so they stay on the
                // request even when that check fails.
                autoAssistanceData.startFrom = startAutoAssistanceFrom
                autoAssistanceData.expNotification = expNotification

                // ensure a registration type is selected
                if(autoAssistanceData.hasSelectedRegistrationType()) {
                    val lang = ELMERIOApp.getCurrentLanguage(ctx)
                    // Sends the whole accumulated request. Owner, vehicle and address data are
                    // whatever the validators last stored.
                    service.getAutoAssistanceService().sendAutoAssistanceData(lang!!, autoAssistanceData, object: ServiceResponse<ResponseAutoAssistanceOffer> {
                        override fun onSuccess(value: ResponseAutoAssistanceOffer) {
                            Log.d("ELMERIOApp", "Response: " + value.success + ", " + value.offerId + ", " + value.status + ", " + value.errorMessage)
                            progress.postValue(false)
                            if (value.success) {
                                // The cast throws ClassCastException if the payments service
                                // returns another transaction type. The transaction gets the
                                // request and the offer before offerReceived is posted.
                                val transaction = ElmerioApi.instance.getPaymentsService().createTransaction(TransactionType.AUTO_ASSISTANCE) as AutoAssistanceTransaction
                                transaction.request = autoAssistanceData
                                transaction.offer = value
                                offerReceived.postValue(value)
                            } else {
                                errorMessage = value.errorMessage
                                // A false success flag is treated like a transport error, with the
                                // server message as text.
                                onError(value.errorCode, value.errorMessage.toString())
                            }
                        }

                        override fun onError(code: Int, err: String) {
                            error.postValue(err)
                            progress.postValue(false)
                        }
                    })
                }
                else {
                    errorRes.postValue(R.string.err_missing_reg_type)

                    progress.postValue(false)
                }
            }
        }
    }

    /**
     * Stores the full current request under the prefix plus its chassis series, so a later
     * getDefaults with the same series returns it.
     */
    fun saveDefaults(ctx: Context) {
        val cm = CacheManager(ctx)
        cm.save("$CACHE_KEY_PREFIX${autoAssistanceData.chasisSeries}", autoAssistanceData)
    }

    /**
     * Returns null when nothing is cached for that series. It also overwrites lastUsedData even
     * with null, which turns off the postal code reuse in getPostalCode.
     */
    fun getDefaults(ctx: Context, chassisSeries: String) : AutoAssistanceRequest? {
        val cacheManager = CacheManager(ctx)
        val data: AutoAssistanceRequest? = cacheManager.get("$CACHE_KEY_PREFIX$chassisSeries", object : TypeToken<AutoAssistanceRequest>() {}.type) as AutoAssistanceRequest?
        lastUsedData = data
        return data
    }

    companion object {
        /**
         * Joined with the chassis series to form the cache key, so each vehicle has its own saved
         * form.
         */
        private const val CACHE_KEY_PREFIX = "auto_assistance_input_form_"
    }

    // Returns true if any of the characters at positions 1..6 is not a digit
    fun checkCivDigits(value: String):Boolean{
        // Reads indices 1 through 6, so a string shorter than seven characters throws
        // StringIndexOutOfBoundsException, and index 0 is never checked. For example, "A123456"
        // returns false, while "AB12345" returns true at index 1.
        for(i in 1..6){
            if(!value[i].isDigit()){
                return true
            }
        }
        return false
    }

}
