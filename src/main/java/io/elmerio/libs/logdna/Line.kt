package io.elmerio.libs.logdna

import com.google.gson.annotations.SerializedName

/**
 * One log line as LogDNA's ingest takes it.
 */
data class Line(
    @SerializedName("line")
    var line: String,
    @SerializedName("app")
    var app: String,
    @SerializedName("level")
    var level: String,
    @SerializedName("timestamp")
    var timestamp: Long,
    @SerializedName("meta")
    var meta: Map<String, String>? = null,
)
