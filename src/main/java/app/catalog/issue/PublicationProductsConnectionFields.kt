/*
 * Holds a parsed connection fragment as immutable data classes. The outer object carries its edges
 * and a nested ConnectionFields fragment. Each Edge pairs a cursor with a PublicationProduct, and
 * each product lists publications whose unlockable issues carry their own thumbnails. The product
 * embeds the metadata fragment through Fragments2.
 */
package app.catalog.issue

import com.apollographql.apollo3.api.Fragment

/**
 * Implements Fragment.Data so that Apollo can return it as a fragment result. __typename holds the
 * GraphQL type name reported for the object.
 */
public data class PublicationProductsConnectionFields(
  public val __typename: String,
  public val edges: List<Edge>,
  public val fragments: Fragments,
) : Fragment.Data {
  public data class Edge(
    public val cursor: String,
    public val publicationProduct: PublicationProduct,
  )

  public data class Fragments(
    public val connectionFields: ConnectionFields,
  )

  public data class PublicationIdentity(
    public val id: String,
  ) {
    /**
     * toString is overridden, so logs show the label written here rather than the class name.
     */
    override fun toString(): String = "Publication1(id=$id)"
  }

  public data class Publication(
    public val id: String,
    public val publication: PublicationIdentity,
    public val totalCount: Int,
    public val unlockableIssues: List<UnlockableIssue>,
  )

  public data class PublicationProduct(
    public val __typename: String,
    public val publications: List<Publication>,
    public val fragments: Fragments2,
  ) {
    public data class Fragments2(
      public val publicationProductMetadataFields: PublicationProductMetadataFields,
    ) {
      override fun toString(): String =
          "Fragments(publicationProductMetadataFields=$publicationProductMetadataFields)"
    }
  }

  public data class ConnectionThumbnail(
    public val kind: String,
    public val url: String,
  ) {
    override fun toString(): String = "Thumbnail(kind=$kind, url=$url)"
  }

  public data class UnlockableIssue(
    public val id: String,
    public val name: String,
    public val publicationDate: String,
    public val productId: String,
    public val publicationId: String,
    public val thumbnails: List<ConnectionThumbnail>,
  )
}
