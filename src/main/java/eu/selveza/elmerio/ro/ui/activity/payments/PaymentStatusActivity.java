/*
 * Shows the outcome of a payment and the follow-up actions that go with it. onCreate first paints
 * an interim state from the intent extras: a failure message in red, or a gray pending text. It
 * then relies on the shared TransactionResponse held by PaymentStatusViewModel, and each non-null
 * value rewrites the header, confirmation and disclaimer texts. On success it also records
 * analytics, may ask for a review, and shows invoice and voucher actions. onDestroy clears the
 * shared result unless the screen is only being recreated.
 */
package eu.selveza.elmerio.ro.ui.activity.payments;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.PersonType;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.enums.TransactionStatus;
import eu.selveza.elmerio.ro.enums.UserPropertyKey;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;
import eu.selveza.elmerio.ro.manager.AnalyticsManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.RemoteSettingsManager;
import eu.selveza.elmerio.ro.model.TransactionResponse;
import eu.selveza.elmerio.ro.rest.PaymentHandler;
import eu.selveza.elmerio.ro.rest.RestManager;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.activity.VoucherActivity;
import eu.selveza.elmerio.ro.ui.dialog.ReviewDialog;
import eu.selveza.elmerio.ro.util.PersonalDataUtils;
import eu.selveza.elmerio.ro.util.Util;

