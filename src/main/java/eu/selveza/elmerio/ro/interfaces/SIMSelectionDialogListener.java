/*
 * A no-argument signal; the chosen SIM itself is not passed.
 */
package eu.selveza.elmerio.ro.interfaces;

/**
 * Called once the user has chosen the SIM to send from.
 */
public interface SIMSelectionDialogListener {
    void onSIMSelected();
}
