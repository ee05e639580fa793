/*
 * Holds optional state managers for one layout and builds a ReportingState from them. Form and
 * pager contexts passed in explicitly override whatever the form and pager state flows currently
 * hold.
 */
package app.reporting

import layoutdata.FormContext
import layoutdata.PagerContext
import layoutdata.ReportingState

class ReportingContextHolder(
    val pagerState: UserManager<BaseFragment.PagerState>?,
    val formState: UserManager<BaseFragment.FormState>?,
    val parentFormState: UserManager<BaseFragment.FormState>?,
    val checkboxState: UserManager<BaseFragment.CheckboxState>?,
    val radioState: UserManager<BaseFragment.RadioState>?,
    val layoutState: UserManager<BaseFragment.LayoutState>?,
) {

    fun resolveContext(
        formContext: FormContext? = null,
        pagerContext: PagerContext? = null,
        buttonId: String? = null,
    ): ReportingState {
        // The flows' current values are read at call time. With no argument and a null formState,
        // the form context is null, as on EMPTY.
        val actualFormContext = formContext
            ?: formState?.stateFlow?.value?.formContext
        val actualPagerContext =
            pagerContext ?: pagerState?.stateFlow?.value?.pagerContext

        return ReportingState(
            actualFormContext,
            actualPagerContext,
            buttonId
        )
    }

    companion object {
        /**
         * JvmField exposes EMPTY as a static field to Java. Since every manager is null,
         * resolveContext on it returns only the arguments it is given.
         */
        @JvmField
        val EMPTY = ReportingContextHolder(
            pagerState = null,
            formState = null,
            parentFormState = null,
            checkboxState = null,
            radioState = null,
            layoutState = null
        )
    }
}
