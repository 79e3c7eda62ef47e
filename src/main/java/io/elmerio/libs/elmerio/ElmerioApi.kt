/*
 * Holds one context, API path and offline GUID, and hands out one manager per service area,
 * creating each lazily on its first getter call and reusing it afterwards. Every manager receives
 * the same API path; the offline GUID goes to all of them except the config manager, and only the
 * config and payment managers also get the context.
 */
package io.elmerio.libs.elmerio

import android.content.Context
import io.elmerio.libs.elmerio.manager.AutoAssistanceManager
import io.elmerio.libs.elmerio.manager.ConfigManager
import io.elmerio.libs.elmerio.manager.PaymentManager
import io.elmerio.libs.elmerio.manager.RcaManager
import io.elmerio.libs.elmerio.manager.TravelInsuranceManager

class ElmerioApi(var context: Context, private val apiPath: String, private val offlineGUID: String) {
    /**
     * Each manager field stays null until its getter first runs, so unused services are never
     * constructed.
     */
    private var rcaService: RcaManager? = null
    private var configService: ConfigManager? = null

    private var paymentService: PaymentManager? = null
    private var travelInsuranceService: TravelInsuranceManager? = null
    private var autoAssistanceService: AutoAssistanceManager? = null

    fun getRcaService(): RcaManager {
        if (rcaService == null) {
            rcaService = RcaManager(apiPath, offlineGUID)
        }
        return rcaService!!
    }

    fun getAutoAssistanceService(): AutoAssistanceManager {
        if (autoAssistanceService == null) {
            autoAssistanceService = AutoAssistanceManager(apiPath, offlineGUID)
        }
        return autoAssistanceService!!
    }

    fun getConfigService(): ConfigManager {
        if (configService == null) {
            configService = ConfigManager(context, apiPath)
        }
        return configService!!
    }

    fun getPaymentsService(): PaymentManager {
        if (paymentService == null) {
            paymentService = PaymentManager(context, apiPath, offlineGUID)
        }
        return paymentService!!
    }

    fun getTravelInsuranceService(): TravelInsuranceManager {
        if (travelInsuranceService == null) {
            travelInsuranceService = TravelInsuranceManager(apiPath, offlineGUID)
        }
        return travelInsuranceService!!
    }

    /**
     * Runs inside every constructor call, so the most recently built object replaces the shared
     * instance.
     */
    init {
        instance = this
    }

    companion object {
        const val TAG = "ELMERIO_API"
        /**
         * Reading this before any object has been constructed throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: ElmerioApi

        /**
         * The new object is discarded here on purpose of reach: it stays available only through
         * the instance assignment in init.
         */
        fun initialize(context: Context, apiPath: String, offlineGUID: String) {
            ElmerioApi(context, apiPath, offlineGUID)
        }
    }
}
