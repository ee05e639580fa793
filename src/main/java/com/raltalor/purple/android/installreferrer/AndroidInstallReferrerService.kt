/*
 * Reads the Play install referrer once, turning the callback-based connection into a suspending
 * call whose outcome is kept in a state flow. init() builds a client, starts its connection and
 * suspends until the setup callback resumes it with Loaded or Failed. getReferrerInformation()
 * only reads that state and does not wait for init(). A referrer holding a purple= value is
 * decoded, then parsed from JSON into PurpleReferrerInformation.
 */
package com.raltalor.purple.android.installreferrer

import android.app.Application
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import decoding.decodeReferrerValue
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import mu.KLogging

class AndroidInstallReferrerService(private val application: Application) : ReferrerProvider {

    companion object : KLogging()

    /**
     * Starts as Initial and is set once, when the suspended call in init() resumes; if init() is
     * cancelled first, it stays Initial.
     */
    val state: MutableStateFlow<ReferrerProvider.ReferrerState> =
        MutableStateFlow(ReferrerProvider.ReferrerState.Initial)

    /**
     * Gives null while the state is Initial or Failed, and also when Loaded carries no
     * information.
     */
    override fun getReferrerInformation() =
        (state.value as? ReferrerProvider.ReferrerState.Loaded)?.referrerInformation


    override suspend fun init() {
        val referrerClient = InstallReferrerClient.newBuilder(application).build()

        // The coroutine stays suspended until a listener callback resumes it; response codes other
        // than OK end in Failed.
        state.value = suspendCancellableCoroutine { cont ->
            cont.invokeOnCancellation {
                // Closing the client on cancellation keeps the service connection from staying
                // open once nobody waits for the result.
                referrerClient.endConnection()
            }

            referrerClient.startConnection(object : InstallReferrerStateListener {
                override fun onInstallReferrerSetupFinished(responseCode: Int) {
                    try {
                        when (responseCode) {
                            InstallReferrerResponse.OK -> {
                                val response = referrerClient.installReferrer
                                val referrer = response.installReferrer

                                // check if there is a purple parameter in the URL
                                val purpleMatchResult = Regex("purple=([^&]+)").find(referrer)
                                // The match takes everything after the first "purple=" up to the
                                // next '&' or the end, so "utm_source=x&purple=abc&y=1" yields
                                // "abc". A decoding exception is turned into null, which still
                                // ends in Loaded with null information.
                                val purpleReferrerInformationJson =
                                    purpleMatchResult?.groupValues?.get(1)?.let { encoded ->
                                        runCatching {
                                            decodeReferrerValue(encoded)
                                        }.getOrNull()
                                    }

                                // If parsing throws, control jumps to the catch block and the
                                // result becomes Failed.
                                val purpleReferrerInformation =
                                    purpleReferrerInformationJson?.let { json ->
                                        JavaScriptApiUtil.parseAs<PurpleReferrerInformation>(json)
                                    }

                                // The connection is closed before resuming, because the referrer
                                // details have already been read.
                                referrerClient.endConnection()
                                resumeIfActive(
                                    cont,
                                    ReferrerProvider.ReferrerState.Loaded(
                                        purpleReferrerInformation
                                    )
                                )
                            }
                            InstallReferrerResponse.FEATURE_NOT_SUPPORTED,
                            InstallReferrerResponse.SERVICE_UNAVAILABLE -> resumeIfActive(
                                cont,
                                ReferrerProvider.ReferrerState.Failed
                            )
                            else -> {
                                resumeIfActive(cont, ReferrerProvider.ReferrerState.Failed)
                            }
                        }
                    } catch (e: Exception) {
                        // Only the exception message is logged; the stack trace is dropped.
                        logger().error {
                            "Error during retrieval of referrer: ${e.message}"
                        }
                        resumeIfActive(
                            cont,
                            ReferrerProvider.ReferrerState.Failed
                        )
                    }
                }

                // A disconnect does not resume the coroutine, so only the setup callback or
                // cancellation ends the suspension.
                override fun onInstallReferrerServiceDisconnected() {
                    // no reconnection attempt
                }
            })
        }
    }

    /**
     * Resuming a continuation that has already been resumed or cancelled throws, so the isActive
     * check turns late or repeated callbacks into no-ops.
     */
    private fun <T> resumeIfActive(continuation: CancellableContinuation<T>, value: T) {
        if (continuation.isActive) {
            continuation.resume(value)
        }
    }
}
