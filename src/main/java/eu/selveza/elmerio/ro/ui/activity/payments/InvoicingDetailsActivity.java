/*
 * Collects the billing identity for a pending payment, either as a natural person or as a legal
 * person, checks it, and passes control to the next payment screen. onCreate binds the views,
 * restores saved values and installs the PAY handler. That handler builds a PersonEntity from the
 * form, validates it, optionally confirms or looks up the CUI, and then calls executePayment.
 * executePayment branches on the static CardPaymentUtils.tipPlata, appends type-specific data to a
 * post sequence, and either looks for saved cards (totals below 200) or opens
 * PaymentProcessorActivity directly. Most of its inputs are static fields of TokenRequestsManager
 * or shared-preference values, so they must already be filled when this screen runs; the
 * vigneta_bulgaria path continues asynchronously in onBGVignetteReady.
 */
package eu.selveza.elmerio.ro.ui.activity.payments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.DataSource;
import eu.selveza.elmerio.ro.enums.PersonType;
import eu.selveza.elmerio.ro.interfaces.OnBGVignetteReadyListener;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.PushNotificationManager;
import eu.selveza.elmerio.ro.manager.TokenRequestsManager;
import eu.selveza.elmerio.ro.model.CardDetails;
import eu.selveza.elmerio.ro.rest.RestManager;
import eu.selveza.elmerio.ro.rest.response.CompanyAPIResponse;
import eu.selveza.elmerio.ro.rest.vignette.BgVignetteCheckValidityResponse;
import eu.selveza.elmerio.ro.ui.activity.HomeActivity;
import eu.selveza.elmerio.ro.ui.dialog.ItemSelectionDialog;
import eu.selveza.elmerio.ro.util.CardPaymentUtils;
import eu.selveza.elmerio.ro.util.GPSTracker;
import eu.selveza.elmerio.ro.util.PersonalDataUtils;
import eu.selveza.elmerio.ro.util.Util;

import io.elmerio.libs.elmerio.ElmerioApi;
import io.elmerio.libs.elmerio.datamodel.assistance.OneClickAutoAssistanceRequest;
import io.elmerio.libs.elmerio.datamodel.payments.AutoAssistancePayment;
import io.elmerio.libs.elmerio.datamodel.payments.RcaPayment;
import io.elmerio.libs.elmerio.datamodel.payments.TravelPayment;
import io.elmerio.libs.elmerio.datamodel.payments.personentity.Individual;
import io.elmerio.libs.elmerio.datamodel.payments.personentity.LegalPerson;
import io.elmerio.libs.elmerio.datamodel.payments.personentity.PersonEntity;
import io.elmerio.libs.elmerio.datamodel.payments.transaction.AutoAssistanceTransaction;
import io.elmerio.libs.elmerio.datamodel.payments.transaction.RcaTransaction;
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TransactionType;
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TravelTransaction;
import io.elmerio.libs.elmerio.datamodel.travel.OneClickTravelRequest;
import io.elmerio.libs.elmerio.models.ServiceResponse;
import io.elmerio.libs.validator.IdentityValidator;

import java.text.Normalizer;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnBGVignetteReadyListener so getTranzactieBgVignette can pass this activity as the
 * last TokenRequestsManager argument. onBGVignetteReady then finishes the vigneta_bulgaria flow
 * with the totals stored in TokenRequestsManager's static fields.
 */
public class InvoicingDetailsActivity extends AppCompatActivity implements OnBGVignetteReadyListener {

	/**
	 * Boolean extras read in onCreate. HIDE_NATURAL_PERSON_KEY locks the form to a legal person
	 * and HIDE_LEGAL_PERSON_KEY locks it to a natural person. If both are true, the second block
	 * runs last, so the natural person ends up selected and both radio buttons show their warning
	 * dialogs.
	 */
	public static final String HIDE_NATURAL_PERSON_KEY = "hide_natural_person_key";
	public static final String HIDE_LEGAL_PERSON_KEY = "hide_legal_person_key";
	/**
	 * Int extra that only matters for vigneta_bulgaria. The value 1 makes natural-person data
	 * optional apart from the email. Any other value, or no extra at all, keeps the full form
	 * mandatory.
	 */
	public static final String IS_SIMPLIFIED_VIGNETTE_BG = "is_simplified_vignette_bg";

	private SharedPreferences prefs;
	private RadioGroup personTypeRadioGroup;
	private RadioButton naturalPersonRadioButton;
	private RadioButton legalPersonRadioButton;
	private ConstraintLayout naturalPersonLayout;
	private ConstraintLayout legalPersonLayout;
	private EditText familyNameEditText;
	private EditText givenNameEditText;
	private EditText cuiEditText;
	private EditText companyNameEditText;
	private EditText nrRegComEditText;
	private EditText emailEditText;
	private EditText phoneNumberEditText;
	private EditText countryEditText;
	private EditText countyEditText;
	private EditText cityEditText;
	private EditText addressEditText;
	private ScrollView scrollView;
	private ConstraintLayout familyNameLayout;
	private ConstraintLayout givenNameLayout;
	private ConstraintLayout cuiLayout;
	private ConstraintLayout companyNameLayout;
	private ConstraintLayout nrRegComLayout;
	private ConstraintLayout emailLayout;
	private ConstraintLayout phoneNumberLayout;
	private ConstraintLayout countryLayout;
	private ConstraintLayout countyLayout;
	private ConstraintLayout cityLayout;
	private ConstraintLayout addressLayout;
	private TextView pfDataNotRequiredMessage;
	private TextView labelName;
	private TextView labelGivenName;
	private TextView labelEmail;
	private TextView labelPhone;
	private TextView labelCountry;
	private TextView labelCounty;
	private TextView labelCity;
	private TextView labelAddress;
	/**
	 * Text of the amount computed for the current payment, for example String.valueOf(150.0) gives
	 * "150.0". It is handed to CardSelectionActivity, so every branch that calls requestUserCards
	 * sets it first.
	 */
	private String totalAmountToPay = "";
	private Button buttonPay;
	/**
	 * Stays -1 unless executePayment reads the payment_timeout_timestamp extra, which it does only
	 * for parcare_card, trafic_greu and parcare_ungaria. Several branches forward this value to
	 * the next activity.
	 */
	private long paymentStartTimestamp = -1L;
	private CheckBox checkBoxRoPayment;
	/**
	 * Whether the invoice is issued as an RO payment. initLayout forces it to false for rca,
	 * asigurare_calatorie and asistenta_rutiera and otherwise loads it from prefs; after that,
	 * only the checkbox listener changes it.
	 */
	private boolean isRoPayment = true;
	/**
	 * Texts shown in the county and sector pickers. When no array entry matched, they hold the
	 * label_select string, and getPersonEntity treats that the same as an empty value.
	 */
	private String selectedCounty = "";
	private String selectedSector = "";
	private ConstraintLayout countySelectLayout;
	private ConstraintLayout citySelectLayout;
	private TextView countySelectTextView;
	private TextView sectorSelectTextView;

	@Override
	protected void onStart() {
		super.onStart();
		ELMERIOApp.updateResourcesLanguage(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoicing_details);

		LoggingManager.getInstance().log("[Window] Invoicing activity started");

		// initialize shared prefs
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		PrefsManager prefsManager = new PrefsManager();

		// This is the only place in this class that writes the static isPFDataMandatory flag. For
		// other payment types the flag keeps whatever value it already had. Example: extra 1 gives
		// false, while extra 0 or a missing bundle gives true.
		if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.vigneta_bulgaria) {
			Bundle extras = getIntent().getExtras();
			int simplifiedVignetteTypeRequested = 0;
			if (null != extras) {
				simplifiedVignetteTypeRequested = extras.getInt(IS_SIMPLIFIED_VIGNETTE_BG, 0);
			}
			TokenRequestsManager.isPFDataMandatory = simplifiedVignetteTypeRequested != 1;
		}

		// initialize toolbar from XML
		initToolbar();

		// initialize layout from XML
		initLayout();

		// fill fields with previously saved data
		restoreSavedData();

		// retrieve info if home activity requested to show a certain layout exclusively
		boolean isLayoutForced = false;

