package com.raltalor.purple.android.catalog

/**
 * Refreshes catalog data; [fullSync] requests a full sync.
 */
interface CatalogSync {
    /**
     * Suspends until the refresh ends; false asks for less than a full sync.
     */
    suspend fun sync(fullSync: Boolean)
}
