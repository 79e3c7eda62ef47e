/*
 * A Gson entry with a string type code and a name label; both stay empty when their key is
 * missing.
 */
package io.elmerio.libs.elmerio.datamodel.rca

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A fuel type of the RCA form's list.
 */
class AutoFuel {
    @Expose
    @SerializedName("type")
    var type: String = ""

    @Expose
    @SerializedName("name")
    var name: String = ""
}
