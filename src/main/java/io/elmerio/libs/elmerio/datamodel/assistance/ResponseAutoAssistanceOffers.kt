/*
 * Gson fills each property from the JSON key named in its annotation: a success flag, an error
 * message and number, a status, and a list of offers.
 */
package io.elmerio.libs.elmerio.datamodel.assistance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseAutoAssistanceOffers {

    @SerializedName("error_message")
    @Expose
    var errorMessage: String? = null
    @SerializedName("success")
    @Expose
    var success: Boolean = false
    @SerializedName("results")
    @Expose
    var results: List<AutoAssistanceOffer> = ArrayList()
    /**
     * Stays -1, like errorNo, when the response omits the key.
     */
    @SerializedName("status")
    @Expose
    var status: Int = -1
    @SerializedName("error_no")
    @Expose
    var errorNo: Int = -1

}
