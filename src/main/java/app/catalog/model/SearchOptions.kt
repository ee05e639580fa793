/*
 * Gson-mapped search settings; every option is nullable and defaults to null, so any subset of
 * them can be set.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.SearchResultSortCriteria
import com.google.gson.annotations.SerializedName

data class SearchOptions(
    @SerializedName("fuzzy")
    val fuzzy: Boolean? = null,
    @SerializedName("sortPages")
    val sortPages: Boolean? = null,
    @SerializedName("findAll")
    val findAll: Boolean? = null,
    @SerializedName("sortBy")
    val sortBy: SearchResultSortCriteria? = null
)
