/*
 * Exposes a PurpleComponent; PurpleApplication implements it with its lazily built component.
 */
package com.raltalor.purple.android

interface ComponentProvider {
    val component: PurpleComponent
}
