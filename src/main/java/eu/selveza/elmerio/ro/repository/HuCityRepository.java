package eu.selveza.elmerio.ro.repository;

/**
 * Not meant to be instantiated, it only holds the listener type.
 */
public class HuCityRepository {

    private static final String TAG = "HuCityRepository";

    private HuCityRepository() {

    }

    /**
     * Listener used when getting current zone for Hungary purposes
     */
    public interface OnHuZoneReceivedListener<T> {
        /**
         * Called with the zone found for the current position.
         */
        void onZoneReceived(T t);
    }
}
