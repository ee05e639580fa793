package app.catalog.issue

import com.apollographql.apollo3.api.Fragment

/**
 * A connection of app subscriptions, listed through its edges.
 */
data class AppSubscriptionsConnectionFields(
  val __typename: String,
  val edges: kotlin.collections.List<Edge>,
  val fragments: Fragments
) : Fragment.Data {
  /**
   * One subscription of the connection together with its cursor.
   */
  data class Edge(
    /**
     * A cursor for use in pagination.
     */
    val cursor: String,
    val subscription: Subscription
  )

  /**
   * Holds the fragment data parsed from the same JSON object as the connection itself.
   */
  data class Fragments(
    val connectionFields: ConnectionFields
  )

  data class Publication(
    /**
     * Unique identifier for the publication.
     */
    val id: String
  )

  data class PublicationSubscription(
    /**
     * Unique identifier for the PublicationSubscription entity.
     */
    val id: String,
    val publication: Publication,
    val unlocksAllContentDuringPeriod: Boolean
  )

  /**
   * Besides its own fields, each subscription carries AppSubscriptionMetadataFields read from the
   * same object.
   */
  data class Subscription(
    val __typename: String,
    val publicationSubscriptions: kotlin.collections.List<PublicationSubscription>,
    val fragments: Fragments
  ) {
    /**
     * Groups the fragment parsed from the subscription object alongside its direct fields.
     */
    data class Fragments(
      val appSubscriptionMetadataFields: AppSubscriptionMetadataFields
    )
  }
}
