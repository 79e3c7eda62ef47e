/*
 * Contract for an analytics backend: user properties and named events carrying a Bundle of
 * parameters.
 */
package eu.selveza.elmerio.ro.manager;

import android.os.Bundle;

public interface AnalyticsInterface {
    void setUserProperty(String key, String value);
    void sendEvent(String key, Bundle params);
}
