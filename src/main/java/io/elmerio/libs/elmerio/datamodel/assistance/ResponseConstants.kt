/*
 * Holds the lookup lists that Gson fills from snake_case JSON keys (vehicle types, sub-types,
 * brands, CAEN codes, use modes, destinations, registration types), plus the error code, success
 * flag and message. Lookup methods scan a list for the first entry whose type matches. The JSON
 * getters serialize a list with a new Gson each time, and two of them rewrite names in place
 * first.
 */
package io.elmerio.libs.elmerio.datamodel.assistance

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.elmerio.libs.elmerio.datamodel.rca.AutoBrand
import io.elmerio.libs.elmerio.datamodel.rca.AutoRegistrationType
import io.elmerio.libs.elmerio.datamodel.rca.AutoSubType
import io.elmerio.libs.elmerio.datamodel.rca.AutoType
import io.elmerio.libs.elmerio.datamodel.rca.AutoUseMode
import io.elmerio.libs.elmerio.datamodel.rca.CaenCode

class ResponseConstants {
    @SerializedName("error_code")
    @Expose
    var errorCode = 0

    @SerializedName("success")
    @Expose
    var success = false

    @SerializedName("error_message")
    @Expose
    var errorMessage = ""
    @SerializedName("auto_type")
    @Expose

    var autoType: List<AutoType> = ArrayList()
    @SerializedName("auto_sub_type")
    @Expose

    var autoSubType: List<AutoSubType> = ArrayList()

    @SerializedName("caen")
    @Expose
    var caen: List<CaenCode> = ArrayList()

    @SerializedName("auto_brand")
    @Expose
    var autoMakes: List<AutoBrand> = ArrayList()
    @SerializedName("auto_utility")
    @Expose
    var autoDestination: List<AutoAssistanceDestination> = ArrayList()
    /**
     * Use modes arrive as separate individual and company lists; each list is normalized by its
     * own getter.
     */
    @SerializedName("auto_utility_individual")
    @Expose
    var autoUseModeIndividual: List<AutoUseMode> = ArrayList()
    @SerializedName("auto_utility_company")
    @Expose
    var autoUseModeCompany: List<AutoUseMode> = ArrayList()
    @SerializedName("auto_registration_type")
    @Expose
    var autoRegistrationType: List<AutoRegistrationType> = ArrayList()
    /*
     *
     * return AutoBrand by type
     */
    fun getMake(makeId: Int): AutoBrand? {
        // A negative id returns null without scanning. Otherwise the first brand whose type equals
        // makeId is returned, so if two brands have type 5 only the earlier one comes back. No
        // match also gives null.
        if (makeId >= 0) {
            for (brand in autoMakes)
                if (brand.type == makeId)
                    return brand
        }
        return null
    }

    /*
     *
     * return AutoType json
     */
    fun getAutoTypeJson(): String {
        // A fresh Gson serializes every element of the list; an empty list gives "[]".
        return Gson().toJson(autoType)
    }

    /*
     *
     * return AutoSubType by type
     */
    fun getAutoSubType(subType: String): AutoSubType? {
        // An empty subType returns null at once; otherwise string equality on type picks the first
        // match.
        if (subType != "") {
            for (type in autoSubType)
                if (type.type == subType)
                    return type
        }
        return null
    }

    /*
     *
     * return AutoBrand json
     */
    fun getAutoMakesJson(): String {
        return Gson().toJson(autoMakes)
    }

    /*
     *
     * return AutoUseMode company json
     */
    fun getCompaniesUseJson(): String {
        // The company use-mode names are changed on the stored objects before serializing, so
        // later reads also see the new names. Calling this again leaves the names unchanged.
        toLowerAutoUseMode(autoUseModeCompany)
        return Gson().toJson(autoUseModeCompany)
    }

    /*
     *
     * return AutoUseMode personal json
     */
    fun getPersonalUseJson(): String {
        // Rewrites the individual list in place, just as the company getter does.
        toLowerAutoUseMode(autoUseModeIndividual)
        return Gson().toJson(autoUseModeIndividual)
    }

    /*
     *
     * return CaenCode json
     */
    fun getCaenJson(): String {
        return Gson().toJson(caen)
    }

    /*
     *
     * return AutoSubType json
     */
    fun getAutoSubTypesJson(): String {
        // Rewrites sub-type names in place. getAutoSubType compares type, not name, so its lookups
        // are not affected.
        toLowerAutoSubType(autoSubType)
        return Gson().toJson(autoSubType)
    }


    /*
     *
     * return AutoRegistrationType json
     */
    fun getAutoRegistrationTypesJson(): String {
        return Gson().toJson(autoRegistrationType)
    }

    /*
     *
     * return AutoAssistanceDestination json
     */
    fun getAutoDestinationTypesJson(): String {
        return Gson().toJson(autoDestination)
    }

    /*
     *
     * lowercase and capitalize AutoUseMode names
     */
    private fun toLowerAutoUseMode(value: List<AutoUseMode>) {
        for (mode in value)
            // Example: "PRIVATE USE" becomes "private use" and then "Private use"; only the first
            // character is uppercased.
            mode.name = mode.name.lowercase().capitalize()
    }

    /*
     *
     * lowercase and capitalize AutoSubType names
     */
    private fun toLowerAutoSubType(value: List<AutoSubType>) {
        for (type in value)
            type.name = type.name.lowercase().capitalize()
    }
}
