/*
 * Holds the county and locality lists parsed by Gson and turns them back into JSON strings or a
 * flat list of prefixes.
 */
package io.elmerio.libs.elmerio.datamodel.rca

import com.google.gson.Gson
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseCountyData {
    @SerializedName("success")
    @Expose
    var success: Boolean? = null

    @SerializedName("county")
    @Expose
    var counties: List<County> = ArrayList()

    @SerializedName("city")
    @Expose
    var localities: List<Locality> = ArrayList()

    fun getCountyJson(): String {
        return Gson().toJson(counties)
    }

    /**
     * Removes spaces from each county's `ciPrefix` and splits it on commas. For example, "X, Y"
     * gives "X" and "Y". An empty prefix adds one empty string, and duplicates are kept.
     */
    fun getListOfCICountySeries (): List<String> {
        val response: MutableList<String> = ArrayList()
        counties.forEach {
            for (item in it.ciPrefix.replace(" ", "").split(",")) {
                response.add(item)
            }
        }
        return response
    }

    /**
     * Keeps localities whose `countyId` equals `id` and sorts them by name before serializing.
     * With no match, the result is "[]".
     */
    fun getLocalityJson(id: String): String {
        val localities2 = mutableListOf<Locality>()
        localities.forEach {
            if (it.countyId == id) localities2.add(it)
        }
        return Gson().toJson(localities2.sortedWith(compareBy { it.name }))
    }
}
