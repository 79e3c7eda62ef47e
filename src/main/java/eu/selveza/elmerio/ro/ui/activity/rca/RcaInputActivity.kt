/*
 * Collects the data for an RCA request across five input layouts held in one ViewFlipper and hands
 * it to RcaInputViewModel, which loads the form's reference lists, validates each step and sends
 * the request. Values picked from lists, such as brand, sub type, CAEN code, county, locality, use
 * type and registration type, are decoded from JSON with Gson and stored in the view model. Typed
 * fields are read only when a step is validated or the data is sent. Every step change goes
 * through the progress RadioGroup: Next, Back and the step radios check a radio, and its listener
 * runs the validators in order. Each validator moves the flipper forward on success or rechecks
 * the radio of the failing step. View model LiveData drives the rest: the progress and error
 * displays, filling the form from saved defaults or a vehicle lookup, the county, locality and
 * postal code chain and, once an offer arrives, opening RcaPricesActivity.
 */
package eu.selveza.elmerio.ro.ui.activity.rca

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy

import com.google.gson.Gson

import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.databinding.ActivityRcaBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaCarRegistrationAddressBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaDriverBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaInfoBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaOwnerInfoBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaVehicleInfoBinding
import eu.selveza.elmerio.ro.enums.DataSource
import eu.selveza.elmerio.ro.manager.LoggingManager
import eu.selveza.elmerio.ro.ui.dialog.ItemSelectionDialog
import eu.selveza.elmerio.ro.util.Util

import io.elmerio.libs.elmerio.datamodel.rca.AutoBrand
import io.elmerio.libs.elmerio.datamodel.rca.AutoRegistrationType
import io.elmerio.libs.elmerio.datamodel.rca.AutoSubType
import io.elmerio.libs.elmerio.datamodel.rca.AutoUseMode
import io.elmerio.libs.elmerio.datamodel.rca.CaenCode
import io.elmerio.libs.elmerio.datamodel.rca.County
import io.elmerio.libs.elmerio.datamodel.rca.Locality
import io.elmerio.libs.elmerio.datamodel.rca.RcaRequest

import java.util.Calendar

/**
 * Five-step RCA form hosted in one ViewFlipper: vehicle, owner, registration address, driver and
 * policy info. The progress RadioGroup lets the user jump between steps only as far as the earlier
 * steps validate.
 */
class RcaInputActivity : AppCompatActivity() {
    /* -------------------------------------- CLASS FIELDS -------------------------------------- */
    private val mViewModel: RcaInputViewModel by ViewModelLazy(
        RcaInputViewModel::class,
        RcaInputViewModelStoreProvider(this),
        RcaInputFactoryProvider(this),
        RcaInputCreationExtrasProvider(null, this)
    )

    /**
     * Set once the first valid vehicle step has requested the address constants, so later
     * validations skip that request.
     */
    private var getLocalities: Boolean = false
    /**
     * Guard shared by the two auto type RadioGroup listeners; it is false only while one of them
     * clears the other group.
     */
    private var isChecking: Boolean = true
    /**
     * The one progress dialog on screen, or null; it is replaced or cleared each time the progress
     * LiveData changes.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * The most recently opened item picker and its ItemSelectionDialog, both replaced each time a
     * picker field is tapped.
     */
    private var dialog: AlertDialog? = null
    private var itemSelectionDialog: ItemSelectionDialog? = null

    /**
     * Current step index; the "step1" radio maps to step 1, the vehicle info layout.
     */
    private var step: Int = 1

    /**
     * Fuel code sent to the server: the position in R.array.fuel_list plus one, 0 while none is
     * chosen.
     */
    private var fuel: Int = 0

    /**
     * Bindings for the host layout and the five step layouts; all are assigned in onCreate before
     * any listener that reads them is wired.
     */
    private lateinit var activityRcaBinding: ActivityRcaBinding
    private lateinit var carRegistrationAddressBinding: LayoutRcaCarRegistrationAddressBinding
    private lateinit var driverBinding: LayoutRcaDriverBinding
    private lateinit var infoBinding: LayoutRcaInfoBinding
    private lateinit var ownerInfoBinding: LayoutRcaOwnerInfoBinding
    private lateinit var vehicleInfoBinding: LayoutRcaVehicleInfoBinding

    /**
     * Cached from the host binding: the flipper whose displayed child is the current step, and the
     * radios that choose the step.
     */
    private lateinit var viewFlipper: ViewFlipper
    private lateinit var progressSteps: RadioGroup

    /**
     * The two extras are read in onCreate to create the request, and the chassis series again by
     * the formData observer to look up saved defaults or check the series.
     */
    companion object {
        const val EXTRA_PLATE_NUMBER = "plate_number"
        const val EXTRA_CHASSIS_SERIES = "chassis_series"
        private const val TAG = "ELMERIOApp[RCA]"
    }

    /* ---------------------------------- ACTIVITY LIFE CYCLE ----------------------------------- */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Update resources language as soon as possible
        ELMERIOApp.updateResourcesLanguage(this)
        // Inflates the host layout; the five step layouts are reached through bindings on its
        // root.
        activityRcaBinding = ActivityRcaBinding.inflate(layoutInflater)
        setContentView(activityRcaBinding.root)
        LoggingManager.getInstance().log("[Window] RCA input activity started")
        // The step bindings all bind to the one content view, so they come after setContentView.
        carRegistrationAddressBinding = LayoutRcaCarRegistrationAddressBinding.bind(activityRcaBinding.root)
        driverBinding = LayoutRcaDriverBinding.bind(activityRcaBinding.root)
        infoBinding = LayoutRcaInfoBinding.bind(activityRcaBinding.root)
        ownerInfoBinding = LayoutRcaOwnerInfoBinding.bind(activityRcaBinding.root)
        vehicleInfoBinding = LayoutRcaVehicleInfoBinding.bind(activityRcaBinding.root)

        initActionBar()
        // Back and Next get their arrow labels in code rather than from the layout.
        activityRcaBinding.btnRcaBack.text = "<"
        activityRcaBinding.btnRcaNext.text = ">"

        viewFlipper = activityRcaBinding.viewFlipper
        progressSteps = activityRcaBinding.progressSteps

        // Initially, the checked Radio Button is step1
        progressSteps.check(R.id.step1)

