/*
 * Bundles the application with the device ID, configuration, action URL, push, tracking and
 * consent collaborators into one holder whose references are all fixed at construction.
 */
package com.raltalor.purple.android.tracking

import android.app.Application
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.config.ConfigSource
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.push.PushManager
import device.DeviceIdManager

/**
 * Only five of the seven references are readable from outside, because the tracking manager and
 * the consent platform are private.
 */
class TrackingComponents(
    val application: Application,
    private val trackingManager: TrackingManager,
    val deviceIdManager: DeviceIdManager,
    val configurationManager: ConfigSource,
    val actionUrlManager: ActionUrlManager,
    val pushManager: PushManager,
    private val consentManagementPlatform: ConsentManagementPlatform,
)
