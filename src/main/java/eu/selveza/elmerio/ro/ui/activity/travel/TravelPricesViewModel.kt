/*
 * Fetches travel insurance offers from a remote service, keeps the latest successful result in a
 * local cache, and publishes it through the error, progress and offers LiveData fields. getOffers
 * serves the cache when it is non-empty and the requested value matches the selected one.
 * Otherwise it turns progress on and calls requestLastOffers. On a successful response,
 * requestLastOffers replaces the cache and posts a copy of it. It then either schedules another
 * request 10 seconds later while tryCount is below totalRetryCount, or turns progress off. A
 * service error turns progress off and posts the message.
 */
package eu.selveza.elmerio.ro.ui.activity.travel

import android.os.Handler
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import eu.selveza.elmerio.ro.manager.LoggingManager
import io.elmerio.libs.elmerio.ElmerioApi
import io.elmerio.libs.elmerio.datamodel.travel.ResponseTravelOffers
import io.elmerio.libs.elmerio.datamodel.travel.TravelOffer
import io.elmerio.libs.elmerio.models.ServiceResponse

class TravelPricesViewModel : ViewModel() {

    val error: MutableLiveData<String> = MutableLiveData()
    val progress: MutableLiveData<Boolean> = MutableLiveData()
    val offers: MutableLiveData<List<TravelOffer>> = MutableLiveData()

    private val service = ElmerioApi.instance
    /**
     * Cache shared by requestLastOffers, which writes it, and getOffers/getOffersFor, which read
     * it; it is replaced only on a successful response, so a failed or unsuccessful call leaves
     * the earlier offers in place.
     */
    private val allOffers = mutableListOf<TravelOffer>()

    fun requestLastOffers(language: String, tryCount: Int, totalRetryCount: Int, code: String, insuranceValue: String) {
        Log.d("ELMERIOApp[Travel]", "request offers from server, retry: " + tryCount)
        LoggingManager.getInstance().log("[Travel] request offers from server, retry: " + tryCount)

        service.getTravelInsuranceService().getOffers(language, code, insuranceValue, object : ServiceResponse<ResponseTravelOffers> {
            override fun onSuccess(value: ResponseTravelOffers) {
                if (value.success) {
                    allOffers.clear()
                    allOffers.addAll(value.results)
                    offers.postValue(getOffersFor(insuranceValue))
                }
                // Reached whether or not value.success was true; with tryCount 0 and
                // totalRetryCount 2, requests with tryCount 1 and 2 follow 10000 ms apart, and
                // only the one at 2 posts progress false.
                if (tryCount < totalRetryCount) {
                    // retry
                    val handler = Handler()
                    handler.postDelayed(
                        {
                            requestLastOffers(
                                language,
                                tryCount + 1,
                                totalRetryCount,
                                code,
                                insuranceValue
                            )
                        }, 10000)
                } else {
                    progress.postValue(false)
                }
            }

            // No retry is scheduled on error; this code parameter shadows the outer request code
            // and is only logged.
            override fun onError(code: Int, err: String) {
                progress.postValue(false)
                error.postValue(err)
                Log.e("ELMERIOApp[Travel]", "error: [" + code + "]: " + err)
            }
        })
    }

    fun getOffers(language: String, singleTry: Boolean, code: String, insuranceValue: String, selectedValue: String) {
        Log.d("ELMERIOApp[Travel]", "getOffers: " + code + " for " + insuranceValue + " value")
        LoggingManager.getInstance().log("[Travel] getOffers: " + code + " for " + insuranceValue + " value")
        // Cache is reused only if non-empty and insuranceValue equals selectedValue; for example
        // "3" against "6" forces a network request.
        if (allOffers.size > 0 && insuranceValue == selectedValue) {
            // return stored local offers
            offers.postValue(getOffersFor(insuranceValue))

        } else {
            progress.postValue(true)
            // With FIRST_RETRY_COUNT as both try and total count, the check 0 < 0 fails in
            // requestLastOffers, so one request is made and no retry is scheduled.
            if (singleTry) {
                requestLastOffers(language, FIRST_RETRY_COUNT, FIRST_RETRY_COUNT, code, insuranceValue)
            } else {
                requestLastOffers(language, FIRST_RETRY_COUNT, FIRST_RETRY_COUNT, code, insuranceValue)
            }
        }
    }

    /**
     * Returns a new list holding every cached offer, so a later clear/addAll on allOffers does not
     * change a list already posted; insuranceValue only appears in the log text.
     */
    private fun getOffersFor(insuranceValue: String): List<TravelOffer> {
        val ret = mutableListOf<TravelOffer>()
        for (tmp in allOffers) {
            ret.add(tmp)
        }
        Log.d("ELMERIOApp[Travel]", "found " + allOffers.size + " local cached offers for " + insuranceValue + " months")
        LoggingManager.getInstance().log("[Travel] found " + allOffers.size + " local cached offers for " + insuranceValue + " months")
        return ret
    }

    companion object {

        private const val FIRST_RETRY_COUNT = 0
    }
}
