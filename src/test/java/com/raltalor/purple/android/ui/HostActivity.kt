/*
 * Provides a bare AppCompatActivity for Robolectric screen tests. A test assigns
 * purpleActivityComponent before setup(), so fragments that inject themselves during creation find
 * it, and builds that component with component(). That proxy hands each inject argument to the
 * test's lambda. Menu calls from AppMenuActivity do nothing except close(), which sets closed for
 * assertions.
 */
package com.raltalor.purple.android.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.HasPurpleActivityComponent
import com.raltalor.purple.android.R
import com.raltalor.purple.android.menu.AppMenuActivity
import java.lang.reflect.Proxy

/**
 * Hosts a screen under test like MainActivity does: its [purpleActivityComponent] injects the
 * fragments through [injector], and menu calls are recorded.
 */
class HostActivity : AppCompatActivity(), HasPurpleActivityComponent, AppMenuActivity {
    override lateinit var purpleActivityComponent: AppComponent
    var closed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the views and dialogs inflated from this activity get the
        // app's AppCompat theme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
    }

    override fun close() { closed = true }
    override fun lockAppMenu() = Unit
    override fun unlockAppMenu() = Unit
    override fun showBackButton() = Unit
    override fun hideBackButton() = Unit

    companion object {
        /** An AppComponent whose inject(x) calls [injector] with x. */
        fun component(injector: (Any) -> Unit): AppComponent =
            Proxy.newProxyInstance(AppComponent::class.java.classLoader, arrayOf(AppComponent::class.java)) { _, method, args ->
                if (method.name == "inject") injector(args!![0])
                // The proxy answers null for every method, inject included, so only inject has an
                // effect.
                null
            } as AppComponent
    }
}
