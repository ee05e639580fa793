// Stand-in for the Airship SDK (com.urbanairship:urbanairship-core), which is not served here:
// PrivacyManager keeps the enabled features in memory; the other stand-ins consult it.
package com.urbanairship

import java.util.concurrent.CopyOnWriteArraySet

class PrivacyManager(initial: Set<Feature>) {

    enum class Feature { IN_APP_AUTOMATION, MESSAGE_CENTER, PUSH, ANALYTICS, TAGS_AND_ATTRIBUTES, CONTACTS, NONE }

    private val enabled = CopyOnWriteArraySet(initial)

    fun enable(vararg features: Feature) {
        enabled.addAll(features.filter { it != Feature.NONE })
    }

    fun disable(vararg features: Feature) {
        enabled.removeAll(features.toSet())
    }

    fun isEnabled(feature: Feature): Boolean = feature in enabled
}
