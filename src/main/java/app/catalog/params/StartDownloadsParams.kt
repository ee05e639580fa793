package app.catalog.params

import com.google.gson.annotations.SerializedName as c_2

/**
 * issueIds is nullable and defaults to null, distinct from an empty list.
 */
data class StartDownloadsParams(
    @c_2("issueIds")
    val issueIds: List<String>? = null,
)
