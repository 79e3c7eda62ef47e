/*
 * Builds an RCA request step by step in one RcaRequest held by the view model, checks each form
 * section, and sends the result to get an offer. The activity must call setCar first, because it
 * creates the lateinit rcaData that every other setter, validator and getter reads or writes;
 * calling any of them earlier throws. Validators report the first failure by posting a string
 * resource to errorRes and, for most fields, storing the failing view id in errorEditText. Server
 * calls report through progress, error and the data LiveData fields. getDefaults loads a cached
 * request for a chassis series into lastUsedData, getPostalCode reuses it to skip a lookup, and
 * saveDefaults writes rcaData back under the same kind of key.
 */
package eu.selveza.elmerio.ro.ui.activity.rca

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
import io.elmerio.libs.elmerio.datamodel.payments.transaction.RcaTransaction
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TransactionType
import io.elmerio.libs.elmerio.datamodel.rca.AutoBrand
import io.elmerio.libs.elmerio.datamodel.rca.AutoRegistrationType
import io.elmerio.libs.elmerio.datamodel.rca.AutoSubType
import io.elmerio.libs.elmerio.datamodel.rca.AutoUseMode
import io.elmerio.libs.elmerio.datamodel.rca.CaenCode
import io.elmerio.libs.elmerio.datamodel.rca.County
import io.elmerio.libs.elmerio.datamodel.rca.Locality
import io.elmerio.libs.elmerio.datamodel.rca.PostalCode
import io.elmerio.libs.elmerio.datamodel.rca.RcaRequest
import io.elmerio.libs.elmerio.datamodel.rca.ResponseCheckSeries
import io.elmerio.libs.elmerio.datamodel.rca.ResponseCountyData
import io.elmerio.libs.elmerio.datamodel.rca.ResponseFormData
import io.elmerio.libs.elmerio.datamodel.rca.ResponseRcaOffer
import io.elmerio.libs.elmerio.models.ServiceResponse
import io.elmerio.libs.validator.IdentityValidator
import java.util.Calendar

class RcaInputViewModel : ViewModel() {

    companion object {
        /**
         * The cache key is this prefix followed by the chassis series, so each vehicle's saved
         * request is stored under its own key.
         */
        private const val CACHE_KEY_PREFIX = "rca_input_form_"
    }

    /**
     * Holds the server's own message when a response reports failure, while the error LiveData may
     * carry only the error code as text.
     */
    var errorMessage: String? = null

    val error = MutableLiveData<String>()
    val errorRes = MutableLiveData<Int>()
    val autoEntity = MutableLiveData<ResponseCheckSeries>()
    val formData = MutableLiveData<ResponseFormData>()
    val progress = MutableLiveData<Boolean>()
    val offerReceived = MutableLiveData<ResponseRcaOffer>()
    val localitiesReceived = MutableLiveData<ResponseCountyData>()
    val postalCode = MutableLiveData<String>()
    val county = MutableLiveData<County>()
    val locality = MutableLiveData<Locality>()

    private val service = ElmerioApi.instance

    /**
     * Created only by setCar; each later setter changes fields of this same object, which
     * sendRcaData then sends whole.
     */
    private lateinit var rcaData: RcaRequest

    /**
     * Stays null until getDefaults runs, and again if the cache has no entry for the chassis
     * series it was given.
     */
    private var lastUsedData: RcaRequest? = null

    /**
     * View id of the field that failed the last validation. Successes and failures with no field
     * (brand, auto type, fuel, ITP, license date) leave it unchanged, so it can still hold an
     * earlier id.
     */
    var errorEditText: Int? = null
    /**
     * Replaces the whole request, so any brand, address or owner data set before this call is
     * lost.
     */
    fun setCar(plate: String, chasis: String) {
        rcaData = RcaRequest(plate, chasis)

    }

    fun setBrand(brand: AutoBrand) {
        rcaData.idAutoBrand = brand.type
    }

    fun setCaenCode(caen: CaenCode) {
        rcaData.companyCaen = caen
    }

    fun setCounty(countyVal: County) {
        Log.d("rca_viewmodel", "setting county: " + countyVal.name)
        rcaData.adrCounty = countyVal
        // Uses setValue rather than postValue, so under LiveData rules this must run on the main
        // thread.
        county.value = countyVal
    }

    /**
     * A null locality clears only the LiveData. rcaData.adrCity keeps the previous locality, so
     * the postal code lookup and the address check read the LiveData, not hasLocality.
     */
    fun setLocality(localityVal: Locality?) {
        Log.d("rca_viewmodel", "setting locality: " + (localityVal?.name ?: "null"))
        if (localityVal != null) {
            rcaData.adrCity = localityVal
            locality.value = localityVal
        } else {
            locality.value = null
        }
    }

