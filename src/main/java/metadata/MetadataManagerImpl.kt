/*
 * Keeps listeners in a set and merges their maps on demand.
 */
package metadata

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Holds the registered [MetadataManager.MetadataListener]s.
 */
class MetadataManagerImpl : MetadataManager {

    private val listeners = CopyOnWriteArraySet<MetadataManager.MetadataListener>()

    override fun addListener(listener: MetadataManager.MetadataListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: MetadataManager.MetadataListener) {
        listeners.remove(listener)
    }

    /**
     * Folds in insertion order, with later listeners winning: A's {token: 1} then B's {token: 2}
     * gives {token: 2}, and no listeners give an empty map.
     */
    override fun getMetadata(): Map<String, String> =
        listeners.fold(emptyMap()) { metadata, listener -> metadata + listener.getMetadata() }
}
