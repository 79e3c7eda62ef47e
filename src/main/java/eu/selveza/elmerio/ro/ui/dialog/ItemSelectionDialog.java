/*
 * Shows a modal list picker and keeps what the user picked so the caller can read it afterwards.
 * Each createDialog overload stores its data source and, depending on the overload, a JSON
 * payload, a parent id or a search flag. It then calls initBuilder to inflate the layout and
 * initAdapter to fill one of two adapters. One is a plain ItemAdapter of strings that reports taps
 * through onItemClick. The other is a filterable ItemsListAdapter of label/object pairs that
 * reports picks through onItemSelected. Both callbacks write selectedItem, selectedItemIndex or
 * returnedJson and dismiss the dialog, and these fields carry over between calls until
 * resetToDefault clears some of them.
 */
package eu.selveza.elmerio.ro.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.DataSource;
import eu.selveza.elmerio.ro.interfaces.ItemClickListener;
import eu.selveza.elmerio.ro.interfaces.OnSelectListener;
import eu.selveza.elmerio.ro.model.City;
import eu.selveza.elmerio.ro.model.RoVehicleType;
import eu.selveza.elmerio.ro.repository.RoCityRepository;
import eu.selveza.elmerio.ro.repository.VehicleTypeRepository;
import eu.selveza.elmerio.ro.rest.vignette.BgVignetteCategory;
import eu.selveza.elmerio.ro.rest.vignette.BgVignetteCountry;
import eu.selveza.elmerio.ro.rest.vignette.BgVignetteDuration;
import eu.selveza.elmerio.ro.rest.vignette.HuVignetteCategory;
import eu.selveza.elmerio.ro.rest.vignette.HuVignetteDuration;
import eu.selveza.elmerio.ro.rest.vignette.ROVignetteCategory;
import eu.selveza.elmerio.ro.rest.vignette.ROVignetteCountry;
import eu.selveza.elmerio.ro.rest.vignette.ROVignetteDuration;
import eu.selveza.elmerio.ro.ui.activity.selection.ItemsListAdapter;
import eu.selveza.elmerio.ro.ui.adapter.ItemAdapter;

import io.elmerio.libs.elmerio.datamodel.assistance.AutoAssistanceDestination;
import io.elmerio.libs.elmerio.datamodel.rca.AutoBrand;
import io.elmerio.libs.elmerio.datamodel.rca.AutoRegistrationType;
import io.elmerio.libs.elmerio.datamodel.rca.AutoSubType;
import io.elmerio.libs.elmerio.datamodel.rca.AutoType;
import io.elmerio.libs.elmerio.datamodel.rca.AutoUseMode;
import io.elmerio.libs.elmerio.datamodel.rca.CaenCode;
import io.elmerio.libs.elmerio.datamodel.rca.County;
import io.elmerio.libs.elmerio.datamodel.rca.Locality;
import io.elmerio.libs.elmerio.datamodel.travel.ConstantType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements both callback interfaces so that whichever adapter is attached reports back to this
 * same instance. One instance can open several dialogs in turn; each createDialog overwrites
 * dialog and every view field with the newly inflated layout.
 */
public class ItemSelectionDialog implements ItemClickListener, OnSelectListener {

    /**
     * Label of the last pick. onItemClick sets it to the tapped row text, and onItemSelected sets
     * it to the marker "select" or, for heavy traffic cities, the city name. It starts empty so
     * checkSelectedItem can call equals without a null check.
     */
    private String selectedItem = "";
    /**
     * Row position reported by the string adapter only; onItemSelected never writes it, so after a
     * searchable pick it keeps its earlier value.
     */
    private int selectedItemIndex = 0;
    /**
     * Gson JSON of the picked model object. It is written only for data sources that keep objects;
     * any other pick leaves whatever an earlier pick stored.
     */
    private String returnedJson = "";
    private Object selectedObject;
    /**
     * Generic list type captured through an anonymous TypeToken subclass, because List<T> is
     * erased at runtime and Gson needs the element type. Every case that parses jsonData rewrites
     * it.
     */
    private Type listType;
    /**
     * Decides which adapter initAdapter attaches and whether the search bar is made visible. The
     * overloads that take no flag leave it as it is, so it carries over from the previous call
     * until resetToDefault sets it back to false.
     */
    private boolean checkSearch = false;

