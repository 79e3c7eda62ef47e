/*
 * Builds the car app's home screen: a message titled with the last used plate number, with Parking
 * and Change plate number actions. Parking checks the location permission, the location setting
 * and a saved plate number. When all pass, it asks GPSLocationManager for a location, matches it
 * to a city through RoCityRepository and pushes CityScreen with that city and its nearest
 * neighbours. When a check fails, it pushes InfoScreen with a key naming what is missing. The
 * click handler and the location callback share the isLoading flag.
 */
package eu.selveza.elmerio.ro.auto

import android.location.Location
import android.os.Bundle
import androidx.car.app.CarContext
import androidx.car.app.Screen
import androidx.car.app.ScreenManager
import androidx.car.app.model.Action
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.MessageTemplate
import androidx.car.app.model.OnClickListener
import androidx.car.app.model.Template
import androidx.core.graphics.drawable.IconCompat
import eu.selveza.elmerio.ro.R
import eu.selveza.elmerio.ro.ELMERIOApp
import eu.selveza.elmerio.ro.manager.AnalyticsManager
import eu.selveza.elmerio.ro.manager.GPSLocationManager
import eu.selveza.elmerio.ro.manager.PermissionManager
import eu.selveza.elmerio.ro.manager.PrefsManager
import eu.selveza.elmerio.ro.model.City
import eu.selveza.elmerio.ro.repository.RoCityRepository
import java.util.TreeMap

class AutoMainScreen(carContext: CarContext) : Screen(carContext) {
    private var isLoading = false
    val prefsManager = PrefsManager()

    /**
     * The resource language is refreshed and the open event is logged on every template request,
     * not once per launch; isLoading only decides whether the message shows a spinner.
     */
    override fun onGetTemplate(): Template {
        ELMERIOApp.updateResourcesLanguage(carContext)
        AnalyticsManager.getInstance().logEvent(ANDROID_AUTO_APP_OPEN, Bundle())
        return if (isLoading) {
            createMainMsgTemplate()
                .setLoading(true)
                .build()
        } else {
            createMainMsgTemplate()
                .setLoading(false)
                .build()
        }
    }

    private fun createMainMsgTemplate(): MessageTemplate.Builder {
        val messageTemplateBuilder =
            MessageTemplate.Builder(getPlateNumber()).setHeaderAction(Action.APP_ICON)
        val parking = createButton(carContext.getString(R.string.label_parking),
            { onParkingClick() }, R.drawable.ic_parking)
        val changeNumber = createButton(carContext.getString(R.string.auto_change_plate_number),
            { onChangeNumberClick() }, R.drawable.ic_vehicle_number)
        messageTemplateBuilder.addAction(parking)
        messageTemplateBuilder.addAction(changeNumber)

        return messageTemplateBuilder
    }

    /**
     * Builds a blue action with an icon from a drawable resource; a null listener gives an action
     * with no click handler.
     */
    private fun createButton(title: String, listener: OnClickListener?, icon: Int): Action {
        val builder =
            CarIcon.Builder(IconCompat.createWithResource(carContext, icon))
        return if (listener != null) {
            Action.Builder().setTitle(title).setIcon(builder.build())
                .setBackgroundColor(CarColor.BLUE)
                .setOnClickListener(listener)
                .build()
        } else {
            Action.Builder().setTitle(title).setIcon(builder.build())
                .setBackgroundColor(CarColor.BLUE)
                .build()
        }
    }

    /**
     * Branches are tested in order, so a missing permission or disabled location is reported
     * before a missing plate number.
     */
    private fun onParkingClick() {
        when {
            checkLocationSettings() && checkPreferences() -> {
                // isLoading stays true until the location callback runs, so extra taps while
                // waiting start no further location requests.
                if (!isLoading) {
                    isLoading = true
                    GPSLocationManager.getInstance()
                        .requestLocation(
                            { location ->
                                val roCityRepository = RoCityRepository(carContext)
                                val currentCity = getCurrentCity(location, roCityRepository)
                                val closestCityList = getClosestCities(currentCity, roCityRepository)

                                // The flag is cleared before CityScreen is pushed, so Parking
                                // works again when the user comes back to this screen.
                                isLoading = false
                                carContext.getCarService(ScreenManager::class.java).push(CityScreen(carContext, currentCity, closestCityList))
                            },
                            carContext
                        )
                }
            }
            !checkLocationSettings() -> {
                carContext.getCarService(ScreenManager::class.java)
                    .push(InfoScreen(carContext, KEY_LOCATION_PERMISSION_REQUEST))
            }
            !checkPreferences() -> {
                carContext.getCarService(ScreenManager::class.java)
                    .push(InfoScreen(carContext, KEY_PREFS_REQUEST))
            }
            else -> {
                carContext.getCarService(ScreenManager::class.java)
                    .push(InfoScreen(carContext, ""))
            }
        }
    }

