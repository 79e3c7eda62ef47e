/*
 * Runs a four-page input wizard for a roadside assistance request: vehicle data, owner data,
 * registration address and final terms, each shown as one child of a ViewFlipper and tracked by a
 * RadioGroup of step buttons. Next and back go through moveToStep, which for pages 1 to 4 only
 * checks a step button; that group's listener then re-runs the validations of every earlier page
 * and falls back to the first one that fails. Field values are read from the views and pushed into
 * AutoAssistanceInputViewModel. Its LiveData observers fill the form, show progress and errors,
 * keep county, locality and postal code in sync, and open the prices screen once an offer arrives.
 * Selection lists open ItemSelectionDialog instances whose dismiss handlers parse the chosen
 * item's JSON with Gson.
 */
package eu.selveza.elmerio.ro.ui.activity.assistance

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.method.LinkMovementMethod
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewFlipper

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.databinding.ActivityRcaBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaCarRegistrationAddressBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaInfoBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaOwnerInfoBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaVehicleInfoBinding
import eu.selveza.elmerio.ro.enums.DataSource
import eu.selveza.elmerio.ro.manager.LoggingManager
import eu.selveza.elmerio.ro.ui.dialog.ItemSelectionDialog
import eu.selveza.elmerio.ro.util.Util

import io.elmerio.libs.elmerio.datamodel.assistance.AutoAssistanceDestination
import io.elmerio.libs.elmerio.datamodel.assistance.AutoAssistanceRequest
import io.elmerio.libs.elmerio.datamodel.rca.AutoBrand
import io.elmerio.libs.elmerio.datamodel.rca.AutoRegistrationType
import io.elmerio.libs.elmerio.datamodel.rca.AutoType
import io.elmerio.libs.elmerio.datamodel.rca.CaenCode
import io.elmerio.libs.elmerio.datamodel.rca.County
import io.elmerio.libs.elmerio.datamodel.rca.Locality

import java.util.Calendar

/**
 * The view model comes from viewModels(), so it is scoped to this activity and outlives
 * configuration changes, while the bindings and dialogs below are rebuilt in every onCreate.
 */
class AutoAssistanceInputActivity : AppCompatActivity() {
    /* -------------------------------------- CLASS FIELDS -------------------------------------- */
    private val mViewModel: AutoAssistanceInputViewModel by viewModels()

    /**
     * Set after the first successful vehicle validation, so address constants are requested from
     * the view model once per activity instance however often page 1 is passed.
     */
    private var getLocalities: Boolean = false
    /**
     * Re-entrancy guard for the two auto type RadioGroups: it is false while one group clears the
     * other, so the cleared group's listener does not clear the first group back.
     */
    private var isChecking: Boolean = true
    /**
     * The progress dialog currently on screen; the progress observer replaces or drops it, and it
     * is null while no progress is shown.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * The most recently opened selection dialog; the dismiss handlers read the selection back
     * through the itemSelectionDialog field, not through their own locals.
     */
    private var dialog: AlertDialog? = null
    private var itemSelectionDialog: ItemSelectionDialog? = null

    /**
     * While true, focusing a vehicle field schedules that field's long-click action. The first
     * Next press on page 1 turns it off, and each errorRes emission turns it back on.
     */
    private var performLongClick: Boolean = true

    /**
     * Current page, 1 to 4, written by the page-switching code; Next and back compute their target
     * as step plus or minus one, and step 5 is only a submit target.
     */
    private var step: Int = 1
    /**
     * True while the trailer option has the engine-related fields disabled; written only by
     * disableTrailerOptions and enableTrailerOptions.
     */
    private var isTrailerCheck = false

    /**
     * Assigned in onCreate before any init method runs; every other method relies on these being
     * set.
     */
    private lateinit var activityAutoAssistanceBinding: ActivityRcaBinding
    private lateinit var carRegistrationAddressBinding: LayoutRcaCarRegistrationAddressBinding
    private lateinit var infoBinding: LayoutRcaInfoBinding
    private lateinit var ownerInfoBinding: LayoutRcaOwnerInfoBinding
    private lateinit var vehicleInfoBinding: LayoutRcaVehicleInfoBinding

    /**
     * Both looked up by id in onCreate. The flipper holds one child layout per page, and pages are
     * chosen by looking up a layout's index, not by assuming an order.
     */
    private lateinit var viewFlipper: ViewFlipper
    private lateinit var progressSteps: RadioGroup

    /**
     * The two extra keys name the string extras read in onCreate; TAG labels the county and
     * locality debug logs.
     */
    companion object {
        const val EXTRA_PLATE_NUMBER = "plate_number"
        const val EXTRA_CHASSIS_SERIES = "chassis_series"
        private const val TAG = "ELMERIOApp[Auto Assistance]"
    }

    /* ---------------------------------- ACTIVITY LIFE CYCLE ----------------------------------- */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Update resources language as soon as possible
        ELMERIOApp.updateResourcesLanguage(this)
        // The whole activity layout is inflated once. The four page bindings below are bound onto
        // its root, so every page's views come from this single view tree.
        activityAutoAssistanceBinding = ActivityRcaBinding.inflate(layoutInflater)
        setContentView(activityAutoAssistanceBinding.root)
        LoggingManager.getInstance().log("[Window] Auto assistance input activity started")
        carRegistrationAddressBinding =
            LayoutRcaCarRegistrationAddressBinding.bind(activityAutoAssistanceBinding.root)
        infoBinding = LayoutRcaInfoBinding.bind(activityAutoAssistanceBinding.root)
        ownerInfoBinding = LayoutRcaOwnerInfoBinding.bind(activityAutoAssistanceBinding.root)
        vehicleInfoBinding = LayoutRcaVehicleInfoBinding.bind(activityAutoAssistanceBinding.root)

        // The action bar title starts as the vehicle page title; the back and next buttons get
        // plain arrow characters as labels.
        initActionBar()
        activityAutoAssistanceBinding.btnRcaBack.text = "<"
        activityAutoAssistanceBinding.btnRcaNext.text = ">"
        activityAutoAssistanceBinding.progressSteps.weightSum = 3F

        // FIND VIEWS
        viewFlipper = findViewById(R.id.view_flipper)
        progressSteps = findViewById(R.id.progress_steps)

        // Initially, the checked Radio Button is step1
        progressSteps.check(R.id.step1)

        // car type selection
        initCarTypeRadioGroups()

        // button initialization
        initTransitionButtons()
        initButtons()

        // info buttons
        initInfoButtons()

        // init layouts
        initOwnerTypeLayout()

        // view model setup
        initViewModel()

        // Runs after the view model setup and reshapes the shared vehicle layout for assistance
        // requests.
        initVehicleLayout()

