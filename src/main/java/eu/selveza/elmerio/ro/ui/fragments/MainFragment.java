/*
 * Hosts the location-dependent payment area. A view flipper shows either the payment content or
 * one of three location problem layouts, and a child container holds the detail fragment for the
 * chosen product. updateWith stores the product, location and map flag and picks the flipper page.
 * When a location is present, it feeds the payment method view with the method to preselect.
 * onPaymentMethodChanged picks the product's detail fragment from the map, or the offline fragment
 * when a card payment has no network. The detail fragment is then configured only once both this
 * fragment and the detail fragment are attached, using one-shot attach listeners that are cleared
 * after they fire.
 */
package eu.selveza.elmerio.ro.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.interfaces.OnMainFragmentAttachedListener;
import eu.selveza.elmerio.ro.interfaces.OnPaymentDetailsFragmentAttachedListener;
import eu.selveza.elmerio.ro.interfaces.OnPaymentMethodsChangeListener;
import eu.selveza.elmerio.ro.interfaces.PaymentMethodChangedListener;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.manager.PermissionManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.ui.fragments.parking.ParkingTabFragment;
import eu.selveza.elmerio.ro.ui.fragments.rca.RcaTabFragment;
import eu.selveza.elmerio.ro.ui.fragments.travel.TravelInsuranceTabFragment;
import eu.selveza.elmerio.ro.ui.fragments.vignette.VignetteTabFragment;
import eu.selveza.elmerio.ro.ui.views.PaymentMethodView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MainFragment extends Fragment implements PaymentMethodChangedListener, OnPaymentDetailsFragmentAttachedListener, OnMainFragmentAttachedListener, OnPaymentMethodsChangeListener {

    private static final String TAG = MainFragment.class.getSimpleName();

    private PaymentMethodView paymentMethodView;

    private ViewFlipper viewFlipper;

    /**
     * Flipper child positions resolved from the inflated layout in onCreateView, so reordering the
     * children in XML needs no code change.
     */
    private int locationPresentLayoutIndex;
    private int locationUnavailableLayoutIndex;
    private int locationDisabledLayoutIndex;
    private int locationForbiddenLayoutIndex;

    /**
     * Product, location and map flag stored by updateWith, plus the method last reported by the
     * payment method view; onPaymentDetailsFragmentAttached passes all four to configureWith.
     */
    private Product product;
    private ELMERIOLocation elmerioLocation;
    private PaymentMethod currentPaymentMethod;

    private boolean isMap = false;

    private OfflineFragment offlineFragment;

    private ConfigurablePaymentDetailsFragment paymentDetailsFragment;
    /**
     * One detail fragment per product, created once in onCreate and reused on every method change.
     * A product missing from the map yields null, which startNextFragment ignores.
     */
    private HashMap<Product, ConfigurablePaymentDetailsFragment> fragmentHashMap;

    private TaxesTabFragment taxesTabFragment;

    /**
     * One-shot callback; startPaymentDetailsFragment sets it to this fragment while detached, and
     * onMainFragmentAttached clears it again.
     */
    private OnMainFragmentAttachedListener listener;

    public static MainFragment newInstance(){
        return new MainFragment();
    }

    public void setOnAttachListener (OnMainFragmentAttachedListener listener){
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(listener != null){
            listener.onMainFragmentAttached();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ELMERIOApp.updateResourcesLanguage(getActivity());
        initPaymentDetailsFragments();
        offlineFragment = OfflineFragment.getInstance();
    }

    private void initPaymentDetailsFragments() {
        // Kept in its own field as well as in the map, so method changes can be forwarded to it
        // directly.
        taxesTabFragment = TaxesTabFragment.newInstance(this);
        fragmentHashMap = new HashMap<>();
        fragmentHashMap.put(Product.PARKING, ParkingTabFragment.newInstance());
        fragmentHashMap.put(Product.VIGNETTE, VignetteTabFragment.newInstance());
        fragmentHashMap.put(Product.FINES, ParkingFineTabFragment.getInstance());
        fragmentHashMap.put(Product.TAXES, taxesTabFragment);
        fragmentHashMap.put(Product.RCA, RcaTabFragment.Companion.newInstance());
        fragmentHashMap.put(Product.TI, TravelInsuranceTabFragment.newInstance());
        fragmentHashMap.put(Product.AUTO_ASSISTANCE, AutoAssistanceTabFragment.Companion.newInstance());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        viewFlipper = view.findViewById(R.id.view_flipper);

        locationPresentLayoutIndex = viewFlipper.indexOfChild(view.findViewById(R.id.location_present_layout));
        locationUnavailableLayoutIndex = viewFlipper.indexOfChild(view.findViewById(R.id.location_unavailable_layout));
        locationDisabledLayoutIndex = viewFlipper.indexOfChild(view.findViewById(R.id.location_disabled_layout));
        locationForbiddenLayoutIndex = viewFlipper.indexOfChild(view.findViewById(R.id.location_forbidden_layout));

        paymentMethodView = view.findViewById(R.id.payment_method_view);
        paymentMethodView.setOnPaymentMethodChangedListener(this);

        ConstraintLayout locationSettingsConstraintLayout = view.findViewById(R.id.location_settings_layout);
        locationSettingsConstraintLayout.setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)));

        ConstraintLayout allowLocationConstraintLayout = view.findViewById(R.id.allow_layout);
        allowLocationConstraintLayout.setOnClickListener(v -> PermissionManager.requestLocationGroupPermission(this));

        return view;
    }

    /**
     * The fields are stored before the activity check, so a later method change still uses the
     * newest product and location even when the view could not be updated now.
     */
    public void updateWith(Product product, ELMERIOLocation elmerioLocation, boolean isOnMap){
        this.product = product;
        this.elmerioLocation = elmerioLocation;
        this.isMap = isOnMap;

        final FragmentActivity activity = getActivity();
        if(activity == null){
            return;
        }

        if(elmerioLocation != null){
            viewFlipper.setDisplayedChild(locationPresentLayoutIndex);
            if(product == Product.TAXES) {
                // Taxes always offer exactly SMS and CARD instead of the location's own list.
                List<PaymentMethod> paymentMethods = Arrays.asList(PaymentMethod.SMS, PaymentMethod.CARD);

                // -1 marks that no method was stored. A stored id overrides the location default,
                // and an id that getById cannot match falls back to SMS.
                int lastMethodId = new PrefsManager().getIntValue(activity, "key_heavy_traffic_payment", -1);
                PaymentMethod paymentMethod = getPaymentMethodToSelect();
                if(lastMethodId != -1){
                    paymentMethod = PaymentMethod.getById(lastMethodId, PaymentMethod.SMS);
                }

                paymentMethodView.onLocationUpdate(elmerioLocation, paymentMethod, paymentMethods);
            } else {
                paymentMethodView.onLocationUpdate(elmerioLocation, getPaymentMethodToSelect(), null);
            }
        } else {
            // The checks run in order: no permission shows the forbidden page; permission with
            // location services off shows the disabled page; otherwise the location is just not
            // known yet.
            if(!PermissionManager.hasLocationGroupPermission(activity)){
                viewFlipper.setDisplayedChild(locationForbiddenLayoutIndex);
            } else {
                if(!GPSLocationManager.isLocationEnabled(activity)){
                    viewFlipper.setDisplayedChild(locationDisabledLayoutIndex);
                } else {
                    viewFlipper.setDisplayedChild(locationUnavailableLayoutIndex);
                }
            }
        }
    }

    /**
     * Returns null without a location. For parking, it returns the last used method only if the
     * location offers a method with the same id, and otherwise the location default. For example,
     * if the last used id is CARD's and the location offers only SMS, the default is returned.
     */
    private PaymentMethod getPaymentMethodToSelect() {
        // we use the last payment method used if location is not null and for parking
        if(elmerioLocation != null){
            PaymentMethod defaultPaymentMethod = elmerioLocation.getDefaultPaymentMethod();
            if(product == Product.PARKING && getActivity() != null){
                PaymentMethod lastUsedPaymentMethod = new PrefsManager().getLastUsedPaymentMethod(getContext(), Product.PARKING);
                for (PaymentMethod paymentMethod : elmerioLocation.getPaymentMethods()) {
                    if(paymentMethod.getId() == lastUsedPaymentMethod.getId()){
                        return lastUsedPaymentMethod;
                    }
                }
            }
            return defaultPaymentMethod;
        }
        return null;
    }

    @Override
    public void onPaymentMethodChanged(PaymentMethod paymentMethod) {
        currentPaymentMethod = paymentMethod;
        // The fragment is chosen here, not when it is shown, so a later attach callback shows the
        // fragment for the product that was current at the time of this change.
        paymentDetailsFragment = fragmentHashMap.get(product);

        if(product == Product.TAXES && taxesTabFragment != null){
            taxesTabFragment.onPaymentMethodChanged(paymentMethod);
        }

        //if network is not available and payment method is CARD, switch next fragment to OfflineFragment
        if(!ELMERIOApp.isNetworkAvailable() && paymentMethod == PaymentMethod.CARD){
            // commitNowAllowingStateLoss runs the replacement at once, so the offline fragment's
            // view exists before its retry listener is set on the next line.
            startNextFragment(offlineFragment);

            offlineFragment.setOnRetryButtonClickListener(v -> {
                if(!ELMERIOApp.isNetworkAvailable()){
                    //retry failed. don't do anything and wait for the user to retry again
                    return;
                }
                // The listener is removed before leaving the offline screen so later taps do
                // nothing.
                offlineFragment.setOnRetryButtonClickListener(null);
                startPaymentDetailsFragment();
            });
        } else {
            startPaymentDetailsFragment();
        }
    }

    /**
     * While detached, this fragment registers itself so that its own onAttach later calls
     * onMainFragmentAttached. Otherwise it proceeds at once.
     */
    private void startPaymentDetailsFragment() {
        if(isDetached()){
            setOnAttachListener(this);
            return;
        }
        onMainFragmentAttached();
    }

    @Override
    public void onMainFragmentAttached() {
        // Because the commit is synchronous, the detail fragment is usually added by the next
        // check and is configured right away. It waits for its own onAttach only when the
        // replacement did not run.
        startNextFragment(paymentDetailsFragment);
        if(paymentDetailsFragment != null){
            if(paymentDetailsFragment.isAdded()) {
                onPaymentDetailsFragmentAttached();
            } else {
                paymentDetailsFragment.setOnAttachListener(this);
            }
        }
        setOnAttachListener(null);
    }

    @Override
    public void onPaymentDetailsFragmentAttached() {
        // configureWith only runs once the detail fragment is attached, so it can rely on its host
        // context.
        paymentDetailsFragment.configureWith(product, elmerioLocation, currentPaymentMethod, isMap);
        paymentDetailsFragment.setOnAttachListener(null);
    }

    private void startNextFragment(Fragment fragment){
        Log.d(TAG, "Next fragment:" + fragment);
        // Skipped while this fragment is not added, because its child fragment manager cannot
        // place the fragment then.
        if(fragment == null || !isAdded()){
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.payment_details_frame_layout, fragment);
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public void onPaymentMethodsChange(List<PaymentMethod> paymentMethods, PaymentMethod defaultPaymentMethod) {
        paymentMethodView.onLocationUpdate(elmerioLocation, defaultPaymentMethod, paymentMethods);
    }
}
