/*
 * Gson fills the fields by their SerializedName keys, and keys the reply lacks keep the initial
 * values: success false, offerId empty, status and errorCode -1.
 */
package io.elmerio.libs.elmerio.datamodel.travel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The answer to a travel insurance offer request: on success, the offer id that the offers are then asked for.
 */
class ResponseTravelOffer {
    @Expose
    @SerializedName("success")
    var success: Boolean = false

    @Expose
    @SerializedName("offer_id")
    var offerId: String = ""

    @Expose
    @SerializedName("status")
    var status: Int = -1

    @Expose
    @SerializedName("error_message")
    var errorMessage: String? = null

    @Expose
    @SerializedName("error_no")
    var errorCode: Int = -1
}
