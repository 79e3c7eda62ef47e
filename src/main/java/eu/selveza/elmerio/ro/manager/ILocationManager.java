/*
 * Location source contract: init prepares it from a Context and returns a manager, requestLocation
 * delivers a fresh fix, and the Activity-bound methods answer with a cached fix.
 */
package eu.selveza.elmerio.ro.manager;

import android.app.Activity;
import android.content.Context;

public interface ILocationManager {
     ILocationManager init (Context context);
     void requestLocation(LocationReceivedListener locationReceivedListener, Context context);
     void getCurrentLocation(Activity activity, LastLocationListener listener);
    void getLastKnownLocation(Activity activity, LastLocationListener listener);


}
