/*
 * Holds the IssueSearchResult schema object type, with no interfaces, in the companion.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

public class IssueSearchResult(

) {
    public companion object {
        public val type: ObjectType = ObjectType.Builder("IssueSearchResult").build()
    }
}