import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PaymentStatusActivity extends AppCompatActivity {

	private static final String TAG = PaymentStatusActivity.class.getSimpleName();
	/**
	 * Intent extra keys read in onCreate: TRANSACTION_STATUS carries a serializable
	 * TransactionStatus, IS_ADD_CARD a boolean, and the others strings.
	 */
	public static String SERVER_MESSAGE = "server_message";
	public static String TRANSACTION_ID = "transaction_id";
	public static String TRANSACTION_STATUS = "transaction_status";
	public static String EMAIL = "email";
	public static String IS_ADD_CARD = "is_add_card";
	/**
	 * Document number from the latest successful response; sendFirebaseProperties and topUpVoucher
	 * both read it, so it must be assigned before either runs.
	 */
	private String voucher;
	private SharedPreferences prefs;
	private ConstraintLayout travelBanner;
	private ConstraintLayout paymentLogo;
	private Button buyTravelInsuranceButton;
	private Button downloadInvoiceButton;
	private TextView tvTranzactie;
	private TextView tvContent;
	private TextView tvAttention;
	private Button openNotificationSettings;
	private TextView notificationPermissionTextView;
	/**
	 * Static, so it is shared by every instance; it is set once the delayed voucher dialog has run
	 * and reset in onDestroy, which lets a later instance offer the dialog again.
	 */
	private static boolean voucherDialogViewed = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		ELMERIOApp.updateResourcesLanguage(this);
		setContentView(R.layout.activity_payment_status);

		LoggingManager.getInstance().log("[Window] Payment status activity started");

		BackupManager bm = new BackupManager(this);
		// Asks the Android backup service to schedule a backup of this app's data.
		bm.dataChanged();

		Bundle bundle = getIntent().getExtras();
		String serverMessage = "";
		String emailId = "";
		String transactionId = "";
		// Defaults used when the intent has no extras; PENDING leads to the gray default text
		// below.
		TransactionStatus transactionStatus = TransactionStatus.PENDING;
		boolean isAddCard = false;


		tvTranzactie = findViewById(R.id.textTranzactie);
		downloadInvoiceButton = findViewById(R.id.download_invoice_button);
		tvContent = findViewById(R.id.textContent);
		openNotificationSettings = findViewById(R.id.button_open_notification_permission);
		notificationPermissionTextView = findViewById(R.id.text_notification_permission);
		tvAttention = findViewById(R.id.textViewAttention);

		travelBanner = findViewById(R.id.payment_confirmation_travel_banner);
		buyTravelInsuranceButton = findViewById(R.id.buy_travel_insurance_button);
		paymentLogo = findViewById(R.id.payment_confirmation_logo_and_text);

		// Closes both this screen and the running MainActivity before starting a fresh one on the
		// travel insurance product.
		buyTravelInsuranceButton.setOnClickListener(view -> {
			finish();
			MainActivity.getInstance().finish();
			MainActivity.startWith(PaymentStatusActivity.this, Product.TI);
		});

		openNotificationSettings.setOnClickListener(v -> {
			// The per-app notification settings screen exists only from API 26, so on API 25 and
			// lower the button does nothing.
			if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.N_MR1) {
				Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
				startActivity(intent);
			}
		});

		// A lifecycle-bound observer receives values only once the activity is started, so this
		// runs after the extras-based texts below have been painted and overwrites them.
		PaymentStatusViewModel.getTransactionLiveData().observe(this, transactionResponse -> {
			if (transactionResponse == null) return;


			String confirmareMail = getResources().getString(R.string.confirmare_plata_mail);
			String email = transactionResponse.getEmail();
			// Fills the "%mail" placeholder of the localized confirmation with the address from
			// the response.
			String pozitiveMessageText = confirmareMail.replace("%mail", email);

			String disclaimerText = "";

			if (!transactionResponse.getEmail().toLowerCase().contains("yahoo")) {
				disclaimerText = disclaimerText + getString(R.string.warning_message_confirmation_email_may_be_late);
			} else {
				disclaimerText = disclaimerText + getString(R.string.warning_message_confirmation_email_may_be_late_yahoo);
			}

			if (transactionResponse.getSuccess()) {
				// Assigned before sendFirebaseProperties because that method takes the voucher
				// branch whenever this value is non-empty.
				voucher = transactionResponse.getDocumentNumber();

				sendFirebaseProperties();

				String documentMessage = getString(R.string.after_warning_message);


				disclaimerText += " " + documentMessage;
				String serverMsg = transactionResponse.getMessage();

				tvTranzactie.setBackgroundColor(getResources().getColor(R.color.green));
				tvTranzactie.setText(serverMsg);


				PrefsManager prefsManager = new PrefsManager();
				Product lastUsedProduct = prefsManager.getLastUsedProduct(PaymentStatusActivity.this);

				long currentTimeInMilliseconds = prefsManager.getLastReview(PaymentStatusActivity.this);
				boolean neverReviewPlease =
						prefsManager.getNeverReview(PaymentStatusActivity.this);

				// After a vignette purchase the travel insurance banner replaces the payment logo.
				if (lastUsedProduct == Product.VIGNETTE) {

					paymentLogo.setVisibility(View.GONE);
					travelBanner.setVisibility(View.VISIBLE);

				} else {
					paymentLogo.setVisibility(View.VISIBLE);
					travelBanner.setVisibility(View.GONE);
				}


				boolean canShowIt = RemoteSettingsManager.getInstance().getAndroidConfig().getRequestRating();
				// A review needs the remote flag, no opt-out, and more than 90 whole days since
				// the last review; daysBetween truncates, so 90 days and 23 hours still counts as
				// 90 and does not qualify.
				if (canShowIt && !neverReviewPlease && daysBetween(currentTimeInMilliseconds) > 90) {
					// Yields 0 or 1, which is passed on to the review dialog.
					int randomNumber = new Random().nextInt(2);
					// Only these products can prompt for a review; any other product, such as
					// AUTO_ASSISTANCE, never does.
					if (lastUsedProduct == Product.VIGNETTE
							|| lastUsedProduct == Product.FINES
							|| lastUsedProduct == Product.TAXES
							|| lastUsedProduct == Product.PARKING
							|| lastUsedProduct == Product.RCA
							|| lastUsedProduct == Product.TI
					) {
						if (lastUsedProduct == Product.PARKING) {
							// Parking paid by BEEP always prompts; other parking payments prompt
							// only if the last-used city lookup returns a Hungarian city.
							if (prefsManager.getLastUsedPaymentMethod(PaymentStatusActivity.this, Product.PARKING) == PaymentMethod.BEEP) {

								ReviewDialog reviewDialog = new ReviewDialog(this);
								reviewDialog.createDialog(randomNumber);
							} else {
								// Card parking only asks for a review in Hungary
								prefsManager.getLastUsedCity(this, Product.PARKING, city -> {
									if (city != null && city.getCountryCode() == CountryCode.HU) {
										ReviewDialog reviewDialog = new ReviewDialog(this);
										reviewDialog.createDialog(randomNumber);
									}
								});

							}
						} else {
							if (lastUsedProduct == Product.VIGNETTE) {
								// Vignettes prompt only when the last vignette was paid by card.
								if (prefsManager.getLastUsedPaymentMethod(PaymentStatusActivity.this, Product.VIGNETTE) == PaymentMethod.CARD) {
									ReviewDialog reviewDialog = new ReviewDialog(this);
									reviewDialog.createDialog(randomNumber);
								}
							} else {

								ReviewDialog reviewDialog = new ReviewDialog(this);
								reviewDialog.createDialog(randomNumber);
							}
						}
					}
				}

				// The invoice button appears only for a non-empty invoice URL; for RCA and TI it
				// carries the travel insurance settlement label instead.
				if (!transactionResponse.getInvoiceURL().isEmpty()) {
					if (lastUsedProduct == Product.RCA || lastUsedProduct == Product.TI) {
						downloadInvoiceButton.setText(R.string.travel_insurance_decont);
					}
					downloadInvoiceButton.setVisibility(View.VISIBLE);
					downloadInvoiceButton.setOnClickListener(v -> {
						openFileFromURL(transactionResponse.getInvoiceURL());
					});
				}

				// voucher comes from the document number, which a response may leave out.
				if (voucher != null && !voucher.isEmpty()) {
					Button btnVoucher = findViewById(R.id.button_incarca_voucher);
					TextView tvVoucher = findViewById(R.id.textVoucher);
					if (voucher != null && !voucher.isEmpty()) {
						tvVoucher.setVisibility(View.VISIBLE);
						btnVoucher.setVisibility(View.VISIBLE);
						btnVoucher.setOnClickListener(v -> {
							AlertDialog.Builder builder = new AlertDialog.Builder(PaymentStatusActivity.this, R.style.AlertDialogCustomBuilder);
							builder.setMessage(R.string.info_sms_voucher);
							builder.setNegativeButton(R.string.label_cancel, (dialog, which) -> {
							});
							builder.setPositiveButton(R.string.label_ok, (dialog, which) -> {
								if (ELMERIOApp.isNetworkAvailable()) {
									topUpVoucher();
								} else {
									Toast.makeText(PaymentStatusActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
								}
							});
							builder.show();
						});

						// Offer the voucher top-up once, shortly after the screen opens
						if (!voucherDialogViewed) {
							// Runs 2000 ms later on the main thread, by which time the activity
							// may be finishing. The flag is set in both branches, so the dialog is
							// not retried either way.
							new Handler().postDelayed(() -> {
								if (!isFinishing() && !isDestroyed()) {
									AlertDialog.Builder builder = new AlertDialog.Builder(PaymentStatusActivity.this, R.style.AlertDialogCustomBuilder);
									builder.setMessage(R.string.dialog_voucher_final);
									builder.setNegativeButton(R.string.label_cancel, (dialog, which) -> {
									});
									builder.setPositiveButton(R.string.label_ok, (dialog, which) -> {
										if (ELMERIOApp.isNetworkAvailable()) {
											topUpVoucher();
										} else {
											Toast.makeText(PaymentStatusActivity.this, getResources().getString(R.string.no_internet), Toast.LENGTH_LONG).show();
										}
									});
									builder.show();
								} else {
									Log.d("ELMERIOApp", "activity already closed");
								}
								voucherDialogViewed = true;
							}, 2000);
						}
					}
				}

			} else {

				// Code "110" shows the server's error message unchanged on a red background.
				if (!transactionResponse.getErrorCode().equals("110")) {
					String[] codErori = getResources().getStringArray(R.array.cod_erori_post_nonce);
					String[] erori = getResources().getStringArray(R.array.erori_post_nonce);

					// Each non-matching code overwrites the header with a fallback text, and a
					// later match replaces it and stops the loop. With codes {"A","B"} and error
					// "B", index 0 writes the fallback and index 1 writes erori[1]. If nothing
					// matches, the fallback from the last pass stays. The erori array must be at
					// least as long as codErori and have an index 2.
					for (int i = 0; i < codErori.length; i++) {
						if (transactionResponse.getErrorCode().equals(codErori[i])) {
							String mesaj = erori[i];
							// -65536 is the ARGB int for opaque red.
							tvTranzactie.setBackgroundColor(-65536);

							// The first message has no error number substituted; every other one
							// has "%numar" replaced by the code.
							if (!mesaj.equals(erori[0])) {
								mesaj = mesaj.replace("%numar", transactionResponse.getErrorCode());
							}

							tvTranzactie.setText(mesaj);
							break;
						} else {
							tvTranzactie.setBackgroundColor(-65536);
							// Server messages of four characters or fewer give way to the
							// localized erori[2] text, with the code inserted.
							if (transactionResponse.getErrorMessage().length() > 4) {
								tvTranzactie.setText(transactionResponse.getErrorMessage());
							} else {
								String textPlata = erori[2].replace("%numar", transactionResponse.getErrorCode());
								tvTranzactie.setText(textPlata);
							}
						}
					}
				} else {
					String errorMessage = transactionResponse.getErrorMessage();
					tvTranzactie.setBackgroundColor(getResources().getColor(R.color.red));
					tvTranzactie.setText(errorMessage);
				}

			}

			if (transactionResponse.getIsAddCard()) {
				tvContent.setText("");
				tvAttention.setText("");
			}

			if (email.isEmpty()) {
				tvContent.setText("");
			}

			// Shows the notification-permission prompt when notifications are off and hides it
			// otherwise; onResume repeats this check.
			if (!Util.areNotificationsEnabled(PaymentStatusActivity.this, "Payment Status Activity")) {
				openNotificationSettings.setVisibility(View.VISIBLE);
				notificationPermissionTextView.setVisibility(View.VISIBLE);
			} else {
				openNotificationSettings.setVisibility(View.GONE);
				notificationPermissionTextView.setVisibility(View.GONE);
			}

			tvContent.setText(pozitiveMessageText);
			tvAttention.setText(disclaimerText);

		});

		if (bundle != null) {
			// A missing extra yields null, which is not FAIL and so falls into the gray pending
			// branch.
			transactionStatus = (TransactionStatus) getIntent().getSerializableExtra(TRANSACTION_STATUS);
			serverMessage = bundle.getString(SERVER_MESSAGE, "");
			transactionId = bundle.getString(TRANSACTION_ID, "");
			emailId = bundle.getString(EMAIL, "");
			isAddCard = bundle.getBoolean(IS_ADD_CARD, false);
		}

		// Only FAIL shows the server message in red; any other status shows the default pending
		// text and empties the content text.
		if (transactionStatus == TransactionStatus.FAIL) {
			tvTranzactie.setBackgroundColor(ContextCompat.getColor(this, R.color.red));
			tvTranzactie.setText(serverMessage);
		} else {
			tvTranzactie.setBackgroundColor(ContextCompat.getColor(this, R.color.android_gray));
			tvTranzactie.setText(getResources().getString(R.string.push_notification_default_payment_text));
			tvContent.setText("");
		}


		if (isAddCard) {
			tvContent.setText("");
		}

		if (emailId.isEmpty()) {
			tvContent.setText("");
		}

		// Here the prompt is only ever shown, never hidden; onResume takes care of hiding it.
		if (!Util.areNotificationsEnabled(PaymentStatusActivity.this, "Payment Status Activity")) {
			openNotificationSettings.setVisibility(View.VISIBLE);
			notificationPermissionTextView.setVisibility(View.VISIBLE);
		}

		Button btnOk = findViewById(R.id.button);
		// OK behaves exactly like the back button, through the dispatcher.
		btnOk.setOnClickListener(view -> getOnBackPressedDispatcher().onBackPressed());

		// The voucher views start hidden; the observer shows them later, once a successful
		// response arrives with a non-empty document number.
		Button button = findViewById(R.id.button_incarca_voucher);
		TextView textVoucher = findViewById(R.id.textVoucher);
		textVoucher.setVisibility(View.GONE);
		button.setVisibility(View.GONE);

		// Re-posts the current shared value through postValue, so the main looper delivers it to
		// the observer again after this setup has finished.
		TransactionResponse response = PaymentStatusViewModel.getTransactionLiveData().getValue();
		if (response != null) {
			PaymentStatusViewModel.repostTransactionLiveData(response);
		}
	}

	private void fetchTransaction(String transactionId, String emailId) {
		PaymentHandler.getTransaction(this, transactionId, emailId);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-checked on every resume, so returning from the system settings updates the prompt.
		if (!Util.areNotificationsEnabled(PaymentStatusActivity.this, "Payment Status Activity")) {
			openNotificationSettings.setVisibility(View.VISIBLE);
			notificationPermissionTextView.setVisibility(View.VISIBLE);
		} else {
			openNotificationSettings.setVisibility(View.GONE);
			notificationPermissionTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Whole days from the timestamp to now, truncated toward zero; a timestamp in the future gives
	 * a negative count.
	 */
	private long daysBetween(long timestamp) {

		Date date = new Date();
		Date date2 = new Date(timestamp);

		long diff = date.getTime() - date2.getTime();
		return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
	}

	/**
	 * The person type stored in prefs is parsed as an int and sent as a user property. A purchase
	 * with a voucher counts as a BEEP voucher purchase; otherwise the last-used product selects
	 * the events, and products without a case, such as TAXES, log nothing more.
	 */
	private void sendFirebaseProperties() {
		PrefsManager prefsManager = new PrefsManager();

		int personTypeRaw = Integer.parseInt(PersonalDataUtils.getPersonType(prefs));

		PersonType personType = PersonType.getById(personTypeRaw);
		AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.person_type.name(), personType.toString(this));

		if (voucher != null && voucher.length() > 0) {
			AnalyticsManager.getInstance().logEvent("ro_parking_voucher_purchased", new Bundle());
			prefsManager.incrementBoughtRoBeepVoucherCount(PaymentStatusActivity.this);
			AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.ro_vou_beep_bought_cnt.name(), String.valueOf(prefsManager.getBoughtRoBeepVoucherCount(PaymentStatusActivity.this)));
		} else {
			Product lastUsedProduct = prefsManager.getLastUsedProduct(PaymentStatusActivity.this);
			boolean mapsUsed = prefsManager.getMapsUsed(PaymentStatusActivity.this);

			switch (lastUsedProduct) {

				case VIGNETTE:
					prefsManager.incrementBoughtHuVignetteCount(PaymentStatusActivity.this);
					AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.hu_vig_bought_cnt.name(), String.valueOf(prefsManager.getBoughtHuVignetteCount(PaymentStatusActivity.this)));
					AnalyticsManager.getInstance().logEvent("hu_vignette_purchased", new Bundle());
					break;
				case PARKING:
					// Card parking analytics wait for the last-used city lookup and are completed
					// in onCityLoaded; SMS payments log their events right here.
					PaymentMethod pay = prefsManager.getLastUsedPaymentMethod(PaymentStatusActivity.this, Product.PARKING);
					if (pay == PaymentMethod.CARD) {
						prefsManager.getLastUsedCity(this, Product.PARKING, city -> onCityLoaded(city, prefsManager, mapsUsed));
					} else if (pay == PaymentMethod.SMS) {
						AnalyticsManager.getInstance().logEvent("ro_sms_purchased", new Bundle());
						//aic daca e MaPS
						if (mapsUsed) {
							AnalyticsManager.getInstance().logEvent("maps_sms_purchased", new Bundle());
							// Clears the flag so the maps-originated purchase is logged only once.
							prefsManager.saveMapsUsed(PaymentStatusActivity.this, false);
						}
					}
					break;

				case FINES:
					prefsManager.incrementBoughtFinesCount(PaymentStatusActivity.this);
					AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.fines_bought_cnt.name(), String.valueOf(prefsManager.getBoughtFinesCount(PaymentStatusActivity.this)));

					// The last fines city is sent in lowercase, and only when the lookup returns a
					// city.
					prefsManager.getLastUsedCity(this, Product.FINES, city -> {
						if (city != null)
							AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.fines_last_city.name(), city.getName().toLowerCase());
					});
					AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.fines_bought_cnt.name(), String.valueOf(prefsManager.getBoughtFinesCount(PaymentStatusActivity.this)));

					AnalyticsManager.getInstance().logEvent("ro_fine_payed", new Bundle());
					break;
				case RCA:
					AnalyticsManager.getInstance().logEvent("ro_rca_purchased", new Bundle());
					break;
				case AUTO_ASSISTANCE:
					AnalyticsManager.getInstance().logEvent("ro_assistance_purchased", new Bundle());
					break;
				case TI:
					AnalyticsManager.getInstance().logEvent("travel_insurance_purchased", new Bundle());
					break;
			}
		}
	}

	/**
	 * The maps event fires for any resolved city, before the country check. RO then increments the
	 * card parking count and sends the lowercased last city, HU logs only its event, and other
	 * countries log nothing further. With a null city only the failure is logged, and the maps
	 * flag stays set.
	 */
	private void onCityLoaded(ELMERIOLocation city, PrefsManager prefsManager, boolean mapsUsed) {
		if (city != null) {

			if (mapsUsed) {
				AnalyticsManager.getInstance().logEvent("maps_card_purchased", new Bundle());
				prefsManager.saveMapsUsed(PaymentStatusActivity.this, false);
			}
			if (city.getCountryCode() == CountryCode.RO) {

				AnalyticsManager.getInstance().logEvent("ro_card_purchased", new Bundle());
				prefsManager.incrementBoughtRoCardParkingCount(PaymentStatusActivity.this);
				AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.ro_prk_card_bought_cnt.name(), String.valueOf(prefsManager.getBoughtRoCardParkingCount(PaymentStatusActivity.this)));

				AnalyticsManager.getInstance().setUserProperty(UserPropertyKey.ro_prk_card_last_city.name(), city.getName().toLowerCase());

			} else if (city.getCountryCode() == CountryCode.HU) {
				AnalyticsManager.getInstance().logEvent("hu_parking_purchased", new Bundle());

			}
		} else {
			LoggingManager.getInstance().log("[Send Analytics] RO park card info failed");
		}
	}

	/**
	 * Hands the URL to whichever app handles ACTION_VIEW; if none exists, a toast reports that the
	 * invoice could not be downloaded.
	 */
	private void openFileFromURL(String url) {

		try {

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);

		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "Exception: " + e.getMessage());
			Toast.makeText(PaymentStatusActivity.this, getString(R.string.error_downloading_the_invoice), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds an SMS top-up command from the voucher city stored in prefs, or -1 when none is
	 * stored. City 1 maps to the TM prefix, and 0 or 6 to OR. For example, city 1 with voucher
	 * "12345" sends "TM incarca 12345". Any other city sends nothing and shows a toast.
	 */
	private void topUpVoucher() {

		int id = prefs.getInt(VoucherActivity.ORAS_VOUCHER, -1);
		int vCity = VoucherActivity.getVoucherCityBy(id);
		String smsText;
		String operator;
		if (vCity == 1) {
			smsText = "TM incarca " + voucher;
			operator = "Timișoara";
		} else if (vCity == 0 || vCity == 6) {
			smsText = "OR incarca " + voucher;
			operator = "Oradea";
		} else {
			smsText = "";
			operator = "";
		}

		if (!smsText.equals("")) {
			String guid = ELMERIOApp.getOfflineGUID(this);
			String version = String.valueOf(Util.getAppVersion());
			PrefsManager prefsManager = new PrefsManager();

			// The BEEP phone number defaults to an empty string when none has been saved.
			String phoneNumber = prefsManager.getStringValue(PaymentStatusActivity.this, "key_beep_phone_number", "");

			RestManager restManager = new RestManager(this);

			restManager.startHttpCommand(smsText, this, guid, version, operator, phoneNumber);

		} else {
			Toast.makeText(this, R.string.sms_incarcare_netrimis_succes, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// For request code 1, grants at indexes 0 and 3 end quietly; any other result shows the
		// SMS-permission-denied alert.
		if (requestCode == 1) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
				return;
			} else {
				Util.showOkAlertDialog(this, getString(R.string.title_permission_sms_denied),
						getString(R.string.message_permission_sms_denied));
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the next instance show the automatic voucher dialog again.
		voucherDialogViewed = false;
		// Clears the shared result so a new instance does not show this transaction, unless this
		// screen is only recreated for a configuration change. The value is set synchronously
		// because onDestroy runs on the main thread.
		if (!isChangingConfigurations()) {
			PaymentStatusViewModel.clearTransaction();
		}
	}
}
