package app.catalog.params

import app.catalog.model.CatalogIssueState
import com.google.gson.annotations.SerializedName as c_2

/**
 * An issue held locally, identified by id and version, with its publication and state.
 */
data class LocalCatalogIssue(
    @c_2("id")
    val id: String,
    @c_2("version")
    val version: Int,
    @c_2("name")
    val name: String,
    @c_2("publicationId")
    val publicationId: String,
    @c_2("state")
    val state: CatalogIssueState,
)
