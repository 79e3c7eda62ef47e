/*
 * Holds the state of an auto assistance purchase: the request, the offer response, and the chosen
 * offer, each of which must be set before it is read.
 */
package io.elmerio.libs.elmerio.datamodel.payments.transaction

import io.elmerio.libs.elmerio.datamodel.assistance.AutoAssistanceOffer
import io.elmerio.libs.elmerio.datamodel.assistance.AutoAssistanceRequest
import io.elmerio.libs.elmerio.datamodel.assistance.ResponseAutoAssistanceOffer

class AutoAssistanceTransaction : Transaction {
    /**
     * Reading any of these lateinit properties before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var request: AutoAssistanceRequest
    lateinit var offer: ResponseAutoAssistanceOffer
    lateinit var selectedOffer: AutoAssistanceOffer
}
