/*
 * The token is delivered asynchronously through an OnCompleteListener of String.
 */
package eu.selveza.elmerio.ro.interfaces;

/**
 * A source of the push notification token.
 */
public interface PushNotificationInterface {
    void getToken(OnCompleteListener<String> listener);
}
