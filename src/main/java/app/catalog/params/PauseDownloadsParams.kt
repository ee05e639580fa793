package app.catalog.params

import z3.c_2

/**
 * issueIds is nullable and defaults to null, distinct from an empty list.
 */
data class PauseDownloadsParams(
    @c_2("issueIds")
    val issueIds: List<String>? = null,
)
