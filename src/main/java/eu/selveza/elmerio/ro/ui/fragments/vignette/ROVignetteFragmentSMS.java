/*
 * Lets the user buy a road vignette by SMS: they pick a plate number and a vehicle type, see the
 * price with VAT, confirm, and a text made of the plate and the type's code is handed to
 * SMSManager. onActivityCreated finds the views and wires every listener. When the vehicle-type
 * dialog is dismissed it sets vehicleTypeIndex, which validation, price display and sending all
 * read, with -1 meaning no type chosen. onPause writes the plate and index to shared preferences,
 * so it relies on onActivityCreated having set oldPrefs and plateNumberView. Each pay tap and each
 * confirmation disables the pay button for five seconds.
 */
package eu.selveza.elmerio.ro.ui.fragments.vignette;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.DataSource;
import eu.selveza.elmerio.ro.enums.GSMOperator;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.manager.GPSLocationManager;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.SMSManager;
import eu.selveza.elmerio.ro.model.HistoryModel;
import eu.selveza.elmerio.ro.model.RoVehicleType;
import eu.selveza.elmerio.ro.repository.VehicleTypeRepository;
import eu.selveza.elmerio.ro.ui.dialog.ItemSelectionDialog;
import eu.selveza.elmerio.ro.ui.views.PlateNumberView;
import eu.selveza.elmerio.ro.util.Util;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ROVignetteFragmentSMS extends Fragment {

    /**
     * Preference keys under which onPause stores the last plate number and the vehicle-type index.
     */
    private static final String LAST_USED_PLATE_NR_VIGNETTE_RO = "numarInmatRovigneta";
    private static final String LAST_USED_VEHICLE_TYPE_INDEX_VIGNETTE_RO = "pozitiaTipRovigneta";
    /**
     * How long freezePayButton keeps the pay layout disabled before its timer turns it back on.
     */
    private static final long FREEZING_DELAY_MILLIS = 5000; // 5 seconds

    private ItemSelectionDialog itemSelectionDialog;
    private PlateNumberView plateNumberView;

    private ConstraintLayout vehicleTypeLayout;
    private ImageView infoImageView;
    private TextView vehicleTypeTextView;
    private TextView pricePrimaryTextView;
    private TextView priceSecondaryTextView;

    private ConstraintLayout payLayout;

    /**
     * Position in vehicleTypeList of the chosen type; -1 until the selection dialog picks one, and
     * that value blocks both validation and sending.
     */
    private int vehicleTypeIndex;
    /**
     * Current label, passed back to createDialog as the preselected item when the dialog reopens.
     */
    private String selectedVehicleType;

    /**
     * Static, so every instance shares it; it is only assigned in onActivityCreated, which must
     * run before onPause uses it.
     */
    private static SharedPreferences oldPrefs;
    /**
     * One builder is reused: each pay tap sets the title, message and both buttons again before
     * showing it.
     */
    private AlertDialog.Builder confirmationDialog;
    private List<RoVehicleType> vehicleTypeList;
    private Context mContext;
    private AlertDialog dialog;

    public static ROVignetteFragmentSMS newInstance() {
        return new ROVignetteFragmentSMS();
    }

    public ROVignetteFragmentSMS() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_vignette_ro_sms, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();

        // commit writes synchronously; the index is stored as text, so "-1" is saved when no type
        // was chosen.
        SharedPreferences.Editor prefEditor = oldPrefs.edit();
        prefEditor.putString(LAST_USED_PLATE_NR_VIGNETTE_RO, plateNumberView.getSelectedPlateNumber());
        prefEditor.putString(LAST_USED_VEHICLE_TYPE_INDEX_VIGNETTE_RO, vehicleTypeIndex + "");
        prefEditor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Language resources are refreshed before the plate view resumes, so it shows text in the
        // current language.
        ELMERIOApp.updateResourcesLanguage(getActivity());
        plateNumberView.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for the colour lookup in updateVehicleType and the price save in updatePriceText.
        mContext = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        oldPrefs = getActivity().getSharedPreferences("SharedPrefsDemoPreferences", Context.MODE_PRIVATE);

        confirmationDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogCustomBuilder);

        // Must come before the listeners and setParentFragment below, because they use the view
        // fields that initLayout fills from getView().
        initLayout();

        plateNumberView.setParentFragment(this);

        itemSelectionDialog = new ItemSelectionDialog(getActivity(), this.getContext());

        vehicleTypeIndex = -1;

        vehicleTypeList = VehicleTypeRepository.getRoVignetteVehicleTypes(getActivity());

        vehicleTypeLayout.setOnClickListener(v -> {

            dialog = itemSelectionDialog.createDialog(selectedVehicleType, DataSource.RO_VIGNETTE_SMS_VEHICLE_TYPE);
            // The selection is only applied on dismiss, and only when checkSelectedItem("") is
            // false; resetToDefault clears the dialog for its next use, and updatePriceText must
            // run after the index is set because it reads vehicleTypeIndex.
            dialog.setOnDismissListener(dialog -> {

                if (!itemSelectionDialog.checkSelectedItem("")) {
                    updateVehicleType(itemSelectionDialog.getSelectedItem());
                    vehicleTypeIndex = itemSelectionDialog.getSelectedItemIndex();
                    itemSelectionDialog.resetToDefault();
                    updatePriceText();
                }
            });

        });

        infoImageView.setOnClickListener(view -> showInfoDialog());

        payLayout.setOnClickListener(v -> {

            String plateNumber = plateNumberView.getSelectedPlateNumber();

            if (!areFieldsValid(plateNumber, vehicleTypeIndex)) {
                return;
            }

            // Freezes before the confirmation is shown, then again on OK, and each call starts a
            // new five-second timer.
            freezePayButton();

            GSMOperator gsmOperator = ELMERIOApp.getCurrentGSMOperator(getActivity());
            // The extra VAT note is appended only for one operator; for the rest it adds nothing.
            String sms_tva_orange = gsmOperator == GSMOperator.orange ? getResources().getString(R.string.sms_tva_orange) : "";

            String raspuns = getResources().getString(R.string.final_raspuns_sms) + sms_tva_orange;

            confirmationDialog.setTitle(R.string.confirmare);
            confirmationDialog.setMessage(raspuns);

            confirmationDialog.setPositiveButton(R.string.label_ok, (arg0, arg1) -> {
                freezePayButton();
                // Called directly after confirmation; this path does not request a permission
                // first, and onRequestPermissionsResult reaches the same method.
                onSMSGroupPermissionGranted(); // confirmed, send via sms

            });

            confirmationDialog.setNegativeButton(R.string.label_cancel, (arg0, arg1) -> {
                // do nothing
            });

            confirmationDialog.show();
        });
    }

    /**
     * Needs getView(), so it may only run after onCreateView has returned the inflated layout.
     */
    private void initLayout() {
        plateNumberView = getView().findViewById(R.id.plate_number_view);

        vehicleTypeLayout = getView().findViewById(R.id.vehicle_type_layout);
        vehicleTypeTextView = getView().findViewById(R.id.vehicle_type_text_view);
        pricePrimaryTextView = getView().findViewById(R.id.price_primary_text_view);
        priceSecondaryTextView = getView().findViewById(R.id.price_secondary_text_view);
        infoImageView = getView().findViewById(R.id.info_image_view);
        payLayout = getView().findViewById(R.id.pay_layout);
    }

    private void showInfoDialog() {

        GSMOperator gsmOperator = ELMERIOApp.getCurrentGSMOperator(getActivity());

        new AlertDialog.Builder(getContext(), R.style.AlertDialogCustomBuilder)
                .setTitle(getString(R.string.title_info))
                .setMessage(getInfoDialogMessage(gsmOperator))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.label_ok), (dialogInterface, i) -> {
                    // Do nothing
                })
                .setNeutralButton(getString(R.string.label_learn_more), (dialogInterface, i) -> {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getInfoDialogURL(gsmOperator)));
                    startActivity(intent);
                })
                .show();
    }

    /**
     * One message for each of four recognised operators; any other value, including null, gets the
     * default text.
     */
    private String getInfoDialogMessage(GSMOperator gsmOperator) {
        if (gsmOperator == GSMOperator.orange) {
            return getString(R.string.text_info_pod_orange);
        } else if (gsmOperator == GSMOperator.vodafone) {
            return getString(R.string.text_info_pod_vodafone);
        } else if (gsmOperator == GSMOperator.telekom) {
            return getString(R.string.text_info_pod_telekom);
        } else if (gsmOperator == GSMOperator.digi) {
            return getString(R.string.text_info_pod_digi);
        } else {
            return getString(R.string.text_info_pod_default);
        }
    }

    /**
     * Same branching as getInfoDialogMessage; the neutral button opens the chosen address with
     * ACTION_VIEW.
     */
    private String getInfoDialogURL(GSMOperator gsmOperator) {
        if (gsmOperator == GSMOperator.orange) {
            return "http://www.orange.ro/services/rovinieta-prin-sms/";
        } else if (gsmOperator == GSMOperator.vodafone) {
            return "https://www.vodafone.ro/personal/servicii-si-tarife/servicii-si-aplicatii/plata-pe-factura-vodafone/#tab-3";
        } else if (gsmOperator == GSMOperator.telekom) {
            return "https://www.telekom.ro/asistenta/?id=694";
        } else if (gsmOperator == GSMOperator.digi) {
            return "https://www.digiromania.ro/asistenta/tarife-plati-prin-sms/plata-sms/rovinieta";
        } else {
            return "https://www.vodafone.ro/personal/servicii-si-tarife/servicii-si-aplicatii/plata-pe-factura-vodafone/#tab-3";
        }
    }

    private boolean areFieldsValid(String plateNumber, int vehicleTypeIndex) {

        // Rejects null, anything shorter than three characters, or text still holding the select
        // placeholder; for example "AB" fails, and so does the placeholder itself.
        if (plateNumber == null || plateNumber.length() < 3 || plateNumber.contains(getString(R.string.label_select))) {
            Toast.makeText(getActivity(), getString(R.string.label_select_license_plate), Toast.LENGTH_LONG).show();
            return false;
        }

        if (vehicleTypeIndex == -1) {
            Toast.makeText(getActivity(), getResources().getString(R.string.label_select_vehicle_type), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    /**
     * Stores a location fix, disables the pay layout, and re-enables it after
     * FREEZING_DELAY_MILLIS. The timer runs off the main thread, so the work is posted back with
     * runOnUiThread and skipped if the fragment no longer has an activity.
     */
    private void freezePayButton() {

        saveOnGPSUpdate();

        payLayout.setEnabled(false);

        try {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> payLayout.setEnabled(true));
                    }
                }
            }, FREEZING_DELAY_MILLIS);
        } catch (NullPointerException e) {
            // If scheduling throws, the button is re-enabled at once rather than left disabled.
            payLayout.setEnabled(true);
        }
    }

    /**
     * The location arrives asynchronously; if reading it throws, for instance on a null location,
     * coordinates 0.0, 0.0 are stored instead.
     */
    protected void saveOnGPSUpdate() {

        Activity activity = getActivity();
        PrefsManager prefsManager = new PrefsManager();

        if (activity != null) {
            GPSLocationManager.getInstance().getCurrentLocation(activity, location -> {

                try {
                    prefsManager.saveLatAndLong(activity, location.getLatitude(), location.getLongitude());
                } catch (Exception e) {
                    prefsManager.saveLatAndLong(activity, 0.0, 0.0);
                }
            });
        }
    }

    private void onSMSGroupPermissionGranted() {

        Activity activity = getActivity();

        // The bounds check guards get() below; when it fails, the activity, index and list size
        // are logged instead of sending.
        if (activity != null && vehicleTypeIndex != -1 && vehicleTypeIndex < vehicleTypeList.size()) {

            String plateNumber = plateNumberView.getSelectedPlateNumber();

            // For plate "B123ABC" and type code "A" the text is "B123ABC A".
            String rospring = plateNumber + " " + vehicleTypeList.get(vehicleTypeIndex).getCode();

            // Records the product item, hands the text to SMSManager, records the product, then
            // adds a history entry using the type label as shown on screen.
            new PrefsManager().saveLastUsedProductItem(activity, ProductItem.VIGNETTE_RO_SMS);
            SMSManager.initializeSMSSending(activity, "7500", rospring);
            new PrefsManager().saveLastUsedProduct(activity, Product.VIGNETTE);

            new HistoryModel(new DatabaseHelper(getActivity()), PreferenceManager.getDefaultSharedPreferences(getActivity()))
                    .addRoSMSVignetteHistoryItem(getActivity(), plateNumber, vehicleTypeTextView.getText().toString());

        } else {
            String message = "ROVignetteFragmentSMS -> parent=" + activity + ", vehicleTypeIndex=" + vehicleTypeIndex + ", vehicleTypeList.size = " + vehicleTypeList.size();
            LoggingManager.getInstance().log("ELMERIOApp", message);
        }
    }

    private void updateVehicleType(String vehicleType) {
        selectedVehicleType = vehicleType;
        vehicleTypeTextView.setText(vehicleType);
        vehicleTypeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.label_text_indigo));
    }

    private void updatePriceText() {
        // Assumes a valid index, which holds because it is called only after the dialog sets one.
        // With price 10.0 the primary text is "12,10€" and the secondary is "10,00€ + " plus the
        // VAT label.
        double price = vehicleTypeList.get(vehicleTypeIndex).getPrice();
        double vat = 1.21;
        double priceWithVat = price * vat;
        // Replacing dots gives a decimal comma even in locales that format with a dot.
        String pricePrimaryTextString = String.format(Locale.getDefault(), "%.2f", priceWithVat).replace(".", ",") + "\u20ac";
        String priceSecondaryTextString = String.format(Locale.getDefault(), "%.2f", price).replace(".", ",") + "\u20ac + " + getString(R.string.label_vat);

        // The VAT-inclusive amount is the one saved, not the net price.
        new PrefsManager().saveLastDoublePrice(mContext, "last_vignette_ro_offer_price", priceWithVat);

        pricePrimaryTextView.setText(pricePrimaryTextString);
        priceSecondaryTextView.setText(priceSecondaryTextString);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Request code 1 is handled here; the first and fourth results must both be
                // granted before sending, and anything else shows the denial dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
                    this.onSMSGroupPermissionGranted();
                } else {
                    Util.showOkAlertDialog(getActivity(), getActivity().getString(R.string.title_permission_sms_denied), getActivity().getString(R.string.message_permission_sms_denied));
                }
                break;
        }
    }
}
