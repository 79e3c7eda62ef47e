/*
 * Gson type token that captures Locality for typed JSON parsing.
 */
package eu.selveza.elmerio.ro.ui.activity.assistance

import com.google.gson.reflect.TypeToken

import io.elmerio.libs.elmerio.datamodel.rca.Locality

class InitTransitionButtonsLocalityToken : TypeToken<Locality>()
