package eu.selveza.elmerio.ro.ui.activity.rca

import com.google.gson.reflect.TypeToken

import io.elmerio.libs.elmerio.datamodel.rca.AutoRegistrationType

/**
 * Gson type token for parsing an [AutoRegistrationType].
 */
class RcaInputRegistrationTypeToken : TypeToken<AutoRegistrationType>()
