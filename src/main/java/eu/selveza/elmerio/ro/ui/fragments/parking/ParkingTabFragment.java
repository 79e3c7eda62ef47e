/*
 * Shows one parking child fragment inside R.id.parking_frame_layout and swaps it each time
 * configureWith is called with a new country, payment method or map state. onCreate builds the
 * candidate fragments once and keeps them in a map keyed by the integer constants, so every later
 * call reuses the same instances rather than creating new ones. configureWith picks a key, merges
 * the city location (and, for the map, the payment method) into that fragment's arguments, then
 * replaces the frame's content.
 */
package eu.selveza.elmerio.ro.ui.fragments.parking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;
import eu.selveza.elmerio.ro.maps.MapsFragment;
import eu.selveza.elmerio.ro.model.City;
import eu.selveza.elmerio.ro.rest.parking.hu.HUParkingCity;
import eu.selveza.elmerio.ro.ui.fragments.ConfigurablePaymentDetailsFragment;
import eu.selveza.elmerio.ro.ui.fragments.parking.hu.HUParkingFragment;
import eu.selveza.elmerio.ro.ui.fragments.parking.ro.BeepFragment;
import eu.selveza.elmerio.ro.ui.fragments.parking.ro.CardFragment;
import eu.selveza.elmerio.ro.ui.fragments.parking.ro.SMSFragment;

import java.util.HashMap;

public class ParkingTabFragment extends ConfigurablePaymentDetailsFragment {

    private static final String TAG = "ParkingTabFragment";

    public static final String CURRENT_CITY_LOCATION = "current_city_location";
    public static final String CURRENT_PAYMENT_METHOD = "current_payment_method";
    private static final int RO_CARD_FRAGMENT_KEY = 1001;
    private static final int RO_SMS_FRAGMENT_KEY = 1000;
    private static final int RO_MAPS_FRAGMENT_KEY = 1100;
    private static final int RO_BEEP_FRAGMENT_KEY = 1010;
    private static final int HU_CARD_FRAGMENT_KEY = 1011;

    /**
     * Holds one instance per key, created in onCreate; configureWith reads it without a null
     * check, so onCreate must have run before any configureWith call.
     */
    private HashMap<Integer, Fragment> fragmentHashMap;

    public static ParkingTabFragment newInstance() {
        return new ParkingTabFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentHashMap = new HashMap<>();
        fragmentHashMap.put(RO_SMS_FRAGMENT_KEY, SMSFragment.newInstance());
        fragmentHashMap.put(RO_CARD_FRAGMENT_KEY, CardFragment.newInstance());
        fragmentHashMap.put(RO_BEEP_FRAGMENT_KEY, BeepFragment.newInstance());
        fragmentHashMap.put(HU_CARD_FRAGMENT_KEY, HUParkingFragment.newInstance());
        fragmentHashMap.put(RO_MAPS_FRAGMENT_KEY, MapsFragment.newInstance());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ELMERIOApp.updateResourcesLanguage(getActivity());
        return inflater.inflate(R.layout.fragment_parking, container, false);
    }

    @Override
    public void configureWith(Product product, ELMERIOLocation selectedCity, PaymentMethod paymentMethod, boolean isMapExpanded) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // The Romanian card fragment is the fallback for any payment method other than SMS and
        // BEEP, for example CARD.
        Fragment toBeAdded = fragmentHashMap.get(RO_CARD_FRAGMENT_KEY);

        // Hungarian locations ignore the payment method entirely; if the location is not an
        // HUParkingCity, nothing is selected and the current child stays on screen.
        if (selectedCity.getCountryCode() == CountryCode.HU) {
            toBeAdded = fragmentHashMap.get(HU_CARD_FRAGMENT_KEY);

            if (!(selectedCity instanceof HUParkingCity)) toBeAdded = null;

        } else {
            switch (paymentMethod) {
                case SMS:
                    toBeAdded = fragmentHashMap.get(RO_SMS_FRAGMENT_KEY);
                    break;

                case BEEP:
                    toBeAdded = fragmentHashMap.get(RO_BEEP_FRAGMENT_KEY);
                    break;

                default:
                    break;
            }

            // For example, a non-Hungarian location with SMS that is not a City leaves toBeAdded
            // null, so no transaction is committed.
            if (!(selectedCity instanceof City)) toBeAdded = null;
        }


        Bundle arguments = new Bundle();

        // An expanded map overrides the country and payment choice made above, and it still
        // requires a City instance; the payment method is only passed to the map fragment.
        if (isMapExpanded) {
            toBeAdded = fragmentHashMap.get(RO_MAPS_FRAGMENT_KEY);
            arguments.putParcelable(CURRENT_PAYMENT_METHOD, paymentMethod);

            if (!(selectedCity instanceof City)) {
                toBeAdded = null;
            }
        }

        // When no fragment qualifies, the transaction is never committed and the frame keeps
        // whatever it showed before.
        if (toBeAdded != null) {
            arguments.putParcelable(CURRENT_CITY_LOCATION, selectedCity);

            // Reused instances may already carry arguments from an earlier call; putAll overwrites
            // the two keys written here and keeps any other keys.
            if (toBeAdded.getArguments() != null) {
                toBeAdded.getArguments().putAll(arguments);
            } else {
                toBeAdded.setArguments(arguments);
            }

            transaction.replace(R.id.parking_frame_layout, toBeAdded);
            // Allows the replace to be committed even after the host has saved its state; the
            // change can then be lost if that state is restored.
            transaction.commitAllowingStateLoss();
            toBeAdded.onResume();
        }
    }
}