    fun setAutoSubType(subType: AutoSubType) {
        // The request keeps the subtype only as the text form of its type value.
        rcaData.autoSubType = subType.type.toString()
    }

    fun setRegistrationType(type: AutoRegistrationType) {
        rcaData.registerType = type
    }

    fun setAutoUseActivity(useActivity: AutoUseMode) {
        rcaData.autoUseActivity = useActivity
    }

    fun preloadConstFormData(activity: Activity) {
        Log.d("ELMERIOApp", "preloading form data")
        LoggingManager.getInstance().log("[RCA] preloading form data")
        // Progress is turned on here but cleared only on failure; after a successful load the
        // caller has to clear it with stopProgress.
        progress.postValue(true)
        service.getRcaService().getFormData(object : ServiceResponse<ResponseFormData> {
            override fun onSuccess(value: ResponseFormData) {
                if (value.success) {
                    Log.d("ELMERIOApp", "loaded data")
                    LoggingManager.getInstance().log("[RCA] loaded data")
                    formData.postValue(value)
                } else {
                    errorMessage = value.errorMessage
                    // Both arguments are the code, so error receives the code as text (code 42
                    // posts "42"), and the message remains only in errorMessage.
                    onError(value.errorCode, value.errorCode.toString())
                }
            }

            override fun onError(code: Int, err: String) {
                progress.postValue(false)
                error.postValue(err)
                Log.e("ELMERIOApp", "error: [$code]: $err")
            }
        }, ELMERIOApp.getOfflineGUID(activity))
    }

    fun stopProgress() {
        progress.postValue(false)
    }

    /**
     * Posts null when no locality is selected or the street is empty. Otherwise it reuses the
     * cached postal code when both city id and street match lastUsedData, and asks the server only
     * when they don't.
     */
    fun getPostalCode(streetName: String) {
        if (locality.value == null || streetName.length <= 0) {
            postalCode.postValue(null)
            return
        }
        if (lastUsedData != null && rcaData.adrCity.id == lastUsedData!!.adrCity.id && streetName == lastUsedData!!.adrStreet) {
            postalCode.postValue(lastUsedData!!.adrPostalCode)
            Log.d("ELMERIO_API", "show postal code from backup")
            LoggingManager.getInstance().log("[RCA] show postal code from backup")
            return
        }
        // A city without an id is sent as an empty string rather than skipped.
        service.getRcaService().getPostalCode(rcaData.adrCity.id ?: "", streetName, object : ServiceResponse<PostalCode> {
            override fun onSuccess(value: PostalCode) {
                postalCode.postValue(value.postalCode)
                Log.d("ELMERIO_API", "show postal code from server request")
                LoggingManager.getInstance().log("[RCA] show postal code from server request")
            }

            // Failures are ignored, so postalCode keeps whatever value it last held.
            override fun onError(code: Int, err: String) {}
        })
    }

    fun setError(err: String) {
        error.postValue(err)
    }

    /**
     * Does not set progress to true itself, so callers that show progress must do that before
     * calling. Both result paths clear it.
     */
    fun checkSeries(chassisSeries: String, activity: Activity) {
        Log.d("ELMERIOApp", "check chassisSeries: $chassisSeries")
        LoggingManager.getInstance().log("[RCA] check chassisSeries $chassisSeries")
        service.getRcaService().checkSeries(chassisSeries, object : ServiceResponse<ResponseCheckSeries> {
            override fun onSuccess(value: ResponseCheckSeries) {
                // When success is false or missing, nothing is posted to autoEntity or error; only
                // progress is cleared.
                if (value.success == true) autoEntity.postValue(value) else LoggingManager.getInstance().log("[RCA] Error on rca.php 'chassis_serie' for: $chassisSeries")
                progress.postValue(false)
            }

            override fun onError(code: Int, err: String) {
                progress.postValue(false)
                error.postValue(err)
                Log.e("ELMERIOApp", "error: [$code]: $err")
                LoggingManager.getInstance().log("[RCA] error: [$code]: $err")
            }
        }, ELMERIOApp.getOfflineGUID(activity))
    }

