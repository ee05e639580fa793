/*
 * Wraps one required, non-null Boolean value; unlike the other inputs here, it has no optional
 * field.
 */
package app.catalog.query2

data class BooleanFilter(
  val value: Boolean
)
