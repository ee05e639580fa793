package app.presenter.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a String taken from ContentRequest.getContentId, not from any URL setting.
 */
public final class BaseUrlFactory implements Factory<String> {
    private final ContentRequest module;

    public BaseUrlFactory(ContentRequest module) {
        
        this.module = module;
    }

    public static BaseUrlFactory create(ContentRequest module) {
        
        return new BaseUrlFactory(module);
    }

    /**
     * The value is read from the module on each call and goes through Preconditions.checkNotNullFromProvides before being
     * returned.
     */
    public static String provideBaseUrl(ContentRequest serviceProvider) {
        
        return Preconditions.checkNotNullFromProvides(serviceProvider.getContentId());
    }

    @Override
    public String get() {
        return provideBaseUrl(module);
    }
}
