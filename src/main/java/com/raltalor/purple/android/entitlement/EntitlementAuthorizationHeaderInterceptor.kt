/*
 * OkHttp interceptor that, while a user is logged in, sends the entitlement access token as an
 * Authorization header and stores any renewed token the server returns. It fetches the manager
 * from its provider on every call, so the login check and the token read reflect the current
 * state. Requests made while logged out pass through unchanged.
 */
package com.raltalor.purple.android.entitlement

import com.raltalor.purple.android.app.CrashReportManager
import java.util.regex.Pattern
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds or updates the Entitlement Authorization Header
 *
 * @param entitlementManager [EntitlementManager] not null
 */
class EntitlementAuthorizationHeaderInterceptor(
    private val entitlementManager: javax.inject.Provider<EntitlementManager>
) : Interceptor {

    companion object : mu.KLogging() {

        /**
         * Captures everything after "Token ", so a header of "Token abc" yields "abc".
         */
        private val tokenPattern = Pattern.compile("Token (.*)")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val entitlementManager = entitlementManager.get()
        val response = if (entitlementManager.isLoggedIn()) {
            val request = try {
                val builder = chain.request().newBuilder()
                val token = entitlementManager.accessToken
                builder.header("Authorization", "Token $token")
                builder.build()
            } catch (e: IllegalArgumentException) {
                CrashReportManager.instance.logException("Error creating request with entitlement token", e)
                chain.request()
            }
            val proceed = chain.proceed(request)
            // Only a successful response can replace the stored token; a blank header or one that
            // does not match the pattern is ignored.
            if (proceed.isSuccessful) {
                val updatedToken = proceed.headers["Authorization"]
                if (!updatedToken.isNullOrBlank()) {
                    val matcher = tokenPattern.matcher(updatedToken)
                    if (matcher.matches()) {
                        val token = matcher.group(1)
                        logger.info {
                            "Updated token found"
                        }
                        entitlementManager.updateAccessToken(token)
                    }
                }
            }
            proceed
        } else {
            chain.proceed(chain.request())
        }
        return response
    }
}
