/*
 * Publication filter that nests, since the AND and OR lists hold further PublicationFilter values;
 * every field defaults to null, so a filter sets only the conditions it uses.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class PublicationFilter(
    @SerializedName("AND")
    val and: List<PublicationFilter>? = null,
    @SerializedName("OR")
    val or: List<PublicationFilter>? = null,
    @SerializedName("id")
    val id: StringFilter? = null,
    @SerializedName("type")
    val type: PublicationTypeFilter? = null,
    @SerializedName("language")
    val language: StringFilter? = null,
    @SerializedName("properties")
    val properties: MapFilter? = null,
    @SerializedName("issues")
    val issues: IssueListFilter? = null
)
