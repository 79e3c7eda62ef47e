/*
 * Holds a locality read from JSON, linked to its county by countyId, which maps to the key
 * countyID.
 */
package io.elmerio.libs.elmerio.datamodel.rca

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Locality(id: String, countyId: String, name: String) {
    @Expose
    @SerializedName("ID")
    var id: String = id

    @Expose
    @SerializedName("name")
    var name: String = name

    @Expose
    @SerializedName("countyID")
    var countyId: String = countyId
}
