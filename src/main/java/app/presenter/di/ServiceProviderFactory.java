/*
 * Dagger factory producing a ContentBundleLoader. get() resolves a ContentBundleFetcher and hands
 * it to ContentRequest.provideContentBundleLoader, and checkNotNullFromProvides rejects a null
 * loader.
 */
package app.presenter.di;

import javax.inject.Provider;
import app.content.storage.ContentBundleFetcher;
import app.content.storage.ContentBundleLoader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that turns a ContentRequest plus a ContentBundleFetcher into a ContentBundleLoader.
 */
public final class ServiceProviderFactory implements Factory<ContentBundleLoader> {
    private final ContentRequest module;
    private final Provider<ContentBundleFetcher> contentBundleFetcherProvider;

    public ServiceProviderFactory(ContentRequest module, Provider<ContentBundleFetcher> contentBundleFetcherProvider) {
        
        this.module = module;
        // Kept unresolved; it is called only inside get().
        this.contentBundleFetcherProvider = contentBundleFetcherProvider;
    }

    public static ServiceProviderFactory create(ContentRequest module, Provider<ContentBundleFetcher> contentBundleFetcherProvider) {
        
        return new ServiceProviderFactory(module, contentBundleFetcherProvider);
    }

    /**
     * The loader comes from provideContentBundleLoader, so its lifetime follows whatever that
     * method returns.
     */
    public static ContentBundleLoader provideService(ContentRequest contentRequest, ContentBundleFetcher contentBundleFetcher) {
        
        return Preconditions.checkNotNullFromProvides(contentRequest.provideContentBundleLoader(contentBundleFetcher));
    }

    @Override
    public ContentBundleLoader get() {
        // The fetcher Provider and the module are both asked again on every call; any reuse of
        // loaders depends on ContentRequest, not on this factory.
        return provideService(module, contentBundleFetcherProvider.get());
    }
}
