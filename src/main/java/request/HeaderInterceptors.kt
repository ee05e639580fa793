/*
 * The interceptor made by create uses header(), which replaces any value of the same name that the
 * request already had.
 */
package request

import okhttp3.Interceptor

/**
 * Interceptors that put a fixed header on every request.
 */
object HeaderInterceptors {

    @JvmStatic
    fun create(name: String, value: String): Interceptor = Interceptor { chain ->
        chain.proceed(chain.request().newBuilder().header(name, value).build())
    }
}
