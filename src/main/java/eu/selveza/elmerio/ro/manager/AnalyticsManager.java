/*
 * Process-wide front for analytics that forwards user properties and events to the
 * AnalyticsInterface most recently passed to init. Until init runs, every call is silently
 * dropped.
 */
package eu.selveza.elmerio.ro.manager;

import android.os.Bundle;

public class AnalyticsManager {

    private AnalyticsInterface externalService;
    /**
     * Created lazily by getInstance without synchronization.
     */
    private static AnalyticsManager instance;

    /**
     * Key names that callers pass to logEvent and setUserProperty.
     */
    public static final String RATING_5_STARS_DIALOG = "rating5stars_dialog";
    public static final String RATING_REQUEST = "rating5stars_requested";
    public static final String BUCURESTI_USER = "bucuresti_user";

    public void init(AnalyticsInterface externalService) {
        this.externalService = externalService;
    }
    public static AnalyticsManager  getInstance () {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void setUserProperty(String key, String value){
        if (externalService != null) externalService.setUserProperty(key, value);
    }

    public void logEvent(String key, Bundle params) {
        if (externalService != null) externalService.sendEvent(key, params);
    }

}
