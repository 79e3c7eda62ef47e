/*
 * Shows the SMS-payable zones of one city in a place list over a map that is anchored at the
 * city's coordinates. Zones that share a name are merged into a single row. Tapping a single-zone
 * row pushes an InfoScreen in "smsConfirmation" mode. Tapping a group row writes the group into
 * fields on CityScreen.instance and pops this screen. The list is rebuilt every time the host asks
 * for a template.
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

class ZoneScreen(carContext: CarContext, private val selectedCity: City)
    : Screen(carContext) {

    /**
     * Replaced as a whole by updateZoneList rather than added to, so rows never pile up across
     * template requests.
     */
    private var listBuilder = ItemList.Builder()

    override fun onGetTemplate(): Template {
        updateZoneList()

        return PlaceListMapTemplate.Builder()
            .setItemList(listBuilder.build())
            .setHeaderAction(Action.BACK)
            .setAnchor(
                Place.Builder(
                    CarLocation.create(selectedCity.latitude, selectedCity.longitude)
                )
                    .setMarker(
                        PlaceMarker.Builder()
                            .build())
                    .build()
            )
                .build()
    }

    /**
     * Update zones list, grouping zones that share a name
     */
    private fun updateZoneList() {
        val listBuilderLocal = ItemList.Builder()
        val zoneList = selectedCity.getZoneListFor(carContext, PaymentMethod.SMS)
        // A HashMap keyed by zone name, so rows come out in hash order, not in the order of
        // zoneList.
        val zoneGroups = HashMap<String, MutableList<Zone>>()

        for (zone in zoneList) {
            val zoneSameName: MutableList<Zone> = ArrayList()
            var isSameNameInGroups = false

            // Appends the zone to an existing group with the same name, or starts a new group. For
            // zones named A, B, A this gives A with two zones and B with one. Keys are unique, so
            // at most one entry matches.
            if (zoneGroups.isNotEmpty()) {
                val iterator = zoneGroups.entries.iterator()
                while (iterator.hasNext()) {

                    val pair = iterator.next()

                    if (pair.key == zone.name) {
                        pair.value.add(zone)
                        isSameNameInGroups = true
                    }
                }

                if (!isSameNameInGroups) {
                    zoneSameName.add(zone)
                    zoneGroups[zone.name] = zoneSameName
                }
            } else {
                zoneSameName.add(zone)
                zoneGroups[zone.name] = zoneSameName
            }
        }

        // Groups with more than one zone get a row titled with the shared name, or "Zone" when the
        // name is empty. A single zone gets a row titled with its SMS text.
        for ((key, value) in zoneGroups) {
            if (value.size > 1) {
                listBuilderLocal.addItem(
                    Row.Builder()
                    .setTitle(if (key != "") key else "Zone")
                    .setBrowsable(true)
                    .setOnClickListener {
                        onGroupZoneClick(value)
                    }
                    .build())
            } else
                listBuilderLocal.addItem(
                    Row.Builder()
                    .setTitle(value[0].toString(carContext, PaymentMethod.SMS))
                    .setBrowsable(true)
                    .setOnClickListener {
                        onZoneClick(value[0])
                    }
                    .build())
        }

        // Swapped in only after every row is added, so onGetTemplate never builds from a
        // half-filled list.
        listBuilder = listBuilderLocal
    }

    private fun onZoneClick(zone: Zone) {
        val screenManager = carContext.getCarService(ScreenManager::class.java) as ScreenManager
        screenManager.push(InfoScreen(carContext, "smsConfirmation", zone, selectedCity))
    }

    /**
     * Sets the three fields on CityScreen.instance before popping, so they are already in place
     * when this screen leaves the stack.
     */
    private fun onGroupZoneClick(zoneList: List<Zone>) {
        CityScreen.instance.returnScreen = true
        CityScreen.instance.selectedCity = selectedCity
        CityScreen.instance.zoneList = zoneList

        val screenManager = carContext.getCarService(ScreenManager::class.java) as ScreenManager
        screenManager.pop()
    }
}
