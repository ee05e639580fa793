/*
 * Checks how a content presenter is picked by its content key and how the presenter mode follows
 * from that choice. The registry is a PurplePresenterManager filled by its
 * InitializePresenterManager startup task. mode() wires ContentPresenterFactory and
 * PresenterModeFactory by hand over that registry for a given key, so each test case goes through
 * both factories.
 */
package com.raltalor.purple.android.presenter.storytelling

import android.app.Application
import app.presenter.di.ContentPresenterFactory
import app.presenter.di.PresenterModeFactory
import app.presenter.di.PresenterModule
import com.raltalor.purple.android.CoreGraph
import com.raltalor.purple.android.core.startup.tasks.InitializePresenterManager
import com.raltalor.purple.android.ui.content.PurplePresenterManager
import javax.inject.Provider
import navigation.PresenterManager
import dagger.internal.InstanceFactory
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The presenter component picks the content presenter by the opened content's key, and its mode from it. */
@RunWith(RobolectricTestRunner::class)
class ContentPresenterTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /** The registry as AppModule provides it, filled by its startup task. */
    private val registry: PresenterManager = PurplePresenterManager(app, CoreGraph(app, "http://127.0.0.1/".toHttpUrl()).runtimeConfig)
        .also { runBlocking { InitializePresenterManager(app, Provider<PresenterManager> { it }).performInitialization() } }

    /**
     * A new PresenterModule for each call; the content key and the registry go in through
     * InstanceFactory.
     */
    private fun mode(contentKey: String) = PresenterModule().let { module ->
        PresenterModeFactory.create(module, ContentPresenterFactory.create(module, InstanceFactory.create(contentKey), InstanceFactory.create(registry))).get()
    }

    @Test
    fun kioskIssuesAndChannelArticlesButNoUnknownPresenter() {
        assertEquals(PresenterMode.ISSUES, mode("KioskContentPresenter"))
        assertEquals(PresenterMode.ARTICLES, mode("ChannelContentPresenter"))
        // The kiosk presenter's library versions include both the engine and the kiosk presenter
        // entries.
        assertTrue(registry.getPresenter("KioskContentPresenter")!!.libraryVersions.keys.containsAll(listOf("Engine (Storytelling)", "Presenter (Kiosk)")))
        // A key with no registered presenter makes mode throw IllegalStateException.
        assertThrows(IllegalStateException::class.java) { mode("WebPresenter") }
    }
}
