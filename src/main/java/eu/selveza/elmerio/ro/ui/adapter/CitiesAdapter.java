/*
 * Lists locations sorted by name in Romanian order and narrows them as the user types. Two lists
 * work together: locationList keeps every location passed to setCityList, while a SortedList holds
 * only the ones currently shown and tells the RecyclerView about each insert, removal or move
 * through its callback. setCityList and the filter's publishResults both clear the shown list and
 * refill it in one batch, so a filter always starts from the full list. getSelectedPosition looks
 * for the current location among the shown rows.
 */
package eu.selveza.elmerio.ro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.interfaces.LocationClickListener;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;

import java.text.Collator;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CitiesAdapter extends RecyclerView.Adapter<LocationViewHolder> implements Filterable {

    private static final String TAG = CitiesAdapter.class.getSimpleName();

    /**
     * Unfiltered source list; the filter reads it and never changes it.
     */
    private final List<ELMERIOLocation> locationList;
    private SortedList<ELMERIOLocation> locationListFilteredAndSorted;
    private final String currentLocation;
    private final LocationClickListener locationClickListener;

    public CitiesAdapter(String currentLocation, LocationClickListener listener) {
        this.currentLocation = currentLocation;
        this.locationClickListener = listener;
        this.locationList = new ArrayList<>();

        initSortedLocationList();
    }

    private void initSortedLocationList() {
        locationListFilteredAndSorted = new SortedList<>(ELMERIOLocation.class, new SortedList.Callback<ELMERIOLocation>() {
            @Override
            public int compare(ELMERIOLocation o1, ELMERIOLocation o2) {
                // PRIMARY strength ignores case and accents when ordering, so "Șimleu" sorts next
                // to "Simleu" and "simleu".
                Collator collator = Collator.getInstance(new Locale("ro", "RO"));
                collator.setStrength(Collator.PRIMARY);
                return collator.compare(o1.getName(), o2.getName());
            }

            @Override
            public void onChanged(int position, int count) {
                notifyItemRangeChanged(position, count);
            }

            @Override
            public boolean areContentsTheSame(ELMERIOLocation oldItem, ELMERIOLocation newItem) {
                return oldItem.getName().equals(newItem.getName());
            }

            // SortedList uses this check on items that compare equal to decide whether an add
            // replaces an existing entry, so two locations with exactly the same name end up as
            // one row, while names that differ only by accent stay separate.
            @Override
            public boolean areItemsTheSame(ELMERIOLocation item1, ELMERIOLocation item2) {
                return item1.getName().equals(item2.getName());
            }

            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    /**
     * The incoming list is copied into locationList, so later changes to the caller's list do not
     * alter what the filter searches.
     */
    public void setCityList(List<ELMERIOLocation> locationList) {
        this.locationList.clear();
        this.locationList.addAll(locationList);
        clearFilteredList();
        addToFilteredList(locationList);
    }


    private void addToFilteredList(List<ELMERIOLocation> locationList) {
        // Batching groups the SortedList callbacks, so the adapter gets combined notifications
        // instead of one per added item.
        locationListFilteredAndSorted.beginBatchedUpdates();
        for (ELMERIOLocation location : locationList) {
            locationListFilteredAndSorted.add(location);
        }
        locationListFilteredAndSorted.endBatchedUpdates();
    }

    public void clearFilteredList() {
        locationListFilteredAndSorted.beginBatchedUpdates();
        // Entries are removed from the front one at a time until the list is empty, inside a batch
        // so the RecyclerView is notified in combined ranges.
        while(locationListFilteredAndSorted.size() > 0)
        {
            locationListFilteredAndSorted.remove(locationListFilteredAndSorted.get(0));
        }
        locationListFilteredAndSorted.endBatchedUpdates();
    }

    @Override
    public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.location_list_item, parent, false);

        return new LocationViewHolder(itemView, locationClickListener);
    }

    @Override
    public void onBindViewHolder(LocationViewHolder holder, int position) {
        // Cities are bound with false and no product, where the countries adapter passes true and
        // its product.
        holder.load(false, locationListFilteredAndSorted.get(position), currentLocation, null);
    }

    @Override
    public int getItemCount() {
        return locationListFilteredAndSorted != null ? locationListFilteredAndSorted.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                final FilterResults results = new FilterResults();

                String filterTerm = charSequence.toString();
                // An empty term restores the full list.
                if (filterTerm.isEmpty()) {
                    results.values = locationList;
                } else {
                    List<ELMERIOLocation> locations = new ArrayList<>();
                    for (ELMERIOLocation location : locationList) {
                        // NFD splits accented letters into a base letter plus combining marks, and
                        // removing everything outside ASCII drops those marks. For example
                        // "Timișoara" becomes "Timisoara", so typing "tims" matches it; the search
                        // term is stripped the same way, so typing "Tîm" also matches.
                        String locationName = Normalizer.normalize(location.getName(),
                                Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
                        String filterTermNormalized = Normalizer.normalize(filterTerm,
                                Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
                        // Matching is a case-insensitive prefix test, so "oara" does not match
                        // "Timișoara".
                        if (locationName.toLowerCase().startsWith(filterTermNormalized.toLowerCase())) {
                            locations.add(location);
                        }
                    }

                    results.values = locations;
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread after performFiltering, which Filter runs on a worker
                // thread; the result list replaces all shown rows.
                clearFilteredList();
                addToFilteredList((List<ELMERIOLocation>) filterResults.values);
            }
        };
    }



    /**
     * Only shown rows are searched, and a match at index 0 looks the same as no match. For
     * example, if the current location is row 3 the method returns 3, while a match at row 0 or no
     * match returns defaultValue.
     */
    public int getSelectedPosition(int defaultValue) {
        int position = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (locationListFilteredAndSorted.get(i).getName().equals(currentLocation)) {
                position = i;
                break;
            }
        }

        return (position != 0 ? position : defaultValue);
    }
}
