/*
 * Three callbacks cover a request's life, and onError passes both a resource id and a plain text.
 */
package eu.selveza.elmerio.ro.interfaces;

/**
 * Progress of a request: started, completed, or failed with a message (a string resource id, or -1, and a text).
 */
public interface OnProgressListener {
    void onStart();

    void onComplete();

    void onError(int messageResId, String message);
}
