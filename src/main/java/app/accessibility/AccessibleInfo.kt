/*
 * Immutable data class implementing AccessibleContent, holding a nullable content description.
 */
package app.accessibility

data class AccessibleInfo(
    override val contentDescription: String?,
) : AccessibleContent
