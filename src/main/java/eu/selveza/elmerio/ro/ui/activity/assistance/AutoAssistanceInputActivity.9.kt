package eu.selveza.elmerio.ro.ui.activity.assistance

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.databinding.LayoutRcaInfoBinding
import eu.selveza.elmerio.ro.databinding.LayoutRcaVehicleInfoBinding
import eu.selveza.elmerio.ro.enums.DataSource
import io.elmerio.libs.elmerio.datamodel.rca.AutoBrand
import io.elmerio.libs.elmerio.datamodel.rca.AutoRegistrationType
import io.elmerio.libs.elmerio.datamodel.rca.AutoType
import io.elmerio.libs.elmerio.datamodel.rca.County
import io.elmerio.libs.elmerio.datamodel.rca.Locality

class AutoAssistanceInputActivity : AppCompatActivity() {
    companion object

    private lateinit var infoBinding: LayoutRcaInfoBinding
    private lateinit var vehicleInfoBinding: LayoutRcaVehicleInfoBinding

    private val mViewModel by viewModels<AutoAssistanceInputViewModel>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or a result with no data leaves the form untouched.
        if (resultCode == RESULT_OK && data != null) {
            val name = data.getStringExtra("selected_item_name")
            val sourceOfData: DataSource? = data.getParcelableExtra("data_source")
            val selectedObjectJson = data.getStringExtra("selected_obj_json")
            // Results with an unknown or missing data_source match no branch and are dropped. The
            // county and locality branches only update the view model and leave the views alone.
            when (sourceOfData) {
                DataSource.RCA_CAR_MAKE -> {
                    val type = object : TypeToken<AutoBrand>() {}.type
                    // Gson returns null when selectedObjectJson is null, so reading brand.name
                    // here would throw.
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
                    // The shown label comes from selected_item_name, while the view model gets the
                    // object parsed from the JSON.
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
            }
        }
    }

    // Maps the checked vehicle radio button to its auto type code
    private fun getAutoType(): Int {
        // Reads the first radio group before the second, so a checked button in autoTypeLine1
        // wins. If neither group has a match, the result is 0.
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

    private fun selectAutoType(type: Int) {
        val responeData = mViewModel.formData.value
        // Yields null when there is no form data or no autoTypeJson. In that case nothing is
        // selected and the dropdown stays as it was.
        val autoTypeList = responeData?.autoTypeJson?.let {
            val type = object : TypeToken<List<AutoType?>?>() {}.type
            Gson().fromJson<List<AutoType>>(it, type)
        }
        autoTypeList?.let {
            for (autoType: AutoType? in it) {
                // Every matching entry is applied, not just the first. If the list repeats a type,
                // the last match sets the text and the view model value.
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

    private fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // hideSoftInputFromWindow needs a view for its window token. With nothing focused, a new
        // unattached View stands in for it.
        var view = activity.currentFocus
        if (view == null) {
            view = View(activity)
        }
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun tryConvertToInt(number: String?, defValue: Int): Int{
        return try {
            // A null input gives defValue. Text that is not a number, or is out of Int range,
            // throws and also gives defValue, so "12a" gives defValue.
            number?.toInt() ?: defValue
        }catch (e: Exception) {
            defValue
        }
    }

    private fun textFocus() {
        // Runs only when the view model has recorded the id of an errored field. That id is
        // expected to point at an EditText in this layout.
        mViewModel.errorEditText?.let {
            (findViewById(it) as EditText).requestFocus()
        }
    }
}
