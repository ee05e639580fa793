/*
 * Declares how the activity gets its view model, and adapts a plain creating function to
 * ViewModelProvider.Factory.
 */
package com.raltalor.purple.android

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates MainActivity's view model (assisted factory of the activity component).
 */
interface MainActivityViewModelFactory {
    fun create(): MainActivityViewModel
}

/**
 * A [ViewModelProvider.Factory] whose view models come from [create].
 */
fun createViewModelFactory(create: () -> ViewModel): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        // modelClass is ignored and the cast is unchecked, so callers must request exactly the
        // type that create returns.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
    }
