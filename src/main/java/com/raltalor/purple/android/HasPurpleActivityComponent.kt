/*
 * Lets a hosting activity keep one AppComponent that also serves as its task component for
 * injection.
 */
package com.raltalor.purple.android

/**
 * The activity that hosts the app's fragments; they are injected through its component.
 */
interface HasPurpleActivityComponent : TaskComponentProvider {
    var purpleActivityComponent: AppComponent

    override val taskComponent: AppComponent
        get() = purpleActivityComponent
}
