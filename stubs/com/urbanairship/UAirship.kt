// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core), which is not served here:
// UAirship with the members the app calls; the SDK's state is kept in memory.
package com.urbanairship

import android.app.Application
import com.urbanairship.actions.DeepLinkListener
import com.urbanairship.analytics.Analytics
import com.urbanairship.contacts.Contact
import com.urbanairship.push.PushManager

class UAirship private constructor(val application: Application, val airshipConfigOptions: AirshipConfigOptions) {

    fun interface OnReadyCallback {
        fun onAirshipReady(airship: UAirship)
    }

    val privacyManager = PrivacyManager(airshipConfigOptions.enabledFeatures)
    val contact = Contact(privacyManager)
    val analytics = Analytics(privacyManager)
    val pushManager = PushManager(privacyManager)

    @Volatile
    var deepLinkListener: DeepLinkListener? = null
        private set

    fun setDeepLinkListener(listener: DeepLinkListener?) {
        deepLinkListener = listener
    }

    companion object {
        @Volatile
        private var instance: UAirship? = null

        @JvmStatic
        fun shared(): UAirship = instance ?: throw IllegalStateException("Take off must be called before shared()")

        /**
         * Every call builds a new instance and runs the callback at once, before returning; the
         * SDK ignores a second takeOff and calls back later on the main thread.
         */
        @JvmStatic
        fun takeOff(application: Application, options: AirshipConfigOptions, readyCallback: OnReadyCallback?) {
            val airship = UAirship(application, options)
            instance = airship
            readyCallback?.onAirshipReady(airship)
        }
    }
}
