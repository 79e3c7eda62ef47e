/*
 * A no-argument signal telling the main fragment that its child is attached.
 */
package eu.selveza.elmerio.ro.interfaces;

/**
 * Called when a payment details fragment is attached to the main fragment.
 */
public interface OnPaymentDetailsFragmentAttachedListener {
    void onPaymentDetailsFragmentAttached();
}
