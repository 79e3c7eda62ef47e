/*
 * Shows the zones of one city in a list and returns the zone the user taps to the screen that
 * opened it. The caller puts a payment method, a city and optionally the current zone name into
 * the extras, usually through startForResult. onCreate reads them, sets the action bar title from
 * the city and payment method, and fills a ZoneAdapter with the city's zones for that payment
 * method. A tap reaches onItemClick, which sets an OK result holding the zone's index and name and
 * closes the activity.
 */
package eu.selveza.elmerio.ro.ui.activity.selection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.interfaces.ItemClickListener;
import eu.selveza.elmerio.ro.interfaces.ZoneCity;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.ui.adapter.ZoneAdapter;

public class ZoneSelectionActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Extra keys shared with callers: the first three are read from the incoming intent, and the
     * two result keys name the values handed back in onItemClick.
     */
    public static final String PAYMENT_METHOD = "payment_method_key";
    public static final String SELECTED_CITY = "selected_city_key";
    public static final String SELECTED_ZONE_NAME = "selected_zone_name";
    public static final String SELECTED_ZONE_NAME_RESULT = "selected_zone_name_result";
    public static final String SELECTED_ZONE_INDEX_RESULT = "selected_item_index_result";

    /**
     * Request code passed to startActivityForResult, which the calling fragment matches when the
     * result arrives.
     */
    public static final int ZONE_SELECTED_REQUEST_CODE = 137;
    private ZoneCity selectedCity;
    private PaymentMethod paymentMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_zone_selection);

        LoggingManager.getInstance().log("[Window] Zone selection activity started");

        ELMERIOApp.updateResourcesLanguage(this);

        // Stays empty when no current zone was passed, so the adapter receives an empty string
        // instead of null.
        String selectedZone = "";

        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            if(bundle.getString(SELECTED_ZONE_NAME) != null) {
                selectedZone = bundle.getString(SELECTED_ZONE_NAME);
            }
            paymentMethod = bundle.getParcelable(PAYMENT_METHOD);
            selectedCity = bundle.getParcelable(SELECTED_CITY);
        }

        // Both values are needed for the title and the zone list, so without them the activity
        // closes at once and the caller gets the default canceled result.
        if(selectedCity == null || paymentMethod == null) {
            finish();
            return;
        }

        initActionBar(selectedCity, paymentMethod);

        initRecyclerView(paymentMethod, selectedCity, selectedZone);
    }

    private void initActionBar(ZoneCity city, PaymentMethod paymentMethod) {
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            // Because && binds tighter than ||, the short title is used for CARD only in
            // Timișoara, for BEEP in any city, or for any HU city whatever the method. For
            // example, CARD in another RO city falls to the "zone and duration" title.
            if (paymentMethod == PaymentMethod.CARD && "Timișoara".equalsIgnoreCase(city.getName())
                    || paymentMethod == PaymentMethod.BEEP || city.getCountryCode() == CountryCode.HU) {
                actionBar.setTitle(getResources().getString(R.string.label_select_zone));
            } else {
                actionBar.setTitle(getResources().getString(R.string.label_select_zone_and_duration));
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initRecyclerView(PaymentMethod paymentMethod, ZoneCity city, String currentZone) {
        RecyclerView recyclerView = findViewById(R.id.zone_selection_recycler_view);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        // The divider takes its orientation from the linear layout manager, which is vertical by
        // default, so lines appear between rows.
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(recyclerView.getContext(), ((LinearLayoutManager) mLayoutManager).getOrientation());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        ZoneAdapter adapter = new ZoneAdapter(this, paymentMethod, currentZone, this);
        adapter.setZoneList(city.getZoneListFor(this, paymentMethod));
        // The adapter already holds the zone list, so it can report where the current zone sits,
        // with 0, the top, as the fallback; the scroll is requested before the adapter is
        // attached.
        recyclerView.scrollToPosition(adapter.getSelectedPosition(0));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen without calling setResult, so the caller sees a canceled
        // result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called from the adapter's rows; both the row index and its name are returned so the caller
     * can use either one.
     */
    public void onItemClick(int position, String itemName) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(SELECTED_ZONE_INDEX_RESULT, position);
        returnIntent.putExtra(SELECTED_ZONE_NAME_RESULT, itemName);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * The bundle should carry the PAYMENT_METHOD and SELECTED_CITY parcelables, or onCreate
     * finishes at once; the result is delivered to this fragment's onActivityResult under
     * ZONE_SELECTED_REQUEST_CODE.
     */
    public static void startForResult(Fragment fragment, Bundle bundle) {
        Intent intent = new Intent(fragment.getContext(), ZoneSelectionActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, ZONE_SELECTED_REQUEST_CODE);
    }
}
