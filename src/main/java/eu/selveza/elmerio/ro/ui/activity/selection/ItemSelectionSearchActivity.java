/*
 * Shows a searchable list built from a JSON array in the launching Intent for the car make, CAEN
 * code, locality or county source, and returns the picked object as JSON. onCreate reads the
 * extras and closes when no data source is given. It then creates the ItemsListAdapter before
 * initRecyclerView fills it and before the search field's watcher starts sending typed text to the
 * adapter's filter. initRecyclerView parses the JSON with Gson into the model type for the source,
 * adds each name with its object, and installs a selection listener that sets the result and
 * finishes. The result carries only DATA_SOURCE and SELECTED_OBJ_JSON, with no index or name.
 */
package eu.selveza.elmerio.ro.ui.activity.selection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.DataSource;
import eu.selveza.elmerio.ro.manager.LoggingManager;

import io.elmerio.libs.elmerio.datamodel.rca.AutoBrand;
import io.elmerio.libs.elmerio.datamodel.rca.CaenCode;
import io.elmerio.libs.elmerio.datamodel.rca.County;
import io.elmerio.libs.elmerio.datamodel.rca.Locality;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ItemSelectionSearchActivity extends AppCompatActivity {

    /**
     * Input keys share their strings with ItemSelectionActivity, so one bundle can launch either
     * screen. Only DATA_SOURCE, SELECTED_ITEM_NAME and JSON_DATA are read here.
     */
    public final static String DATA_SOURCE = "data_source";
    public final static String SELECTED_ITEM_NAME = "selected_item_name";
    public final static String HIDE_ONE_YEAR_DURATION = "hide_one_year_duration";
    public final static String STRING_ID_DATA = "string_id_data";
    public final static String JSON_DATA = "json_source";

    /**
     * Apart from DATA_SOURCE, SELECTED_OBJ_JSON is the only result key the listeners fill.
     */
    public final static String SELECTED_ITEM_NAME_RESULT = "selected_item_name";
    public final static String SELECTED_ITEM_INDEX_RESULT = "selected_item_index";
    public final static String SELECTED_OBJ_JSON = "selected_obj_json";

    /**
     * ItemSelectionActivity uses the same value, so callers tell the screens' results apart by the
     * returned DATA_SOURCE.
     */
    public static final int ITEM_SELECTED_REQUEST_CODE = 116;

    private DataSource dataSource;
    /**
     * Created in onCreate before initRecyclerView and the text watcher, both of which use it.
     */
    private ItemsListAdapter adapter;
    private String data;

    private EditText searchField;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_search_selection);
        LoggingManager.getInstance().log("[Window] Item selection search activity started");
        ELMERIOApp.updateResourcesLanguage(this);

        String selectedItemName = "";

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.getString(SELECTED_ITEM_NAME) != null) {
                selectedItemName = bundle.getString(SELECTED_ITEM_NAME);
            }

            dataSource = bundle.getParcelable(DATA_SOURCE);
            data = bundle.getString(JSON_DATA);

        }

        // With no data source the screen closes before any setup, and the caller receives
        // RESULT_CANCELED.
        if (dataSource == null) {
            this.finish();
            return;
        }

        // The adapter must exist first, because initRecyclerView adds values to it and sets its
        // listener, and the watcher below filters it.
        adapter = new ItemsListAdapter(selectedItemName);

        initActionBar(dataSource);
        initRecyclerView(dataSource);

        searchField = findViewById(R.id.listFilter);
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit passes the whole current text rather than just the change, so
                // clearing the field passes an empty sequence to the filter.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * RCA_CAR_MAKE uses getString while the other cases pass the resource id to setTitle; both
     * give the same localized title. A source with no case keeps the existing title.
     */
    private void initActionBar(DataSource dataSource) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            switch (dataSource) {
                case RCA_CAR_MAKE:
                    actionBar.setTitle(getResources().getString(R.string.title_select_car_make));
                    break;
                case RCA_CAEN_CODES:
                    actionBar.setTitle(R.string.title_select_caen_code);
                    break;
                case RCA_LOCALITY_LIST:
                    actionBar.setTitle(R.string.title_select_locality);
                    break;
                case RCA_COUNTY_LIST:
                    actionBar.setTitle(R.string.title_select_county);
                    break;
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Sets up a vertical list with dividers and fills the shared adapter for the data source. A
     * source with no case adds no values and sets no listener.
     */
    private void initRecyclerView(DataSource dataSource) {
        RecyclerView recyclerView = findViewById(R.id.item_selection_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);

        switch (dataSource) {
            case RCA_CAR_MAKE:
                ArrayList<AutoBrand> autoBrands = new ArrayList<>();
                Type autoBrandListType = new TypeToken<List<AutoBrand>>() {
                }.getType();
                // A null result from Gson, as with missing or empty JSON, skips filling and
                // scrolling, but the listener is still set on the empty list. Each name is added
                // with its object, so a selection returns the object itself rather than a row
                // index. The scroll jumps to whatever position getSelectedPosition returns when
                // given 0.
                List<AutoBrand> autoBrandList = new Gson().fromJson(data, autoBrandListType);
                if (autoBrandList != null) {
                    for (AutoBrand auto : autoBrandList) {
                        adapter.addValue(auto.getName(), auto);
                    }
                    recyclerView.scrollToPosition(adapter.getSelectedPosition(0));
                }
                // The listener serializes the chosen object with Gson's toJson(Object), which uses
                // the object's runtime class, so the caller can parse it back into the same model
                // type. setResult comes before finish so the Intent reaches the caller.
                adapter.setListener(selected -> {
                    Intent intent = new Intent();
                    intent.putExtra(DATA_SOURCE, (Parcelable) dataSource);
                    intent.putExtra(SELECTED_OBJ_JSON, new Gson().toJson((Object) selected));
                    setResult(RESULT_OK, intent);
                    finish();
                });
                break;
            // CAEN codes follow the same steps as car makes, differing only in the model type
            // given to the TypeToken.
            case RCA_CAEN_CODES:
                ArrayList<CaenCode> caenCodes = new ArrayList<>();
                Type caenCodeListType = new TypeToken<List<CaenCode>>() {
                }.getType();
                List<CaenCode> caenCodeList = new Gson().fromJson(data, caenCodeListType);
                if (caenCodeList != null) {
                    for (CaenCode auto : caenCodeList) {
                        adapter.addValue(auto.getName(), auto);
                    }
                    recyclerView.scrollToPosition(adapter.getSelectedPosition(0));
                }
                adapter.setListener(selected -> {
                    Intent intent = new Intent();
                    intent.putExtra(DATA_SOURCE, (Parcelable) dataSource);
                    intent.putExtra(SELECTED_OBJ_JSON, new Gson().toJson((Object) selected));
                    setResult(RESULT_OK, intent);
                    finish();
                });
                break;
            // Locality and county cases repeat the car make steps with their own model types.
            case RCA_LOCALITY_LIST:
                Type localityListType = new TypeToken<List<Locality>>() {
                }.getType();
                List<Locality> localityListList = new Gson().fromJson(data, localityListType);
                if (localityListList != null) {
                    for (Locality auto : localityListList) {
                        adapter.addValue(auto.getName(), auto);
                    }
                    recyclerView.scrollToPosition(adapter.getSelectedPosition(0));
                }
                adapter.setListener(selected -> {
                    Intent intent = new Intent();
                    intent.putExtra(DATA_SOURCE, (Parcelable) dataSource);
                    intent.putExtra(SELECTED_OBJ_JSON, new Gson().toJson((Object) selected));
                    setResult(RESULT_OK, intent);
                    finish();
                });
                break;
            case RCA_COUNTY_LIST:
                Type countyListType = new TypeToken<List<County>>() {
                }.getType();
                List<County> countyList = new Gson().fromJson(data, countyListType);
                if (countyList != null) {
                    for (County auto : countyList) {
                        adapter.addValue(auto.getName(), auto);
                    }
                    recyclerView.scrollToPosition(adapter.getSelectedPosition(0));
                }
                adapter.setListener(selected -> {
                    Intent intent = new Intent();
                    intent.putExtra(DATA_SOURCE, (Parcelable) dataSource);
                    intent.putExtra(SELECTED_OBJ_JSON, new Gson().toJson((Object) selected));
                    setResult(RESULT_OK, intent);
                    finish();
                });
                break;
        }


        recyclerView.setAdapter(adapter);
    }

    /**
     * Formats the rca_months_list_template string with 1 through 12, giving twelve labels in
     * ascending order.
     */
    private List<String> getRcaValidityList() {
        List<String> rcaMonthsList = new ArrayList<>();

        for (int i = 1; i <= 12; i++) {
            rcaMonthsList.add(String.format(getString(R.string.rca_months_list_template), i));
        }

        return rcaMonthsList;
    }

    /**
     * The Up arrow closes the screen without setting a result, so the caller sees RESULT_CANCELED.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            this.finish();
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both overloads copy the caller's bundle into the Intent. It needs DATA_SOURCE and JSON_DATA
     * for a non-empty list, and without DATA_SOURCE the screen closes at once.
     */
    public static void startForResult(Fragment fragment, Bundle bundle) {
        Intent intent = new Intent(fragment.getContext(), ItemSelectionSearchActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, ITEM_SELECTED_REQUEST_CODE);
    }

    public static void startForResult(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, ItemSelectionSearchActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, ITEM_SELECTED_REQUEST_CODE);
    }
}
