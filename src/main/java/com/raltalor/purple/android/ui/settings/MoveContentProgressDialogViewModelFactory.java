/*
 * Dagger factory for MoveContentProgressDialogViewModel that holds a storage provider and an
 * issue-service provider. get() calls both providers every time and builds a new view model, which
 * the fragment's viewModels store then keeps across recreation.
 */
package com.raltalor.purple.android.ui.settings;

import app.content.storage.DownloadableIssueService;
import app.content.storage.StorageManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Factory for MoveContentProgressDialogViewModel; a new view model on every get().
 */
public final class MoveContentProgressDialogViewModelFactory implements Factory<MoveContentProgressDialogViewModel> {

    private final Provider<StorageManager> contentStorageProvider;
    private final Provider<DownloadableIssueService> downloadableIssueServiceProvider;

    public MoveContentProgressDialogViewModelFactory(Provider<StorageManager> contentStorageProvider,
            Provider<DownloadableIssueService> downloadableIssueServiceProvider) {
        this.contentStorageProvider = contentStorageProvider;
        this.downloadableIssueServiceProvider = downloadableIssueServiceProvider;
    }

    /**
     * Static creator equal to the constructor; no provider is called until get().
     */
    public static MoveContentProgressDialogViewModelFactory create(Provider<StorageManager> contentStorageProvider,
            Provider<DownloadableIssueService> downloadableIssueServiceProvider) {
        return new MoveContentProgressDialogViewModelFactory(contentStorageProvider, downloadableIssueServiceProvider);
    }

    @Override
    public MoveContentProgressDialogViewModel get() {
        // The arguments follow the view model's constructor order: storage first, then the issue
        // service.
        return new MoveContentProgressDialogViewModel(contentStorageProvider.get(), downloadableIssueServiceProvider.get());
    }
}
