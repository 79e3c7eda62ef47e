/*
 * Pairs a type value with its display name; both are decoded from JSON and start empty.
 */
package io.elmerio.libs.elmerio.datamodel.travel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ConstantType {
    @Expose
    @SerializedName("type")
    var type = ""

    @Expose
    @SerializedName("name")
    var name = ""
}
