/*
 * Two result orderings: by relevance, or by publication date descending.
 */
package com.raltalor.purple.android.catalog.graphql

enum class SearchResultSortCriteria {
    RELEVANCE,
    PUB_DATE_DESC,
}
