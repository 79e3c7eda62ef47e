package io.elmerio.libs.elmerio.datamodel.payments

import io.elmerio.libs.elmerio.datamodel.payments.transaction.RcaTransaction
import java.io.UnsupportedEncodingException

class RcaPayment : Payment {

    fun getNewCardPostSequence(postSequence: String, transaction: RcaTransaction, offline_guid: String): String {

        var postSequence = postSequence
        try{

            val cnp = if (transaction.request.ownerType == 0) transaction.request.ownerCnp else transaction.request.companyCui


            postSequence += "&numar_inmatriculare=" + transaction.request.plateNo
            postSequence += "&request_code=" + transaction.selectedOffer.code
            postSequence += "&serie_sasiu=" + transaction.request.chasisSeries
            postSequence += "&serie_civ=" + transaction.request.civSeries
            postSequence += "&putere_kw=" + transaction.request.kwPower
            postSequence += "&tip_auto=" + transaction.request.autoType
            postSequence += "&combustibil=" + transaction.request.fuel
            postSequence += "&plate_number=" + transaction.request.plateNo
            postSequence += "&anul_fabricatiei=" + transaction.request.manufacturingYear
            postSequence += "&nr_locuri=" + transaction.request.seats
            postSequence += "&sub_tip_auto=" + transaction.request.autoSubType
            postSequence += "&model=" + transaction.request.model
            postSequence += "&activitate=" + transaction.request.autoUseActivity.type
            postSequence += "&capacitate_cilindrica=" + transaction.request.cylindricalCapacity
            postSequence += "&masa=" + transaction.request.mass
            postSequence += "&id_auto_brand=" + transaction.request.idAutoBrand
            postSequence += "&tip_inregistrare=" + transaction.request.registerType.type
            postSequence += "&valabiladela=" + transaction.request.startFrom
            postSequence += "&date_expirare_itp=" + transaction.request.itpExpiration
            postSequence += "&utilizator_tip=" + transaction.request.ownerType
            postSequence += "&utilizator_prenume=" + transaction.request.ownerFirstName
            postSequence += "&utilizator_nume=" + transaction.request.ownerLastName
            postSequence += "&utilizator_firma=" + transaction.request.companyName
            postSequence += "&utilizator_cnp=" + cnp
            postSequence += "&utilizator_numar_ci=" + transaction.request.ownerCiSeriesNr
            postSequence += "&utilizator_judet=" + transaction.request.adrCounty.id
            postSequence += "&utilizator_oras=" + transaction.request.adrCity.id
            postSequence += "&utilizator_strada=" + transaction.request.adrStreet
            postSequence += "&utilizator_strada_nr=" + transaction.request.adrStreetNr
            postSequence += "&utilizator_cod_postal=" + transaction.request.adrPostalCode
            postSequence += "&utilizator_strada_et=" + transaction.request.adrFloor
            postSequence += "&utilizator_strada_bl=" + transaction.request.adrBuilding
            postSequence += "&utilizator_strada_ap=" + transaction.request.adrApt
            postSequence += "&utilizator_strada_sc=" + transaction.request.adrStair
            postSequence += "&grupa_caen=" + transaction.request.companyCaen.type
            postSequence += "&sofer_nume=" + transaction.request.driverLastName
            postSequence += "&sofer_prenume=" + transaction.request.driverFirstName
            postSequence += "&sofer_cnp=" + transaction.request.driverCnp
            postSequence += "&sofer_numar_ci=" + transaction.request.driverCiSeriesNr
            postSequence += "&sofer_data_carnet=" + transaction.request.driverLicenseDate

            postSequence += if (transaction.request.directSettlement) "&decontare_directa=1" else "&decontare_directa=0"

            postSequence += "&payment_amount=" + transaction.selectedOffer.price
            postSequence += "&currency=" + transaction.selectedOffer.currency
            postSequence += "&insurer=" + transaction.selectedOffer.insurer
            postSequence += "&luni=" + transaction.selectedOffer.months

            postSequence += when (transaction.request.expNotification) {
                true -> "&check_notificare=1"
                false -> "&check_notificare=0"
            }

            postSequence += when (transaction.request.physicalRca) {
                true -> "&check_livrare=1"
                false -> "&check_livrare=0"
            }

            postSequence += "&offline_guid=$offline_guid"
            println("POST_SEQUENCE = $postSequence")

        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return postSequence
    }
}
