/*
 * Hosts the vignette screen for several countries: onCreate builds one child fragment each for RO,
 * HU and BG, and configureWith swaps the one matching the location's country into the frame. A
 * country without an entry leaves the frame as it was.
 */
package eu.selveza.elmerio.ro.ui.fragments.vignette;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;
import eu.selveza.elmerio.ro.ui.fragments.ConfigurablePaymentDetailsFragment;

import java.util.HashMap;

public class VignetteTabFragment extends ConfigurablePaymentDetailsFragment {

    /**
     * Filled in onCreate, so configureWith must not run before it.
     */
    private HashMap<CountryCode, Fragment> fragmentHashMap;

    public static VignetteTabFragment newInstance() {
        return new VignetteTabFragment();
    }

    public VignetteTabFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        fragmentHashMap = new HashMap<>();

        fragmentHashMap.put(CountryCode.RO, ROVignetteFragment.newInstance());
        fragmentHashMap.put(CountryCode.HU, HUVignetteFragment.newInstance());
        fragmentHashMap.put(CountryCode.BG, BGVignetteFragment.newInstance());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vignette, container, false);
    }

    @Override
    public void configureWith(Product product, ELMERIOLocation elmerioLocation, PaymentMethod paymentMethod, boolean isMap) {

        // Looked up by the location's country code; only RO, HU and BG have entries.
        Fragment fragment = fragmentHashMap.get(elmerioLocation.getCountryCode());

        if (fragment != null) {

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.vignette_frame_layout, fragment);
            // commitAllowingStateLoss lets the swap go through even after the state has been
            // saved, at the cost of it being lost on restore.
            ft.commitAllowingStateLoss();
        }
    }
}
