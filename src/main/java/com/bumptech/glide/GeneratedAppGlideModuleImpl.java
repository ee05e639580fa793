/*
 * Connects Glide to the app: each configuration call Glide makes is forwarded to one
 * PurpleGlideModule created in the constructor, and Glide gets the factory it uses to create
 * request managers.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.raltalor.purple.android.GlideRequestManager;
import com.raltalor.purple.android.PurpleGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Written by hand in place of what Glide's annotation processor generates for the app's
 * {@link PurpleGlideModule} (the processor does not run in this build). Glide finds it by name,
 * applies the module's default options and builds {@link GlideRequestManager}s, which
 * ViewRequestManagerProvider casts to.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final PurpleGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        // The context is not used; the module is built without one.
        appGlideModule = new PurpleGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // The module's answer decides whether Glide also reads modules declared in the manifest.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // Empty set: no library module is excluded.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Constructor reference, so every RequestManager that Glide creates through this factory
        // is a GlideRequestManager.
        return GlideRequestManager::new;
    }
}
