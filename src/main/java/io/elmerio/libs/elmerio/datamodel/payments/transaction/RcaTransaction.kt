/*
 * Holds an RCA purchase's request, offer response and chosen offer; each lateinit property throws
 * if read before it is set.
 */
package io.elmerio.libs.elmerio.datamodel.payments.transaction

import io.elmerio.libs.elmerio.datamodel.rca.RcaOffer
import io.elmerio.libs.elmerio.datamodel.rca.RcaRequest
import io.elmerio.libs.elmerio.datamodel.rca.ResponseRcaOffer

class RcaTransaction : Transaction {
    lateinit var request: RcaRequest
    lateinit var offer: ResponseRcaOffer
    lateinit var selectedOffer: RcaOffer
}
