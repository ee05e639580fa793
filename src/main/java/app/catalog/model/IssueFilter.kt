package app.catalog.model

import com.google.gson.annotations.SerializedName

/**
 * Filters nest through AND and OR lists of further IssueFilter values; every field defaults to
 * null, so an empty instance sets no condition, and each set field maps to its SerializedName.
 */
data class IssueFilter(
	@SerializedName("AND")
	val and: List<IssueFilter>? = null,
	@SerializedName("OR")
	val or: List<IssueFilter>? = null,
	@SerializedName("id")
	val id: StringFilter? = null,
	@SerializedName("alias")
	val alias: StringFilter? = null,
	@SerializedName("externalIssueId")
	val externalIssueId: StringFilter? = null,
	@SerializedName("type")
	val type: IssueTypeFilter? = null,
	@SerializedName("publicationDate")
	val publicationDate: DateFilter? = null,
	@SerializedName("purchasable")
	val purchasable: BooleanFilter? = null,
	@SerializedName("productId")
	val productId: StringFilter? = null,
	@SerializedName("purchased")
	val purchased: BooleanFilter? = null,
	@SerializedName("publication")
	val publication: PublicationFilter? = null,
	@SerializedName("properties")
	val properties: MapFilter? = null,
	@SerializedName("categories")
	val categories: StringListFilter? = null,
	@SerializedName("tags")
	val tags: StringListFilter? = null,
)
