package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Filters nest through AND and OR lists of the same type, so a filter tree can be any depth; unset
 * fields are null.
 */
data class PublicationFilter(
    @JsonKey("AND")
    val and: List<PublicationFilter>? = null,
    @JsonKey("OR")
    val or: List<PublicationFilter>? = null,
    @JsonKey("id")
    val id: StringFilter? = null,
    @JsonKey("type")
    val type: PublicationTypeFilter? = null,
    @JsonKey("language")
    val language: StringFilter? = null,
    @JsonKey("properties")
    val properties: MapFilter? = null,
    @JsonKey("issues")
    val issues: IssueListFilter? = null
)
