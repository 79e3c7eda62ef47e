/*
 * Pairs a type string with a name from same-named JSON keys, both empty by default.
 */
package io.elmerio.libs.elmerio.datamodel.rca

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CaenCode {
    @Expose
    @SerializedName("type")
    var type: String = ""

    @Expose
    @SerializedName("name")
    var name: String = ""
}
