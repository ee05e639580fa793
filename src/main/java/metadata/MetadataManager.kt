/*
 * Registry of metadata sources: listeners are added and removed, and getMetadata merges their
 * key/value pairs.
 */
package metadata

/**
 * Registry of the parties that take part in the app's metadata.
 */
interface MetadataManager {

    /**
     * A listener that keeps the default getMetadata adds nothing to the merged map.
     */
    fun addListener(listener: MetadataListener)

    fun removeListener(listener: MetadataListener)

    /**
     * What the registered parties publish, merged (a later party wins on the same key).
     */
    fun getMetadata(): Map<String, String>

    /**
     * A party registered with [MetadataManager].
     */
    interface MetadataListener {
        /**
         * The key/value pairs this party publishes (for example the push registration token).
         */
        fun getMetadata(): Map<String, String> = emptyMap()
    }
}
