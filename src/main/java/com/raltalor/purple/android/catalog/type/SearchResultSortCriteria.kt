package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

/**
 * [SearchResultSortCriteria] criteria for sorting the search result
 */
public enum class SearchResultSortCriteria(public val rawValue: String) {
    /**
     * Sort the entries by relevance
     */
    RELEVANCE("RELEVANCE"),

    /**
     * Sort the entries by publication date descending
     */
    PUB_DATE_DESC("PUB_DATE_DESC"),

    /**
     * Auto generated constant for unknown enum values
     */
    UNKNOWN__("UNKNOWN__");

    companion object {
        /**
         * The schema's values list leaves out UNKNOWN__, so only real server values are declared
         * here.
         */
        val type: EnumType = EnumType(
            name = "SearchResultSortCriteria",
            values = listOf(
                "RELEVANCE",
                "PUB_DATE_DESC"
            )
        )

        /**
         * Any string not matched, including an empty one or a value added on the server later,
         * maps to UNKNOWN__ instead of throwing.
         */
        fun fromRawValue(rawValue: String): SearchResultSortCriteria = when (rawValue) {
            "RELEVANCE" -> RELEVANCE
            "PUB_DATE_DESC" -> PUB_DATE_DESC
            else -> UNKNOWN__
        }
    }
}
