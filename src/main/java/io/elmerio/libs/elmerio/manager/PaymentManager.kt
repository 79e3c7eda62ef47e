/*
 * Wraps a Retrofit payments service for listing and deleting a user's cards, with every request
 * keyed by offlineGUID, and hands out transaction and payment model objects for each
 * TransactionType. Network results come back only through the ServiceResponse passed in. One
 * transaction is stored for all types: createTransaction replaces it, while getTransaction returns
 * whatever is stored and creates one only if there is none. getPayment keeps no state and builds a
 * new object on each call.
 */
package io.elmerio.libs.elmerio.manager

import android.content.Context
import android.util.Log
import com.google.gson.GsonBuilder
import eu.selveza.elmerio.ro.model.CardDetails
import io.elmerio.libs.elmerio.datamodel.payments.AutoAssistancePayment
import io.elmerio.libs.elmerio.datamodel.payments.Payment
import io.elmerio.libs.elmerio.datamodel.payments.RcaPayment
import io.elmerio.libs.elmerio.datamodel.payments.TravelPayment
import io.elmerio.libs.elmerio.datamodel.payments.transaction.AutoAssistanceTransaction
import io.elmerio.libs.elmerio.datamodel.payments.transaction.RcaTransaction
import io.elmerio.libs.elmerio.datamodel.payments.transaction.Transaction
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TransactionType
import io.elmerio.libs.elmerio.datamodel.payments.transaction.TravelTransaction
import io.elmerio.libs.elmerio.models.BaseResponse
import io.elmerio.libs.elmerio.models.ServiceCallback
import io.elmerio.libs.elmerio.models.ServiceResponse
import io.elmerio.libs.elmerio.restapi.ElmerioPaymentsService
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class PaymentManager(val ctx: Context, apiPath: String, val offlineGUID:String) {

    companion object {
        private const val TAG = "ElmerioPayments"
        private const val OPERATION_DELETE = "delete"
    }

    private var service: ElmerioPaymentsService
    /**
     * Holds the most recently created transaction, whatever its type; it stays null until the
     * first createTransaction call.
     */
    private var transaction: Transaction? = null

    init {
        val gson = GsonBuilder()
            .setLenient()
            .create()

        val retrofit = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(gson))
            .baseUrl(apiPath)
            .build()

        service = retrofit.create(ElmerioPaymentsService::class.java)
        Log.d(TAG, "init done for payments service")
    }

    fun getCards(callback: ServiceResponse<List<CardDetails>>) {
        Log.d(TAG, "We are making getUserCards request... waiting for the callback")
        // The request is queued asynchronously and the card list arrives only through the
        // callback.
        val call = service.getCards(offlineGUID)
        call.enqueue(ServiceCallback(callback));
    }

    fun deleteCard(cardId: String, callback: ServiceResponse<BaseResponse>) {
        Log.d(TAG, "We are making deleteCard request... waiting for the callback")
        // Sends the fixed "delete" operation together with the GUID and the card id.
        val call = service.deleteCard(OPERATION_DELETE, offlineGUID, cardId)
        call.enqueue(ServiceCallback(callback));
    }

    /**
     * The when covers every TransactionType value, so transaction is set before the cast and the
     * cast cannot fail; any previous transaction is discarded.
     */
    fun createTransaction(type: TransactionType): Transaction {
        when (type) {
            TransactionType.RCA -> transaction = RcaTransaction()
            TransactionType.TRAVEL -> transaction = TravelTransaction()
            TransactionType.AUTO_ASSISTANCE -> transaction = AutoAssistanceTransaction()
        }
        return transaction as Transaction
    }

    /**
     * type is used only when nothing is stored yet; for example, after createTransaction(RCA),
     * getTransaction(TRAVEL) still returns the RcaTransaction.
     */
    fun getTransaction(type: TransactionType): Transaction {
        if(transaction != null){
            return transaction as Transaction
        }

        return createTransaction(type)
    }

    /**
     * Returns a new payment object each time and stores nothing.
     */
    fun getPayment(type: TransactionType): Payment {
        when (type) {
            TransactionType.RCA -> return RcaPayment()
            TransactionType.TRAVEL ->  return TravelPayment()
            TransactionType.AUTO_ASSISTANCE ->  return AutoAssistancePayment()
        }
    }

}
