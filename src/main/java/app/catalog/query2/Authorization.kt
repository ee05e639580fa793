/*
 * Holds an access token, subscription codes and an account access token, each optional; a field
 * left Absent is left out, while Present(null) sends an explicit null.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.Optional

data class Authorization(
  val accessToken: Optional<String?> = Optional.Absent,
  val subscriptionCodes: Optional<List<String>?> = Optional.Absent,
  val accountAccessToken: Optional<String?> = Optional.Absent
)
