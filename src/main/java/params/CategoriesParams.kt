package params

import app.catalog.model.CategoryComparator
import app.catalog.model.CategoryFilter
import app.catalog.params.IssuesParams
import com.google.gson.annotations.SerializedName

/**
 * Parameters of `_catalog.getCategories`: which categories, how sorted and paged, and whether (and
 * which of) their issues come along.
 */
data class CategoriesParams(
    @SerializedName("categoryFilter")
    val filter: CategoryFilter? = null,
    @SerializedName("sort")
    val comparators: List<CategoryComparator>? = null,
    @SerializedName("first")
    val limit: Int? = null,
    @SerializedName("after")
    val cursor: String? = null,
    @SerializedName("includeIssues")
    val includeIssues: Boolean = false,
    @SerializedName("issuesParams")
    val issuesParams: IssuesParams? = null,
)
