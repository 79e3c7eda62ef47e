/*
 * Holds the checks and cache access behind the RCA tab, and reports results to the fragment
 * through two LiveData fields: error messages and the VIN to show. VINs are stored in CacheManager
 * under a key made of a fixed prefix plus the plate number, so saving and reading must use the
 * same plate text.
 */
package eu.selveza.elmerio.ro.ui.fragments.rca

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.manager.CacheManager
import io.elmerio.libs.validator.AutoValidator

/**
 * @exclude
 */
class RcaTabViewModel : ViewModel() {
    val error = MutableLiveData<String>()
    val vinNumber = MutableLiveData<String>()

    fun validateChassisSeries(context: Context?, series: String): Boolean {
        if (series.length != 17) {
            error.postValue(context?.getString(R.string.validation_chassis_number))
            return false
        }
        if (series.contains("Q") || series.contains("I") || series.contains("O")) {
            error.postValue(context?.getString(R.string.validation_chassis_number))
            return false
        }
        return true
    }

    fun validateCarPlate(plate: String): Boolean {
        return AutoValidator.isRoPlateNumber(plate, true)
    }

    fun getVinForPlate(ctx: Context, plate: String) {
        val manager = CacheManager(ctx)
        val type = object : TypeToken<String>() {}.type
        // For example, plate "B12ABC" reads the key "vin_for_plate_B12ABC".
        val vinFromCache = manager.get(CACHE_KEY_VIN_PREFIX + plate, type) as String?
        if (vinFromCache != null) {
            vinNumber.postValue(vinFromCache)
        } else {
            // An empty string is posted on a miss so the field does not keep the VIN of a
            // previously selected plate.
            vinNumber.postValue("")
        }
    }

    fun associateVinWithPlateNumber(ctx: Context, vin: String, plate: String) {
        val manager = CacheManager(ctx)
        // Saving again under the same plate overwrites the earlier VIN.
        manager.save(CACHE_KEY_VIN_PREFIX + plate, vin)
    }

    /**
     * @exclude
     */
    companion object {
        const val CACHE_KEY_VIN_PREFIX = "vin_for_plate_"
    }
}
