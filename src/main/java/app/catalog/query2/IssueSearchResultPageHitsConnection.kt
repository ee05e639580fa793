/*
 * Holds the IssueSearchResultPageHitsConnection object type, declared as implementing the
 * interface type referenced by Connection.type.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

public class IssueSearchResultPageHitsConnection(

) {
    public companion object {
        public val type: ObjectType =
                ObjectType.Builder("IssueSearchResultPageHitsConnection").interfaces(listOf(Connection.type)).build()
    }
}
