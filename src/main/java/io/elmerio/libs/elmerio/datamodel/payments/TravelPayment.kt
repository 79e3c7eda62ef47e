/*
 * Turns a TravelTransaction into the fields a travel insurance payment sends, in three shapes: a
 * URL-encoded form string appended to a caller's prefix, a map of unencoded values with indexed
 * traveler keys, and a OneClickTravelRequest holding parallel per-traveler lists. All three read
 * the same request and selected offer, and split scopeType into the sports or work field by scope.
 * All three emit traveler data in travelerList order. The methods share no state, but the
 * transaction's lateinit request and selectedOffer must be set first, since reading them unset
 * throws.
 */
package io.elmerio.libs.elmerio.datamodel.payments

import io.elmerio.libs.elmerio.datamodel.payments.transaction.TravelTransaction
import io.elmerio.libs.elmerio.datamodel.travel.OneClickTravelRequest
import io.elmerio.libs.elmerio.datamodel.travel.TravelerData

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class TravelPayment : Payment {
    /**
     * Form-encodes as UTF-8 after toString, so "a b&c" becomes "a+b%26c", and a null becomes the
     * text "null" rather than an empty field.
     */
    private fun formValue(value: Any?): String = URLEncoder.encode(value.toString(), "UTF-8")

    fun getNewCardPostSequence(postSequence: String, transaction: TravelTransaction, offlineGuid: String): String {
        // The caller's prefix comes first and each field adds its own leading "&", so an empty
        // prefix gives a string that starts with "&".
        var postSequence = postSequence
        try {
            var sporturi = ""
            var munca = ""

            // Only one of the two fields can carry scopeType: scope "0" fills sporturi, scope "2"
            // fills munca, and any other scope leaves both as empty strings. For example, scope
            // "2" with scopeType "X" sends sporturi= and munca=X.
            if (transaction.request.scope == "0")
                sporturi = transaction.request.scopeType
            else if (transaction.request.scope == "2")
                munca = transaction.request.scopeType

            postSequence += "&request_code=" + formValue(transaction.selectedOffer.code)
            postSequence += "&data_start=" + formValue(transaction.request.departure)
            postSequence += "&tara_destinatie=" + formValue(transaction.request.destination)
            postSequence += "&cu_tranzit=" + formValue(transaction.request.transit)
            postSequence += "&scop_calatorie=" + formValue(transaction.request.scope)
            postSequence += "&nr_zile=" + formValue(transaction.request.days)
            postSequence += "&sporturi=" + formValue(sporturi)
            postSequence += "&munca=" + formValue(munca)

            // Each traveler repeats every "[]" key, so two travelers give two calator_nume[]
            // entries in list order. Position is what pairs entries across arrays, so every key is
            // sent for every traveler, even when its value is blank.
            for (calator in transaction.request.travelerList) {
                postSequence += "&calator_nume[]=" + formValue(calator.lastName)
                postSequence += "&calator_prenume[]=" + formValue(calator.firstName)
                postSequence += "&calator_serienumar_ci[]=" + formValue(calator.ci)
                postSequence += "&calator_cnp[]=" + formValue(calator.cnp)
                // Only the id of the county and city objects is sent, not their other properties.
                postSequence += "&adresa_judet[]=" + formValue(calator.adrCounty.id)
                postSequence += "&adresa_localitate_siruta[]=" + formValue(calator.adrCity.id)
                postSequence += "&adresa_strada[]=" + formValue(calator.adrStreet)
                postSequence += "&adresa_numar[]=" + formValue(calator.adrStreetNr)
                postSequence += "&adresa_bloc[]=" + formValue(calator.adrBuilding)
                postSequence += "&adresa_scara[]=" + formValue(calator.adrStair)
                postSequence += "&adresa_etaj[]=" + formValue(calator.adrFloor)
                postSequence += "&adresa_apartament[]=" + formValue(calator.adrApt)
                postSequence += "&adresa_codpostal[]=" + formValue(calator.adrPostalCode)
            }

            // price is passed through formValue's toString, so it is sent in its default string
            // form.
            postSequence += "&payment_amount=" + formValue(transaction.selectedOffer.price)
            postSequence += "&insurer=" + formValue(transaction.selectedOffer.insurer)
            postSequence += "&insurance_value=" + formValue(transaction.insuranceValue)
            postSequence += "&offline_guid=" + formValue(offlineGuid)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return postSequence
    }

    /**
     * Builds the same fields as getNewCardPostSequence, the traveler arrays with explicit indexes,
     * but the values are left unencoded.
     * The encoding of these values is left to whoever sends the map.
     */
    fun getNewCardPostSequenceHashMap(transaction: TravelTransaction): HashMap<String, String> {

        var postSequenceMap = HashMap<String, String>()

        try {
            var sporturi = ""
            var munca = ""

            if (transaction.request.scope == "0")
                sporturi = transaction.request.scopeType
            else if (transaction.request.scope == "2")
                munca = transaction.request.scopeType

            // Values go in raw; unlike formValue, nothing here converts them to text, so each must
            // already be a String.
            postSequenceMap["request_code"] = transaction.selectedOffer.code
            postSequenceMap["data_start"] = transaction.request.departure
            postSequenceMap["tara_destinatie"] = transaction.request.destination
            postSequenceMap["cu_tranzit"] = transaction.request.transit
            postSequenceMap["scop_calatorie"] = transaction.request.scope
            postSequenceMap["nr_zile"] = transaction.request.days
            postSequenceMap["sporturi"] = sporturi
            postSequenceMap["munca"] = munca

            // A map holds one value a key, so each traveler's values go under its own index
            // ([0], [1], ...), which the server reads as the same arrays as the [] keys of the
            // string builder.
            for ((i, calator) in transaction.request.travelerList.withIndex()) {
                postSequenceMap["calator_nume[$i]"] = calator.lastName
                postSequenceMap["calator_prenume[$i]"] = calator.firstName
                postSequenceMap["calator_serienumar_ci[$i]"] = calator.ci
                postSequenceMap["calator_cnp[$i]"] = calator.cnp
                postSequenceMap["adresa_judet[$i]"] = calator.adrCounty.id
                postSequenceMap["adresa_localitate_siruta[$i]"] = calator.adrCity.id
                postSequenceMap["adresa_strada[$i]"] = calator.adrStreet
                postSequenceMap["adresa_numar[$i]"] = calator.adrStreetNr
                postSequenceMap["adresa_bloc[$i]"] = calator.adrBuilding
                postSequenceMap["adresa_scara[$i]"] = calator.adrStair
                postSequenceMap["adresa_etaj[$i]"] = calator.adrFloor
                postSequenceMap["adresa_apartament[$i]"] = calator.adrApt
                postSequenceMap["adresa_codpostal[$i]"] = calator.adrPostalCode
            }

            // price is the only value converted to text here, because the map holds only String
            // values.
            postSequenceMap["payment_amount"] = transaction.selectedOffer.price.toString()
            postSequenceMap["insurer"] = transaction.selectedOffer.insurer
            postSequenceMap["insurance_value"] = transaction.insuranceValue

        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return postSequenceMap
    }

    /**
     * Builds the same fields as an object instead of form data, with no encoding and no offline
     * guid.
     */
    fun getOneClickTravelRequest(transaction: TravelTransaction): OneClickTravelRequest {
        var sporturi = ""
        var munca = ""

        if (transaction.request.scope == "0")
            sporturi = transaction.request.scopeType
        else if (transaction.request.scope == "2")
            munca = transaction.request.scopeType

        var oneClickTravelRequest = OneClickTravelRequest()
        oneClickTravelRequest.requestCode = transaction.selectedOffer.code
        oneClickTravelRequest.startDate = transaction.request.departure
        oneClickTravelRequest.destination = transaction.request.destination
        oneClickTravelRequest.isTransit = transaction.request.transit
        oneClickTravelRequest.scope = transaction.request.scope
        oneClickTravelRequest.days = transaction.request.days
        oneClickTravelRequest.sports = sporturi
        oneClickTravelRequest.work = munca
        oneClickTravelRequest.paymentAmount = transaction.selectedOffer.price.toString()
        oneClickTravelRequest.insurer = transaction.selectedOffer.insurer
        oneClickTravelRequest.insuranceValue = transaction.insuranceValue


        // Each list gets one entry per traveler in the same order, so index i of every list
        // describes traveler i.
        for (calator in transaction.request.travelerList) {
            oneClickTravelRequest.lastName.add(calator.lastName)
            oneClickTravelRequest.firstName.add(calator.firstName)
            oneClickTravelRequest.ci.add(calator.ci)
            oneClickTravelRequest.cnp.add(calator.cnp)
            oneClickTravelRequest.adrCounty.add(calator.adrCounty.id)
            oneClickTravelRequest.adrCity.add(calator.adrCity.id)
            oneClickTravelRequest.adrStreet.add(calator.adrStreet)
            oneClickTravelRequest.adrStreetNr.add(calator.adrStreetNr)
            oneClickTravelRequest.adrBuilding.add(calator.adrBuilding)
            oneClickTravelRequest.adrStair.add(calator.adrStair)
            oneClickTravelRequest.adrFloor.add(calator.adrFloor)
            oneClickTravelRequest.adrApt.add(calator.adrApt)
            oneClickTravelRequest.adrPostalCode.add(calator.adrPostalCode)
        }

        return oneClickTravelRequest

    }
}
