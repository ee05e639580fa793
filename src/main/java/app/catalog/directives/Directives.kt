/*
 * Checks a compiled field's conditions against the operation's variable values. True means at
 * least one condition came out false; false means all of them held or the list was empty.
 */
package app.catalog.directives

import com.apollographql.apollo3.api.CompiledField

// Returns true as soon as one condition resolves to false (after applying its inversion flag).
fun CompiledField.evaluateDirectives(
    variableValues: Map<String, Any>
): Boolean {
    for (directive in condition) {
        // A missing or non-Boolean variable counts as false, so with no inversion flag it ends the
        // loop with true.
        var value = variableValues[directive.name] as? Boolean ?: false
        if (directive.inverted) {
            value = !value
        }
        if (!value) {
            return true
        }
    }
    return false
}
