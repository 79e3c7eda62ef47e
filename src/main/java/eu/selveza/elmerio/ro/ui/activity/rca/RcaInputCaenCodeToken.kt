package eu.selveza.elmerio.ro.ui.activity.rca

import com.google.gson.reflect.TypeToken

import io.elmerio.libs.elmerio.datamodel.rca.CaenCode

/**
 * Gson type token for parsing a [CaenCode].
 */
class RcaInputCaenCodeToken : TypeToken<CaenCode>()
