package eu.selveza.elmerio.ro.ui.activity.assistance

import android.widget.RadioGroup
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.databinding.LayoutRcaCarRegistrationAddressBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaOwnerInfoBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaVehicleInfoBinding

/**
 * Multi-step form hosted in one ViewFlipper; step records the last step reached (2 = owner info, 3
 * = registration address, 4 = rca info) and progressSteps shows where validation failed.
 */
class AutoAssistanceInputActivity : AppCompatActivity() {

    private lateinit var ownerInfoBinding: LayoutRcaOwnerInfoBinding
    private lateinit var vehicleInfoBinding: LayoutRcaVehicleInfoBinding
    private lateinit var carRegistrationAddressBinding: LayoutRcaCarRegistrationAddressBinding
    private lateinit var progressSteps: RadioGroup
    private lateinit var viewFlipper: ViewFlipper
    private var step: Int = 0
    private var getLocalities: Boolean = false
    // Validate the vehicle data before moving to the next step, advancing the
    // flipper to the owner info layout if successful or highlighting the radio
    // button of the first step otherwise
    private fun triggerVehicleInfoValidation(): Boolean {
        val isVehicleDataValid = mViewModel.validateVehicleInfo(
            vehicleInfoBinding.vehicleModel.text.toString(), mViewModel.brandId,
            vehicleInfoBinding.cylindricalCapacity.text.toString(),
            vehicleInfoBinding.power.text.toString(), vehicleInfoBinding.mass.text.toString(),
            vehicleInfoBinding.year.text.toString(), mViewModel.autoType
        )
        if (isVehicleDataValid) {
            // Address constants are requested only once per activity instance, on the first
            // successful vehicle validation; going back and revalidating does not fetch them
            // again.
            if (!getLocalities) {
                mViewModel.getAddressConstants(this)
                getLocalities = true
            }
            // The target page is looked up by view id rather than a fixed index, so reordering
            // children in the flipper does not break navigation.
            val index = viewFlipper.indexOfChild(findViewById(R.id.layout_owner_info))
            viewFlipper.displayedChild = index
            step = 2
            textFocus()
            val title = this.getString(R.string.auto_assistance_step_owner_info_title)
            setTitle(title)
        } else {
            // On failure the flipper stays put and the progress indicator is pulled back to step
            // 1, so it never runs ahead of the displayed page.
            progressSteps.check(R.id.step1)
        }
        return isVehicleDataValid
    }

    // Validate the insured info depending on the selected owner type (individual
    // or company) before moving to the vehicle registration address layout,
    // highlighting the second step otherwise
    private fun triggerOwnerInfoValidation(): Boolean {
        val isOwnerInfoValid: Boolean

        // Any owner type other than the individual radio button, including no selection, is
        // validated as a company.
        if (ownerInfoBinding.ownerTypeLayout.checkedRadioButtonId == R.id.radioIndividual) {
            isOwnerInfoValid = mViewModel.validateNaturalPersonInfo(
                this, ownerInfoBinding.firstName.text.toString(),
                ownerInfoBinding.lastName.text.toString(),
                ownerInfoBinding.cnp.text.toString(),
                ownerInfoBinding.autoVehicleDestination.text.toString()
            )
        } else {
            isOwnerInfoValid = mViewModel.validateCompanyInfo(
                this, ownerInfoBinding.companyName.text.toString(),
                ownerInfoBinding.cui.text.toString(),
                ownerInfoBinding.autoVehicleDestination.text.toString(),
                ownerInfoBinding.caen.text.toString()
            )
        }
        if (isOwnerInfoValid) {
            viewFlipper.displayedChild =
                viewFlipper.indexOfChild(findViewById(R.id.layout_rca_registration_address))

            step = 3
            val title =
                this.getString(R.string.auto_assistance_step_vehicle_address)
            setTitle(title)
        } else {
            // Failure leaves step unchanged; only success advances it.
            progressSteps.check(R.id.step2)
        }
        return isOwnerInfoValid
    }

    // Validate the vehicle registration address, advancing the flipper to the rca
    // info layout if successful or highlighting the third step otherwise
    private fun triggerAddressValidation(): Boolean {
        val isAddressDataValid = mViewModel.validateAddress(
            carRegistrationAddressBinding.street.text.toString(),
            carRegistrationAddressBinding.nr.text.toString(),
            carRegistrationAddressBinding.postalCode.text.toString(),
            carRegistrationAddressBinding.building.text.toString(),
            carRegistrationAddressBinding.entrance.text.toString(),
            carRegistrationAddressBinding.floor.text.toString(),
            carRegistrationAddressBinding.apt.text.toString()
        )
        if (isAddressDataValid) {
            viewFlipper.displayedChild =
                viewFlipper.indexOfChild(findViewById(R.id.layout_rca_info))

            step = 4
            val title =
                this.getString(R.string.auto_assistance_step_rca_info_title)
            setTitle(title)
        } else
            progressSteps.check(R.id.step3)

        return isAddressDataValid
    }
}
