/*
 * Static setters write injected values straight into the dialog fragment's fields. The fragment
 * lives in another package, so these fields must stay public.
 */
package sharing;

import app.presenter.di.ContentLaunchParams;
import app.sharing.SharingManager;
import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragment;

/**
 * Assigns injected dependencies to the fields of a {@link MultiPageShareDialogFragment}.
 */
public final class MultiPageShareDialogInjector {
    /**
     * The constructor is private and never called, so only the static methods are used.
     */
    private MultiPageShareDialogInjector() {
    }

    /**
     * The issue pager's launch parameters.
     */
    public static void injectIssuePagerConfiguration(MultiPageShareDialogFragment instance,
            ContentLaunchParams issuePagerConfiguration) {
        instance.issuePagerConfiguration = issuePagerConfiguration;
    }

    public static void injectShareManager(MultiPageShareDialogFragment instance, SharingManager sharingManager) {
        instance.sharingManager = sharingManager;
    }
}
