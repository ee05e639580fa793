/*
 * Tests AndroidInstallReferrerService against a Play Store faked in Robolectric. The package
 * manager gets a package with the referrer service and an intent filter for the bind action, and
 * binding with that intent returns an AIDL stub that answers a fixed referrer. initialized() runs
 * init() on GlobalScope while it turns the main looper, so that callbacks posted to the looper can
 * run, and then returns the service for its state checks.
 */
package com.raltalor.purple.android.installreferrer

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import java.net.URLEncoder
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstallReferrerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * This is the component that the referrer service binds to.
     */
    private val play = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")

    /** The Play Store's referrer service, answering [referrer]. */
    private fun installPlayStore(referrer: String) {
        // The shadow package manager is used to install the fake Play Store.
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = play.packageName
            longVersionCode = 80837300
            applicationInfo = ApplicationInfo().apply { packageName = play.packageName }
        })
        // The service has to be known before an intent filter can be added to it.
        pm.addServiceIfNotPresent(play)
        pm.addIntentFilterForService(play, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        // The stub's c method gets the request and answers a bundle that carries install_referrer.
        val service = object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle): Bundle = Bundle().apply { putString("install_referrer", referrer) }
        }
        // Binding with this intent connects to the stub.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(play), play, service
        )
    }

    @OptIn(DelicateCoroutinesApi::class)
    private fun initialized(): AndroidInstallReferrerService {
        // A new service is created for each call.
        val service = AndroidInstallReferrerService(app)
        // Runs init() off the test thread so the test thread can turn the main looper.
        val init = GlobalScope.async { service.init() }
        // The loop runs for at most 20 seconds.
        val end = System.currentTimeMillis() + 20000
        while (!init.isCompleted && System.currentTimeMillis() < end) {
            // Turns the main looper on each pass.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // getCompleted throws if init has not finished in time, and rethrows init's own failure.
        init.getCompleted()
        return service
    }

    @Test
    fun aReferrerCarryingADeepLinkYieldsIt() {
        val json = """{"deeplink":"purple://app/issue/open?id=42&page=3"}"""
        // The deep link is URL-encoded JSON under the purple key, placed between utm parameters.
        installPlayStore("utm_source=campaign&purple=" + URLEncoder.encode(json, "UTF-8") + "&utm_medium=banner")

        // Initializes the service against the fake Play Store.
        val service = initialized()

        // getReferrerInformation returns the deep link from the JSON.
        assertEquals("purple://app/issue/open?id=42&page=3", service.getReferrerInformation()?.deepLink)
        // The state is Loaded with the same information.
        assertEquals(ReferrerProvider.ReferrerState.Loaded(PurpleReferrerInformation("purple://app/issue/open?id=42&page=3")), service.state.value)
    }

    @Test
    fun aReferrerWithoutPurpleDataOrWithoutPlayStoreYieldsNothing() {
        installPlayStore("utm_source=campaign&utm_medium=banner")
        val plain = initialized()
        // A referrer without the purple key loads as null; it does not fail.
        assertEquals(ReferrerProvider.ReferrerState.Loaded(null), plain.state.value)
        assertNull(plain.getReferrerInformation())

        // the Play Store refuses the connection (permission error)
        shadowOf(app).setThrowInBindService(SecurityException("not allowed"))
        // A refused connection leaves the service in the Failed state.
        assertEquals(ReferrerProvider.ReferrerState.Failed, initialized().state.value)
        // Clears the setting so that binding works again.
        shadowOf(app).setThrowInBindService(null)

        // With the package removed, binding no longer finds the service.
        shadowOf(app.packageManager).removePackage(play.packageName)
        val noPlayStore = initialized()
        // A missing Play Store also leaves the service in the Failed state.
        assertEquals(ReferrerProvider.ReferrerState.Failed, noPlayStore.state.value)
        // With no Play Store there is no referrer information.
        assertNull(noPlayStore.getReferrerInformation())
    }
}
