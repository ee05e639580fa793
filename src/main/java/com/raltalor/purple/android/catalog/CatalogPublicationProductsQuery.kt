/*
 * Describes one GraphQL query for the catalog's publication products as an Apollo Query. The
 * constructor holds the variables, serializeVariables hands them to CatalogQueryVariablesAdapter,
 * and adapter() turns the response into the nested data classes. The response nests as
 * PublicationProductsData, then catalog, then publicationProductsConnection, whose fields arrive
 * through the PublicationProductsConnectionFields fragment. document() and rootField() describe
 * the same selection in two forms: the text sent to the server, and the compiled selection set
 * from PublicationProductsSelections. The two are kept apart, so a change to one is not carried to
 * the other.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter.CatalogAdapter
import app.catalog.adapter.CatalogQueryVariablesAdapter
import app.catalog.issue.PublicationProductsConnectionFields
import app.catalog.query.PublicationProductsSelections
import app.catalog.query2.AppInfo
import app.catalog.query2.Authorization
import app.catalog.query2.DeviceInfo
import app.catalog.query2.IssueFilter
import app.catalog.query2.PublicationProductFilter
import app.catalog.query2.QueryType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * appInfo, deviceInfo and authorization are required, matching the non-null variables in the
 * document, while the rest default to Optional.Absent, which Apollo's Optional keeps distinct from
 * Optional.Present(null). first and after page through the connection: to get the page after a
 * result, pass the cursor of its last edge as after.
 */
data class CatalogPublicationProductsQuery(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val authorization: Authorization,
    val filter: Optional<PublicationProductFilter?> = Optional.Absent,
    val maxUnlockableIssues: Optional<Int?> = Optional.Absent,
    val unlockableIssuesFilter: Optional<IssueFilter?> = Optional.Absent,
    val first: Optional<Int?> = Optional.Absent,
    val after: Optional<String?> = Optional.Absent,
) : Query<CatalogPublicationProductsQuery.PublicationProductsData> {
    /**
     * Return an adapter that knows how to marshall and unmarshall this operation data.
     */
    override fun adapter(): Adapter<PublicationProductsData> {
        return CatalogAdapter.obj()
    }

    /**
     * Serialize operation variables into JSON
     */
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        // Passes the whole query object, so the adapter reads every constructor property to write
        // the variables JSON.
        CatalogQueryVariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * A unique identifier for this operation
     */
    override fun id(): String {
        return "39285bfba25435f0702fea86de5fe4a27dd89e3d16bad5ef1950b8ed9d3b657b"
    }

    /**
     * The raw GraphQL document, minified and stripped from ignored characters
     */
    override fun document(): String {
        return PublicationProductsCompanion.document()
    }

    /**
     * Root field named data, typed as the query root type, with selections defined in
     * PublicationProductsSelections rather than parsed from document().
     */
    override fun rootField(): CompiledField {
        return CompiledField
            .Builder("data", QueryType.type)
            .selections(PublicationProductsSelections.catalogSelections)
            .build()
    }

    /**
     * The query to fetch the catalog's publication products
     */
    override fun name(): String = "CatalogPublicationProductsQuery"

    /**
     * The catalog query to fetch catalog items
     */
    data class PublicationProductsCatalog(
        val publicationProductsConnection: PublicationProductsConnection,
    ) {
        /**
         * Prints under the short name Catalog instead of the class name; the sibling classes
         * shorten their names the same way.
         */
        override fun toString(): String = "Catalog(publicationProductsConnection=$publicationProductsConnection)"
    }

    data class PublicationProductsData(
        val catalog: PublicationProductsCatalog,
    ) : Query.Data {
        override fun toString(): String = "Data(catalog=$catalog)"
    }

    /**
     * Holds the connection's __typename and, in fragments, the fields read through the
     * PublicationProductsConnectionFields fragment.
     */
    data class PublicationProductsConnection(
        val __typename: String,
        val fragments: PublicationProductsConnectionFragments,
    ) {
        data class PublicationProductsConnectionFragments(
            val publicationProductsConnectionFields: PublicationProductsConnectionFields,
        ) {
            override fun toString(): String =
                "Fragments(publicationProductsConnectionFields=$publicationProductsConnectionFields)"
        }
    }

    companion object PublicationProductsCompanion {
        fun document(): String {
            // Each ${"$"} is a Kotlin template that yields a literal dollar sign, needed for every
            // GraphQL variable. The connection fragment spreads ConnectionFields for
            // pageInfo.hasNextPage and totalCount, and aliases each edge's node as
            // publicationProduct.
            return "query CatalogPublicationProductsQuery(${"$"}appInfo: AppInfo!, ${"$"}deviceInfo: DeviceInfo!, ${"$"}authorization: Authorization!, ${"$"}filter: PublicationProductFilter, ${"$"}maxUnlockableIssues: Int, ${"$"}unlockableIssuesFilter: IssueFilter, ${"$"}first: Int, ${"$"}after: String) { catalog(appInfo: ${"$"}appInfo, deviceInfo: ${"$"}deviceInfo, authorization: ${"$"}authorization) { publicationProductsConnection(filter: ${"$"}filter, maxUnlockableIssues: ${"$"}maxUnlockableIssues, unlockableIssuesFilter: ${"$"}unlockableIssuesFilter, first: ${"$"}first, after: ${"$"}after) { __typename ...PublicationProductsConnectionFields } } }  fragment ConnectionFields on Connection { pageInfo { hasNextPage } totalCount }  fragment PublicationProductMetadataFields on PublicationProduct { id name description type hidden productId purchased orderIndex includesLatestIssue thumbnails { kind url } properties { key value } }  fragment PublicationProductsConnectionFields on CatalogPublicationProductsConnection { __typename ...ConnectionFields edges { cursor publicationProduct: node { __typename ...PublicationProductMetadataFields publications { id publication { id } totalCount unlockableIssues { id name publicationDate productId publicationId thumbnails { kind url } } } } } }"
        }
    }
}
