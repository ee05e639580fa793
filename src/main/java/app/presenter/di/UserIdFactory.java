/*
 * Dagger factory that supplies the String returned by ContentRequest.getContentIdKey. The value is
 * read again on each get() and rejected if null.
 */
package app.presenter.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UserIdFactory implements Factory<String> {
    /**
     * The module this factory reads; it is fixed at construction.
     */
    private final ContentRequest module;

    public UserIdFactory(ContentRequest module) {
        
        this.module = module;
    }

    public static UserIdFactory create(ContentRequest module) {
        
        return new UserIdFactory(module);
    }

    /**
     * Read fresh from the module on each call and checked by Preconditions.checkNotNullFromProvides.
     */
    public static String provideUserId(ContentRequest serviceProvider) {
        
        return Preconditions.checkNotNullFromProvides(serviceProvider.getContentIdKey());
    }

    @Override
    public String get() {
        return provideUserId(module);
    }
}
