/*
 * Holds the IssueSearchResultPageHitsEdge object type, declared as implementing the interface
 * referenced by EdgeType.type.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

public class IssueSearchResultPageHitsEdge(

) {
    public companion object {
        public val type: ObjectType =
                ObjectType.Builder("IssueSearchResultPageHitsEdge").interfaces(listOf(EdgeType.type)).build()
    }
}
