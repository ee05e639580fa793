/*
 * Dagger factory that supplies the String from ContentRequest.getContentName, read again on every
 * get() and passed through checkNotNullFromProvides, which throws on null.
 */
package app.presenter.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiKeyFactory implements Factory<String> {
    /**
     * The module queried on each get(); no value is cached.
     */
    private final ContentRequest module;

    public ApiKeyFactory(ContentRequest module) {
        this.module = module;
    }

    public static ApiKeyFactory create(ContentRequest module) {
        
        return new ApiKeyFactory(module);
    }

    public static String provideApiKey(ContentRequest serviceProvider) {
        
        return Preconditions.checkNotNullFromProvides(serviceProvider.getContentName());
    }

    @Override
    public String get() {
        return provideApiKey(module);
    }
}
