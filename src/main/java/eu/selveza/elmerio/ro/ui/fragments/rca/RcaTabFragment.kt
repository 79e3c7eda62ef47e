/*
 * Lets the user pick a car plate and enter a vehicle chassis series, then opens RcaInputActivity
 * with both values as extras. Picking a plate asks the view model for a VIN cached under that
 * plate, and the VIN field fills when the view model's vinNumber LiveData changes. The check
 * button validates the VIN first, then warns if an RCA product is already valid for the plate,
 * then checks the plate format before launching. After a launch, the VIN is cached under the plate
 * and the button stops taking clicks until onResume turns it back on.
 */
package eu.selveza.elmerio.ro.ui.fragments.rca

import android.app.AlertDialog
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
import eu.selveza.elmerio.ro.ui.activity.rca.RcaInputActivity
import eu.selveza.elmerio.ro.ui.fragments.ConfigurablePaymentDetailsFragment
import eu.selveza.elmerio.ro.ui.views.PlateNumberView
import eu.selveza.elmerio.ro.util.PersonalDataUtils

/**
 * @exclude
 */
class RcaTabFragment : ConfigurablePaymentDetailsFragment() {

    /**
     * This is the input field; the view model has a LiveData with the same name, which is why the
     * observer below qualifies this field with this@RcaTabFragment.
     */
    private lateinit var vinNumber: EditText
    private lateinit var btnCheckPlate: Button
    private val mViewModel by viewModels<RcaTabViewModel>()
    private lateinit var plateNumberView: PlateNumberView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, not once in onCreate, so MainActivity's shared field gets this
        // value back each time the tab becomes visible again.
        MainActivity.faqProduct = 7
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_rca, container, false)
        LoggingManager.getInstance().log("[Window] RCA activity started")
        vinNumber = view.findViewById(R.id.chassis_series)
        btnCheckPlate = view.findViewById(R.id.btn_check_plate)

        plateNumberView = view.findViewById(R.id.plate_number_view) as PlateNumberView
        plateNumberView.setOnPlateChangeListener(object : PlateNumberView.OnChange {
            override fun onPlateSelected(plateNumber: String) {
                // This reads the view's selectedPlateNumber, not the callback argument. The lookup
                // result arrives through the vinNumber observer set up below, and an empty string
                // clears the field when nothing is cached.
                mViewModel.getVinForPlate(requireContext(), plateNumberView.selectedPlateNumber!!)
            }

            override fun onPlateCleared() {
                vinNumber.setText("")
            }
        })

        view.findViewById<Button>(R.id.btn_check_plate).setOnClickListener {
            // This is a var because the selector's placeholder label is replaced with an empty
            // plate before validation.
            var plateNumber = plateNumberView.selectedPlateNumber
            val vin = vinNumber.text.toString()
            // The placeholder entry of the plate selector counts as no plate
            if (plateNumber == context?.getString(R.string.label_select)) plateNumber = ""

            // If validation fails, the view model posts a message that the error observer shows as
            // a toast, and the click ends here.
            val chassisSeriesIsOK = mViewModel.validateChassisSeries(context, vin)
            if (chassisSeriesIsOK) {
                // Inside apply, this is the Boolean result. False goes straight to payment. True
                // first shows a warning, and payment runs only if the user chooses to continue.
                PersonalDataUtils.isProductAlreadyValid(
                    context,
                    plateNumber,
                    Product.RCA
                ).apply {
                    if (!this) executePayment(plateNumber, vin) else {
                        AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder).apply {
                            setTitle(R.string.label_important)
                            setMessage(R.string.active_rca_message)
                            setPositiveButton(R.string.label_continue_payment) { _, _ ->
                                executePayment(plateNumber, vin)
                            }
                            setNegativeButton(R.string.label_cancel, null)
                            show()
                        }
                    }
                }
            }
        }

        // A plain tap on the info icon runs the same handling as a long press.
        view.findViewById<ImageView>(R.id.info_chassis)
            .setOnClickListener { view -> view.performLongClick() }
        mViewModel.apply {
            error.observe(viewLifecycleOwner) { msg ->
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
            }
            // Posting an empty string from the view model clears the field.
            vinNumber.observe(viewLifecycleOwner) {
                this@RcaTabFragment.vinNumber.setText(it)
            }
        }
        return view
    }

    private fun executePayment(plateNumber: String, vin: String) {
        // If the plate fails the format check, the user is not blocked. A dialog asks for
        // confirmation, and on "yes" the same launch steps run.
        val isValidPlateNumber = mViewModel.validateCarPlate(plateNumber)
        if (isValidPlateNumber) {
            Log.d("ELMERIOApp", "Plate: $plateNumber")
            Intent(activity, RcaInputActivity::class.java).apply {
                putExtra("plate_number", plateNumber)
                putExtra("chassis_series", vin)
            }.also { startActivity(it) }
            // The VIN is stored under the plate so that picking this plate later fills the VIN
            // field through getVinForPlate.
            mViewModel.associateVinWithPlateNumber(requireContext(), vin, plateNumber)
            // This keeps a second tap from starting another RcaInputActivity before the user comes
            // back; onResume makes the button clickable again.
            btnCheckPlate.isClickable = false
        } else {
            AlertDialog.Builder(activity, R.style.AlertDialogCustomBuilder).apply {
                setMessage(R.string.rca_plate_number_check)
                setPositiveButton(R.string.da) { _, _ ->
                    Log.d("ELMERIOApp", "Plate: $plateNumber")

                    Intent(activity, RcaInputActivity::class.java).apply {
                        putExtra("plate_number", plateNumber)
                        putExtra("chassis_series", vin)
                    }.also { startActivity(it) }
                    mViewModel.associateVinWithPlateNumber(requireContext(), vin, plateNumber)
                    btnCheckPlate.isClickable = false
                }

                setNegativeButton(R.string.label_cancel, null)
                show()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This relies on plateNumberView having been assigned in onCreateView, which runs before
        // this callback.
        plateNumberView.setParentFragment(this)
    }

    override fun onResume() {
        super.onResume()
        ELMERIOApp.updateResourcesLanguage(activity)
        plateNumberView.onResume()
        // This undoes the lock set after a launch, so the button works again when the user returns
        // from RcaInputActivity.
        btnCheckPlate.isClickable = true
    }

    companion object {
        /**
         * @exclude
         */
        fun newInstance() = RcaTabFragment()
    }

    /**
     * This is left empty, so any product, location or payment method passed in has no effect on
     * this screen.
     */
    override fun configureWith(
        product: Product,
        location: ELMERIOLocation,
        paymentMethod: PaymentMethod,
        isMap: Boolean
    ) {
    }
}
