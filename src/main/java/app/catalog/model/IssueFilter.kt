package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Filters nest through AND and OR lists of further IssueFilter values; every field defaults to
 * null, so an empty instance sets no condition, and each set field maps to its JsonKey.
 */
data class IssueFilter(
	@JsonKey("AND")
	val and: List<IssueFilter>? = null,
	@JsonKey("OR")
	val or: List<IssueFilter>? = null,
	@JsonKey("id")
	val id: StringFilter? = null,
	@JsonKey("alias")
	val alias: StringFilter? = null,
	@JsonKey("externalIssueId")
	val externalIssueId: StringFilter? = null,
	@JsonKey("type")
	val type: IssueTypeFilter? = null,
	@JsonKey("publicationDate")
	val publicationDate: DateFilter? = null,
	@JsonKey("purchasable")
	val purchasable: BooleanFilter? = null,
	@JsonKey("productId")
	val productId: StringFilter? = null,
	@JsonKey("purchased")
	val purchased: BooleanFilter? = null,
	@JsonKey("publication")
	val publication: PublicationFilter? = null,
	@JsonKey("properties")
	val properties: MapFilter? = null,
	@JsonKey("categories")
	val categories: StringListFilter? = null,
	@JsonKey("tags")
	val tags: StringListFilter? = null,
)
