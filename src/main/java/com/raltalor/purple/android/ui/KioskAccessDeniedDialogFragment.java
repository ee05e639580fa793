/*
 * Shows a one-button alert telling the user that kiosk access is denied, styled with the app's
 * alert dialog theme.
 */
package com.raltalor.purple.android.ui;

import com.raltalor.purple.android.R;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.AppComponent;

public class KioskAccessDeniedDialogFragment extends BaseInjectedFragment {

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // With a null listener on the positive button, pressing it only dismisses the dialog.
        return new AlertDialog.Builder(getActivity(), R.style.alertDialogTheme)
            .setTitle(R.string.dialogTitle)
            .setMessage(R.string.kioskAccessDenied)
            .setPositiveButton(R.string.positiveButtonText, null).create();
    }

    /**
     * The dialog uses nothing from the component, so nothing is injected.
     */
    @Override
    protected void inject(AppComponent appComponent) {
    }
}
