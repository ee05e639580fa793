package app.catalog.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Matches a boolean field against exactly this value; there is no negation flag.
 */
data class BooleanFilter(
    @c_2("value")
    val value: Boolean
)
