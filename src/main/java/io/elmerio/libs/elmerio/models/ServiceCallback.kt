/*
 * A Retrofit Callback that routes each outcome to exactly one ServiceResponse method.
 */
package io.elmerio.libs.elmerio.models

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hands a Retrofit answer to a ServiceResponse: the body of a successful answer, else the HTTP
 * code (-1 when there was no answer) and the error text.
 */
class ServiceCallback<T>(private val response: ServiceResponse<T>) : Callback<T> {
    override fun onResponse(call: Call<T>, result: Response<T>) {
        val body = result.body()
        // A 2xx answer with no body, such as a 204, goes to onError with its code rather than to
        // onSuccess.
        if (result.isSuccessful && body != null) {
            response.onSuccess(body)
        } else {
            // string() reads the whole error body and consumes it; when there is no error body,
            // the HTTP status message is passed instead.
            response.onError(result.code(), result.errorBody()?.string() ?: result.message())
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        // -1 marks that no HTTP status exists, such as on a network error; the exception's class
        // and text stand in when it has no message.
        response.onError(-1, t.message ?: t.toString())
    }
}
