/*
 * Passes the request on unchanged when it already has the header. Otherwise it sends a rebuilt
 * copy that carries the header.
 */
package request

import java.util.Locale
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the servers the user's language (`Accept-Language`) unless the request names one itself.
 */
class DefaultHeadersInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Accept-Language") != null) {
            return chain.proceed(request)
        }
        // toLanguageTag gives BCP 47 form, e.g. de-AT for German in Austria.
        return chain.proceed(
            request.newBuilder().header("Accept-Language", Locale.getDefault().toLanguageTag()).build()
        )
    }
}
