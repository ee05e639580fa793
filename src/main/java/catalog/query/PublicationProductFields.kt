/*
 * Lists the fields read for one publication product: its scalar details, thumbnail links and
 * key/value properties, in one flat Apollo selection list that PublicationProductConnection embeds
 * in its product fragment.
 */
package catalog.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.PublicationProductType
import app.catalog.query2.BooleanType
import app.catalog.query2.IdType
import app.catalog.query2.IntType
import app.catalog.query2.PropertyType
import app.catalog.query2.StringType
import app.catalog.query2.Thumbnail

object PublicationProductFields {
  /**
   * Kind and url of each thumbnail; kept above selections since object properties initialize in
   * declaration order.
   */
  private val linkSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("kind", StringType.type.notNull()).build(),
    CompiledField.Builder("url", StringType.type.notNull()).build()
  )

  private val propertySelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("key", StringType.type.notNull()).build(),
    CompiledField.Builder("value", StringType.type.notNull()).build()
  )

  /**
   * All fields are non-null except includesLatestIssue, which may be null; thumbnails and
   * properties are non-null lists of non-null items, so having none means an empty list.
   */
  private val selections: List<CompiledSelection> = listOf(
    CompiledField.Builder("id", IdType.type.notNull()).build(),
    CompiledField.Builder("name", StringType.type.notNull()).build(),
    CompiledField.Builder("description", StringType.type.notNull()).build(),
    CompiledField.Builder("type", PublicationProductType.type.notNull()).build(),
    CompiledField.Builder("hidden", BooleanType.type.notNull()).build(),
    CompiledField.Builder("productId", StringType.type.notNull()).build(),
    CompiledField.Builder("purchased", BooleanType.type.notNull()).build(),
    CompiledField.Builder("orderIndex", IntType.type.notNull()).build(),
    CompiledField.Builder("includesLatestIssue", BooleanType.type).build(),
    CompiledField.Builder("thumbnails", Thumbnail.type.notNull().list().notNull())
      .selections(linkSelections)
      .build(),
    CompiledField.Builder("properties", PropertyType.type.notNull().list().notNull())
      .selections(propertySelections)
      .build()
  )

  /**
   * Returns the list built once at initialization, the same instance on every call.
   */
  val selectionsList: List<CompiledSelection>
    get() = selections
}
