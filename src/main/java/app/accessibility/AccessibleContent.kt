/*
 * A single nullable description string is the whole contract.
 */
package app.accessibility

/**
 * Content that describes itself to accessibility services.
 */
interface AccessibleContent {
    val contentDescription: String?
}
