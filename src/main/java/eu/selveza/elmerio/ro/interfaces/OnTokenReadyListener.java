/*
 * Price and period times come as strings, with two flags for which person types may pay, and the
 * plate.
 */
package eu.selveza.elmerio.ro.interfaces;

/**
 * Receives the price and period of a parking or heavy-traffic payment once the token request is answered.
 */
public interface OnTokenReadyListener {
    void onTokenReady(String price, String startTime, String endTime, boolean forNaturalPerson, boolean forLegalPerson, String plateNumber);
}
