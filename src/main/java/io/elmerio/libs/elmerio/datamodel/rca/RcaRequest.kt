/*
 * Holds the data gathered for an RCA request. Plate number and chassis series are given at
 * construction, and the rest is filled in by grouped setters or direct assignment. Four `lateinit`
 * references (city, county, registration type, use mode) have no default, and the `has*` checks
 * tell whether each has been assigned yet. Of the two owner setters, the one called last decides
 * `ownerType`.
 */
package io.elmerio.libs.elmerio.datamodel.rca

class RcaRequest (val plateNo: String, var chasisSeries: String) {
    /**
     * Reading any `lateinit` field before it is assigned throws
     * `UninitializedPropertyAccessException`, so guard reads with the matching `has*` method.
     */
    lateinit var adrCity: Locality
    lateinit var adrCounty: County
    /**
     * Also `lateinit`, but only `setCarRegistrationAddress` assigns it, and no `has*` check covers
     * it.
     */
    lateinit var adrPostalCode: String
    var autoType: Int = 0
    lateinit var autoUseActivity: AutoUseMode
    var cylindricalCapacity: Int = 0
    var directSettlement: Boolean = false
    var fuel: Int = 0
    var idAutoBrand: Int = 0
    var kwPower: Int = 0
    var mass: Int = 0
    var ownerType: Int = 0
    var physicalRca: Boolean = false
    lateinit var registerType: AutoRegistrationType
    var seats: Int = 0
    var ownerLastName: String = ""
    var ownerFirstName: String = ""
    var ownerCnp: String = ""
    var ownerCiSeriesNr: String = ""
    var adrStreet: String = ""
    var adrStreetNr: String = ""
    var adrBuilding: String = ""
    var adrStair: String = ""
    var adrFloor: String = ""
    var adrApt: String = ""
    var companyCaen: CaenCode = CaenCode()
    var companyName: String = ""
    var companyCui: String = ""
    var driverCnp: String = ""
    var driverLastName: String = ""
    var driverFirstName: String = ""
    var driverCiSeriesNr: String = ""
    var driverLicenseDate: String = ""
    var model: String = ""
    var civSeries: String = ""
    /**
     * Stays 1900 until `setVehicleInfo` or a direct assignment replaces it.
     */
    var manufacturingYear: Int = 1900
    var autoSubType: String = ""
    var itpExpiration: String = ""
    var startFrom: String = ""
    /**
     * Defaults to true, while the other Boolean flags default to false.
     */
    var expNotification: Boolean = true

    fun setVehicleInfo(model: String, idAutoBrand: Int, civSeries: String, fuel: Int, mass: Int, kwPower: Int, cylindricalCapacity: Int, seats: Int, manufacturingYear: Int, autoType: Int, itpExpiration: String) {
        this.model = model
        this.idAutoBrand = idAutoBrand
        this.civSeries = civSeries
        this.fuel = fuel
        this.mass = mass
        this.kwPower = kwPower
        this.cylindricalCapacity = cylindricalCapacity
        this.seats = seats
        this.manufacturingYear = manufacturingYear
        this.autoType = autoType
        this.itpExpiration = itpExpiration
    }

    /**
     * Sets `ownerType` to 0 but leaves the company fields untouched, so values from an earlier
     * `setCompanyOwnerData` call remain.
     */
    fun setIndividualOwnerData (firstName: String, lastName: String, cnp: String, seriesNumberCI: String) {
        this.ownerLastName = lastName
        this.ownerFirstName = firstName
        this.ownerCnp = cnp
        this.ownerType = 0
        this.ownerCiSeriesNr = seriesNumberCI
    }

    /**
     * Sets `ownerType` to 1 and keeps any individual owner fields already stored.
     */
    fun setCompanyOwnerData (name: String, cui: String) {
        this.companyName = name
        this.companyCui = cui
        this.ownerType = 1
    }

    fun setDriver (firstName: String, lastName: String, cnp: String, ciSeries: String, driverLicenseDate: String) {
        this.driverFirstName = firstName
        this.driverLastName = lastName
        this.driverCnp = cnp
        this.driverCiSeriesNr = ciSeries
        this.driverLicenseDate = driverLicenseDate
    }

    fun setCarRegistrationAddress (street: String, number: String, postalCode: String, building: String, stairs: String, floor: String, apartment: String) {
        this.adrStreet = street
        this.adrStreetNr = number
        this.adrPostalCode = postalCode
        this.adrBuilding = building
        this.adrStair = stairs
        this.adrFloor = floor
        this.adrApt = apartment
    }

    /**
     * Uses Kotlin's `isInitialized` on the property reference, which becomes true after the first
     * assignment and stays true.
     */
    fun hasCounty(): Boolean {
        return this::adrCounty.isInitialized
    }

    fun hasLocality(): Boolean {
        return this::adrCity.isInitialized
    }

    fun hasSelectedRegistrationType(): Boolean {
        return this::registerType.isInitialized
    }

    fun hasAutoUseActivity(): Boolean {
        return this::autoUseActivity.isInitialized
    }
}
