/*
 * Holds a travel offers response parsed by Gson: a success flag, status and error fields, and the
 * offer list, which defaults to empty rather than null.
 */
package io.elmerio.libs.elmerio.datamodel.travel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResponseTravelOffers {

	@Expose
	@SerializedName("error_message")
	var errorMessage: String? = null

	@Expose
	@SerializedName("success")
	var success: Boolean = false

	@Expose
	@SerializedName("results")
	var results: MutableList<TravelOffer> = arrayListOf()

	/**
	 * Status and error number start at -1, so an absent key keeps a value distinct from zero.
	 */
	@Expose
	@SerializedName("status")
	var status: Int = -1

	@Expose
	@SerializedName("error_no")
	var errorNo: Int = -1

}
