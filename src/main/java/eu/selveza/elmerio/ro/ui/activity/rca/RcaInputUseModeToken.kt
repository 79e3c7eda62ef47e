package eu.selveza.elmerio.ro.ui.activity.rca

import com.google.gson.reflect.TypeToken

import io.elmerio.libs.elmerio.datamodel.rca.AutoUseMode

/**
 * Gson type token for parsing an [AutoUseMode].
 */
class RcaInputUseModeToken : TypeToken<AutoUseMode>()
