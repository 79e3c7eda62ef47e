/*
 * The loaded text comes back as one String through onTextReady.
 */
package eu.selveza.elmerio.ro.interfaces;

/**
 * Receives the terms and conditions text once it is loaded.
 */
public interface TermsAndConditionsListener {
    void onTextReady(String text);
}
