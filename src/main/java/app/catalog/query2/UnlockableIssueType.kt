/*
 * Holds the schema object type named UnlockableIssue for type metadata.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class UnlockableIssueType {
  companion object {
    val type: ObjectType = ObjectType.Builder("UnlockableIssue").build()
  }
}
