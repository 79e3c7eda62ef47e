/*
 * Shows the matched city and its nearest cities on a map list anchored at the matched city, with a
 * settings row last, and pushes ZoneScreen for the tapped city. The newest instance is stored in
 * the companion. Code holding it can set selectedCity and zoneList and then raise returnScreen;
 * the next template request then shows GroupZoneScreen's zone list once in place of the city list.
 */
package eu.selveza.elmerio.ro.auto

import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.ScreenManager
import androidx.car.app.model.Action
import androidx.car.app.model.CarLocation
import androidx.car.app.model.ItemList
import androidx.car.app.model.Metadata
import androidx.car.app.model.Place
import androidx.car.app.model.PlaceListMapTemplate
import androidx.car.app.model.PlaceMarker
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.model.City
import eu.selveza.elmerio.ro.model.Zone

class CityScreen(
    carContext: CarContext,
    private val currentCity: City,
    private val closestCities: List<City>
) : Screen(carContext) {

    /**
     * Replaced on each updateCityList call, so rows never pile up across template requests.
     */
    private var listBuilder = ItemList.Builder()
    var returnScreen = false
    lateinit var selectedCity: City
    lateinit var zoneList: List<Zone>

    /**
     * Each new CityScreen overwrites the shared reference; reading instance before any screen
     * exists throws, as with any unset lateinit.
     */
    init {
        instance = this
    }

    override fun onGetTemplate(): Template {

        // selectedCity and zoneList must be set before this flag is raised, or reading them throws
        // UninitializedPropertyAccessException. Clearing the flag first makes the following
        // request show the city list again.
        if (returnScreen) {
            returnScreen = false
            return GroupZoneScreen(
                carContext,
                selectedCity,
                zoneList
            ).onGetTemplate()
        } else {
            updateCityList()
            return PlaceListMapTemplate.Builder()
                .setItemList(listBuilder.build())
                .setHeaderAction(Action.BACK)
                .setAnchor(
                    Place.Builder(
                        CarLocation.create(
                            currentCity.latitude,
                            currentCity.longitude
                        )
                    )
                        .setMarker(PlaceMarker.Builder().build())
                        .build()
                ).build()
        }
    }

    private fun updateCityList() {
        val listBuilder = ItemList.Builder()

        fun addCityRow(city: City) {
            val row =
                Row.Builder().setTitle(city.name)
                    .setBrowsable(true)
                    .setOnClickListener { onCityClick(city) }
                    .setMetadata(
                        Metadata.Builder()
                            .setPlace(
                                Place.Builder(
                                    CarLocation.create(
                                        city.latitude,
                                        city.longitude
                                    )
                                ).setMarker(PlaceMarker.Builder().build())
                                    .build()
                            )
                            .build()
                    ).build()
            listBuilder.addItem(row)
        }
        // The current city row carries no map marker metadata
        val currentCityRow = Row.Builder().setTitle(currentCity.name)
            .setBrowsable(true)
            .setOnClickListener { onCityClick(currentCity) }
            .build()
        // The current city is always the first row, followed by closestCities in their
        // nearest-first order.
        listBuilder.addItem(currentCityRow)
        for (element in closestCities) {
            addCityRow(element)
        }
        val row = Row.Builder()
            .setTitle(carContext.getString(R.string.title_activity_setari))
            .setBrowsable(true)
            .setOnClickListener { onOptionsClick() }
            .build()
        listBuilder.addItem(row)
        this.listBuilder = listBuilder
    }

    /**
     * Every tap pushes a new ZoneScreen for that city, whether it is the current city or a
     * neighbour.
     */
    private fun onCityClick(city: City) {
        carContext.getCarService(ScreenManager::class.java)
            .push(ZoneScreen(carContext, city))
    }

    private fun onOptionsClick() {
    }

    companion object {
        lateinit var instance: CityScreen
    }
}
