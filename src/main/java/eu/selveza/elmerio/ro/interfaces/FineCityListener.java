/*
 * A single callback ends a fine city search; a null argument means no match.
 */
package eu.selveza.elmerio.ro.interfaces;

import eu.selveza.elmerio.ro.model.room.FineCity;

/**
 * Receives the fine city found for a location, or null.
 */
public interface FineCityListener {
    void onSearchCompleted(FineCity fineCity);
}
