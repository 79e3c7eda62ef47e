/*
 * Each car host connection starts on AutoMainScreen, built from this session's car context; the
 * launching intent is not read.
 */
package eu.selveza.elmerio.ro.auto

import android.content.Intent
import androidx.car.app.Screen
import androidx.car.app.Session

/**
 * One connection of the car host: it opens on the main screen.
 */
class ElmerioAutoSession : Session() {
    override fun onCreateScreen(intent: Intent): Screen {
        return AutoMainScreen(carContext)
    }
}
