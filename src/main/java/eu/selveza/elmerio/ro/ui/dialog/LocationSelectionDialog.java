/*
 * Shows a dialog listing places to pick from: cities for PARKING and FINES, countries for TAXES
 * and VIGNETTE. createDialog builds the view, takes the starting country from the current location
 * (HU or BG, otherwise RO), fills the list and shows the dialog. The search view's filter buttons
 * call back into onFilterButtonClick, which reloads cities for the new country. A row click stores
 * the location and dismisses the dialog, and callers read the choice afterwards through
 * getSelectedLocation, which keeps its earlier value, null at first, when the dialog closes
 * without a pick.
 */
package eu.selveza.elmerio.ro.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.interfaces.FilterButtonClickListener;
import eu.selveza.elmerio.ro.interfaces.LocationClickListener;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;
import eu.selveza.elmerio.ro.model.City;
import eu.selveza.elmerio.ro.repository.CountryRepository;
import eu.selveza.elmerio.ro.repository.FineCityRepository;
import eu.selveza.elmerio.ro.repository.RoCityRepository;
import eu.selveza.elmerio.ro.rest.parking.hu.HUParkingCity;
import eu.selveza.elmerio.ro.rest.parking.hu.HUParkingManager;
import eu.selveza.elmerio.ro.ui.adapter.CitiesAdapter;
import eu.selveza.elmerio.ro.ui.adapter.CountriesAdapter;
import eu.selveza.elmerio.ro.ui.views.SearchView;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectionDialog implements LocationClickListener, FilterButtonClickListener {
    private static final String TAG = "LocationSelectionDialog";

    private final Activity activity;
    /**
     * Set only by a row click.
     */
    private ELMERIOLocation selectedLocation;
    private CitiesAdapter citiesAdapter;

    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private RecyclerView recyclerView;
    private TextView title;
    private Product currentProduct;
    private CountryCode currentCountry;
    private ImageButton closeDialogButton;
    /**
     * Supplied by the filter callback; while still null, loading HU cities takes the singleton
     * instead and keeps it.
     */
    private HUParkingManager huParkingManager;
    private SearchView searchView;

    public LocationSelectionDialog(Activity activity) {
        this.activity = activity;
    }

    public AlertDialog createDialog(Product product, ELMERIOLocation currentLocation) {
        // initBuilder must run first because it inflates the layout and assigns the title, list,
        // close button and search view used below.
        initBuilder();
        // An empty name is passed when there is no current location.
        String currentLocationName = currentLocation != null ? currentLocation.getName() : "";
        this.currentProduct = product;
        currentCountry = CountryCode.RO;

        if (currentLocation != null && currentLocation.getCountryCode() == CountryCode.HU) {
            currentCountry = CountryCode.HU;
        } else if (currentLocation != null && currentLocation.getCountryCode() == CountryCode.BG) {
            currentCountry = CountryCode.BG;
        }

        // The adapter is created before the search view so the city adapter can be handed to it as
        // the filter target.
        initAdapter(currentProduct, currentLocationName);
        initSearchView(currentProduct, citiesAdapter);

        dialog = builder.create();

        // The lambda reads the dialog field when clicked, so it dismisses the most recently
        // created dialog.
        closeDialogButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();

        return dialog;
    }

    private void initBuilder() {
        builder = new AlertDialog.Builder(activity);
        initLayout();
    }

    private void initLayout() {
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_location_selection, null);
        builder.setView(v);
        recyclerView = v.findViewById(R.id.dialog_location_items_recycler_view);
        closeDialogButton = v.findViewById(R.id.close_location_dialog_button);
        title = v.findViewById(R.id.location_selection_text_dialog);
        searchView = v.findViewById(R.id.dialog_location_search_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * The title, adapter and data source depend on the product; any other product leaves the list
     * without an adapter.
     */
    private void initAdapter(Product currentProduct, String currentLocationName) {
        switch (currentProduct) {
            case PARKING:
            case FINES:
                //initialize the adapter with the cities
                title.setText(R.string.hint_select_city);
                citiesAdapter = new CitiesAdapter(currentLocationName, this);
                // The observer is registered before the first load, so any load that reports
                // inserted rows scrolls the list to the adapter's selected position.
                citiesAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        super.onItemRangeInserted(positionStart, itemCount);
                        int selectedItemPosition = citiesAdapter.getSelectedPosition(0);
                        recyclerView.scrollToPosition(selectedItemPosition);
                    }
                });
                loadCitiesIntoAdapter(currentProduct, currentCountry);
                recyclerView.setAdapter(citiesAdapter);
                break;
            case TAXES:
            case VIGNETTE:
                //initialize the adapter with the countries
                title.setText(R.string.hint_select_country);
                CountriesAdapter countriesAdapter = new CountriesAdapter(currentLocationName, this, currentProduct);
                countriesAdapter.setCountryList(CountryRepository.getCountries(activity, currentProduct));
                recyclerView.setAdapter(countriesAdapter);
                break;
        }
    }

    private void initSearchView(Product product, Filterable filterable) {
        if (product == Product.PARKING || product == Product.FINES) {
            searchView.setVisibility(View.VISIBLE);
            // Passing this lets the search view report filter-button clicks back to
            // onFilterButtonClick.
            searchView.init(product, currentCountry, filterable, this);
        } else {
            searchView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the last clicked location; meant to be read after the dialog is dismissed.
     */
    public ELMERIOLocation getSelectedLocation() {
        return selectedLocation;
    }

    @Override
    public void onLocationItemClick(ELMERIOLocation location) {
        selectedLocation = location;
        dialog.dismiss();
    }

    @Override
    public void onFilterButtonClick(CountryCode filterButton, HUParkingManager huParkingManager) {
        // The chosen country and manager are kept so later reloads use them.
        currentCountry = filterButton;
        this.huParkingManager = huParkingManager;
        loadCitiesIntoAdapter(currentProduct, filterButton);
    }

    /**
     * Every country other than HU, BG included, loads from RoCityRepository; for PARKING a null
     * source list still replaces the adapter's contents with an empty list.
     */
    private void loadCitiesIntoAdapter(Product currentProduct, CountryCode country) {

        List<ELMERIOLocation> cityList;

        switch (currentProduct) {
            case PARKING:
                cityList = new ArrayList<>();
                if (country == CountryCode.HU) {
                    // The two branches differ only in where the manager comes from.
                    if (huParkingManager != null) {
                        List<HUParkingCity> huParkingCityList = huParkingManager.getHuParkingCities();
                        if (huParkingCityList != null) {
                            cityList.addAll(huParkingCityList);
                        }
                        citiesAdapter.setCityList(cityList);
                    } else {
                        huParkingManager = HUParkingManager.getInstance();
                        List<HUParkingCity> huParkingCityList = huParkingManager.getHuParkingCities();
                        if (huParkingCityList != null) {
                            cityList.addAll(huParkingCityList);
                        }
                        citiesAdapter.setCityList(cityList);
                    }
                } else {
                    RoCityRepository roCityRepository = new RoCityRepository(activity);
                    List<City> citiesList = roCityRepository.getCityList();
                    if (citiesList != null) {
                        cityList.addAll(citiesList);
                    }
                    citiesAdapter.setCityList(cityList);

                }
                break;
            case FINES:
                List<? extends ELMERIOLocation> fineCityList = FineCityRepository.getInstance().getCityList();
                if (fineCityList != null) {
                    // The list is copied because a List<? extends ELMERIOLocation> cannot be
                    // passed where a List<ELMERIOLocation> is expected; a null list leaves the
                    // adapter's current contents and shows an error toast instead.
                    List<ELMERIOLocation> elmerioLocations = new ArrayList<>(fineCityList);
                    citiesAdapter.setCityList(elmerioLocations);
                } else {
                    Toast.makeText(activity, R.string.error_something_went_wrong,
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
