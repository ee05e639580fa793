package com.raltalor.purple.android

import com.raltalor.purple.android.cmp.PrivacyManagerDialogFragment
import com.raltalor.purple.android.ui.DefaultStorageMissingDialogFragment
import com.raltalor.purple.android.ui.ExternalStorageFoundDialogFragment
import com.raltalor.purple.android.ui.entitlement.HtmlEntitlementLoginFragment
import com.raltalor.purple.android.ui.menu.AppMenuFragment
import com.raltalor.purple.android.ui.settings.SettingsFragment
import com.raltalor.purple.android.ui.splash.AppStatusErrorDialogFragment
import com.raltalor.purple.android.ui.splash.SplashFragment
import com.raltalor.purple.android.ui.splash.UpdateDialogFragment
import com.raltalor.purple.android.ui.web.WebFragment

/** An activity component for screen tests: each test overrides the injection of the screen it shows. */
open class NoopAppComponent : AppComponent {
    override fun inject(splashFragment: SplashFragment) = Unit
    override fun inject(appStatusErrorDialogFragment: AppStatusErrorDialogFragment) = Unit
    override fun inject(updateDialogFragment: UpdateDialogFragment) = Unit
    override fun inject(appMenuFragment: AppMenuFragment) = Unit
    override fun inject(privacyManagerDialogFragment: PrivacyManagerDialogFragment) = Unit
    override fun inject(defaultStorageMissingDialogFragment: DefaultStorageMissingDialogFragment) = Unit
    override fun inject(externalStorageFoundDialogFragment: ExternalStorageFoundDialogFragment) = Unit
    override fun inject(settingsFragment: SettingsFragment) = Unit
    override fun inject(webFragment: WebFragment) = Unit
    override fun inject(htmlEntitlementLoginFragment: HtmlEntitlementLoginFragment) = Unit
}
