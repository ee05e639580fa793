package fragments

import androidx.fragment.app.DialogFragment

/**
 * Base of the app's dialogs and screens that are shown as dialogs.
 */
abstract class BaseScreenFragment : DialogFragment()
