/*
 * An OkHttp interceptor that copies each outgoing request with two headers set and passes the copy
 * down the chain.
 */
package io.elmerio.libs.elmerio.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the app's user agent, with the screen size and the language, on every request.
 */
class UserAgentInterceptor(
    private val userAgent: String,
    private val screenWidth: Int,
    private val screenHeight: Int,
    private val language: String
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // header replaces any value already set under that name. For example, agent "App/1", 1080,
        // 1920 and "ro" give "App/1 (1080x1920; ro)".
        val request = chain.request().newBuilder()
            .header("User-Agent", "$userAgent (${screenWidth}x$screenHeight; $language)")
            .header("Accept-Language", language)
            .build()
        return chain.proceed(request)
    }
}
