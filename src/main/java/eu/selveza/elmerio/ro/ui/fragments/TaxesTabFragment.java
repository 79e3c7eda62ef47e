/*
 * Lets the user pay one of two taxes for a plate number: a fixed-price tax per vehicle type sent
 * by SMS (taxType 0), or a heavy-traffic tax chosen by city and zone and paid by SMS or by card
 * (taxType 1). Selection dialogs write into shared fields (the selected tax type, vehicle, city
 * and zone, their indices, and selectedPaymentMethod), and the update methods keep those fields
 * and their labels in step. The pay button checks the fields for the active tax type and then
 * either sends an SMS or starts a token request, whose answer comes back through onTokenReady and
 * leads to the invoicing screen. onAttach stores the context and listener, onActivityCreated binds
 * the views and click handlers, and both onResume and onPause clear the current selections through
 * resetIndex.
 */
package eu.selveza.elmerio.ro.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.DataSource;
import eu.selveza.elmerio.ro.enums.GSMOperator;
import eu.selveza.elmerio.ro.enums.GSMOperatorStatus;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.interfaces.OnPaymentMethodsChangeListener;
import eu.selveza.elmerio.ro.interfaces.OnTokenReadyListener;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;
import eu.selveza.elmerio.ro.manager.AnalyticsManager;
import eu.selveza.elmerio.ro.manager.CacheManager;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.PushNotificationManager;
import eu.selveza.elmerio.ro.manager.SMSManager;
import eu.selveza.elmerio.ro.manager.TokenRequestsManager;
import eu.selveza.elmerio.ro.model.City;
import eu.selveza.elmerio.ro.model.HistoryModel;
import eu.selveza.elmerio.ro.model.RoVehicleType;
import eu.selveza.elmerio.ro.model.Zone;
import eu.selveza.elmerio.ro.model.transaction.LocalDataTransaction;
import eu.selveza.elmerio.ro.repository.RoCityRepository;
import eu.selveza.elmerio.ro.repository.VehicleTypeRepository;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.activity.payments.InvoicingDetailsActivity;
import eu.selveza.elmerio.ro.ui.dialog.ItemSelectionDialog;
import eu.selveza.elmerio.ro.ui.dialog.ZoneSelectionDialog;
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;
import eu.selveza.elmerio.ro.util.GPSTracker;
import eu.selveza.elmerio.ro.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Index fields use -1 for "nothing selected"; the validators and payment paths test for that value
 * before using an index to read a list.
 */
public class TaxesTabFragment extends ConfigurablePaymentDetailsFragment implements OnTokenReadyListener {

	private PlateNumberView plateNumberView;
	private ConstraintLayout taxTypeLayout, vehicleTypeLayout, payLayout, zoneLayout, cityLayout;
	/**
	 * Future-payment button, shown only in the heavy-traffic layout; it lets the user pick a start
	 * date and time instead of paying for an immediate start.
	 */
	ConstraintLayout futurePaymentBtn;
	private TextView pricePrimaryTextView, priceSecondaryTextView, taxTypeTextView, cityTextView, zoneTextView, vehicleTypeTextView,
			cityLabel, zoneLabel, vehicleTypeLabel;
	/**
	 * Context captured in onAttach; most resource lookups and preference writes go through it
	 * rather than through getActivity().
	 */
	private Context mContext;
	private AlertDialog dialog;

	/**
	 * Operator read once in onActivityCreated and used by the bridge-tax confirmation; smsPay and
	 * showInfoDialog read the operator again when they run.
	 */
	private GSMOperator currentOperator;

	private AlertDialog.Builder dialogBuilder;

	/**
	 * How long the pay button stays disabled after a payment attempt, in milliseconds (5000 ms, so
	 * five seconds).
	 */
	private static final long FREEZING_DELAY_MILLIS = 5000;

	/**
	 * Holds either a tax type label or the label_select text; the validators treat any value
	 * containing label_select as not chosen.
	 */
	private String selectedTaxType;
	private String selectedVehicleType;

	private ImageView infoImageView, taxImageView;
	private SharedPreferences oldPrefs;
	/**
	 * Only smsVehicletTypeIndex starts at -1 here; the other three indices are set to -1 in
	 * onActivityCreated and again in resetIndex. smsVehicletTypeIndex keeps the vehicle choice
	 * across the SMS permission request.
	 */
	private int cityTypeIndex, zoneTypeIndex, vehicleTypeIndex, smsVehicletTypeIndex = -1;

	private static final String pozitieTipPodPrefs = "pozitiaTipPod";
	public static final String TAG = TaxesTabFragment.class.getSimpleName();

	/**
	 * Receives the list of payment methods allowed for the current tax type or city, together with
	 * the preselected method; it must be set before any selection is made, because it is called
	 * without a null check.
	 */
	private OnPaymentMethodsChangeListener onPaymentMethodsChangeListener;
	/**
	 * Current payment method. Starts as SMS, is replaced from the chosen city or from saved
	 * preferences, and decides both how zones are listed and whether heavyTrafficPayment uses SMS
	 * or card.
	 */
	private PaymentMethod selectedPaymentMethod = PaymentMethod.SMS;

	/**
	 * One dialog instance is reused for tax type, vehicle type and city, so every dismiss handler
	 * reads its result and then calls resetToDefault.
	 */
	private ItemSelectionDialog itemSelectionDialog;
	private ZoneSelectionDialog zoneSelectionDialog;

	/**
	 * 0 selects the per-vehicle bridge tax flow and 1 selects the heavy-traffic flow; payLayout's
	 * click handler branches on it.
	 */
	private int taxType = 0;
	/**
	 * Zones of selectedCity for the current payment method; zoneTypeIndex indexes this list. It is
	 * rebuilt whenever the city or the payment method changes.
	 */
	private List<Zone> heavyTrafficZoneList;
	private List<City> heavyTrafficCityList;
	private List<RoVehicleType> vehicleTypeList;
	private City selectedCity;
	private Zone selectedZone;

	/**
	 * No-argument constructor that the framework uses when it recreates the fragment; in that case
	 * onAttach looks up the listener from the parent fragment or the host.
	 */
	public TaxesTabFragment() {
	}

	public TaxesTabFragment(OnPaymentMethodsChangeListener onPaymentMethodsChangeListener) {
		this.onPaymentMethodsChangeListener = onPaymentMethodsChangeListener;
	}

