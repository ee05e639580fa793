/*
 * Declares a source that exposes readiness as a StateFlow, with suspending sync, import and
 * release.
 */
package app.content.storage

import kotlinx.coroutines.flow.StateFlow

interface ContentSource {

    val isReady: StateFlow<Boolean>

    suspend fun sync()

    suspend fun importFromPath(path: String)

    suspend fun release()

}
