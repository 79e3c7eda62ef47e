/*
 * Holds a payment confirmation's outcome and document details; zoneCode and product are not
 * constructor parameters, so they are assigned after construction.
 */
package eu.selveza.elmerio.ro.model.transaction

class PushPaymentConfirmation(
    var success: Boolean = false,
    var title: String = "",
    var body: String = "",
    var invoiceUrl: String = "",
    var transactionID: String = "",
    var errorCode: String = "",
    var errorMessage: String = "",
    var documentNumber: String = "",
    var validFrom: String = "",
    var validTo: String = ""
) {
    var zoneCode: String = ""
    var product: String = ""
}
