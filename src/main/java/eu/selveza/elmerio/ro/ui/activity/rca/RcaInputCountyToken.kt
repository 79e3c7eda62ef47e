package eu.selveza.elmerio.ro.ui.activity.rca

import com.google.gson.reflect.TypeToken

import io.elmerio.libs.elmerio.datamodel.rca.County

/**
 * Gson type token for parsing a [County].
 */
class RcaInputCountyToken : TypeToken<County>()
