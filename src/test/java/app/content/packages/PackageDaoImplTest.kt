/*
 * Tests the Room package DAO against an in-memory database under Robolectric. The first test
 * covers a round trip of insert, lookup, state updates and a version-matched delete. The second
 * covers how the two insert methods handle an id that is already stored.
 */
package app.content.packages

import android.database.sqlite.SQLiteConstraintException
import androidx.room.Room
import com.raltalor.purple.android.content.PackageInstallState
import com.raltalor.purple.android.content.manager.database.ContentPackage
import com.raltalor.purple.android.content.manager.database.DownloadFailureCause
import com.raltalor.purple.android.content.manager.database.PackageDatabase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PackageDaoImplTest {

    /**
     * Each test instance gets its own in-memory database, so no rows carry over between tests.
     * Main-thread queries are allowed because the DAO is called from runBlocking on the test
     * thread.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PackageDatabase::class.java)
        .allowMainThreadQueries()
        .build()
    private val dao = database.packageDao()

    @After
    fun close() = database.close()

    @Test
    fun insertQueryUpdateDelete() = runBlocking {
        val issue = ContentPackage("issue-1", 3, "Spring", "internal", PackageInstallState.DOWNLOADING, null)
        dao.insertPackage(issue)
        // The second package lives on another storage, so the storage-and-state query below must
        // return only issue-1.
        dao.insertPackage(issue.copy(id = "issue-2", storageId = "sdcard"))

        assertEquals(issue, dao.getPackageById("issue-1"))
        assertEquals(listOf(issue), dao.getPackagesByStorageIdAndState("internal", PackageInstallState.DOWNLOADING))

        // The update matches on both the id and version 3; the failure cause is then read back
        // through getPackage with the same pair.
        dao.updateStateAndFailureCause("issue-1", 3, PackageInstallState.FAILED, DownloadFailureCause.NETWORK)
        assertEquals(DownloadFailureCause.NETWORK, dao.getPackage("issue-1", 3)!!.failureCause)
        dao.updatePackage(issue.copy(state = PackageInstallState.INSTALLED))
        assertEquals(issue.copy(state = PackageInstallState.INSTALLED), dao.getPackageById("issue-1"))

        // the delete matches id and version: another version of the package stays
        assertEquals(0, dao.deletePackage("issue-1", 2))
        assertEquals(1, dao.deletePackage("issue-1", 3))
        assertNull(dao.getPackageById("issue-1"))
        assertEquals(listOf("issue-2"), dao.getAllPackageIds())
    }

    @Test
    fun insertOfAKnownIdFailsOrIsIgnored() = runBlocking {
        val issue = ContentPackage("issue-1", 3, null, "internal", PackageInstallState.INSTALLED, null)
        dao.insertPackage(issue)

        // insertPackage aborts on the stored id even with a new version. insertOrIgnorePackage
        // instead returns -1 and leaves the stored row at version 3.
        assertThrows(SQLiteConstraintException::class.java) {
            runBlocking { dao.insertPackage(issue.copy(version = 4)) }
        }
        assertEquals(-1L, dao.insertOrIgnorePackage(issue.copy(version = 4)))
        assertEquals(3, dao.getPackageById("issue-1")!!.version)
    }
}
