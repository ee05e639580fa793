package app.reporting

import com.urbanairship.android.layout.reporting.FormData

/** Returns the form data stored under [identifier] in the current form state, or null if there is none. */
fun <T : FormData<*>> UserManager<BaseFragment.FormState>.findFormDataInFlow(
    identifier: String
): T? = stateFlow.value.findFormData(identifier)

/** Returns the form data stored under [identifier] in this form state, or null if there is none. */
fun <T : FormData<*>> BaseFragment.FormState.findFormData(
    identifier: String
): T? = formData[identifier] as? T
