/*
 * Builds the selection for reading app subscriptions from the catalog. catalog takes appInfo,
 * authorization and deviceInfo, and its subscriptionsConnection takes the after, filter and first
 * variables. The connection's contents come entirely from
 * SubscriptionsConnectionQuery.connectionFields through a fragment, so changing that shared list
 * changes what this query reads. Lists are declared innermost first because object properties
 * initialize in declaration order.
 */
package app.catalog.query

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import catalog.query.SubscriptionsConnectionQuery
import app.catalog.query2.CatalogAppSubscriptionsConnectionType
import app.catalog.query2.CatalogType
import app.catalog.query2.StringType

object SubscriptionsSelections {
  /**
   * The fragment applies only when __typename is CatalogAppSubscriptionsConnection. Only then are
   * the connectionFields read.
   */
  private val appSubscriptionsFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("__typename", StringType.type.notNull()).build(),
    CompiledFragment.Builder("CatalogAppSubscriptionsConnection", listOf("CatalogAppSubscriptionsConnection"))
      .selections(SubscriptionsConnectionQuery.connectionFields).build(),
  )
  /**
   * Unlike the publications connection, this one passes no sort argument, only after, filter and
   * first.
   */
  private val subscriptionsConnectionFields: List<CompiledSelection> = listOf(
    CompiledField.Builder("subscriptionsConnection", CatalogAppSubscriptionsConnectionType.type.notNull())
      .arguments(listOf(
        CompiledArgument.Builder("after", CompiledVariable("after")).build(),
        CompiledArgument.Builder("filter", CompiledVariable("filter")).build(),
        CompiledArgument.Builder("first", CompiledVariable("first")).build(),
      ))
      .selections(appSubscriptionsFields)
      .build(),
  )

  /**
   * This is the public root: one non-null catalog field wrapping the subscriptions connection.
   */
  val catalogSubscriptionsSelections: List<CompiledSelection> = listOf(
    CompiledField.Builder("catalog", CatalogType.type.notNull())
      .arguments(listOf(
        CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
        CompiledArgument.Builder("authorization", CompiledVariable("authorization")).build(),
        CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
      ))
      .selections(subscriptionsConnectionFields)
      .build(),
  )
}
