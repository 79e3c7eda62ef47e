/*
 * Static, process-wide holder of the latest TransactionResponse read by PaymentStatusActivity,
 * plus a readiness flag and a parked push payload that is completed once API data loads.
 */
package eu.selveza.elmerio.ro.ui.activity.payments;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import eu.selveza.elmerio.ro.manager.PushProvider;
import eu.selveza.elmerio.ro.model.TransactionResponse;
import eu.selveza.elmerio.ro.model.transaction.PushPaymentConfirmation;

public class PaymentStatusViewModel {

	private static final MutableLiveData<TransactionResponse> transactionLiveData = new MutableLiveData<>();

	public static LiveData<TransactionResponse> getTransactionLiveData() {
		return transactionLiveData;
	}

	public static void repostTransactionLiveData(TransactionResponse response) {
		// postValue works from any thread and is delivered later on the main thread; if several
		// posts land before delivery, the last one wins.
		transactionLiveData.postValue(response);
	}

	public static void updateTransaction(TransactionResponse response) {
		transactionLiveData.postValue(response);
	}

	public static void clearTransaction() {
		// setValue must be called on the main thread and takes effect immediately.
		transactionLiveData.setValue(null);


	}

	public static boolean isAPIDataReady = true;
	public static PushPaymentConfirmation pendingPushPayload;

	public static void onAPIDataLoaded(Context context) {
		isAPIDataReady = true;

		// The parked payload is completed at most once and then dropped.
		if (pendingPushPayload != null) {
			new PushProvider().completePush(pendingPushPayload, context);
			pendingPushPayload = null;
		}
	}
}
