/*
 * Target type for Gson when parsing a vehicle lookup response. Each `@SerializedName` maps a JSON
 * key to a property, and every value is read as a nullable `String` except `success`. A key
 * missing from the JSON leaves its property null, so callers must convert numbers and check for
 * null themselves. `@Expose` only matters when the Gson instance excludes fields that lack it.
 */
package io.elmerio.libs.elmerio.datamodel.rca

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseCheckSeries {
    @SerializedName("anulFabricatiei")
    @Expose
    var buildYear: String? = null
    /**
     * The JSON key is spelled `chasisSerial`, while the property is `chassisSeries`.
     */
    @SerializedName("chasisSerial")
    @Expose
    var chassisSeries: String? = null
    @SerializedName("capacitateCilindrica")
    @Expose
    var cylindricalCapacity: String? = null
    @SerializedName("combustibil")
    @Expose
    var fuel: String? = null
    @SerializedName("idAutoBrand")
    @Expose
    var idAutoBrand: String? = null
    @SerializedName("masa")
    @Expose
    var mass: String? = null
    @SerializedName("model")
    @Expose
    var model: String? = null
    @SerializedName("nrUsi")
    @Expose
    var noDoors: String? = null
    @SerializedName("nrLocuri")
    @Expose
    var noSeats: String? = null
    @SerializedName("plateNo")
    @Expose
    var plateNumber: String? = null
    @SerializedName("putereKW")
    @Expose
    var powerKW: String? = null
    @SerializedName("tipInregistrare")
    @Expose
    var registerType: String? = null
    @SerializedName("serieCIV")
    @Expose
    var serieCIV: String? = null
    @SerializedName("subtipAuto")
    @Expose
    var subTypeAuto: String? = null
    /**
     * Null when the response has no `success` key, which is different from false.
     */
    @SerializedName("success")
    @Expose
    var success: Boolean? = null
    @SerializedName("tipAuto")
    @Expose
    var tipAuto: String? = null
}
