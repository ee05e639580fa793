package app.presenter

import fragments.BaseContentFragment

/**
 * Base of the reader's fragments: a content screen that hands the values of its share texts to its parent.
 */
abstract class TrackingParamsProvider : BaseContentFragment() {
    /**
     * The values a share text's placeholders are filled with; none unless a subclass gives them.
     */
    open fun getShareVariables(): Map<String, String> = emptyMap()
}
