/*
 * Shows a plate number picker and a chassis series (VIN) field, then opens
 * AutoAssistanceInputActivity with both values. RcaTabViewModel handles validation and lookups.
 * Choosing a plate triggers getVinForPlate, and the looked-up VIN arrives through the vinNumber
 * LiveData to fill the field, while errors show as toasts. The check button validates the VIN and
 * then the plate. A valid plate proceeds directly, and an invalid one gets a dialog first.
 * Proceeding also records the VIN–plate pair and makes the button unclickable until onResume
 * enables it again, so repeated taps cannot launch the activity twice meanwhile.
 */
package eu.selveza.elmerio.ro.ui.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.viewModels
import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.enums.PaymentMethod
import eu.selveza.elmerio.ro.enums.Product
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation
import eu.selveza.elmerio.ro.manager.LoggingManager
import eu.selveza.elmerio.ro.ui.activity.MainActivity
import eu.selveza.elmerio.ro.ui.activity.assistance.AutoAssistanceInputActivity
import eu.selveza.elmerio.ro.ui.fragments.rca.RcaTabViewModel
import eu.selveza.elmerio.ro.ui.views.PlateNumberView

class AutoAssistanceTabFragment : ConfigurablePaymentDetailsFragment() {

    /**
     * viewModels() scopes this instance to the fragment, so it survives configuration changes but
     * is not shared with other fragments.
     */
    private val mViewModel: RcaTabViewModel by viewModels()

    private lateinit var vinNumber: EditText

    private lateinit var plateNumberView: PlateNumberView
    private lateinit var btnCheckPlate: Button

    override fun onStart() {
        super.onStart()
        // Writes the shared static MainActivity.faqProduct on every start, so its value follows
        // whichever fragment started last.
        MainActivity.faqProduct = 8

    }

    /**
     * Empty body: this fragment takes no product, location or payment configuration.
     */
    override fun configureWith(
        product: Product,
        location: ELMERIOLocation,
        paymentMethod: PaymentMethod,
        isMap: Boolean
    ) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(R.layout.fragment_rca, container, false)

        LoggingManager.getInstance().log("[Window] Auto assistance activity started")

        vinNumber = view.findViewById<EditText>(R.id.chassis_series)

        btnCheckPlate = view.findViewById<Button>(R.id.btn_check_plate)

        plateNumberView = view.findViewById(R.id.plate_number_view)
        // onPlateSelected reads selectedPlateNumber from the view instead of using its argument;
        // the !! throws if that property is null.
        plateNumberView.setOnPlateChangeListener(object : PlateNumberView.OnChange {
            override fun onPlateSelected(plateNumber: String?) {
                val newPlateNumber = plateNumberView.selectedPlateNumber
                mViewModel.getVinForPlate(requireContext(), newPlateNumber!!)
            }

            // Clearing the plate also empties the VIN, so a VIN looked up for one plate is not
            // submitted with another.
            override fun onPlateCleared() {
                vinNumber.setText("")
            }
        })

        view.findViewById<Button>(R.id.btn_check_plate).setOnClickListener {
            var plateNumber: String? = plateNumberView.selectedPlateNumber
            val vin = vinNumber.text.toString()

            // The placeholder label counts as no plate and becomes "", which executePayment
            // answers with the select-plate dialog when validateCarPlate rejects it.
            if (plateNumber == context?.getString(R.string.label_select)) {
                plateNumber = ""
            }

            // When validateChassisSeries returns false the click stops here and the plate is not
            // checked.
            if (!mViewModel.validateChassisSeries(context, vin)) {
                return@setOnClickListener
            }

            // The !! throws if selectedPlateNumber was null and was not the placeholder label.
            executePayment(plateNumber!!, vin)
        }

        // A plain tap on the info icon is forwarded as a long click, so its long-click behaviour
        // runs either way.
        view.findViewById<ImageView>(R.id.info_chassis).setOnClickListener { view ->
            view.performLongClick()
        }

        // Observers are bound to viewLifecycleOwner, so they stop when this view is destroyed, not
        // when the fragment is.
        mViewModel.error.observe(viewLifecycleOwner, { message: String? ->
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        })

        mViewModel.vinNumber.observe(viewLifecycleOwner, { vin: String? ->
            vinNumber.setText(vin)
        })

        return view
    }

    /**
     * Valid and confirmed plates follow the same steps: launch the input activity, store the
     * VIN–plate pair, then block the check button.
     */
    private fun executePayment(plateNumber: String, vin: String) {
        val carNumberIsValid = mViewModel.validateCarPlate(plateNumber)

        if (carNumberIsValid) {
            Log.d("ELMERIOApp", "Plate: $plateNumber")

            val intent = Intent(activity, AutoAssistanceInputActivity::class.java)
            intent.putExtra("plate_number", plateNumber)
            intent.putExtra("chassis_series", vin)
            startActivity(intent)

            mViewModel.associateVinWithPlateNumber(requireContext(), vin, plateNumber)

            // Stays unclickable until onResume re-enables it when the user comes back.
            btnCheckPlate.isClickable = false
        } else {
            // An empty plate gets only an OK prompt with no way to continue; a non-empty plate
            // that fails validation can still be confirmed below.
            if(plateNumber == ""){
                val builderEmptyPlate = AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder)
                builderEmptyPlate.setMessage(R.string.auto_select_plate_number)
                builderEmptyPlate.setNegativeButton(R.string.label_ok, null)
                builderEmptyPlate.show()
                return
            }
            val builder = AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder)
            builder.setMessage(R.string.rca_plate_number_check)
            // Confirming repeats the valid-plate steps with the plate exactly as entered.
            builder.setPositiveButton(R.string.da) { _: DialogInterface?, _: Int ->
                Log.d("ELMERIOApp", "Plate: $plateNumber")

                val intent = Intent(activity, AutoAssistanceInputActivity::class.java)
                intent.putExtra("plate_number", plateNumber)
                intent.putExtra("chassis_series", vin)
                startActivity(intent)

                mViewModel.associateVinWithPlateNumber(requireContext(), vin, plateNumber)

                btnCheckPlate.isClickable = false
            }
            builder.setNegativeButton(R.string.label_cancel, null)
            builder.show()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateView, so plateNumberView is already initialised here.
        plateNumberView.setParentFragment(this)
    }

    override fun onResume() {
        super.onResume()

        ELMERIOApp.updateResourcesLanguage(activity);
        plateNumberView.onResume()
        // Re-enables the button that a launch disabled, so a new check is possible after returning
        // from the input activity.
        btnCheckPlate.isClickable = true

    }

    companion object {

        fun newInstance(): AutoAssistanceTabFragment {
            return AutoAssistanceTabFragment()
        }
    }
}
