/*
 * Root component interface; all of its bindings and entry points come from PurpleComponent.
 */
package com.raltalor.purple.android;

import android.app.Application;

import firebase.FirebaseService;

/**
 * The component AppComponents builds: the application and the Firebase service are its two
 * inputs.
 */
public interface ApplicationComponent extends PurpleComponent {

    /**
     * Both inputs are set on this builder, and build then returns the component.
     */
    interface Builder {
        Builder application(Application application);

        Builder dependencies(FirebaseService dependencies);

        ApplicationComponent build();
    }
}