        // Lets the links in the legal terms text respond to taps. The lines that follow hide five
        // controls of the shared info layout and replace two of its texts with assistance strings.
        infoBinding.rcaLegalTermsLinks.movementMethod = LinkMovementMethod.getInstance()
        infoBinding.useType.visibility = View.GONE
        infoBinding.lblUseType.visibility = View.GONE
        infoBinding.directSettlement.visibility = View.GONE
        infoBinding.infoSettlement.visibility = View.GONE
        infoBinding.rcaConsultancy.visibility = View.GONE
        infoBinding.expNotification.setText(R.string.auto_assistance_exp_notification)
        infoBinding.rcaLegalProperty.setText(R.string.auto_assistance_legal_property_declaration)

        // Constants are preloaded first. The plate number and chassis series extras then go to
        // setCar, and a missing extra is passed as an empty string.
        mViewModel.preloadConstants(this)
        val plateNumber = intent.getStringExtra(EXTRA_PLATE_NUMBER) ?: ""
        val chassisSeries = intent.getStringExtra(EXTRA_CHASSIS_SERIES) ?: ""
        mViewModel.setCar(plateNumber, chassisSeries)
    }

    /**
     * Does nothing when the activity has no support action bar, for example under a theme without
     * one.
     */
    private fun setTitle(title: String) {
        if (supportActionBar == null) {
            return
        }
        supportActionBar!!.title = title
    }

    /**
     * The up arrow enabled here is handled in onOptionsItemSelected, which asks to leave the
     * activity rather than stepping back one page.
     */
    private fun initActionBar() {
        // ACTION BAR SETUP
        if (supportActionBar != null) {
            supportActionBar!!.title = getString(R.string.auto_assistance_step_vehicle_info_title)
            // Define Up Navigation
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Hides the vehicleSubType, itpExpDate, seats, civ and fuel rows and both auto type radio
     * lines, and shows the auto type dropdown in their place. It then rewires the year row's
     * constraints at runtime.
     */
    private fun initVehicleLayout() {
        vehicleInfoBinding.lblVehicleSubType.visibility = View.GONE
        vehicleInfoBinding.vehicleSubType.visibility = View.GONE
        vehicleInfoBinding.lblDateItpExp.visibility = View.GONE
        vehicleInfoBinding.itpExpDate.visibility = View.GONE
        vehicleInfoBinding.seats.visibility = View.GONE
        vehicleInfoBinding.infoSeats.visibility = View.GONE
        vehicleInfoBinding.lblSeats.visibility = View.GONE
        vehicleInfoBinding.civ.visibility = View.GONE
        vehicleInfoBinding.infoCiv.visibility = View.GONE
        vehicleInfoBinding.lblCiv.visibility = View.GONE
        vehicleInfoBinding.lblFuel.visibility = View.GONE
        vehicleInfoBinding.fuelLayout.visibility = View.GONE
        vehicleInfoBinding.autoTypeLine1.visibility = View.GONE
        vehicleInfoBinding.autoTypeLine2.visibility = View.GONE
        vehicleInfoBinding.lblVehicleAutoType.visibility = View.VISIBLE
        vehicleInfoBinding.vehicleAutoTypeDropdown.visibility = View.VISIBLE

        // 16 dp converted to whole pixels for the current screen density, for example 32 px at
        // density 2.0; it is used below as the year info icon's right margin.
        val textSize24 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16F,
            resources.displayMetrics
        ).toInt()

        val vehicleInfoLayout =
            findViewById<ConstraintLayout>(vehicleInfoBinding.constraintLayoutRcaVehicleInfo.id)

        // Cloning copies the layout's current constraints, so applyTo below changes only the
        // connections set here and keeps every other constraint as inflated.
        val constraintSetVehicleInfoLayout = ConstraintSet()
        constraintSetVehicleInfoLayout.clone(vehicleInfoLayout)

        // The year field spans from the parent's left edge to the left of its info icon, and both
        // the label and the icon end at guideCenterH.
        constraintSetVehicleInfoLayout.connect(
            vehicleInfoBinding.year.id,
            LEFT,
            PARENT_ID,
            LEFT
        )
        constraintSetVehicleInfoLayout.connect(
            vehicleInfoBinding.year.id,
            RIGHT,
            vehicleInfoBinding.infoYear.id,
            LEFT
        )
        constraintSetVehicleInfoLayout.connect(
            vehicleInfoBinding.lblYear.id,
            LEFT,
            PARENT_ID,
            LEFT
        )
        constraintSetVehicleInfoLayout.connect(
            vehicleInfoBinding.lblYear.id,
            RIGHT,
            vehicleInfoBinding.guideCenterH.id,
            LEFT
        )
        constraintSetVehicleInfoLayout.connect(
            vehicleInfoBinding.infoYear.id,
            RIGHT,
            vehicleInfoBinding.guideCenterH.id,
            LEFT
        )
        // Keeps the year info icon the 16 dp computed above away from guideCenterH.
        constraintSetVehicleInfoLayout.setMargin(vehicleInfoBinding.infoYear.id, RIGHT, textSize24)
        // The year field is anchored to the parent's bottom so the row closes the layout.
        constraintSetVehicleInfoLayout.connect(
            vehicleInfoBinding.year.id,
            BOTTOM,
            PARENT_ID,
            BOTTOM
        )
        // Nothing changes on screen until the modified set is applied back to the same layout it
        // was cloned from.
        constraintSetVehicleInfoLayout.applyTo(vehicleInfoLayout)
    }

	/**
	 * The destination picker is shown and the caen picker hidden up front. The listener switches
	 * between individual and company fields, and it is attached before the check on
	 * radioIndividual at the end, so that initial check already runs it and applies the individual
	 * layout.
	 */
	private fun initOwnerTypeLayout() {
		ownerInfoBinding.lblAutoVehicleDestination.visibility = View.VISIBLE
		ownerInfoBinding.autoVehicleDestination.visibility = View.VISIBLE
		ownerInfoBinding.caen.visibility = View.GONE
		ownerInfoBinding.lblCaen.visibility = View.GONE
		// Switches between the company and the individual owner fields
		findViewById<RadioGroup>(R.id.owner_type_layout).setOnCheckedChangeListener { _, checkedId ->
			when(checkedId) {
				R.id.radioIndividual -> {
					ownerInfoBinding.lblCompanyName.visibility = View.GONE
					ownerInfoBinding.companyName.visibility = View.GONE
					ownerInfoBinding.lblCui.visibility = View.GONE
					ownerInfoBinding.cui.visibility = View.GONE
					ownerInfoBinding.lblLastName.visibility = View.VISIBLE
					ownerInfoBinding.lastName.visibility = View.VISIBLE
					ownerInfoBinding.lblFirstName.visibility = View.VISIBLE
					ownerInfoBinding.firstName.visibility = View.VISIBLE
					ownerInfoBinding.lblCnp.visibility = View.VISIBLE
					ownerInfoBinding.cnp.visibility = View.VISIBLE
					// The owner series number row stays hidden for both owner types.
					ownerInfoBinding.lblOwnerSeriesNumber.visibility = View.GONE
					ownerInfoBinding.ownerSeriesNumber.visibility = View.GONE
					ownerInfoBinding.caen.visibility = View.GONE
					ownerInfoBinding.lblCaen.visibility = View.GONE
				}
				R.id.radioCompany -> {
					ownerInfoBinding.lblCompanyName.visibility = View.VISIBLE
					ownerInfoBinding.companyName.visibility = View.VISIBLE
					ownerInfoBinding.lblCui.visibility = View.VISIBLE
					ownerInfoBinding.cui.visibility = View.VISIBLE
					// Only company owners see the caen picker, and triggerOwnerInfoValidation
					// passes its text only in the company case.
					ownerInfoBinding.caen.visibility = View.VISIBLE
					ownerInfoBinding.lblCaen.visibility = View.VISIBLE
					ownerInfoBinding.lblLastName.visibility = View.GONE
					ownerInfoBinding.lastName.visibility = View.GONE
					ownerInfoBinding.lblFirstName.visibility = View.GONE
					ownerInfoBinding.firstName.visibility = View.GONE
					ownerInfoBinding.lblCnp.visibility = View.GONE
					ownerInfoBinding.cnp.visibility = View.GONE
					ownerInfoBinding.lblOwnerSeriesNumber.visibility = View.GONE
					ownerInfoBinding.ownerSeriesNumber.visibility = View.GONE
				}
			}
		}
		findViewById<RadioGroup>(R.id.owner_type_layout).check(R.id.radioIndividual)
	}

    /**
     * Wires page navigation, the step listener and every selection field. Each picker follows one
     * pattern: it opens an ItemSelectionDialog over a JSON list, and on dismiss, when
     * checkSelectedItem("") returns false, it parses returnedJson into the model type, stores it
     * in the view model and calls resetToDefault.
     */
    private fun initTransitionButtons() {
        // Next always targets step + 1, so on page 4 it reaches moveToStep(5), which is the submit
        // action. Leaving page 1 by Next turns off the focus-triggered long clicks until an
        // errorRes emission turns them on again.
        findViewById<View>(R.id.btn_rca_next).setOnClickListener { v: View ->
            if (step == 1) performLongClick = false
            moveToStep(step + 1)
        }
        // The on-screen back button behaves exactly like the system back: it steps one page back,
        // or asks to exit on page 1.
        findViewById<View>(R.id.btn_rca_back).setOnClickListener { v: View -> this.onBackPressed() }

        // The fifth step button is hidden; step 5 exists only as moveToStep's submit branch.
        activityAutoAssistanceBinding.step5.visibility = View.GONE

        // Each page reached here re-runs the validations of all earlier pages in order and stops
        // at the first failure. A failing validation checks that page's button again, which
        // re-enters this listener. Example: Next on page 3 checks step4; vehicle and owner data
        // pass but the address fails, so step3 is checked, vehicle and owner are validated again,
        // and the address page shows with step set to 3.
        findViewById<RadioGroup>(R.id.progress_steps).setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                // Page 1 needs no validation, so this branch switches the flipper directly and
                // sets step itself.
                R.id.step1 -> {
                    val index =
                        viewFlipper.indexOfChild(findViewById(R.id.layout_vehicle_info))
                    viewFlipper.displayedChild = index
                    step = 1
                    textFocus()
                    setTitle(getString(R.string.auto_assistance_step_vehicle_info_title))
                }
                // On success triggerVehicleInfoValidation itself shows page 2 and sets step; this
                // branch only adds the focus move.
                R.id.step2 -> {
                    triggerVehicleInfoValidation()
                    textFocus()
                }
                // The owner validation runs only after the vehicle data has passed, so a vehicle
                // error always takes precedence over an owner error.
                R.id.step3 -> {
                    if (triggerVehicleInfoValidation()) {
                        triggerOwnerInfoValidation()
                    }
                    textFocus()
                }
                // textFocus runs after the whole chain, so focus goes to whichever field the view
                // model flagged during these validations.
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

        // Opens the auto type list built from the form data JSON. On a confirmed choice the parsed
        // AutoType's name is shown in the dropdown, the text turns indigo, and setAutoType stores
        // the object.
        findViewById<TextView>(R.id.vehicle_auto_type_dropdown)
            .setOnClickListener { v: View ->
                val source = v as TextView

                val itemSelectionDialog = ItemSelectionDialog(this, this)
                val dialog = itemSelectionDialog.createDialog(
                    source.text.toString(),
                    DataSource.RCA_AUTO_TYPE,
                    mViewModel.formData.value?.getAutoTypeJson()
                )
                this.itemSelectionDialog = itemSelectionDialog
                this.dialog = dialog
                dialog?.setOnDismissListener {
                    // The handler reads the dialog through the field assigned just above;
                    // resetToDefault is called only after the choice has been applied.
                    if (!this.itemSelectionDialog!!.checkSelectedItem("")) {
                        val autoType =
                            Gson().fromJson<Any>(
                                this.itemSelectionDialog!!.returnedJson,
                                object : TypeToken<AutoType>() {}.type
                            ) as AutoType
                        vehicleInfoBinding.vehicleAutoTypeDropdown.text = autoType.name
                        vehicleInfoBinding.vehicleAutoTypeDropdown.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.label_text_indigo
                            )
                        )
                        mViewModel.setAutoType(autoType)
                        this.itemSelectionDialog!!.resetToDefault()
                    }
                }

            }

        // Same picker pattern for car brands: the brand name is shown and setBrand receives the
        // parsed AutoBrand, which triggerVehicleInfoValidation later reads back through
        // getBrandId.
        findViewById<TextView>(R.id.vehicle_brand).setOnClickListener { v: View ->
            val source = v as TextView

            val itemSelectionDialog = ItemSelectionDialog(this, this)
            val dialog = itemSelectionDialog.createDialog(
                source.text.toString(),
                DataSource.RCA_CAR_MAKE,
                mViewModel.formData.value?.getAutoMakesJson()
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
                    mViewModel.setBrand(carBrand)
                    this.itemSelectionDialog!!.resetToDefault()
                }
            }
        }

        // The list shown depends on the owner type: personal use entries when radioIndividual is
        // checked, company use entries otherwise. Only the created dialog is stored here.
        findViewById<TextView>(R.id.use_type).setOnClickListener { v: View ->
            val source = v as TextView

            this.itemSelectionDialog = ItemSelectionDialog(this, this)

            if (ownerInfoBinding.radioIndividual.isChecked) {
                dialog = itemSelectionDialog!!.createDialog(
                    source.text.toString(),
                    DataSource.RCA_USE_TYPE,
                    mViewModel.formData.value?.getPersonalUseJson(), 0
                )
            } else {
                dialog = itemSelectionDialog!!.createDialog(
                    source.text.toString(),
                    DataSource.RCA_USE_TYPE,
                    mViewModel.formData.value?.getCompaniesUseJson(), 0
                )
            }

        }

        // Same picker pattern for caen codes, reading the list from the form data.
        findViewById<TextView>(R.id.caen).setOnClickListener { v: View ->
            val source = v as TextView

            val itemSelectionDialog = ItemSelectionDialog(this, this)
            val dialog = itemSelectionDialog.createDialog(
                source.text.toString(),
                DataSource.AUTO_ASSISTANCE_CAEN_CODES,
                mViewModel.formData.value?.getCaenJson()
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
                    mViewModel.setCaenCode(caenCode)
                    this.itemSelectionDialog!!.resetToDefault()
                }
            }
        }

        // Counties come from localitiesReceived rather than the form data. On dismiss only the
        // view model and the text color are updated; the county text is written by the county
        // observer in initViewModel, which also clears the locality when the name changes.
        findViewById<TextView>(R.id.county).setOnClickListener { v: View ->
            val source = v as TextView

            val itemSelectionDialog = ItemSelectionDialog(this, this)
            val dialog = itemSelectionDialog.createDialog(
                source.text.toString(),
                DataSource.RCA_COUNTY_LIST,
                mViewModel.localitiesReceived.value?.getCountyJson()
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
                    carRegistrationAddressBinding.county.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.label_text_indigo
                        )
                    )
                    mViewModel.setCounty(county)
                    this.itemSelectionDialog!!.resetToDefault()
                }
            }
        }

        // Localities are listed only once a county name is shown, and they are fetched for the
        // view model's current county id. With an empty county field, an error message is passed
        // to the view model instead of opening a list.
        findViewById<TextView>(R.id.locality).setOnClickListener { v: View ->
            if (carRegistrationAddressBinding.county.text.toString() != "") {
                val source = v as TextView

                val itemSelectionDialog = ItemSelectionDialog(this, this)
                val dialog = itemSelectionDialog.createDialog(
                    source.text.toString(),
                    DataSource.RCA_LOCALITY_LIST,
                    mViewModel.localitiesReceived.value?.getLocalityJson(mViewModel.getCounty()!!.id)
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
                        // As with the county, only the color is set here; the locality observer
                        // writes the name and then requests a postal code.
                        carRegistrationAddressBinding.locality.setTextColor(
                            ContextCompat.getColor(
                                this,
                                R.color.label_text_indigo
                            )
                        )
                        mViewModel.setLocality(locality)
                        this.itemSelectionDialog!!.resetToDefault()
                    }
                }
            } else {
                mViewModel.setError(getString(R.string.err_county_not_selected))
            }
        }

        // The label comes from the dialog's selectedItem string, while the stored value is the
        // AutoRegistrationType parsed from returnedJson.
        findViewById<TextView>(R.id.rca_for).setOnClickListener { v: View ->
            val source = v as TextView

            val itemSelectionDialog = ItemSelectionDialog(this, this)
            val dialog = itemSelectionDialog.createDialog(
                source.text.toString(),
                DataSource.RCA_REGISTER_TYPE,
                mViewModel.formData.value?.getAutoRegistrationTypesJson(), 0
            )
            this.itemSelectionDialog = itemSelectionDialog
            this.dialog = dialog
            dialog?.setOnDismissListener {
                if (!this.itemSelectionDialog!!.checkSelectedItem("")) {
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
                    mViewModel.setRegistrationType(regType)

                    this.itemSelectionDialog!!.resetToDefault()
                    infoBinding.rcaFor.setTextColor(getColor(R.color.label_text_indigo))
                }
            }
        }

        // Done and Previous ask the view model for a postal code matching the typed street and
        // consume the event. Next only logs and returns false, so the keyboard's default move to
        // the next field still happens.
        findViewById<EditText>(R.id.street).apply {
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
                        mViewModel.getPostalCode(queryLocality_s, this@AutoAssistanceInputActivity)
                        return@setOnEditorActionListener true
                    }
                }
                return@setOnEditorActionListener false
            }
        }

        // Same picker pattern for the assistance destination. The text comes from selectedItem and
        // the parsed AutoAssistanceDestination goes to setDestinationType.
        ownerInfoBinding.autoVehicleDestination.setOnClickListener { v: View ->
            val source = v as TextView

            val itemSelectionDialog = ItemSelectionDialog(this, this)
            val dialog = itemSelectionDialog.createDialog(
                source.text.toString(),
                DataSource.AUTO_ASSISTANCE_DESTINATION,
                mViewModel.formData.value?.getAutoDestinationTypesJson(), 0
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
                    mViewModel.setDestinationType(destinationType)

                    this.itemSelectionDialog!!.resetToDefault()
                    ownerInfoBinding.autoVehicleDestination.setTextColor(getColor(R.color.label_text_indigo))
                }
            }
        }

        // Tapping the settlement icon runs its long-click action, so a tap behaves like a long
        // press.
        findViewById<ImageView>(R.id.info_settlement).setOnClickListener {
            infoBinding.infoSettlement.performLongClick()
        }

    }

    // Validate the vehicle data before moving to the next step, advancing the
    // flipper to the owner info layout if successful or highlighting the radio
    // button of the first step otherwise
    private fun triggerVehicleInfoValidation(): Boolean {
        // Brand and auto type are taken from the view model, since their views only hold display
        // names; the other values are the raw field texts.
        val isVehicleDataValid = mViewModel.validateVehicleInfo(
            vehicleInfoBinding.vehicleModel.text.toString(), mViewModel.getBrandId(),
            vehicleInfoBinding.cylindricalCapacity.text.toString(),
            vehicleInfoBinding.power.text.toString(), vehicleInfoBinding.mass.text.toString(),
            vehicleInfoBinding.year.text.toString(), mViewModel.getAutoType()
        )
        if (isVehicleDataValid) {
            // Address constants are requested on the first success only; later passes rely on what
            // the view model already holds.
            if (!getLocalities) {
                mViewModel.getAddressConstants(this)
                getLocalities = true
            }
            val index = viewFlipper.indexOfChild(findViewById(R.id.layout_owner_info))
            viewFlipper.displayedChild = index
            step = 2
            textFocus()
            val title = this.getString(R.string.auto_assistance_step_owner_info_title)
            setTitle(title)
        } else {
            // Checking step1 re-enters the step listener, which shows page 1 and sets step to 1.
            progressSteps.check(R.id.step1)
        }
        return isVehicleDataValid
    }

    // Validate the insured info depending on the selected owner type (individual
    // or company) before moving to the vehicle registration address layout,
    // highlighting the second step otherwise
    private fun triggerOwnerInfoValidation(): Boolean {
        // The individual branch passes first name, last name, cnp and destination text. The
        // company branch passes company name, cui, destination and caen text.
        val isOwnerInfoValid: Boolean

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
        // A success shows the address page; the step listener adds the focus move afterwards.
        if (isOwnerInfoValid) {
            viewFlipper.displayedChild =
                viewFlipper.indexOfChild(findViewById(R.id.layout_rca_registration_address))

            step = 3
            val title =
                this.getString(R.string.auto_assistance_step_vehicle_address)
            setTitle(title)
        } else {
            // Checking step2 re-enters the step listener, which validates the vehicle data again
            // and shows page 2 when it passes.
            progressSteps.check(R.id.step2)
        }
        return isOwnerInfoValid
    }

    // Validate the vehicle registration address, advancing the flipper to the rca
    // info layout if successful or highlighting the third step otherwise
    private fun triggerAddressValidation(): Boolean {
        // Only the seven address text fields are passed here.
        val isAddressDataValid = mViewModel.validateAddress(
            carRegistrationAddressBinding.street.text.toString(),
            carRegistrationAddressBinding.nr.text.toString(),
            carRegistrationAddressBinding.postalCode.text.toString(),
            carRegistrationAddressBinding.building.text.toString(),
            carRegistrationAddressBinding.entrance.text.toString(),
            carRegistrationAddressBinding.floor.text.toString(),
            carRegistrationAddressBinding.apt.text.toString()
        )
        // On failure step3 is checked, which re-runs the vehicle and owner validations through the
        // step listener and lands on the address page.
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

// The focus and click listeners on the vehicle information fields open the soft keyboard
// and trigger delayed long-click actions.
    private fun initInfoButtons() {
        // One InputMethodManager is shared by every listener below.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // When a field gains focus and performLongClick is true, it schedules its own long click
        // 400 ms later on the main looper; the soft keyboard is then forced open whether or not
        // that long click is scheduled.
        vehicleInfoBinding.vehicleModel.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (performLongClick) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        vehicleInfoBinding.vehicleModel.performLongClick()
                    }, 400)
                }
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        vehicleInfoBinding.cylindricalCapacity.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (performLongClick) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        vehicleInfoBinding.cylindricalCapacity.performLongClick()
                    }, 400)
                }
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        vehicleInfoBinding.power.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (performLongClick) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        vehicleInfoBinding.power.performLongClick()
                    }, 400)
                }
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        vehicleInfoBinding.seats.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (performLongClick) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        vehicleInfoBinding.seats.performLongClick()
                    }, 400)
                }
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        vehicleInfoBinding.mass.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (performLongClick) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        vehicleInfoBinding.mass.performLongClick()
                    }, 400)
                }
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        vehicleInfoBinding.civ.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (performLongClick) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        vehicleInfoBinding.civ.performLongClick()
                    }, 400)
                }
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        vehicleInfoBinding.year.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                if (performLongClick) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        vehicleInfoBinding.year.performLongClick()
                    }, 400)
                }
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        // The click handlers do the same but ignore performLongClick. They matter when the user
        // taps a field that already has focus, which triggers no focus change.
        vehicleInfoBinding.vehicleModel.setOnClickListener {
            Handler(Looper.getMainLooper()).postDelayed({
                vehicleInfoBinding.vehicleModel.performLongClick()
            }, 400)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
        }
        vehicleInfoBinding.cylindricalCapacity.setOnClickListener {
            Handler(Looper.getMainLooper()).postDelayed({
                vehicleInfoBinding.cylindricalCapacity.performLongClick()
            }, 400)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
        }
        vehicleInfoBinding.power.setOnClickListener {
            Handler(Looper.getMainLooper()).postDelayed({
                vehicleInfoBinding.power.performLongClick()
            }, 400)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
        }
        vehicleInfoBinding.seats.setOnClickListener {
            Handler(Looper.getMainLooper()).postDelayed({
                vehicleInfoBinding.seats.performLongClick()
            }, 400)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
        }
        vehicleInfoBinding.mass.setOnClickListener {
            Handler(Looper.getMainLooper()).postDelayed({
                vehicleInfoBinding.mass.performLongClick()
            }, 400)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
        }
        vehicleInfoBinding.civ.setOnClickListener {
            Handler(Looper.getMainLooper()).postDelayed({
                vehicleInfoBinding.civ.performLongClick()
            }, 400)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
        }
        vehicleInfoBinding.year.setOnClickListener {
            Handler(Looper.getMainLooper()).postDelayed({
                vehicleInfoBinding.year.performLongClick()
            }, 400)
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_IMPLICIT)
        }

        // Tapping an info icon runs its long-click action, so a tap and a long press behave alike.
        vehicleInfoBinding.infoModel.setOnClickListener {
            vehicleInfoBinding.infoModel.performLongClick()
        }
        vehicleInfoBinding.infoCylindrical.setOnClickListener {
            vehicleInfoBinding.infoCylindrical.performLongClick()
        }
        vehicleInfoBinding.infoPower.setOnClickListener {
            vehicleInfoBinding.infoPower.performLongClick()
        }
        vehicleInfoBinding.infoSeats.setOnClickListener {
            vehicleInfoBinding.infoSeats.performLongClick()
        }
        vehicleInfoBinding.infoMass.setOnClickListener {
            vehicleInfoBinding.infoMass.performLongClick()
        }
        vehicleInfoBinding.infoCiv.setOnClickListener {
            vehicleInfoBinding.infoCiv.performLongClick()
        }
        vehicleInfoBinding.infoYear.setOnClickListener {
            vehicleInfoBinding.infoYear.performLongClick()
        }
    }

    /**
     * Opens a date picker for the start date, limited to a fixed window that starts tomorrow.
     */
    private fun initButtons() {
        val activity = this@AutoAssistanceInputActivity
        findViewById<TextView>(R.id.start_date).setOnClickListener {
            // c starts at the current time and seeds the picker's initial year, month and day.
            val c = Calendar.getInstance()
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val dayOfMonth = c.get(Calendar.DAY_OF_MONTH)
            val datePickerDialog =
                DatePickerDialog(activity, R.style.DatePickerDialog, { _, year, month, dayOfMonth ->
                    val startDate = Calendar.getInstance()
                    // set the chosen date
                    startDate.set(year, month + 1, dayOfMonth)
                    if (startDate.before(c))
                        Toast.makeText(activity, R.string.rca_start_date, Toast.LENGTH_LONG)
                            .show()
                    else
                        infoBinding.startDate.text =
                            String.format("%02d-%02d-%02d", year, month + 1, dayOfMonth)

                    // The text color turns indigo in both branches, even when the chosen date was
                    // rejected with a toast.
                    infoBinding.startDate.setTextColor(
                        ContextCompat.getColor(
                            activity,
                            R.color.label_text_indigo
                        )
                    )
                }, year, month, dayOfMonth)
            // selectable range: from tomorrow up to 28 days after that
            c.add(Calendar.DAY_OF_MONTH, 1);
            // c is advanced in place, so the second add counts from the minimum date, not from
            // today; the maximum date is therefore 29 days after today.
            datePickerDialog.datePicker.minDate = c.timeInMillis
            c.add(Calendar.DAY_OF_MONTH, 28);
            datePickerDialog.datePicker.maxDate = c.timeInMillis
            datePickerDialog.show()
        }
    }

    /**
     * Connects the view model's LiveData to the screen. Each observer is tied to this activity's
     * lifecycle, so it stops when the activity is destroyed.
     */
    private fun initViewModel() {
        // Any existing progress dialog is dismissed first, so at most one is shown even if true
        // arrives twice; false drops the reference.
        mViewModel.progress.observe(this) { show ->
            progressDialog?.dismiss()
            if (show) {
                progressDialog =
                    ProgressDialog(this, R.style.ProgressAndAlertDialog).apply {
                        setMessage(getString(R.string.message_please_wait))
                        setCancelable(false)
                        show()
                    }
            } else {
                progressDialog = null
            }
        }

        // A null or blank message shows the generic toast. The string "115" shows a non-cancelable
        // dialog whose close button finishes the activity; any other text is shown as a toast.
        mViewModel.error.observe(this) { errorMessage ->
            if (errorMessage.isNullOrBlank()) {
                Toast.makeText(this, R.string.general_rca_error, Toast.LENGTH_LONG).show()
            } else {
                if (errorMessage == "115") {
                    AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder)
                        .apply {
                            // The view model's errorMessage is used only under the ro language and
                            // only when it is non-null; otherwise a resource text is shown.
                            if (ELMERIOApp.getCurrentLanguage(this@AutoAssistanceInputActivity) == "ro" && mViewModel.errorMessage != null)
                                setMessage(mViewModel.errorMessage)
                            else
                                setMessage(resources.getString(R.string.maintenance_text_rca))
                            setPositiveButton(R.string.label_close) { _, _ ->
                                finish()
                            }
                            setCancelable(false)
                            show()
                        }
                } else
                    Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            }
        }

        // A resource-based error re-enables the focus-triggered long clicks, shows the message,
        // and clears errorEditText after the toast.
        mViewModel.errorRes.observe(this) { errorMessage ->
            performLongClick = true
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            mViewModel.errorEditText = null
        }

        // Runs on each formData emission, and only when the chassis_series extra is present; that
        // literal key equals EXTRA_CHASSIS_SERIES. Saved defaults for the series fill the whole
        // form; without saved defaults checkSeries asks the view model to look the series up. In
        // both cases the progress is then stopped.
        mViewModel.formData.observe(this) {
            intent.getStringExtra("chassis_series")?.let { series ->
                mViewModel.getDefaults(this, series)?.let { defaults ->
                    fillForm(defaults)
                } ?: run {
                    mViewModel.checkSeries(series, this)
                }
                mViewModel.stopProgress()
            }
        }

        // The entity's fields arrive as strings. Numbers that cannot be parsed become 0, which
        // fillAutoForm skips, and brand and type fall back to -1.
        mViewModel.autoEntity.observe(this) {
            fillAutoForm(
                it.model ?: "",
                tryConvertToInt(it.cylindricalCapacity, 0),
                tryConvertToInt(it.powerKW, 0),
                tryConvertToInt(it.mass, 0),
                tryConvertToInt(it.buildYear, 0),
                tryConvertToInt(it.idAutoBrand, -1),
                tryConvertToInt(it.tipAuto, -1)
            )
        }

        // A null postal code clears the field instead of leaving the old value.
        mViewModel.postalCode.observe(this) {
            if (it != null)
                carRegistrationAddressBinding.postalCode.setText(it)
            else
                carRegistrationAddressBinding.postalCode.setText("")
        }

        // A null county clears the field and the locality. A county whose name differs from the
        // shown text replaces it and clears the locality. Re-selecting the county already shown
        // keeps the locality.
        mViewModel.county.observe(this) {
            Log.d(TAG, "show county: ${it?.name ?: "null"}")
            if (it == null) {
                carRegistrationAddressBinding.county.setText("")
                mViewModel.setLocality(null)
            } else if (carRegistrationAddressBinding.county.text != it.name) {
                carRegistrationAddressBinding.county.setText(it.name)
                mViewModel.setLocality(null)
            }
        }

        // Every locality change, including a reset to null, re-queries the postal code with the
        // current street text.
        mViewModel.locality.observe(this) {
            Log.d(TAG, "show locality: ${it?.name ?: "null"}")
            if (it == null)
                carRegistrationAddressBinding.locality.setText("")
            else
                carRegistrationAddressBinding.locality.setText(it.name)
            mViewModel.getPostalCode(
                carRegistrationAddressBinding.street.text.toString(),
                this@AutoAssistanceInputActivity
            )
        }

        // Once an offer arrives, its id is passed to the prices screen, the current input is saved
        // as defaults for the next visit, and this activity finishes.
        mViewModel.offerReceived.observe(this) {
            startActivity(
                Intent(this, AutoAssistancePricesActivity::class.java).apply {
                    putExtra("auto_assistance_offer_id", it.offerId)
                }
            )
            mViewModel.saveDefaults(this)
            finish()
        }
    }

    /**
     * Fill form with the data of the given request
     **/
    private fun fillForm(data: AutoAssistanceRequest) {
        // The vehicle part goes through fillAutoForm, so zero values there leave the fields as
        // they are.
        fillAutoForm(
            model = data.model,
            cylindricalCapacity = data.cylindricalCapacity,
            kwPower = data.kwPower,
            mass = data.mass,
            buildYear = data.manufacturingYear,
            idAutoBrand = data.idAutoBrand,
            type = data.autoType
        )

        // The county is set before the locality because the county observer resets the locality to
        // null whenever the shown county name changes. Setting the locality first could be wiped
        // by that reset. The locality change also triggers a postal code lookup using the street
        // written just above.
        this.mViewModel.setCounty(data.adrCounty)
        carRegistrationAddressBinding.street.setText(data.adrStreet)
        carRegistrationAddressBinding.nr.setText(data.adrStreetNr)
        carRegistrationAddressBinding.postalCode.setText(data.adrPostalCode)
        carRegistrationAddressBinding.building.setText(data.adrBuilding)
        carRegistrationAddressBinding.entrance.setText(data.adrStair)
        carRegistrationAddressBinding.floor.setText(data.adrFloor)
        carRegistrationAddressBinding.apt.setText(data.adrApt)
        this.mViewModel.setLocality(data.adrCity)

        // ownerType 0 selects the individual owner and any other value the company. Checking the
        // radio button runs the owner type listener, which switches the visible fields.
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

        // Destination and registration type are each written both to their view and to the view
        // model, mirroring what their pickers do.
        this.ownerInfoBinding.autoVehicleDestination.setText(data.destination.name)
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
        // A null model clears the field, because setText(null) on a TextView shows empty text.
        this.vehicleInfoBinding.vehicleModel.setText(model)
        // Zero counts as no value, and such fields keep their current text. Example: capacity 0
        // and power 85 leave the capacity as typed and write 85 into the power field.
        if (cylindricalCapacity != 0) this.vehicleInfoBinding.cylindricalCapacity.setText(
            cylindricalCapacity.toString()
        )
        if (kwPower != 0) this.vehicleInfoBinding.power.setText(kwPower.toString())
        if (mass != 0) this.vehicleInfoBinding.mass.setText(mass.toString())
        if (buildYear != 0) this.vehicleInfoBinding.year.setText(buildYear.toString())

        // The brand is looked up by id in the form data. With no form data, or no make for that
        // id, both the brand field and the stored brand stay unchanged.
        val vendors = this.mViewModel.formData.value
        val make = vendors?.getMake(idAutoBrand)
        if (make != null) {
            this.mViewModel.setBrand(make)
            this.vehicleInfoBinding.vehicleBrand.setText(make.getName())
        }
        selectAutoType(type)
    }

    /**
     * From page N > 1, back calls moveToStep(N - 1), which re-checks the earlier step and so
     * re-runs its validations. For example, from page 3 step2 is checked and the vehicle data is
     * validated again before page 2 shows. On page 1 the exit confirmation appears.
     */
    override fun onBackPressed() {
        if (step > 1) {
            moveToStep(step - 1)
        } else {
            confirmExitDialog()
        }
    }

    /**
     * The dialog cannot be cancelled by tapping outside it. Yes finishes the activity, and No only
     * closes the dialog.
     */
    private fun confirmExitDialog() {
        AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder)
            .setTitle(getString(R.string.auto_assistance_title_exit))
            .setMessage(getString(R.string.auto_assistance_message_exit))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.label_btn_yes)) { _, _ ->
                this@AutoAssistanceInputActivity.finish()
            }.setNegativeButton(getString(R.string.label_btn_no)) { _, _ -> }
            .show()
    }

    /**
     * The action bar up arrow always asks to exit, on any page.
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
     * Programmatically set the steps
     */
    private fun moveToStep(nextStep: Int) {
        // Targets 1 to 4 only check the step button and leave page switching and validation to its
        // listener. Target 5 is the submit action, reached by Next on page 4. Any other value does
        // nothing.
        when (nextStep) {
            1 -> this.progressSteps.check(R.id.step1)
            2 -> this.progressSteps.check(R.id.step2)
            3 -> this.progressSteps.check(R.id.step3)
            4 -> this.progressSteps.check(R.id.step4)
            5 -> {
                // All three legal checkboxes must be checked. Otherwise an alert with an empty
                // title explains that the terms were not accepted, and nothing is sent.
                if (this.infoBinding.rcaLegalTerms.isChecked && this.infoBinding.rcaLegalProperty.isChecked && this.infoBinding.rcaLegalVehicle.isChecked) {
                    // If is need consultancy show the dialog before send the data
                    if (this.infoBinding.rcaConsultancy.isChecked) {
                        val builder = AlertDialog.Builder(
                            this@AutoAssistanceInputActivity,
                            R.style.AlertDialogCustomBuilder
                        )

                        builder.setMessage(resources.getString(R.string.rca_consultancy_body))
                        // The positive button sends the data. The negative button only closes the
                        // dialog, so the user stays on page 4.
                        builder.setPositiveButton(R.string.rca_show_offers) { _, _ ->
                            this@AutoAssistanceInputActivity.mViewModel.sendAutoAssistanceData(
                                this@AutoAssistanceInputActivity,
                                this@AutoAssistanceInputActivity.infoBinding.startDate.text.toString(),
                                this@AutoAssistanceInputActivity.infoBinding.expNotification.isChecked
                            )
                        }
                        builder.setNegativeButton(R.string.label_cancel) { _, _ -> }

                        builder.setCancelable(false)
                        builder.show()

                    } else {
                        // The start date is sent as the text shown in its field, together with the
                        // notification checkbox state.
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
    private fun initCarTypeRadioGroups() {
        val carATypes = findViewById<RadioGroup>(R.id.auto_type_line1)
        val carBTypes = findViewById<RadioGroup>(R.id.auto_type_line2)

        carATypes.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != -1 && this.isChecking) {
                this.isChecking = false
                carBTypes.clearCheck()
            }
            enableTrailerOptions()
            this@AutoAssistanceInputActivity.isChecking = true
        }

        carBTypes.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != -1 && this.isChecking) {
                this.isChecking = false
                carATypes.clearCheck()
            }

            if (checkedId == R.id.radioTrailers)
                disableTrailerOptions()
            else
                enableTrailerOptions()

            this@AutoAssistanceInputActivity.isChecking = true
        }
    }

// Routines that disable and re-enable the cylindrical capacity, power, seats and fuel
// inputs, with their labels and info icons, for the trailer option.
    private fun disableTrailerOptions() {
        // Disabling also empties the capacity, power and seats texts and resets the fuel label to
        // the select text; enableTrailerOptions does not restore these values.
        isTrailerCheck = true
        vehicleInfoBinding.cylindricalCapacity.apply {
            isEnabled = false
            setText("")
            setHintTextColor(ContextCompat.getColor(this@AutoAssistanceInputActivity, R.color.android_gray))
        }
        vehicleInfoBinding.lblCylindricalCapacity.setTextColor(ContextCompat.getColor(this, R.color.android_gray))
        vehicleInfoBinding.infoCylindrical.apply {
            setImageDrawable(ContextCompat.getDrawable(this@AutoAssistanceInputActivity, R.drawable.ic_info_grey))
            isEnabled = false
        }
        vehicleInfoBinding.power.apply {
            isEnabled = false
            setText("")
            setHintTextColor(ContextCompat.getColor(this@AutoAssistanceInputActivity, R.color.android_gray))
        }
        vehicleInfoBinding.lblPower.setTextColor(ContextCompat.getColor(this, R.color.android_gray))
        vehicleInfoBinding.infoPower.apply {
            setImageDrawable(ContextCompat.getDrawable(this@AutoAssistanceInputActivity, R.drawable.ic_info_grey))
            isEnabled = false
        }
        vehicleInfoBinding.seats.apply {
            isEnabled = false
            setText("")
            setHintTextColor(ContextCompat.getColor(this@AutoAssistanceInputActivity, R.color.android_gray))
        }
        vehicleInfoBinding.lblSeats.setTextColor(ContextCompat.getColor(this, R.color.android_gray))
        vehicleInfoBinding.infoSeats.apply {
            setImageDrawable(ContextCompat.getDrawable(this@AutoAssistanceInputActivity, R.drawable.ic_info_grey))
            isEnabled = false
        }
        vehicleInfoBinding.fuelLayout.apply {
            isEnabled = false
            text = getString(R.string.label_select)
            setTextColor(ContextCompat.getColor(this@AutoAssistanceInputActivity, R.color.android_gray))
        }
        vehicleInfoBinding.lblFuel.setTextColor(ContextCompat.getColor(this, R.color.android_gray))
    }

    private fun enableTrailerOptions() {
        isTrailerCheck = false
        vehicleInfoBinding.cylindricalCapacity.apply {
            isEnabled = true
            setHintTextColor(ContextCompat.getColor(this@AutoAssistanceInputActivity, R.color.label_text_grey))
        }
        vehicleInfoBinding.lblCylindricalCapacity.setTextColor(ContextCompat.getColor(this, R.color.label_text_grey))
        vehicleInfoBinding.infoCylindrical.apply {
            setImageDrawable(ContextCompat.getDrawable(this@AutoAssistanceInputActivity, R.drawable.ic_info))
            isEnabled = true
        }
        vehicleInfoBinding.power.apply {
            isEnabled = true
            setHintTextColor(ContextCompat.getColor(this@AutoAssistanceInputActivity, R.color.label_text_grey))
        }
        vehicleInfoBinding.lblPower.setTextColor(ContextCompat.getColor(this, R.color.label_text_grey))
        vehicleInfoBinding.infoPower.apply {
            setImageDrawable(ContextCompat.getDrawable(this@AutoAssistanceInputActivity, R.drawable.ic_info))
            isEnabled = true
        }
        vehicleInfoBinding.seats.apply {
            isEnabled = true
            setHintTextColor(ContextCompat.getColor(this@AutoAssistanceInputActivity, R.color.label_text_grey))
        }
        vehicleInfoBinding.lblSeats.setTextColor(ContextCompat.getColor(this, R.color.label_text_grey))
        vehicleInfoBinding.infoSeats.apply {
            setImageDrawable(ContextCompat.getDrawable(this@AutoAssistanceInputActivity, R.drawable.ic_info))
            isEnabled = true
        }
        vehicleInfoBinding.fuelLayout.apply {
            isEnabled = true
            setTextColor(ContextCompat.getColor(this@AutoAssistanceInputActivity, R.color.label_text_grey))
        }
        vehicleInfoBinding.lblFuel.setTextColor(ContextCompat.getColor(this, R.color.label_text_grey))
    }

    /**
     * Handles an item picked in another activity and returned with RESULT_OK. The extras carry the
     * item name, its DataSource as a parcelable, and its JSON. Only brand, county, locality and
     * registration type are handled; other sources are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            val name = data.getStringExtra("selected_item_name")
            val sourceOfData: DataSource? = data.getParcelableExtra("data_source")
            val selectedObjectJson = data.getStringExtra("selected_obj_json")
            when (sourceOfData) {
                DataSource.RCA_CAR_MAKE -> {
                    val type = object : TypeToken<AutoBrand>() {}.type
                    val brand = Gson().fromJson<AutoBrand>(selectedObjectJson, type)
                    vehicleInfoBinding.vehicleBrand.setText(brand.name)
                    vehicleInfoBinding.vehicleBrand.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.label_text_indigo
                        )
                    )
                    mViewModel.setBrand(brand)
                }
                // County and locality go only to the view model; their observers write the field
                // texts and keep the locality and postal code consistent.
                DataSource.RCA_COUNTY_LIST -> {
                    val type = object : TypeToken<County>() {}.type
                    val county = Gson().fromJson<County>(selectedObjectJson, type)
                    mViewModel.setCounty(county)
                }
                DataSource.RCA_LOCALITY_LIST -> {
                    val type = object : TypeToken<Locality>() {}.type
                    val district = Gson().fromJson<Locality>(selectedObjectJson, type)
                    mViewModel.setLocality(district)
                }
                DataSource.RCA_REGISTER_TYPE -> {
                    infoBinding.rcaFor.setText(name)
                    infoBinding.rcaFor.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.label_text_indigo
                        )
                    )
                    val type = object : TypeToken<AutoRegistrationType>() {}.type
                    val selectedAutoType = Gson().fromJson<AutoRegistrationType>(selectedObjectJson, type)
                    mViewModel.setRegistrationType(selectedAutoType)
                }
                else -> {}
            }
        }
    }

    // Maps the checked vehicle radio button to its auto type code
    private fun getAutoType(): Int {
        return when (vehicleInfoBinding.autoTypeLine1.checkedRadioButtonId) {
                    R.id.radioCar -> {
                        1
                    }
                    R.id.radioVan -> {
                        5
                    }
                    else -> {
                        when (vehicleInfoBinding.autoTypeLine2.checkedRadioButtonId) {
                            R.id.radioMoto -> {
                                3
                            }
                            R.id.radioTrailers -> {
                                6
                            }
                            else -> {
                                0
                            }
                        }
                    }
                }
    }

    /**
     * Parses the whole auto type list from the form data JSON on each call and applies every entry
     * whose type equals the code. With duplicate codes the last match wins; with no match or no
     * form data nothing changes.
     */
    private fun selectAutoType(type: Int) {
        val responeData = mViewModel.formData.value
        val autoTypeList = responeData?.getAutoTypeJson()?.let {
            val type = object : TypeToken<List<AutoType?>?>() {}.type
            Gson().fromJson<List<AutoType>>(it, type)
        }
        autoTypeList?.let {
            for (autoType: AutoType? in it) {
                if (autoType?.type == type) {
                    vehicleInfoBinding.vehicleAutoTypeDropdown.setText(autoType.name)
                    vehicleInfoBinding.vehicleAutoTypeDropdown.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.label_text_indigo
                        )
                    )
                    mViewModel.setAutoType(autoType)
                }
            }
        }
    }

    /**
     * When nothing has focus, a fresh View is used so there is always a view to ask for a window
     * token.
     */
    private fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        var view = activity.currentFocus
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Example: "1400" gives 1400, while "1.4" or "" throw NumberFormatException and give defValue,
     * and null also gives defValue.
     */
    private fun tryConvertToInt(number: String?, defValue: Int): Int{
        return try {
            number?.toInt() ?: defValue
        }catch (e: Exception) {
            defValue
        }
    }

    /**
     * Focuses the view whose id the view model stored in errorEditText, if any. The view is cast
     * to EditText, so the stored id must belong to an EditText in the current layout.
     */
    private fun textFocus() {
        mViewModel.errorEditText?.let {
            (findViewById(it) as EditText).requestFocus()
        }
    }

}
