/*
 * Wraps the platform TaskDescription constructor that takes a title, an icon resource id and a
 * color.
 */
package com.raltalor.purple.android;

import android.app.ActivityManager;

public final class TaskDescriptionFactory {

    @SuppressWarnings("deprecation")
    public static ActivityManager.TaskDescription createTaskDescription(String title, int res, int color) {
        return new ActivityManager.TaskDescription(title, res, color);
    }

}
