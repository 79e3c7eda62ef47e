/*
 * Holds the decoded offers reply: error text, a message for the client, a success flag, the offer
 * list and two numeric codes.
 */
package io.elmerio.libs.elmerio.datamodel.rca

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseRcaOffers {
    @Expose
    @SerializedName("error_message")
    var errorMessage: String? = null

    @Expose
    @SerializedName("message_to_client")
    var messageToClient: String? = null

    @Expose
    @SerializedName("success")
    var success = false

    @Expose
    @SerializedName("results")
    var results: List<RcaOffer> = arrayListOf()

    /**
     * status and errorNo start at -1 and keep that value when the reply leaves out their keys.
     */
    @Expose
    @SerializedName("status")
    var status = -1

    @Expose
    @SerializedName("error_no")
    var errorNo = -1
}
