/*
 * A no-argument signal, so hosts learn only that attachment happened.
 */
package eu.selveza.elmerio.ro.interfaces;

/**
 * Called when the main fragment is attached to its host.
 */
public interface OnMainFragmentAttachedListener {
    void onMainFragmentAttached();
}
