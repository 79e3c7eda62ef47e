/*
 * One callback per lookup; implementations must handle a null location.
 */
package eu.selveza.elmerio.ro.interfaces;

/**
 * Receives the location last used for a product, or null.
 */
public interface LastUsedELMERIOLocationListener {
    void onLastUsedELMERIOLocationFound(ELMERIOLocation location);
}
