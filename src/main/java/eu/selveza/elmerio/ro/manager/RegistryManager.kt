/*
 * Wraps a SharedPreferences passed in by the caller with typed accessors. Objects are stored as
 * Gson JSON and read back through a reified type token, while longs are stored as decimal text.
 * Each write uses commit, which writes synchronously before returning.
 */
package eu.selveza.elmerio.ro.manager

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class RegistryManager(val prefs: SharedPreferences) {

    companion object

    fun <T> setValue(key: String, value: T) {
        val json = Gson().toJson(value)
        prefs.edit().putString(key, json).commit()
    }

    /**
     * T is reified, so the token holds the caller's type and Gson reads the stored JSON as that
     * type.
     */
    inline fun <reified T> getValue(key: String): T? {
        val type: Type = object : TypeToken<T?>() {}.getType()
        val json = prefs.getString(key, null)
        if (json != null) {
            val obj = Gson().fromJson<T?>(json, type)
            return obj
        } else {
            return null
        }
    }

    fun setValueString(key: String, value: String) {
        prefs.edit().putString(key, value).commit()
    }

    fun getValueString(key: String, defaultValue: String): String {
        val `val` = prefs.getString(key, defaultValue)
        return `val` ?: defaultValue
    }

    fun setValueLong(key: String, value: Long) {
        // Longs are stored as text, so getValueString sees the same value; 42 is stored as "42".
        setValueString(key, value.toString() + "")
    }

    fun getValueLong(key: String, defaultValue: Long): Long {
        try {
            // A stored value that is not a valid long, such as "12a", makes toLong throw, and the
            // default is returned instead.
            return getValueString(key, defaultValue.toString() + "").toLong()
        } catch (e: Exception) {
            return defaultValue
        }
    }

}
