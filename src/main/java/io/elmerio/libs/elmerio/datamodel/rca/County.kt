/*
 * Holds a county record read from JSON, built either empty or with all four strings.
 */
package io.elmerio.libs.elmerio.datamodel.rca

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class County {
    @Expose
    @SerializedName("ID")
    var id: String

    @Expose
    @SerializedName("countyCode")
    var countyCode: String

    @Expose
    @SerializedName("name")
    var name: String

    @Expose
    @SerializedName("ciPrefix")
    var ciPrefix: String

    /**
     * Gson can use this constructor, so absent keys stay empty strings.
     */
    constructor() {
        this.id = ""
        this.countyCode = ""
        this.name = ""
        this.ciPrefix = ""
    }

    /**
     * Arguments run id, name, code, ciPrefix; code fills countyCode.
     */
    constructor(id: String, name: String, code: String, ciPrefix: String) {
        this.id = id
        this.name = name
        this.countyCode = code
        this.ciPrefix = ciPrefix
    }
}
