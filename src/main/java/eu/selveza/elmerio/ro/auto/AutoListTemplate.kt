/*
 * Shows the given plate numbers as a tappable list on the car screen, in their given order, with a
 * back action in the header. Tapping a row stores that plate as the last used one through
 * PrefsManager and then pops this screen, so the screen beneath reads the new value when it next
 * builds its template.
 */
package eu.selveza.elmerio.ro.auto

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.ListTemplate
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.manager.PrefsManager

class AutoListTemplate(carContext: CarContext, private val plateNumberList: List<String>) :
    Screen(carContext) {

    val prefsManager = PrefsManager()

    override fun onGetTemplate(): Template {
        val listBuilder = ItemList.Builder()
        fun addPlateNumberRow(plateNumber: String) {
            val row = Row.Builder()
                .setTitle(plateNumber)
                .setOnClickListener { selectPlateNumber(plateNumber) }
                .build()
            listBuilder.addItem(row)
        }

        for (element in plateNumberList) {
            addPlateNumberRow(element)
        }
        return ListTemplate.Builder()
            .setSingleList(listBuilder.build())
            .setTitle(carContext.getString(R.string.auto_select_plate_number))
            .setHeaderAction(Action.BACK)
            .build()
    }

    /**
     * The plate is saved before finish(), so the screen revealed by the pop already sees the
     * choice.
     */
    private fun selectPlateNumber(plateNumber: String) {
        prefsManager.saveLastUsedPlateNumber(carContext, plateNumber)
        finish()
    }
}
