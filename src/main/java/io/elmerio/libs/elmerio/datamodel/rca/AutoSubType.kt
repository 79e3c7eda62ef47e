/*
 * Holds one subtype entry parsed from JSON, tied to its parent through the integer parentType.
 */
package io.elmerio.libs.elmerio.datamodel.rca

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AutoSubType {
    @Expose
    @SerializedName("parent_type")
    var parentType: Int = 0

    @Expose
    @SerializedName("type")
    var type: String = ""

    @Expose
    @SerializedName("name")
    var name: String = ""
}
