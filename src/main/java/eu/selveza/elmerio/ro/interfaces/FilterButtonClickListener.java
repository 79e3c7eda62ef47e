/*
 * Receives the chosen CountryCode with an HUParkingManager that carries locations only for a
 * country that has its own.
 */
package eu.selveza.elmerio.ro.interfaces;

import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.rest.parking.hu.HUParkingManager;

/**
 * Called when a country filter is chosen; the manager holds that country's locations, when it has its own.
 */
public interface FilterButtonClickListener {
    void onFilterButtonClick(CountryCode countryCode, HUParkingManager huParkingManager);
}
