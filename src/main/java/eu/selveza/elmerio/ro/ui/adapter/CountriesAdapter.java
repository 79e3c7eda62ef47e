/*
 * Shows a fixed list of countries in rows built by LocationViewHolder. setCountryList copies the
 * given list and getItemCount reports zero until it has been called. Each row is bound in country
 * mode together with the current location and the product given at construction, and taps go to
 * the shared LocationClickListener.
 */
package eu.selveza.elmerio.ro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.interfaces.LocationClickListener;
import eu.selveza.elmerio.ro.model.Country;

import java.util.ArrayList;
import java.util.List;

public class CountriesAdapter extends RecyclerView.Adapter<LocationViewHolder> {

    private ArrayList<Country> countryList;
    private final String currentLocation;
    private final LocationClickListener listener;
    private final Product product;

    public CountriesAdapter(String currentLocation, LocationClickListener listener, Product product) {
        this.currentLocation = currentLocation;
        this.listener = listener;
        this.product = product;
    }

    public void setCountryList(List<Country> countryList) {
        // The list is copied, so the caller may change its own list later without affecting the
        // rows.
        this.countryList = new ArrayList<>(countryList);
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_list_item, parent, false);

        return new LocationViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        // Passes true and the product, where the cities adapter passes false and null, so the
        // holder can render the two kinds of row differently.
        holder.load(true,
                countryList.get(position),
                currentLocation,
                product);
    }

    @Override
    public int getItemCount() {
        return countryList != null ? countryList.size() : 0;
    }


}
