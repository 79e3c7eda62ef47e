/*
 * Holds the decoded county and city reply and turns it into what the form needs: all counties as
 * JSON, the localities of one county as JSON, and a flat list of series codes built from each
 * county's ciPrefix.
 */
package io.elmerio.libs.elmerio.datamodel.travel

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import io.elmerio.libs.elmerio.datamodel.rca.County
import io.elmerio.libs.elmerio.datamodel.rca.Locality

class ResponseCountyCity {
    @Expose
    @SerializedName("success")
    var success = false

    @Expose
    @SerializedName("error_message")
    var errorMessage: String? = null

    @Expose
    @SerializedName("county")
    var counties: List<County> = arrayListOf()

    @Expose
    @SerializedName("city")
    var localities: List<Locality> = arrayListOf()

    fun getCountyJson(): String {
        return Gson().toJson(counties)
    }

    /**
     * Splits each ciPrefix on commas and strips every space, keeping county order; "AB, CD" gives
     * "AB" and "CD". An empty prefix adds one empty string.
     */
    fun getListOfCICountySeries(): List<String> {
        val items = mutableListOf<String>()
        for (ci in counties) {
            val sList = ci.ciPrefix.split(",")
            for (s in sList) {
                items.add(s.replace(" ", ""))
            }
        }
        return items
    }

    /**
     * Keeps only localities whose countyId equals id exactly, then sorts them by name; when
     * nothing matches, the result is "[]".
     */
    fun getLocalityJson(id: String): String {

        return Gson().toJson(localities
                .filter { it.countyId == id }
                .sortedBy { it.name })
    }
}
