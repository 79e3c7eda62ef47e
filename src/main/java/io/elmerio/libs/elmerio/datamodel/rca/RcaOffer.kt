/*
 * Holds one offer read from JSON: term in months, two float prices, insurer details and several
 * identifiers kept as strings.
 */
package io.elmerio.libs.elmerio.datamodel.rca

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RcaOffer {
    @Expose
    @SerializedName("months")
    var months: Int = 0

    @Expose
    @SerializedName("price")
    var price: Float = 0f

    /**
     * Filled from the price_with_direct_compensation key; defaults to 0 like price.
     */
    @Expose
    @SerializedName("price_with_direct_compensation")
    var priceCompensation: Float = 0f

    @Expose
    @SerializedName("insurer")
    var insurer: String = ""

    @Expose
    @SerializedName("cedam")
    var cedam: String = ""

    @Expose
    @SerializedName("code")
    var code: String = ""

    @Expose
    @SerializedName("currency")
    var currency: String = ""

    /**
     * Filled from the insurer_logo key.
     */
    @Expose
    @SerializedName("insurer_logo")
    var insurerLogoUrl: String = ""

    @Expose
    @SerializedName("pid")
    var pid: String = ""

    @Expose
    @SerializedName("dnt")
    var dnt: String = ""

    /**
     * Net premium and the fields below are strings, not numbers, so callers must parse them for
     * arithmetic.
     */
    @Expose
    @SerializedName("net_premium")
    var netPremium: String = ""

    @Expose
    @SerializedName("broker_comission_value")
    var brokerComissionValue: String = ""

    @Expose
    @SerializedName("reference_tariff")
    var referenceTariff: String = ""
}
