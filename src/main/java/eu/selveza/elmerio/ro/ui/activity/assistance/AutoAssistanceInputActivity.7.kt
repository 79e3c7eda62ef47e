package eu.selveza.elmerio.ro.ui.activity.assistance

import android.app.AlertDialog
import android.view.MenuItem
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.databinding.LayoutRcaCarRegistrationAddressBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaInfoBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaOwnerInfoBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaVehicleInfoBinding
import eu.selveza.elmerio.ro.util.Util
import io.elmerio.libs.elmerio.datamodel.assistance.AutoAssistanceRequest

class AutoAssistanceInputActivity : AppCompatActivity() {
    private lateinit var progressSteps: RadioGroup

    private lateinit var carRegistrationAddressBinding: LayoutRcaCarRegistrationAddressBinding
    private lateinit var infoBinding: LayoutRcaInfoBinding
    private lateinit var ownerInfoBinding: LayoutRcaOwnerInfoBinding
    private lateinit var vehicleInfoBinding: LayoutRcaVehicleInfoBinding
    private var step = 0

    /**
     * Fill form with the data of the given request
     **/
    private fun fillForm(data: AutoAssistanceRequest) {
        // The vehicle fields are filled first so the brand is looked up against the current form
        // data.
        fillAutoForm(
            model = data.model,
            cylindricalCapacity = data.cylindricalCapacity,
            kwPower = data.kwPower,
            mass = data.mass,
            buildYear = data.manufacturingYear,
            idAutoBrand = data.idAutoBrand,
            type = data.autoType
        )

        // County is set before locality, matching how the address is entered on the form.
        this.mViewModel.setCounty(data.adrCounty)
        carRegistrationAddressBinding.street.setText(data.adrStreet)
        carRegistrationAddressBinding.nr.setText(data.adrStreetNr)
        carRegistrationAddressBinding.postalCode.setText(data.adrPostalCode)
        carRegistrationAddressBinding.building.setText(data.adrBuilding)
        carRegistrationAddressBinding.entrance.setText(data.adrStair)
        carRegistrationAddressBinding.floor.setText(data.adrFloor)
        carRegistrationAddressBinding.apt.setText(data.adrApt)
        this.mViewModel.setLocality(data.adrCity)

        // An owner type of 0 fills the individual fields; any other value is treated as a company.
        if (data.ownerType == 0) {
            this.ownerInfoBinding.radioIndividual.isChecked = true
            this.ownerInfoBinding.firstName.setText(data.ownerFirstName)
            this.ownerInfoBinding.lastName.setText(data.ownerLastName)
            this.ownerInfoBinding.cnp.setText(data.ownerCnp)
        } else {
            this.ownerInfoBinding.radioCompany.isChecked = true
            this.ownerInfoBinding.companyName.setText(data.companyName)
            this.ownerInfoBinding.cui.setText(data.companyCui)
        }

        // The text shows the destination's name while the view model keeps the destination itself;
        // registration type below is handled the same way.
        this.ownerInfoBinding.autoVehicleDestination.setText(data.destination.getName())
        this.mViewModel.setDestinationType(data.destination)

        this.infoBinding.rcaFor.setText(data.registerType.getName())
        this.mViewModel.setRegistrationType(data.registerType)
    }

    /**
     * Populate auto data fields
     */
    private fun fillAutoForm(
        model: String?,
        cylindricalCapacity: Int,
        kwPower: Int,
        mass: Int,
        buildYear: Int,
        idAutoBrand: Int,
        type: Int
    ) {
        this.vehicleInfoBinding.vehicleModel.setText(model)
        // A zero is treated as no value and leaves the field untouched rather than showing "0";
        // the same holds for power, mass and year.
        if (cylindricalCapacity != 0) this.vehicleInfoBinding.cylindricalCapacity.setText(
            cylindricalCapacity.toString()
        )
        if (kwPower != 0) this.vehicleInfoBinding.power.setText(kwPower.toString())
        if (mass != 0) this.vehicleInfoBinding.mass.setText(mass.toString())
        if (buildYear != 0) this.vehicleInfoBinding.year.setText(buildYear.toString())

        // The make is null when form data has not loaded yet or has no entry for this brand id;
        // the brand is then left unset.
        val vendors = this.mViewModel.formData.value
        val make = vendors?.getMake(idAutoBrand)
        if (make != null) {
            this.mViewModel.setBrand(make)
            this.vehicleInfoBinding.vehicleBrand.setText(make.getName())
        }
        selectAutoType(type)
    }

