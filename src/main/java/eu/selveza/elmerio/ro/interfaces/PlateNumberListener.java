/*
 * A click passes only the plate, while a delete also passes its list position.
 */
package eu.selveza.elmerio.ro.interfaces;

/**
 * Clicks on a saved plate number: select it or delete it.
 */
public interface PlateNumberListener {
    void onPlateNumberClick(String plateNumber);

    void onPlateNumberDelete(int itemPosition, String plateNumber);
}
