package eu.selveza.elmerio.ro.ui.activity.assistance

import android.app.AlertDialog
import android.app.ProgressDialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.widget.RadioGroup
import android.widget.ViewFlipper

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.LEFT
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.RIGHT

import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.databinding.ActivityRcaBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaCarRegistrationAddressBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaInfoBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaOwnerInfoBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaVehicleInfoBinding
import eu.selveza.elmerio.ro.manager.LoggingManager
import eu.selveza.elmerio.ro.ui.dialog.ItemSelectionDialog

class AutoAssistanceInputActivity : AppCompatActivity() {
    /* -------------------------------------- CLASS FIELDS -------------------------------------- */
    private val mViewModel: AutoAssistanceInputViewModel by viewModels()

    private var getLocalities: Boolean = false
    private var isChecking: Boolean = true
    private var progressDialog: ProgressDialog? = null
    private var dialog: AlertDialog? = null
    private var itemSelectionDialog: ItemSelectionDialog? = null

    private var performLongClick: Boolean = true

    private var step: Int = 1
    private var isTrailerCheck = false

    private lateinit var activityAutoAssistanceBinding: ActivityRcaBinding
    private lateinit var carRegistrationAddressBinding: LayoutRcaCarRegistrationAddressBinding
    private lateinit var infoBinding: LayoutRcaInfoBinding
    private lateinit var ownerInfoBinding: LayoutRcaOwnerInfoBinding
    private lateinit var vehicleInfoBinding: LayoutRcaVehicleInfoBinding

    private lateinit var viewFlipper: ViewFlipper
    private lateinit var progressSteps: RadioGroup

    companion object {
        const val EXTRA_PLATE_NUMBER = "plate_number"
        const val EXTRA_CHASSIS_SERIES = "chassis_series"
    }

    /* ---------------------------------- ACTIVITY LIFE CYCLE ----------------------------------- */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Update resources language as soon as possible
        ELMERIOApp.updateResourcesLanguage(this)
        // Inflated after the language update so the layout's strings use the chosen language.
        activityAutoAssistanceBinding = ActivityRcaBinding.inflate(layoutInflater)
        setContentView(activityAutoAssistanceBinding.root)
        LoggingManager.getInstance().log("[Window] Auto assistance input activity started")
        // All four section bindings bind to the same root, so they read views from the one content
        // view set just above and must come after setContentView.
        carRegistrationAddressBinding =
            LayoutRcaCarRegistrationAddressBinding.bind(activityAutoAssistanceBinding.root)
        infoBinding = LayoutRcaInfoBinding.bind(activityAutoAssistanceBinding.root)
        ownerInfoBinding = LayoutRcaOwnerInfoBinding.bind(activityAutoAssistanceBinding.root)
        vehicleInfoBinding = LayoutRcaVehicleInfoBinding.bind(activityAutoAssistanceBinding.root)

        initActionBar()
        activityAutoAssistanceBinding.btnRcaBack.text = "<"
        activityAutoAssistanceBinding.btnRcaNext.text = ">"
        // Weight sum of 3 gives each progress step radio button a third of the row.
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

        // Runs after the view model setup, so these visibilities are the ones in place once
        // onCreate ends.
        initVehicleLayout()

        // Without a LinkMovementMethod the links in the legal terms text would not respond to
        // taps.
        infoBinding.rcaLegalTermsLinks.movementMethod = LinkMovementMethod.getInstance()
        infoBinding.useType.visibility = View.GONE
        infoBinding.lblUseType.visibility = View.GONE
        infoBinding.directSettlement.visibility = View.GONE
        infoBinding.infoSettlement.visibility = View.GONE
        infoBinding.rcaConsultancy.visibility = View.GONE
        infoBinding.expNotification.setText(R.string.auto_assistance_exp_notification)
        infoBinding.rcaLegalProperty.setText(R.string.auto_assistance_legal_property_declaration)

        // Constants are loaded before setCar, so the car data is applied with them already
        // present.
        mViewModel.preloadConstants(this)
        // A missing extra becomes an empty string; setCar is always called, even when no extra is
        // given.
        val plateNumber = intent.getStringExtra(EXTRA_PLATE_NUMBER) ?: ""
        val chassisSeries = intent.getStringExtra(EXTRA_CHASSIS_SERIES) ?: ""
        mViewModel.setCar(plateNumber, chassisSeries)
    }

    /**
     * Without an action bar the title is silently not shown.
     */
    private fun setTitle(title: String) {
        if (supportActionBar == null) {
            return
        }
        supportActionBar!!.title = title
    }

    private fun initActionBar() {
        // ACTION BAR SETUP
        if (supportActionBar != null) {
            // The first title is the vehicle info step, matching step1 being checked in onCreate.
            supportActionBar!!.title = getString(R.string.auto_assistance_step_vehicle_info_title)
            // Define Up Navigation
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Hides the vehicle fields this flow does not use and shows the auto type dropdown, then moves
     * the year row to fill the freed space.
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

        // Named for 24 but holds 16dp converted to pixels, truncated by toInt; on a density of 2.0
        // this gives 32 px.
        val textSize24 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16F,
            resources.displayMetrics
        ).toInt()

        // Looks the layout up by its binding id, so this is the same ConstraintLayout the binding
        // holds.
        val vehicleInfoLayout =
            findViewById<ConstraintLayout>(vehicleInfoBinding.constraintLayoutRcaVehicleInfo.id)

        val constraintSetVehicleInfoLayout = ConstraintSet()
        // The set starts as a copy of the layout's current constraints, so only the connections
        // changed below differ when it is applied.
        constraintSetVehicleInfoLayout.clone(vehicleInfoLayout)

        constraintSetVehicleInfoLayout.connect(
            vehicleInfoBinding.year.id,
            LEFT,
            PARENT_ID,
            LEFT
        )
        // The year field spans from the parent's left edge to the info icon, so its width follows
        // wherever infoYear sits.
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
        // The margin belongs to the infoYear-to-guide connection made above, which keeps the info
        // icon 16dp left of the centre guide.
        constraintSetVehicleInfoLayout.setMargin(vehicleInfoBinding.infoYear.id, RIGHT, textSize24)
        // Pinning year to the parent's bottom makes it the last row of this layout.
        constraintSetVehicleInfoLayout.connect(
            vehicleInfoBinding.year.id,
            BOTTOM,
            PARENT_ID,
            BOTTOM
        )
        // Nothing set on the ConstraintSet takes effect until this call; every connect and margin
        // above must come before it.
        constraintSetVehicleInfoLayout.applyTo(vehicleInfoLayout)
    }

}
