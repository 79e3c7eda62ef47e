/*
 * A Gson-mapped destination entry, where each property reads the JSON key named in its
 * SerializedName annotation.
 */
package io.elmerio.libs.elmerio.datamodel.assistance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AutoAssistanceDestination {
    @Expose
    @SerializedName("id")
    var id = 0

    @Expose
    @SerializedName("tip")
    var type = ""

    @Expose
    @SerializedName("nume_scurt")
    var shortName: String = ""

    @Expose
    @SerializedName("nume")
    var name: String = ""

}
