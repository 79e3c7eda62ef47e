/*
 * Keeps the generic List<AutoType> type at runtime so Gson can parse lists.
 */
package eu.selveza.elmerio.ro.ui.activity.assistance

import com.google.gson.reflect.TypeToken

import io.elmerio.libs.elmerio.datamodel.rca.AutoType

class SelectAutoTypeListToken : TypeToken<List<AutoType>>()
