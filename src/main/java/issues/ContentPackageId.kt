/*
 * Wraps a content package id string; data-class equality and hashing compare only value.
 */
package issues

/**
 * The id of a content package (an issue or a preview issue) as the catalog and the content
 * storage know it.
 */
data class ContentPackageId(val value: String) {

    /**
     * Returns the bare id rather than the data-class form, so templates and logs print just the
     * id.
     */
    override fun toString(): String = value

    companion object {
        @JvmStatic
        fun of(value: String): ContentPackageId = ContentPackageId(value)

        @JvmStatic
        fun fromString(value: String): ContentPackageId = ContentPackageId(value)

        @JvmStatic
        fun fromValue(value: String): ContentPackageId = ContentPackageId(value)
    }
}
