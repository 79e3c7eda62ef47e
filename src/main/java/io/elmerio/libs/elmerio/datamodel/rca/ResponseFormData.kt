/*
 * Holds the decoded reply that fills a form: error status plus lists of auto types, sub-types,
 * caen entries, brands, fuels, use modes and registration types. Gson fills each field from its
 * JSON key. Callers then either look up one brand or sub-type by its type value, or get one list
 * encoded back to JSON. The use-mode and sub-type JSON getters rewrite each item's name in place
 * before encoding, so those lists stay changed for every later reader of this object.
 */
package io.elmerio.libs.elmerio.datamodel.rca

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("PropertyName")
class ResponseFormData {
    @Expose
    @SerializedName("error_code")
    var errorCode = 0

    @Expose
    @SerializedName("success")
    var success = false

    @Expose
    @SerializedName("error_message")
    var errorMessage = ""

    @Expose
    @SerializedName("auto_type")
    var autoType: List<AutoType> = arrayListOf()

    @Expose
    @SerializedName("auto_sub_type")
    var autoSubType: List<AutoSubType> = arrayListOf()

    @Expose
    @SerializedName("caen")
    var caen: List<CaenCode> = arrayListOf()

    @Expose
    @SerializedName("auto_brand")
    var autoMakes: List<AutoBrand> = arrayListOf()

    @Expose
    @SerializedName("auto_fuel")
    var autoFuel: List<AutoFuel> = arrayListOf()

    @Expose
    @SerializedName("auto_utility_individual")
    var autoUseModeIndividual: List<AutoUseMode> = arrayListOf()

    @Expose
    @SerializedName("auto_utility_company")
    var autoUseModeCompany: List<AutoUseMode> = arrayListOf()

    @Expose
    @SerializedName("auto_registration_type")
    var autoRegistrationType: List<AutoRegistrationType> = arrayListOf()

    /**
     * Returns the first brand whose type equals makeId. A negative id skips the scan and returns
     * null, as does an id that matches nothing.
     */
    fun getMake(makeId: Int): AutoBrand? {
        if (makeId >= 0) {
            for (make in autoMakes) {
                if (make.type == makeId)
                    return make
            }
        }
        return null
    }

    /**
     * An empty subType returns null at once; otherwise the first entry with an equal type is
     * returned.
     */
    fun getAutoSubType(subType: String): AutoSubType? {
        if (subType != "") {
            for (type in autoSubType) {
                if (type.type == subType)
                    return type
            }
        }
        return null
    }

    fun getAutoMakesJson(): String {
        return Gson().toJson(autoMakes)
    }

    /**
     * Calling this more than once is harmless, since the name rewrite gives the same text when
     * applied again.
     */
    fun getCompaniesUseJson(): String {
        toLowerAutoUseMode(autoUseModeCompany)
        return Gson().toJson(autoUseModeCompany)
    }

    fun getPersonalUseJson(): String {
        toLowerAutoUseMode(autoUseModeIndividual)
        return Gson().toJson(autoUseModeIndividual)
    }

    fun getCaenJson(): String {
        return Gson().toJson(caen)
    }

    fun getAutoSubTypesJson(): String {
        toLowerAutoSubType(autoSubType)
        return Gson().toJson(autoSubType)
    }

    fun getAutoRegistrationTypesJson(): String {
        return Gson().toJson(autoRegistrationType)
    }

    /**
     * Lowercases each name, then uppercases only its first character, so "SMALL CAR" becomes
     * "Small car".
     */
    private fun toLowerAutoUseMode(value: List<AutoUseMode>) {
        for (item in value) {
            item.name = item.name.lowercase().capitalize()
        }
    }

    private fun toLowerAutoSubType(value: List<AutoSubType>) {
        for (item in value) {
            item.name = item.name.lowercase().capitalize()
        }
    }
}
