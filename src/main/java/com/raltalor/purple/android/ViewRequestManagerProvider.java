package com.raltalor.purple.android;

import android.view.View;

import com.bumptech.glide.Glide;

/**
 * Static-only holder. The private constructor blocks instantiation.
 */
public final class ViewRequestManagerProvider {

    private ViewRequestManagerProvider() {
    }

    // Looks up Glide's request manager for the given view.
    public static GlideRequestManager get(final View view) {
        // The cast only works if Glide returns a GlideRequestManager. Any other manager type
        // throws ClassCastException here.
        return (GlideRequestManager) Glide.with(view);
    }
}
