package eu.selveza.elmerio.ro.ui.activity.rca

import com.google.gson.reflect.TypeToken

import io.elmerio.libs.elmerio.datamodel.rca.AutoBrand

/**
 * Gson type token for parsing an [AutoBrand].
 */
class RcaInputBrandToken : TypeToken<AutoBrand>()
