/*
 * A generic single-method callback; each caller picks the result type T.
 */
package eu.selveza.elmerio.ro.interfaces;

/**
 * Callback with the result of an asynchronous operation.
 */
public interface OnCompleteListener<T> {
    void onComplete(T result);
}