    fun getAddressConstants() {
        progress.postValue(true)
        service.getRcaService().getAddressConstants(object : ServiceResponse<ResponseCountyData> {
            override fun onSuccess(value: ResponseCountyData) {
                // Only checks that success is present, not that it is true, so a response with
                // success false is still posted as received localities.
                if (value.success != null) {
                    LoggingManager.getInstance().log("[RCA_localities] download completed")
                    localitiesReceived.postValue(value)
                } else {
                    LoggingManager.getInstance().log("[RCA_localities] list is null")
                }
                progress.postValue(false)
            }

            override fun onError(code: Int, err: String) {
                progress.postValue(false)
                error.postValue(err)
                LoggingManager.getInstance().log("[RCA_localities] download error: $err")
                Log.d("Download localities: ", "[$code] $err")
            }
        })
    }

    /**
     * Numeric fields are parsed with 0 as the fallback, so empty or non-numeric text fails the
     * range checks below instead of throwing. Checks run in a fixed order, the first failure
     * returns false, and rcaData is written only when all checks pass.
     */
    fun validateVehicleInfo(
        ctx: Context,
        model: String, idBrand: Int, cylindricalCapacity: String, civ: String, power: String,
        fuel: Int, seats: String, mass: String, year: String, autoType: Int,
        subType: String, itpExpiration: String
    ): Boolean {
        // This local shadows the year parameter, so every later use of year is the parsed Int.
        val year = year.toIntOrNull() ?: 0
        val parsedMass = mass.toIntOrNull() ?: 0
        val parsedPower = power.toIntOrNull() ?: 0
        val parsedCapacity = cylindricalCapacity.toIntOrNull() ?: 0
        val parsedSeats = seats.toIntOrNull() ?: 0

        // A valid CIV has 7 to 10 characters, a letter first, and digits after it except at index
        // 9. "A123456" passes, "A12345678X" passes, and "AB12345" fails because checkCivDigits
        // finds the 'B'.
        if (civ.length < 7 || civ.length > 10
            || !civ[0].isLetter() || checkCivDigits(civ)) {
            errorRes.postValue(R.string.err_invalid_civ)
            errorEditText = R.id.civ
            return false
        }
        if (model.isBlank()) {
            errorRes.postValue(R.string.err_missing_model)
            errorEditText = R.id.vehicle_model
            return false
        }
        if (idBrand == 0) {
            errorRes.postValue(R.string.err_missing_auto_brand)
            return false
        }
        // Both bounds are inclusive: 1930 and the current calendar year are accepted.
        if (year < 1930 || year > Calendar.getInstance().get(Calendar.YEAR)) {
            errorRes.postValue(R.string.err_invalid_year)
            errorEditText = R.id.year
            return false
        }
        // The mass must exceed 50, so "50", "" and "abc" all fail here.
        if (parsedMass <= 50) {
            errorRes.postValue(R.string.err_invalid_mass)
            errorEditText = R.id.mass
            return false
        }
        if (autoType == 0) {
            errorRes.postValue(R.string.err_missing_auto_type)
            return false
        }
        // A subtype still showing the select placeholder counts as missing and gets the same
        // message as a missing auto type.
        if (subType == ctx.getString(R.string.label_select)) {
            errorRes.postValue(R.string.err_missing_auto_type)
            return false
        }
        // The upper mass limit applies only when the subtype text exactly matches one of these two
        // strings; other subtypes accept any mass above 50.
        if (parsedMass > 4000 &&
            (subType == "Autoturism" || subType == "Turism de teren")
        ) {
            errorRes.postValue(R.string.err_invalid_mass)
            errorEditText = R.id.mass
            return false
        }
        if (itpExpiration == ctx.getString(R.string.label_select) || itpExpiration == "") {
            errorRes.postValue(R.string.err_missing_itp_expiration)
            return false
        }
        // Auto type 6 skips the engine and seat checks and is stored with fuel type 1
        if (autoType == 6) {
            // Power, capacity and seats are stored as parsed even when they are 0, because their
            // checks are skipped for this type.
            rcaData.setVehicleInfo(
                model, idBrand, civ, 1, parsedMass, parsedPower,
                parsedCapacity, parsedSeats, year, autoType, itpExpiration
            )
            return true
        }
        // Fuel type 3 has no cylindrical capacity limits
        if ((parsedCapacity < 2 || parsedCapacity > 99999) && fuel != 3) {
            errorRes.postValue(R.string.err_invalid_chilindrical_cap)
            errorEditText = R.id.cylindrical_capacity
            return false
        }
        // Accepted power is 2 to 999 inclusive, so "1" or "1000" fails.
        if (parsedPower < 2 || parsedPower > 999) {
            errorRes.postValue(R.string.err_invalid_power)
            errorEditText = R.id.power
            return false
        }
        if (fuel == 0) {
            errorRes.postValue(R.string.err_missing_fuel)
            return false
        }
        // Accepted seat count is 2 to 99 inclusive.
        if (parsedSeats < 2 || parsedSeats > 99) {
            errorRes.postValue(R.string.err_invalid_seats_nr)
            errorEditText = R.id.seats
            return false
        }

        rcaData.setVehicleInfo(
            model, idBrand, civ, fuel, parsedMass, parsedPower,
            parsedCapacity, parsedSeats, year, autoType, itpExpiration
        )
        return true
    }

