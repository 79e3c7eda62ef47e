/*
 * Passes the chosen entry as an ELMERIOLocation, whatever its concrete type.
 */
package eu.selveza.elmerio.ro.interfaces;

/**
 * Called when a location is chosen from a list.
 */
public interface LocationClickListener {
    void onLocationItemClick(ELMERIOLocation location);
}
