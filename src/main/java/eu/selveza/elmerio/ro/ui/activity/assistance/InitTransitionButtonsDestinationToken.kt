/*
 * Gson type token that captures AutoAssistanceDestination so that Gson can parse JSON into that
 * type.
 */
package eu.selveza.elmerio.ro.ui.activity.assistance

import com.google.gson.reflect.TypeToken

import io.elmerio.libs.elmerio.datamodel.assistance.AutoAssistanceDestination

class InitTransitionButtonsDestinationToken : TypeToken<AutoAssistanceDestination>()
