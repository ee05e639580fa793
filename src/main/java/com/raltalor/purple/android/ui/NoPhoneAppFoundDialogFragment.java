/*
 * Shows a one-button alert reporting that no phone app was found, using the app's alert dialog
 * theme and the shared title and button strings.
 */
package com.raltalor.purple.android.ui;

import com.raltalor.purple.android.R;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.AppComponent;

public class NoPhoneAppFoundDialogFragment extends BaseInjectedFragment {

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The positive button has no listener, so pressing it just dismisses the dialog.
        return new AlertDialog.Builder(getActivity(), R.style.alertDialogTheme)
            .setTitle(R.string.dialogTitle)
            .setMessage(R.string.noPhoneAppFound)
            .setPositiveButton(R.string.positiveButtonText, null).create();
    }

    @Override
    protected void inject(AppComponent appComponent) {
    }
}
