package contentapi

import com.raltalor.purple.android.ui.web.DisplayMode
import com.raltalor.purple.android.ui.web.content.ElementAlignment

/**
 * The params of `_content.open` as the page sends them:
 * `{issueIds, initialIssue, display, tracking, isLocalOnly}`.
 */
class OpenContentRequest(
    val issueIds: List<String>?,
    val initialIssue: InitialIssueRequest?,
    val display: Display?,
    val tracking: Tracking?,
    val isLocalOnly: Boolean,
) {
    /** `display{mode, showActionBar}`. */
    class Display(val mode: DisplayMode?, val showActionBar: Boolean?)

    /** `tracking{type, optionalParams}`. */
    class Tracking(val type: String?, val optionalParams: Map<String?, String?>?)
}

/** `initialIssue{issueId, initialPage}`. */
class InitialIssueRequest(val issueId: String?, val initialPage: InitialPageRequest?)

/** `initialPage{id | alias | index, element}`. */
class InitialPageRequest(val id: String?, val alias: String?, val index: Int?, val element: ElementRequest?)

/** `element{aliasOrId, alignment}`. */
class ElementRequest(val aliasOrId: String?, val alignment: ElementAlignment?)