	public static TaxesTabFragment newInstance(OnPaymentMethodsChangeListener onPaymentMethodsChangeListener) {
		return new TaxesTabFragment(onPaymentMethodsChangeListener);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Writes this tab's value into MainActivity's static faqProduct every time the fragment
		// becomes visible.
		MainActivity.faqProduct = 6;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_taxes, container, false);
	}

	@Override
	public void onPause() {
		super.onPause();

		PrefsManager prefsManager = new PrefsManager();
		// Stores the active tax type before resetIndex clears the on-screen selections.
		prefsManager.saveIntValue(mContext, "key_taxes_type", taxType);
		resetIndex();
	}

	@Override
	public void onResume() {
		super.onResume();
		ELMERIOApp.updateResourcesLanguage(getActivity());
		// Language resources are refreshed before any label is set, so that the label_select and
		// tax_types strings compared later come from the same language.
		plateNumberView.onResume();
		resetIndex();

		PrefsManager prefsManager = new PrefsManager();
		taxType = prefsManager.getIntValue(mContext, "key_taxes_type", 0);
		// The second tax_types entry is always selected here, which sets taxType to 1.
		// restoreTaxesData therefore takes the heavy-traffic branch, whatever value was read from
		// preferences just before.
		updateTaxType(Arrays.asList(getResources().getStringArray(R.array.tax_types)).get(1));

		restoreTaxesData(prefsManager);
	}

	private void restoreTaxesData(PrefsManager prefsManager) {
		if (taxType == 1) { // trafic greu
			showHeavyTrafficLayout();
		} else {
			showFetestiLayout();
		}
	}

	/**
	 * Selects the city by name, rebuilds its zones for the given payment method id, then picks the
	 * first zone whose name matches exactly. If no zone matches, updateZone(null) clears the zone.
	 * An empty zoneName leaves the zone untouched, and a null zoneName would throw.
	 */
	private void restoreHeavyTrafficData(@Nullable String locality, int paymentMethodID, String zoneName) {
		updateCity(locality);
		updateZoneList(PaymentMethod.getById(paymentMethodID));
		if (!zoneName.equals("")) {
			Zone selectedZone = null;
			for (Zone zone : heavyTrafficZoneList) {
				if (zone.getName().equals(zoneName)) {
					selectedZone = zone;
					break;
				}
			}
			updateZone(selectedZone);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.mContext = context;
		// A listener passed to the constructor takes priority. Otherwise the parent fragment is
		// tried before the host context, and if neither implements the interface the field stays
		// null.
		if (onPaymentMethodsChangeListener == null) {
			if (getParentFragment() instanceof OnPaymentMethodsChangeListener) {
				onPaymentMethodsChangeListener = (OnPaymentMethodsChangeListener) getParentFragment();
			} else if (context instanceof OnPaymentMethodsChangeListener) {
				onPaymentMethodsChangeListener = (OnPaymentMethodsChangeListener) context;
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		oldPrefs = getActivity().getSharedPreferences("SharedPrefsDemoPreferences", Context.MODE_PRIVATE);

		// Views are looked up with requireView(), so this call must come after onCreateView has
		// returned the inflated layout.
		initLayout();
		plateNumberView.setParentFragment(this);
		dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);

		currentOperator = ELMERIOApp.getCurrentGSMOperator(getActivity());

		itemSelectionDialog = new ItemSelectionDialog(getActivity(), getContext());
		zoneSelectionDialog = new ZoneSelectionDialog(getActivity(), getContext());

//		Tip tasa dialog
		taxTypeLayout.setOnClickListener(v -> {
			dialog = itemSelectionDialog.createDialog(
				selectedTaxType, DataSource.RO_TAXES_TAX_TYPE
			);
			// On dismiss, a chosen heavy-traffic type with a saved payment method offers SMS and
			// CARD and preselects the saved method, falling back to SMS. Only after that does
			// updateTaxType run.
			dialog.setOnDismissListener(dialog -> {
				if (!itemSelectionDialog.checkSelectedItem("")) {
					if (itemSelectionDialog.getSelectedItem().equals(
						mContext.getResources().getStringArray(R.array.tax_types)[1])) {
						int paymentMethodRawValue = new PrefsManager().getIntValue(mContext,
							"key_heavy_traffic_payment", -1);

						// -1 means no heavy-traffic payment has been confirmed yet. smsPay and
						// cardPay write this key when the user confirms a payment.
						if (paymentMethodRawValue != -1) {
							List<PaymentMethod> paymentMethods = Arrays.asList(
								PaymentMethod.SMS, PaymentMethod.CARD
							);

							selectedPaymentMethod = PaymentMethod.getById(paymentMethodRawValue, PaymentMethod.SMS);
							onPaymentMethodsChangeListener.onPaymentMethodsChange(paymentMethods, selectedPaymentMethod);
						}
					}
					// The listener has already been notified for heavy traffic. For the other tax
					// type, updateTaxType itself narrows the methods to SMS only.
					updateTaxType(itemSelectionDialog.getSelectedItem());
					itemSelectionDialog.resetToDefault();
				}
			});
		});

//	Selectare tip vehicul
		vehicleTypeIndex = -1;
		// Dialog indices are used directly on this list in updatePriceText and in the bridge SMS
		// text, so the dialog's vehicle-type entries must keep the same order as this list.
		vehicleTypeList = VehicleTypeRepository.getFetestiBridgeVehicleTypes(getActivity());
		vehicleTypeLayout.setOnClickListener(v -> {
			dialog = itemSelectionDialog.createDialog(
				selectedVehicleType, DataSource.RO_TAXES_VEHICLE_TYPE
			);
			dialog.setOnDismissListener(dialog -> {
				if (!itemSelectionDialog.checkSelectedItem("")) {
					updateVehicleType(itemSelectionDialog.getSelectedItem());
					vehicleTypeIndex = itemSelectionDialog.getSelectedItemIndex();
					itemSelectionDialog.resetToDefault();
					// The price is recomputed only after vehicleTypeIndex has been updated,
					// because updatePriceText reads the index.
					updatePriceText();
				}
			});
		});

//	Selectare localitate
		cityTypeIndex = -1;
		cityLayout.setOnClickListener(v -> {
			if (selectedCity != null) {
				dialog = itemSelectionDialog.createDialog(
					selectedCity.getName(), DataSource.HEAVY_TRAFFIC_CITY, true
				);
			} else {
				dialog = itemSelectionDialog.createDialog("", DataSource.HEAVY_TRAFFIC_CITY, true);
			}
			// Unlike the tax-type and vehicle handlers, this one resets the shared dialog even
			// when nothing was picked.
			dialog.setOnDismissListener(dialog -> {
				if (!itemSelectionDialog.checkSelectedItem("")) {
					updateCity(itemSelectionDialog.getSelectedItem());
					cityTypeIndex = itemSelectionDialog.getSelectedItemIndex();
					// The zone list is rebuilt after updateCity, because updateCity may change
					// selectedPaymentMethod to a method the new city supports.
					updateZoneList(selectedPaymentMethod);
				}
				itemSelectionDialog.resetToDefault();
			});
		});

//	Selectare zona si durata
		zoneTypeIndex = -1;
		zoneLayout.setOnClickListener(v -> {
			// Zones are read from selectedCity, so without a city there is no zone list to offer.
			if (selectedCity == null) {
				Toast.makeText(mContext, mContext.getString(R.string.err_locality_not_selected), Toast.LENGTH_SHORT).show();
				return;
			}

			// Preselects the previous zone only while the index still fits the current list, which
			// may have shrunk after a city or payment method change.
			if (zoneTypeIndex != -1 && heavyTrafficZoneList.size() > zoneTypeIndex) {
				Zone selectedZone = heavyTrafficZoneList.get(zoneTypeIndex);
				dialog = zoneSelectionDialog.createDialog(
					selectedPaymentMethod,
					selectedCity,
					selectedZone.toString(mContext, selectedPaymentMethod)
				);
			} else {
				dialog = zoneSelectionDialog.createDialog(selectedPaymentMethod, selectedCity, "");
			}
			dialog.setOnDismissListener(dialog -> {
				if (!zoneSelectionDialog.checkSelectedItem("")) {
					zoneTypeIndex = zoneSelectionDialog.getSelectedItemIndex();
					// The dialog's index is used directly on heavyTrafficZoneList. This relies on
					// the dialog listing the zones of the same city and payment method, in the
					// same order.
					Zone zone = heavyTrafficZoneList.get(zoneTypeIndex);
					updateZone(zone);
				}
				zoneSelectionDialog.resetToDefault();
			});
		});

//		Dialogul de informatii
		infoImageView.setOnClickListener(v -> showInfoDialog());

		payLayout.setOnClickListener(v -> {
			if (taxType == 0) {
				fetestiPayment();
			} else if (taxType == 1) {
				// An empty start string means the payment starts now; only the future-payment flow
				// passes a date.
				heavyTrafficPayment("");
			}
		});
		futurePaymentBtn.setOnClickListener(v -> {
			if (selectedZone == null) {
				Toast.makeText(getActivity(), getResources().getString(R.string.label_select_zone), Toast.LENGTH_LONG).show();
			} else {
				// today is fixed when the button is pressed; both the date check and the time
				// check compare against that moment.
				Calendar today = Calendar.getInstance();
				int year = today.get(Calendar.YEAR);
				int month = today.get(Calendar.MONTH);
				int day = today.get(Calendar.DAY_OF_MONTH);

				final DatePickerDialog datePicker = new DatePickerDialog(getActivity(),
					R.style.DatePickerDialog, (datePicker1, year2, month2, day2) -> {

					Calendar selectedDate = Calendar.getInstance();
					// set(y, m, d) changes only the date and keeps the current time of day.
					// Picking today therefore gives a moment slightly after today, so it is not
					// rejected as past.
					selectedDate.set(year2, month2, day2);
					// Calendar months are zero-based, so the picker's 2 becomes 3 and is later
					// formatted as "03".
					int selectedMonth = month2 + 1;

					if (selectedDate.before(today)) {
						Toast.makeText(getActivity(), R.string.data_trecut, Toast.LENGTH_LONG).show();

					} else {
						// The schedule time is packed as hhmm, so 1430 splits into hour 14 and
						// minutes 30.
						int time = selectedZone.getSelectedTimeFromSchedule(selectedDate.getTime());
						int hour = time / 100;
						int minutes = time % 100;
						Calendar now = Calendar.getInstance();

						// for today the picker starts at the current time, otherwise at the zone's schedule
						if (selectedDate.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
							selectedDate.get(Calendar.MONTH) == now.get(Calendar.MONTH) &&
							selectedDate.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
							hour = now.get(Calendar.HOUR_OF_DAY);
							minutes = now.get(Calendar.MINUTE);
						}

						TimePickerDialog timePickerDialog;
						timePickerDialog = new TimePickerDialog(getActivity(),
							R.style.TimePickerDialog, (timePicker, selectedHour, selectedMinutes) -> {
							selectedDate.set(Calendar.HOUR_OF_DAY, selectedHour);
							selectedDate.set(Calendar.MINUTE, selectedMinutes);

							// Produces year-month-day hour:minute with two-digit fields and
							// seconds fixed at zero. heavyTrafficPayment passes this string on as
							// the start time.
							String dateFormatFinal = String.format("%02d-%02d-%02d %02d:%02d:00",
								year2, selectedMonth, day2, selectedHour, selectedMinutes);
							// Rejects a time chosen earlier than the moment the future-payment
							// button was pressed, for example an earlier hour on today's date.
							if (selectedDate.before(today)) {

								Toast.makeText(getActivity(), getResources().getString(R.string.future_payment_err_date), Toast.LENGTH_LONG).show();
							} else {

								heavyTrafficPayment(dateFormatFinal);
							}
						}, hour, minutes, true);
						// Both pickers can only be closed through their own buttons, not by
						// pressing back or touching outside.
						timePickerDialog.setCancelable(false);
						timePickerDialog.setCanceledOnTouchOutside(false);
						timePickerDialog.show();
					}
				}, year, month, day);

				Calendar calendar = Calendar.getInstance();
				// The allowed date range runs from the moment the button was pressed up to
				// December 31 of the current year.
				calendar.set(year, Calendar.DECEMBER, 31);
				datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());
				datePicker.getDatePicker().setMinDate(today.getTimeInMillis());
				datePicker.setCancelable(false);
				datePicker.setCanceledOnTouchOutside(false);
				datePicker.show();
			}
		});
	}


	private void initLayout() {
		plateNumberView = requireView().findViewById(R.id.plate_number_view);
		taxTypeLayout = requireView().findViewById(R.id.tax_type_layout);
		taxTypeTextView = requireView().findViewById(R.id.tax_type_text_view);
		vehicleTypeLayout = requireView().findViewById(R.id.tax_vehicle_type_layout);
		vehicleTypeTextView = requireView().findViewById(R.id.tax_vehicle_type_text_view);
		vehicleTypeLabel = requireView().findViewById(R.id.tax_vehicle_type_label_text_view);
		pricePrimaryTextView = requireView().findViewById(R.id.tax_price_primary_text_view);
		priceSecondaryTextView = requireView().findViewById(R.id.tax_price_secondary_text_view);
		infoImageView = requireView().findViewById(R.id.tax_info_image_view);
		taxImageView = requireView().findViewById(R.id.taxes_indigo_image_view);
		cityLabel = requireView().findViewById(R.id.tax_city_text_view);
		cityTextView = requireView().findViewById(R.id.tax_select_city_text_view);
		cityLayout = requireView().findViewById(R.id.tax_city_layout);
		zoneLabel = requireView().findViewById(R.id.tax_zone_and_duration_text_view);
		zoneTextView = requireView().findViewById(R.id.tax_select_zone_and_duration_text_view);
		zoneLayout = requireView().findViewById(R.id.tax_zone_and_duration_layout);
		futurePaymentBtn = requireView().findViewById(R.id.future_layout_tax);
		payLayout = requireView().findViewById(R.id.pay_layout);
	}

	/**
	 * The label is compared with the localized tax_types[1] resource, so the match only works when
	 * both strings come from the same language resources.
	 */
	private void updateTaxType(String taxType) {
		selectedTaxType = taxType;
		taxTypeTextView.setText(taxType);
		taxTypeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));

		if (taxType.equals(mContext.getResources().getStringArray(R.array.tax_types)[1])) { // pentru trafic greu
			showHeavyTrafficLayout();
			// The city list is loaded only once heavy traffic is chosen. Until then updateCity
			// finds no city and leaves selectedCity null.
			heavyTrafficCityList = new RoCityRepository(mContext).getHeavyTrafficList();
			this.taxType = 1;
		} else {
			List<PaymentMethod> paymentMethods = new ArrayList<>();
			paymentMethods.add(PaymentMethod.SMS);
			// The bridge tax is paid only by SMS, so the listener receives a one-item list and SMS
			// becomes the selected method.
			onPaymentMethodsChangeListener.onPaymentMethodsChange(paymentMethods, PaymentMethod.SMS);
			selectedPaymentMethod = PaymentMethod.SMS;
			showFetestiLayout();
			this.taxType = 0;
		}
	}

	private void resetTaxType() {
		taxTypeTextView.setText(getString(R.string.label_select));
		taxTypeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_grey));
	}

	private void showFetestiLayout() {
		// Hiding the heavy-traffic views also clears the city and zone, so a hidden selection
		// cannot be used by the next payment.
		hideHeavyTrafficLayout();
		vehicleTypeLayout.setVisibility(View.VISIBLE);
		vehicleTypeLabel.setVisibility(View.VISIBLE);
		infoImageView.setVisibility(View.VISIBLE);
		taxImageView.setVisibility(View.VISIBLE);
		pricePrimaryTextView.setVisibility(View.VISIBLE);
		priceSecondaryTextView.setVisibility(View.VISIBLE);
	}

	private void hideFetestiLayout() {
		vehicleTypeLayout.setVisibility(View.GONE);
		vehicleTypeLabel.setVisibility(View.GONE);
		infoImageView.setVisibility(View.GONE);
		taxImageView.setVisibility(View.GONE);
		pricePrimaryTextView.setVisibility(View.GONE);
		priceSecondaryTextView.setVisibility(View.GONE);
		// Clears the vehicle choice and recomputes the price, which falls to 0 and is stored as
		// the last offer price.
		vehicleTypeIndex = -1;
		updateVehicleType(null);
		updatePriceText();
	}

	private void showHeavyTrafficLayout() {
		hideFetestiLayout();
		cityLabel.setVisibility(View.VISIBLE);
		cityLayout.setVisibility(View.VISIBLE);
		zoneLabel.setVisibility(View.VISIBLE);
		zoneLayout.setVisibility(View.VISIBLE);
		futurePaymentBtn.setVisibility(View.VISIBLE);
	}

	private void hideHeavyTrafficLayout() {
		cityLabel.setVisibility(View.GONE);
		cityLayout.setVisibility(View.GONE);
		zoneLabel.setVisibility(View.GONE);
		zoneLayout.setVisibility(View.GONE);
		futurePaymentBtn.setVisibility(View.GONE);
		// Clearing the indices together with the selected objects keeps areHeavyTrafficFieldsValid
		// and the zone dialog consistent with what is shown.
		cityTypeIndex = -1;
		updateCity(null);
		zoneTypeIndex = -1;
		updateZone(null);
	}

	private void updateVehicleType(String roVehicleType) {
		selectedVehicleType = roVehicleType;
		updateVehicleTypeText(roVehicleType);
	}

	/**
	 * Looks the city up by exact name. A null or unknown name leaves selectedCity null, resets the
	 * label, and keeps the current payment method without notifying the listener.
	 */
	private void updateCity(@Nullable String cityName) {
		int paymentMethodRawValue = new PrefsManager().getIntValue(mContext,
			"key_heavy_traffic_payment", -1);
		selectedCity = null;

		if (heavyTrafficCityList != null) {
			for (City iterator : heavyTrafficCityList) {
				if (iterator.getName().equals(cityName)) {
					selectedCity = iterator;

					// With a saved method, that method is kept only if the city supports it,
					// otherwise the city's default is used. Without a saved method, the city's
					// default is used. In every case the listener receives the city's full method
					// list.
					if (paymentMethodRawValue != -1) {
						PaymentMethod paymentMethod = PaymentMethod.getById(paymentMethodRawValue,
							selectedCity.getDefaultPaymentMethod());

						if (selectedCity.getPaymentMethods().contains(paymentMethod)) {
							selectedPaymentMethod = PaymentMethod.getById(paymentMethodRawValue,
								selectedCity.getDefaultPaymentMethod());
							onPaymentMethodsChangeListener.onPaymentMethodsChange(selectedCity.getPaymentMethods(),
								selectedPaymentMethod
							);
						} else {
							selectedPaymentMethod = selectedCity.getDefaultPaymentMethod();
							onPaymentMethodsChangeListener.onPaymentMethodsChange(selectedCity.getPaymentMethods(),
								selectedPaymentMethod);
						}
					} else {
						selectedPaymentMethod = iterator.getDefaultPaymentMethod();
						onPaymentMethodsChangeListener.onPaymentMethodsChange(selectedCity.getPaymentMethods(),
							selectedPaymentMethod
						);
					}

					break;
				}
			}
		}

		// Cities that carry a non-empty UI message show it as an info dialog every time they are
		// selected.
		if (selectedCity != null && !selectedCity.getUiMessage().equals("")) {
			Util.showOkAlertDialog(mContext, getString(R.string.title_info), selectedCity.getUiMessage());
		}
		updateCityText(selectedCity);
	}

	private void updateVehicleTypeText(String roVehicleType) {
		Activity activity = getActivity();

		// Views are only touched while the host activity is present and not finishing, which
		// matters when this runs from a dismiss listener or from resetIndex.
		if (activity != null && !activity.isFinishing()) {
			if (roVehicleType != null) {
				vehicleTypeTextView.setText(roVehicleType);
				vehicleTypeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
			} else {
				vehicleTypeTextView.setText(getString(R.string.label_select));
				vehicleTypeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_grey));
			}
		}
	}

	private void updateCityText(City city) {
		Activity activity = getActivity();

		if (activity != null && !activity.isFinishing()) {
			if (city != null) {
				String cityName = city.getName();
				cityTextView.setText(cityName);
				cityTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
			} else {
				cityTextView.setText(getString(R.string.label_select));
				cityTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_grey));
			}
		}
	}

	private void updateZoneList(PaymentMethod paymentMethod) {
		// Without a city the previous zone list is kept; the zone click handler refuses to open
		// the dialog until a city is set.
		if (selectedCity != null) {
			heavyTrafficZoneList = selectedCity.getZoneListFor(mContext, paymentMethod);
		}
	}

	private void updateZone(Zone zone) {
		// As with cities, a zone's non-empty UI message is shown each time the zone is selected.
		if (zone != null && !zone.getUiMessage().equals("")) {
			Util.showOkAlertDialog(mContext, getString(R.string.title_info), zone.getUiMessage());
		}

		selectedZone = zone;
		updateZoneText(zone);
	}

	private void updateZoneText(Zone zone) {
		Activity activity = getActivity();

		if (activity != null && !activity.isFinishing()) {
			if (zone != null) {
				// The zone label depends on the payment method, which is why
				// onPaymentMethodChanged clears the zone.
				String zoneName = zone.toString(mContext, selectedPaymentMethod);
				zoneTextView.setText(zoneName);
				zoneTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
			} else {
				zoneTextView.setText(getString(R.string.label_select));
				zoneTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_grey));
			}
		}
	}

	/**
	 * Clears every selection. The selected strings are set to the label_select text, which the
	 * validators reject because they test for contains(label_select).
	 */
	private void resetIndex() {
		cityTypeIndex = -1;
		zoneTypeIndex = -1;
		vehicleTypeIndex = -1;

		selectedTaxType = getString(R.string.label_select);
		selectedVehicleType = getString(R.string.label_select);
		selectedCity = null;
		selectedZone = null;

		// The zone is cleared before the city, and the vehicle before the price, so each label and
		// the saved price of 0 match the cleared fields.
		updateZone(null);
		updateCity(null);
		updateVehicleType(null);
		updatePriceText();
		resetTaxType();
	}

	private void fetestiPayment() {
		// The plate is checked first, then the tax type, then the vehicle, and the first failing
		// check shows its own toast.
		if (!areFieldsValid(selectedTaxType, plateNumberView.getSelectedPlateNumber(), vehicleTypeIndex)) {
			return;
		}

		freezePayButton();
		dialogBuilder.setTitle(getString(R.string.title_payment_confirmation));

		String answerMessage = getResources().getString(R.string.final_raspuns_sms);

		// One operator gets an extra sentence appended to the confirmation text.
		if (currentOperator == GSMOperator.orange) {
			answerMessage += getResources().getString(R.string.sms_tva_orange);
		}

		dialogBuilder.setMessage(answerMessage);
		dialogBuilder.setPositiveButton(R.string.label_ok, (dialog, which) -> {
			// Freezing again on confirm restarts the delay, so the button stays disabled for five
			// seconds from the confirmation.
			freezePayButton();

			AnalyticsManager.getInstance().logEvent("fetesti_purchased", new Bundle());
			onSMSGroupPermissionGranted();
			// The index is copied after sending, so a later permission result can restore it even
			// if resetIndex has since cleared vehicleTypeIndex.
			smsVehicletTypeIndex = vehicleTypeIndex;
		});
		dialogBuilder.setNegativeButton(R.string.label_cancel, (dialog, which) -> {
		});
		dialogBuilder.show();
	}

	private void heavyTrafficPayment(String startAt) {

		if (areHeavyTrafficFieldsValid(selectedTaxType, plateNumberView.getSelectedPlateNumber(),
			cityTypeIndex, zoneTypeIndex)) {

			// Only SMS and CARD lead to a payment; any other method does nothing after validation
			// passes.
			if (selectedPaymentMethod == PaymentMethod.SMS) {
				smsPay(startAt);
			} else if (selectedPaymentMethod == PaymentMethod.CARD) {
				cardPay(startAt);
			}
		}
	}

	private boolean areHeavyTrafficFieldsValid(String taxType, String plateNumber, int cityIndex, int zoneIndex) {
		// Rejects a missing plate, one shorter than three characters (for example "AB"), or the
		// placeholder label.
		if (plateNumber == null || plateNumber.length() < 3 || plateNumber.contains(getString(R.string.label_select))) {
			Toast.makeText(getActivity(), getString(R.string.label_select_license_plate), Toast.LENGTH_LONG).show();
			return false;
		}

		if (taxType == null || taxType.contains(getString(R.string.label_select))) {
			Toast.makeText(getActivity(),
				getResources().getString(R.string.label_select_tax_type),
				Toast.LENGTH_LONG).show();
			return false;
		}

		// Only -1 is rejected; whether the index fits the zone list is checked later, when the SMS
		// or card request is built.
		if (cityIndex == -1) {
			Toast.makeText(getActivity(),
				getResources().getString(R.string.err_locality_not_selected),
				Toast.LENGTH_LONG).show();
			return false;
		}

		if (zoneIndex == -1) {
			Toast.makeText(getActivity(),
				getResources().getString(R.string.label_select_zone),
				Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	private boolean areFieldsValid(String taxType, String plateNumber, int vehicleTypeIndex) {
		if (plateNumber == null || plateNumber.length() < 3 || plateNumber.contains(getString(R.string.label_select))) {
			Toast.makeText(getActivity(), getString(R.string.label_select_license_plate), Toast.LENGTH_LONG).show();
			return false;
		}

		if (taxType == null || taxType.contains(getString(R.string.label_select))) {
			Toast.makeText(getActivity(),
				getResources().getString(R.string.label_select_tax_type),
				Toast.LENGTH_LONG).show();
			return false;
		}

		if (vehicleTypeIndex == -1) {
			Toast.makeText(getActivity(),
				getResources().getString(R.string.label_select_vehicle_type),
				Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	private void freezePayButton() {
		// The GPS position is stored before the button is frozen, so the location is saved even
		// when the user later cancels.
		saveOnGPSUpdate();
		payLayout.setEnabled(false);

		try {
			Timer timer = new Timer();

			// Each call starts its own Timer, which re-enables the button on the UI thread after
			// the delay. If the fragment has lost its activity by then, the button stays disabled.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					FragmentActivity activity = getActivity();

					if (activity != null) {
						activity.runOnUiThread(() -> payLayout.setEnabled(true));
					}
				}
			}, FREEZING_DELAY_MILLIS);
		} catch (NullPointerException e) {
			payLayout.setEnabled(true);
		}
	}

	private void smsPay(String startAt) {
		// zoneTypeIndex has passed areHeavyTrafficFieldsValid, so it is not -1 when this runs.
		Zone zone = heavyTrafficZoneList.get(zoneTypeIndex);

		LayoutInflater inflater = (LayoutInflater) requireView().getContext()
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View checkboxView = inflater.inflate(R.layout.checkbox, null);
		CheckBox showMessageCheckBox = checkboxView.findViewById(R.id.checkbox);
		showMessageCheckBox.setText(getString(R.string.afiseaza_mesaj));
		showMessageCheckBox.setChecked(true);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);
		dialogBuilder.setTitle(getString(R.string.title_payment_confirmation));

		DecimalFormat df = new DecimalFormat();
		df.setMinimumFractionDigits(2);

		String message = String.format(getResources().getString(R.string.message_sms_payment_confirmation),
			zone.toString(getActivity(), PaymentMethod.SMS));

		GSMOperator currentOperator = ELMERIOApp.getCurrentGSMOperator(mContext);
		String currentOperatorName = currentOperator.toString();

		// The third-party provider notice is added only for a known operator whose entry in the
		// zone is "E".
		if (!currentOperatorName.equals(GSMOperator.unknown.toString()) &&
			zone.getOperator(currentOperatorName).equals("E")) {
			message += getString(R.string.message_third_party_sms_provider);
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

		dialogBuilder.setMessage(message);
		dialogBuilder.setView(checkboxView);

		dialogBuilder.setPositiveButton(R.string.label_ok, (dialog, which) -> {
			PrefsManager prefsManager = new PrefsManager();
			// Saving the method lets the next tax-type or city selection preselect it.
			prefsManager.saveIntValue(mContext,
				"key_heavy_traffic_payment", selectedPaymentMethod.getId());
			LoggingManager.getInstance().log("[SMS] Heavy traffic payment confirmation ok button clicked");
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putBoolean("confirmare_sms", showMessageCheckBox.isChecked());
			// commit() writes the checkbox choice synchronously, before the SMS flow starts.
			prefsEditor.commit();

			// Uses the operator read when the dialog was built, not the operator at the moment the
			// user taps OK.
			composeAndSendSMS(currentOperator, startAt);
			freezePayButton();
		});

		dialogBuilder.setNegativeButton(R.string.label_cancel, (dialog, which) -> {
			dialog.dismiss();
		});
		dialogBuilder.show();
	}

	private void cardPay(String startAt) {
		PrefsManager prefsManager = new PrefsManager();
		// The last used product is saved even when no zone is selected and no token request is
		// made.
		prefsManager.saveLastUsedProduct(getContext(), Product.TAXES);
		prefsManager.saveIntValue(mContext, "key_heavy_traffic_payment", selectedPaymentMethod.getId());

		if (selectedZone != null) {
			executeGetTokenRequest(selectedZone, startAt);
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.label_select_zone), Toast.LENGTH_LONG).show();
		}
	}

	private void composeAndSendSMS(GSMOperator currentOperator, String startAt) {
		Zone zone;
		GSMOperatorStatus operatorStatus = null;

		// The bounds are checked again because the zone list may have changed while the
		// confirmation dialog was open.
		if (zoneTypeIndex > -1 && zoneTypeIndex < heavyTrafficZoneList.size()) {
			zone = heavyTrafficZoneList.get(zoneTypeIndex);
			operatorStatus = zone.getOperatorStatus(currentOperator);
		} else {
			zone = null;
		}

		FragmentActivity parent = getActivity();

		if (parent == null) {
			LoggingManager.getInstance().log(TAG, "composeAndSendSMS() -> parent is null");
			LoggingManager.getInstance().log("[SMS] composeAndSendSMS() -> parent is null");
			return;
		}

		if (zone == null) {
			LoggingManager.getInstance().log(TAG, "composeAndSendSMS() -> zone is null (index="
				+ zoneTypeIndex + ")");
			LoggingManager.getInstance().log("[SMS] composeAndSendSMS() -> zone is null (index="
				+ zoneTypeIndex + ")");
			return;
		}

		if (isAdded()) {
			// Stops with a toast when the operator is unknown or the zone's status for it is
			// notSupported; any other status, including null, goes on to send.
			if (currentOperator != GSMOperator.unknown && operatorStatus != GSMOperatorStatus.notSupported) {
				onSMSGroupPermissionGranted(parent, startAt);
			} else {
				Toast.makeText(parent, getString(R.string.operator_nesuportat), Toast.LENGTH_LONG).show();
			}
		} else {
			LoggingManager.getInstance().log(TAG, "composeAndSendSMS() -> parent is null");
			LoggingManager.getInstance().log("[SMS] composeAndSendSMS() -> parent is null");
		}
	}

	/**
	 * Metoda apelata pentru salvarea locatiei GPS.
	 */
	protected void saveOnGPSUpdate() {
		Activity activity = getActivity();
		PrefsManager prefsManager = new PrefsManager();

		// The position arrives in a callback. If reading it throws, for example on a null
		// location, 0,0 is stored instead.
		if (activity != null) {
			GPSLocationManager.getInstance().getCurrentLocation(activity, location -> {
				try {
					prefsManager.saveLatAndLong(activity, location.getLatitude(), location.getLongitude());
				} catch (Exception e) {
					prefsManager.saveLatAndLong(activity, 0, 0);
				}
			});
		}
	}

	private void showInfoDialog() {
		GSMOperator currentOperator = ELMERIOApp.getCurrentGSMOperator(getActivity());

		new AlertDialog.Builder(getContext(), R.style.AlertDialogCustomBuilder)
			.setTitle(getString(R.string.title_info))
			.setMessage(getInfoDialogMessage(currentOperator))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.label_ok), (dialog, which) -> {
			})
			.setNeutralButton(getString(R.string.label_learn_more), (dialog, which) -> {
				// Opens the operator's page with a generic view intent, so whatever app handles
				// that link is started.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getInfoDialogURL(currentOperator))));
			})
			.show();
	}

	private String getInfoDialogMessage(GSMOperator currentOperator) {

		// Each of the four known operators has its own text; any other operator gets the default
		// text.
		if (currentOperator == GSMOperator.orange) {
			return getString(R.string.text_info_pod_orange);
		}
		if (currentOperator == GSMOperator.vodafone) {
			return getString(R.string.text_info_pod_vodafone);
		}
		if (currentOperator == GSMOperator.telekom) {
			return getString(R.string.text_info_pod_telekom);
		}
		if (currentOperator == GSMOperator.digi) {
			return getString(R.string.text_info_pod_digi);
		}
		return getString(R.string.text_info_pod_default);
	}

	private String getInfoDialogURL(GSMOperator currentOperator) {
		if (currentOperator == GSMOperator.orange) {
			return "https://www.orange.ro/servicii/sms-pod-fetesti/";
		}
		if (currentOperator == GSMOperator.vodafone) {
			return "https://www.vodafone.ro/personal/servicii-si-tarife/servicii-si-aplicatii/plata-pe-factura-vodafone/index.htm#tab-1";
		}
		if (currentOperator == GSMOperator.telekom) {
			return "https://www.telekom.ro/plata-peaj-fetesti/";
		}
		if (currentOperator == GSMOperator.digi) {
			return "https://www.digiromania.ro/asistenta/tarife-plati-prin-sms/plata-sms/taxa-pod-fetesti";
		}

		return "https://www.vodafone.ro/personal/servicii-si-tarife/servicii-si-aplicatii/plata-pe-factura-vodafone/index.htm#tab-1";
	}

	private void onSMSGroupPermissionGranted() {
		// Repeats the vehicle check because this method is also called from the permission result,
		// with a restored index.
		if (vehicleTypeIndex == -1) {
			Toast.makeText(getActivity(),
				getResources().getString(R.string.label_select_vehicle_type),
				Toast.LENGTH_LONG).show();
			return;
		}

		String plateNumber = plateNumberView.getSelectedPlateNumber();
		// The SMS is the plate and the vehicle code separated by one space, for example "B123ABC
		// C1", sent to a fixed number.
		String smsText =
			plateNumber + " " + vehicleTypeList.get(vehicleTypeIndex).getCode();

		new PrefsManager().saveLastUsedProductItem(mContext, ProductItem.TAXES);
		SMSManager.initializeSMSSending(getActivity(), "7577", smsText);
		new PrefsManager().saveLastUsedProduct(getContext(), Product.TAXES);

		if (getActivity() != null) {
			HistoryModel historyModel = new HistoryModel(new DatabaseHelper(getActivity()),
				PreferenceManager.getDefaultSharedPreferences(getActivity()));
			// The history entry stores the vehicle label text rather than the code sent in the
			// SMS.
			historyModel.addFetestiBridgeHistoryItem(getActivity(), plateNumber, vehicleTypeTextView.getText().toString());
		}
	}

	private void onSMSGroupPermissionGranted(Activity parent, String startAt) {
		String plateNumber = plateNumberView.getSelectedPlateNumber();

		// Nothing is sent if the zone index no longer fits the list.
		if (heavyTrafficZoneList.size() > zoneTypeIndex && zoneTypeIndex >= 0) {
			Zone zone = heavyTrafficZoneList.get(zoneTypeIndex);
			String zoneNumber = String.valueOf(zone.getNumber());
			String smsText = SMSManager.getSmsText(parent, zone, plateNumber);
			// A future payment appends ",start=" and the formatted start time; an immediate
			// payment sends the zone's text unchanged.
			smsText = !startAt.isEmpty() ? smsText + ",start=" + startAt : smsText;

			new PrefsManager().saveLastUsedProductItem(mContext, ProductItem.HEAVY_TRAFFIC_SMS);
			SMSManager.initializeSMSSending(parent, zoneNumber, smsText);
			new PrefsManager().saveLastUsedProduct(getContext(), Product.TAXES);
		}
	}

	private void updatePriceText() {
		// With no vehicle selected the price is 0, so the labels read "0,00€". A price of 10 gives
		// 11.90 with VAT, shown as "11,90€" and "10,00€ + " plus the VAT label.
		double price = vehicleTypeIndex == -1 ? 0 : vehicleTypeList.get(vehicleTypeIndex).getPrice();
		double priceWithVAT = price * 1.19;
		String primaryPriceText =
			String.format(Locale.getDefault(), "%.2f", priceWithVAT)
				.replace(".", ",") + "€";
		String secondaryPriceText =
			String.format(Locale.getDefault(), "%.2f", price)
				.replace(".", ",") + "€" + " + " + mContext.getString(R.string.label_vat);
		PrefsManager prefsManager = new PrefsManager();
		prefsManager.saveLastDoublePrice(mContext, "last_taxes_offer_price", priceWithVAT);

		pricePrimaryTextView.setText(primaryPriceText);
		priceSecondaryTextView.setText(secondaryPriceText);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// Request code 1 proceeds only when entries 0 and 3 are granted; it then restores
				// the remembered vehicle index and sends the bridge SMS again.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[3] == PackageManager.PERMISSION_GRANTED) {
					vehicleTypeIndex = smsVehicletTypeIndex;
					onSMSGroupPermissionGranted();
				} else {
					Util.showOkAlertDialog(getActivity(),
						getActivity().getString(R.string.title_permission_sms_denied),
						getActivity().getString(R.string.message_permission_sms_denied));
				}
			}
		}
	}

	@Override
	public void configureWith(Product product, ELMERIOLocation location,
							  PaymentMethod paymentMethod, boolean isMap) {

	}

	/**
	 * The zone is cleared first, because both the zone list and the zone label depend on the
	 * payment method.
	 */
	public void onPaymentMethodChanged(PaymentMethod paymentMethod) {
		selectedPaymentMethod = paymentMethod;
		zoneTypeIndex = -1;
		updateZone(null);
		updateZoneList(paymentMethod);
	}

	private void executeGetTokenRequest(Zone zone, String startAt) {
		FragmentActivity activity = getActivity();

		if (activity != null && !activity.isFinishing()) {
			double latitude = 0;
			double longitude = 0;

			GPSTracker gpsTracker = new GPSTracker(activity);

			// Without a location fix, latitude and longitude stay 0.
			if (gpsTracker.getLocation() != null) {
				latitude = gpsTracker.getLatitude();
				longitude = gpsTracker.getLongitude();
			}

			gpsTracker.stopUsingGPS();

			PrefsManager prefsManager = new PrefsManager();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			int duration = zone.getDurationMinutes();

			String plateNumber = plateNumberView.getSelectedPlateNumber();
			String zoneNumber = String.valueOf(zone.getNumber());
			String smsText = getSmsCardText(activity, zone, plateNumber);

			double finalLatitude = latitude;
			double finalLongitude = longitude;
			// The local variable named UUID hides the class name only inside this method;
			// getSmsCardText still uses java.util.UUID.
			String UUID = prefsManager.getOfflineGUID(activity);
			String userToken = ELMERIOApp.getGcmRegId(activity);

			// Notification options and last used values are saved before the request is sent, so
			// they are stored whatever the request returns.
			prefsManager.saveOptionsForCardPaymentNotification(activity,
				plateNumber,
				zone.getDurationText(activity, duration),
				selectedCity.getName());
			prefsManager.saveLastUsedCity(activity, Product.TAXES, selectedCity);
			prefsManager.saveLastUsedProduct(activity, Product.TAXES);
			prefsManager.saveLastUsedPaymentMethod(activity, Product.TAXES, PaymentMethod.CARD);
			prefsManager.saveLastUsedValuesForCard(getContext(), selectedCity.getName(), zoneTypeIndex,
				zoneTextView.getText().toString());

			String pushToken = prefsManager.getStringValue(mContext, "fcm_token", "");

			// Uses the cached push token when there is one. Otherwise it fetches a token, caches
			// it only if non-empty, and sends the request with that token either way.
			if (pushToken.isEmpty()) {
				PushNotificationManager.getInstance().getToken(token -> {
					if (!token.isEmpty()) {
						prefsManager.saveStringValue(mContext, "fcm_token", token);
					}
					TokenRequestsManager tokenRequestsManager = new TokenRequestsManager(activity,
						startAt, duration, zoneNumber, smsText, UUID, token,
						finalLatitude, finalLongitude, this);
					tokenRequestsManager.execute();
				});
			} else {
				TokenRequestsManager tokenRequestsManager = new TokenRequestsManager(activity, startAt,
					duration, zoneNumber, smsText, UUID, pushToken,
					finalLatitude, finalLongitude, this);
				tokenRequestsManager.execute();
			}
		}
	}

	@Override
	public void onTokenReady(String price, String startTime, String endTime,
							 boolean isForNaturalPerson, boolean isForLegalPerson,
							 String vehicleLicencePlate) {
		FragmentActivity activity = getActivity();

		if (activity != null && !activity.isFinishing()) {
			// The zone may have been cleared while the request was running, for example by
			// onPause; in that case only an error dialog is shown.
			if (zoneTypeIndex != -1) {
				// The timeout timestamp is taken when the dialog is built, not when the user
				// confirms.
				final long paymentTimeoutTimestamp = System.currentTimeMillis();
				final Zone zone = heavyTrafficZoneList.get(zoneTypeIndex);
				String paymentMessage = String.format(
					getString(R.string.message_heavy_traffic_card_payment_confirmation_with_minutes_and_price),
					zone.toString(activity, PaymentMethod.CARD),
					startTime,
					endTime,
					price
				);

				new AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder)
					.setTitle(getString(R.string.title_payment_confirmation))
					.setMessage(paymentMessage)
					.setCancelable(false)
					.setPositiveButton(getString(R.string.label_btn_yes), (dialog, which) -> {
						LoggingManager.getInstance().log("[CARD] Parking payment confirmation yes button clicked");
						Intent nextStep = new Intent(activity, InvoicingDetailsActivity.class);
						// The invoicing screen hides the person types the token answer does not
						// allow.
						nextStep.putExtra("hide_natural_person_key", !isForNaturalPerson);
						nextStep.putExtra("hide_legal_person_key", !isForLegalPerson);
						nextStep.putExtra("payment_timeout_timestamp", paymentTimeoutTimestamp);
						LocalDataTransaction lastTransaction = new LocalDataTransaction();
						lastTransaction.setPlateNumber(plateNumberView.getSelectedPlateNumber());
						lastTransaction.setCity(selectedCity.getName());
						lastTransaction.setZone(zone.getName());
						lastTransaction.setPrice(price);
						lastTransaction.setStartDate(startTime);
						lastTransaction.setEndDate(endTime);
						CacheManager cacheManager = new CacheManager(mContext);
						// The transaction is cached before resetIndex clears selectedCity and the
						// zone, which are read here.
						cacheManager.saveLastDataTransaction("heavy_traffic_card_transactions",
							lastTransaction);

						if (isAdded()) {
							resetIndex();
							startActivity(nextStep);
						}
					})
					.setNegativeButton(getString(R.string.label_btn_no), (dialog, which) -> {
						LoggingManager.getInstance().log("[CARD] Heavy traffic payment confirmation no button clicked");
					})
					.show();
			} else {
				Util.showOkAlertDialog(activity, "",
					getString(R.string.error_something_went_wrong));
			}
		}
	}

	/**
	 * Returneaza mesajul pentru plata cu cardul.
	 *
	 * @param activity   contextul activitatii
	 * @param zone       zona
	 * @param plateNumbe numarul de inamtriculare.
	 * @return mesajul complet.
	 */
	private String getSmsCardText(Activity activity, Zone zone, String plateNumbe) {
		String smsText = "";
		// An empty prefix adds nothing. Otherwise it goes before the plate, followed by one space.
		String prefix = zone.getPrefix();

		if (!prefix.equals("")) {
			plateNumbe = prefix + " " + plateNumbe;
		}

		smsText = "+A " + plateNumbe;

		GPSTracker gpsTracker = new GPSTracker(activity);
		String guid = UUID.randomUUID().toString().replace("-", "");

		new PrefsManager().saveStringValue(activity, "key_sms_guid", guid);

		// Builds "+A " plus the plate, then ", ID=B" and a 32-character hex id with the dashes
		// removed, for example "+A B12ABC, ID=B" followed by the id. The id is also saved under
		// key_sms_guid.
		smsText += ", ID=B" + guid;
		return smsText;
	}
}