    private final Context context;
    private final Activity activity;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private ImageButton closeDialogButton;
    private ConstraintLayout constraintLayout;
    private EditText searchField;
    private RecyclerView recyclerView;
    private TextView title;
    /**
     * Kept after initAdapter because both click callbacks switch on it to decide how to serialize
     * the pick.
     */
    private DataSource dataSource;
    private String jsonData;
    /**
     * Model objects in the same order as the strings given to ItemAdapter, so a row position
     * indexes the matching object in onItemClick. Only the RCA sub type, registration type, use
     * type and assistance destination cases rebuild it.
     */
    private List<Object> items;
    /**
     * Parent type id; only the RCA_AUTO_SUB_TYPE case reads it, to keep the sub types that belong
     * to that parent.
     */
    private int idData;

    /**
     * activity supplies the layout inflater, the resources and the dialog builder. context is used
     * for the layout manager, the toasts and the current language lookup.
     */
    public ItemSelectionDialog(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }


    /**
     * Plain form with no JSON, so only cases that read resources or repositories produce rows.
     * checkSearch keeps its previous value. The dialog is already showing when it is returned.
     */
    public AlertDialog createDialog(String title, DataSource dataSource) {
        this.dataSource = dataSource;
        // initBuilder must run before initAdapter: it inflates a new layout and assigns
        // recyclerView, title and searchField, which initAdapter then fills.
        initBuilder();
        initAdapter(title, dataSource);
        dialog = builder.create();
        // The listener captures the dialog just created, so the close button dismisses this dialog
        // only.
        closeDialogButton.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        return dialog;
    }


