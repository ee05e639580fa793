package app.catalog.model

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Cursor and nodes are required, so an empty page still carries both.
 */
data class Page<T>(
	@JsonKey("hasNextPage")
	val hasNextPage: Boolean,
	@JsonKey("totalCount")
	val totalCount: Int,
	@JsonKey("cursor")
	val cursor: String,
	@JsonKey("nodes")
	val nodes: List<T>,
)
