/*
 * Describes one travel insurance offer read from JSON, with the insurer logo taken from the "logo"
 * key; every string starts empty, so a missing key leaves "" rather than null.
 */
package io.elmerio.libs.elmerio.datamodel.travel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TravelOffer {

	@Expose
	@SerializedName("price")
	var price: Float = 0f

	@Expose
	@SerializedName("insurer")
	var insurer: String = ""

	@Expose
	@SerializedName("code")
	var code: String = ""

	@Expose
	@SerializedName("logo")
	var insurerLogoUrl: String = ""

	@Expose
	@SerializedName("pid")
	var pid: String = ""

	@Expose
	@SerializedName("dnt")
	var dnt: String = ""

	@Expose
	@SerializedName("wording_link")
	var wordingLink: String = ""

}
