/*
 * Dialog editor for IssueCleanupIssueCountPreference. It builds a numeric EditText, fills it with
 * the current count when the view is bound, and on close writes the parsed number back if the user
 * confirmed and the change listener agrees. The preference is found through the key argument that
 * newInstance puts in the bundle.
 */
package com.raltalor.purple.android.ui.settings

import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.preference.PreferenceDialogFragmentCompat

/**
 * Edits the count of an [IssueCleanupIssueCountPreference]; a value that is not a number leaves it unchanged.
 */
class IssueCleanupIssueCountDialogFragment : PreferenceDialogFragmentCompat() {

    private lateinit var input: EditText

    private val countPreference get() = preference as IssueCleanupIssueCountPreference

    override fun onCreateDialogView(context: Context): View =
        EditText(context).apply {
            id = android.R.id.edit
            // TYPE_CLASS_NUMBER without the signed flag allows only digits, so no negative number
            // can be typed. An empty field still reaches onDialogClosed.
            inputType = InputType.TYPE_CLASS_NUMBER
            input = this
        }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        input.setText(countPreference.count.toString())
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // Empty input, or a number too large for Int such as "99999999999", fails toIntOrNull and
        // returns here, whichever button was pressed.
        val count = input.text.toString().toIntOrNull() ?: return
        if (positiveResult && countPreference.callChangeListener(count)) {
            countPreference.count = count
        }
    }

    companion object {
        fun newInstance(key: String): IssueCleanupIssueCountDialogFragment =
            IssueCleanupIssueCountDialogFragment().apply { arguments = bundleOf(ARG_KEY to key) }
    }
}
