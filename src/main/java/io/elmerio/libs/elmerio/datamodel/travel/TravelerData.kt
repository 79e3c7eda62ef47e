/*
 * Holds one traveler's identity and postal address; county and city are lateinit, so callers check
 * hasCounty and hasLocality first, because reading either before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package io.elmerio.libs.elmerio.datamodel.travel

import io.elmerio.libs.elmerio.datamodel.rca.County
import io.elmerio.libs.elmerio.datamodel.rca.Locality

class TravelerData {
	var lastName: String = ""
	var firstName: String = ""
	var cnp: String = ""
	var ci: String = ""
	lateinit var adrCounty: County
	lateinit var adrCity: Locality
	var adrStreet: String = ""
	var adrStreetNr: String = ""
	var adrBuilding: String = ""
	var adrStair: String = ""
	var adrFloor: String = ""
	var adrApt: String = ""
	var adrPostalCode: String = ""


	fun hasCounty(): Boolean {
		return this::adrCounty.isInitialized
	}

	fun hasLocality(): Boolean {
		return this::adrCity.isInitialized
	}

}
