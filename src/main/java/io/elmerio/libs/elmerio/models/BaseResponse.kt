/*
 * Gson model read from a response's success and message fields.
 */
package io.elmerio.libs.elmerio.models

import com.google.gson.annotations.SerializedName

class BaseResponse {
    @SerializedName("success") private val name: Int = 0
    @SerializedName("message") private val message: String? = null
}
