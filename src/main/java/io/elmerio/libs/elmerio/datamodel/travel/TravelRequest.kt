/*
 * Collects a travel insurance request's inputs as plain strings, with transit preset to "1", plus
 * the list of travelers.
 */
package io.elmerio.libs.elmerio.datamodel.travel

class TravelRequest {
    var destination: String = ""
    var scope: String = ""
    var scopeType: String = ""
    var departure: String = ""
    var days: String = ""
    var transit: String = "1"
    var travelerList: ArrayList<TravelerData> = arrayListOf()
}
