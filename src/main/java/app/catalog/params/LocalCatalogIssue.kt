/*
 * Describes one local catalog issue by id, version, name, owning publication and
 * CatalogIssueState; every field is required and serialized by Gson.
 */
package app.catalog.params

import app.catalog.model.CatalogIssueState
import com.google.gson.annotations.SerializedName

data class LocalCatalogIssue(
    @SerializedName("id")
    val id: String,
    @SerializedName("version")
    val version: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("publicationId")
    val publicationId: String,
    @SerializedName("state")
    val state: CatalogIssueState,
)
