// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core), which is not served here:
// AirshipConfigOptions and its Builder with the setters the app calls.
package com.urbanairship

class AirshipConfigOptions private constructor(builder: Builder) {
    val appKey: String? = if (builder.inProduction) builder.productionAppKey else builder.developmentAppKey
    val appSecret: String? = if (builder.inProduction) builder.productionAppSecret else builder.developmentAppSecret
    val inProduction: Boolean = builder.inProduction
    val urlAllowList: List<String> = builder.urlAllowList.toList()
    val fcmSenderId: String? = builder.fcmSenderId
    val notificationChannel: String? = builder.notificationChannel
    val notificationIcon: Int = builder.notificationIcon
    val notificationAccentColor: Int = builder.notificationAccentColor
    val enabledFeatures: Set<PrivacyManager.Feature> = builder.enabledFeatures.toSet()
    val analyticsEnabled: Boolean = builder.analyticsEnabled
    val logLevel: Int = if (builder.inProduction) builder.productionLogLevel else builder.developmentLogLevel

    class Builder {
        internal var developmentAppKey: String? = null
        internal var developmentAppSecret: String? = null
        internal var productionAppKey: String? = null
        internal var productionAppSecret: String? = null
        internal var inProduction = false
        internal var urlAllowList: Array<String> = emptyArray()
        internal var fcmSenderId: String? = null
        internal var notificationChannel: String? = null
        internal var notificationIcon = 0
        internal var notificationAccentColor = 0
        internal var enabledFeatures: Array<out PrivacyManager.Feature> = PrivacyManager.Feature.values()
        internal var analyticsEnabled = true
        internal var developmentLogLevel = 3
        internal var productionLogLevel = 6

        fun setDevelopmentAppKey(value: String) = apply { developmentAppKey = value }
        fun setDevelopmentAppSecret(value: String) = apply { developmentAppSecret = value }
        fun setProductionAppKey(value: String) = apply { productionAppKey = value }
        fun setProductionAppSecret(value: String) = apply { productionAppSecret = value }
        fun setInProduction(value: Boolean) = apply { inProduction = value }
        fun setUrlAllowList(value: Array<String>) = apply { urlAllowList = value }
        fun setFcmSenderId(value: String) = apply { fcmSenderId = value }
        fun setNotificationChannel(value: String) = apply { notificationChannel = value }
        fun setNotificationIcon(value: Int) = apply { notificationIcon = value }
        fun setNotificationAccentColor(value: Int) = apply { notificationAccentColor = value }
        fun setEnabledFeatures(vararg value: PrivacyManager.Feature) = apply {
            enabledFeatures = value.filter { it != PrivacyManager.Feature.NONE }.toTypedArray()
        }
        fun setAnalyticsEnabled(value: Boolean) = apply { analyticsEnabled = value }
        fun setDevelopmentLogLevel(value: Int) = apply { developmentLogLevel = value }
        fun setProductionLogLevel(value: Int) = apply { productionLogLevel = value }
        fun build() = AirshipConfigOptions(this)
    }
}
