package app.catalog.model

import com.apollographql.apollo3.api.Optional
import java.util.Date
import org.threeten.bp.OffsetDateTime

/**
 * Wraps any value, including null, as a present Optional rather than an absent one.
 */
fun <T> T.toPresentOptional(): Optional<T> = Optional.present(this)

// Parses an offset date-time string and converts it into a Date
fun String.toDate() = Date(OffsetDateTime.parse(this).toInstant().toEpochMilli())