    /**
     * With no saved plates, an InfoScreen with an empty key is pushed in place of an empty list.
     */
    private fun onChangeNumberClick() {
        if (prefsManager.getPlateNrList(carContext).isNotEmpty()) {
            carContext.getCarService(ScreenManager::class.java)
                .push(AutoListTemplate(carContext, prefsManager.getPlateNrList(carContext)))
        } else {
            carContext.getCarService(ScreenManager::class.java)
                .push(InfoScreen(carContext, ""))
        }
    }

    /**
     * Both the location permission group and the device location setting must be on.
     */
    private fun checkLocationSettings(): Boolean {
        return (PermissionManager
            .hasLocationGroupPermission(carContext) && GPSLocationManager.isLocationEnabled(
            carContext
        ))
    }

    private fun checkPreferences(): Boolean {
        val plateNrStr: String = prefsManager.getLastUsedPlateNumber(carContext)

        return (checkPrefsContent(plateNrStr))
    }

    /**
     * Only the empty string counts as missing; any other value, including blanks, passes.
     */
    private fun checkPrefsContent(value: String): Boolean {
        val valueStr = value != ""

        return (valueStr)
    }

    /**
     * An empty preference means no plate has been chosen yet, so the title falls back to the
     * auto_first_payment text.
     */
    private fun getPlateNumber(): String {
        val lastUsedPlateNr = prefsManager.getLastUsedPlateNumber(carContext)
        return if (lastUsedPlateNr == "") {
            carContext.getString(R.string.auto_first_payment)
        } else {
            lastUsedPlateNr
        }
    }

    private fun getCurrentCity(location: Location, roCityRepository: RoCityRepository): City {
        return roCityRepository.getAutoCurrentCityPosition(location)
    }

    /**
     * Every city whose name differs from the current one is keyed in a TreeMap by distance, so
     * iteration runs nearest first. Two cities at exactly the same distance share a key, and the
     * later one replaces the earlier.
     */
    private fun getClosestCities(currentCity: City, roCityRepository: RoCityRepository): List<City> {
        val cityList = ArrayList<City>()
        val cityMap = TreeMap<Double, City>()
        for (city in roCityRepository.cityList) {
            if (city.name != currentCity.name) {
                cityMap[getDistance(
                    currentCity.location,
                    city.location
                )] = city
            }
        }
        // The check comes before the add, so counts 0 to 3 pass and at most four cities are
        // returned: with ten other cities the four nearest come back; with two, both do.
        var count = 0
        for ((_, value) in cityMap) {
            if (count > 3) {
                break
            }
            cityList.add(value)
            count++
        }
        return cityList
    }

    /**
     * Straight-line distance on raw latitude and longitude degrees, used only to order cities; for
     * example, a difference of 3 in latitude and 4 in longitude gives 5.0.
     */
    private fun getDistance(currentCity: Location, otherCity: Location): Double {
        return Math.sqrt(
            Math.pow(
                otherCity.latitude - currentCity.latitude, 2.0
            ) + Math.pow(
                otherCity.longitude - currentCity.longitude, 2.0
            )
        )
    }

    /**
     * Keys that tell InfoScreen which message to show, plus analytics event names; onGetTemplate
     * logs ANDROID_AUTO_APP_OPEN.
     */
    companion object Keys {
        const val KEY_SMS_CONFIRMATION: String = "smsConfirmation"
        const val KEY_LOCATION_PERMISSION_REQUEST: String = "permission_location"
        const val KEY_PREFS_REQUEST: String = "prefs_request"
        const val KEY_SMS_PERMISSION_REQUEST: String = "permission_sms"
        const val KEY_SMS_SENT = "smsIsSent"
        const val ANDROID_AUTO_SMS_SENT = "android_auto_sms_sent"
        const val ANDROID_AUTO_APP_OPEN = "android_auto_app_open"
    }
}
