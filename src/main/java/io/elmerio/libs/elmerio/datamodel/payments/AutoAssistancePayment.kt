/*
 * Turns an auto-assistance transaction's request and selected offer into payment data of two
 * kinds: a form-encoded key=value sequence appended to a prefix the caller gives, and a
 * OneClickAutoAssistanceRequest object. Both read the same request fields and choose the
 * identifier the same way: the owner's CNP when ownerType is 0, the company CUI otherwise. Text
 * values pass through formValue, while ids, numbers and type codes are appended as their plain
 * toString output.
 */
package io.elmerio.libs.elmerio.datamodel.payments

import io.elmerio.libs.elmerio.datamodel.assistance.OneClickAutoAssistanceRequest
import io.elmerio.libs.elmerio.datamodel.payments.transaction.AutoAssistanceTransaction
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class AutoAssistancePayment : Payment {
    /**
     * URL-encodes the value's toString as UTF-8 form data, so spaces become + and & or = are
     * escaped: "B 12 ABC" turns into "B+12+ABC". A null value is first turned into the text null.
     */
    private fun formValue(value: Any?): String = URLEncoder.encode(value.toString(), "UTF-8")

    /*
     *
     * build post sequence from transaction
     */
    fun getNewCardPostSequence(postSequence: String, transaction: AutoAssistanceTransaction, offline_guid: String): String {
        // The parameter is shadowed by a var so that pairs can be appended to it. Every pair
        // starts with &, so the caller's prefix supplies whatever comes before the first key.
        var postSequence = postSequence
        try {
            // Owner type 0 sends the personal CNP; any other value, not only 1, sends the company
            // CUI under the same utilizator_cnp key.
            val cnp = if (transaction.request.ownerType == 0) transaction.request.ownerCnp else transaction.request.companyCui
            // The plate number is sent twice, under numar_inmatriculare and under plate_number.
            postSequence += "&numar_inmatriculare=" + formValue(transaction.request.plateNo)
            postSequence += "&request_code=" + formValue(transaction.selectedOffer.code)
            // Ids and numeric values such as the package id are concatenated as their toString
            // output, without encoding.
            postSequence += "&pachet=" + transaction.selectedOffer.packageId
            postSequence += "&serie_sasiu=" + formValue(transaction.request.chasisSeries)
            postSequence += "&putere_kw=" + transaction.request.kwPower
            postSequence += "&tip_auto=" + formValue(transaction.request.autoType)
            postSequence += "&plate_number=" + formValue(transaction.request.plateNo)
            postSequence += "&anul_fabricatiei=" + transaction.request.manufacturingYear
            postSequence += "&model=" + formValue(transaction.request.model)
            // activitate carries the destination id, the same value that
            // getOneClickAutoAssistanceRequest stores as activity.
            postSequence += "&activitate=" + transaction.request.destination.id
            postSequence += "&capacitate_cilindrica=" + transaction.request.cylindricalCapacity
            postSequence += "&masa=" + transaction.request.mass
            postSequence += "&id_auto_brand=" + transaction.request.idAutoBrand
            postSequence += "&tip_inregistrare=" + transaction.request.registerType.type
            postSequence += "&valabiladela=" + formValue(transaction.request.startFrom)
            postSequence += "&utilizator_tip=" + transaction.request.ownerType
            postSequence += "&utilizator_prenume=" + formValue(transaction.request.ownerFirstName)
            postSequence += "&utilizator_nume=" + formValue(transaction.request.ownerLastName)
            postSequence += "&utilizator_firma=" + formValue(transaction.request.companyName)
            postSequence += "&utilizator_cnp=" + formValue(cnp)
            postSequence += "&utilizator_judet=" + transaction.request.adrCounty.id
            postSequence += "&utilizator_oras=" + transaction.request.adrCity.id
            postSequence += "&utilizator_strada=" + formValue(transaction.request.adrStreet)
            postSequence += "&utilizator_strada_nr=" + formValue(transaction.request.adrStreetNr)
            postSequence += "&utilizator_cod_postal=" + formValue(transaction.request.adrPostalCode)
            postSequence += "&utilizator_strada_et=" + formValue(transaction.request.adrFloor)
            postSequence += "&utilizator_strada_bl=" + formValue(transaction.request.adrBuilding)
            postSequence += "&utilizator_strada_ap=" + formValue(transaction.request.adrApt)
            postSequence += "&utilizator_strada_sc=" + formValue(transaction.request.adrStair)
            postSequence += "&grupa_caen=" + formValue(transaction.request.companyCaen)
            // The price is appended unencoded, in whatever text form its type's toString produces.
            postSequence += "&payment_amount=" + transaction.selectedOffer.price
            postSequence += "&currency=" + formValue(transaction.selectedOffer.currency)
            postSequence += "&insurer=" + formValue(transaction.selectedOffer.insurer)
            postSequence += "&luni=" + transaction.selectedOffer.months

            // The boolean maps to 1 or 0; the when covers both true and false, so it is
            // exhaustive.
            postSequence += when (transaction.request.expNotification) {
                true -> "&check_notificare=1"
                false -> "&check_notificare=0"
            }

            // The guid is appended without encoding, so it lands in the sequence exactly as
            // passed.
            postSequence += "&offline_guid=$offline_guid"

            // Only the length goes to standard output, never the content.
            println("POST_SEQUENCE length = ${postSequence.length}")

        } catch (e: UnsupportedEncodingException) {
            // If encoding throws, the pairs appended so far are kept and this partial sequence is
            // returned. Every JVM supports UTF-8, so this path is not expected.
            e.printStackTrace()
        }

        return postSequence
    }

    /*
     *
     * build OneClickAutoAssistanceRequest from transaction
     */
    fun getOneClickAutoAssistanceRequest(transaction: AutoAssistanceTransaction): OneClickAutoAssistanceRequest {
        // Copies the same data as the post sequence into an object, without URL encoding and
        // without the notification flag or the offline guid.
        val request = OneClickAutoAssistanceRequest()

        request.requestCode = transaction.selectedOffer.code
        request.packageId = transaction.selectedOffer.packageId
        // paymentAmount is held as text, so the price is converted with toString here.
        request.paymentAmount = transaction.selectedOffer.price.toString()
        request.insurer = transaction.selectedOffer.insurer
        request.months = transaction.selectedOffer.months

        //user details
        request.firstName = transaction.request.ownerFirstName
        request.lastName = transaction.request.ownerLastName
        request.ownerType = transaction.request.ownerType

        // Uses the same rule as the post sequence: 0 takes the owner CNP, and any other owner type
        // takes the company CUI.
        if (transaction.request.ownerType == 0)
            request.cnp = transaction.request.ownerCnp
        else
            request.cnp = transaction.request.companyCui


        //user address details
        request.adrCounty = transaction.request.adrCounty.id
        // County and city are reduced to their ids, just as in the post sequence.
        request.adrCity = transaction.request.adrCity.id
        request.adrStreet = transaction.request.adrStreet
        request.adrStreetNr = transaction.request.adrStreetNr
        request.adrBuilding = transaction.request.adrBuilding
        request.adrStair = transaction.request.adrStair
        request.adrApt = transaction.request.adrApt
        request.adrFloor = transaction.request.adrFloor
        request.adrPostalCode = transaction.request.adrPostalCode

        //company details
        request.companyName = transaction.request.companyName
        request.activity = transaction.request.destination.id

        //car details
        request.plateNumber = transaction.request.plateNo
        request.autoType = transaction.request.autoType
        request.chassisSeries = transaction.request.chasisSeries
        // The registration type is stored by its type value, not as the object.
        request.autoRegType = transaction.request.registerType.type
        request.autoBrandId = transaction.request.idAutoBrand
        request.model = transaction.request.model
        request.mass = transaction.request.mass
        request.kwPower = transaction.request.kwPower
        request.cylindricalCapacity = transaction.request.cylindricalCapacity
        request.manufacturingYear = transaction.request.manufacturingYear
        request.startFrom = transaction.request.startFrom
        request.caenCode = transaction.request.companyCaen
        return request
    }
}
