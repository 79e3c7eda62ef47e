package io.elmerio.libs.elmerio.datamodel.assistance

import io.elmerio.libs.elmerio.datamodel.rca.AutoRegistrationType
import io.elmerio.libs.elmerio.datamodel.rca.County
import io.elmerio.libs.elmerio.datamodel.rca.Locality

/**
 * Mutable request model filled step by step by the setters below. The lateinit fields throw
 * UninitializedPropertyAccessException if read before being assigned, so check them with the has*
 * methods first.
 */
class AutoAssistanceRequest(val plateNo: String, var chasisSeries: String) {
    var autoType = 0
    var ownerType = 0
    /**
     * Stays unset until a registration type is chosen; hasSelectedRegistrationType reports whether
     * it has been assigned.
     */
    lateinit var registerType: AutoRegistrationType
    var ownerLastName = ""
    var ownerFirstName = ""
    var ownerCnp = ""
    lateinit var adrCounty: County
    lateinit var adrCity: Locality
    var adrStreet = ""
    var adrStreetNr = ""
    /**
     * Unlike the other address parts this has no default, so reading it before
     * setCarRegistrationAddress throws.
     */
    lateinit var adrPostalCode: String
    var adrBuilding = ""
    var adrStair = ""
    var adrFloor = ""
    var adrApt = ""
    var companyName = ""
    var companyCui = ""
    var companyCaen = ""
    lateinit var destination: AutoAssistanceDestination
    var model = ""
    var idAutoBrand = 0
    var mass = 0
    var kwPower = 0
    var cylindricalCapacity = 0
    /**
     * Defaults to 1900 rather than 0 until setVehicleInfo supplies the real year.
     */
    var manufacturingYear = 1900
    var startFrom = ""

    var expNotification = true

    /**
     * Sets vehicle information.
     *
     * @param model                vehicle model
     * @param idAutoBrand          brand id
     * @param mass                 vehicle mass
     * @param kwPower              in kW
     * @param cylindricalCapacity  cylinder capacity
     * @param manufacturingYear    manufacturing year
     * @param autoType             vehicle type
     */
    fun setVehicleInfo(model: String, idAutoBrand: Int, mass: Int, kwPower: Int, cylindricalCapacity: Int, manufacturingYear: Int, autoType: Int) {
        this.model = model
        this.idAutoBrand = idAutoBrand
        this.mass = mass
        this.kwPower = kwPower
        this.cylindricalCapacity = cylindricalCapacity
        this.manufacturingYear = manufacturingYear
        this.autoType = autoType
    }

    /**
     * Sets Vehicle Owner when the type of Owner is Individual
     * @param firstName  owner first name
     * @param lastName   owner last name
     * @param cnp        personal identity number
     */
    fun setIndividualOwnerData(firstName: String, lastName: String,
                               cnp: String) {
        // Always sets ownerType to 0, but any earlier company name and fiscal code are kept, not
        // cleared.
        this.ownerLastName = lastName
        this.ownerFirstName = firstName
        this.ownerCnp = cnp
        this.ownerType = 0
    }

    /**
     * Sets Vehicle Owner when the type of Owner is a Company
     * @param name  company name
     * @param cui   company fiscal code
     */
    fun setCompanyOwnerData(name: String, cui: String) {
        // Always sets ownerType to 1, but any earlier individual names and CNP are kept, not
        // cleared.
        this.companyName = name
        this.companyCui = cui
        this.ownerType = 1
    }

    /**
     * Sets the address where vehicle is registered
     * @param street
     * @param number      street number
     * @param postalCode
     * @param building
     * @param stairs
     * @param floor
     * @param apartment
     */
    fun setCarRegistrationAddress(street: String,
                                  number: String,
                                  postalCode: String,
                                  building: String,
                                  stairs: String,
                                  floor: String,
                                  apartment: String) {
        // Does not touch adrCounty or adrCity; those are assigned directly on the fields.
        this.adrStreet = street
        this.adrStreetNr = number
        this.adrPostalCode = postalCode
        this.adrBuilding = building
        this.adrStair = stairs
        this.adrFloor = floor
        this.adrApt = apartment
    }


    /**
     * Lets callers test the lateinit field without risking the uninitialized-access exception.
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

}
