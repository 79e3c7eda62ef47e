/*
 * Holds one transaction's details as six mutable strings that start empty until callers assign
 * them.
 */
package eu.selveza.elmerio.ro.model.transaction

class DataTransaction {
                    var plateNumber: String = ""
                    var city: String = ""
                    var zone: String = ""
                    /**
                     * Dates and price are plain text, so nothing here checks their format.
                     */
                    var startDate: String = ""
                    var endDate: String = ""
                    var price: String = ""
}
