/*
 * Lists one city's zones on a map anchored at that city, each row labelled by Zone.toString for
 * SMS payment. Tapping a zone pushes an InfoScreen that asks for SMS confirmation for that zone
 * and city. CityScreen also returns this screen's template when its returnScreen flag is set.
 */
package eu.selveza.elmerio.ro.auto

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.ScreenManager
import androidx.car.app.model.Action
import androidx.car.app.model.CarLocation
import androidx.car.app.model.ItemList
import androidx.car.app.model.Place
import androidx.car.app.model.PlaceListMapTemplate
import androidx.car.app.model.PlaceMarker
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import eu.selveza.elmerio.ro.enums.PaymentMethod
import eu.selveza.elmerio.ro.model.City
import eu.selveza.elmerio.ro.model.Zone

class GroupZoneScreen(
    carContext: CarContext,
    private val selectedCity: City,
    private val zoneList: List<Zone>
) : Screen(carContext) {

    /**
     * Swapped for a fresh builder on every template request, so each zone appears once, with no
     * duplicates.
     */
    private var listBuilder = ItemList.Builder()

    override fun onGetTemplate(): Template {
        updateGroupZoneList()
        return PlaceListMapTemplate.Builder()
            .setItemList(listBuilder.build())
            .setHeaderAction(Action.BACK)
            .setAnchor(
                Place.Builder(
                    CarLocation.create(
                        selectedCity.latitude,
                        selectedCity.longitude
                    )
                )
                    .setMarker(PlaceMarker.Builder().build())
                    .build()
            )
            .build()
    }

    private fun updateGroupZoneList() {
        val listBuilder = ItemList.Builder()
        fun addZoneRow(zone: Zone) {
            val rowBuilder =
                Row.Builder().setTitle(zone.toString(carContext, PaymentMethod.SMS))
                    .setBrowsable(true)
                    .setOnClickListener { onZoneClick(zone) }

            listBuilder.addItem(rowBuilder.build())
        }

        for (element in zoneList) {
            addZoneRow(element)
        }
        this.listBuilder = listBuilder
    }

    /**
     * The confirmation key selects InfoScreen's message; the zone and city travel with it so it
     * can build the payment.
     */
    private fun onZoneClick(zone: Zone) {
        carContext.getCarService(ScreenManager::class.java)
            .push(InfoScreen(carContext, AutoMainScreen.KEY_SMS_CONFIRMATION, zone, selectedCity))
    }

}
