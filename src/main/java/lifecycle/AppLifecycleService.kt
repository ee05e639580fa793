/*
 * Exposes app lifecycle changes as one Flow of LifecycleEvent values.
 */
package lifecycle

import com.raltalor.purple.android.lifecycle.LifecycleEvent
import kotlinx.coroutines.flow.Flow

/**
 * The app's lifecycle as one stream of events.
 */
interface AppLifecycleService {
    fun events(): Flow<LifecycleEvent>
}
