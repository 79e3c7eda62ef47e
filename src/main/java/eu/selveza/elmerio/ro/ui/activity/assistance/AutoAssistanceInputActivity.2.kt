package eu.selveza.elmerio.ro.ui.activity.assistance

import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.databinding.LayoutRcaOwnerInfoBinding

class AutoAssistanceInputActivity : AppCompatActivity() {

	private lateinit var ownerInfoBinding: LayoutRcaOwnerInfoBinding

	/**
	 * Sets up the owner-type toggle: individual shows last name, first name and CNP; company shows
	 * company name, CUI and CAEN. The owner series fields stay hidden in both cases.
	 */
	private fun initOwnerTypeLayout() {
		// Vehicle destination fields are shown for both owner types, and the listener never
		// changes them.
		ownerInfoBinding.lblAutoVehicleDestination.visibility = View.VISIBLE
		ownerInfoBinding.autoVehicleDestination.visibility = View.VISIBLE
		ownerInfoBinding.caen.visibility = View.GONE
		ownerInfoBinding.lblCaen.visibility = View.GONE
		// Switches between the company and the individual owner fields
		findViewById<RadioGroup>(R.id.owner_type_layout).setOnCheckedChangeListener { _, checkedId ->
			when(checkedId) {
				// Each branch sets every toggled field explicitly, so switching back and forth
				// never leaves fields from the other type visible.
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
		// Runs after the listener is attached, so selecting the individual option fires it and
		// applies the individual field layout on first display; moving this above the listener
		// would leave every field in its XML default state.
		findViewById<RadioGroup>(R.id.owner_type_layout).check(R.id.radioIndividual)
	}
}
