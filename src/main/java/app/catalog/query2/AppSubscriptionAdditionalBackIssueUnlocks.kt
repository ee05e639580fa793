/*
 * Holds a schema ObjectType named AppSubscriptionAdditionalBackIssueUnlocks with no interfaces,
 * built once in the companion object.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

public class AppSubscriptionAdditionalBackIssueUnlocks(

) {
    public companion object {
        public val type: ObjectType =
                ObjectType.Builder("AppSubscriptionAdditionalBackIssueUnlocks").build()
    }
}
