/*
 * Holds the AppSubscription schema object type, declared as implementing the interface type
 * referenced by NodeType.type.
 */
package app.catalog.query2

import com.apollographql.apollo3.api.ObjectType

public class AppSubscription(

) {
    public companion object {
        public val type: ObjectType =
                ObjectType.Builder("AppSubscription").interfaces(listOf(NodeType.type)).build()
    }
}
