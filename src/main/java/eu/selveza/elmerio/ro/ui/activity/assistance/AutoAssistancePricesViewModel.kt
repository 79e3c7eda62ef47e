/*
 * Loads auto-assistance offers for a code and period from ElmerioApi and publishes them through
 * the progress, offers and error LiveData fields. getOffers either answers from the cached results
 * of the last successful reply or starts requestLastOffers. The callback of requestLastOffers
 * refreshes the cache and can chain further requests ten seconds apart until the try count reaches
 * its limit. Every update uses postValue, which may be called from any thread.
 */
package eu.selveza.elmerio.ro.ui.activity.assistance

import android.os.Handler
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import eu.selveza.elmerio.ro.manager.LoggingManager

import io.elmerio.libs.elmerio.ElmerioApi
import io.elmerio.libs.elmerio.datamodel.assistance.AutoAssistanceOffer
import io.elmerio.libs.elmerio.datamodel.assistance.ResponseAutoAssistanceOffers
import io.elmerio.libs.elmerio.models.ServiceResponse

class AutoAssistancePricesViewModel : ViewModel() {

    companion object {
        private const val FIRST_RETRY_COUNT = 0
    }
    /**
     * Carries the server's error text from onError; a reply with success false posts nothing here.
     */
    val error: MutableLiveData<String> = MutableLiveData()
    /**
     * True while a request chain runs; set false after the last reply or on an error.
     */
    val progress: MutableLiveData<Boolean> = MutableLiveData()
    val offers: MutableLiveData<List<AutoAssistanceOffer>> = MutableLiveData()

    private val service = ElmerioApi.instance

    /**
     * Results of the last successful reply, cleared and refilled as a whole; getOffers reads it to
     * skip the network.
     */
    private val allOffers: MutableList<AutoAssistanceOffer> = ArrayList()

    fun getOffers(
        language: String,
        singleTry: Boolean,
        code: String,
        period: String,
        selectedPeriod: String
    ) {
        Log.d(
            "ELMERIOApp[Auto Assistance]",
            "getOffers: $code for $period month"
        )
        LoggingManager.getInstance()
            .log("[Auto Assistance] getOffers: $code for $period month")

        // A cache hit needs only a non-empty cache and period equal to selectedPeriod; code and
        // language are not compared.
        if (allOffers.size > 0 && period == selectedPeriod) {
            this.offers.postValue(getOffersFor(period))
            return
        }
        progress.postValue(true)

        // Both branches start at try 0 with a limit of 0, so tryCount < totalRetryCount is false
        // on the first reply and exactly one request is sent.
        if (singleTry) {
            requestLastOffers(
                language,
                0,
                0, // no retries
                code,
                period
            )
            return
        }

        requestLastOffers(
            language,
            FIRST_RETRY_COUNT,
            0, // no retries
            code,
            period
        )
    }

    fun requestLastOffers(
        language: String,
        tryCount: Int,
        totalRetryCount: Int,
        code: String,
        period: String
    ) {
        Log.d(
            "ELMERIOApp[Auto Assistance]",
            "request offers from server, retry: $tryCount"
        )
        LoggingManager.getInstance()
            .log("[Auto Assistance] request offers from server, retry: $tryCount")

        service.getAutoAssistanceService().getOffers(
            language,
            code,
            period,
            object : ServiceResponse<ResponseAutoAssistanceOffers> {
                override fun onSuccess(response: ResponseAutoAssistanceOffers) {
                    if (response.success) {
                        allOffers.clear()
                        allOffers.addAll(response.results)
                        offers.postValue(getOffersFor(period))
                    }

                    // Example: a totalRetryCount of 2 sends tries 0, 1 and 2, each queued 10000 ms
                    // after the previous reply, and clears progress after the third.
                    if (tryCount < totalRetryCount) {
                        // Handler() binds to the Looper of the thread running this callback.
                        Handler().postDelayed({
                            requestLastOffers(
                                language,
                                tryCount + 1,
                                totalRetryCount,
                                code,
                                period
                            )
                        }, 10000)
                    } else {
                        progress.postValue(false)
                    }
                }

                // An error ends the chain, because no further try is scheduled.
                override fun onError(code: Int, err: String) {
                    progress.postValue(false)
                    error.postValue(err)
                    Log.e("ELMERIOApp[Auto Assistance]", "error: [$code]: $err")
                }
            })
    }

    /**
     * Returns a new list copying every cached offer; period only appears in the log text and does
     * not filter.
     */
    private fun getOffersFor(period: String): List<AutoAssistanceOffer> {
        val offers: MutableList<AutoAssistanceOffer> = ArrayList()
        for (offer in allOffers) {
            offers.add(offer)
        }
        Log.d(
            "ELMERIOApp[Auto Assistance]",
            "found ${allOffers.size} local cached offers for $period months"
        )
        LoggingManager.getInstance()
            .log("[Auto Assistance] found ${allOffers.size} local cached offers for $period months")
        return offers
    }
}
