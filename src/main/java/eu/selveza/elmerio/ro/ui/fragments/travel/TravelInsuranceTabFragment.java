/*
 * Runs a travel insurance request form: trip fields, a variable list of traveler cards, then a
 * request for offers that opens the prices screen. Each start binds the views and listeners and
 * loads two lookup sets from the server: travel constants and the county and locality lists. The
 * pickers read these sets, so they must be loaded before input. Picker choices go straight into
 * the shared travelRequest. The Enter button runs areFieldsValid, which checks the form in order
 * and copies the typed traveler fields into the request before it is sent.
 */
package eu.selveza.elmerio.ro.ui.fragments.travel;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.DataSource;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;
import eu.selveza.elmerio.ro.ui.activity.travel.TravelPricesActivity;
import eu.selveza.elmerio.ro.ui.dialog.ItemSelectionDialog;
import eu.selveza.elmerio.ro.ui.fragments.ConfigurablePaymentDetailsFragment;
import eu.selveza.elmerio.ro.util.Util;

import io.elmerio.libs.elmerio.ElmerioApi;
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TransactionType;
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TravelTransaction;
import io.elmerio.libs.elmerio.datamodel.rca.County;
import io.elmerio.libs.elmerio.datamodel.rca.Locality;
import io.elmerio.libs.elmerio.datamodel.travel.ConstantType;
import io.elmerio.libs.elmerio.datamodel.travel.ResponseConstants;
import io.elmerio.libs.elmerio.datamodel.travel.ResponseCountyCity;
import io.elmerio.libs.elmerio.datamodel.travel.ResponseTravelOffer;
import io.elmerio.libs.elmerio.datamodel.travel.TravelRequest;
import io.elmerio.libs.elmerio.datamodel.travel.TravelerData;
import io.elmerio.libs.elmerio.models.ServiceResponse;
import io.elmerio.libs.validator.IdentityValidator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Hosted as a payment-details tab. All form state lives in instance fields, and the listeners set
 * up in onStart read and change them.
 */
public class TravelInsuranceTabFragment extends ConfigurablePaymentDetailsFragment {

    private ConstraintLayout addTravelerButton;
    private ConstraintLayout showOffersButton;
    private ConstraintLayout multipleTravelerLayout;
    private ConstraintLayout firstTraveler;

    private TextView destinationTextView;
    private TextView scopeTextView;
    private TextView dateTextView;
    private TextView transitTextView;
    private TextView typeTextView;
    private TextView typeLabel;
    private EditText numberOfDaysField;

    private CheckBox terms;
    private CheckBox legalTermsCheckBox;
    private TextView legalTermsTextView;
    private CheckBox dataTermsCheckBox;

    private Context mContext;

    private ItemSelectionDialog itemSelectionDialog;
    private AlertDialog dialog;

    private ProgressDialog progressDialog;

    private boolean isTermsAccepted = false;
    private String scopeType = "";

    /**
     * View ids of the traveler cards in screen order. Index 0 is the first traveler's card. It is
     * kept in step with travelRequest.getTravelerList(), so one position names both a card and its
     * TravelerData.
     */
    private List<Integer> travelerViewListIndex = new ArrayList<>();
    /**
     * Set by the getServerData callbacks. The destination, scope and type pickers read their JSON
     * lists from here.
     */
    private ResponseConstants responseConstants;
    /**
     * Set by the getServerData callbacks. The county and locality pickers and the identity card
     * series check read from here.
     */
    private ResponseCountyCity responseCountyCity;

    /**
     * Counts only the traveler cards added with addTraveler, not the first one. addTraveler uses
     * it for the next title number and for the card to anchor below.
     */
    private int travelerCount = 0;
    private TravelRequest travelRequest = new TravelRequest();

    /**
     * Backs the card that is always on screen. It is registered once as the first entry of the
     * traveler list.
     */
    private TravelerData firstTravelerData = new TravelerData();
    /**
     * Counts successful lookup loads. onTaskComplete closes the loading dialog when it reaches 2.
     */
    private int countTaskCompleted = 0;
    /**
     * Stays true only until the first traveler is registered. Since initLayout runs on every
     * start, this keeps that traveler from being added to the lists twice.
     */
    private boolean isFirstTry = true;

