/*
 * Log upload body; uid lacks SerializedName, so Gson names it "uid".
 */
package io.elmerio.libs.logdna

import com.google.gson.annotations.SerializedName

data class LogRequest(
    @SerializedName("lines")
    var lines: ArrayList<Line>,
    var uid: String,
)
