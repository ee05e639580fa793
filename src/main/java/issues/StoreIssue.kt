/*
 * An Issue that also reports whether it can be bought and whether it is owned.
 */
package issues

/**
 * An issue offered in the store: it may have to be bought before it can be opened.
 */
interface StoreIssue : Issue {
    val isPurchasable: Boolean
    val isOwned: Boolean
}
