/*
 * Dagger factory that builds DeleteContentProgressDialogViewModel from three providers. Each get()
 * asks every provider again and constructs a fresh view model, so whether the services are shared
 * depends on how the providers are bound, not on this class. Keeping the view model alive across
 * fragment recreation is the job of the fragment's viewModels store.
 */
package com.raltalor.purple.android.ui.settings;

import app.content.storage.DownloadableIssueService;
import app.content.storage.StorageManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for DeleteContentProgressDialogViewModel; a new view model on every get().
 */
public final class DeleteContentProgressDialogViewModelFactory implements Factory<DeleteContentProgressDialogViewModel> {

    private final Provider<KioskManager> kioskManagerProvider;
    private final Provider<StorageManager> contentStorageProvider;
    private final Provider<DownloadableIssueService> downloadableIssueServiceProvider;

    public DeleteContentProgressDialogViewModelFactory(Provider<KioskManager> kioskManagerProvider, Provider<StorageManager> contentStorageProvider,
            Provider<DownloadableIssueService> downloadableIssueServiceProvider) {
        this.kioskManagerProvider = kioskManagerProvider;
        this.contentStorageProvider = contentStorageProvider;
        this.downloadableIssueServiceProvider = downloadableIssueServiceProvider;
    }

    /**
     * Static creator equal to the constructor; it stores the providers and calls none of them yet.
     */
    public static DeleteContentProgressDialogViewModelFactory create(Provider<KioskManager> kioskManagerProvider, Provider<StorageManager> contentStorageProvider,
            Provider<DownloadableIssueService> downloadableIssueServiceProvider) {
        return new DeleteContentProgressDialogViewModelFactory(kioskManagerProvider, contentStorageProvider, downloadableIssueServiceProvider);
    }

    @Override
    public DeleteContentProgressDialogViewModel get() {
        // The providers are resolved here, in the view model's constructor order: kiosk manager,
        // storage, then issue service.
        return new DeleteContentProgressDialogViewModel(kioskManagerProvider.get(), contentStorageProvider.get(),
                downloadableIssueServiceProvider.get());
    }
}