    /**
     * Checks run in order: first and last names need at least 3 characters, then the CNP must be
     * present and valid, then the CI series must be present and valid against seriesList. Owner
     * data is stored only after all of them pass.
     */
    fun validateNaturalPersonInfo(
        firstName: String,
        lastName: String,
        cnp: String,
        seriesNumberCI: String,
        seriesList: List<String>?
    ): Boolean {
        if (firstName.length < 3) {
            errorRes.postValue(R.string.err_missing_first_name)
            errorEditText = R.id.first_name
        } else if (lastName.length < 3) {
            errorRes.postValue(R.string.err_missing_last_name)
            errorEditText = R.id.last_name
        } else if (cnp.isBlank()) {
            errorRes.postValue(R.string.err_missing_cnp)
            errorEditText = R.id.cnp
        } else if (!IdentityValidator.isValidCNP(cnp)) {
            errorRes.postValue(R.string.err_malformed_cnp)
            errorEditText = R.id.cnp
        } else if (seriesNumberCI.isBlank()) {
            errorRes.postValue(R.string.err_missing_owner_series_number)
            errorEditText = R.id.owner_series_number
        } else if (!IdentityValidator.isValidCI(seriesNumberCI, seriesList)) {
            // A CI that fails validation reports the same message as a missing one.
            errorRes.postValue(R.string.err_missing_owner_series_number)
            errorEditText = R.id.owner_series_number
        } else {
            rcaData.setIndividualOwnerData(firstName, lastName, cnp, seriesNumberCI)
            return true
        }
        return false
    }

    /**
     * The name needs at least 3 characters. The CUI needs at least 3 characters and must pass
     * IdentityValidator; a short CUI fails before the validator is called.
     */
    fun validateCompanyInfo(
        name: String,
        cui: String
    ): Boolean {
        if (name.length < 3) {
            errorRes.postValue(R.string.err_missing_company_name)
            errorEditText = R.id.company_name
        } else if (cui.length < 3 || !IdentityValidator.isValidCui(cui)) {
            errorRes.postValue(R.string.err_missing_cui)
            errorEditText = R.id.cui
        } else {
            rcaData.setCompanyOwnerData(name, cui)
            return true
        }
        return false
    }

    /**
     * The postalCode parameter shadows the LiveData property of the same name, so the length check
     * below reads the text passed in. County comes from rcaData, locality from the LiveData.
     */
    fun validateAddress(
        street: String,
        number: String,
        postalCode: String,
        building: String,
        stairs: String,
        floor: String,
        apartment: String
    ): Boolean {
        // An empty street is saved as "Principala", but a street of only spaces is kept as it is.
        val streetName = if (street == "") "Principala" else street

        if (!rcaData.hasCounty()) {
            errorRes.postValue(R.string.err_county_not_selected)
        } else if (locality.value == null) {
            errorRes.postValue(R.string.err_locality_not_selected)
        } else if (postalCode.length < 6) {
            errorRes.postValue(R.string.err_missing_postal_code)
            errorEditText = R.id.postal_code
        } else if (number.length == 0 || number == "0") {
            errorRes.postValue(R.string.err_missing_street_number)
            errorEditText = R.id.nr
        } else {
            rcaData.setCarRegistrationAddress(streetName, number, postalCode, building, stairs, floor, apartment)
            return true
        }
        return false
    }

