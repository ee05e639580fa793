/*
 * Rewrites every outgoing OkHttp request so its URL carries the default query parameters from the
 * request URL builder, unless a header opts out. intercept decides per request, withParameters
 * does the rewriting, and whenever the skip header is present it is removed before the request
 * goes on.
 */
package network

import okhttp3.Interceptor
import okhttp3.Response
import request.PurpleManagerRequestUrlBuilder

/**
 * Adds the default request parameters of [PurpleManagerRequestUrlBuilder] to every request URL. A
 * request that carries `X-SKIP-INTERCEPT-DEFAULT-PARAMS: true` (its URL already has them) goes out
 * unchanged, without that header.
 */
class NetworkInterceptor(
    private val requestUrlBuilder: PurpleManagerRequestUrlBuilder
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(SKIP_HEADER) != null) {
            // toBoolean() is true only for "true" in any case, so a value such as "false" or "1"
            // still gets the parameters; the header is stripped either way.
            val skip = request.header(SKIP_HEADER).toBoolean()
            val stripped = request.newBuilder().removeHeader(SKIP_HEADER).build()
            if (skip) {
                return chain.proceed(stripped)
            }
            return chain.proceed(withParameters(stripped))
        }
        return chain.proceed(withParameters(request))
    }

    private fun withParameters(request: okhttp3.Request): okhttp3.Request {
        val url = request.url.newBuilder()
        // setQueryParameter replaces every existing value of that name, so a URL with ?lang=en and
        // a default lang=de ends up with only lang=de, not both.
        requestUrlBuilder.parameters().forEach { (name, value) -> url.setQueryParameter(name, value) }
        return request.newBuilder().url(url.build()).build()
    }

    private companion object {
        const val SKIP_HEADER = "X-SKIP-INTERCEPT-DEFAULT-PARAMS"
    }
}
