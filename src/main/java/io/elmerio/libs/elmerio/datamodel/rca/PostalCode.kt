/*
 * Wraps a postal-code lookup result: a success flag plus the code, false and empty by default.
 */
package io.elmerio.libs.elmerio.datamodel.rca

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PostalCode {
    @Expose
    @SerializedName("success")
    var success: Boolean = false

    @Expose
    @SerializedName("postalCode")
    var postalCode: String = ""
}