    override fun onBackPressed() {
        // Back walks one step down while above step 1; at step 1 or below it asks before leaving
        // instead.
        if (step > 1) {
            moveToStep(step - 1)
        } else {
            confirmExitDialog()
        }
    }

    private fun confirmExitDialog() {
        // Declining leaves the activity and its entered data in place.
        AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder)
            .setTitle(getString(R.string.auto_assistance_title_exit))
            .setMessage(getString(R.string.auto_assistance_message_exit))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.label_btn_yes)) { _, _ ->
                this@AutoAssistanceInputActivity.finish()
            }.setNegativeButton(getString(R.string.label_btn_no)) { _, _ -> }
            .show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar home button always asks to exit, whatever the current step, unlike the
            // system back button.
            android.R.id.home -> {
                confirmExitDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Programmatically set the steps
     */
    private fun moveToStep(nextStep: Int) {
        when (nextStep) {
            1 -> this.progressSteps.check(R.id.step1)
            2 -> this.progressSteps.check(R.id.step2)
            3 -> this.progressSteps.check(R.id.step3)
            4 -> this.progressSteps.check(R.id.step4)
            // Step 5 sends the data rather than checking a radio button, and only once all three
            // legal checkboxes are ticked.
            5 -> {
                if (this.infoBinding.rcaLegalTerms.isChecked && this.infoBinding.rcaLegalProperty.isChecked && this.infoBinding.rcaLegalVehicle.isChecked) {
                    // If is need consultancy show the dialog before send the data
                    if (this.infoBinding.rcaConsultancy.isChecked) {
                        val builder = AlertDialog.Builder(
                            this@AutoAssistanceInputActivity,
                            R.style.AlertDialogCustomBuilder
                        )

                        builder.setMessage(resources.getString(R.string.rca_consultancy_body))
                        builder.setPositiveButton(R.string.rca_show_offers) { _, _ ->
                            this@AutoAssistanceInputActivity.mViewModel.sendAutoAssistanceData(
                                this@AutoAssistanceInputActivity,
                                this@AutoAssistanceInputActivity.infoBinding.startDate.text.toString(),
                                this@AutoAssistanceInputActivity.infoBinding.expNotification.isChecked
                            )
                        }
                        builder.setNegativeButton(R.string.label_cancel) { _, _ -> }

                        // Not cancelable, so the dialog closes only through one of its two
                        // buttons.
                        builder.setCancelable(false)
                        builder.show()

                    } else {
                        this.mViewModel.sendAutoAssistanceData(
                            this@AutoAssistanceInputActivity,
                            this@AutoAssistanceInputActivity.infoBinding.startDate.text.toString(),
                            this@AutoAssistanceInputActivity.infoBinding.expNotification.isChecked
                        )
                    }

                } else {
                    Util.showOkAlertDialog(
                        this,
                        "",
                        getString(R.string.terms_services_not_accepted_alert)
                    )
                }
            }
        }
    }

    /*
    * Manually check only one category from auto types
     */
    private var isChecking = false
    private fun initCarTypeRadioGroups() {
        val carATypes = findViewById<RadioGroup>(R.id.auto_type_line1)
        val carBTypes = findViewById<RadioGroup>(R.id.auto_type_line2)

        // Clearing the other group fires its listener with -1, so the flag is dropped first to
        // keep that listener from clearing this group in turn; it is raised again at the end so
        // the next user tap is handled.
        carATypes.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != -1 && this.isChecking) {
                this.isChecking = false
                carBTypes.clearCheck()
            }
            enableTrailerOptions()
            this@AutoAssistanceInputActivity.isChecking = true
        }

        // Mirror of the first group's listener; it also turns trailer options off only when the
        // trailer type is the checked one.
        carBTypes.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != -1 && this.isChecking) {
                this.isChecking = false
                carATypes.clearCheck()
            }

            // A cleared check (-1) falls through to enableTrailerOptions, so emptying this group
            // restores the trailer options.
            if (checkedId == R.id.radioTrailers)
                disableTrailerOptions()
            else
                enableTrailerOptions()

            this@AutoAssistanceInputActivity.isChecking = true
        }
    }

}
