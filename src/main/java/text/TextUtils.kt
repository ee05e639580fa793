package text

import kotlin.math.min
import kotlin.text.Regex

/**
 * Ensures that the given [String] will be valid as slug.
 *
 * - No leading numbers or special characters
 * - Whitespace replaced with `_`
 * - No special characters
 *
 * Example: `==Hello World===` will be transformed to `Hello_World`
 */
fun String.slugify(): String {
    // The steps run in order: leading non-letters are stripped before whitespace becomes `_`, so a
    // leading space can never turn into `_`. For example, `==Hello World===` becomes `Hello
    // World===`, then `Hello_World===`, then `Hello_World`.
    return this
        .trim()
        .replace(Regex("^([^a-zA-Z])+"), "") // no leading numbers or special chars allowed
        .replace(Regex("\\s+"), "_") // replace whitespaces by '_'
        .replace(Regex("([^a-zA-Z0-9_])+"), "") // remove special characters
}

/**
 * Truncate the length of a [String] to [maxLength]. If the String is shorter, it's returned
 * without changes.
 *
 * Returns an empty String if the receiver is `null` or blank.
 */
fun String?.truncate(maxLength: Int): String {
    // min keeps substring in range when maxLength exceeds the length; a negative maxLength makes
    // substring throw.
    return if (this.isNullOrBlank()) "" else substring(0, min(this.length, maxLength))
}
