/*
 * Holds the data for a one-click auto assistance request as a flat set of mutable properties with
 * no behaviour. Every field starts as an empty string or zero, and callers fill it in by
 * assignment.
 */
package io.elmerio.libs.elmerio.datamodel.assistance

class OneClickAutoAssistanceRequest {


        var ownerType = 0 //if 1 => company
        var cnp = ""
        var autoRegType = 0
        var firstName = ""
        var lastName = ""
        var companyName = ""
        var adrCounty = ""
        var adrCity = ""
        var adrStreet = ""
        var adrStreetNr = ""
        var adrBuilding = ""
        var adrStair = ""
        var adrFloor = ""
        var adrApt = ""
        var adrPostalCode = ""
        var mass = 0
        var plateNumber = ""
        var model = ""
        var chassisSeries = ""
        var autoBrandId = 0
        var caenCode = ""
        var activity = 0
        var requestCode = ""
        var packageId = ""
        /**
         * The payment amount and the month count are kept as text rather than numbers, so any
         * parsing or checking falls to whoever sets or reads them.
         */
        var paymentAmount = ""
        var months = ""
        var startFrom = ""
        var insurer = ""
        var manufacturingYear = 0
        var autoType = 0
        var cylindricalCapacity = 0
        var kwPower = 0




}
