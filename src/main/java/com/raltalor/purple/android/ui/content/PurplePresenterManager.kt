/*
 * Registry of content presenters keyed by typeName. It is filled at startup by reflection from
 * class names, or one presenter at a time through registerPresenter. The storytelling flag is
 * checked only in registerPresenters, so direct registrations still work when storytelling is off.
 */
package com.raltalor.purple.android.ui.content

import android.app.Application
import com.raltalor.purple.android.config.RuntimeConfig
import com.raltalor.purple.android.presenter.ContentPresenter
import java.util.concurrent.ConcurrentHashMap
import mu.KLogging
import navigation.PresenterManager

/**
 * Holds the content presenters by type name. The presenters are created when the app starts
 * ([registerPresenters], from the string array `content_presenters`); storytelling presenters only
 * when storytelling is enabled.
 */
class PurplePresenterManager(
    private val application: Application,
    private val runtimeConfig: RuntimeConfig,
) : PresenterManager {

    /**
     * A concurrent map, so lookups and registrations may come from different threads.
     */
    private val presenters = ConcurrentHashMap<String, ContentPresenter>()

    override fun getPresenter(name: String): ContentPresenter? = presenters[name]

    override fun registerPresenter(presenter: ContentPresenter) {
        // A later presenter with the same typeName replaces the earlier one.
        presenters[presenter.typeName] = presenter
    }

    /**
     * Creates each named presenter class through its (Application) constructor; a class that cannot
     * be loaded is logged and left out.
     */
    fun registerPresenters(classNames: Array<String>) {
        if (!runtimeConfig.isStorytellingEnabled) {
            logger.info { "Storytelling disabled, no content presenters" }
            return
        }
        classNames.forEach { className ->
            try {
                // getConstructor finds only a public constructor that takes exactly an
                // Application. A missing class, a missing constructor or an exception inside the
                // constructor reaches the catch below. A class that is not a ContentPresenter
                // throws ClassCastException, which the catch does not handle.
                val presenter = Class.forName(className)
                    .getConstructor(Application::class.java)
                    .newInstance(application) as ContentPresenter
                registerPresenter(presenter)
            } catch (e: ReflectiveOperationException) {
                logger.warn { "Content presenter $className not available: $e" }
            }
        }
    }

    companion object : KLogging()
}
