/*
 * Fetches RCA offers for a code and month count from the Elmerio service, keeps the last
 * successful result in allOffers and publishes the offers for the requested months through
 * LiveData. getOffers is the entry point. It answers from allOffers when the cache has data and
 * months equals selectedMonths. Otherwise it sets progress and calls requestLastOffers.
 * requestLastOffers can reschedule itself every 10 seconds until tryCount reaches totalRetryCount,
 * and only the last try or an error clears progress.
 */
package eu.selveza.elmerio.ro.ui.activity.rca

import android.os.Handler
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import eu.selveza.elmerio.ro.manager.LoggingManager

import io.elmerio.libs.elmerio.ElmerioApi
import io.elmerio.libs.elmerio.datamodel.rca.RcaOffer
import io.elmerio.libs.elmerio.datamodel.rca.ResponseRcaOffers
import io.elmerio.libs.elmerio.models.ServiceResponse

class RcaPricesViewModel: ViewModel() {

    companion object {
        private const val FIRST_RETRY_COUNT = 0
        private const val TAG_APP_RCA = "ELMERIOApp[RCA]"
    }

    private val service = ElmerioApi.instance

    val error = MutableLiveData<String>()
    val progress = MutableLiveData<Boolean>()
    val offers = MutableLiveData<List<RcaOffer>>()
    /**
     * Holds the server message from the latest successful response, and an absent message becomes
     * an empty string.
     */
    var messageToClient: String = ""

    /**
     * Holds every offer from the last successful response, for all month counts, and getOffersFor
     * filters it. A successful response replaces it as a whole, and failures leave it as it was.
     */
    private val allOffers = ArrayList<RcaOffer>()

    fun requestLastOffers(
        tryCount: Int,
        totalRetryCount: Int,
        rcaCode: String,
        months: Int
    ) {
        Log.d(TAG_APP_RCA, "request offers from server, retry: $tryCount")
        LoggingManager.getInstance().log("[RCA] request offers from server, retry: $tryCount")
        service.getRcaService().getOffers(rcaCode, months, object: ServiceResponse<ResponseRcaOffers> {
            override fun onSuccess(value: ResponseRcaOffers) {
                // A response with success false leaves the cache and offers unchanged, but it
                // still counts as a try.
                if (value.success) {
                    messageToClient = value.messageToClient ?: ""
                    allOffers.clear()
                    allOffers.addAll(value.results)
                    offers.postValue(getOffersFor(months))
                }

                // For example, tryCount 0 and totalRetryCount 2 give three requests 10 seconds
                // apart, and progress turns false only after the third.
                if (tryCount < totalRetryCount) {
                   Handler().postDelayed({
                       requestLastOffers(tryCount + 1, totalRetryCount, rcaCode, months)
                    }, 10000)
                } else {
                    progress.postValue(false)
                }
            }

            // An error ends the sequence, and no further request is scheduled.
            override fun onError(code: Int, err: String) {
                progress.postValue(false)
                error.postValue(err)
                Log.e(TAG_APP_RCA, "error: [$code]: $err")
            }

        })
    }

    fun getOffers(singleTry: Boolean, rcaCode: String, months: Int, selectedMonths: Int) {
        Log.d(TAG_APP_RCA, "getOffers: $rcaCode for $months months")
        LoggingManager.getInstance().log("[RCA] getOffers: $rcaCode for $months months")
        if (allOffers.size > 0 && months == selectedMonths) { // use cache
            offers.postValue(getOffersFor(months))
        } else { // use server
            progress.postValue(true)
            if (singleTry) {
                requestLastOffers(FIRST_RETRY_COUNT, 0, rcaCode, months)
            } else {
                requestLastOffers(FIRST_RETRY_COUNT, FIRST_RETRY_COUNT, rcaCode, months)
            }
        }
    }

    private fun getOffersFor(months: Int): List<RcaOffer> {
        val list = ArrayList<RcaOffer>()
        // A months value of 0 is read as 12, so asking for 0 months shows the 12-month offers.
        val monthsFiltering = if (months == 0) 12 else months
        allOffers.filter {
            it.months == monthsFiltering
        }.forEach {
            list.add(it)
        }
        Log.d(TAG_APP_RCA, "found ${allOffers.size} local cached offers for $months months")
        LoggingManager.getInstance().log("[RCA] found ${allOffers.size} local cached offers for $months months")
        return list
    }

}
