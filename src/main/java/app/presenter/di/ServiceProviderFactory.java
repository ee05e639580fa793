package app.presenter.di;

import javax.inject.Provider;
import app.content.storage.ContentBundleFetcher;
import app.content.storage.ContentBundleLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that turns a ContentRequest plus a ContentBundleFetcher into a Session.
 */
public final class ServiceProviderFactory implements Factory<ContentBundleLoader> {
    private final ContentRequest module;
    private final Provider<ContentBundleFetcher> providerOfClient;

    public ServiceProviderFactory(ContentRequest module, Provider<ContentBundleFetcher> providerOfClient) {
        
        this.module = module;
        this.providerOfClient = providerOfClient;
    }

    public static ServiceProviderFactory create(ContentRequest module, Provider<ContentBundleFetcher> providerOfClient) {
        
        return new ServiceProviderFactory(module, providerOfClient);
    }

    /**
     * The Session comes from toContentBundleLoader, so its lifetime follows whatever that method
     * returns.
     */
    public static ContentBundleLoader provideService(ContentRequest serviceProvider, ContentBundleFetcher client) {
        
        return Preconditions.checkNotNullFromProvides(serviceProvider.provideContentBundleLoader(client));
    }

    @Override
    public ContentBundleLoader get() {
        // Resolves a new fetcher on every call before asking the module.
        return provideService(module, providerOfClient.get());
    }
}
