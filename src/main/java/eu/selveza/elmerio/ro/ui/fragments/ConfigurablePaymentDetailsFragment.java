/*
 * Defines the common base for the per-product payment detail screens that a host swaps in and then
 * configures. The host registers an attach listener before the fragment is attached, and onAttach
 * reports the attachment so the host knows when configureWith can be called.
 */
package eu.selveza.elmerio.ro.ui.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.interfaces.OnPaymentDetailsFragmentAttachedListener;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;

public abstract class ConfigurablePaymentDetailsFragment extends Fragment {

    /**
     * Set by the host before attaching, and notified once from onAttach. It stays null when the
     * host configures an already-added fragment directly.
     */
    protected OnPaymentDetailsFragmentAttachedListener listener;

    public void setOnAttachListener(OnPaymentDetailsFragmentAttachedListener listener){
        this.listener = listener;
    }

    /**
     * Fills the screen for one product, location and payment method. isOnMap tells whether the
     * request comes from the map.
     */
    public abstract void configureWith(Product product, ELMERIOLocation elmerioLocation, PaymentMethod paymentMethod, boolean isOnMap);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A null listener means no one is waiting for this attachment, so nothing is reported.
        if(listener != null){
            listener.onPaymentDetailsFragmentAttached();
        }
    }
}
