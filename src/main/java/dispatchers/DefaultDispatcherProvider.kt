/*
 * Backs DispatcherProvider with the kotlinx.coroutines Dispatchers; each getter returns the
 * library's shared dispatcher, never a new one.
 */
package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The platform dispatchers: Android main thread, IO pool and CPU pool.
 */
class DefaultDispatcherProvider : DispatcherProvider {
    override val main: CoroutineDispatcher get() = Dispatchers.Main
    override val io: CoroutineDispatcher get() = Dispatchers.IO
    override val default: CoroutineDispatcher get() = Dispatchers.Default
}
