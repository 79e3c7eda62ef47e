package eu.selveza.elmerio.ro.ui.activity.assistance

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.databinding.LayoutRcaVehicleInfoBinding

// Routines that disable and re-enable the cylindrical capacity, power, seats and fuel
// inputs, with their labels and info icons, for the trailer option.
class AutoAssistanceInputActivity : AppCompatActivity() {

    /**
     * Must be assigned before either routine below runs; as a lateinit property, reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var vehicleInfoBinding: LayoutRcaVehicleInfoBinding

    /**
     * True while the trailer option has the vehicle inputs disabled; set only by the two routines
     * below.
     */
    private var isTrailerCheck = false

    /**
     * Clears the cylindrical capacity, power and seats values, so re-enabling later does not bring
     * them back; the fields show only their hints until the user types again.
     */
    private fun disableTrailerOptions() {
        isTrailerCheck = true
        vehicleInfoBinding.cylindricalCapacity.apply {
            isEnabled = false
            // Emptying the text keeps a value typed before the trailer choice from staying in the
            // field.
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
        // Fuel is a selectable text rather than an input, so it is reset to the "select" label
        // instead of being emptied.
        vehicleInfoBinding.fuelLayout.apply {
            isEnabled = false
            text = getString(R.string.label_select)
            setTextColor(ContextCompat.getColor(this@AutoAssistanceInputActivity, R.color.android_gray))
        }
        vehicleInfoBinding.lblFuel.setTextColor(ContextCompat.getColor(this, R.color.android_gray))
    }

    /**
     * Not the exact inverse of disableTrailerOptions: it restores colours, icons and enabled state
     * but no text, so the cleared fields stay empty and fuel keeps the "select" label.
     */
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
            // Fuel text goes back to the label grey colour, the same colour the labels get, and
            // its text is left unchanged.
            setTextColor(ContextCompat.getColor(this@AutoAssistanceInputActivity, R.color.label_text_grey))
        }
        vehicleInfoBinding.lblFuel.setTextColor(ContextCompat.getColor(this, R.color.label_text_grey))
    }

}