    public TravelInsuranceTabFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_travel_insurance, container, false);
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment TravelInsuranceTabFragment.
     */
    public static TravelInsuranceTabFragment newInstance() {
        return new TravelInsuranceTabFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onStart() {
        // All three steps run on every start, not only the first. Views are looked up again,
        // listeners are replaced, and the lookup data is fetched again.
        super.onStart();

        initLayout();
        addOnClick();
        getServerData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the departure date on every resume, also after coming back from the prices
        // screen. The date must then be picked again, and areFieldsValid opens the picker when it
        // is empty.
        dateTextView.setText("");
        travelRequest.setDeparture("");
    }

    /**
     * Binds the form's views and sets up the first traveler's card. Its document type, county and
     * city controls write into firstTravelerData.
     */
    private void initLayout() {
        multipleTravelerLayout =  requireView().findViewById(R.id.travel_insurance_multiple_layout);
        addTravelerButton =  requireView().findViewById(R.id.travel_insurance_new_traveler_layout);
        firstTraveler =  requireView().findViewById(R.id.travel_insurance_traveler_view);

        showOffersButton =  requireView().findViewById(R.id.travel_insurance_pay_layout);
        numberOfDaysField =  requireView().findViewById(R.id.travel_insurance_days);

        destinationTextView =  requireView().findViewById(R.id.travel_insurance_destination);
        scopeTextView =  requireView().findViewById(R.id.travel_insurance_scope);
        dateTextView =  requireView().findViewById(R.id.travel_insurance_date);
        transitTextView =  requireView().findViewById(R.id.travel_insurance_transit);
        typeTextView =  requireView().findViewById(R.id.travel_insurance_type);
        typeLabel =  requireView().findViewById(R.id.travel_insurance_type_label);

        terms = requireView().findViewById(R.id.travel_insurance_checkbox);
        legalTermsCheckBox =  requireView().findViewById(R.id.travel_legal_terms);
        legalTermsTextView = requireView().findViewById(R.id.travel_legal_terms_links);
        dataTermsCheckBox = requireView().findViewById(R.id.travel_legal_declaration);

        // Lets users follow links inside the legal terms text.
        legalTermsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        TextView title = firstTraveler.findViewById(R.id.traveler_title_label);
        title.setText(getString(R.string.travel_insurance_traveler_count, "1"));

        // The empty first name means no traveler data has been entered yet. Together with
        // isFirstTry, this registers the first card and its data at position 0 of both parallel
        // lists.
        if(firstTravelerData.getFirstName().equals("") && isFirstTry) {
            isFirstTry = false;
            travelerViewListIndex.add(firstTraveler.getId());
            travelRequest.getTravelerList().add(firstTravelerData);
        }

        TextView county =  firstTraveler.findViewById(R.id.traveler_county);
        TextView city =  firstTraveler.findViewById(R.id.traveler_locality);
        TextView ciLabel = firstTraveler.findViewById(R.id.traveler_ci_label);
        RadioGroup radioGroup = firstTraveler.findViewById(R.id.traveler_radio_group);
        EditText etCI = firstTraveler.findViewById(R.id.traveler_ci);

        // Changing the document type clears the number field. A passport accepts digits only. Any
        // other choice accepts digits and A–Z letters, with capitals forced for an identity card
        // series and number.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            etCI.setText("");
            if (checkedId == R.id.traveler_radio_btn_passport) {
                etCI.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                ciLabel.setText(R.string.label_number);
            } else {

                etCI.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
                etCI.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                ciLabel.setText(R.string.rca_owner_series_number);
            }
        });

        // Opens the county list with the current county preselected. The result is read when the
        // dialog closes.
        county.setOnClickListener(v -> {
            itemSelectionDialog = new ItemSelectionDialog(getActivity(), mContext);
            String selectedData = "";
            if (firstTravelerData.hasCounty()) {
                selectedData = firstTravelerData.getAdrCounty().getName();
            }
            dialog = itemSelectionDialog.createDialog(selectedData, DataSource.TRAVEL_COUNTY, responseCountyCity.getCountyJson());

            dialog.setOnDismissListener(dialog -> {
                // checkSelectedItem("") is true when nothing was picked, so closing the dialog
                // without a choice changes nothing.
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    County item = new Gson().fromJson(itemSelectionDialog.getReturnedJson(), new TypeToken<County>() {
                    }.getType());

                    // Localities belong to a county, so choosing a different county clears the
                    // city already picked. Picking the same county by name again keeps the city.
                    if (firstTravelerData.adrCity != null && firstTravelerData.adrCounty != null && !firstTravelerData.adrCounty.getName().equals(item.getName())) {
                        firstTravelerData.adrCity = null;
                        city.setText("");
                    }

                    county.setText(item.getName());
                    firstTravelerData.setAdrCounty(item);
                    // resetToDefault runs after the result is read, ready for the next use of the
                    // dialog object.
                    itemSelectionDialog.resetToDefault();
                }
            });
        });

        // The city list needs a county, because it is filtered by the county id. Without a county,
        // a toast is shown and no dialog opens.
        city.setOnClickListener(v -> {
            itemSelectionDialog = new ItemSelectionDialog(getActivity(), mContext);
            if (firstTravelerData.hasCounty()) {
                String selectedCity = "";
                if (firstTravelerData.hasLocality()) {
                    selectedCity = firstTravelerData.getAdrCity().getName();
                }
                dialog = itemSelectionDialog.createDialog(selectedCity, DataSource.TRAVEL_CITY, responseCountyCity.getLocalityJson(firstTravelerData.getAdrCounty().getId()));

                dialog.setOnDismissListener(dialog -> {
                    if (!itemSelectionDialog.checkSelectedItem("")) {
                        Locality item = new Gson().fromJson(itemSelectionDialog.getReturnedJson(), new TypeToken<Locality>() {
                        }.getType());

                        city.setText(item.getName());
                        firstTravelerData.setAdrCity(item);
                        itemSelectionDialog.resetToDefault();
                    }
                });
            } else
                Toast.makeText(getActivity(), R.string.err_county_not_selected, Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Sets up the trip-level pickers, the date picker, the terms checkbox and the two buttons.
     * Every list picker uses the same pattern: create the dialog, then act on dismiss only if an
     * item was chosen.
     */
    private void addOnClick(){
        destinationTextView.setOnClickListener(view -> {
            itemSelectionDialog = new ItemSelectionDialog(getActivity(), mContext);

            // The stored destination code is passed as the current selection. The request stores
            // the item's type code, and the field shows its name.
            dialog = itemSelectionDialog.createDialog(travelRequest.getDestination(), DataSource.TRAVEL_DESTINATION, responseConstants.getDestinationsJson());

            dialog.setOnDismissListener(dialog -> {
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    ConstantType item = new Gson().fromJson(itemSelectionDialog.getReturnedJson(), new TypeToken<ConstantType>(){}.getType());

                    travelRequest.setDestination(item.getType());
                    destinationTextView.setText(item.getName());
                    itemSelectionDialog.resetToDefault();
                }
            });
        });

        // Choosing a scope also decides whether the subtype picker is shown, based on whether the
        // constants have a subtype list for that scope.
        scopeTextView.setOnClickListener(view -> {
            itemSelectionDialog = new ItemSelectionDialog(getActivity(), mContext);

            dialog = itemSelectionDialog.createDialog(travelRequest.getScope(), DataSource.TRAVEL_SCOPE, responseConstants.getScopeJson());

            dialog.setOnDismissListener(dialog -> {
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    ConstantType item = new Gson().fromJson(itemSelectionDialog.getReturnedJson(), new TypeToken<ConstantType>() {
                    }.getType());

                    travelRequest.setScope(item.getType());
                    scopeTextView.setText(item.getName());
                    itemSelectionDialog.resetToDefault();

                    String json = responseConstants.getTravelScopeTypeJson(item.getType());

                    // An empty JSON string means the scope has no subtypes. A non-empty one is
                    // stored in scopeType, which shows the type field and makes it required in
                    // areFieldsValid.
                    if (!json.equals("")) {
                        scopeType = item.getType();

                        // The type shown before is cleared each time a scope with subtypes is
                        // chosen, so the user must pick again.
                        typeTextView.setText("");
                        typeTextView.setVisibility(View.VISIBLE);
                        typeLabel.setVisibility(View.VISIBLE);
                    } else {
                        // With no subtypes, both the local scopeType and the request's scope type
                        // are cleared, so a subtype from an earlier scope is not sent.
                        scopeType = "";
                        travelRequest.setScopeType("");

                        typeTextView.setText("");
                        typeTextView.setVisibility(View.GONE);
                        typeLabel.setVisibility(View.GONE);
                    }
                }
            });
        });

        typeTextView.setOnClickListener(view -> {
            itemSelectionDialog = new ItemSelectionDialog(getActivity(), mContext);

            // Lists the subtypes for the scope saved in scopeType. Nothing is preselected.
            dialog = itemSelectionDialog.createDialog("", DataSource.TRAVEL_TYPE, responseConstants.getTravelScopeTypeJson(scopeType));

            dialog.setOnDismissListener(dialog -> {
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    ConstantType item = new Gson().fromJson(itemSelectionDialog.getReturnedJson(), new TypeToken<ConstantType>(){}.getType());

                    travelRequest.setScopeType(item.getType());
                    typeTextView.setText(item.getName());
                    itemSelectionDialog.resetToDefault();
                }
            });
        });

        // Opens a date picker that starts on today's date. The chosen date is shown as dd/MM/yyyy
        // and stored in the request as yyyy-MM-dd.
        dateTextView.setOnClickListener(view -> {
            final Calendar c = Calendar.getInstance();
            final int year = c.get(Calendar.YEAR);
            final int month = c.get(Calendar.MONTH);
            final int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(requireActivity(), R.style.DatePickerDialog,
                    (datePicker, selectedYear, selectedMonth, selectedDay) -> {

                        Calendar selectedDate = Calendar.getInstance();
                        selectedDate.set(selectedYear, selectedMonth, selectedDay);

                        // Calendar months are zero-based, so month index 2 is shown as 03.
                        int currentMonth = selectedMonth + 1;
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                        // selectedDate keeps the time of day from when it was created and only its
                        // date is replaced. A date before c is turned into today's date, both on
                        // screen and in the request, and a toast is shown.
                        if (selectedDate.before(c)) {
                            Toast.makeText(getActivity(), R.string.data_trecut, Toast.LENGTH_LONG).show();

                            String showDate = String.format("%02d", day) + "/" + String.format("%02d", month + 1) + "/" + String.format("%02d", year);
                            dateTextView.setText(showDate);

                            String serverDate = simpleDateFormat.format(c.getTime());
                            travelRequest.setDeparture(serverDate);
                        } else {
                            String showDate = String.format("%02d", selectedDay) + "/" + String.format("%02d", currentMonth) + "/" + String.format("%02d", selectedYear);
                            dateTextView.setText(showDate);

                            String serverDate = simpleDateFormat.format(selectedDate.getTime());
                            travelRequest.setDeparture(serverDate);
                        }

                        // Changes the text color once a date is set.
                        dateTextView.setTextColor(getResources().getColor(R.color.label_text_indigo));

                    }, year, month, day);

            // The earliest date allowed is one day after now, because 1000 * 60 * 60 * 24 =
            // 86,400,000 ms. This still fits in an int before it is added to the long.
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis() + (1000 * 60 * 60 * 24));

            datePickerDialog.show();
        });

        // A yes/no picker with no JSON source. The current label is passed as the selection. It is
        // mapped to "1" only when it equals the yes label, and any other choice sends "0".
        transitTextView.setOnClickListener(view -> {
            itemSelectionDialog = new ItemSelectionDialog(getActivity(), mContext);

            dialog = itemSelectionDialog.createDialog((String) transitTextView.getText(), DataSource.TRAVEL_TRANSIT);

            dialog.setOnDismissListener(dialog -> {
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    String item = itemSelectionDialog.getSelectedItem();

                    if (item.equals(getString(R.string.label_btn_yes)))
                        travelRequest.setTransit("1");
                    else
                        travelRequest.setTransit("0");

                    transitTextView.setText(item);
                    itemSelectionDialog.resetToDefault();
                }
            });
        });

        // isTermsAccepted follows this checkbox. The other two checkboxes are read directly during
        // validation.
        terms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isTermsAccepted = isChecked;
            }
        });

        addTravelerButton.setOnClickListener(v -> addTraveler());

        // Sends the request only after areFieldsValid has passed and filled in days and traveler
        // details. A non-cancelable dialog blocks input while the call runs.
        showOffersButton.setOnClickListener(v -> {
            if(areFieldsValid()){
                // This local dialog is a separate object from the progressDialog field, so
                // dismissProgressDialog does not close it. Each callback path dismisses it itself.
                final ProgressDialog progressDialog = new ProgressDialog(mContext, R.style.ProgressAndAlertDialog);
                progressDialog.setMessage(mContext.getResources().getString(R.string.message_please_wait));
                progressDialog.setCancelable(false);
                progressDialog.show();

                ElmerioApi.instance.getTravelInsuranceService().sendData(ELMERIOApp.getCurrentLanguage(mContext), travelRequest,
                        new ServiceResponse<ResponseTravelOffer>() {
                            @Override
                            public void onSuccess(ResponseTravelOffer value) {
                                if (value.getSuccess()) {

                                    // A successful offer creates a travel transaction in the
                                    // payments service and attaches both the request and the
                                    // offer. Only the offer id is passed to the prices screen.
                                    TravelTransaction transaction =
                                            (TravelTransaction) ElmerioApi.instance.getPaymentsService().createTransaction(TransactionType.TRAVEL);

                                    transaction.request = travelRequest;
                                    transaction.offer = value;

                                    Intent intent = new Intent(mContext, TravelPricesActivity.class);
                                    intent.putExtra("travel_offer_id", value.getOfferId());
                                    progressDialog.dismiss();

                                    startActivity(intent);
                                } else {
                                    // A response marked as failed goes through the same path as a
                                    // transport error: the dialog is closed and the server message
                                    // is shown.
                                    this.onError(value.getErrorCode(), value.getErrorMessage());
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                            }
                        }
                );
            }
        });
    }

    /**
     * Inflates a new traveler card with its own TravelerData and delete button. It adds the card
     * to both parallel lists and anchors it below the previous added card.
     */
    private void addTraveler(){
        View newTraveler = getLayoutInflater().inflate(R.layout.view_traveler, multipleTravelerLayout, false);
        // A generated id lets the card be found again with findViewById, and lets other cards be
        // constrained to it.
        newTraveler.setId(View.generateViewId());

        TextView title = newTraveler.findViewById(R.id.traveler_title_label);
        ImageView delete = newTraveler.findViewById(R.id.traveler_delete_btn);
        delete.setVisibility(View.VISIBLE);

        // The first traveler is number 1, so the first added card (travelerCount 0) is titled 2.
        title.setText(getString(R.string.travel_insurance_traveler_count, String.valueOf(travelerCount + 2)));

        TextView county =  newTraveler.findViewById(R.id.traveler_county);
        TextView city =  newTraveler.findViewById(R.id.traveler_locality);
        TextView ciLabel = newTraveler.findViewById(R.id.traveler_ci_label);

        EditText etCI = newTraveler.findViewById(R.id.traveler_ci);
        RadioGroup radioGroup = newTraveler.findViewById(R.id.traveler_radio_group);

        // Every listener on this card uses its own travelerData. Removing it from the list by
        // object, on delete, depends on this.
        TravelerData travelerData = new TravelerData();

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            etCI.setText("");
            if (checkedId == R.id.traveler_radio_btn_passport) {
                etCI.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                ciLabel.setText(R.string.label_number);
            } else {

                etCI.setKeyListener(DigitsKeyListener.getInstance("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"));
                etCI.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                ciLabel.setText(R.string.rca_owner_series_number);
            }
        });

        county.setOnClickListener(v -> {
            String selectedData = "";

            if (travelerData.hasCounty())
                selectedData = travelerData.getAdrCounty().getName();

            itemSelectionDialog = new ItemSelectionDialog(getActivity(), mContext);

            dialog = itemSelectionDialog.createDialog(selectedData, DataSource.TRAVEL_COUNTY, responseCountyCity.getCountyJson());

            dialog.setOnDismissListener(dialog -> {
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    County item = new Gson().fromJson(itemSelectionDialog.getReturnedJson(), new TypeToken<County>(){}.getType());

                    if (travelerData.adrCity != null && travelerData.adrCounty != null && !travelerData.adrCounty.getName().equals(item.getName())) {
                        travelerData.adrCity = null;
                        city.setText("");
                    }

                    travelerData.setAdrCounty(item);

                    county.setText(item.getName());
                    itemSelectionDialog.resetToDefault();
                }
            });
        });

        city.setOnClickListener(v -> {
            if (travelerData.hasCounty()) {
                String selectedCity = "";

                if (travelerData.hasLocality())
                    selectedCity = travelerData.getAdrCity().getName();

                itemSelectionDialog = new ItemSelectionDialog(getActivity(), mContext);

                dialog = itemSelectionDialog.createDialog(selectedCity, DataSource.TRAVEL_CITY, responseCountyCity.getLocalityJson(travelerData.getAdrCounty().getId()));

                dialog.setOnDismissListener(dialog -> {
                    if (!itemSelectionDialog.checkSelectedItem("")) {
                        Locality item = new Gson().fromJson(itemSelectionDialog.getReturnedJson(), new TypeToken<Locality>() {}.getType());

                        travelerData.setAdrCity(item);

                        city.setText(item.getName());
                        itemSelectionDialog.resetToDefault();
                    }
                });
            } else
                Toast.makeText(getActivity(), R.string.err_county_not_selected, Toast.LENGTH_LONG).show();
        });

        // Delete removes this card's data and id from both lists and its view from the layout. It
        // then re-chains the remaining cards and numbers them again.
        delete.setOnClickListener(view -> {
            travelerCount --;

            // List.remove(Object) removes the first entry equal to this travelerData.
            travelRequest.getTravelerList().remove(travelerData);

            // getTravelerIndex returns an int, so this calls remove(int index) and removes by
            // position, not by the id value.
            travelerViewListIndex.remove(getTravelerIndex(newTraveler.getId()));
            multipleTravelerLayout.removeView(newTraveler);

            // Position 0 is the first traveler's card and is skipped. The card now at position 1
            // is pinned to the parent top, and each later card goes below the one before it.
            // Example: [first, A, B, C] minus A leaves B at the top and C below B.
            for(int i = travelerViewListIndex.size() - 1; i > 0; i--){
                View viewTraveler = requireView().findViewById(travelerViewListIndex.get(i));
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewTraveler.getLayoutParams();
                if(i == 1){
                    layoutParams.topToTop = ConstraintSet.PARENT_ID;
                } else {
                    layoutParams.topToBottom = travelerViewListIndex.get(i - 1);
                }

                viewTraveler.setLayoutParams(layoutParams);
            }

            // Titles are numbered again in list order from 1. After the example above, B becomes 2
            // and C becomes 3.
            int count = 1;
            for(int viewId: travelerViewListIndex) {
                View viewTraveler = requireView().findViewById(viewId);
                TextView titleAux = viewTraveler.findViewById(R.id.traveler_title_label);

                titleAux.setText(getString(R.string.travel_insurance_traveler_count, String.valueOf(count)));
                count++;
            }
        });

        multipleTravelerLayout.addView(newTraveler);
        travelerViewListIndex.add(newTraveler.getId());
        travelRequest.getTravelerList().add(travelerData);

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(multipleTravelerLayout);

        // Anchoring uses child positions in multipleTravelerLayout. It assumes that layout holds
        // only the added cards, in the order they were added. Example: with travelerCount 2, the
        // new card goes 8dp below child 1.
        if(travelerCount == 0)
            constraintSet.connect(newTraveler.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, dpToPx(8));
        else constraintSet.connect(newTraveler.getId(), ConstraintSet.TOP, multipleTravelerLayout.getChildAt(travelerCount - 1).getId(), ConstraintSet.BOTTOM, dpToPx(8));

        constraintSet.connect(newTraveler.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(newTraveler.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);

        constraintSet.applyTo(multipleTravelerLayout);
        // Incremented only after the constraints are applied, because the anchor index above uses
        // the old count.
        travelerCount++;
    }

    /**
     * Returns the position of a view id in travelerViewListIndex. An id that is not found gives 0,
     * the first traveler's position.
     */
    private int getTravelerIndex(int id){
        int count = 0;
        for(int viewId: travelerViewListIndex) {
            if(viewId == id)
                return count;
            count++;
        }

        return 0;
    }

    /**
     * Converts density-independent pixels to pixels, rounded. At density 2.0, 8dp becomes 16px,
     * and at density 1.5 it becomes 12px.
     */
    private int dpToPx(int dp) {
        return Math.round(dp * (getResources().getDisplayMetrics().density));
    }

    /**
     * Checks the form in a fixed order and writes the valid values into travelRequest as it goes.
     * It stops at the first failure and shows a toast for it, or opens the date picker when no
     * departure date is set.
     */
    private boolean areFieldsValid(){
        // Checks run from the top of the form to the bottom. The first failure stops the rest, so
        // only one message is shown at a time.
        if(!isTermsAccepted || !legalTermsCheckBox.isChecked() || !dataTermsCheckBox.isChecked()) {
            Toast.makeText(getActivity(), getString(R.string.terms_services_not_accepted_alert), Toast.LENGTH_LONG).show();
            return false;
        }

        if (destinationTextView.getText().equals("")) {
            Toast.makeText(getActivity(), getString(R.string.travel_insurance_select_destination), Toast.LENGTH_LONG).show();
            return false;
        }

        if (scopeTextView.getText().equals("")) {
            Toast.makeText(getActivity(), getString(R.string.travel_insurance_select_scope), Toast.LENGTH_LONG).show();
            return false;
        }

        // The type is required only when the chosen scope has subtypes, which is when scopeType is
        // not empty.
        if (!scopeType.equals("") && typeTextView.getText().equals("")) {
            Toast.makeText(getActivity(), getString(R.string.travel_insurance_select_type), Toast.LENGTH_LONG).show();
            return false;
        }

        // A missing date opens the date picker instead of showing a toast. The user then presses
        // the button again.
        if (dateTextView.getText().toString().equals("")) {
            dateTextView.performClick();
            return false;
        }

        // The value read with fallback 0 must be 1 to 366. For example, 0 and 400 are rejected.
        int daysNO = Util.convertStringToInt(String.valueOf(numberOfDaysField.getText()), 0);
        if (daysNO < 0 || daysNO > 366 || daysNO == 0) {
            Toast.makeText(getActivity(), getString(R.string.travel_insurance_err_invalid_days_number), Toast.LENGTH_LONG).show();
            return false;
        }

        travelRequest.setDays(String.valueOf(daysNO));

        // Each card's fields are copied into its TravelerData while it is checked. If a later
        // check fails, earlier setters have already changed the request.
        for(int viewId: travelerViewListIndex){
            View viewTraveler = requireView().findViewById(viewId);
            // The card's position in travelerViewListIndex gives the position of its data in the
            // traveler list, because the two lists are kept in step.
            TravelerData travelerData = travelRequest.getTravelerList().get(getTravelerIndex(viewId));

            String lastName = String.valueOf(((EditText)viewTraveler.findViewById(R.id.traveler_name)).getText());
            // Names need at least 3 characters. "Ana" passes and "Al" fails.
            if (lastName.length() < 3) {
                Toast.makeText(getActivity(), getString(R.string.err_missing_last_name), Toast.LENGTH_LONG).show();
                return false;
            } else travelerData.setLastName(lastName);

            String firstName = String.valueOf(((EditText)viewTraveler.findViewById(R.id.traveler_first_name)).getText());
            if (firstName.length() < 3) {
                Toast.makeText(getActivity(), getString(R.string.err_missing_first_name), Toast.LENGTH_LONG).show();
                return false;
            } else travelerData.setFirstName(firstName);

            String cnp = String.valueOf(((EditText)viewTraveler.findViewById(R.id.traveler_cnp)).getText());
            if (!IdentityValidator.Companion.isValidCNP(cnp)) {
                Toast.makeText(getActivity(), getString(R.string.err_malformed_cnp), Toast.LENGTH_LONG).show();
                return false;
            } else travelerData.setCnp(cnp);

            String ci = String.valueOf(((EditText)viewTraveler.findViewById(R.id.traveler_ci)).getText());
            int radioButtonId = ((RadioGroup)viewTraveler.findViewById(R.id.traveler_radio_group)).getCheckedRadioButtonId();
            // A passport number must be exactly 9 characters, and its key listener limits input to
            // digits. Any other document is checked against the county series list from the
            // server.
            if (radioButtonId == R.id.traveler_radio_btn_passport) {
                if (ci.length() != 9) {
                    Toast.makeText(getActivity(), getString(R.string.err_missing_passport_number), Toast.LENGTH_LONG).show();
                    return false;
                }
            } else if (!IdentityValidator.Companion.isValidCI(ci, responseCountyCity.getListOfCICountySeries())) {
                Toast.makeText(getActivity(), getString(R.string.err_missing_owner_series_number), Toast.LENGTH_LONG).show();
                return false;
            }
            travelerData.setCi(ci);

            String street = String.valueOf(((EditText)viewTraveler.findViewById(R.id.traveler_street)).getText());
            // A blank street is sent as the fixed value "Principala" instead of being rejected.
            // The street number, however, is required.
            if (street.equals(""))
                travelerData.setAdrStreet("Principala");
            else travelerData.setAdrStreet(street);

            String number = String.valueOf(((EditText)viewTraveler.findViewById(R.id.traveler_street_number)).getText());
            if (number.length() == 0) {
                Toast.makeText(getActivity(), getString(R.string.err_missing_street_number), Toast.LENGTH_LONG).show();
                return false;
            } else travelerData.setAdrStreetNr(number);

            String postalCode = String.valueOf(((EditText)viewTraveler.findViewById(R.id.traveler_postal_code)).getText());
            // The postal code must be exactly 6 characters. Its content is not checked further
            // here.
            if (postalCode.length() != 6) {
                Toast.makeText(getActivity(), getString(R.string.err_missing_postal_code), Toast.LENGTH_LONG).show();
                return false;
            } else travelerData.setAdrPostalCode(postalCode);

            // County and city are checked last, against the objects set by the pickers rather than
            // the text shown.
            if(travelerData.adrCounty == null){
                Toast.makeText(getActivity(), getString(R.string.err_county_not_selected), Toast.LENGTH_LONG).show();
                return false;
            }

            if(travelerData.adrCity == null){
                Toast.makeText(getActivity(), getString(R.string.hint_select_city), Toast.LENGTH_LONG).show();
                return false;
            }
        }

        return true;
    }

    /**
     * The progressDialog field is set only in getServerData, so the null check covers a fragment
     * destroyed before that ran.
     */
    private void dismissProgressDialog() {
        if(progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Shows a non-cancelable loading dialog and starts both lookup requests at once.
     * onTaskComplete closes the dialog when both have succeeded, or closes the screen after an
     * error.
     */
    private void getServerData(){
        progressDialog = new ProgressDialog(mContext, R.style.ProgressAndAlertDialog);
        progressDialog.setMessage(mContext.getResources().getString(R.string.message_please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();

        String lang = ELMERIOApp.getCurrentLanguage(mContext);
        ElmerioApi api = ElmerioApi.instance;

        api.getTravelInsuranceService().getConstants(lang, new ServiceResponse<ResponseConstants>() {
            @Override
            public void onSuccess(ResponseConstants value) {
                // The response is stored before its success flag is checked, so a failed response
                // still replaces the previous value.
                responseConstants = value;

                if(value.getSuccess())
                    onTaskComplete(false, "");
                else onTaskComplete(true, value.getErrorMessage());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                onTaskComplete(true, errorMessage);
            }
        });

        api.getTravelInsuranceService().getCityCountyList(lang, new ServiceResponse<ResponseCountyCity>() {
            @Override
            public void onSuccess(ResponseCountyCity value) {
                responseCountyCity = value;

                if(value.getSuccess())
                    onTaskComplete(false, "");
                else onTaskComplete(true, value.getErrorMessage());
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                onTaskComplete(true, errorMessage);
            }
        });
    }

    /**
     * Shows a single OK alert. Pressing OK finishes the host activity if the fragment is still
     * attached.
     */
    private void showMaintenanceDialog(String message) {
        Util.showSimpleAlertDialog(mContext, "", message, true, false,
                false, false, mContext.getString(R.string.label_ok), "", ""
                , (dialog, which) -> {
                    if (getActivity() != null)
                        getActivity().finish();

                }, null, null);
    }

    /**
     * Each successful load adds one to the counter. The second success resets it to 0 and closes
     * the loading dialog. Any error closes the dialog at once and shows its message in the alert
     * that closes the screen.
     */
    private void onTaskComplete(boolean err, String error){
        if(err){
            dismissProgressDialog();
            showMaintenanceDialog(error);
        } else {
            countTaskCompleted++;

            if(countTaskCompleted == 2){
                countTaskCompleted = 0;
                dismissProgressDialog();
            }
        }
    }

    @Override
    public void configureWith(Product product, ELMERIOLocation location, PaymentMethod paymentMethod, boolean isMap) {

    }
}
