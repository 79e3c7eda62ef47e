/*
 * Holds the decoded travel-constants reply: error status plus lists of scopes, per-type scope
 * lists, values and destinations, each entry a type and name pair. Callers pick one list and get
 * it encoded as JSON through a getter. Each call builds a new Gson instance and reads the list
 * without changing it, so the getters can be called in any order.
 */
package io.elmerio.libs.elmerio.datamodel.travel

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Suppress("PropertyName")
class ResponseConstants {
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
    @SerializedName("travel_scope")
    var scopeType: List<ConstantType> = arrayListOf()

    @Expose
    @SerializedName("travel_scope_2")
    var travelScope2: List<ConstantType> = arrayListOf()

    @Expose
    @SerializedName("travel_scope_0")
    var travelScope0: List<ConstantType> = arrayListOf()

    @Expose
    @SerializedName("travel_value")
    var valueType: List<ConstantType> = arrayListOf()

    @Expose
    @SerializedName("destinations")
    var destinations: List<ConstantType> = arrayListOf()

    fun getScopeJson(): String {
        return Gson().toJson(scopeType)
    }

    /**
     * Any other type gives an empty string rather than an empty JSON array, so callers must check
     * for "" before parsing the result.
     */
    fun getTravelScopeTypeJson(type: String): String {
        // Only scope types "0" and "2" have their own lists
        return when (type) {
            "0" -> Gson().toJson(travelScope0)
            "2" -> Gson().toJson(travelScope2)
            else -> ""
        }
    }

    fun getValueJson(): String {
        return Gson().toJson(valueType)
    }

    fun getDestinationsJson(): String {
        return Gson().toJson(destinations)
    }
}
