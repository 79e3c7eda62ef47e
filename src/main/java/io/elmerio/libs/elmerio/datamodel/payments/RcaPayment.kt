/*
 * Builds the form-encoded post sequence for paying an RCA transaction, appending key=value pairs
 * for vehicle, owner, address, driver and offer data to a prefix the caller gives. It follows the
 * same scheme as the auto-assistance builder and adds CIV series, fuel, seats, sub-type, ITP
 * expiry, ID card numbers, driver details, and direct-settlement and delivery flags. Text values
 * are URL-encoded through formValue; ids, numbers and flags are appended as their plain toString
 * output.
 */
package io.elmerio.libs.elmerio.datamodel.payments

import io.elmerio.libs.elmerio.datamodel.payments.transaction.RcaTransaction
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class RcaPayment : Payment {
    /**
     * Encodes value.toString() as UTF-8 form data, so "Str. Mare 5" becomes "Str.+Mare+5"; a null
     * value is encoded as the text null.
     */
    private fun formValue(value: Any?): String = URLEncoder.encode(value.toString(), "UTF-8")

    fun getNewCardPostSequence(postSequence: String, transaction: RcaTransaction, offline_guid: String): String {

        // Shadowing the parameter lets pairs be appended to it. Every pair starts with &, so the
        // caller's prefix supplies whatever precedes the first key.
        var postSequence = postSequence
        try{

            // ownerType 0 selects the owner's CNP and any other value selects the company CUI;
            // both are sent as utilizator_cnp.
            val cnp = if (transaction.request.ownerType == 0) transaction.request.ownerCnp else transaction.request.companyCui


            postSequence += "&numar_inmatriculare=" + formValue(transaction.request.plateNo)
            postSequence += "&request_code=" + formValue(transaction.selectedOffer.code)
            postSequence += "&serie_sasiu=" + formValue(transaction.request.chasisSeries)
            postSequence += "&serie_civ=" + formValue(transaction.request.civSeries)
            postSequence += "&putere_kw=" + transaction.request.kwPower
            // Unlike the text fields around them, autoType and fuel are appended without
            // formValue, so they go out exactly as their toString prints them.
            postSequence += "&tip_auto=" + transaction.request.autoType
            postSequence += "&combustibil=" + transaction.request.fuel
            postSequence += "&plate_number=" + formValue(transaction.request.plateNo)
            postSequence += "&anul_fabricatiei=" + transaction.request.manufacturingYear
            postSequence += "&nr_locuri=" + transaction.request.seats
            postSequence += "&sub_tip_auto=" + formValue(transaction.request.autoSubType)
            postSequence += "&model=" + formValue(transaction.request.model)
            // activitate takes the type of the chosen use-mode activity; grupa_caen below likewise
            // sends the type of companyCaen.
            postSequence += "&activitate=" + transaction.request.autoUseActivity.type
            postSequence += "&capacitate_cilindrica=" + transaction.request.cylindricalCapacity
            postSequence += "&masa=" + transaction.request.mass
            postSequence += "&id_auto_brand=" + transaction.request.idAutoBrand
            postSequence += "&tip_inregistrare=" + transaction.request.registerType.type
            postSequence += "&valabiladela=" + formValue(transaction.request.startFrom)
            postSequence += "&date_expirare_itp=" + formValue(transaction.request.itpExpiration)
            postSequence += "&utilizator_tip=" + transaction.request.ownerType
            postSequence += "&utilizator_prenume=" + formValue(transaction.request.ownerFirstName)
            postSequence += "&utilizator_nume=" + formValue(transaction.request.ownerLastName)
            postSequence += "&utilizator_firma=" + formValue(transaction.request.companyName)
            postSequence += "&utilizator_cnp=" + formValue(cnp)
            postSequence += "&utilizator_numar_ci=" + formValue(transaction.request.ownerCiSeriesNr)
            postSequence += "&utilizator_judet=" + transaction.request.adrCounty.id
            postSequence += "&utilizator_oras=" + transaction.request.adrCity.id
            postSequence += "&utilizator_strada=" + formValue(transaction.request.adrStreet)
            postSequence += "&utilizator_strada_nr=" + formValue(transaction.request.adrStreetNr)
            postSequence += "&utilizator_cod_postal=" + formValue(transaction.request.adrPostalCode)
            postSequence += "&utilizator_strada_et=" + formValue(transaction.request.adrFloor)
            postSequence += "&utilizator_strada_bl=" + formValue(transaction.request.adrBuilding)
            postSequence += "&utilizator_strada_ap=" + formValue(transaction.request.adrApt)
            postSequence += "&utilizator_strada_sc=" + formValue(transaction.request.adrStair)
            postSequence += "&grupa_caen=" + formValue(transaction.request.companyCaen.type)
            postSequence += "&sofer_nume=" + formValue(transaction.request.driverLastName)
            postSequence += "&sofer_prenume=" + formValue(transaction.request.driverFirstName)
            postSequence += "&sofer_cnp=" + formValue(transaction.request.driverCnp)
            postSequence += "&sofer_numar_ci=" + formValue(transaction.request.driverCiSeriesNr)
            // Driver fields are always sent, separately from the owner fields.
            postSequence += "&sofer_data_carnet=" + formValue(transaction.request.driverLicenseDate)

            // Each flag maps true to 1 and false to 0. This one uses if and the two below use an
            // exhaustive when; the result is the same.
            postSequence += if (transaction.request.directSettlement) "&decontare_directa=1" else "&decontare_directa=0"

            postSequence += "&payment_amount=" + transaction.selectedOffer.price
            postSequence += "&currency=" + formValue(transaction.selectedOffer.currency)
            postSequence += "&insurer=" + formValue(transaction.selectedOffer.insurer)
            postSequence += "&luni=" + transaction.selectedOffer.months

            postSequence += when (transaction.request.expNotification) {
                true -> "&check_notificare=1"
                false -> "&check_notificare=0"
            }

            // check_livrare reflects physicalRca.
            postSequence += when (transaction.request.physicalRca) {
                true -> "&check_livrare=1"
                false -> "&check_livrare=0"
            }

            // Appended unencoded, so the guid appears exactly as passed.
            postSequence += "&offline_guid=$offline_guid"
            println("POST_SEQUENCE length = ${postSequence.length}")

        } catch (e: UnsupportedEncodingException) {
            // On an encoding failure, the pairs appended so far are kept and returned as a partial
            // sequence. Every JVM supports UTF-8, so this path is not expected.
            e.printStackTrace()
        }

        return postSequence
    }
}
