/*
 * Lists the fields read for one publication: its scalar details, thumbnail links and key/value
 * properties, in one flat Apollo selection list exposed through selectionsList.
 */
package catalog.query

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.PublicationType
import app.catalog.query2.BooleanType
import app.catalog.query2.IdType
import app.catalog.query2.IntType
import app.catalog.query2.PropertyType
import app.catalog.query2.StringType
import app.catalog.query2.Thumbnail

object PublicationFields {
  /**
   * Leaf selections for each thumbnail; declared before selections because object properties
   * initialize top to bottom.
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
   * Every field here is non-null except language and currentIssueId, which may come back null;
   * thumbnails and properties are non-null lists of non-null items, so having none means an empty
   * list.
   */
  private val selections: List<CompiledSelection> = listOf(
    CompiledField.Builder("id", IdType.type.notNull()).build(),
    CompiledField.Builder("name", StringType.type.notNull()).build(),
    CompiledField.Builder("description", StringType.type.notNull()).build(),
    CompiledField.Builder("type", PublicationType.type.notNull()).build(),
    CompiledField.Builder("index", IntType.type.notNull()).build(),
    CompiledField.Builder("language", StringType.type).build(),
    CompiledField.Builder("currentIssueId", StringType.type).build(),
    CompiledField.Builder("printSubscriptionEnabled", BooleanType.type.notNull()).build(),
    CompiledField.Builder("freeConsumable", BooleanType.type.notNull()).build(),
    CompiledField.Builder("thumbnails", Thumbnail.type.notNull().list().notNull())
      .selections(linkSelections)
      .build(),
    CompiledField.Builder("properties", PropertyType.type.notNull().list().notNull())
      .selections(propertySelections)
      .build()
  )

  /**
   * Returns the same list, built once at object initialization, on every call.
   */
  val selectionsList: List<CompiledSelection>
    get() = selections
}
