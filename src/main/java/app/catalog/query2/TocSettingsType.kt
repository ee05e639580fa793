/*
 * Holds the schema object type named TocSettings for type metadata.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class TocSettingsType {
  companion object {
    val type: ObjectType = ObjectType.Builder("TocSettings").build()
  }
}
