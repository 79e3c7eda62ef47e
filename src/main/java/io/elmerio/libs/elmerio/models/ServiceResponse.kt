/*
 * Callback that delivers a typed result, or an error code and message.
 */
package io.elmerio.libs.elmerio.models

interface ServiceResponse<T> {
    fun onSuccess(value: T)
    fun onError(code: Int, err: String )
}
