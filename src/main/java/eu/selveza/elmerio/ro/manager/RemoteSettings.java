/*
 * Contract for a remote settings source: an asynchronous refresh and a synchronous string lookup
 * by key.
 */
package eu.selveza.elmerio.ro.manager;

import eu.selveza.elmerio.ro.interfaces.OnCompleteListener;

public interface RemoteSettings<T> {
	void refreshSettings(OnCompleteListener<T> completeListener);
	String getStringSettings(String key);
}
