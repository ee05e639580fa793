/*
 * Contract for events fed to tracking services: a name used as the config lookup key, plus string
 * parameters.
 */
package com.raltalor.purple.android.tracking

/**
 * An event the tracking services receive: its name (the key looked up in the tracking config) and
 * its parameters, which fill the config's templates.
 */
interface TrackedEvent {

    fun eventName(): String

    /**
     * attributes and templateParameters default to this same map; an implementation overrides them
     * to give one service a different view.
     */
    val parameters: Map<String, String>

    /** The parameters as the Facebook service reads them. */
    val attributes: Map<String, String>
        get() = parameters

    /** The parameters as the Airship service reads them. */
    val templateParameters: Map<String, String>
        get() = parameters
}
