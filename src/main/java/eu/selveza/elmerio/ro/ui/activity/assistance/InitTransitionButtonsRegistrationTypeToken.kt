/*
 * Gson type token that captures AutoRegistrationType so that Gson can parse JSON into it.
 */
package eu.selveza.elmerio.ro.ui.activity.assistance

import com.google.gson.reflect.TypeToken

import io.elmerio.libs.elmerio.datamodel.rca.AutoRegistrationType

class InitTransitionButtonsRegistrationTypeToken : TypeToken<AutoRegistrationType>()
