/*
 * Generic page holding nodes of type T, a totalCount, a non-null cursor and a hasNextPage flag.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class Page<T>(
	@SerializedName("hasNextPage")
	val hasNextPage: Boolean,
	@SerializedName("totalCount")
	val totalCount: Int,
	@SerializedName("cursor")
	val cursor: String,
	@SerializedName("nodes")
	val nodes: List<T>,
)
