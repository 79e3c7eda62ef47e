package eu.selveza.elmerio.ro.ui.activity.assistance

import android.app.AlertDialog
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.databinding.ActivityRcaBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaCarRegistrationAddressBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaInfoBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaOwnerInfoBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaVehicleInfoBinding
import eu.selveza.elmerio.ro.enums.DataSource
import eu.selveza.elmerio.ro.ui.dialog.ItemSelectionDialog
import io.elmerio.libs.elmerio.datamodel.assistance.AutoAssistanceDestination
import io.elmerio.libs.elmerio.datamodel.rca.AutoBrand
import io.elmerio.libs.elmerio.datamodel.rca.AutoRegistrationType
import io.elmerio.libs.elmerio.datamodel.rca.AutoType
import io.elmerio.libs.elmerio.datamodel.rca.CaenCode
import io.elmerio.libs.elmerio.datamodel.rca.County
import io.elmerio.libs.elmerio.datamodel.rca.Locality

/**
 * Multi-step input form: a ViewFlipper shows one layout per step, and the progress RadioGroup lets
 * the user jump between steps only as far as the earlier steps validate.
 */
class AutoAssistanceInputActivity : AppCompatActivity() {

    /**
     * Current step index; the "step1" radio maps to step 1, the vehicle info layout.
     */
    private var step = 0

    private var dialog: AlertDialog? = null
    private lateinit var activityAutoAssistanceBinding: ActivityRcaBinding
    private lateinit var infoBinding: LayoutRcaInfoBinding
    private lateinit var vehicleInfoBinding: LayoutRcaVehicleInfoBinding
    private lateinit var ownerInfoBinding: LayoutRcaOwnerInfoBinding
    private lateinit var carRegistrationAddressBinding: LayoutRcaCarRegistrationAddressBinding
    private lateinit var viewFlipper: ViewFlipper
    private var itemSelectionDialog: ItemSelectionDialog? = null

    /**
     * Cleared on the Next press from step 1.
     */
    private var performLongClick: Boolean = false

