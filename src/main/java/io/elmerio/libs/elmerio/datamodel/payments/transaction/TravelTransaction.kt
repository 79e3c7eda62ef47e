/*
 * Holds a travel purchase's request, offer response, chosen offer and insurance value.
 */
package io.elmerio.libs.elmerio.datamodel.payments.transaction

import io.elmerio.libs.elmerio.datamodel.travel.ResponseTravelOffer
import io.elmerio.libs.elmerio.datamodel.travel.TravelOffer
import io.elmerio.libs.elmerio.datamodel.travel.TravelRequest

class TravelTransaction : Transaction {
    lateinit var request: TravelRequest
    lateinit var offer: ResponseTravelOffer
    lateinit var selectedOffer: TravelOffer
    /**
     * Unless it is reassigned, "2" is the value TravelPayment sends as insurance_value.
     */
    var insuranceValue = "2"
}
