/*
 * Shows a single-choice list for one DataSource passed in the launching Intent, then returns the
 * chosen row to the caller as an activity result. onCreate reads the extras. Only when a data
 * source is present does it set the title through initActionBar and fill an ItemAdapter through
 * initRecyclerView. Resource arrays and repository lookups supply plain strings, while the RCA
 * sources parse the JSON_DATA string with Gson and keep the parsed objects in items at the same
 * positions as their displayed names. onItemClick then sends back the clicked index and name and,
 * for those JSON sources, the matching object as JSON.
 */
package eu.selveza.elmerio.ro.ui.activity.selection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;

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
import eu.selveza.elmerio.ro.interfaces.ItemClickListener;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.model.RoVehicleType;
import eu.selveza.elmerio.ro.repository.VehicleTypeRepository;
import eu.selveza.elmerio.ro.ui.adapter.ItemAdapter;

import io.elmerio.libs.elmerio.datamodel.rca.AutoRegistrationType;
import io.elmerio.libs.elmerio.datamodel.rca.AutoSubType;
import io.elmerio.libs.elmerio.datamodel.rca.AutoUseMode;

import java.util.Objects;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemSelectionActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Result extras filled by onItemClick. SELECTED_ITEM_NAME_RESULT holds the same string as the
     * input key SELECTED_ITEM_NAME, so the clicked name comes back under the key the caller used
     * to pass the current choice.
     */
    public final static String SELECTED_ITEM_NAME_RESULT = "selected_item_name";
    public final static String SELECTED_ITEM_INDEX_RESULT = "selected_item_index";
    public final static String SELECTED_OBJ_JSON = "selected_obj_json";

    /**
     * Input extras read in onCreate and initRecyclerView. DATA_SOURCE is also echoed in the
     * result, so a caller can tell which list answered.
     */
    public final static String DATA_SOURCE = "data_source";
    public final static String SELECTED_ITEM_NAME = "selected_item_name";
    public final static String HIDE_ONE_YEAR_DURATION = "hide_one_year_duration";
    public final static String STRING_ID_DATA = "string_id_data";
    public final static String JSON_DATA = "json_source";

    /**
     * Both startForResult overloads use this code, and ItemSelectionSearchActivity uses the same
     * value. Callers therefore cannot tell the two screens apart by request code alone; the
     * DATA_SOURCE extra in the result does that.
     */
    public static final int ITEM_SELECTED_REQUEST_CODE = 116;

    /**
     * Set once from the extras. When it is null, onCreate finishes before any view setup.
     */
    private DataSource dataSource;
    private String data;
    private boolean hideOneYearDuration;
    /**
     * Holds parsed model objects for the three RCA JSON sources only, index-aligned with the names
     * given to the adapter. It stays null for the other sources, which makes onItemClick skip the
     * JSON extra.
     */
    private List<Object> items;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_selection);
        LoggingManager.getInstance().log("[Window] Item selection activity started");
        ELMERIOApp.updateResourcesLanguage(this);

        // Defaults to empty so the adapter gets a non-null value when the caller sends no current
        // selection.
        String selectedItemName = "";

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            if (bundle.getString(SELECTED_ITEM_NAME) != null) {
                selectedItemName = bundle.getString(SELECTED_ITEM_NAME);
            }

            dataSource = bundle.getParcelable(DATA_SOURCE);
            hideOneYearDuration = bundle.getBoolean(HIDE_ONE_YEAR_DURATION);
            data = bundle.getString(JSON_DATA);

        }

        // Without a data source there is nothing to list, so the screen closes with no result set
        // and the caller receives RESULT_CANCELED. The return keeps initActionBar and
        // initRecyclerView from running.
        if (dataSource == null) {
            this.finish();
            return;
        }

        initActionBar(dataSource);
        initRecyclerView(dataSource, selectedItemName);

    }

    /**
     * Picks a title string for the data source and turns on the Up arrow. A source with no case
     * here, such as RCA_USE_TYPE, keeps whatever title the action bar already has.
     */
    private void initActionBar(DataSource dataSource) {
        ActionBar actionBar = getSupportActionBar();

        if (dataSource == null) {
            this.finish();
        }

        if (actionBar != null) {
            switch (Objects.requireNonNull(dataSource)) {
                case RO_TAXES_TAX_TYPE:
                    actionBar.setTitle(getResources().getString(R.string.label_select_tax_type));
                    break;
                case RO_TAXES_VEHICLE_TYPE:
                case RO_VIGNETTE_SMS_VEHICLE_TYPE:
                case BG_VIGNETTE_VEHICLE_TYPE:
                case HU_VIGNETTE_VEHICLE_TYPE:
                    actionBar.setTitle(getResources().getString(R.string.label_select_vehicle_type));
                    break;
                case RO_FINES_ORADEA_FINE_VALUE:
                    actionBar.setTitle(getResources().getString(R.string.label_select_fine_value));
                    break;
                case BG_VIGNETTE_VEHICLE_COUNTRY:
                case HU_VIGNETTE_VEHICLE_COUNTRY:
                    actionBar.setTitle(getResources().getString(R.string.label_select_license_plate_country));
                    break;
                case HU_VIGNETTE_DURATION:
                    actionBar.setTitle(getResources().getString(R.string.label_select_duration));
                    break;
                case RCA_AUTO_SUB_TYPE:
                    // The RCA cases pass the resource id straight to setTitle, which resolves it
                    // just as the getString calls above do.
                    actionBar.setTitle(R.string.title_select_vehicle_type);
                    break;
                case RCA_REGISTER_TYPE:
                    actionBar.setTitle(R.string.selection_title_reg_type);
                    break;
                case RCA_MONTHS:
                    actionBar.setTitle(R.string.title_select_rca_validity);
                    break;
            }
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Builds a vertical list with dividers and loads the adapter with display strings for the data
     * source. selectedValue is handed to the adapter together with this activity, which receives
     * its clicks through onItemClick.
     */
    private void initRecyclerView(DataSource dataSource, String selectedValue) {
        RecyclerView recyclerView = findViewById(R.id.item_selection_recycler_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // The divider follows the layout manager's orientation, which is vertical by default for
        // LinearLayoutManager.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);


        ItemAdapter itemAdapter = new ItemAdapter(selectedValue, this);

        switch (dataSource) {
            case HU_VIGNETTE_VEHICLE_COUNTRY:
                itemAdapter.setItemList(getVehicleCountryList());
                break;
            case RO_TAXES_TAX_TYPE:
                String[] taxTypeList = getResources().getStringArray(R.array.tax_types);
                itemAdapter.setItemList(Arrays.asList(taxTypeList));
                break;
            case HU_VIGNETTE_DURATION:
                // The list is copied into an ArrayList because the list from Arrays.asList is
                // fixed-size, and remove would throw UnsupportedOperationException on it. When
                // hideOneYearDuration is true, the last array entry is dropped; for example, four
                // entries become three.
                List<String> vignettedurationList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.vignette_duration_ui_array)));
                if (hideOneYearDuration) {
                    vignettedurationList.remove(vignettedurationList.size() - 1);
                }
                itemAdapter.setItemList(vignettedurationList);
                break;
            case RO_FINES_ORADEA_FINE_VALUE:
                itemAdapter.setItemList(Arrays.asList(getResources().getStringArray(R.array.oradea_fine_values_array)));
                break;
            case RO_TAXES_VEHICLE_TYPE:
                itemAdapter.setItemList(getVehicleTypeListFetestiBridge());
                break;
            case RO_VIGNETTE_SMS_VEHICLE_TYPE:
                itemAdapter.setItemList(getVehicleTypeListRoVignette());
                break;
            case HU_VIGNETTE_VEHICLE_TYPE:
                itemAdapter.setItemList(getVehicleTypeListHuVignette());
                break;
            case RCA_AUTO_SUB_TYPE:
                // Keeps only subtypes whose parent type equals the int in STRING_ID_DATA, which is
                // 0 when that extra is absent. Each object and its name are added in the same
                // step, so items.get(i) is the object behind row i. For example, with parentId 2
                // and parents [1, 2, 2], rows 0 and 1 map to the second and third parsed entries.
                ArrayList<String> listOfSubTypes = new ArrayList<>();
                Type autoSubTypeListType = new TypeToken<List<AutoSubType>>() {
                }.getType();
                List<AutoSubType> autoSubTypeList = new Gson().fromJson(data, autoSubTypeListType);
                items = new ArrayList<>();
                Intent intent = getIntent();
                int parentId = intent.getIntExtra(STRING_ID_DATA, 0);
                for (AutoSubType auto : autoSubTypeList) {
                    if (auto.getParentType() == parentId) {
                        items.add(auto);
                        listOfSubTypes.add(auto.getName());
                    }
                }
                itemAdapter.setItemList(listOfSubTypes);
                break;
            case RCA_REGISTER_TYPE:
                ArrayList<String> listOfRegTypes = new ArrayList<>();
                Type autoGetRegisterTypeType = new TypeToken<List<AutoRegistrationType>>() {
                }.getType();
                List<AutoRegistrationType> autoGetRegisterType = new Gson().fromJson(data, autoGetRegisterTypeType);
                // Gson returns null for null or empty JSON, so the null check leaves items empty
                // and the list blank instead of failing.
                items = new ArrayList<>();
                if (autoGetRegisterType != null) {
                    items.addAll(autoGetRegisterType);
                    for (AutoRegistrationType auto : autoGetRegisterType) {
                        listOfRegTypes.add(auto.getName());
                    }
                }
                itemAdapter.setItemList(listOfRegTypes);
                break;
            case RCA_MONTHS:
                itemAdapter.setItemList(getRcaValidityList());
                break;
            case RCA_USE_TYPE:
                ArrayList<String> listOfUseTypes = new ArrayList<>();
                Type autoGetUseTypeType = new TypeToken<List<AutoUseMode>>() {
                }.getType();
                List<AutoUseMode> autoUseType = new Gson().fromJson(data, autoGetUseTypeType);
                // Uses the same parsing, null handling and index alignment as RCA_REGISTER_TYPE.
                items = new ArrayList<>();
                if (autoUseType != null) {
                    items.addAll(autoUseType);
                    for (AutoUseMode auto : autoUseType) {
                        listOfUseTypes.add(auto.getName());
                    }
                }
                itemAdapter.setItemList(listOfUseTypes);
                break;
        }


        recyclerView.setAdapter(itemAdapter);
    }

    /**
     * Turns the repository's vehicle types into their descriptions, keeping repository order so
     * each row position matches that list.
     */
    private List<String> getVehicleTypeListFetestiBridge() {
        List<RoVehicleType> vehicleTypeList = VehicleTypeRepository.getFetestiBridgeVehicleTypes(this);

        List<String> vehicleTypeNameList = new ArrayList<>();

        for (RoVehicleType roVehicleType : vehicleTypeList) {
            vehicleTypeNameList.add(roVehicleType.getDescription());
        }

        return vehicleTypeNameList;
    }

    /**
     * Same mapping as getVehicleTypeListFetestiBridge, using the repository's vignette vehicle
     * types.
     */
    private List<String> getVehicleTypeListRoVignette() {
        List<RoVehicleType> vehicleTypeList = VehicleTypeRepository.getRoVignetteVehicleTypes(this);

        List<String> vehicleTypeNameList = new ArrayList<>();

        for (RoVehicleType roVehicleType : vehicleTypeList) {
            vehicleTypeNameList.add(roVehicleType.getDescription());
        }

        return vehicleTypeNameList;
    }

    /**
     * The list from Arrays.asList is a fixed-size view of the resource array; it is only handed to
     * the adapter and is not modified here.
     */
    private List<String> getVehicleTypeListHuVignette() {
        String[] vehicleTypeHuVignetteList = getResources().getStringArray(R.array.vehicle_type_hungary_payment_ui_array);
        return Arrays.asList(vehicleTypeHuVignetteList);
    }

    private List<String> getVehicleCountryList() {
        String[] vehicleCountryList = getResources().getStringArray(R.array.vehicle_country_array);
        return Arrays.asList(vehicleCountryList);
    }

    /**
     * Builds twelve labels by formatting the rca_months_list_template string with 1 through 12. A
     * returned index of 0 therefore corresponds to the value 1, and an index of 11 to the value
     * 12.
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

    @Override
    public void onItemClick(int itemPosition, String itemClicked) {
        Intent data = new Intent();
        // The cast picks the Parcelable overload of putExtra, which matches the getParcelable read
        // in onCreate. Enum values are also Serializable, so without the cast the call would not
        // pick one overload.
        data.putExtra(DATA_SOURCE, (Parcelable) dataSource);
        data.putExtra(SELECTED_ITEM_INDEX_RESULT, itemPosition);
        data.putExtra(SELECTED_ITEM_NAME_RESULT, itemClicked);

        // items is null for the resource-backed sources. The size check keeps an index outside the
        // parsed list from reaching get. The casts match the type parsed for each source in
        // initRecyclerView.
        if (items != null && items.size() > itemPosition) {
            switch (dataSource) {
                case RCA_AUTO_SUB_TYPE:
                    data.putExtra(SELECTED_OBJ_JSON, new Gson().toJson((AutoSubType) items.get(itemPosition)));
                    break;
                case RCA_REGISTER_TYPE:
                    data.putExtra(SELECTED_OBJ_JSON, new Gson().toJson((AutoRegistrationType) items.get(itemPosition)));
                    break;
                case RCA_USE_TYPE:
                    data.putExtra(SELECTED_OBJ_JSON, new Gson().toJson((AutoUseMode) items.get(itemPosition)));
                    break;
            }
        }


        // RESULT_OK must be set before finish so that the caller's onActivityResult receives this
        // Intent.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Both overloads copy the caller's bundle into the Intent, so the bundle must hold DATA_SOURCE
     * or the screen closes at once. The Fragment version routes the result to that fragment's
     * onActivityResult.
     */
    public static void startForResult(Fragment fragment, Bundle bundle) {
        Intent intent = new Intent(fragment.getContext(), ItemSelectionActivity.class);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, ITEM_SELECTED_REQUEST_CODE);
    }

    public static void startForResult(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, ItemSelectionActivity.class);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, ITEM_SELECTED_REQUEST_CODE);
    }
}
