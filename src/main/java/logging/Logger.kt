/*
 * Shares a single KotlinLogging logger named "CatalogDatabase" through get.
 */
package logging

import mu.KLogger
import mu.KotlinLogging

/**
 * The logger of the catalog database code.
 */
object Logger {
    private val logger: KLogger = KotlinLogging.logger("CatalogDatabase")

    @JvmStatic
    fun get(): KLogger = logger
}
