/*
 * Collects the inputs for a one-click travel request. Per-person and address fields are lists of
 * strings, and trip fields are single strings.
 */
package io.elmerio.libs.elmerio.datamodel.travel

@Suppress("PropertyName")
class OneClickTravelRequest {
    var lastName = arrayListOf<String>()
    var firstName = arrayListOf<String>()
    var cnp = arrayListOf<String>()
    var ci = arrayListOf<String>()

    var adrCounty = arrayListOf<String>()
    var adrCity = arrayListOf<String>()
    var adrStreet = arrayListOf<String>()
    var adrStreetNr = arrayListOf<String>()
    var adrBuilding = arrayListOf<String>()
    var adrStair = arrayListOf<String>()
    var adrFloor = arrayListOf<String>()
    var adrApt = arrayListOf<String>()
    var adrPostalCode = arrayListOf<String>()

    var sports = ""
    var work = ""
    var requestCode = ""
    var startDate = ""
    var destination = ""
    /**
     * isTransit is the only field with a non-empty default, "1". Every other string starts empty,
     * and every list starts with no entries.
     */
    var isTransit = "1"
    var scope = ""
    var days = ""
    var paymentAmount = ""
    var insurer = ""
    var insuranceValue = ""
}