        // All listeners and observers are in place before the view model receives the car and is
        // asked to preload the form data at the end of onCreate. initOwnerTypeLayout checks the
        // individual radio, so its visibility rules already apply before any saved data is filled
        // in.
        initCarTypeRadioGroups()
        initTransitionButtons()
        initButtons()
        initInfoButtons()
        initOwnerTypeLayout()
        initViewModel()

        // Without a LinkMovementMethod the links in the legal terms text would not respond to
        // taps.
        infoBinding.rcaLegalTermsLinks.movementMethod = LinkMovementMethod.getInstance()

        // setCar comes first: every other view model member reads the request it creates.
        val plateNumber = intent.getStringExtra(EXTRA_PLATE_NUMBER) ?: ""
        // A missing extra becomes an empty string for setCar, while the formData observer handles
        // a missing chassis extra on its own path.
        val chassisSeries = intent.getStringExtra(EXTRA_CHASSIS_SERIES) ?: ""
        mViewModel.setCar(plateNumber, chassisSeries)
        // Preloading is called last, after setCar has created the request that the other view
        // model members read.
        mViewModel.preloadConstFormData(this)
    }

    /**
     * Titles follow the step: each validator sets the title of the step it moves to.
     */
    private fun setTitle(title: String) {
        supportActionBar?.title = title
    }

    /**
     * The Up arrow enabled here reaches onOptionsItemSelected as android.R.id.home, which asks
     * before leaving.
     */
    private fun initActionBar() {
        supportActionBar?.apply {
            title = getString(R.string.rca_step_vehicle_info_title)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Individual owners give their name, CNP and ID card; companies their name, CUI and CAEN code.
     */
    private fun initOwnerTypeLayout() {
        // Any checked id other than radioIndividual, including the company radio, shows the
        // company fields and hides the individual ones.
        ownerInfoBinding.ownerTypeLayout.setOnCheckedChangeListener { _, checkedId ->
            val individual = if (checkedId == R.id.radioIndividual) View.VISIBLE else View.GONE
            val company = if (checkedId == R.id.radioIndividual) View.GONE else View.VISIBLE
            for (view in listOf(
                ownerInfoBinding.lblLastName, ownerInfoBinding.lastName,
                ownerInfoBinding.lblFirstName, ownerInfoBinding.firstName,
                ownerInfoBinding.lblCnp, ownerInfoBinding.cnp,
                ownerInfoBinding.lblOwnerSeriesNumber, ownerInfoBinding.ownerSeriesNumber
            )) view.visibility = individual
            for (view in listOf(
                ownerInfoBinding.lblCompanyName, ownerInfoBinding.companyName,
                ownerInfoBinding.lblCui, ownerInfoBinding.cui,
                ownerInfoBinding.lblCaen, ownerInfoBinding.caen
            )) view.visibility = company
        }
        // Checked after the listener is attached, so the individual layout applies on first
        // display.
        ownerInfoBinding.ownerTypeLayout.check(R.id.radioIndividual)
    }

    /**
     * Wires the Next/Back buttons, the step radios and every picker field.
     */
    private fun initTransitionButtons() {
        // Next asks for the following step; from step 5 this is step 6, which moveToStep treats as
        // the request to send.
        activityRcaBinding.btnRcaNext.setOnClickListener { moveToStep(step + 1) }
        // Back shares onBackPressed, so it steps down one step, or asks to exit at step 1.
        activityRcaBinding.btnRcaBack.setOnClickListener { onBackPressed() }

        // Every step change, whether it comes from a tap, from moveToStep or from a validator's
        // failure branch, passes through this listener. A failure branch rechecks the radio of the
        // step that failed, which re-enters this listener for that step. For example, an invalid
        // owner step checks step2, whose branch validates the vehicle again and leaves the owner
        // layout showing with step at 2.
        progressSteps.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.step1 -> {
                    // The layout is looked up by id and turned into an index, so the order of the
                    // flipper's children does not decide which step is shown. Step 1 needs no
                    // validation and is always reachable.
                    viewFlipper.displayedChild = viewFlipper.indexOfChild(findViewById(R.id.layout_vehicle_info))
                    step = 1
                    textFocus()
                    setTitle(getString(R.string.rca_step_vehicle_info_title))
                }
                // Each later step validates every earlier one in order, so a jump forward stops at
                // the first invalid step.
                R.id.step2 -> {
                    triggerVehicleInfoValidation()
                    // textFocus then moves the cursor to the field the failing validator named, if
                    // any.
                    textFocus()
                }
                R.id.step3 -> {
                    if (triggerVehicleInfoValidation()) triggerOwnerInfoValidation()
                    textFocus()
                }
                R.id.step4 -> {
                    if (triggerVehicleInfoValidation() && triggerOwnerInfoValidation()) triggerAddressValidation()
                    textFocus()
                }
                // Next at step 4 arrives here through moveToStep(5). All four checks run, and the
                // display stops at the first one that fails or reaches the info step.
                R.id.step5 -> {
                    if (triggerVehicleInfoValidation() && triggerOwnerInfoValidation() && triggerAddressValidation())
                        triggerDriverValidation()
                    textFocus()
                }
            }
        }

        // Opens the brand picker over the make list from the form data. On dismiss, the picked
        // item's JSON is decoded into an AutoBrand, shown in the field and stored in the view
        // model. The other list pickers below follow the same pattern.
        vehicleInfoBinding.vehicleBrand.setOnClickListener { v: View ->
            val itemSelectionDialog = ItemSelectionDialog(this, this)
            val dialog = itemSelectionDialog.createDialog(
                (v as TextView).text.toString(),
                DataSource.RCA_CAR_MAKE,
                mViewModel.formData.value?.getAutoMakesJson()
            )
            this.itemSelectionDialog = itemSelectionDialog
            this.dialog = dialog
            dialog?.setOnDismissListener {
                // A dismissal that leaves checkSelectedItem returning true changes neither the
                // field nor the view model; only otherwise is the returned JSON read.
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    // RcaInputBrandToken carries the generic type that Gson needs for this decode.
                    val brand = Gson().fromJson<AutoBrand>(itemSelectionDialog.returnedJson, RcaInputBrandToken().type)
                    showSelected(vehicleInfoBinding.vehicleBrand, brand.name)
                    mViewModel.setBrand(brand)
                    // resetToDefault runs only after the selection has been read and stored.
                    itemSelectionDialog.resetToDefault()
                }
            }
        }

        // Sub types belong to the checked auto type, so the list is filtered by it.
        vehicleInfoBinding.vehicleSubType.setOnClickListener { v: View ->
            val itemSelectionDialog = ItemSelectionDialog(this, this)
            // The sub type list is passed together with the code from getAutoType, which is 0 when
            // no type radio is checked.
            val dialog = itemSelectionDialog.createDialog(
                (v as TextView).text.toString(),
                DataSource.RCA_AUTO_SUB_TYPE,
                mViewModel.formData.value?.getAutoSubTypesJson(),
                getAutoType()
            )
            this.itemSelectionDialog = itemSelectionDialog
            this.dialog = dialog
            dialog?.setOnDismissListener {
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    val subType = Gson().fromJson<AutoSubType>(itemSelectionDialog.returnedJson, RcaInputSubTypeToken().type)
                    showSelected(vehicleInfoBinding.vehicleSubType, subType.name)
                    mViewModel.setAutoSubType(subType)
                    itemSelectionDialog.resetToDefault()
                }
            }
        }

        // Fuel is chosen from a fixed list, so no JSON is decoded and only the index is kept.
        vehicleInfoBinding.fuelLayout.setOnClickListener { v: View ->
            val itemSelectionDialog = ItemSelectionDialog(this, this)
            val dialog = itemSelectionDialog.createDialog((v as TextView).text.toString(), DataSource.RCA_FUEL_LIST)
            this.itemSelectionDialog = itemSelectionDialog
            this.dialog = dialog
            dialog?.setOnDismissListener {
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    // The code is one-based: picking the third entry gives selectedItemIndex 2 and
                    // fuel 3, and fillAutoForm maps code 3 back to the third entry.
                    fuel = itemSelectionDialog.selectedItemIndex + 1
                    showSelected(vehicleInfoBinding.fuelLayout, itemSelectionDialog.selectedItem)
                    itemSelectionDialog.resetToDefault()
                }
            }
        }

        // The use types differ for individuals and companies.
        infoBinding.useType.setOnClickListener { v: View ->
            val itemSelectionDialog = ItemSelectionDialog(this, this)
            // The list depends on the owner type at the moment the picker opens. A use type picked
            // before the owner type changes stays selected.
            val dialog = itemSelectionDialog.createDialog(
                (v as TextView).text.toString(),
                DataSource.RCA_USE_TYPE,
                if (ownerInfoBinding.radioIndividual.isChecked) mViewModel.formData.value?.getPersonalUseJson()
                else mViewModel.formData.value?.getCompaniesUseJson(),
                0
            )
            this.itemSelectionDialog = itemSelectionDialog
            this.dialog = dialog
            dialog?.setOnDismissListener {
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    val useMode = Gson().fromJson<AutoUseMode>(itemSelectionDialog.returnedJson, RcaInputUseModeToken().type)
                    showSelected(infoBinding.useType, itemSelectionDialog.selectedItem)
                    mViewModel.setAutoUseActivity(useMode)
                    itemSelectionDialog.resetToDefault()
                }
            }
        }

        // CAEN codes are picked here; the field is visible only while the company owner type is
        // checked.
        ownerInfoBinding.caen.setOnClickListener { v: View ->
            val itemSelectionDialog = ItemSelectionDialog(this, this)
            val dialog = itemSelectionDialog.createDialog(
                (v as TextView).text.toString(),
                DataSource.RCA_CAEN_CODES,
                mViewModel.formData.value?.getCaenJson()
            )
            this.itemSelectionDialog = itemSelectionDialog
            this.dialog = dialog
            dialog?.setOnDismissListener {
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    val caenCode = Gson().fromJson<CaenCode>(itemSelectionDialog.returnedJson, RcaInputCaenCodeToken().type)
                    showSelected(ownerInfoBinding.caen, caenCode.name)
                    mViewModel.setCaenCode(caenCode)
                    itemSelectionDialog.resetToDefault()
                }
            }
        }

        // Counties come from localitiesReceived, which is requested through getAddressConstants on
        // the first valid vehicle step.
        carRegistrationAddressBinding.county.setOnClickListener { v: View ->
            val itemSelectionDialog = ItemSelectionDialog(this, this)
            val dialog = itemSelectionDialog.createDialog(
                (v as TextView).text.toString(),
                DataSource.RCA_COUNTY_LIST,
                mViewModel.localitiesReceived.value?.getCountyJson()
            )
            this.itemSelectionDialog = itemSelectionDialog
            this.dialog = dialog
            dialog?.setOnDismissListener {
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    val county = Gson().fromJson<County>(itemSelectionDialog.returnedJson, RcaInputCountyToken().type)
                    // The county observer shows the name.
                    carRegistrationAddressBinding.county.setTextColor(ContextCompat.getColor(this, R.color.label_text_indigo))
                    // Besides showing the name, the county observer clears the locality whenever
                    // the county changes.
                    mViewModel.setCounty(county)
                    itemSelectionDialog.resetToDefault()
                }
            }
        }

        // Localities are listed per county, so a county must be chosen first.
        carRegistrationAddressBinding.locality.setOnClickListener { v: View ->
            if (carRegistrationAddressBinding.county.text.toString() != "") {
                // The county field gets text only from the county observer, so non-empty text
                // means the view model holds a county, and the non-null assertion relies on that.
                val county = mViewModel.getRcaCounty()!!
                val itemSelectionDialog = ItemSelectionDialog(this, this)
                // Only the localities under the chosen county's id are offered.
                val dialog = itemSelectionDialog.createDialog(
                    (v as TextView).text.toString(),
                    DataSource.RCA_LOCALITY_LIST,
                    mViewModel.localitiesReceived.value?.getLocalityJson(county.id)
                )
                this.itemSelectionDialog = itemSelectionDialog
                this.dialog = dialog
                dialog?.setOnDismissListener {
                    if (!itemSelectionDialog.checkSelectedItem("")) {
                        val locality = Gson().fromJson<Locality>(itemSelectionDialog.returnedJson, RcaInputLocalityToken().type)
                        // The locality observer writes the name and then asks for the postal code
                        // of the current street.
                        carRegistrationAddressBinding.locality.setTextColor(ContextCompat.getColor(this, R.color.label_text_indigo))
                        mViewModel.setLocality(locality)
                        itemSelectionDialog.resetToDefault()
                    }
                }
            } else {
                // Tapping the locality before a county is chosen shows this message through the
                // error observer.
                mViewModel.setError(getString(R.string.err_county_not_selected))
            }
        }

        // Registration type picker; the field shows the item name the picker returns, not a name
        // read from the decoded object.
        infoBinding.rcaFor.setOnClickListener { v: View ->
            val itemSelectionDialog = ItemSelectionDialog(this, this)
            val dialog = itemSelectionDialog.createDialog(
                (v as TextView).text.toString(),
                DataSource.RCA_REGISTER_TYPE,
                mViewModel.formData.value?.getAutoRegistrationTypesJson(),
                0
            )
            this.itemSelectionDialog = itemSelectionDialog
            this.dialog = dialog
            dialog?.setOnDismissListener {
                if (!itemSelectionDialog.checkSelectedItem("")) {
                    val regType = Gson().fromJson<AutoRegistrationType>(itemSelectionDialog.returnedJson, RcaInputRegistrationTypeToken().type)
                    showSelected(infoBinding.rcaFor, itemSelectionDialog.selectedItem)
                    mViewModel.setRegistrationType(regType)
                    itemSelectionDialog.resetToDefault()
                }
            }
        }

        // Done or Previous on the street keyboard looks the postal code up.
        carRegistrationAddressBinding.street.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                // The postalCode observer writes the returned code into the postal code field.
                mViewModel.getPostalCode((v as EditText).text.toString())
                // Returning true marks the action as handled; any other action falls through with
                // false.
                return@setOnEditorActionListener true
            }
            false
        }

        // The driver is often the owner: the owner's identity is copied into the driver fields.
        driverBinding.sameAsOwner.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Values are copied once, when the box becomes checked. Unchecking leaves them in
                // place, and later edits to the owner are not copied. The owner's last name goes
                // to driverName.
                driverBinding.driverName.setText(ownerInfoBinding.lastName.text)
                driverBinding.driverFirstName.setText(ownerInfoBinding.firstName.text)
                driverBinding.driverCnp.setText(ownerInfoBinding.cnp.text)
                driverBinding.driverSeriesNumber.setText(ownerInfoBinding.ownerSeriesNumber.text)
            }
        }

        // The settlement info icon shows its tooltip on a plain tap, like the icons in
        // initInfoButtons.
        infoBinding.infoSettlement.setOnClickListener { infoBinding.infoSettlement.performLongClick() }
    }

    /**
     * Indigo marks a field that holds a chosen value; the trailer helpers use grey for disabled or
     * reset fields.
     */
    private fun showSelected(view: TextView, text: String) {
        view.text = text
        view.setTextColor(ContextCompat.getColor(this, R.color.label_text_indigo))
    }

    // Validates the vehicle data, moving to the owner step when it is valid and back to step 1
    // otherwise
    private fun triggerVehicleInfoValidation(): Boolean {
        // Brand and fuel do not come from the fields: the brand id is read from the view model and
        // the fuel code from this class. The auto type code comes from the checked radio through
        // getAutoType.
        val isVehicleDataValid = mViewModel.validateVehicleInfo(
            this,
            vehicleInfoBinding.vehicleModel.text.toString(), mViewModel.getBrandId(),
            vehicleInfoBinding.cylindricalCapacity.text.toString(),
            vehicleInfoBinding.civ.text.toString(),
            vehicleInfoBinding.power.text.toString(), fuel,
            vehicleInfoBinding.seats.text.toString(),
            vehicleInfoBinding.mass.text.toString(),
            vehicleInfoBinding.year.text.toString(), getAutoType(),
            vehicleInfoBinding.vehicleSubType.text.toString(),
            vehicleInfoBinding.itpExpDate.text.toString()
        )
        // On success this validator itself shows the owner layout and sets step 2, so a caller
        // validating later steps moves forward one layout for each check that passes.
        if (isVehicleDataValid) {
            // The county and locality lists are asked for once, on the first valid vehicle step.
            if (!getLocalities) {
                mViewModel.getAddressConstants()
                getLocalities = true
            }
            viewFlipper.displayedChild = viewFlipper.indexOfChild(findViewById(R.id.layout_owner_info))
            step = 2
            setTitle(getString(R.string.rca_step_owner_info_title))
        } else {
            // Rechecking step1 re-enters the step listener, which shows the vehicle layout and
            // sets step back to 1.
            progressSteps.check(R.id.step1)
        }
        return isVehicleDataValid
    }

    private fun triggerOwnerInfoValidation(): Boolean {
        // Either the individual fields or the company fields are validated, matching the layout
        // the owner type radio shows; the CAEN code is passed to neither check.
        val isOwnerInfoValid = if (ownerInfoBinding.ownerTypeLayout.checkedRadioButtonId == R.id.radioIndividual) {
            mViewModel.validateNaturalPersonInfo(
                ownerInfoBinding.firstName.text.toString(),
                ownerInfoBinding.lastName.text.toString(),
                ownerInfoBinding.cnp.text.toString(),
                ownerInfoBinding.ownerSeriesNumber.text.toString(),
                mViewModel.localitiesReceived.value?.getListOfCICountySeries()
            )
        } else {
            mViewModel.validateCompanyInfo(
                ownerInfoBinding.companyName.text.toString(),
                ownerInfoBinding.cui.text.toString()
            )
        }
        if (isOwnerInfoValid) {
            // Success shows the registration address layout as step 3.
            viewFlipper.displayedChild = viewFlipper.indexOfChild(findViewById(R.id.layout_rca_registration_address))
            step = 3
            setTitle(getString(R.string.rca_step_vehicle_address))
        } else {
            // Failure returns the radio to step2, whose branch revalidates the vehicle step and
            // shows the owner layout.
            progressSteps.check(R.id.step2)
        }
        return isOwnerInfoValid
    }

    private fun triggerAddressValidation(): Boolean {
        // County and locality are not passed here; they are held in the view model through
        // setCounty and setLocality.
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
            viewFlipper.displayedChild = viewFlipper.indexOfChild(findViewById(R.id.layout_rca_driver))
            step = 4
            setTitle(getString(R.string.rca_step_driver_title))
        } else {
            // Failure rechecks step3, which runs the vehicle and owner checks again before showing
            // the address layout.
            progressSteps.check(R.id.step3)
        }
        return isAddressDataValid
    }

    private fun triggerDriverValidation(): Boolean {
        // The driver check receives the same ID card series list as the owner check.
        val isDriverValid = mViewModel.validateDriver(
            this,
            driverBinding.driverFirstName.text.toString(),
            driverBinding.driverName.text.toString(),
            driverBinding.driverCnp.text.toString(),
            driverBinding.driverSeriesNumber.text.toString(),
            driverBinding.driverLicense.text.toString(),
            mViewModel.localitiesReceived.value?.getListOfCICountySeries()
        )
        if (isDriverValid) {
            viewFlipper.displayedChild = viewFlipper.indexOfChild(findViewById(R.id.layout_rca_info))
            step = 5
            setTitle(getString(R.string.rca_step_rca_info_title))
        } else {
            // Failure rechecks step4, which repeats the first three checks and ends on the driver
            // layout.
            progressSteps.check(R.id.step4)
        }
        return isDriverValid
    }

    /**
     * A tap on an info icon shows its tooltip, as a long press would.
     */
    private fun initInfoButtons() {
        // disableTrailerOptions disables the cylinder, power and seat icons, so those stop
        // responding to taps while Trailers is checked.
        for (info in listOf(
            vehicleInfoBinding.infoModel, vehicleInfoBinding.infoCylindrical, vehicleInfoBinding.infoPower,
            vehicleInfoBinding.infoSeats, vehicleInfoBinding.infoMass, vehicleInfoBinding.infoCiv,
            vehicleInfoBinding.infoYear
        )) {
            info.setOnClickListener { info.performLongClick() }
        }
    }

    /**
     * The three date fields: the policy start (from tomorrow up to 28 days after that), the ITP
     * expiry (today or later) and the driving licence date (today or earlier).
     */
    private fun initButtons() {
        // c is the moment of the tap and serves both as the picker's initial date and as the base
        // of the allowed range.
        infoBinding.startDate.setOnClickListener {
            val c = Calendar.getInstance()
            val datePickerDialog = DatePickerDialog(this, R.style.DatePickerDialog, { _, year, month, dayOfMonth ->
                val startDate = Calendar.getInstance()
                startDate.set(year, month, dayOfMonth)
                // startDate keeps the current time of day, so a picked day earlier than c is
                // refused with a toast and the field keeps its value.
                if (startDate.before(c))
                    Toast.makeText(this, R.string.rca_start_date, Toast.LENGTH_LONG).show()
                else
                    showSelected(infoBinding.startDate, formatDate(year, month, dayOfMonth))
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
            // The bounds are computed on a clone so that c stays at the tap moment. With today as
            // day N, minDate is day N+1 and maxDate is day N+29, because the second add counts
            // from the first.
            val bound = c.clone() as Calendar
            bound.add(Calendar.DAY_OF_MONTH, 1)
            datePickerDialog.datePicker.minDate = bound.timeInMillis
            bound.add(Calendar.DAY_OF_MONTH, 28)
            datePickerDialog.datePicker.maxDate = bound.timeInMillis
            datePickerDialog.show()
        }
        vehicleInfoBinding.itpExpDate.setOnClickListener {
            // The bound is set on the returned dialog after it is shown, so the ITP expiry cannot
            // be earlier than now.
            showDatePicker(vehicleInfoBinding.itpExpDate).datePicker.minDate = System.currentTimeMillis()
        }
        driverBinding.driverLicense.setOnClickListener {
            // A driving licence date cannot be later than now.
            showDatePicker(driverBinding.driverLicense).datePicker.maxDate = System.currentTimeMillis()
        }
    }

    /**
     * Opens on today and writes the picked date into target in formatDate's form; each caller sets
     * its own bounds on the returned dialog.
     */
    private fun showDatePicker(target: TextView): DatePickerDialog {
        val c = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(this, R.style.DatePickerDialog, { _, year, month, dayOfMonth ->
            showSelected(target, formatDate(year, month, dayOfMonth))
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
        datePickerDialog.show()
        return datePickerDialog
    }

    private fun formatDate(year: Int, month: Int, dayOfMonth: Int): String {
        // The picker's month is zero-based, so it is shifted by one: month 0 and day 5 give 01 and
        // 05. %02d only pads, so a four-digit year is written as it is.
        return String.format("%02d-%02d-%02d", year, month + 1, dayOfMonth)
    }

    private fun initViewModel() {
        // The previous dialog is always dismissed first, so at most one progress dialog is open
        // and a false value only closes it.
        mViewModel.progress.observe(this, RcaInputObserverAdapter { show: Boolean ->
            progressDialog?.dismiss()
            progressDialog = if (show) {
                ProgressDialog(this, R.style.ProgressAndAlertDialog).apply {
                    setMessage(getString(R.string.message_please_wait))
                    setCancelable(false)
                    show()
                }
            } else null
        })

        mViewModel.error.observe(this, RcaInputObserverAdapter { errorMessage: String? ->
            if (errorMessage.isNullOrBlank()) {
                // A null or blank message falls back to the generic RCA error text.
                Toast.makeText(this, R.string.general_rca_error, Toast.LENGTH_LONG).show()
            } else if (errorMessage == "115") {
                // Error 115 means the service is under maintenance: the dialog closes the form.
                AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder).apply {
                    // In Romanian, the view model's own message is shown when it has one; other
                    // languages always get the maintenance text from resources.
                    if (ELMERIOApp.getCurrentLanguage(this@RcaInputActivity) == "ro" && mViewModel.errorMessage != null)
                        setMessage(mViewModel.errorMessage)
                    else
                        setMessage(resources.getString(R.string.maintenance_text_rca))
                    // The dialog cannot be cancelled, so Close, which finishes the activity, is
                    // the only way out.
                    setPositiveButton(R.string.label_close) { _, _ -> finish() }
                    setCancelable(false)
                    show()
                }
            } else {
                // Any other message is shown as given.
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            }
        })

        mViewModel.errorRes.observe(this, RcaInputObserverAdapter { errorMessage: Int ->
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            // errorEditText is the id that textFocus reads; it is reset here after the toast.
            mViewModel.errorEditText = null
        })

        // Runs whenever the form data changes; every path ends either by stopping the progress or
        // by calling checkSeries.
        mViewModel.formData.observe(this, RcaInputObserverAdapter {
            // Saved defaults for this chassis series fill the form; otherwise the series is
            // checked with the server.
            intent.getStringExtra(EXTRA_CHASSIS_SERIES)?.let { series ->
                mViewModel.getDefaults(this, series)?.let { defaults ->
                    fillForm(defaults)
                    // The progress is stopped only after the saved request has been applied to the
                    // form.
                    mViewModel.stopProgress()
                } ?: mViewModel.checkSeries(series, this)
            } ?: mViewModel.stopProgress()
        })

        // The vehicle found for the series fills the vehicle step. Numeric text that does not
        // parse becomes 0, which fillAutoForm leaves out; brand id and type fall back to -1, which
        // matches no brand code path in selectAutoType.
        mViewModel.autoEntity.observe(this, RcaInputObserverAdapter {
            fillAutoForm(
                it.model ?: "",
                tryConvertToInt(it.cylindricalCapacity, 0),
                tryConvertToInt(it.powerKW, 0),
                tryConvertToInt(it.mass, 0),
                tryConvertToInt(it.buildYear, 0),
                tryConvertToInt(it.idAutoBrand, -1),
                tryConvertToInt(it.tipAuto, -1),
                it.subTypeAuto ?: "",
                tryConvertToInt(it.noSeats, 0),
                it.serieCIV ?: "",
                tryConvertToInt(it.fuel, 0)
            )
        })

        // A null code empties the field.
        mViewModel.postalCode.observe(this, RcaInputObserverAdapter { code: String? ->
            carRegistrationAddressBinding.postalCode.setText(code ?: "")
        })

        // Comparing names keeps the locality when the county already shown is set again. A
        // different or null county clears the locality, whose observer then empties its field.
        mViewModel.county.observe(this, RcaInputObserverAdapter { county: County? ->
            Log.d(TAG, "show county: ${county?.name ?: "null"}")
            if (county == null) {
                carRegistrationAddressBinding.county.text = ""
                mViewModel.setLocality(null)
            } else if (carRegistrationAddressBinding.county.text.toString() != county.name) {
                carRegistrationAddressBinding.county.text = county.name
                mViewModel.setLocality(null)
            }
        })

        // Each locality change, including the clearing after a county change, asks for a postal
        // code using the current street text.
        mViewModel.locality.observe(this, RcaInputObserverAdapter { locality: Locality? ->
            Log.d(TAG, "show locality: ${locality?.name ?: "null"}")
            carRegistrationAddressBinding.locality.text = locality?.name ?: ""
            mViewModel.getPostalCode(carRegistrationAddressBinding.street.text.toString())
        })

        // On an offer, the prices screen opens with its id, the entered data is saved as defaults
        // and this form closes, so Back from the prices screen does not return here.
        mViewModel.offerReceived.observe(this, RcaInputObserverAdapter {
            startActivity(Intent(this, RcaPricesActivity::class.java).apply {
                putExtra(RcaPricesActivity.EXTRA_RCA_OFFER_ID, it.offerId)
            })
            // Saved for the next visit with the same chassis series.
            mViewModel.saveDefaults(this)
            finish()
        })
    }

    /**
     * Fill form with the data of the given request
     */
    private fun fillForm(data: RcaRequest) {
        // Vehicle fields go through fillAutoForm, which also sets the type radio, fuel, brand and
        // sub type.
        fillAutoForm(
            data.model, data.cylindricalCapacity, data.kwPower, data.mass, data.manufacturingYear,
            data.idAutoBrand, data.autoType, data.autoSubType, data.seats, data.civSeries, data.fuel
        )
        // An empty string leaves the date field with its placeholder.
        if (data.itpExpiration != "") showSelected(vehicleInfoBinding.itpExpDate, data.itpExpiration)

        // Owner type 0 selects the individual layout and any other value the company layout;
        // checking the radio runs the owner type listener, which switches the visible fields.
        if (data.ownerType == 0) {
            ownerInfoBinding.radioIndividual.isChecked = true
            ownerInfoBinding.firstName.setText(data.ownerFirstName)
            ownerInfoBinding.lastName.setText(data.ownerLastName)
            ownerInfoBinding.cnp.setText(data.ownerCnp)
            ownerInfoBinding.ownerSeriesNumber.setText(data.ownerCiSeriesNr)
        } else {
            ownerInfoBinding.radioCompany.isChecked = true
            ownerInfoBinding.companyName.setText(data.companyName)
            ownerInfoBinding.cui.setText(data.companyCui)
        }
        // The CAEN code is restored whenever its type is non-empty, whatever the owner type.
        if (data.companyCaen.type != "") {
            showSelected(ownerInfoBinding.caen, data.companyCaen.name)
            mViewModel.setCaenCode(data.companyCaen)
        }

        // County before locality, as the address is entered on the form.
        if (data.hasCounty()) mViewModel.setCounty(data.adrCounty)
        // The street and the other address fields are plain text; county and locality go through
        // the view model, so their observers write the field texts.
        carRegistrationAddressBinding.street.setText(data.adrStreet)
        carRegistrationAddressBinding.nr.setText(data.adrStreetNr)
        carRegistrationAddressBinding.postalCode.setText(data.adrPostalCode)
        carRegistrationAddressBinding.building.setText(data.adrBuilding)
        carRegistrationAddressBinding.entrance.setText(data.adrStair)
        carRegistrationAddressBinding.floor.setText(data.adrFloor)
        carRegistrationAddressBinding.apt.setText(data.adrApt)
        // Setting the locality also starts a postal code lookup through the locality observer.
        if (data.hasLocality()) mViewModel.setLocality(data.adrCity)

        driverBinding.driverName.setText(data.driverLastName)
        driverBinding.driverFirstName.setText(data.driverFirstName)
        driverBinding.driverCnp.setText(data.driverCnp)
        driverBinding.driverSeriesNumber.setText(data.driverCiSeriesNr)
        if (data.driverLicenseDate != "") showSelected(driverBinding.driverLicense, data.driverLicenseDate)

        // Registration type and use type are restored only when the saved request has them, both
        // in the field text and in the view model.
        if (data.hasSelectedRegistrationType()) {
            showSelected(infoBinding.rcaFor, data.registerType.getName())
            mViewModel.setRegistrationType(data.registerType)
        }
        if (data.hasAutoUseActivity()) {
            showSelected(infoBinding.useType, data.autoUseActivity.name)
            mViewModel.setAutoUseActivity(data.autoUseActivity)
        }
    }

    /**
     * Populate auto data fields; zero values and unknown codes leave their field as it is.
     */
    private fun fillAutoForm(
        model: String,
        cylindricalCapacity: Int,
        kwPower: Int,
        mass: Int,
        buildYear: Int,
        idAutoBrand: Int,
        type: Int,
        subType: String,
        seats: Int,
        civ: String,
        fuelCode: Int
    ) {
        // The auto type goes first: checking the trailer type empties the engine fields.
        selectAutoType(type)
        // The model is always written, even when it is empty.
        vehicleInfoBinding.vehicleModel.setText(model)
        // Zero means unknown, so 0 for capacity, power, mass, year or seats leaves that field
        // untouched.
        if (cylindricalCapacity != 0) vehicleInfoBinding.cylindricalCapacity.setText(cylindricalCapacity.toString())
        if (kwPower != 0) vehicleInfoBinding.power.setText(kwPower.toString())
        if (mass != 0) vehicleInfoBinding.mass.setText(mass.toString())
        if (buildYear != 0) vehicleInfoBinding.year.setText(buildYear.toString())
        if (seats != 0) vehicleInfoBinding.seats.setText(seats.toString())
        if (civ != "") vehicleInfoBinding.civ.setText(civ)

        // Codes are one-based positions in R.array.fuel_list. For a list of five entries, code 5
        // shows fuels[4], while 0, 6 or -1 leave both fuel and the field unchanged.
        val fuels = resources.getStringArray(R.array.fuel_list)
        if (fuelCode in 1..fuels.size) {
            fuel = fuelCode
            showSelected(vehicleInfoBinding.fuelLayout, fuels[fuelCode - 1])
        }

        // Brand and sub type are looked up in the form data; with no form data yet, or no match,
        // both stay as they were.
        val formData = mViewModel.formData.value
        formData?.getMake(idAutoBrand)?.let { make ->
            mViewModel.setBrand(make)
            showSelected(vehicleInfoBinding.vehicleBrand, make.getName())
        }
        formData?.getAutoSubType(subType)?.let { autoSubType ->
            mViewModel.setAutoSubType(autoSubType)
            showSelected(vehicleInfoBinding.vehicleSubType, autoSubType.name)
        }
    }

    /*
    * Manually check only one category from auto types
     */
    private fun initCarTypeRadioGroups() {
        // The auto types are split over two RadioGroups, so exclusivity across both is kept here
        // by hand.
        val carATypes = vehicleInfoBinding.autoTypeLine1
        val carBTypes = vehicleInfoBinding.autoTypeLine2

        // Clearing the other group fires its listener with -1, so the flag keeps that listener
        // from clearing this group in turn.
        carATypes.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != -1 && isChecking) {
                // The flag is lowered before clearing, so the other group's listener, receiving
                // -1, does not clear this group back.
                isChecking = false
                carBTypes.clearCheck()
            }
            // Any change in the first group, including its own clearing, enables the
            // trailer-dependent inputs.
            enableTrailerOptions()
            // The flag is restored on every call, including inside the listener of the group being
            // cleared.
            isChecking = true
        }
        carBTypes.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != -1 && isChecking) {
                isChecking = false
                carATypes.clearCheck()
            }
            // When Trailers is picked, the first group's clearing runs enableTrailerOptions first
            // and this line runs after it, so the trailer inputs end up disabled.
            if (checkedId == R.id.radioTrailers) disableTrailerOptions() else enableTrailerOptions()
            isChecking = true
        }
    }

    // A trailer has no engine or seats: those inputs are emptied and disabled, and the fuel goes
    // back to "select".
    private fun disableTrailerOptions() {
        // The emptied text means the validators see empty capacity, power and seat fields for a
        // trailer.
        for (field in listOf(vehicleInfoBinding.cylindricalCapacity, vehicleInfoBinding.power, vehicleInfoBinding.seats)) {
            field.isEnabled = false
            field.setText("")
            field.setHintTextColor(ContextCompat.getColor(this, R.color.android_gray))
        }
        for (label in listOf(vehicleInfoBinding.lblCylindricalCapacity, vehicleInfoBinding.lblPower, vehicleInfoBinding.lblSeats, vehicleInfoBinding.lblFuel))
            label.setTextColor(ContextCompat.getColor(this, R.color.android_gray))
        for (info in listOf(vehicleInfoBinding.infoCylindrical, vehicleInfoBinding.infoPower, vehicleInfoBinding.infoSeats)) {
            info.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_info_grey))
            info.isEnabled = false
        }
        // The fuel code returns to 0, the value used while no fuel is chosen.
        fuel = 0
        vehicleInfoBinding.fuelLayout.apply {
            isEnabled = false
            text = getString(R.string.label_select)
            setTextColor(ContextCompat.getColor(this@RcaInputActivity, R.color.android_gray))
        }
    }

    /**
     * Re-enables the inputs and restores the grey colours; the emptied values and the fuel code
     * are not restored, so they must be entered again.
     */
    private fun enableTrailerOptions() {
        for (field in listOf(vehicleInfoBinding.cylindricalCapacity, vehicleInfoBinding.power, vehicleInfoBinding.seats)) {
            field.isEnabled = true
            field.setHintTextColor(ContextCompat.getColor(this, R.color.label_text_grey))
        }
        for (label in listOf(vehicleInfoBinding.lblCylindricalCapacity, vehicleInfoBinding.lblPower, vehicleInfoBinding.lblSeats, vehicleInfoBinding.lblFuel))
            label.setTextColor(ContextCompat.getColor(this, R.color.label_text_grey))
        for (info in listOf(vehicleInfoBinding.infoCylindrical, vehicleInfoBinding.infoPower, vehicleInfoBinding.infoSeats)) {
            info.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_info))
            info.isEnabled = true
        }
        vehicleInfoBinding.fuelLayout.apply {
            isEnabled = true
            setTextColor(ContextCompat.getColor(this@RcaInputActivity, R.color.label_text_grey))
        }
    }

    /**
     * Results of ItemSelectionActivity and ItemSelectionSearchActivity, told apart by their
     * data_source extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled results and results without data are ignored.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) return
        // The display name is used only by the use type and registration type branches; the other
        // branches take the name from the decoded object.
        val name = data.getStringExtra("selected_item_name") ?: ""
        val json = data.getStringExtra("selected_obj_json")
        // Each source decodes the JSON into its own type and stores it; sources not listed here
        // are ignored.
        when (data.getParcelableExtra<DataSource>("data_source")) {
            DataSource.RCA_CAR_MAKE -> {
                val brand = Gson().fromJson<AutoBrand>(json, RcaInputBrandOnResultToken().type)
                showSelected(vehicleInfoBinding.vehicleBrand, brand.name)
                mViewModel.setBrand(brand)
            }
            DataSource.RCA_AUTO_SUB_TYPE -> {
                val subType = Gson().fromJson<AutoSubType>(json, RcaInputSubTypeOnResultToken().type)
                showSelected(vehicleInfoBinding.vehicleSubType, subType.name)
                mViewModel.setAutoSubType(subType)
            }
            DataSource.RCA_USE_TYPE -> {
                showSelected(infoBinding.useType, name)
                mViewModel.setAutoUseActivity(Gson().fromJson(json, RcaInputUseModeOnResultToken().type))
            }
            DataSource.RCA_CAEN_CODES -> {
                val caenCode = Gson().fromJson<CaenCode>(json, RcaInputCaenCodeOnResultToken().type)
                showSelected(ownerInfoBinding.caen, caenCode.name)
                mViewModel.setCaenCode(caenCode)
            }
            // County and locality texts are written by their observers, not here.
            DataSource.RCA_COUNTY_LIST -> mViewModel.setCounty(Gson().fromJson(json, RcaInputCountyOnResultToken().type))
            DataSource.RCA_LOCALITY_LIST -> mViewModel.setLocality(Gson().fromJson(json, RcaInputLocalityOnResultToken().type))
            DataSource.RCA_REGISTER_TYPE -> {
                showSelected(infoBinding.rcaFor, name)
                mViewModel.setRegistrationType(Gson().fromJson(json, RcaInputRegistrationTypeOnResultToken().type))
            }
            else -> {}
        }
    }

    // Maps the checked vehicle radio button to its auto type code
    private fun getAutoType(): Int {
        // The first group wins when it has a checked radio; the second group is read only
        // otherwise, and 0 means no type is checked.
        return when (vehicleInfoBinding.autoTypeLine1.checkedRadioButtonId) {
            R.id.radioCar -> 1
            R.id.radioVan -> 5
            else -> when (vehicleInfoBinding.autoTypeLine2.checkedRadioButtonId) {
                R.id.radioMoto -> 3
                R.id.radioTrailers -> 6
                else -> 0
            }
        }
    }

    /**
     * Reverses getAutoType for the same four codes; any other code, such as the -1 fallback,
     * leaves the radios as they are. Checking a radio runs the group listeners, so code 6 also
     * disables the trailer inputs.
     */
    private fun selectAutoType(type: Int) {
        when (type) {
            1 -> vehicleInfoBinding.radioCar.isChecked = true
            5 -> vehicleInfoBinding.radioVan.isChecked = true
            3 -> vehicleInfoBinding.radioMoto.isChecked = true
            6 -> vehicleInfoBinding.radioTrailers.isChecked = true
        }
    }

    /**
     * Parses whole numbers only: "12" gives 12, while "12.5", an empty string or null give
     * defValue.
     */
    private fun tryConvertToInt(number: String?, defValue: Int): Int {
        return number?.toIntOrNull() ?: defValue
    }

    private fun textFocus() {
        // Focuses the field of the last validation error, when the view model named one.
        mViewModel.errorEditText?.let {
            // The id comes from the view model and must name an EditText in this content view.
            findViewById<EditText>(it).requestFocus()
        }
    }

    override fun onBackPressed() {
        // Back walks one step down while above step 1; at step 1 it asks before leaving.
        if (step > 1) {
            // Stepping down goes through the radios, so moving to an earlier step revalidates the
            // steps before it. For example, Back from step 3 checks step2, which validates the
            // vehicle data before showing the owner layout.
            moveToStep(step - 1)
        } else {
            confirmExitDialog()
        }
    }

    /**
     * The dialog cannot be cancelled: Yes finishes the activity, and No only closes the dialog.
     */
    private fun confirmExitDialog() {
        AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder)
            .setTitle(getString(R.string.rca_title_exit))
            .setMessage(getString(R.string.rca_message_exit))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.label_btn_yes)) { _, _ -> finish() }
            .setNegativeButton(getString(R.string.label_btn_no)) { _, _ -> }
            .show()
    }

    /**
     * The Up arrow asks before leaving from any step, unlike Back, which first walks down through
     * the steps.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                confirmExitDialog()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Programmatically set the steps; past the last step the data is sent, once the three legal
     * checkboxes are ticked.
     */
    private fun moveToStep(nextStep: Int) {
        // Values 1 to 5 only check a radio and leave validation to the step listener; values
        // outside 1 to 6 do nothing.
        when (nextStep) {
            1 -> progressSteps.check(R.id.step1)
            2 -> progressSteps.check(R.id.step2)
            3 -> progressSteps.check(R.id.step3)
            4 -> progressSteps.check(R.id.step4)
            5 -> progressSteps.check(R.id.step5)
            6 -> {
                // All three legal checkboxes are required; the consultancy box is optional and
                // only adds a confirmation before sending.
                if (infoBinding.rcaLegalTerms.isChecked && infoBinding.rcaLegalProperty.isChecked && infoBinding.rcaLegalVehicle.isChecked) {
                    // Who asked for advice confirms before the data is sent.
                    if (infoBinding.rcaConsultancy.isChecked) {
                        AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder)
                            .setMessage(resources.getString(R.string.rca_consultancy_body))
                            .setPositiveButton(R.string.rca_show_offers) { _, _ -> sendRcaData() }
                            .setNegativeButton(R.string.label_cancel) { _, _ -> }
                            .setCancelable(false)
                            .show()
                    } else {
                        sendRcaData()
                    }
                } else {
                    // Missing consent shows an alert, and the form stays on the info step.
                    Util.showOkAlertDialog(this, "", getString(R.string.terms_services_not_accepted_alert))
                }
            }
        }
    }

    /**
     * Passes the start date text and the three option switches of the info step, all read at the
     * moment of sending.
     */
    private fun sendRcaData() {
        mViewModel.sendRcaData(
            this,
            infoBinding.startDate.text.toString(),
            infoBinding.paperSupportRca.isChecked,
            infoBinding.expNotification.isChecked,
            infoBinding.directSettlement.isChecked
        )
    }
}
