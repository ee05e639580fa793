/*
 * Creates the synchronization worker through the Dagger-generated factories, as the app's worker
 * factory would, with a sync stub that records its fullSync flag and makes one repository call to
 * MockWebServer. The worker's result then depends on how that call goes. The test runs the worker
 * three times against the same server: with a normal response, with a GraphQL error, and with the
 * server stopped.
 */
package com.raltalor.purple.android.catalog

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.raltalor.purple.android.kiosk.CatalogModule
import java.util.UUID
import java.util.concurrent.Executors
import javax.inject.Provider
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The worker as WorkManager creates it through the app's worker factory; the sync reads the
 * server's issue sync details through the repository.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogSynchronizationWorkerTest {
    private val server = MockWebServer()
    private lateinit var graph: CatalogGraph
    /**
     * One entry per sync call, in call order.
     */
    private val fullSyncs = mutableListOf<Boolean>()

    /**
     * Lazy because the stub reads graph, which setUp assigns.
     */
    private val workerFactory by lazy {
        val sync = CatalogModule().provideCatalogSync(Provider {
            object : CatalogSync {
                override suspend fun sync(fullSync: Boolean) {
                    fullSyncs += fullSync
                    // This is the request whose outcome decides the worker's result.
                    graph.repository.getIssueSyncDetails(setOf("i1"), null)
                }
            }
        })
        DaggerWorkerFactory_Factory.newInstance(
            mapOf(
                CatalogSynchronizationWorker::class.java to
                    CatalogSynchronizationWorker_Factory_Impl.createFactoryProvider(
                        CatalogSynchronizationWorker_Factory.create { sync }
                    )
            )
        )
    }

    @Before
    fun setUp() {
        server.start()
        graph = CatalogGraph(RuntimeEnvironment.getApplication(), server)
    }

    @After
    fun tearDown() {
        // The database is closed before the server is shut down.
        graph.database.close()
        server.shutdown()
    }

    private fun runWorker(input: Data = Data.EMPTY): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        // Built by hand; the progress and foreground updaters return futures that never complete.
        val params = WorkerParameters(
            UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0, executor,
            WorkManagerTaskExecutor(executor), workerFactory,
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() },
        )
        // The !! fails the test if the factory has no entry for this class name.
        val worker = workerFactory.createWorker(graph.application, CatalogSynchronizationWorker::class.java.name, params)!!
        // Blocks until the worker's future completes.
        return worker.startWork().get()
    }

    @Test
    fun syncSucceedsFailsOnServerErrorsAndRetriesOnNetworkFailure() {
        server.enqueue(MockResponse().setBody(
            """{"data":{"catalog":{"issuesConnection":{"pageInfo":{"hasNextPage":false},"issueEdges":[]}}}}"""
        ))
        assertEquals(ListenableWorker.Result.success(), runWorker())

        // A response with null data and errors ends in failure rather than retry.
        server.enqueue(MockResponse().setBody("""{"data":null,"errors":[{"message":"bad filter"}]}"""))
        assertEquals(ListenableWorker.Result.failure(), runWorker(Data.Builder().putBoolean(CatalogSynchronizationWorker.FULL_SYNC, false).build()))

        // With the server stopped, the request cannot connect, which ends in retry.
        server.shutdown()
        assertEquals(ListenableWorker.Result.retry(), runWorker())

        // full sync unless the input says otherwise
        assertEquals(listOf(true, false, true), fullSyncs)
    }
}
