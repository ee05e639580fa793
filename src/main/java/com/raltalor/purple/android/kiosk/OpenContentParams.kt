package com.raltalor.purple.android.kiosk

import android.os.Parcel
import android.os.Parcelable

/**
 * Used to control comportement of the Kiosk when presenting the content. For example this
 * parameter will be used to open the content on defined issue.
 *
 * @param issueIds The IDs of the issues that shall be displayed
 * @param initialIssue The issue configuration that shall be used to jump to the given
 *     [InitialIssueInfo.issueId]. The initial position of the [InitialIssueInfo.initialPage]
 *     will be used if set. The [InitialIssueInfo.initialPage] can be identified by
 *     [InitialIssueInfo.InitialPageInfo.id], [InitialIssueInfo.InitialPageInfo.alias] or the
 *     [InitialIssueInfo.InitialPageInfo.index]. You can also define a
 *     [InitialIssueInfo.InitialPageInfo.InitialElementInfo] to jump to a specific element of the given
 *     [InitialIssueInfo.issueId] and [InitialIssueInfo.initialPage].
 * @param tracking [TrackingConfig] The tracking configuration to be used by the Kiosk when
 *     reporting analytics.
 */
public class OpenContentParams(
    public val issueIds: List<String>,
    public val initialIssue: InitialIssueInfo? = null,
    public val tracking: TrackingConfig,
) : Parcelable {
    /**
     * Defines the initial position of a [target][initialPage] for an issue.
     *
     * @param issueId The ID of the issue that should be open
     * @param initialPage The [InitialPageInfo] that shall be used
     */
    public class InitialIssueInfo(public val issueId: String, public val initialPage: InitialPageInfo? = null) : Parcelable {
        /**
         * Defines the initial position of a [alias][id] for an issue.
         * Only [id], [alias] or [index] shall be set in the params. Only one of those values shall be set.
         *
         * @param id The id of the page
         * @param alias The alias of the page
         * @param index The index of the page in the issue
         * @param initialElement Option parameters to define an element of a page
         */
        public class InitialPageInfo(
            public val id: String? = null,
            public val alias: String? = null,
            public val index: Int? = null,
            public val initialElement: InitialElementInfo? = null,
        ) : Parcelable {
            /**
             * Exactly one of id, alias or index must be non-null. Zero or two set values make
             * construction fail with IllegalStateException, including when the object is rebuilt
             * from a Parcel.
             */
            init {
                val set = listOf(id, alias, index).count { it != null }
                check(set == 1) { "Only id, alias or index can be set" }
            }

            /**
             * Defines the initial position of a [alias][aliasOrId] for a page.
             *
             * @param aliasOrId The alias or id of the page
             * @param alignment The [ContentElementAlignment] to align the element in the viewport
             */
            public class InitialElementInfo(public val aliasOrId: String, public val alignment: ContentElementAlignment) : Parcelable {
                public enum class ContentElementAlignment {
                    TOP_LEFT,
                    TOP_CENTER,
                    TOP_RIGHT,
                    CENTER_LEFT,
                    CENTER_CENTER,
                    CENTER_RIGHT,
                    BOTTOM_LEFT,
                    BOTTOM_CENTER,
                    BOTTOM_RIGHT;
                }

                /**
                 * Value equality over both fields, kept consistent with hashCode so instances can
                 * act as map keys and be compared after parceling.
                 */
                override fun equals(other: Any?): Boolean {
                    if (this === other) return true
                    if (other !is InitialElementInfo) return false

                    if (aliasOrId != other.aliasOrId) return false
                    return alignment == other.alignment
                }

                override fun hashCode(): Int {
                    var result = aliasOrId.hashCode()
                    result = 31 * result + alignment.hashCode()
                    return result
                }

                override fun toString(): String = "InitialElementInfo(aliasOrId=$aliasOrId, alignment=$alignment)"

                /**
                 * No file descriptors are written, so no special content flags are reported.
                 */
                override fun describeContents(): Int = 0

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeString(aliasOrId)
                    // The enum is stored by name, so renaming a constant breaks reading of parcels
                    // written before the rename. Reordering the constants is harmless.
                    dest.writeString(alignment.name)
                }

                public companion object CREATOR : Parcelable.Creator<InitialElementInfo> {
                    /**
                     * Reads in the same order as writeToParcel: aliasOrId, then the alignment
                     * name. An unknown name makes valueOf throw.
                     */
                    override fun createFromParcel(source: Parcel): InitialElementInfo =
                        InitialElementInfo(source.readString()!!, ContentElementAlignment.valueOf(source.readString()!!))

                    override fun newArray(size: Int): Array<InitialElementInfo?> = arrayOfNulls(size)
                }
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is InitialPageInfo) return false

                if (id != other.id) return false
                if (alias != other.alias) return false
                if (index != other.index) return false
                if (initialElement != other.initialElement) return false

                return true
            }

            override fun hashCode(): Int {
                var result = id?.hashCode() ?: 0
                result = 31 * result + (alias?.hashCode() ?: 0)
                result = 31 * result + (index?.hashCode() ?: 0)
                result = 31 * result + (initialElement?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String =
                "InitialPageInfo(id=$id, alias=$alias, index=$index, initialElement=$initialElement)"

            override fun describeContents(): Int = 0

            /**
             * Field order is id, alias, optional index, optional initialElement, and
             * createFromParcel must read in exactly this order. Each nullable non-string value is
             * preceded by a presence flag, 0 for absent and 1 for present.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(id)
                dest.writeString(alias)
                // A flag is needed because an Int has no null form in a Parcel. For example, index
                // 3 is written as 1 followed by 3, and a missing index as a single 0.
                if (index == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    dest.writeInt(index)
                }
                if (initialElement == null) {
                    dest.writeInt(0)
                } else {
                    dest.writeInt(1)
                    initialElement.writeToParcel(dest, flags)
                }
            }

            public companion object CREATOR : Parcelable.Creator<InitialPageInfo> {
                override fun createFromParcel(source: Parcel): InitialPageInfo =
                    InitialPageInfo(
                        id = source.readString(),
                        alias = source.readString(),
                        index = if (source.readInt() == 0) null else source.readInt(),
                        initialElement = if (source.readInt() == 0) null else InitialElementInfo.createFromParcel(source),
                    )

                override fun newArray(size: Int): Array<InitialPageInfo?> = arrayOfNulls(size)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InitialIssueInfo) return false

            if (issueId != other.issueId) return false
            if (initialPage != other.initialPage) return false

            return true
        }

        override fun hashCode(): Int {
            var result = issueId.hashCode()
            result = 31 * result + (initialPage?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String = "InitialIssueInfo(issueId=$issueId, initialPage=$initialPage)"

        override fun describeContents(): Int = 0

        /**
         * The presence flag for initialPage is written before its nested fields, so the reader
         * knows whether to read them.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(issueId)
            if (initialPage == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                initialPage.writeToParcel(dest, flags)
            }
        }

        public companion object CREATOR : Parcelable.Creator<InitialIssueInfo> {
            override fun createFromParcel(source: Parcel): InitialIssueInfo =
                InitialIssueInfo(
                    issueId = source.readString()!!,
                    initialPage = if (source.readInt() == 0) null else InitialPageInfo.createFromParcel(source),
                )

            override fun newArray(size: Int): Array<InitialIssueInfo?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Order is issueIds, a flag plus initialIssue, then tracking. createFromParcel depends on this
     * order, and tracking must stay last after the variable-length nested data.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(issueIds)
        if (initialIssue == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            initialIssue.writeToParcel(dest, flags)
        }
        // tracking is non-null, so it is written without a presence flag.
        tracking.writeToParcel(dest, flags)
    }

    public companion object CREATOR : Parcelable.Creator<OpenContentParams> {
        override fun createFromParcel(source: Parcel): OpenContentParams =
            OpenContentParams(
                issueIds = source.createStringArrayList()!!,
                initialIssue = if (source.readInt() == 0) null else InitialIssueInfo.createFromParcel(source),
                tracking = TrackingConfig.createFromParcel(source),
            )

        override fun newArray(size: Int): Array<OpenContentParams?> = arrayOfNulls(size)
    }

    /**
     * Structural equality across all fields, including the nested issue and tracking
     * configuration.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpenContentParams) return false

        if (issueIds != other.issueIds) return false
        if (initialIssue != other.initialIssue) return false
        if (tracking != other.tracking) return false

        return true
    }

    override fun hashCode(): Int {
        var result = issueIds.hashCode()
        result = 31 * result + (initialIssue?.hashCode() ?: 0)
        result = 31 * result + tracking.hashCode()
        return result
    }

    override fun toString(): String = "OpenContentParams(issueIds=$issueIds, initialIssue=$initialIssue, tracking=$tracking)"

    /**
     * The tracking configuration to be used by the Kiosk when reporting analytics.
     */
    public class TrackingConfig(public val type: String, public val optionalParams: Map<String, String> = emptyMap()) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Layout is type, then the entry count, then key and value pairs in iteration order. An
         * empty map writes a count of 0 and no pairs.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(type)
            dest.writeInt(optionalParams.size)
            for ((key, value) in optionalParams) {
                dest.writeString(key)
                dest.writeString(value)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TrackingConfig) return false

            if (type != other.type) return false
            if (optionalParams != other.optionalParams) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + optionalParams.hashCode()
            return result
        }

        override fun toString(): String = "TrackingConfig(type=$type, optionalParams=$optionalParams)"

        public companion object CREATOR : Parcelable.Creator<TrackingConfig> {
            /**
             * The map is rebuilt as a LinkedHashMap, so entry order matches the written iteration
             * order. The count is used as the initial capacity.
             */
            override fun createFromParcel(source: Parcel): TrackingConfig {
                val type = source.readString()!!
                val count = source.readInt()
                val params = LinkedHashMap<String?, String?>(count)
                repeat(count) {
                    // The key is read before the value, in the same order they were written.
                    params[source.readString()] = source.readString()
                }
                // Keys and values came from a non-null Map<String, String>, so this cast only
                // restores that declared type.
                @Suppress("UNCHECKED_CAST")
                return TrackingConfig(type, params as Map<String, String>)
            }

            override fun newArray(size: Int): Array<TrackingConfig?> = arrayOfNulls(size)
        }
    }
}
