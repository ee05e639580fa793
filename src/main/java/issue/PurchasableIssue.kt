/*
 * Two flags that describe an issue's price state to its callers.
 */
package issue

/** An issue that may be sold: [isPurchasable] when it has to be bought, [isFree] when it costs nothing. */
interface PurchasableIssue {
    val isPurchasable: Boolean
    val isFree: Boolean
}
