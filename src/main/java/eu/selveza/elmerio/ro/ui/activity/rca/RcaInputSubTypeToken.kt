package eu.selveza.elmerio.ro.ui.activity.rca

import com.google.gson.reflect.TypeToken

import io.elmerio.libs.elmerio.datamodel.rca.AutoSubType

/**
 * Gson type token for parsing an [AutoSubType].
 */
class RcaInputSubTypeToken : TypeToken<AutoSubType>()
