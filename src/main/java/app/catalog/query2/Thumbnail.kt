/*
 * Holds the schema object type named Thumbnail for type metadata.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class Thumbnail {
  companion object {
    val type: ObjectType = ObjectType.Builder("Thumbnail").build()
  }
}
