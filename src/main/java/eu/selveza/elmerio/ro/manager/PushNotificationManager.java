/*
 * Lazily created singleton that forwards token requests to a service set through init; until init
 * runs, getToken answers at once with an empty string.
 */
package eu.selveza.elmerio.ro.manager;

import eu.selveza.elmerio.ro.interfaces.OnCompleteListener;
import eu.selveza.elmerio.ro.interfaces.PushNotificationInterface;

public class PushNotificationManager {

	private static PushNotificationManager instance = null;
	private PushNotificationInterface externalService = null;

	public void init(PushNotificationInterface i) {
		externalService = i;
	}

	public static PushNotificationManager getInstance() {

		if (instance == null) {
			instance = new PushNotificationManager();
		}

		return instance;
	}


	public void getToken(OnCompleteListener<String> listener) {
		if (externalService != null) {
			externalService.getToken(listener);
		} else {
			// The empty string means no token; SyncManager skips saving it in that case.
			listener.onComplete("");
		}
	}

}
