/*
 * Dagger members injector that sets FcmIntentService's push manager field after the service is
 * created; injectMembers asks the provider and assigns the value through injectPurplePushManager.
 */
package messaging;

import com.raltalor.purple.android.push.FcmIntentService;
import com.raltalor.purple.android.push.PurplePushManager;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the push manager into FcmIntentService (AppComponents.injectFcmIntentService).
 */
public final class PushService_MembersInjector implements MembersInjector<FcmIntentService> {
    private final Provider<PurplePushManager> purplePushManagerProvider;

    public PushService_MembersInjector(Provider<PurplePushManager> purplePushManagerProvider) {
        this.purplePushManagerProvider = purplePushManagerProvider;
    }

    public static MembersInjector<FcmIntentService> create(Provider<PurplePushManager> purplePushManagerProvider) {
        return new PushService_MembersInjector(purplePushManagerProvider);
    }

    @Override
    public void injectMembers(FcmIntentService instance) {
        // Must run before the service uses purplePushManager, which stays unset until then.
        injectPurplePushManager(instance, purplePushManagerProvider.get());
    }

    public static void injectPurplePushManager(FcmIntentService instance, PurplePushManager purplePushManager) {
        // Writes the field directly, so purplePushManager has to stay public on FcmIntentService.
        instance.purplePushManager = purplePushManager;
    }
}
