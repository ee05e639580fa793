/*
 * Carries a transaction id together with a list of issue ids.
 */
package app.catalog.query2

data class ConsumeOptions(
        val transactionId: String,
        val issueIds: List<String>
)
