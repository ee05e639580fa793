/*
 * Hosts a privacy settings screen supplied by the platform. Once the view exists, it collects the
 * injected platform's showPrivacySettings flow into a PrivacyFlowCollector, which fills the
 * layout's container or dismisses this fragment.
 */
package com.raltalor.purple.android.cmp

import com.raltalor.purple.android.R.layout as FragmentLayouts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.raltalor.purple.android.AppComponent
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.lifecycle.launchInLifecycle
import com.raltalor.purple.android.ui.BaseInjectedFragment

import javax.inject.Inject

class PrivacyManagerDialogFragment : BaseInjectedFragment() {

    @Inject
    lateinit var consentManagementPlatform: ConsentManagementPlatform

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(FragmentLayouts.PRIVACY_MANAGER_DIALOG, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout root must be a ViewGroup, or this cast throws before any content can be
        // added.
        val container = view as ViewGroup

        // Collection runs in the block passed to launchInLifecycle, after the view and activity
        // are available.
        launchInLifecycle {
            consentManagementPlatform
                .showPrivacySettings(requireActivity())
                .collect(PrivacyFlowCollector(container, this@PrivacyManagerDialogFragment))
        }
    }

    override fun inject(component: AppComponent) {
        component.inject(this)
    }
}
