/*
 * Download callback that reports success, or failure with a code and message.
 */
package io.elmerio.libs.elmerio.models

interface DownloadResponse {
    fun onSuccess()
    fun onError(code: Int, err: String)
}
