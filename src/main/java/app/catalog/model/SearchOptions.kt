package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.SearchResultSortCriteria
import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Every option is nullable and defaults to null, so unset options stay distinguishable from false.
 */
data class SearchOptions(
    @JsonKey("fuzzy")
    val fuzzy: Boolean? = null,
    @JsonKey("sortPages")
    val sortPages: Boolean? = null,
    @JsonKey("findAll")
    val findAll: Boolean? = null,
    @JsonKey("sortBy")
    val sortBy: SearchResultSortCriteria? = null
)
