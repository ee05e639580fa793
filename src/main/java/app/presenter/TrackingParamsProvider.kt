package app.presenter

import androidx.fragment.app.Fragment

/**
 * Base of the reader's content fragments (BaseStorytellingFragment).
 */
abstract class TrackingParamsProvider : Fragment()
