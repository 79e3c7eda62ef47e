/*
 * Stores Gson-serialized values in one SharedPreferences file, with a separate
 * LocalDataTransaction list kept under each companion key. Reads go through get, which returns
 * null for a missing key or unparsable JSON. Each transaction helper reads the whole list, changes
 * or inspects one entry, and writes the whole list back, so the most recently saved entry sits at
 * the tail.
 */
package eu.selveza.elmerio.ro.manager

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import eu.selveza.elmerio.ro.model.transaction.LocalDataTransaction
import java.lang.reflect.Type

class CacheManager(ctx: Context) {
    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
     */
    val prefs: SharedPreferences = ctx.getSharedPreferences(PREFS_NAME, 0)

    companion object {
        const val PREFS_NAME: String = "ElmerioAppCache_v1"
        const val PREFS_RO_VIGNETTE_CARD_TRANSACTION: String = "ro_vignette_card_transactions"
        const val PREFS_HU_VIGNETTE_CARD_TRANSACTION: String = "hu_vignette_card_transactions"
        const val PREFS_HEAVY_TRAFFIC_CARD_TRANSACTION: String = "heavy_traffic_card_transactions"
        const val PREFS_BG_VIGNETTE_CARD_TRANSACTION: String = "bg_vignette_card_transactions"
        const val PREFS_HU_PARKING_CARD_TRANSACTION: String = "hu_parking_card_transactions"
        const val PREFS_RO_PARKING_CARD_TRANSACTION: String = "ro_parking_card_transactions"
        const val PREFS_RO_FINES_TRANSACTION: String = "ro_fines_transactions"
        const val PREFS_RO_VOUCHER_TRANSACTION: String = "ro_voucher_transactions"
    }

    fun <T> save(key: String?, obj: T) {
        val editor = prefs.edit()
        editor.putString(key, Gson().toJson(obj, object : TypeToken<T>() {}.type))
        // apply writes to disk in the background and returns at once, so later reads see the new
        // value before it reaches disk.
        editor.apply()
    }

    /**
     * Returns null both for a key that was never written and for text that cannot be read as
     * type1, so callers cannot tell these cases apart.
     */
    operator fun <T> get(key: String?, type1: Type?): T? {
        try {
            val json: String? = prefs.getString(key, null)
            if (json != null) {
                return Gson().fromJson<T>(json, type1)
            } else {
                return null
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            return null
        } catch (e: ClassCastException) {
            e.printStackTrace()
            return null
        }
    }

    fun saveLastDataTransaction(key: String, localDataTransaction: LocalDataTransaction) {
        val json: Type = object : TypeToken<MutableList<LocalDataTransaction?>?>() {}.type

        // A missing or unreadable list counts as empty, so the first save creates a one-element
        // list.
        var localDataTransactionList: MutableList<LocalDataTransaction>? = this.get(key, json)

        if (null == localDataTransactionList) {
            localDataTransactionList = ArrayList<LocalDataTransaction>()
        }
        localDataTransactionList.add(localDataTransaction)

        // Once the list grows past 6 entries, only the last 3 are kept
        val urlListSize: Int = localDataTransactionList.size
        // For example, six stored entries plus the new one make size 7, so indices 4 to 6 are kept
        // and the list drops to 3. It then grows back to 6 before the next trim.
        val subList: MutableList<LocalDataTransaction> =
            if (urlListSize > 6) localDataTransactionList.subList(
                urlListSize - 3,
                urlListSize
            ) else localDataTransactionList

        this.save<MutableList<LocalDataTransaction>>(key, subList)
    }

    fun getLastDataTransactionFromJsonList(key: String?): LocalDataTransaction? {
        val getType: Type = object : TypeToken<List<LocalDataTransaction?>?>() {}.type

        val list: MutableList<LocalDataTransaction>? = get(key, getType)
        var dataTransaction: LocalDataTransaction? = null

        if (null != list && !list.isEmpty()) {
            dataTransaction = list.get(list.size - 1)
        }

        return dataTransaction
    }

    fun getDataTransactionByIDFromJsonList(
        key: String?,
        transactionID: String
    ): LocalDataTransaction? {
        val getType: Type = object : TypeToken<List<LocalDataTransaction?>?>() {}.type

        val list: MutableList<LocalDataTransaction>? = get(key, getType)

        if (null != list && !list.isEmpty()) {
            // The list is scanned in stored order and the first match wins. Only entries that
            // survived trimming can be found.
            for (l in list) {
                if (transactionID == l.transactionID) {
                    return l
                }
            }
        }

        return null
    }

    fun updateEmailForLastDataTransactionFromJsonList(key: String?, email: String) {
        val getType: Type = object : TypeToken<List<LocalDataTransaction?>?>() {}.type

        val list: MutableList<LocalDataTransaction>? = get(key, getType)

        if (null != list && !list.isEmpty()) {
            // Only the newest entry changes, and the whole list is written back. Nothing happens
            // when no list is stored.
            list.get(list.size - 1).email = email
            save(key, list)
        }
    }

    fun updateTransactionIDForLastDataTransactionFromJsonList(key: String?, transactionID: String) {
        val getType: Type = object : TypeToken<List<LocalDataTransaction?>?>() {}.type

        val list: MutableList<LocalDataTransaction>? = get(key, getType)

        if (null != list && !list.isEmpty()) {
            list.get(list.size - 1).transactionID = transactionID
            save(key, list)
        }
    }

    fun getVinForPlate(plate: String): String {
        // Absence or a parse failure yields an empty string rather than null.
        return get<String?>(
            "vin_for_plate_" + plate,
            object : TypeToken<String?>() {}.type
        ) ?: ""
    }
}
