/*
 * A Gson-mapped assistance offer: both prices are Floats defaulting to 0, and every other field is
 * a String defaulting to empty. Because the class has a no-argument constructor, any key absent
 * from the JSON leaves that default in place.
 */
package io.elmerio.libs.elmerio.datamodel.assistance

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AutoAssistanceOffer {
    @Expose
    @SerializedName("price")
    var price = 0f

    /**
     * The price read from the "price_with_direct_compensation" key, kept separate from the plain
     * price.
     */
    @Expose
    @SerializedName("price_with_direct_compensation")
    var priceCompensation = 0f

    @Expose
    @SerializedName("insurer")
    var insurer = ""

    @Expose
    @SerializedName("months")
    var months = ""

    @Expose
    @SerializedName("cedam")
    var cedam = ""

    @Expose
    @SerializedName("code")
    var code = ""

    @Expose
    @SerializedName("currency")
    var currency = ""

    /**
     * Filled from the "insurer_logo" key.
     */
    @Expose
    @SerializedName("insurer_logo")
    var insurerLogoUrl = ""

    @Expose
    @SerializedName("pid")
    var pid = ""

    @Expose
    @SerializedName("dnt")
    var dnt = ""

    @Expose
    @SerializedName("net_premium")
    var netPremium = ""

    @Expose
    @SerializedName("broker_comission_value")
    var brokerComissionValue = ""

    @Expose
    @SerializedName("reference_tariff")
    var referenceTariff = ""

    @Expose
    @SerializedName("message")
    var message = ""

    /**
     * This JSON key is camel case, unlike the snake case keys around it, and is distinct from
     * "package" below.
     */
    @Expose
    @SerializedName("packageName")
    var packageName = ""

    @Expose
    @SerializedName("package")
    var packageId = ""

}
