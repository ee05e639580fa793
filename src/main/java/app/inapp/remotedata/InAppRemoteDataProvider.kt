package app.inapp.remotedata

import com.urbanairship.automation.AutomationSchedule
import com.urbanairship.automation.remotedata.InAppRemoteData
import com.urbanairship.remotedata.RemoteDataSource
import kotlinx.coroutines.flow.Flow

/**
 * Gives automation code its remote data: one source per schedule, and a stream of in-app data
 * snapshots.
 */
interface InAppRemoteDataProvider {
    /** @return RemoteDataSource for the given schedule. */
    fun getRemoteDataSource(schedule: AutomationSchedule): RemoteDataSource

    /** @return Flow of in-app remote data snapshots. */
    fun observeInAppRemoteData(): Flow<InAppRemoteData>
}