    /**
     * Form for lists filtered by a parent id, used by RCA_AUTO_SUB_TYPE; checkSearch is left
     * unchanged, so for that string-list case it must be false when this is called.
     */
    public AlertDialog createDialog(String title, DataSource dataSource, String jsonData, int idData) {
        this.jsonData = jsonData;
        this.idData = idData;
        this.dataSource = dataSource;
        initBuilder();
        initAdapter(title, dataSource);
        dialog = builder.create();
        closeDialogButton.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /**
     * Always searchable: it sets checkSearch and reveals the search bar before filling. The data
     * source must therefore be one that fills ItemsListAdapter; otherwise an empty adapter is
     * attached.
     */
    public AlertDialog createDialog(String title, DataSource dataSource, String jsonData) {
        this.jsonData = jsonData;
        this.dataSource = dataSource;
        checkSearch = true;
        initBuilder();
        // The search container is set visible only on the searchable paths; otherwise it keeps the
        // visibility the layout declares.
        constraintLayout.setVisibility(View.VISIBLE);
        initAdapter(title, dataSource);
        dialog = builder.create();
        closeDialogButton.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /**
     * The caller chooses the adapter. Passing false together with a JSON string-list source such
     * as RO_VIGNETTE_DURATION attaches the plain ItemAdapter with the parsed descriptions.
     */
    public AlertDialog createDialog(String title, DataSource dataSource, String jsonData, boolean checkSearch) {
        this.jsonData = jsonData;
        this.dataSource = dataSource;
        this.checkSearch = checkSearch;
        initBuilder();
        if (checkSearch) {
            constraintLayout.setVisibility(View.VISIBLE);
        }
        initAdapter(title, dataSource);
        dialog = builder.create();
        closeDialogButton.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    /**
     * For sources without JSON. HEAVY_TRAFFIC_CITY loads from a repository into ItemsListAdapter,
     * so its rows appear only when checkSearch is true.
     */
    public AlertDialog createDialog(String title, DataSource dataSource, boolean checkSearch) {
        this.dataSource = dataSource;
        this.checkSearch = checkSearch;
        initBuilder();
        if (checkSearch) {
            constraintLayout.setVisibility(View.VISIBLE);
        }
        initAdapter(title, dataSource);
        dialog = builder.create();
        closeDialogButton.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    private void initBuilder() {
        // A new builder is made on each call, so a repeated createDialog never reuses the previous
        // dialog's view.
        builder = new AlertDialog.Builder(activity);
        initLayout();
    }

    private void initLayout() {
        // Inflated with no parent because AlertDialog attaches the view itself through setView.
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_item_selection, null);
        builder.setView(view);

        recyclerView = view.findViewById(R.id.dialog_item_selection);
        closeDialogButton = view.findViewById(R.id.close_dialog_button);
        title = view.findViewById(R.id.selection_text_dialog);

        constraintLayout = view.findViewById(R.id.search_item_layout_constraint);
        searchField = view.findViewById(R.id.listFilter_edit_text);

        // LinearLayoutManager defaults to vertical, so taking the divider orientation from it
        // draws a horizontal line between rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Builds both adapters every time but fills only the one the data source uses. String-list
     * cases fill ItemAdapter, whose taps reach onItemClick. Label/object cases fill
     * ItemsListAdapter, attach a search watcher and route picks to onItemSelected. When Gson
     * returns null a toast is shown and the list stays empty. The closing checkSearch test, not
     * the data source, decides which adapter is attached.
     */
    private void initAdapter(String dialogTitle, DataSource dataSource) {
        ItemAdapter itemAdapter = new ItemAdapter(dialogTitle, this);
        ItemsListAdapter itemAdapter2 = new ItemsListAdapter(dialogTitle);
        switch (dataSource) {
            case RO_COUNTY:
                itemAdapter.setItemList(getROCountyList());
                title.setText(R.string.lbl_county);
                break;

            case BUCURESTI_SECTOR:
                itemAdapter.setItemList(getBucurestiSectorList());
                title.setText("Sector");
                break;

            // Countries whose code equals RO, ignoring case, go to the top; the rest are appended
            // in payload order. Labels use the app's current language, and each row keeps its
            // country object for onItemSelected to serialize.
            case RO_VIGNETTE_VEHICLE_COUNTRY: {
                listType = new TypeToken<List<ROVignetteCountry>>() {
                }.getType();
                // Gson returns null when jsonData is null, which leads to the toast branch below.
                List<ROVignetteCountry> roVignetteCountry = new Gson().fromJson(jsonData, listType);
                if (roVignetteCountry != null) {
                    for (ROVignetteCountry roCountry : roVignetteCountry) {
                        if (roCountry.getCode().equalsIgnoreCase("RO")) {
                            itemAdapter2.addValueAtTop(roCountry.getForLanguage(ELMERIOApp.getCurrentLanguage(context)), roCountry);
                        } else {
                            itemAdapter2.addValue(roCountry.getForLanguage(ELMERIOApp.getCurrentLanguage(context)), roCountry);
                        }
                    }
                    // Runs after all rows are added, so the position the adapter reports for 0
                    // refers to the finished list.
                    int selectedPosition = itemAdapter2.getSelectedPosition(0);
                    recyclerView.scrollToPosition(selectedPosition);
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                // The search watcher and listener are attached on the toast branch too, so an
                // empty list still has a working search field.
                addSearch(itemAdapter2);
                itemAdapter2.setListener(this::onItemSelected);
                title.setText(R.string.label_select_license_plate_country);
                break;
            }

            // Same flow as the Romanian case, but it parses BgVignetteCountry and returns that
            // type from onItemSelected.
            case BG_VIGNETTE_VEHICLE_COUNTRY: {
                listType = new TypeToken<List<BgVignetteCountry>>() {
                }.getType();
                List<BgVignetteCountry> roVignetteCountry = new Gson().fromJson(jsonData, listType);
                if (roVignetteCountry != null) {
                    for (BgVignetteCountry roCountry : roVignetteCountry) {
                        if (roCountry.getCode().equalsIgnoreCase("RO")) {
                            itemAdapter2.addValueAtTop(roCountry.getForLanguage(ELMERIOApp.getCurrentLanguage(context)), roCountry);
                        } else {
                            itemAdapter2.addValue(roCountry.getForLanguage(ELMERIOApp.getCurrentLanguage(context)), roCountry);
                        }
                    }
                    int selectedPosition = itemAdapter2.getSelectedPosition(0);
                    recyclerView.scrollToPosition(selectedPosition);
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                addSearch(itemAdapter2);
                itemAdapter2.setListener(this::onItemSelected);
                title.setText(R.string.label_select_license_plate_country);
                break;
            }

            // Both Hungarian cases use one fixed resource array of countries and read no JSON.
            case HU_VIGNETTE_VEHICLE_COUNTRY:
            case HU_PARKING_VEHICLE_COUNTRY:
                itemAdapter.setItemList(getVehicleCountryList());
                title.setText(R.string.label_select_license_plate_country);
                break;

            // Only the localized description strings reach ItemAdapter; the parsed categories are
            // not kept. A pick therefore yields only selectedItem and selectedItemIndex, and the
            // index follows payload order.
            case RO_VIGNETTE_VEHICLE_TYPE: {
                listType = new TypeToken<List<ROVignetteCategory>>() {
                }.getType();
                List<ROVignetteCategory> roVignetteCategories = new Gson().fromJson(jsonData, listType);
                List<String> categoryList = new ArrayList<>();
                if (roVignetteCategories != null) {
                    for (ROVignetteCategory roVignetteCategory : roVignetteCategories) {
                        categoryList.add(roVignetteCategory.getCategoryDescription().getForLanguage(ELMERIOApp.getCurrentLanguage(context)));
                    }
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                itemAdapter.setItemList(categoryList);
                title.setText(R.string.label_select_vehicle_type);

                break;
            }
            case BG_VIGNETTE_VEHICLE_TYPE: {
                listType = new TypeToken<List<BgVignetteCategory>>() {
                }.getType();
                List<BgVignetteCategory> roVignetteCategories = new Gson().fromJson(jsonData, listType);
                List<String> categoryList = new ArrayList<>();
                if (roVignetteCategories != null) {
                    for (BgVignetteCategory roVignetteCategory : roVignetteCategories) {
                        categoryList.add(roVignetteCategory.getCategoryDescription().getForLanguage(ELMERIOApp.getCurrentLanguage(context)));
                    }
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                itemAdapter.setItemList(categoryList);
                title.setText(R.string.label_select_vehicle_type);
                break;
            }
            case HU_VIGNETTE_VEHICLE_TYPE: {
                listType = new TypeToken<List<HuVignetteCategory>>() {
                }.getType();
                List<HuVignetteCategory> huVignetteCategories = new Gson().fromJson(jsonData, listType);
                List<String> categoryList = new ArrayList<>();
                if (huVignetteCategories != null) {
                    for (HuVignetteCategory huVignetteCategory : huVignetteCategories) {
                        categoryList.add(huVignetteCategory.getCategoryDescription().getForLanguage(ELMERIOApp.getCurrentLanguage(context)));
                    }
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                itemAdapter.setItemList(categoryList);
                title.setText(R.string.label_select_vehicle_type);
                break;
            }
            // Fixed resource array; no JSON is read.
            case HU_PARKING_VEHICLE_TYPE:
                itemAdapter.setItemList(getVehicleTypeListHuPArking());
                title.setText(R.string.label_select_vehicle_type);
                break;
            // Descriptions come from VehicleTypeRepository rather than from jsonData.
            case RO_VIGNETTE_SMS_VEHICLE_TYPE:
                itemAdapter.setItemList(getVehicleTypeListRoVignette());
                title.setText(R.string.label_select_vehicle_type);
                break;

            // Same pattern as the categories, using each duration's description in the current
            // language, in payload order.
            case RO_VIGNETTE_DURATION: {
                listType = new TypeToken<List<ROVignetteDuration>>() {
                }.getType();
                List<ROVignetteDuration> roVignetteDurations = new Gson().fromJson(jsonData, listType);
                List<String> durationList = new ArrayList<>();
                if (roVignetteDurations != null) {
                    for (ROVignetteDuration roVignetteDuration : roVignetteDurations) {
                        durationList.add(roVignetteDuration.getDurationDescription().getForLanguage(ELMERIOApp.getCurrentLanguage(context)));
                    }
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                itemAdapter.setItemList(durationList);
                title.setText(R.string.label_select_duration);
                break;
            }

            case BG_VIGNETTE_DURATION: {
                listType = new TypeToken<List<BgVignetteDuration>>() {
                }.getType();
                List<BgVignetteDuration> bgVignetteDurationList = new Gson().fromJson(jsonData, listType);
                List<String> durationList = new ArrayList<>();
                if (bgVignetteDurationList != null) {
                    for (BgVignetteDuration bgVignetteDuration : bgVignetteDurationList) {
                        durationList.add(bgVignetteDuration.getDurationDescription().getForLanguage(ELMERIOApp.getCurrentLanguage(context)));
                    }
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                itemAdapter.setItemList(durationList);
                title.setText(R.string.label_select_duration);
                break;
            }

            case HU_VIGNETTE_DURATION: {
                listType = new TypeToken<List<HuVignetteDuration>>() {
                }.getType();
                List<HuVignetteDuration> huVbignetteDurationList = new Gson().fromJson(jsonData, listType);
                List<String> durationList = new ArrayList<>();
                if (huVbignetteDurationList != null) {
                    for (HuVignetteDuration huVbignetteDuration : huVbignetteDurationList) {
                        durationList.add(huVbignetteDuration.getDurationDescription().getForLanguage(ELMERIOApp.getCurrentLanguage(context)));
                    }
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                itemAdapter.setItemList(durationList);
                title.setText(R.string.label_select_duration);
                break;
            }

            // The next three cases read fixed lists from the repository or resources; jsonData is
            // ignored.
            case RO_TAXES_VEHICLE_TYPE:
                itemAdapter.setItemList(getVehicleTypeListFetestiBridge());
                title.setText(R.string.label_select_vehicle_type);
                break;
            case RO_TAXES_TAX_TYPE:
                itemAdapter.setItemList(getTaxType());
                title.setText(R.string.label_select_tax_type);
                break;
            case RO_FINES_ORADEA_FINE_VALUE:
                itemAdapter.setItemList(getOradeaFineValues());
                title.setText(R.string.label_select_fine_value);
                break;
            // Both CAEN sources share one parse. Rows are labelled by name, and each keeps its
            // CaenCode for onItemSelected to serialize.
            case RCA_CAEN_CODES:
            case AUTO_ASSISTANCE_CAEN_CODES:
                listType = new TypeToken<List<CaenCode>>() {
                }.getType();
                List<CaenCode> caenCodes = new Gson().fromJson(jsonData, listType);
                if (caenCodes != null) {
                    for (CaenCode caen : caenCodes) {
                        itemAdapter2.addValue(caen.getName(), caen);
                    }
                    int selectedPosition = itemAdapter2.getSelectedPosition(0);
                    recyclerView.scrollToPosition(selectedPosition);
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                addSearch(itemAdapter2);
                itemAdapter2.setListener(this::onItemSelected);
                title.setText(R.string.title_select_caen_code);
                break;
            // County objects are kept in the adapter; onItemSelected returns the picked one as
            // JSON for both RCA and travel sources.
            case RCA_COUNTY_LIST:
            case TRAVEL_COUNTY:
                listType = new TypeToken<List<County>>() {
                }.getType();
                List<County> counties = new Gson().fromJson(jsonData, listType);
                if (counties != null) {
                    for (County county : counties) {
                        itemAdapter2.addValue(county.getName(), county);
                    }
                    int selectedPosition = itemAdapter2.getSelectedPosition(0);
                    recyclerView.scrollToPosition(selectedPosition);
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                addSearch(itemAdapter2);
                itemAdapter2.setListener(this::onItemSelected);
                title.setText(R.string.title_select_county);
                break;
            // Localities keep their objects as well; a pick is serialized as Locality.
            case RCA_LOCALITY_LIST:
            case TRAVEL_CITY:
                listType = new TypeToken<List<Locality>>() {
                }.getType();
                List<Locality> citiesList = new Gson().fromJson(jsonData, listType);
                if (citiesList != null) {
                    for (Locality city : citiesList) {
                        itemAdapter2.addValue(city.getName(), city);
                    }
                    int selectedPosition = itemAdapter2.getSelectedPosition(0);
                    recyclerView.scrollToPosition(selectedPosition);
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                addSearch(itemAdapter2);
                itemAdapter2.setListener(this::onItemSelected);
                title.setText(R.string.title_select_locality);
                break;
            // Loaded from the repository with no null check and no toast, so the repository has to
            // return a list.
            case HEAVY_TRAFFIC_CITY: {
                RoCityRepository roCityRepository = new RoCityRepository(activity);
                List<City> cityList = roCityRepository.getHeavyTrafficList();
                // Sorts the repository's list in place using String.compareTo, which is
                // case-sensitive. For example, "Zalau" sorts before "arad" because uppercase
                // letters have lower code points.
                Collections.sort(cityList, new Comparator<City>() {
                    @Override
                    public int compare(City o1, City o2) { // name sort
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                // Each city becomes a row labelled with its name; onItemSelected later copies that
                // name into selectedItem instead of serializing the city.
                for (City city : cityList) {
                    itemAdapter2.addValue(city.getName(), city);
                }
                int selectedPosition = itemAdapter2.getSelectedPosition(0);
                recyclerView.scrollToPosition(selectedPosition);
                addSearch(itemAdapter2);
                itemAdapter2.setListener(this::onItemSelected);
                title.setText(R.string.hint_select_city);
                break;
            }
            //region rca selection case
            case RCA_AUTO_SUB_TYPE: {
                // Keeps only sub types whose parent equals idData. For example, with idData 2 and
                // payload parents 1, 2, 2, two rows appear; items[0] and items[1] are the second
                // and third sub types, matching the row positions.
                List<String> names = new ArrayList<>();
                listType = new TypeToken<List<AutoSubType>>() {
                }.getType();
                List<AutoSubType> autoRegistrationTypes = new Gson().fromJson(jsonData, listType);
                // items is replaced here, so objects from an earlier dialog are never matched to
                // these rows.
                items = new ArrayList<>();
                int parentType = idData;
                if (autoRegistrationTypes != null) {
                    for (AutoSubType autoRegistrationType : autoRegistrationTypes) {
                        if (autoRegistrationType.getParentType() == parentType) {
                            items.add(autoRegistrationType);
                            names.add(autoRegistrationType.getName());
                        }
                    }
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                itemAdapter.setItemList(names);
                title.setText(R.string.title_select_vehicle_type);
                break;
            }
            case RCA_AUTO_TYPE: {
                listType = new TypeToken<List<AutoType>>() {
                }.getType();
                List<AutoType> autoTypes = new Gson().fromJson(jsonData, listType);
                if (autoTypes != null) {
                    for (AutoType autoType : autoTypes) {
                        itemAdapter2.addValue(autoType.getName(), autoType);
                    }
                    int selectedPosition = itemAdapter2.getSelectedPosition(0);
                    recyclerView.scrollToPosition(selectedPosition);
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                addSearch(itemAdapter2);
                itemAdapter2.setListener(this::onItemSelected);
                title.setText(R.string.title_select_vehicle_type);
                break;
            }

            case RCA_CAR_MAKE: {
                listType = new TypeToken<List<AutoBrand>>() {
                }.getType();
                List<AutoBrand> autoBrands = new Gson().fromJson(jsonData, listType);
                if (autoBrands != null) {
                    for (AutoBrand autoBrand : autoBrands) {
                        itemAdapter2.addValue(autoBrand.getName(), autoBrand);
                    }
                    int selectedPosition = itemAdapter2.getSelectedPosition(0);
                    recyclerView.scrollToPosition(selectedPosition);
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                addSearch(itemAdapter2);
                itemAdapter2.setListener(this::onItemSelected);
                title.setText(R.string.title_select_car_make);
                break;
            }

            case RCA_FUEL_LIST:
                itemAdapter.setItemList(getFuelList());
                title.setText(R.string.lbl_fuel);
                break;
            // The whole payload is copied into items in order, in step with names, so onItemClick
            // can serialize the object at the tapped position.
            case RCA_REGISTER_TYPE: {
                List<String> names = new ArrayList<>();
                listType = new TypeToken<List<AutoRegistrationType>>() {
                }.getType();
                List<AutoRegistrationType> autoRegistrationTypes = new Gson().fromJson(jsonData, listType);
                items = new ArrayList<>();
                if (autoRegistrationTypes != null) {
                    items.addAll(autoRegistrationTypes);
                    for (AutoRegistrationType autoRegistrationType : autoRegistrationTypes) {
                        names.add(autoRegistrationType.getName());
                    }
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                itemAdapter.setItemList(names);
                title.setText(R.string.selection_title_reg_type);
                break;
            }
            // Same parallel-list pattern as registration types, with AutoUseMode objects.
            case RCA_USE_TYPE: {
                List<String> names = new ArrayList<>();
                listType = new TypeToken<List<AutoUseMode>>() {
                }.getType();
                List<AutoUseMode> autoUseModes = new Gson().fromJson(jsonData, listType);
                items = new ArrayList<>();
                if (autoUseModes != null) {
                    items.addAll(autoUseModes);
                    for (AutoUseMode autoRegistrationType : autoUseModes) {
                        names.add(autoRegistrationType.getName());
                    }
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                itemAdapter.setItemList(names);
                title.setText(R.string.title_select_car_use_type);
                break;
            }
            //endregion
            //region Travel Selection
            case AUTO_ASSISTANCE_DESTINATION:
                List<String> names = new ArrayList<>();
                listType = new TypeToken<List<AutoAssistanceDestination>>() {
                }.getType();
                List<AutoAssistanceDestination> autoAssistanceDestinations = new Gson().fromJson(jsonData, listType);
                items = new ArrayList<>();
                if (autoAssistanceDestinations != null) {
                    items.addAll(autoAssistanceDestinations);
                    for (AutoAssistanceDestination autoAssistanceDestination : autoAssistanceDestinations) {
                        names.add(autoAssistanceDestination.getName());
                    }
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                itemAdapter.setItemList(names);
                title.setText(R.string.selection_title_reg_type);
                break;
            // Travel types, destinations and scopes all parse ConstantType lists and keep each
            // object in the searchable adapter.
            case TRAVEL_TYPE:
                listType = new TypeToken<List<ConstantType>>() {
                }.getType();
                List<ConstantType> travelTypes = new Gson().fromJson(jsonData, listType);
                if (travelTypes != null) {
                    for (ConstantType type : travelTypes) {
                        itemAdapter2.addValue(type.getName(), type);
                    }
                    int selectedPosition = itemAdapter2.getSelectedPosition(0);
                    recyclerView.scrollToPosition(selectedPosition);
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                addSearch(itemAdapter2);
                itemAdapter2.setListener(this::onItemSelected);
                title.setText(R.string.travel_insurance_select_type);
                break;
            case TRAVEL_DESTINATION:
                listType = new TypeToken<List<ConstantType>>() {
                }.getType();
                List<ConstantType> destinations = new Gson().fromJson(jsonData, listType);
                if (destinations != null) {
                    for (ConstantType destination : destinations) {
                        itemAdapter2.addValue(destination.getName(), destination);
                    }
                    int selectedPosition = itemAdapter2.getSelectedPosition(0);
                    recyclerView.scrollToPosition(selectedPosition);
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                addSearch(itemAdapter2);
                itemAdapter2.setListener(this::onItemSelected);
                title.setText(R.string.travel_insurance_select_destination);
                break;
            // Fixed resource array; no JSON is read.
            case TRAVEL_TRANSIT:
                itemAdapter.setItemList(getTravelInsuranceTransit());
                title.setText(R.string.travel_insurance_select_transit);
                break;
            case TRAVEL_SCOPE:
                listType = new TypeToken<List<ConstantType>>() {
                }.getType();
                List<ConstantType> scopes = new Gson().fromJson(jsonData, listType);
                if (scopes != null) {
                    for (ConstantType scope : scopes) {
                        itemAdapter2.addValue(scope.getName(), scope);
                    }
                    int selectedPosition = itemAdapter2.getSelectedPosition(0);
                    recyclerView.scrollToPosition(selectedPosition);
                } else {
                    Toast.makeText(context, R.string.lipsa_date, Toast.LENGTH_LONG).show();
                }
                addSearch(itemAdapter2);
                itemAdapter2.setListener(this::onItemSelected);
                title.setText(R.string.travel_insurance_select_scope);
                break;
            //endregion
        }
        // Only checkSearch decides which adapter is shown, and the other one is discarded. For
        // example, RCA_CAR_MAKE with checkSearch false shows the empty ItemAdapter.
        if (!checkSearch)
            recyclerView.setAdapter(itemAdapter);
        else
            recyclerView.setAdapter(itemAdapter2);
    }

    /**
     * Records the tapped row's text and position. For the four sources that keep parallel objects
     * in items, it also serializes the object at that position into returnedJson. The size check
     * skips positions beyond items, which can happen when items still holds another source's list.
     * Other sources leave returnedJson untouched.
     */
    @Override
    public void onItemClick(int itemPosition, String itemName) {
        selectedItem = itemName;
        selectedItemIndex = itemPosition;

        if (items != null && items.size() > itemPosition) {
            switch (dataSource) {
                case RCA_AUTO_SUB_TYPE:
                    returnedJson = new Gson().toJson((AutoSubType) items.get(itemPosition));
                    break;
                case RCA_REGISTER_TYPE:
                    returnedJson = new Gson().toJson((AutoRegistrationType) items.get(itemPosition));
                    break;
                case RCA_USE_TYPE:
                    returnedJson = new Gson().toJson((AutoUseMode) items.get(itemPosition));
                    break;
                case AUTO_ASSISTANCE_DESTINATION:
                    returnedJson = new Gson().toJson((AutoAssistanceDestination) items.get(itemPosition));
                    break;
            }
        }
        // Closes the dialog created last, because each createDialog overwrites this field.
        dialog.dismiss();
    }

    /**
     * Empty until the first pick; after a searchable pick it holds "select" or, for heavy traffic
     * cities, the city name.
     */
    public String getSelectedItem() {
        return selectedItem;
    }

    /**
     * Starts at 0, which is also the first row's position; an empty selectedItem is what tells "no
     * pick" apart from "first row".
     */
    public int getSelectedItemIndex() {
        return selectedItemIndex;
    }

    /**
     * Empty until an object-backed pick. String-list picks and heavy traffic city picks do not
     * change it.
     */
    public String getReturnedJson() {
        return returnedJson;
    }

    /**
     * Case-sensitive exact match. After a searchable pick, other than a heavy traffic city,
     * selectedItem is the marker "select".
     */
    public boolean checkSelectedItem(String item) {
        return selectedItem.equals(item);
    }

    /**
     * Prepares the instance for another dialog. returnedJson, items, selectedObject, jsonData and
     * idData are kept, so a later read may still see an earlier pick's JSON until a new object
     * pick replaces it.
     */
    public void resetToDefault() {
        checkSearch = false;
        selectedItem = "";
        selectedItemIndex = 0;
        dataSource = DataSource.UNKNOWN;
    }

    private List<String> getROCountyList() {
        // Arrays.asList gives a fixed-size view over the resource array, so adding or removing
        // rows on it throws UnsupportedOperationException.
        return Arrays.asList(activity.getResources().getStringArray(R.array.ro_county));
    }

    private List<String> getBucurestiSectorList() {
        return Arrays.asList(activity.getResources().getStringArray(R.array.ro_bucuresti));
    }

    /**
     * Reads the same resource array as the Hungarian parking list.
     */
    private List<String> getVehicleTypeListHuVignette() {
        return Arrays.asList(activity.getResources().getStringArray(R.array.vehicle_type_hungary_payment_ui_array));
    }

    private List<String> getVehicleCountryList() {
        return Arrays.asList(activity.getResources().getStringArray(R.array.vehicle_country_array));
    }

    private List<String> getVehicleTypeListHuPArking() {
        return Arrays.asList(activity.getResources().getStringArray(R.array.vehicle_type_hungary_payment_ui_array));
    }

    private List<String> getFuelList() {
        return Arrays.asList(activity.getResources().getStringArray(R.array.fuel_list));
    }

    private List<String> getVehicleTypeListRoVignette() {
        // Maps repository vehicle types to their descriptions in repository order, so a row index
        // equals the index in the repository list.
        List<RoVehicleType> vehicleTypes = VehicleTypeRepository.getRoVignetteVehicleTypes(activity);
        List<String> types = new ArrayList<>();
        for (RoVehicleType type : vehicleTypes) {
            types.add(type.getDescription());
        }
        return types;
    }

    private List<String> getOradeaFineValues() {
        return Arrays.asList(activity.getResources().getStringArray(R.array.oradea_fine_values_array));
    }

    private List<String> getVehicleTypeListFetestiBridge() {
        // Same mapping as the vignette list, using the bridge vehicle types from the repository.
        List<RoVehicleType> vehicleTypes = VehicleTypeRepository.getFetestiBridgeVehicleTypes(activity);
        List<String> types = new ArrayList<>();
        for (RoVehicleType type : vehicleTypes) {
            types.add(type.getDescription());
        }
        return types;
    }

    private List<String> getTaxType() {
        return Arrays.asList(activity.getResources().getStringArray(R.array.tax_types));
    }

    private List<String> getTravelInsuranceTransit() {
        return Arrays.asList(activity.getResources().getStringArray(R.array.select_travel_insurance_transit));
    }

    /**
     * Receives the model object picked in ItemsListAdapter and sets selectedItem to the marker
     * "select". It serializes the object with the cast that matches dataSource, so a mismatched
     * object type throws ClassCastException. For heavy traffic cities the marker is replaced by
     * the city name and returnedJson is left as it was. selectedItemIndex is never written here.
     */
    @Override
    public void onItemSelected(Object object) {
        selectedObject = object;

        selectedItem = "select";

        switch (dataSource) {
            case RCA_AUTO_TYPE:
                returnedJson = new Gson().toJson((AutoType) object);
                break;
            case RCA_CAEN_CODES:
            case AUTO_ASSISTANCE_CAEN_CODES:
                returnedJson = new Gson().toJson((CaenCode) object);
                break;
            case RCA_CAR_MAKE:
                returnedJson = new Gson().toJson((AutoBrand) object);
                break;
            case RCA_LOCALITY_LIST:
            case TRAVEL_CITY:
                returnedJson = new Gson().toJson((Locality) object);
                break;
            case RCA_COUNTY_LIST:
            case TRAVEL_COUNTY:
                returnedJson = new Gson().toJson((County) object);
                break;
            case TRAVEL_DESTINATION:
            case TRAVEL_TYPE:
            case TRAVEL_SCOPE:
                returnedJson = new Gson().toJson((ConstantType) object);
                break;
            case BG_VIGNETTE_VEHICLE_COUNTRY:
                returnedJson = new Gson().toJson((BgVignetteCountry) object);
                break;

            case RO_VIGNETTE_VEHICLE_COUNTRY:
                returnedJson = new Gson().toJson((ROVignetteCountry) object);
                break;

            case HEAVY_TRAFFIC_CITY:
                City city = (City) object;
                selectedItem = city.getName();
                break;
        }

        dialog.dismiss();
    }

    /**
     * Registers a watcher that reruns the adapter's filter with the whole current text on every
     * edit. Each createDialog inflates a new search field, so each field gets a single watcher.
     */
    private void addSearch(ItemsListAdapter itemsListAdapter) {
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter.filter runs the filtering on a worker thread and publishes the result on
                // the main thread, so rows update shortly after typing.
                itemsListAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