    /**
     * Wires the Next/Back buttons, the step radios and every picker field. The lateinit bindings
     * and the view model must be ready before this runs, since the listeners read them.
     */
    private fun initTransitionButtons() {
        findViewById<View>(R.id.btn_rca_next).setOnClickListener { v: View ->
            if (step == 1) performLongClick = false
            // Moves to step + 1 even when the current step has not been validated here; moveToStep
            // decides what happens.
            moveToStep(step + 1)
        }
        // Back uses the activity's back handling, so any step-back behaviour lives there and not
        // in this listener.
        findViewById<View>(R.id.btn_rca_back).setOnClickListener { v: View -> this.onBackPressed() }

        // The fifth progress step is hidden, so only steps 1 to 4 can be picked.
        activityAutoAssistanceBinding.step5.visibility = View.GONE

        findViewById<RadioGroup>(R.id.progress_steps).setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                // Step 1 has no prerequisites, so it switches the flipper directly and sets step
                // itself; the later radios only run validation.
                R.id.step1 -> {
                    // The index is looked up by view rather than fixed, so reordering children in
                    // the layout does not break this.
                    val index =
                        viewFlipper.indexOfChild(findViewById(R.id.layout_vehicle_info))
                    viewFlipper.displayedChild = index
                    step = 1
                    textFocus()
                    setTitle(getString(R.string.auto_assistance_step_vehicle_info_title))
                }
                R.id.step2 -> {
                    // Steps 2 to 4 chain validation: each later check runs only if every earlier
                    // one passed, so a jump forward stops at the first invalid step. Switching
                    // pages is left to the validation functions.
                    triggerVehicleInfoValidation()
                    textFocus()
                }
                R.id.step3 -> {
                    if (triggerVehicleInfoValidation()) {
                        triggerOwnerInfoValidation()
                    }
                    textFocus()
                }
                R.id.step4 -> {
                    if (triggerVehicleInfoValidation()) {
                        if (triggerOwnerInfoValidation()) {
                            triggerAddressValidation()
                        }
                    }
                    textFocus()
                }
            }
        }

        findViewById<TextView>(R.id.vehicle_auto_type_dropdown)
            .setOnClickListener { v: View ->
                val source = v as TextView

                // Each click builds a fresh picker. It is also stored in the field because the
                // dismiss listener reads it through this.itemSelectionDialog, which points at the
                // latest picker opened.
                val itemSelectionDialog = ItemSelectionDialog(this, this)
                val dialog = itemSelectionDialog.createDialog(
                    source.text.toString(),
                    DataSource.RCA_AUTO_TYPE,
                    mViewModel.formData.value?.autoTypeJson
                )
                this.itemSelectionDialog = itemSelectionDialog
                this.dialog = dialog
                // createDialog may return null, and then nothing is listened for.
                dialog?.setOnDismissListener {
                    // checkSelectedItem("") reports that nothing was chosen, so cancelling leaves
                    // the field and the view model untouched.
                    if (!this.itemSelectionDialog!!.checkSelectedItem("")) {
                        // The picker returns the chosen row as JSON, which is decoded back to its
                        // model type. The cast throws if the JSON holds something else.
                        val autoType =
                            Gson().fromJson<Any>(
                                this.itemSelectionDialog!!.returnedJson,
                                object : TypeToken<AutoType>() {}.type
                            ) as AutoType
                        vehicleInfoBinding.vehicleAutoTypeDropdown.text = autoType.name
                        // The selected text is recoloured from the placeholder colour so it reads
                        // as filled in.
                        vehicleInfoBinding.vehicleAutoTypeDropdown.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.label_text_indigo
                            )
                        )
                        mViewModel.autoType = autoType
                        // The picker is reset after its result is consumed, so a later dismiss
                        // does not reuse the stale selection.
                        this.itemSelectionDialog!!.resetToDefault()
                    }
                }

            }

        findViewById<TextView>(R.id.vehicle_brand).setOnClickListener { v: View ->
            val source = v as TextView

            val itemSelectionDialog = ItemSelectionDialog(this, this)
            val dialog = itemSelectionDialog.createDialog(
                source.text.toString(),
                DataSource.RCA_CAR_MAKE,
                mViewModel.formData.value?.autoMakesJson
            )
            this.itemSelectionDialog = itemSelectionDialog
            this.dialog = dialog
            dialog?.setOnDismissListener {
                if (!this.itemSelectionDialog!!.checkSelectedItem("")) {
                    val carBrand =
                        Gson().fromJson<Any>(
                            this.itemSelectionDialog!!.returnedJson,
                            object : TypeToken<AutoBrand>() {}.type
                        ) as AutoBrand
                    vehicleInfoBinding.vehicleBrand.text = carBrand.name
                    vehicleInfoBinding.vehicleBrand.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.label_text_indigo
                        )
                    )
                    mViewModel.brand = carBrand
                    this.itemSelectionDialog!!.resetToDefault()
                }
            }
        }

        findViewById<TextView>(R.id.use_type).setOnClickListener { v: View ->
            val source = v as TextView

            // Unlike the other pickers, this one sets no dismiss listener, so a pick here neither
            // changes the label nor updates the view model through this code.
            this.itemSelectionDialog = ItemSelectionDialog(this, this)

            // The list depends on the owner type: individuals get personal-use options and
            // everyone else gets company-use options.
            if (ownerInfoBinding.radioIndividual.isChecked) {
                dialog = itemSelectionDialog!!.createDialog(
                    source.text.toString(),
                    DataSource.RCA_USE_TYPE,
                    mViewModel.formData.value?.personalUseJson, 0
                )
            } else {
                dialog = itemSelectionDialog!!.createDialog(
                    source.text.toString(),
                    DataSource.RCA_USE_TYPE,
                    mViewModel.formData.value?.companiesUseJson, 0
                )
            }

        }

        findViewById<TextView>(R.id.caen).setOnClickListener { v: View ->
            val source = v as TextView

            val itemSelectionDialog = ItemSelectionDialog(this, this)
            val dialog = itemSelectionDialog.createDialog(
                source.text.toString(),
                DataSource.AUTO_ASSISTANCE_CAEN_CODES,
                mViewModel.formData.value?.caenJson
            )
            this.itemSelectionDialog = itemSelectionDialog
            this.dialog = dialog
            dialog?.setOnDismissListener {
                if (!this.itemSelectionDialog!!.checkSelectedItem("")) {
                    val caenCode =
                        Gson().fromJson<Any>(
                            this.itemSelectionDialog!!.returnedJson,
                            object : TypeToken<CaenCode>() {}.type
                        ) as CaenCode
                    ownerInfoBinding.caen.text = caenCode.name
                    ownerInfoBinding.caen.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.label_text_indigo
                        )
                    )
                    mViewModel.caenCode = caenCode
                    this.itemSelectionDialog!!.resetToDefault()
                }
            }
        }

        findViewById<TextView>(R.id.county).setOnClickListener { v: View ->
            val source = v as TextView

            val itemSelectionDialog = ItemSelectionDialog(this, this)
            val dialog = itemSelectionDialog.createDialog(
                source.text.toString(),
                DataSource.RCA_COUNTY_LIST,
                mViewModel.localitiesReceived.value?.countyJson
            )
            this.itemSelectionDialog = itemSelectionDialog
            this.dialog = dialog
            dialog?.setOnDismissListener {
                if (!this.itemSelectionDialog!!.checkSelectedItem("")) {
                    val county =
                        Gson().fromJson<Any>(
                            this.itemSelectionDialog!!.returnedJson,
                            object : TypeToken<County>() {}.type
                        ) as County
                    // Only the colour is set here, not the text, even though the locality picker
                    // checks that county text is non-empty.
                    carRegistrationAddressBinding.county.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.label_text_indigo
                        )
                    )
                    mViewModel.county = county
                    this.itemSelectionDialog!!.resetToDefault()
                }
            }
        }

        findViewById<TextView>(R.id.locality).setOnClickListener { v: View ->
            if (carRegistrationAddressBinding.county.text.toString() != "") {
                val source = v as TextView

                val itemSelectionDialog = ItemSelectionDialog(this, this)
                val dialog = itemSelectionDialog.createDialog(
                    source.text.toString(),
                    DataSource.RCA_LOCALITY_LIST,
                    mViewModel.localitiesReceived.value?.getLocalityJson(mViewModel.county_2.id)
                )
                this.itemSelectionDialog = itemSelectionDialog
                this.dialog = dialog
                dialog?.setOnDismissListener {
                    if (!this.itemSelectionDialog!!.checkSelectedItem("")) {
                        val locality =
                            Gson().fromJson<Any>(
                                this.itemSelectionDialog!!.returnedJson,
                                object : TypeToken<Locality>() {}.type
                            ) as Locality
                        carRegistrationAddressBinding.locality.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.label_text_indigo
                            )
                        )
                        mViewModel.locality = locality
                        this.itemSelectionDialog!!.resetToDefault()
                    }
                }
            } else {
                // Error reporting goes through the view model, which is expected to show it.
                mViewModel.error = getString(R.string.err_county_not_selected)
            }
        }

        findViewById<TextView>(R.id.rca_for).setOnClickListener { v: View ->
            val source = v as TextView

            val itemSelectionDialog = ItemSelectionDialog(this, this)
            val dialog = itemSelectionDialog.createDialog(
                source.text.toString(),
                DataSource.RCA_REGISTER_TYPE,
                mViewModel.formData.value?.autoRegistrationTypesJson, 0
            )
            this.itemSelectionDialog = itemSelectionDialog
            this.dialog = dialog
            dialog?.setOnDismissListener {
                if (!this.itemSelectionDialog!!.checkSelectedItem("")) {
                    // The label uses the picker's display string rather than a field of the
                    // decoded object.
                    infoBinding.rcaFor.text = this.itemSelectionDialog!!.selectedItem
                    infoBinding.rcaFor.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.label_text_indigo
                        )
                    )

                    val regType =
                        Gson().fromJson<Any>(
                            this.itemSelectionDialog!!.returnedJson,
                            object : TypeToken<AutoRegistrationType>() {}.type
                        ) as AutoRegistrationType
                    mViewModel.registrationType = regType

                    this.itemSelectionDialog!!.resetToDefault()
                    // This repeats the colour set above with the same resource.
                    infoBinding.rcaFor.setTextColor(getColor(R.color.label_text_indigo))
                }
            }
        }

        findViewById<EditText>(R.id.street).apply {
            // On the street field, Done or Previous on the keyboard triggers a postal code lookup
            // for the typed text and consumes the action. Next only logs and returns false, so the
            // default focus move still happens.
            setOnEditorActionListener { v, actionId, event ->
                when (actionId) {
                    EditorInfo.IME_ACTION_NEXT -> {
                        // Code with what to do when keyboard next button is pressed.
                        Log.d("ELMERIOApp", "action editor -> next pressed")
                    }
                    EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_PREVIOUS -> {
                        // Code with what to do when keyboard done/previous button is pressed.
                        val queryLocality_s = (v as EditText).text.toString()
                        Log.d("ELMERIOApp", "action editor -> get postal code for: $queryLocality_s")
                        // The activity is passed along, which the lookup presumably needs for
                        // context or callbacks.
                        mViewModel.getPostalCode(queryLocality_s, this@AutoAssistanceInputActivity)
                        return@setOnEditorActionListener true
                    }
                }
                // Any other action is not consumed, so the system's default handling still
                // applies.
                return@setOnEditorActionListener false
            }
        }

        ownerInfoBinding.autoVehicleDestination.setOnClickListener { v: View ->
            val source = v as TextView

            val itemSelectionDialog = ItemSelectionDialog(this, this)
            val dialog = itemSelectionDialog.createDialog(
                source.text.toString(),
                DataSource.AUTO_ASSISTANCE_DESTINATION,
                mViewModel.formData.value?.autoDestinationTypesJson, 0
            )
            this.itemSelectionDialog = itemSelectionDialog
            this.dialog = dialog
            dialog?.setOnDismissListener {
                if (!this.itemSelectionDialog!!.checkSelectedItem("")) {
                    ownerInfoBinding.autoVehicleDestination.text =
                        this.itemSelectionDialog!!.selectedItem
                    ownerInfoBinding.autoVehicleDestination.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.label_text_indigo
                        )
                    )

                    val destinationType =
                        Gson().fromJson<Any>(
                            this.itemSelectionDialog!!.returnedJson,
                            object : TypeToken<AutoAssistanceDestination>() {}.type
                        ) as AutoAssistanceDestination
                    mViewModel.destinationType = destinationType

                    this.itemSelectionDialog!!.resetToDefault()
                    // This repeats the colour already set above.
                    ownerInfoBinding.autoVehicleDestination.setTextColor(getColor(R.color.label_text_indigo))
                }
            }
        }

        // Tapping the info icon fires the settlement view's long click, so a tap shows the same
        // thing a long press would.
        findViewById<ImageView>(R.id.info_settlement).setOnClickListener {
            infoBinding.infoSettlement.performLongClick()
        }

    }

}