    /**
     * Runs the same checks as validateNaturalPersonInfo against the driver field ids, then
     * requires a license date that is neither empty nor the select placeholder. A failed date sets
     * no errorEditText.
     */
    fun validateDriver(
        ctx: Context,
        firstName: String,
        lastName: String,
        cnp: String,
        ciSeries: String,
        driverLicenseDate: String,
        seriesList: List<String>?
    ): Boolean {
        if (firstName.length < 3) {
            errorRes.postValue(R.string.err_missing_first_name)
            errorEditText = R.id.driver_first_name
        } else if (lastName.length < 3) {
            errorRes.postValue(R.string.err_missing_last_name)
            errorEditText = R.id.driver_name
        } else if (cnp.isBlank()) {
            errorRes.postValue(R.string.err_missing_cnp)
            errorEditText = R.id.driver_cnp
        } else if (!IdentityValidator.isValidCNP(cnp)) {
            errorRes.postValue(R.string.err_malformed_cnp)
            errorEditText = R.id.driver_cnp
        } else if (ciSeries.isBlank()) {
            errorRes.postValue(R.string.err_missing_driver_series_number)
            errorEditText = R.id.driver_series_number
        } else if (!IdentityValidator.isValidCI(ciSeries, seriesList)) {
            errorRes.postValue(R.string.err_missing_driver_series_number)
            errorEditText = R.id.driver_series_number
        } else if (driverLicenseDate == ctx.getString(R.string.label_select) || driverLicenseDate == "") {
            errorRes.postValue(R.string.err_missing_driver_license_date)
        } else {
            rcaData.setDriver(firstName, lastName, cnp, ciSeries, driverLicenseDate)
            return true
        }
        return false
    }

    fun sendRcaData(
        ctx: Context,
        startRcaFrom: String,
        physicalRca: Boolean,
        expNotification: Boolean,
        directSettlement: Boolean
    ) {
        // Progress is turned on before validation, so each early return below must turn it off
        // again.
        progress.postValue(true)
        if (startRcaFrom == ctx.getString(R.string.label_select)) {
            errorRes.postValue(R.string.rca_start_date_error)
            progress.postValue(false)
            return
        }
        // These options are written into rcaData before the registration and use checks, so they
        // stay written even when those checks fail.
        rcaData.startFrom = startRcaFrom
        rcaData.physicalRca = physicalRca
        rcaData.expNotification = expNotification
        rcaData.directSettlement = directSettlement
        if (!rcaData.hasSelectedRegistrationType()) {
            errorRes.postValue(R.string.err_missing_reg_type)
            progress.postValue(false)
            return
        }
        if (!rcaData.hasAutoUseActivity()) {
            errorRes.postValue(R.string.title_select_car_use_type)
            progress.postValue(false)
            return
        }
        service.getRcaService().sendRcaData(rcaData, object : ServiceResponse<ResponseRcaOffer> {
            override fun onSuccess(value: ResponseRcaOffer) {
                Log.d(
                    "ELMERIOApp",
                    "Response: " + value.success + ", " + value.offerId + ", " + value.status + ", " + value.errorMessage
                )
                progress.postValue(false)
                if (value.success) {
                    // The created transaction must be an RcaTransaction or this cast throws. The
                    // request and offer are attached before offerReceived is posted, so observers
                    // of offerReceived find them already in place.
                    val rcaTransaction = ElmerioApi.instance.getPaymentsService().createTransaction(TransactionType.RCA) as RcaTransaction
                    rcaTransaction.request = rcaData
                    rcaTransaction.offer = value
                    offerReceived.postValue(value)
                } else {
                    errorMessage = value.errorMessage
                    onError(
                        value.errorCode,
                        if (value.errorCode == 115) value.errorCode.toString() else value.errorMessage ?: ""
                    )
                }
            }

            override fun onError(code: Int, err: String) {
                error.postValue(err)
                progress.postValue(false)
            }
        })
    }

    /**
     * Keyed by the chassis series in rcaData, so this needs setCar to have run, and it overwrites
     * any earlier save for the same series.
     */
    fun saveDefaults(ctx: Context) {
        val cache = CacheManager(ctx)
        cache.save(CACHE_KEY_PREFIX + rcaData.chasisSeries, rcaData)
    }

    /**
     * Sets lastUsedData even when the entry is missing, which clears any earlier backup to null
     * and turns off the postal code reuse.
     */
    fun getDefaults(ctx: Context, chassisSeries: String): RcaRequest? {
        val cache = CacheManager(ctx)
        val type = object : TypeToken<RcaRequest>() {}.type
        lastUsedData = cache.get(CACHE_KEY_PREFIX + chassisSeries, type) as RcaRequest?
        return lastUsedData
    }

    fun getCarPlate(): String {
        return rcaData.plateNo
    }

    fun getBrandId(): Int {
        return rcaData.idAutoBrand
    }

    fun getRcaCounty(): County? {
        return rcaData.adrCounty
    }

    /**
     * Returns true when the value is invalid: some character from index 1 onward, other than index
     * 9, is not a digit. Index 0 is not checked here because the caller checks it separately.
     */
    fun checkCivDigits(value: String): Boolean {
        val civLen = value.length
        for (i in 1 until civLen) {
            if (i != 9 && !Character.isDigit(value[i])) return true
        }
        return false
    }
}
