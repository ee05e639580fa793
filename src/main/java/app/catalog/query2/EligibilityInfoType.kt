/*
 * Describes the GraphQL object type EligibilityInfo, with no declared interfaces.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

class EligibilityInfoType {
  companion object {
    val type = ObjectType.Builder("EligibilityInfo").build()
  }
}
