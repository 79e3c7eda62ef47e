/*
 * One cached transaction record, serialized by Gson; fields absent from stored JSON keep their
 * empty-string defaults.
 */
package eu.selveza.elmerio.ro.model.transaction

class LocalDataTransaction {
    var plateNumber: String = ""
    var city: String = ""
    var zone: String = ""
    var startDate: String = ""
    var endDate: String = ""
    var price: String = ""
    var email: String = ""
    var transactionID: String = ""
}