		// By this point restoreSavedData has already checked one radio button from prefs. The
		// forced-layout handling below can override that choice.
		Bundle extras = getIntent().getExtras();
		// This interim listener stays active while the forced branches below call setChecked, so
		// each of those calls runs the normal showLayoutBy switch once. The listener is replaced
		// at the end of onCreate.
		personTypeRadioGroup.setOnCheckedChangeListener((group, id) -> showLayoutBy(group, id, false));
		if (extras != null) {
			// getBoolean returns false for an absent key, so a plain start() call locks neither
			// person type.
			isLayoutForced = extras.getBoolean(HIDE_NATURAL_PERSON_KEY);
			boolean isLayoutForcedRevers = extras.getBoolean(HIDE_LEGAL_PERSON_KEY);
			if (isLayoutForced) {
				// The child at PersonType.NATURAL's id index only gets a dialog explaining the
				// restriction. Undoing the forbidden selection is done by showLayoutBy once the
				// final listener, with hideOption true, is installed.
				personTypeRadioGroup.getChildAt(PersonType.NATURAL.getId()).setOnClickListener(v -> {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder);
					alertDialogBuilder.setTitle(getString(R.string.label_important));
					alertDialogBuilder.setMessage(getString(R.string.invoicing_details_info_pj));
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setPositiveButton(R.string.label_ok, null);
					alertDialogBuilder.show();
				});
				// Checking the legal button fires the interim listener, which switches to the
				// legal layout. The lines after it force the county picker on and reselect the
				// county saved in prefs, whatever the RO checkbox state is.
				legalPersonRadioButton.setChecked(true);
				countySelectLayout.setVisibility(View.VISIBLE);
				countyLayout.setVisibility(View.GONE);
				citySelectLayout.setVisibility(View.GONE);
				cityLayout.setVisibility(View.VISIBLE);
				checkBoxRoPayment.setChecked(isRoPayment);
				updateCity(getString(R.string.label_select));
				updateCounty(PersonalDataUtils.getCounty(prefs), false);
			}
			if (isLayoutForcedRevers) {
				// Either lock makes the person type fixed, so the final listener is installed with
				// hideOption true in both cases.
				isLayoutForced = true;
				personTypeRadioGroup.getChildAt(PersonType.LEGAL.getId()).setOnClickListener(v -> {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder);
					alertDialogBuilder.setTitle(getString(R.string.label_important));
					alertDialogBuilder.setMessage(getString(R.string.invoicing_details_info_pf));
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setPositiveButton(R.string.label_ok, null);
					alertDialogBuilder.show();
				});
				naturalPersonRadioButton.setChecked(true);
				countySelectLayout.setVisibility(View.GONE);
				countyLayout.setVisibility(View.VISIBLE);
				citySelectLayout.setVisibility(View.GONE);
				cityLayout.setVisibility(View.VISIBLE);
				// The natural button was checked just above, so isPFPerson is true here and the
				// branch depends only on isPFDataMandatory.
				if (TokenRequestsManager.isPFDataMandatory && isPFPerson()) {
					pfDataNotRequiredMessage.setVisibility(View.GONE);
					labelName.setVisibility(View.VISIBLE);
					labelGivenName.setVisibility(View.VISIBLE);
					labelEmail.setVisibility(View.VISIBLE);
					labelPhone.setVisibility(View.VISIBLE);
					labelCountry.setVisibility(View.VISIBLE);
					labelCounty.setVisibility(View.VISIBLE);
					labelCity.setVisibility(View.VISIBLE);
					labelAddress.setVisibility(View.VISIBLE);
					familyNameLayout.setVisibility(View.VISIBLE);
					givenNameLayout.setVisibility(View.VISIBLE);
					emailLayout.setVisibility(View.VISIBLE);
					phoneNumberLayout.setVisibility(View.VISIBLE);
					countryLayout.setVisibility(View.VISIBLE);
					countyLayout.setVisibility(View.VISIBLE);
					cityLayout.setVisibility(View.VISIBLE);
					addressLayout.setVisibility(View.VISIBLE);
				} else {
					// The email label and email layout are not in this list, so the email field
					// stays visible as the only input the simplified flow requires.
					pfDataNotRequiredMessage.setVisibility(View.VISIBLE);
					labelName.setVisibility(View.GONE);
					labelGivenName.setVisibility(View.GONE);
					labelPhone.setVisibility(View.GONE);
					labelCountry.setVisibility(View.GONE);
					labelCounty.setVisibility(View.GONE);
					labelCity.setVisibility(View.GONE);
					labelAddress.setVisibility(View.GONE);
					familyNameLayout.setVisibility(View.GONE);
					givenNameLayout.setVisibility(View.GONE);
					phoneNumberLayout.setVisibility(View.GONE);
					countryLayout.setVisibility(View.GONE);
					countyLayout.setVisibility(View.GONE);
					cityLayout.setVisibility(View.GONE);
					addressLayout.setVisibility(View.GONE);
				}
				checkBoxRoPayment.setChecked(isRoPayment);
				updateCity(getString(R.string.label_select));
				updateCounty(getString(R.string.label_select), false);
			}
		}
		// Copied into an effectively final local so the lambda on the next line can capture it.
		final boolean isLayoutForcedFinal = isLayoutForced;
		// This final listener replaces the interim one. With a locked person type, any later radio
		// change is reverted inside showLayoutBy instead of switching layouts.
		personTypeRadioGroup.setOnCheckedChangeListener((group, id) -> showLayoutBy(group, id, isLayoutForcedFinal));

		// The button is frozen first, so a second tap cannot start a duplicate payment. Each path
		// that stops before leaving the screen calls unfreezePayButton, and the 60 s timer
		// re-enables the button regardless.
		buttonPay.setOnClickListener(v_oc -> {

			LoggingManager.getInstance().log("[Invoice] Pay button clicked");

			// freeze the button
			freezePayButton(buttonPay);

			// close keyboard after pressing its buttons
			hideKeyboard(InvoicingDetailsActivity.this);

			// A null static tipPlata leaves no payment to build, so the user is sent to
			// HomeActivity and this screen finishes. The button is not unfrozen here because the
			// activity is closing.
			if (CardPaymentUtils.tipPlata == null) {
				// toast with error warning
				Toast.makeText(ELMERIOApp.getAppContext(), R.string.sesiune_expirata_plata, Toast.LENGTH_LONG).show();

				// back to first activity
				Intent homeIntent = new Intent(InvoicingDetailsActivity.this, HomeActivity.class);
				startActivity(homeIntent);
				finish();

				return;
			}

			// check network status and notify user if there's no internet connection
			if (!ELMERIOApp.isNetworkAvailable()) {
				Toast.makeText(this, R.string.no_internet, Toast.LENGTH_LONG).show();
				unfreezePayButton(buttonPay);
				return;
			}

			// Snapshot of the form at click time. Validation and the later payment steps all use
			// this object, not the live fields.
			final PersonEntity personEntity = getPersonEntity();

			if(isPFPerson()){
				if(TokenRequestsManager.isPFDataMandatory){
					if (!areFieldsValid(personEntity)) {
						unfreezePayButton(buttonPay);
						return;
					}
				}
				else {
					// only the email is required, the rest is filled with placeholder data
					Individual individual = (Individual)personEntity;
					// In the simplified flow the form's other values are overwritten, so hidden
					// fields that still hold restored data are not sent. Only the email is
					// validated. saveLastUsedData stores just the email in this mode, so these
					// placeholders never replace saved data.
					individual.firstName = "Sample";
					individual.lastName = "Sample";
					personEntity.phoneNumber = "0300000000";
					personEntity.country = "";
					personEntity.county = "";
					personEntity.city = "";
					personEntity.address = "";

					if(!isEmailValid(personEntity.email)){
						unfreezePayButton(buttonPay);
						return;
					}
				}
			}
			else{
				// Legal persons always go through the full validation, whatever isPFDataMandatory
				// holds.
				if (!areFieldsValid(personEntity)) {
					unfreezePayButton(buttonPay);
					return;
				}
			}

			// other tests
			if (personEntity instanceof LegalPerson) {
				// Non-RO legal person: a confirmation dialog may be needed before paying.
				if (!isRoPayment) {
					final LegalPerson currentLegalPerson = (LegalPerson) personEntity;
					// True for every payment type except the five listed. Example: amenda_parcare
					// gives true, so the dialog path is taken, while rca gives false and pays
					// directly.
					boolean vatLimitDialogNeeded = !(CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.vigneta_ungaria ||
						CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.parcare_ungaria ||
						CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.rca ||
						CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.asigurare_calatorie ||
						CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.asistenta_rutiera);
					if (vatLimitDialogNeeded) {
						// The dialog appears only when the CUI also passes the RO format check. A
						// CUI that fails that check goes straight to executePayment.
						if (IdentityValidator.Companion.isValidCui(currentLegalPerson.cui)) {
							// proceed only if the user clicks the OK button at the dialog and abort if the CANCEL button is pressed
							DialogInterface.OnClickListener listener1 = (dialog, id_dc) -> InvoicingDetailsActivity.this.executePayment(personEntity, extras, prefsManager);
							DialogInterface.OnClickListener listener2 = (dialog, id_dc) -> {
								// cancel the payment and re-enable the PAY button
								unfreezePayButton(buttonPay);
							};
							Util.showSimpleAlertDialog(this, getString(R.string.attention_dialog_title), getString(R.string.invoicing_ro_alert_text), true,
								true, false, false, getString(R.string.label_ok), getString(R.string.label_cancel), "", listener1, listener2, null);
						} else {
							executePayment(personEntity, extras, prefsManager);
						}
					} else {
						executePayment(personEntity, extras, prefsManager);
					}
				} else {
					// RO legal person: outside the five listed types the CUI is checked remotely
					// before paying.
					final LegalPerson currentLegalPerson = (LegalPerson) personEntity;
					boolean vatNullAllowed = (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.vigneta_ungaria ||
						CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.parcare_ungaria ||
						CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.rca ||
						CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.asigurare_calatorie ||
						CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.asistenta_rutiera);
					if (!vatNullAllowed) {
						// Asynchronous. The progress dialog and the frozen button stay up until
						// the lookup completes, and onCuiCheckResult then pays or warns.
						// thenAccept runs on whichever thread completes the future.
						checkCUIWithCompanyAPI(currentLegalPerson.cui).thenAccept(response -> onCuiCheckResult(personEntity, extras, prefsManager, response));
					} else {
						executePayment(personEntity, extras, prefsManager);
					}
				}
			} else {
				executePayment(personEntity, extras, prefsManager);
			}
		});
	}

	/**
	 * Unboxing response cannot hit null, because checkCUIWithCompanyAPI only completes its future
	 * with true or false. On false the user sees a dialog and can edit the CUI and press PAY
	 * again.
	 */
	void onCuiCheckResult(PersonEntity entity, Bundle bundle, PrefsManager prefsManager, Boolean response) {
		if (response) {
			executePayment(entity, bundle, prefsManager);
		} else {
			Util.showOkAlertDialog(this, getString(R.string.label_important), getString(R.string.label_vat_not_valid));
			unfreezePayButton(buttonPay);
		}
	}

	private void executePayment(PersonEntity entityPerson, Bundle extras, PrefsManager prefsManager) {
		// Saving comes before the timeout checks, so the entered data is kept even when an expired
		// session below stops the payment.
		saveLastUsedData(entityPerson);

		if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.parcare_card) {
			if (extras != null) {
				paymentStartTimestamp = extras.getLong("payment_timeout_timestamp", -1L);
				// The window is 300000 ms, i.e. 5 minutes. Example: start 1000000 gives expiry
				// 1300000; at now 1350000 the payment is refused. A missing extra gives start -1
				// and expiry 299999, which any current clock exceeds.
				long paymentExpiringTimestamp = paymentStartTimestamp + 300000L;
				long currentTimestamp = System.currentTimeMillis();

				// A current time earlier than the start also counts as expired, so a clock moved
				// backwards cannot stretch the window.
				if (currentTimestamp > paymentExpiringTimestamp || currentTimestamp < paymentStartTimestamp) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder);
					alertDialogBuilder.setTitle(getString(R.string.label_important));
					alertDialogBuilder.setMessage(getString(R.string.ipn_timeout_message));
					alertDialogBuilder.setCancelable(false);
					// Closing the dialog finishes the screen. The PAY button is not unfrozen
					// because the user cannot continue.
					alertDialogBuilder.setPositiveButton(R.string.label_close, (dialog, which) -> finish());
					alertDialogBuilder.show();
					return;
				}
			}
		} else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.trafic_greu) {
			if (extras != null) {
				paymentStartTimestamp = extras.getLong("payment_timeout_timestamp", -1L);
				long paymentExpiringTimestamp = paymentStartTimestamp + 300000L;
				long currentTimestamp = System.currentTimeMillis();

				if (currentTimestamp > paymentExpiringTimestamp || currentTimestamp < paymentStartTimestamp) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder);
					alertDialogBuilder.setTitle(getString(R.string.label_important));
					alertDialogBuilder.setMessage(getString(R.string.ipn_timeout_message));
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setPositiveButton(R.string.label_close, (dialog, which) -> finish());
					alertDialogBuilder.show();
					return;
				}
			}
		} else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.parcare_ungaria) {
			if (extras != null) {
				paymentStartTimestamp = extras.getLong("payment_timeout_timestamp", -1L);
				// parcare_ungaria uses a shorter 240000 ms (4 minute) window and its own message,
				// ipn_timeout_message_4.
				long paymentExpiringTimestamp = paymentStartTimestamp + 240000L;
				long currentTimestamp = System.currentTimeMillis();

				if (currentTimestamp > paymentExpiringTimestamp || currentTimestamp < paymentStartTimestamp) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder);
					alertDialogBuilder.setTitle(getString(R.string.label_important));
					alertDialogBuilder.setMessage(getString(R.string.ipn_timeout_message_4));
					alertDialogBuilder.setCancelable(false);
					alertDialogBuilder.setPositiveButton(R.string.label_close, (dialog, which) -> finish());
					alertDialogBuilder.show();
					return;
				}
			}
		}

		// These values, read from PrefsManager and the app, go into the personal-data post
		// sequence built next. An empty fcm_token is passed through as an empty string.
		String merchantId = prefsManager.getOfflineGUID(this);
		String language = ELMERIOApp.getCurrentLanguage(this);
		String appVersion = String.valueOf(Util.getAppVersion());
		String registeredPhoneId = prefsManager.getStringValue(this, "fcm_token", "");

		// payment page URL
		String postSequenceWebPayment = CardPaymentUtils.getUrlWebPayment();

		// append the last part, with payment type/info
		String resultingParameterPostSequence = getPersonalDataPostSequence(language, appVersion,
			merchantId, registeredPhoneId, entityPerson);

		// for logging purposes, assign the current used payment type
		prefsManager.saveLastUsedPaymentType(this, CardPaymentUtils.tipPlata);

		// The price and notice fields come from fixed pref keys. A missing total reads as 0, which
		// falls into the saved-cards branch below.
		if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.amenda_parcare) {
			float price = prefs.getFloat("total_plata_instiintare", 0);
			String commission = prefs.getString("comision_instiintare", "");
			String noticeNumber = prefs.getString("nr_instiintare", "");
			String noticeSeries = prefs.getString("serie_instiintare", "");
			String vehicleNumber = prefs.getString("nr_inmat_instiintare", "");
			int cityId = prefs.getInt("id_oras", 0);

			resultingParameterPostSequence = CardPaymentUtils.getPostSequenceWebPaymentAmendaParcare(resultingParameterPostSequence,
				String.valueOf(cityId), String.valueOf(price), commission, noticeNumber,
				noticeSeries, vehicleNumber);
			totalAmountToPay = String.valueOf(price);

			// Totals under 200 first look for saved cards, and larger totals go straight to the
			// web payment. Example: 150.0 calls requestUserCards, 250.0 opens
			// PaymentProcessorActivity.
			if (price < 200) {
				requestUserCards(entityPerson, resultingParameterPostSequence,
					postSequenceWebPayment, CardPaymentUtils.PaymentType.amenda_parcare, "",
					false, null, null);
			} else {
				PaymentProcessorActivity.start(this, entityPerson.email,
					resultingParameterPostSequence, postSequenceWebPayment,
					CardPaymentUtils.PaymentType.amenda_parcare, "", false,
					paymentStartTimestamp);
			}
		} else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.voucher_bip) {
			// totalPlata must hold a decimal number here, because Double.valueOf throws
			// NumberFormatException otherwise. The same holds for the other branches that parse
			// it.
			Double price = Double.valueOf(TokenRequestsManager.totalPlata);
			totalAmountToPay = String.valueOf(price);
			resultingParameterPostSequence = CardPaymentUtils.getPostSequenceWebPaymentVoucherBip(resultingParameterPostSequence,
				TokenRequestsManager.tip_voucher,
				String.valueOf(TokenRequestsManager.oras_voucher),
				TokenRequestsManager.totalPlata,
				TokenRequestsManager.tipOperatorPlata);
			if (price < 200) {
				requestUserCards(entityPerson, resultingParameterPostSequence,
					postSequenceWebPayment, CardPaymentUtils.PaymentType.voucher_bip,
					"", true, null, null);
			} else {
				PaymentProcessorActivity.start(this, entityPerson.email,
					resultingParameterPostSequence, postSequenceWebPayment,
					CardPaymentUtils.PaymentType.voucher_bip, "", false,
					paymentStartTimestamp);
			}
		} else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.vigneta_ungaria) {
			// The plate comes from PrefsManager and the vehicle, season and email-notification
			// values from prefs. The amounts and dates come from TokenRequestsManager's static
			// fields.
			String plateNumber = prefsManager.getLastUsedPlateNumber(InvoicingDetailsActivity.this);

			// add vignette data to the above postSequence:
			String huCountryCode = prefs.getString("hu_vehicle_country_code", "");
			String huVehicleType = prefsManager.getStringValue(InvoicingDetailsActivity.this,
				"hu_vignette_vehicle_id", "");
			int expirationEmailNotificationSelectStatus = prefs.getInt("trimitere_email_expirare", 1);
			String huVignetteSeasonType = prefsManager.getStringValue(InvoicingDetailsActivity.this,
				"hu_vignette_duration_id", "");

			resultingParameterPostSequence = CardPaymentUtils.getPostSequenceWebPaymentVignetaUngaria(resultingParameterPostSequence,
				plateNumber, TokenRequestsManager.sumaPlata, TokenRequestsManager.sumaPlataHuf,
				TokenRequestsManager.comision, TokenRequestsManager.comisionHuf,
				huCountryCode, huVehicleType, TokenRequestsManager.dataStart,
				TokenRequestsManager.dataFinal, TokenRequestsManager.totalPlata,
				expirationEmailNotificationSelectStatus, huVignetteSeasonType, TokenRequestsManager.offerIdVignetteHU);

			Double price = Double.valueOf(TokenRequestsManager.totalPlata);
			totalAmountToPay = String.valueOf(price);
			if (price < 200) {
				requestUserCards(entityPerson, resultingParameterPostSequence,
					postSequenceWebPayment, CardPaymentUtils.PaymentType.vigneta_ungaria,
					huVignetteSeasonType, true, null, null);
			} else {
				// The season type is passed as paymentId, and -1L is sent as the timestamp instead
				// of paymentStartTimestamp, which this type never reads.
				PaymentProcessorActivity.start(this, entityPerson.email,
					resultingParameterPostSequence, postSequenceWebPayment,
					CardPaymentUtils.PaymentType.vigneta_ungaria, huVignetteSeasonType,
					true, -1L);
			}
		} else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.vigneta_romania) {
			// Same pattern as vigneta_ungaria with RO keys. The chassis series from prefs is
			// passed as the vehicle type, and TokenRequestsManager.numarVigneta is added.
			String plateNumber = prefsManager.getLastUsedPlateNumber(InvoicingDetailsActivity.this);

			String roCountryCode = prefs.getString("ro_vehicle_country_code", "");
			String roVehicleType = prefs.getString("ro_vignette_selected_chassis_series", "");
			String roVehicleId = prefsManager.getStringValue(InvoicingDetailsActivity.this,
				"ro_vignette_vehicle_id", "");
			String roVignetteSeasonType = prefs.getString("ro_vignette_duration_vignette_type", "");
			int expirationEmailNotificationSelectStatus = prefs.getInt("trimitere_email_expirare_ro", 1);

			resultingParameterPostSequence = CardPaymentUtils.getPostSequenceWebPaymentVignetaRomania(resultingParameterPostSequence,
				plateNumber, roVehicleType, TokenRequestsManager.sumaPlata, TokenRequestsManager.comision,
				roCountryCode, roVehicleId, TokenRequestsManager.dataStart,
				TokenRequestsManager.dataFinal, TokenRequestsManager.totalPlata,
				expirationEmailNotificationSelectStatus, roVignetteSeasonType,
				TokenRequestsManager.offerIdVignetteRO, TokenRequestsManager.numarVigneta);

			Double price = Double.valueOf(TokenRequestsManager.totalPlata);
			totalAmountToPay = String.valueOf(price);
			if (price < 200) {
				requestUserCards(entityPerson, resultingParameterPostSequence,
					postSequenceWebPayment, CardPaymentUtils.PaymentType.vigneta_romania,
					roVignetteSeasonType, true, null, null);
			} else {
				PaymentProcessorActivity.start(this, entityPerson.email,
					resultingParameterPostSequence, postSequenceWebPayment,
					CardPaymentUtils.PaymentType.vigneta_romania, roVignetteSeasonType,
					true, -1L);
			}
		} else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.vigneta_bulgaria) {
			// post-order: carId, countryCode, typeId, duration, startDate, sendExpiredEmail
			final String carId = prefsManager.getLastUsedPlateNumber(InvoicingDetailsActivity.this);
			// The final copies below exist because the anonymous Callback captures them. None of
			// them change after this point.
			final String countryCode = prefs.getString("bg_vehicle_country_code", "");
			String typeId = prefsManager.getStringValue(InvoicingDetailsActivity.this, "bg_vignette_vehicle_id", "");
			int expirationEmailNotificationSelectStatus = prefs.getInt("trimitere_email_expirare_bg", 1);
			final String duration = prefsManager.getStringValue(InvoicingDetailsActivity.this, "bg_vignette_duration_id", "");
			final String startDate = prefsManager.getStringValue(InvoicingDetailsActivity.this, "bg_vignette_start_date", "");
			final String bgStartDate = startDate;
			final PrefsManager prefsManagerFinal = prefsManager;
			final PersonEntity entityPersonFinal = entityPerson;
			final String postSequenceWebPaymentFinal = postSequenceWebPayment;
			final String resultingParameterPostSequenceFinal = resultingParameterPostSequence;
			// Non-cancelable, so the user cannot press PAY again while the validity check is
			// running.
			final ProgressDialog pDialogCheckBgVignette = new ProgressDialog(this, R.style.ProgressAndAlertDialog);
			pDialogCheckBgVignette.setMessage(getResources().getString(R.string.message_please_wait));
			pDialogCheckBgVignette.setCancelable(false);
			pDialogCheckBgVignette.show();
			// Asks the backend whether a vignette for this plate and country is already active.
			// Every outcome, including failure, ends in getTranzactieBgVignette unless the user
			// cancels the overlap dialog.
			new RestManager(this).checkBgVignetteValidity(new Callback<BgVignetteCheckValidityResponse>() {
					@Override
					public void onResponse(Call<BgVignetteCheckValidityResponse> call, Response<BgVignetteCheckValidityResponse> response) {
						pDialogCheckBgVignette.dismiss();
						if (response.isSuccessful()) {
							BgVignetteCheckValidityResponse bgVignetteValidityResponse = response.body();
							if (bgVignetteValidityResponse != null) {
								// Each date string is parsed with the format Util.detectDateFormat
								// picks for it. If any of the three fails to parse, the check is
								// skipped and the purchase proceeds.
								Date startDate1 = Util.getDateFromString(bgStartDate, Util.detectDateFormat(bgStartDate));
								Date validStartDate = Util.getDateFromString(bgVignetteValidityResponse.getStartDate(), Util.detectDateFormat(bgVignetteValidityResponse.getStartDate()));
								Date validEndDate = Util.getDateFromString(bgVignetteValidityResponse.getEndDate(), Util.detectDateFormat(bgVignetteValidityResponse.getEndDate()));
								if ((startDate1 != null) && (validStartDate != null) && (validEndDate != null)) {
									// A requested start outside the active window needs no prompt.
									// Example: active from the 1st to the 30th and start on the
									// 31st means after(validEnd) is true, so the purchase proceeds
									// silently.
									if (startDate1.before(validStartDate) || startDate1.after(validEndDate)) {
										getTranzactieBgVignette(prefsManagerFinal, carId, countryCode, typeId, duration, startDate, expirationEmailNotificationSelectStatus, entityPersonFinal, postSequenceWebPaymentFinal, resultingParameterPostSequenceFinal);
									} else {
										// The start falls inside the active window, so the user
										// must confirm buying an overlapping vignette.
										String startDateLabel = Util.formatDateToISO(validStartDate);
										String endDateLabel = Util.formatDateToISO(validEndDate);
										String alertText = getString(R.string.active_vignette_message).trim();
										// A trailing period is removed before the range is added,
										// so "Already active." becomes "Already active (S - E)."
										// and never ends in two periods.
										if (alertText.endsWith("."))
											alertText = alertText.substring(0, alertText.length() - 1);
										alertText = alertText + " (" + startDateLabel + " - " + endDateLabel + ").";
										// proceed only if the user clicks the OK button at the dialog and abort if the CANCEL button is pressed
										DialogInterface.OnClickListener listener1 = (dialog1, somethingElse1) -> {
											// continue with the vignette transaction
											getTranzactieBgVignette(prefsManagerFinal, carId, countryCode, typeId, duration, startDate, expirationEmailNotificationSelectStatus, entityPersonFinal, postSequenceWebPaymentFinal, resultingParameterPostSequenceFinal);
										};
										DialogInterface.OnClickListener listener2 = (dialog1, somethingElse1) -> {
											// cancel the payment and re-enable the PAY button
											unfreezePayButton(buttonPay);
										};
										Util.showSimpleAlertDialog(InvoicingDetailsActivity.this, getString(R.string.attention_dialog_title), alertText, true,
											true, false, false, getString(R.string.label_ok), getString(R.string.label_cancel), "", listener1, listener2, null);
									}
								} else {
									getTranzactieBgVignette(prefsManagerFinal, carId, countryCode, typeId, duration, startDate, expirationEmailNotificationSelectStatus, entityPersonFinal, postSequenceWebPaymentFinal, resultingParameterPostSequenceFinal);
								}
							} else {
								// An empty body is logged and treated like "no active vignette",
								// so the purchase goes on.
								Log.e("ELMERIOApp", "Could not get the BgVignetteValidityResponse from the backend. Response unsuccessful (null)");
								LoggingManager.getInstance().log("[RestManager] Could not get the BgVignetteValidityResponse from the backend. Response unsuccessful (null)");
								getTranzactieBgVignette(prefsManagerFinal, carId, countryCode, typeId, duration, startDate, expirationEmailNotificationSelectStatus, entityPersonFinal, postSequenceWebPaymentFinal, resultingParameterPostSequenceFinal);
							}
						} else {
							Log.e("ELMERIOApp", "Could not get the BgVignetteValidityResponse from the backend. Response unsuccessful");
							LoggingManager.getInstance().log("[RestManager] Could not get the BgVignetteValidityResponse from the backend. Response unsuccessful");
							getTranzactieBgVignette(prefsManagerFinal, carId, countryCode, typeId, duration, startDate, expirationEmailNotificationSelectStatus, entityPersonFinal, postSequenceWebPaymentFinal, resultingParameterPostSequenceFinal);
						}
					}

					@Override
					public void onFailure(Call<BgVignetteCheckValidityResponse> call, Throwable t) {
						// dismiss the progress bar
						pDialogCheckBgVignette.dismiss();
						// A network failure also continues the purchase; it only dismisses the
						// dialog.
						getTranzactieBgVignette(prefsManagerFinal, carId, countryCode, typeId, duration, startDate, expirationEmailNotificationSelectStatus, entityPersonFinal, postSequenceWebPaymentFinal, resultingParameterPostSequenceFinal);
					}
				},
				carId,
				countryCode);
		} else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.parcare_ungaria) {
			String plateNumber = prefsManager.getLastUsedPlateNumber(InvoicingDetailsActivity.this);

			// add parking data to the above postSequence:
			String huCountryCode = prefs.getString("hu_vehicle_country_code", "");
			// The stored index picks the backend vehicle-type string. A missing pref gives index
			// 0, the array's first entry.
			String huVehicleType = getResources().getStringArray(R.array.vehicle_type_hungary_payment_backend_array)[prefs.getInt("hu_vehicle_type_index", 0)];

			resultingParameterPostSequence = CardPaymentUtils.getPostSequenceWebPaymentParcareUngaria(resultingParameterPostSequence,
				plateNumber, TokenRequestsManager.sumaPlata, TokenRequestsManager.sumaPlataHuf,
				TokenRequestsManager.comision, TokenRequestsManager.comisionHuf,
				TokenRequestsManager.id_tranzactie_parcare, huCountryCode, huVehicleType,
				TokenRequestsManager.id_zona, TokenRequestsManager.dataStart,
				TokenRequestsManager.dataFinal,
				TokenRequestsManager.totalPlata, TokenRequestsManager.perioada);

			Double price = Double.valueOf(TokenRequestsManager.totalPlata);
			totalAmountToPay = String.valueOf(price);
			if (price < 200) {
				requestUserCards(entityPerson, resultingParameterPostSequence,
					postSequenceWebPayment, CardPaymentUtils.PaymentType.parcare_ungaria, "",
					false, null, null);
			} else {
				PaymentProcessorActivity.start(this, entityPerson.email,
					resultingParameterPostSequence, postSequenceWebPayment,
					CardPaymentUtils.PaymentType.parcare_ungaria, "", false,
					paymentStartTimestamp);
			}
		} else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.parcare_card) {
			// parcare_card parses TokenRequestsManager.price. Both branches build the same post
			// sequence, but only the saved-cards branch sets totalAmountToPay.
			if (Double.parseDouble(TokenRequestsManager.price) < 200) {
				totalAmountToPay = String.valueOf(TokenRequestsManager.price);
				String plateNumber = prefsManager.getLastUsedPlateNumber(InvoicingDetailsActivity.this);
				resultingParameterPostSequence = CardPaymentUtils.getPostSequenceWebPaymentParcareCard(resultingParameterPostSequence,
					plateNumber, TokenRequestsManager.price, TokenRequestsManager.id_tranzactie_parcare);
				requestUserCards(entityPerson, resultingParameterPostSequence,
					postSequenceWebPayment, CardPaymentUtils.PaymentType.parcare_card,
					"", true, null, null);
			} else {
				String plateNumber = prefsManager.getLastUsedPlateNumber(InvoicingDetailsActivity.this);
				resultingParameterPostSequence = CardPaymentUtils.getPostSequenceWebPaymentParcareCard(resultingParameterPostSequence,
					plateNumber, TokenRequestsManager.price, TokenRequestsManager.id_tranzactie_parcare);

				PaymentProcessorActivity.start(this, entityPerson.email,
					resultingParameterPostSequence, postSequenceWebPayment,
					CardPaymentUtils.PaymentType.parcare_card, "", true,
					paymentStartTimestamp);
			}
		} else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.rca) {
			// update post sequence with RCA info
			RcaTransaction transactionRca = (RcaTransaction) ElmerioApi.instance.getPaymentsService().getTransaction(TransactionType.RCA);
			RcaPayment rcaPayment = (RcaPayment) ElmerioApi.instance.getPaymentsService().getPayment(TransactionType.RCA);

			if (transactionRca != null) {
				// rca never looks for saved cards: it always opens the web payment, with a post
				// sequence built by RcaPayment from the transaction and merchantId.
				String newResultingParameterPostSequence = rcaPayment.getNewCardPostSequence(resultingParameterPostSequence, transactionRca, merchantId);

				PaymentProcessorActivity.start(this, entityPerson.email,
					newResultingParameterPostSequence, postSequenceWebPayment,
					CardPaymentUtils.PaymentType.parcare_card, "", true,
					paymentStartTimestamp);
			} else {
				finish();
			}

		} else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.trafic_greu) {
			if (Double.parseDouble(TokenRequestsManager.price) < 200) {
				totalAmountToPay = String.valueOf(TokenRequestsManager.price);
				String plateNumber = prefsManager.getLastUsedPlateNumber(InvoicingDetailsActivity.this);
				resultingParameterPostSequence = CardPaymentUtils.getPostSequenceWebPaymentTraficGreuCard(resultingParameterPostSequence,
					plateNumber, TokenRequestsManager.price, TokenRequestsManager.id_tranzactie_parcare);
				requestUserCards(entityPerson, resultingParameterPostSequence,
					postSequenceWebPayment, CardPaymentUtils.PaymentType.trafic_greu,
					"", true, null, null);
			} else {
				String plateNumber = prefsManager.getLastUsedPlateNumber(InvoicingDetailsActivity.this);
				resultingParameterPostSequence = CardPaymentUtils.getPostSequenceWebPaymentTraficGreuCard(resultingParameterPostSequence,
					plateNumber, TokenRequestsManager.price, TokenRequestsManager.id_tranzactie_parcare);

				PaymentProcessorActivity.start(this, entityPerson.email,
					resultingParameterPostSequence, postSequenceWebPayment,
					CardPaymentUtils.PaymentType.trafic_greu, "", true,
					paymentStartTimestamp);
			}
		} else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.asigurare_calatorie) {
			// update post sequence with travel insurance info
			TravelTransaction transactionAsigurare = (TravelTransaction) ElmerioApi.instance.getPaymentsService().getTransaction(TransactionType.TRAVEL);
			TravelPayment travelPayment = (TravelPayment) ElmerioApi.instance.getPaymentsService().getPayment(TransactionType.TRAVEL);

			if (transactionAsigurare != null) {
				OneClickTravelRequest oneClickTravelRequest;
				String newResultingParameterPostSequence = travelPayment.getNewCardPostSequence(resultingParameterPostSequence, transactionAsigurare, merchantId);

				float price;
				// The price here comes from the selected offer, not from TokenRequestsManager.
				// Below 200 a one-click travel request is prepared for the saved-card screen.
				price = transactionAsigurare.selectedOffer.getPrice();

				if (price < 200) {
					totalAmountToPay = String.valueOf(price);
					// we need to prepare the data for the one-click request
					oneClickTravelRequest = travelPayment.getOneClickTravelRequest(transactionAsigurare);

					requestUserCards(entityPerson, newResultingParameterPostSequence,
						postSequenceWebPayment, CardPaymentUtils.PaymentType.asigurare_calatorie,
						"", false, oneClickTravelRequest, null);
				} else {
					PaymentProcessorActivity.start(this, entityPerson.email,
						newResultingParameterPostSequence, postSequenceWebPayment,
						CardPaymentUtils.PaymentType.asigurare_calatorie, "", false,
						paymentStartTimestamp);
				}
			} else {
				finish();
			}
		} else if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.asistenta_rutiera) {
			// update post sequence with AutoAssistance info
			AutoAssistanceTransaction transactionAsistenta = (AutoAssistanceTransaction) ElmerioApi.instance.getPaymentsService().getTransaction(TransactionType.AUTO_ASSISTANCE);
			// Same structure as the travel branch. The one-click object goes in requestUserCards'
			// last parameter, and the travel slot is left null.
			AutoAssistancePayment autoAssistancePayment = (AutoAssistancePayment) ElmerioApi.instance.getPaymentsService().getPayment(TransactionType.AUTO_ASSISTANCE);

			if (transactionAsistenta != null) {
				OneClickAutoAssistanceRequest oneClickAutoAssistanceRequest;
				String newResultingParameterPostSequence = autoAssistancePayment.getNewCardPostSequence(resultingParameterPostSequence, transactionAsistenta, merchantId);

				float price;
				price = transactionAsistenta.selectedOffer.getPrice();

				if (price < 200) {
					totalAmountToPay = String.valueOf(price);
					// we need to prepare the data for the one-click request
					oneClickAutoAssistanceRequest = autoAssistancePayment.getOneClickAutoAssistanceRequest(transactionAsistenta);

					requestUserCards(entityPerson, newResultingParameterPostSequence,
						postSequenceWebPayment, CardPaymentUtils.PaymentType.asistenta_rutiera,
						"", false, null, oneClickAutoAssistanceRequest);
				} else {
					PaymentProcessorActivity.start(this, entityPerson.email,
						newResultingParameterPostSequence, postSequenceWebPayment,
						CardPaymentUtils.PaymentType.asistenta_rutiera, "", false,
						paymentStartTimestamp);
				}
			} else {
				finish();
			}
		} else {
			// card payment by default
			String plateNumber = prefsManager.getLastUsedPlateNumber(InvoicingDetailsActivity.this);
			// Any other tipPlata is handled as parcare_card, without a timeout check or a
			// saved-card lookup.
			resultingParameterPostSequence = CardPaymentUtils.getPostSequenceWebPaymentParcareCard(resultingParameterPostSequence,
				plateNumber, TokenRequestsManager.price, TokenRequestsManager.id_tranzactie_parcare);

			PaymentProcessorActivity.start(this, entityPerson.email,
				resultingParameterPostSequence, postSequenceWebPayment,
				CardPaymentUtils.PaymentType.parcare_card, "",
				true, paymentStartTimestamp);
		}
	}

	/**
	 * Disable the PAY button and re-enable it after 60s, in order to avoid duplicate payments.
	 *
	 * @param btn Payment button to be re-enabled
	 */
	private void freezePayButton(Button btn) {
		// Disabling and swapping the background happen at once. The timer re-enables the button
		// after 60000 ms even if unfreezePayButton already ran earlier.
		btn.setEnabled(false);
		btn.setBackgroundResource(R.drawable.background_park_button_disabled);
		Timer timer = null;
		try {
			timer = new Timer();
			// TimerTask runs on the Timer's own thread, so the view changes are posted to the UI
			// thread through runOnUiThread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					InvoicingDetailsActivity.this.runOnUiThread(() -> {
						btn.setEnabled(true);
						btn.setBackgroundResource(R.drawable.background_park_button);
					});
				}
			}, 60000);
		} catch (NullPointerException e) {
			// should scheduling fail, just reset the button
			unfreezePayButton(btn);
		}
	}

	/**
	 * Shows a blocking progress dialog and returns a future that completes true only for a
	 * successful response whose success field equals "1". Any other response or a network failure
	 * completes it with false.
	 */
	private CompletableFuture<Boolean> checkCUIWithCompanyAPI(String cui) {
		final ProgressDialog pDialog = new ProgressDialog(this, R.style.ProgressAndAlertDialog);
		pDialog.setMessage(getResources().getString(R.string.message_please_wait));
		pDialog.setCancelable(false);
		pDialog.show();
		final CompletableFuture<Boolean> future = new CompletableFuture<>();
		new RestManager(this, "https://company-api.example/").getCompanyApi(cui,
			new Callback<CompanyAPIResponse>() {
				@Override
				public void onResponse(Call<CompanyAPIResponse> call, Response<CompanyAPIResponse> response) {
					pDialog.dismiss();

					if (response.isSuccessful()) {
						CompanyAPIResponse resultCompanyAPIResponse = response.body();
						if ((resultCompanyAPIResponse != null) && (resultCompanyAPIResponse.getSuccess().equals("1"))) {
							future.complete(true);
						}
					}
					// complete does nothing once the future is already done, so this false only
					// takes effect when the check above did not complete it with true.
					future.complete(false);
				}

				@Override
				public void onFailure(Call<CompanyAPIResponse> call, Throwable t) {
					pDialog.dismiss();
					future.complete(false);
				}
			});
		return future;
	}

	private void unfreezePayButton(Button btn) {
		btn.setEnabled(true);
		btn.setBackgroundResource(R.drawable.background_park_button);
	}

	private void initToolbar() {
		// toolbar text and image formatting
		Toolbar toolbar = findViewById(R.id.toolbar);

		// The toolbar lookup may return null, in which case the screen runs without the title and
		// close icon.
		if (toolbar != null) {
			toolbar.setTitle(getString(R.string.label_invoicing_details));
			toolbar.setTitleTextColor(getResources().getColor(R.color.payment_text));
			toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
			setSupportActionBar(toolbar);

			// the 'X' button will finish the current activity
			toolbar.setNavigationOnClickListener(v -> {
				// The close icon goes through onBackPressed, so both ways of leaving share the
				// same finish handling.
				onBackPressed();
			});
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// finish is called after the default back handling.
		finish();
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		//Find the currently focused view, so we can grab the correct window token from it.
		View view = activity.getCurrentFocus();
		//If no view currently has focus, there is no keyboard to hide
		if (view == null) {
			return;
		}
		// Hiding needs the focused view's window token, so nothing happens when no view has focus
		// or the service is unavailable.
		if (imm != null)
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Initialize all the layout elements and set their click listeners
	 */
	private void initLayout() {
		// scroll view
		scrollView = findViewById(R.id.scroll_view_invoice_data);

		// person type
		personTypeRadioGroup = findViewById(R.id.person_type_radio_group);
		naturalPersonRadioButton = findViewById(R.id.natural_person_radio_button);
		legalPersonRadioButton = findViewById(R.id.legal_person_radio_button);

		// natural-legal radio button selection layout
		naturalPersonLayout = findViewById(R.id.natural_person_constraint_layout);
		legalPersonLayout = findViewById(R.id.legal_person_constraint_layout);

		// input fields
		familyNameEditText = findViewById(R.id.family_name_edit_text);
		givenNameEditText = findViewById(R.id.given_name_edit_text);
		cuiEditText = findViewById(R.id.cui_edit_text);
		companyNameEditText = findViewById(R.id.company_name_edit_text);
		nrRegComEditText = findViewById(R.id.nr_reg_com_edit_text);
		emailEditText = findViewById(R.id.email_edit_text);
		phoneNumberEditText = findViewById(R.id.phone_number_edit_text);
		countryEditText = findViewById(R.id.country_edit_text);
		countyEditText = findViewById(R.id.county_edit_text);
		cityEditText = findViewById(R.id.city_edit_text);
		addressEditText = findViewById(R.id.address_edit_text);

		// layout parents for input fields
		familyNameLayout = findViewById(R.id.family_name_layout);
		givenNameLayout = findViewById(R.id.given_name_layout);
		cuiLayout = findViewById(R.id.cui_layout);
		companyNameLayout = findViewById(R.id.company_name_layout);
		nrRegComLayout = findViewById(R.id.nr_reg_com_layout);
		emailLayout = findViewById(R.id.email_layout);
		phoneNumberLayout = findViewById(R.id.phone_number_layout);
		countryLayout = findViewById(R.id.country_layout);
		countyLayout = findViewById(R.id.county_layout);
		cityLayout = findViewById(R.id.city_layout);
		addressLayout = findViewById(R.id.address_layout);

		// labels
		labelName = findViewById(R.id.family_name_label_text_view);
		labelGivenName = findViewById(R.id.given_name_label_text_view);
		labelEmail = findViewById(R.id.email_label_text_view);
		labelPhone = findViewById(R.id.phone_number_label_text_view);
		labelCountry = findViewById(R.id.country_label_text_view);
		labelCounty = findViewById(R.id.county_label_text_view);
		labelCity = findViewById(R.id.city_label_text_view);
		labelAddress = findViewById(R.id.address_label_text_view);

		pfDataNotRequiredMessage = findViewById(R.id.pf_data_not_mandatory_message);

		// pay button
		buttonPay = findViewById(R.id.button_pay);

		// Checkbox for payment in RO/EUR
		checkBoxRoPayment = findViewById(R.id.is_ro_payment);

		// county/city spinner layout and text views
		countySelectLayout = findViewById(R.id.invoicing_county);
		citySelectLayout = findViewById(R.id.invoicing_city);
		countySelectTextView = findViewById(R.id.invoicing_select_county_text_view);
		sectorSelectTextView = findViewById(R.id.invoicing_select_city_text_view);

		// RO payment selection/visibility
		if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.rca ||
			CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.asigurare_calatorie ||
			CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.asistenta_rutiera) {
			// for RCA, travel and road assistance the RO payment selector is hidden and RO payment is off
			checkBoxRoPayment.setVisibility(View.GONE);
			// The three insurance-style types always bill as non-RO, and the checkbox is hidden so
			// the user cannot change that.
			isRoPayment = false;
		} else {
			isRoPayment = PersonalDataUtils.getIsRoPayment(prefs);
		}
		// Runs only when the checkbox state actually changes. It keeps isRoPayment in sync and
		// swaps between the county picker and the free-text county and city fields.
		checkBoxRoPayment.setOnCheckedChangeListener((compoundButton, isRecord) -> {
			isRoPayment = isRecord;
			// update layout visibility based on the current payment location (RO/EUR)
			if (isRecord) {
				// make the county spinner visible and the corresponding address-county invisible
				countySelectLayout.setVisibility(View.VISIBLE);
				// In RO mode the county comes from the picker; the last saved county is reselected
				// and the sector is reset.
				countyLayout.setVisibility(View.GONE);
				// reset the selected sector
				updateCity(getString(R.string.label_select));
				// automatically select the last used county for RO payment
				updateCounty(PersonalDataUtils.getCounty(prefs), false);

				// disable any input filters
				cuiEditText.setFilters(new InputFilter[]{});
			} else {
				// make the county spinner invisible and the corresponding address-county visible
				countySelectLayout.setVisibility(View.GONE);
				countyLayout.setVisibility(View.VISIBLE);
				// make the city spinner invisible and the corresponding address-city visible
				citySelectLayout.setVisibility(View.GONE);
				cityLayout.setVisibility(View.VISIBLE);
				// Leaving RO mode resets both pickers, so getPersonEntity reads county and city
				// from the text fields.
				updateCity(getString(R.string.label_select));
				// reset the county to default value
				updateCounty(getString(R.string.label_select), false);
				// allow any type of characters in the CUI field
				cuiEditText.setFilters(new InputFilter[]{});
				// check if the current CUI text matches the Valid CUI format for RO and if not, clear the field
				if (!IdentityValidator.Companion.isValidCui((cuiEditText.getText().toString()))) {
					// A CUI that fails the RO format check is cleared when switching to non-RO.
					cuiEditText.setText("");
				}
			}
		});
		// Syncs the checkbox with the loaded value. The listener above fires only if this changes
		// the box's current state.
		checkBoxRoPayment.setChecked(isRoPayment);

		countySelectLayout.setOnClickListener(v -> {
			ItemSelectionDialog countyDialog = new ItemSelectionDialog(InvoicingDetailsActivity.this, InvoicingDetailsActivity.this);
			// The dialog opens with the current selection. On dismiss, a selection for which
			// checkSelectedItem("") returns false is applied through updateCounty, and the dialog
			// is reset to its default.
			Dialog dialog = countyDialog.createDialog(selectedCounty, DataSource.RO_COUNTY);
			dialog.setOnDismissListener(dialogInterface -> {
				if (!countyDialog.checkSelectedItem("")) {
					updateCounty(countyDialog.getSelectedItem(), false);
					countyDialog.resetToDefault();
				}
			});
		});

		citySelectLayout.setOnClickListener(v -> {
			ItemSelectionDialog cityDialog = new ItemSelectionDialog(InvoicingDetailsActivity.this, InvoicingDetailsActivity.this);
			// Sector picker. It receives selectedCounty and the BUCURESTI_SECTOR source, and
			// updateCity keeps a result only if it is in the ro_bucuresti array.
			Dialog dialog = cityDialog.createDialog(selectedCounty, DataSource.BUCURESTI_SECTOR);
			dialog.setOnDismissListener(dialogInterface -> {
				if (!cityDialog.checkSelectedItem("")) {
					updateCity(cityDialog.getSelectedItem());
					cityDialog.resetToDefault();
				}
			});
		});

		// enable auto-completion of the company name and address data from the company API when the CUI value is set - only for RO payment for legal persons
		cuiEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start_tc, int before, int count) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start_tc, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The lookup runs on every edit, but only for a legal person with RO payment, an
				// empty company name, a CUI of 7 to 11 characters and a valid RO CUI. Example:
				// typing a valid 8-character CUI into an empty form triggers one request; once the
				// name is filled, later edits do not.
				boolean isLegalPerson = getSelectedPersonType(personTypeRadioGroup).equals("1");
				String cui = editable.toString();
				if (isLegalPerson && isRoPayment && !cui.equals("") &&
					companyNameEditText.getText().toString().trim().equals("") &&
					(cui.length() == 7 || cui.length() == 8 || cui.length() == 9 || cui.length() == 10 || cui.length() == 11) &&
					IdentityValidator.Companion.isValidCui(cui)) {
					// call the company API
					final ProgressDialog pDialog = new ProgressDialog(InvoicingDetailsActivity.this, R.style.ProgressAndAlertDialog);
					pDialog.setMessage(getResources().getString(R.string.message_please_wait));
					pDialog.setCancelable(false);
					pDialog.show();
					// The typed CUI is sent as is. A failed response leaves the form untouched.
					new RestManager(InvoicingDetailsActivity.this, "https://company-api.example/").getCompanyApi(editable.toString(), new Callback<CompanyAPIResponse>() {
						@Override
						public void onResponse(Call<CompanyAPIResponse> call, Response<CompanyAPIResponse> response) {
							if (response.isSuccessful()) {
								CompanyAPIResponse resultCompanyAPIResponse = response.body();
								if ((resultCompanyAPIResponse != null) && (resultCompanyAPIResponse.getSuccess().equals("1"))) {
									companyNameEditText.setText(resultCompanyAPIResponse.getName());
									nrRegComEditText.setText(resultCompanyAPIResponse.getRegCom());

									String address = resultCompanyAPIResponse.getStreet() + " " + resultCompanyAPIResponse.getStreetNumber();
									addressEditText.setText(address);

									// Country is written as "Romania" because only RO payments
									// reach this lookup.
									countryEditText.setText("Romania");

									// The county is lowercased and decomposed to NFD, and
									// combining marks are stripped. Example: "Argeș" becomes
									// "arges", which updateCounty matches with accent removal on.
									String countyNormalized = Normalizer.normalize(resultCompanyAPIResponse.getCounty().toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
									// Any county containing "bucuresti" selects the picker value
									// "București", and the returned city goes through updateCity
									// as a sector.
									if(countyNormalized.contains("bucuresti")){
										updateCounty("București", false);
										updateCity(resultCompanyAPIResponse.getCity());
									} else {
										updateCounty(countyNormalized, true);
										// Outside București the returned city goes into the
										// free-text field. updateCounty has already shown or
										// hidden that field.
										cityEditText.setText(resultCompanyAPIResponse.getCity());
									}
								}
							}
							// The dialog is dismissed only after the fields are filled, so the
							// user cannot edit while results arrive.
							pDialog.dismiss();
						}

						@Override
						public void onFailure(Call<CompanyAPIResponse> call, Throwable t) {
							pDialog.dismiss();
						}
					});
				}
			}
		});

		// This runs before restoreSavedData, so it reflects whichever radio button is checked at
		// this moment. restoreSavedData then calls showLayoutFor and sets the visibility again.
		if(isPFPerson()){
			if(TokenRequestsManager.isPFDataMandatory){
				pfDataNotRequiredMessage.setVisibility(View.GONE);
				labelName.setVisibility(View.VISIBLE);
				labelGivenName.setVisibility(View.VISIBLE);
				labelEmail.setVisibility(View.VISIBLE);
				labelPhone.setVisibility(View.VISIBLE);
				labelCountry.setVisibility(View.VISIBLE);
				labelCounty.setVisibility(View.VISIBLE);
				labelCity.setVisibility(View.VISIBLE);
				labelAddress.setVisibility(View.VISIBLE);
				familyNameLayout.setVisibility(View.VISIBLE);
				givenNameLayout.setVisibility(View.VISIBLE);
				emailLayout.setVisibility(View.VISIBLE);
				phoneNumberLayout.setVisibility(View.VISIBLE);
				countryLayout.setVisibility(View.VISIBLE);
				countyLayout.setVisibility(View.VISIBLE);
				cityLayout.setVisibility(View.VISIBLE);
				addressLayout.setVisibility(View.VISIBLE);
			}
			else{
				pfDataNotRequiredMessage.setVisibility(View.VISIBLE);
				labelName.setVisibility(View.GONE);
				labelGivenName.setVisibility(View.GONE);
				labelPhone.setVisibility(View.GONE);
				labelCountry.setVisibility(View.GONE);
				labelCounty.setVisibility(View.GONE);
				labelCity.setVisibility(View.GONE);
				labelAddress.setVisibility(View.GONE);
				familyNameLayout.setVisibility(View.GONE);
				givenNameLayout.setVisibility(View.GONE);
				phoneNumberLayout.setVisibility(View.GONE);
				countryLayout.setVisibility(View.GONE);
				countyLayout.setVisibility(View.GONE);
				cityLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
			}
		}
	}

	private void updateCity(String city) {
		// selectedSector starts as the label_select text and changes only on an exact match in
		// ro_bucuresti. Example: a saved city "Cluj-Napoca" leaves the picker showing label_select
		// in grey.
		selectedSector = getString(R.string.label_select);
		String[] sectorItems = getResources().getStringArray(R.array.ro_bucuresti);
		for (String item : sectorItems) {
			if (item.equals(city)) {
				selectedSector = city;
				break;
			}
		}

		sectorSelectTextView.setText(selectedSector);
		// Grey marks the unselected placeholder and indigo a real choice; the same rule is used
		// for the county text.
		sectorSelectTextView.setTextColor(selectedSector.equals(getString(R.string.label_select)) ? ContextCompat.getColor(this, R.color.label_text_grey) :
			ContextCompat.getColor(this, R.color.label_text_indigo));
	}

	private void updateCounty(String county, boolean isRemoveAccent) {
		// With isRemoveAccent the array entries are normalized like the lookup result and the
		// input is compared as is. The original, accented entry is what gets stored in
		// selectedCounty.
		selectedCounty = getString(R.string.label_select);
		String[] countyItems = getResources().getStringArray(R.array.ro_county);
		String item_fixed;
		for (String item : countyItems) {
			if (isRemoveAccent) {
				item_fixed = Normalizer.normalize(item.toLowerCase(), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
			} else item_fixed = item;
			if (item_fixed.equals(county)) {
				selectedCounty = item;
				break;
			}
		}
		countySelectTextView.setText(selectedCounty);

		countySelectTextView.setTextColor(selectedCounty.equals(getString(R.string.label_select)) ? ContextCompat.getColor(this, R.color.label_text_grey) :
			ContextCompat.getColor(this, R.color.label_text_indigo));

		// The sector picker appears only for București in RO mode, and it reselects the city saved
		// in prefs if that city is a sector.
		if (selectedCounty.equals("București") && isRoPayment) {
			citySelectLayout.setVisibility(View.VISIBLE);
			cityLayout.setVisibility(View.GONE);
			updateCity(PersonalDataUtils.getCity(prefs));
		} else {
			citySelectLayout.setVisibility(View.GONE);
			cityLayout.setVisibility(View.VISIBLE);
			// For a natural person in simplified mode the city field stays hidden, overriding the
			// line above it.
			if(isPFPerson()){
				if(TokenRequestsManager.isPFDataMandatory){
					cityLayout.setVisibility(View.VISIBLE);
				}
				else{
					cityLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	private boolean isEmailValid(String emailEditTextValue){
		// An empty email focuses the field and scrolls to it. An email that is filled in but
		// invalid only shows a toast.
		if (emailEditTextValue.equals("")) {
			emailEditText.requestFocus();
			scrollView.post(() -> scrollView.scrollTo(0, emailLayout.getBottom()));
			Toast.makeText(this, R.string.label_fill_in_email, Toast.LENGTH_LONG).show();
			return false;
		}

		if (PersonalDataUtils.isEmailInvalid(emailEditTextValue)) {
			Toast.makeText(InvoicingDetailsActivity.this, R.string.email_invalid, Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}

	/**
	 * Validate the input fields data before initiating the online payment
	 *
	 * @return false if at least one input field is empty or invalid, true otherwise
	 */
	private boolean areFieldsValid(PersonEntity personEntity) {
		// check form field values (they should not be empty)

		if (personEntity instanceof LegalPerson) {
			LegalPerson legalPerson = (LegalPerson) personEntity;
			if (legalPerson.cui.equals("")) {
				cuiEditText.requestFocus();
				scrollView.post(() -> scrollView.scrollTo(0, cuiLayout.getBottom()));
				Toast.makeText(InvoicingDetailsActivity.this, R.string.label_fill_in_cui, Toast.LENGTH_LONG).show();
				return false;
			}
			// check the structure of the CUI value for RO payments, except the Hungarian payments
			if (!(CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.vigneta_ungaria ||
				CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.parcare_ungaria) &&
				isRoPayment && (legalPerson.cui.length() < 5 || legalPerson.cui.length() > 11 ||
				!IdentityValidator.Companion.isValidCui(legalPerson.cui))) {
				// The RO format check (5 to 11 characters and a valid CUI) applies to every RO
				// payment except the two Hungarian types. Example: "1234" fails on length before
				// the validator runs.
				cuiEditText.requestFocus();
				scrollView.post(() -> scrollView.scrollTo(0, cuiLayout.getBottom()));
				Toast.makeText(InvoicingDetailsActivity.this, R.string.label_vat_not_valid, Toast.LENGTH_LONG).show();
				return false;
			}
			// validate the CUI for RCA, travel and road assistance payments, also for EUR payments
			if (CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.rca ||
				CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.asigurare_calatorie ||
				CardPaymentUtils.tipPlata == CardPaymentUtils.PaymentType.asistenta_rutiera) {
				if (isRoPayment) {
					if (legalPerson.cui.length() < 5 || !IdentityValidator.Companion.isValidCui(legalPerson.cui)) {
						cuiEditText.requestFocus();
						scrollView.post(() -> scrollView.scrollTo(0, cuiLayout.getBottom()));
						Toast.makeText(InvoicingDetailsActivity.this, R.string.label_vat_not_valid, Toast.LENGTH_LONG).show();
						return false;
					}
				} else {
					// In non-RO mode the three insurance types need at least 5 characters and at
					// least one digit. Example: "ABCDE" fails and "AB123" passes.
					if (legalPerson.cui.length() < 5 || !legalPerson.cui.matches(".*\\d.*")) {
						cuiEditText.requestFocus();
						scrollView.post(() -> scrollView.scrollTo(0, cuiLayout.getBottom()));
						Toast.makeText(InvoicingDetailsActivity.this, R.string.label_vat_not_valid, Toast.LENGTH_LONG).show();
						return false;
					}
				}
			}
			// Checks stop at the first failure, so the user sees one message at a time, in form
			// order.
			if (legalPerson.companyName.equals("")) {
				companyNameEditText.requestFocus();
				scrollView.post(() -> scrollView.scrollTo(0, companyNameLayout.getBottom()));
				Toast.makeText(InvoicingDetailsActivity.this, R.string.label_fill_in_company_name, Toast.LENGTH_LONG).show();
				return false;
			}
			if (legalPerson.regId.equals("")) {
				nrRegComEditText.requestFocus();
				scrollView.post(() -> scrollView.scrollTo(0, nrRegComLayout.getBottom()));
				Toast.makeText(InvoicingDetailsActivity.this, R.string.label_fill_in_nr_reg_com, Toast.LENGTH_LONG).show();
				return false;
			}
		}
		else{
			Individual individualPerson = (Individual)personEntity;
			// A natural person needs both names; the legal-person fields are not checked in this
			// branch.
			if (individualPerson.lastName.equals("")) {
				familyNameEditText.requestFocus();
				scrollView.post(() -> scrollView.scrollTo(0, familyNameLayout.getBottom()));
				Toast.makeText(InvoicingDetailsActivity.this, R.string.label_fill_in_family_name, Toast.LENGTH_LONG).show();
				return false;
			}

			if (individualPerson.firstName.equals("")) {
				givenNameEditText.requestFocus();
				scrollView.post(() -> scrollView.scrollTo(0, givenNameLayout.getBottom()));
				Toast.makeText(InvoicingDetailsActivity.this, R.string.label_fill_in_given_name, Toast.LENGTH_LONG).show();
				return false;
			}
		}

		// The fields below are checked for both person types. Each empty one focuses its input and
		// scrolls the ScrollView to its layout's bottom edge.
		if (personEntity.email.equals("")) {
			emailEditText.requestFocus();
			scrollView.post(() -> scrollView.scrollTo(0, emailLayout.getBottom()));
			Toast.makeText(InvoicingDetailsActivity.this, R.string.label_fill_in_email, Toast.LENGTH_LONG).show();
			return false;
		}

		if (PersonalDataUtils.isEmailInvalid(personEntity.email)) {
			Toast.makeText(InvoicingDetailsActivity.this, R.string.email_invalid, Toast.LENGTH_LONG).show();
			return false;
		}

		if (personEntity.phoneNumber.equals("")) {
			phoneNumberEditText.requestFocus();
			scrollView.post(() -> scrollView.scrollTo(0, phoneNumberLayout.getBottom()));
			Toast.makeText(InvoicingDetailsActivity.this, R.string.label_fill_in_phone_number, Toast.LENGTH_LONG).show();
			return false;
		}

		if (personEntity.country.equals("")) {
			countryEditText.requestFocus();
			scrollView.post(() -> scrollView.scrollTo(0, countryLayout.getBottom()));
			Toast.makeText(InvoicingDetailsActivity.this, R.string.label_fill_in_country, Toast.LENGTH_LONG).show();
			return false;
		}

		if (personEntity.county.equals("")) {
			countyEditText.requestFocus();
			scrollView.post(() -> scrollView.scrollTo(0, countyLayout.getBottom()));
			Toast.makeText(InvoicingDetailsActivity.this, R.string.label_fill_in_county, Toast.LENGTH_LONG).show();
			return false;
		}

		if (personEntity.city.equals("")) {
			cityEditText.requestFocus();
			scrollView.post(() -> scrollView.scrollTo(0, cityLayout.getBottom()));
			Toast.makeText(InvoicingDetailsActivity.this, R.string.label_fill_in_city, Toast.LENGTH_LONG).show();
			return false;
		}

		if (personEntity.address.equals("")) {
			addressEditText.requestFocus();
			scrollView.post(() -> scrollView.scrollTo(0, addressLayout.getBottom()));
			Toast.makeText(InvoicingDetailsActivity.this, R.string.label_fill_in_address, Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	private void saveLastUsedData(PersonEntity personEntity) {
		// save data locally on the device
		if (personEntity instanceof Individual) {
			Individual newIndividualPerson = (Individual) personEntity;
			// In simplified mode only the email is saved, so the placeholder names and phone set
			// by the PAY handler never reach prefs.
			if (TokenRequestsManager.isPFDataMandatory){
				PersonalDataUtils.saveInvoiceDataForNaturalPersonToPrefs(this, prefs, newIndividualPerson.lastName, newIndividualPerson.firstName, "",
					newIndividualPerson.email, newIndividualPerson.phoneNumber, newIndividualPerson.address, newIndividualPerson.city,
					newIndividualPerson.county, newIndividualPerson.country, isRoPayment);
			}
			else{
				PersonalDataUtils.savePFEmailToPrefs(prefs, newIndividualPerson.email);
			}
		} else {
			LegalPerson newLegalPerson = (LegalPerson) personEntity;
			// Legal-person data is saved together with the current isRoPayment value.
			PersonalDataUtils.saveInvoiceDataForLegalPersonToPrefs(this, prefs, newLegalPerson.cui, newLegalPerson.companyName,
				newLegalPerson.regId, newLegalPerson.email, newLegalPerson.phoneNumber, newLegalPerson.address, newLegalPerson.city,
				newLegalPerson.county, newLegalPerson.country, isRoPayment);
		}
	}

	/**
	 * Fill all the layout fields with data previously inserted in the application
	 */
	private void restoreSavedData() {
		// read preferences and set last saved values
		familyNameEditText.setText(PersonalDataUtils.getLastName(prefs));
		givenNameEditText.setText(PersonalDataUtils.getFirstName(prefs));
		companyNameEditText.setText(PersonalDataUtils.getCompanyName(prefs));
		nrRegComEditText.setText(PersonalDataUtils.getNrRegCom(prefs));
		emailEditText.setText(PersonalDataUtils.getEmail(prefs));
		phoneNumberEditText.setText(PersonalDataUtils.getPhoneNr(prefs));
		addressEditText.setText(PersonalDataUtils.getAddress(prefs));
		cityEditText.setText(PersonalDataUtils.getCity(prefs));
		countyEditText.setText(PersonalDataUtils.getCounty(prefs));
		countryEditText.setText(PersonalDataUtils.getCountry(prefs));

		String personType = PersonalDataUtils.getPersonType(prefs);
		// Runs before onCreate installs the radio-group listener, so checking a button inside
		// showLayoutFor does not also trigger showLayoutBy.
		showLayoutFor(personType);

		// retrieve CUI value from shared prefs
		String cui = PersonalDataUtils.getCUI(prefs);
		// The CUI is set last, after showLayoutFor has selected the person type. The text watcher
		// from initLayout therefore sees the restored type and can start the lookup for a legal
		// person in RO mode with an empty company name.
		cuiEditText.setText(cui);
	}

	private PersonEntity getPersonEntity(){
		// Uses getSelectedPersonType, so an unchecked group counts as a natural person.
		boolean isNaturalPerson = getSelectedPersonType(personTypeRadioGroup).equals("0");

		PersonEntity newPersonEntity;

		if (isNaturalPerson) {
			newPersonEntity = new Individual();
			Individual naturalPersonEntity = (Individual)newPersonEntity;
			naturalPersonEntity.lastName = familyNameEditText.getText().toString().trim();
			naturalPersonEntity.firstName = givenNameEditText.getText().toString().trim();
		} else {
			newPersonEntity = new LegalPerson();
			LegalPerson legalPersonEntity = (LegalPerson)newPersonEntity;
			legalPersonEntity.companyName = companyNameEditText.getText().toString().trim();
			// The CUI is trimmed and uppercased, so letters typed in lowercase are validated and
			// sent in uppercase.
			legalPersonEntity.cui = cuiEditText.getText().toString().trim().toUpperCase();
			legalPersonEntity.regId = nrRegComEditText.getText().toString().trim();
			// fiscalRO is set only for RO payments; otherwise it keeps the object's default.
			if (isRoPayment) {
				// mark the RO payment
				legalPersonEntity.fiscalRO = "1";
			}
		}

		newPersonEntity.address = addressEditText.getText().toString().trim();
		if (!isNaturalPerson) {
			// handle city/county actions for RO payment
			if (isRoPayment) {
				// RO legal person with no county chosen: both county and city are sent empty,
				// which areFieldsValid then rejects.
				if (selectedCounty.equals("") || selectedCounty.equals(getString(R.string.label_select))) {
					// if no county is selected, we leave both county and city as empty
					newPersonEntity.county = "";
					newPersonEntity.city = "";
				} else {
					// a county was previously selected
					if (selectedCounty.equals("București")) {
						// For București the city field carries the chosen sector, or stays empty
						// when none was picked.
						if (selectedSector.equals("") || selectedSector.equals(getString(R.string.label_select))) {
							// no sector has been selected for București
							newPersonEntity.county = selectedCounty;
							// leave the City string as empty
							newPersonEntity.city = "";
						} else {
							// the city selected for București is actually the selected sector
							newPersonEntity.city = selectedSector;
							newPersonEntity.county = selectedCounty;
						}
					} else {
						// a different county than București has been selected
						newPersonEntity.county = selectedCounty;
						// Any other county uses the picker for the county and the free-text field
						// for the city.
						newPersonEntity.city = cityEditText.getText().toString().trim();
					}
				}
			} else {
				// regular EUR payment
				newPersonEntity.city = cityEditText.getText().toString().trim();
				newPersonEntity.county = countyEditText.getText().toString().trim();
			}
		} else {
			// natural person
			newPersonEntity.city = cityEditText.getText().toString().trim();
			newPersonEntity.county = countyEditText.getText().toString().trim();
		}
		newPersonEntity.country = countryEditText.getText().toString().trim();
		newPersonEntity.phoneNumber = phoneNumberEditText.getText().toString().trim();
		newPersonEntity.email = emailEditText.getText().toString().trim();

		return newPersonEntity;
	}

	/**
	 * Update the post order for the client data
	 */
	private String getPersonalDataPostSequence(String language, String appVersion, String merchantId,
											   String registeredPhoneId, PersonEntity personEntity) {
		String personSequence;
		if (personEntity instanceof Individual) {
			Individual naturalPersonEntity = (Individual) personEntity;
			// The "0" flag marks a natural person and "1" a legal person. Only the legal-person
			// sequence also carries the RO flag built just above it.
			personSequence = CardPaymentUtils.getCommonPostSequencePfString(naturalPersonEntity.lastName, naturalPersonEntity.firstName, "", "0",
				naturalPersonEntity.email, naturalPersonEntity.phoneNumber, naturalPersonEntity.address, naturalPersonEntity.city, naturalPersonEntity.county, naturalPersonEntity.country,
				language, appVersion, merchantId, registeredPhoneId, TokenRequestsManager.tipOperatorPlata);
		} else {
			LegalPerson legalPersonEntity = (LegalPerson) personEntity;
			String isRoPaymentStr = "0";
			if (isRoPayment) {
				isRoPaymentStr = "1";
			}
			personSequence = CardPaymentUtils.getCommonPostSequencePjString(legalPersonEntity.cui, legalPersonEntity.companyName, legalPersonEntity.regId, "1",
				legalPersonEntity.email, legalPersonEntity.phoneNumber, legalPersonEntity.address, legalPersonEntity.city, legalPersonEntity.county, legalPersonEntity.country,
				language, appVersion, merchantId, registeredPhoneId, TokenRequestsManager.tipOperatorPlata, isRoPaymentStr);
		}
		return personSequence;
	}

	private void showLayoutFor(String personType) {
		// Any value other than "0", including an unexpected one, shows the legal-person layout.
		if (personType.equals("0")) {
			// natural person: show the natural person layout and hide the legal person layout
			naturalPersonRadioButton.setChecked(true);
			naturalPersonLayout.setVisibility(View.VISIBLE);
			legalPersonLayout.setVisibility(View.GONE);
			countySelectLayout.setVisibility(View.GONE);
			countyLayout.setVisibility(View.VISIBLE);
			citySelectLayout.setVisibility(View.GONE);
			cityLayout.setVisibility(View.VISIBLE);
			if(TokenRequestsManager.isPFDataMandatory){
				pfDataNotRequiredMessage.setVisibility(View.GONE);
				labelName.setVisibility(View.VISIBLE);
				labelGivenName.setVisibility(View.VISIBLE);
				labelEmail.setVisibility(View.VISIBLE);
				labelPhone.setVisibility(View.VISIBLE);
				labelCountry.setVisibility(View.VISIBLE);
				labelCounty.setVisibility(View.VISIBLE);
				labelCity.setVisibility(View.VISIBLE);
				labelAddress.setVisibility(View.VISIBLE);
				familyNameLayout.setVisibility(View.VISIBLE);
				givenNameLayout.setVisibility(View.VISIBLE);
				emailLayout.setVisibility(View.VISIBLE);
				phoneNumberLayout.setVisibility(View.VISIBLE);
				countryLayout.setVisibility(View.VISIBLE);
				countyLayout.setVisibility(View.VISIBLE);
				cityLayout.setVisibility(View.VISIBLE);
				addressLayout.setVisibility(View.VISIBLE);
				countyLayout.setVisibility(View.VISIBLE);
				cityLayout.setVisibility(View.VISIBLE);
			}
			else{
				pfDataNotRequiredMessage.setVisibility(View.VISIBLE);
				labelName.setVisibility(View.GONE);
				labelGivenName.setVisibility(View.GONE);
				labelPhone.setVisibility(View.GONE);
				labelCountry.setVisibility(View.GONE);
				labelCounty.setVisibility(View.GONE);
				labelCity.setVisibility(View.GONE);
				labelAddress.setVisibility(View.GONE);
				familyNameLayout.setVisibility(View.GONE);
				givenNameLayout.setVisibility(View.GONE);
				phoneNumberLayout.setVisibility(View.GONE);
				countryLayout.setVisibility(View.GONE);
				countyLayout.setVisibility(View.GONE);
				cityLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
			}

			// Syncs the checkbox, whose listener runs only on a state change; both pickers are
			// then reset because a natural person uses text fields.
			checkBoxRoPayment.setChecked(isRoPayment);
			// reset the city and county selection
			updateCity(getString(R.string.label_select));
			updateCounty(getString(R.string.label_select), false);
		} else {
			// legal person: show the legal person layout and hide the natural person layout
			pfDataNotRequiredMessage.setVisibility(View.GONE);
			// The legal branch shows every field, then picks the county picker or the text field
			// from isRoPayment.
			legalPersonRadioButton.setChecked(true);
			naturalPersonLayout.setVisibility(View.GONE);
			legalPersonLayout.setVisibility(View.VISIBLE);
			labelName.setVisibility(View.VISIBLE);
			labelGivenName.setVisibility(View.VISIBLE);
			labelPhone.setVisibility(View.VISIBLE);
			labelCountry.setVisibility(View.VISIBLE);
			labelCounty.setVisibility(View.VISIBLE);
			labelCity.setVisibility(View.VISIBLE);
			labelAddress.setVisibility(View.VISIBLE);
			familyNameLayout.setVisibility(View.VISIBLE);
			givenNameLayout.setVisibility(View.VISIBLE);
			phoneNumberLayout.setVisibility(View.VISIBLE);
			countryLayout.setVisibility(View.VISIBLE);
			countyLayout.setVisibility(View.VISIBLE);
			cityLayout.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.VISIBLE);

			if (isRoPayment) {
				// make the county spinner visible and the corresponding address-county invisible
				countySelectLayout.setVisibility(View.VISIBLE);
				countyLayout.setVisibility(View.GONE);
				// make the city spinner invisible and the corresponding address-city visible
				citySelectLayout.setVisibility(View.GONE);
				cityLayout.setVisibility(View.VISIBLE);
			} else {
				// make the county spinner invisible and the corresponding address-county visible
				countySelectLayout.setVisibility(View.GONE);
				countyLayout.setVisibility(View.VISIBLE);
				// make the city spinner invisible and the corresponding address-city visible
				citySelectLayout.setVisibility(View.GONE);
				cityLayout.setVisibility(View.VISIBLE);
			}

			checkBoxRoPayment.setChecked(isRoPayment);
			// reset the sector and select the last used county
			updateCity(getString(R.string.label_select));
			// Unlike the natural branch, the county saved in prefs is reselected.
			updateCounty(PersonalDataUtils.getCounty(prefs), false);
		}
	}

	private String getSelectedPersonType(RadioGroup personTypeRadioGroup) {
		// Only the legal button's id gives "1". Any other id, including -1 for no selection, gives
		// "0".
		int checkedId = personTypeRadioGroup.getCheckedRadioButtonId();
		if (checkedId == legalPersonRadioButton.getId()) {
			return "1";
		} else {
			return "0";
		}
	}

	private boolean isPFPerson(){
		return getSelectedPersonType(personTypeRadioGroup).equals("0");
	}

	private void showLayoutBy(RadioGroup group, int id, boolean hideOption) {
		if (hideOption) {
			// revert the selection, as only one person type is allowed
			if (id == naturalPersonRadioButton.getId()) {
				// legal person
				group.setOnCheckedChangeListener(null);
				legalPersonRadioButton.setChecked(true);
				naturalPersonRadioButton.setChecked(false);
				group.setOnCheckedChangeListener((group1, checkId) -> showLayoutBy(group1, checkId, true));
			} else {
				// natural person
				group.setOnCheckedChangeListener(null);
				naturalPersonRadioButton.setChecked(true);
				legalPersonRadioButton.setChecked(false);
				group.setOnCheckedChangeListener((group1, checkId) -> showLayoutBy(group1, checkId, true));
			}
		} else {
			if (id == naturalPersonRadioButton.getId()) {
				// natural person
				// hide the legal person layout and show the natural person layout
				naturalPersonLayout.setVisibility(View.VISIBLE);
				legalPersonLayout.setVisibility(View.GONE);
				countySelectLayout.setVisibility(View.GONE);
				countyLayout.setVisibility(View.VISIBLE);
				citySelectLayout.setVisibility(View.GONE);
				cityLayout.setVisibility(View.VISIBLE);
				// Reached only after the natural button was checked, so isPFPerson is always true
				// here.
				if(TokenRequestsManager.isPFDataMandatory && isPFPerson()){
					pfDataNotRequiredMessage.setVisibility(View.GONE);
					labelName.setVisibility(View.VISIBLE);
					labelGivenName.setVisibility(View.VISIBLE);
					labelEmail.setVisibility(View.VISIBLE);
					labelPhone.setVisibility(View.VISIBLE);
					labelCountry.setVisibility(View.VISIBLE);
					labelCounty.setVisibility(View.VISIBLE);
					labelCity.setVisibility(View.VISIBLE);
					labelAddress.setVisibility(View.VISIBLE);
					familyNameLayout.setVisibility(View.VISIBLE);
					givenNameLayout.setVisibility(View.VISIBLE);
					emailLayout.setVisibility(View.VISIBLE);
					phoneNumberLayout.setVisibility(View.VISIBLE);
					countryLayout.setVisibility(View.VISIBLE);
					countyLayout.setVisibility(View.VISIBLE);
					cityLayout.setVisibility(View.VISIBLE);
					addressLayout.setVisibility(View.VISIBLE);
				}
				else{
					pfDataNotRequiredMessage.setVisibility(View.VISIBLE);
					labelName.setVisibility(View.GONE);
					labelGivenName.setVisibility(View.GONE);
					labelPhone.setVisibility(View.GONE);
					labelCountry.setVisibility(View.GONE);
					labelCounty.setVisibility(View.GONE);
					labelCity.setVisibility(View.GONE);
					labelAddress.setVisibility(View.GONE);
					familyNameLayout.setVisibility(View.GONE);
					givenNameLayout.setVisibility(View.GONE);
					phoneNumberLayout.setVisibility(View.GONE);
					countryLayout.setVisibility(View.GONE);
					countyLayout.setVisibility(View.GONE);
					cityLayout.setVisibility(View.GONE);
					addressLayout.setVisibility(View.GONE);
				}

				// The checkbox is synced for a natural person, but the pickers keep their previous
				// state.
				checkBoxRoPayment.setChecked(isRoPayment);
			} else {
				// legal person
				// hide the natural person layout and show the legal person layout
				pfDataNotRequiredMessage.setVisibility(View.GONE);
				naturalPersonLayout.setVisibility(View.GONE);
				legalPersonLayout.setVisibility(View.VISIBLE);
				labelName.setVisibility(View.VISIBLE);
				labelGivenName.setVisibility(View.VISIBLE);
				labelEmail.setVisibility(View.VISIBLE);
				labelPhone.setVisibility(View.VISIBLE);
				labelCountry.setVisibility(View.VISIBLE);
				labelCounty.setVisibility(View.VISIBLE);
				labelCity.setVisibility(View.VISIBLE);
				labelAddress.setVisibility(View.VISIBLE);
				familyNameLayout.setVisibility(View.VISIBLE);
				givenNameLayout.setVisibility(View.VISIBLE);
				emailLayout.setVisibility(View.VISIBLE);
				phoneNumberLayout.setVisibility(View.VISIBLE);
				countryLayout.setVisibility(View.VISIBLE);
				countyLayout.setVisibility(View.VISIBLE);
				cityLayout.setVisibility(View.VISIBLE);
				addressLayout.setVisibility(View.VISIBLE);
				if (isRoPayment) {
					// make the county spinner visible and the corresponding address-county invisible
					countySelectLayout.setVisibility(View.VISIBLE);
					countyLayout.setVisibility(View.GONE);
					// make the city spinner invisible and the corresponding address-city visible
					citySelectLayout.setVisibility(View.GONE);
					cityLayout.setVisibility(View.VISIBLE);
				} else {
					// make the county spinner invisible and the corresponding address-county visible
					countySelectLayout.setVisibility(View.GONE);
					countyLayout.setVisibility(View.VISIBLE);
					// make the city spinner invisible and the corresponding address-city visible
					citySelectLayout.setVisibility(View.GONE);
					cityLayout.setVisibility(View.VISIBLE);
				}
				checkBoxRoPayment.setChecked(isRoPayment);

			}
		}
	}

	private void requestUserCards(PersonEntity entityPerson, String resultingParameterPostSequence,
								  String postSequenceWebPayment, CardPaymentUtils.PaymentType paymentType,
								  String paymentId, boolean isExtraParamRequired, OneClickTravelRequest oneClickTravelRequest, OneClickAutoAssistanceRequest oneClickTransactionRequest) {
		// Fetches the user's saved cards from the payments service.
		ElmerioApi.instance.getPaymentsService().getCards(new ServiceResponse<List<CardDetails>>() {
			@Override
			public void onSuccess(List<CardDetails> result) {
				onRequestUserCardsSuccessful(result, entityPerson, resultingParameterPostSequence,
					postSequenceWebPayment, paymentType, paymentId, isExtraParamRequired, oneClickTravelRequest, oneClickTransactionRequest);
			}

			@Override
			public void onError(int responseCode, String message) {
				// If the card lookup fails, the message is logged and the web payment opens with
				// the same arguments.
				LoggingManager.getInstance().log("ELMERIOApp", message);
				PaymentProcessorActivity.start(InvoicingDetailsActivity.this, entityPerson.email,
					resultingParameterPostSequence,
					postSequenceWebPayment, paymentType, paymentId,
					isExtraParamRequired, paymentStartTimestamp);
			}
		});
	}

	private void onRequestUserCardsSuccessful(List<CardDetails> cards, PersonEntity entityPerson, String resultingParameterPostSequence, String postSequenceWebPayment, CardPaymentUtils.PaymentType paymentType, String paymentId, boolean isExtraParamRequired, OneClickTravelRequest oneClickTravelRequest, OneClickAutoAssistanceRequest oneClickAutoAssistanceRequest) {
		// first we need to clear the previous data from prefs
		CardDetails.clearPrefs(this);

		// Any non-empty list, even a single card, goes to CardSelectionActivity. A null or empty
		// list falls back to the web payment.
		if (cards != null && cards.size() != 0) {
			// save the cards to prefs
			for (int i = 0; i < cards.size(); i++) {
				CardDetails card = cards.get(i);
				card.saveToPrefs(this);
			}

			// read the last used plate number
			PrefsManager prefsManager = new PrefsManager();
			String plateNumber = prefsManager.getLastUsedPlateNumber(this);

			// launch new activity regardless of the number of cards
			CardSelectionActivity.Companion.start(InvoicingDetailsActivity.this,
				resultingParameterPostSequence, entityPerson,
				plateNumber, totalAmountToPay, paymentStartTimestamp, oneClickTravelRequest, oneClickAutoAssistanceRequest);

			// This screen finishes only after handing off to card selection. On the web-payment
			// path it stays in the back stack.
			finish();
		} else {
			// no saved cards: continue with the web payment
			PaymentProcessorActivity.start(InvoicingDetailsActivity.this, entityPerson.email,
				resultingParameterPostSequence,
				postSequenceWebPayment, paymentType, paymentId,
				isExtraParamRequired, paymentStartTimestamp);
		}
	}

	public void getTranzactieBgVignette(PrefsManager prefsManager,
										String carId, final String countryCode,
										String typeId, String duration,
										String startDate, int expirationEmailNotificationSelectStatus,
										PersonEntity entityPerson, String postSequenceWebPayment,
										String resultingParameterPostSequence) {
		// Location defaults to 0, 0 when the tracker has no fix.
		double latitude = 0;
		double longitude = 0;


		GPSTracker gps = new GPSTracker(this);
		if (gps.getLocation() != null) {
			latitude = gps.getLatitude();
			longitude = gps.getLongitude();
		}
		// don't forget to stop using GPS when you don't need it anymore
		gps.stopUsingGPS();

		// An empty saved token triggers a fetch. A non-empty fetched token is stored for next
		// time, and TokenRequestsManager is started with the fetched token even when it is empty.
		String fcmSavedToken = prefsManager.getStringValue(this, "fcm_token", "");

		double finalLatitude = latitude;
		double finalLongitude = longitude;
		if(fcmSavedToken.isEmpty()){
			PushNotificationManager.getInstance().getToken(fcmToken -> {
				if(!fcmToken.isEmpty()){
					prefsManager.saveStringValue(this, "fcm_token", fcmToken);
				}

				// Started inside the token callback, so the request waits for the token. This
				// activity is passed as the listener argument.
				new TokenRequestsManager(this, finalLatitude, finalLongitude, carId, countryCode, typeId, duration, startDate, prefsManager.getOfflineGUID(this), fcmToken, expirationEmailNotificationSelectStatus, entityPerson, postSequenceWebPayment, resultingParameterPostSequence, entityPerson.email, this).execute();
			});
		}
		else {
			new TokenRequestsManager(this, finalLatitude, finalLongitude, carId, countryCode, typeId, duration, startDate, prefsManager.getOfflineGUID(this), fcmSavedToken, expirationEmailNotificationSelectStatus, entityPerson, postSequenceWebPayment, resultingParameterPostSequence, entityPerson.email, this).execute();
		}
	}

	/**
	 * Starts the screen with no extras, so both layout locks stay off and the simplified-vignette
	 * value reads 0.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, InvoicingDetailsActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onBGVignetteReady(String resultingParameterPostSequence, String carId, String countryCode, String typeId, String duration, int expirationEmailNotificationSelectStatus, PersonEntity entityPerson, String postSequenceWebPayment) {
		// Uses the static amounts and dates in TokenRequestsManager, so it must run only after
		// those fields hold the values for this vignette request.
		resultingParameterPostSequence = CardPaymentUtils.getPostSequenceWebPaymentVignetaBulgaria(resultingParameterPostSequence,
			carId,
			TokenRequestsManager.sumaPlata,
			TokenRequestsManager.sumaPlataEur,
			TokenRequestsManager.comision,
			TokenRequestsManager.comisionEur,
			countryCode,
			typeId,
			TokenRequestsManager.dataStart,
			TokenRequestsManager.dataFinal,
			TokenRequestsManager.totalPlata,
			expirationEmailNotificationSelectStatus,
			duration,
			TokenRequestsManager.offerIdVignetteBG,
			TokenRequestsManager.numarVigneta);
		Double price = Double.valueOf(TokenRequestsManager.totalPlata);
		totalAmountToPay = String.valueOf(price);
		// Same 200 threshold as the other branches. duration is passed as paymentId, and the web
		// path sends -1L as the timestamp.
		if (price < 200) {
			requestUserCards(entityPerson, resultingParameterPostSequence,
				postSequenceWebPayment, CardPaymentUtils.PaymentType.vigneta_bulgaria,
				duration, true, null, null);
		} else {
			PaymentProcessorActivity.start(this, entityPerson.email,
				resultingParameterPostSequence, postSequenceWebPayment,
				CardPaymentUtils.PaymentType.vigneta_bulgaria, duration,
				true, -1L);
		}
	}
}
