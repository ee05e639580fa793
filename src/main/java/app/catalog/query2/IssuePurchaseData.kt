/*
 * Holds the IssuePurchaseData schema object type, with no interfaces, in the companion.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

public class IssuePurchaseData(

) {
    public companion object {
        public val type: ObjectType = ObjectType.Builder("IssuePurchaseData").build()
    }
}
