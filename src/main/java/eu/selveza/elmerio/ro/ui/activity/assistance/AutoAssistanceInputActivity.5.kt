package eu.selveza.elmerio.ro.ui.activity.assistance

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import eu.selveza.elmerio.ro.databinding.LayoutRcaVehicleInfoBinding

// The focus and click listeners on the vehicle information fields open the soft keyboard
// and trigger delayed long-click actions.
class AutoAssistanceInputActivity : AppCompatActivity {

    /**
     * Only read by the focus listeners; tap listeners ignore it.
     */
    private var performLongClick = false

    /**
     * Must be assigned before initInfoButtons runs, otherwise the first access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vehicleInfoBinding: LayoutRcaVehicleInfoBinding

    constructor() : super()

    /**
     * Wires the seven vehicle fields and their seven info views; every field repeats the same
     * focus and click handling, so a change to one block should be made to all seven.
     */
    private fun initInfoButtons() {
        // Looked up once and captured by every listener below; requires the activity to be
        // attached so the system service is available.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        vehicleInfoBinding.vehicleModel.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // When performLongClick is false, gaining focus only requests the keyboard; the
                // delayed long click is queued only while the flag is true.
                if (performLongClick) {
                    // The long click is posted 400 ms after focus arrives rather than fired at
                    // once, so it runs after the focus change and the keyboard request in this
                    // handler have been processed.
                    Handler(Looper.getMainLooper()).postDelayed({
                        vehicleInfoBinding.vehicleModel.performLongClick()
                    }, 400)
                }
                // Runs on every focus gain, whether or not a long click was scheduled, so moving
                // focus between fields keeps requesting the keyboard each time.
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

        // A tap always schedules the delayed long click, regardless of performLongClick, so a tap
        // that also moves focus can queue two long clicks when the flag is true.
        vehicleInfoBinding.vehicleModel.setOnClickListener {
            // Each tap posts a new runnable on the main looper, and nothing removes earlier ones,
            // so repeated taps within 400 ms each trigger their own long click.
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

        // The info views fire their long click immediately on a tap, with no delay and no keyboard
        // request, so a plain tap behaves like a long press.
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

}
