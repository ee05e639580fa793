/*
 * Holds the schema object type named ContentBundle for type metadata.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class ContentBundle2 {
  companion object {
    val type: ObjectType = ObjectType.Builder("ContentBundle").build()
  }
}
