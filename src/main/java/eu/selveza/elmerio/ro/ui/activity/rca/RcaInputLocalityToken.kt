package eu.selveza.elmerio.ro.ui.activity.rca

import com.google.gson.reflect.TypeToken

import io.elmerio.libs.elmerio.datamodel.rca.Locality

/**
 * Gson type token for parsing a [Locality].
 */
class RcaInputLocalityToken : TypeToken<Locality>()
