package com.raltalor.purple.android.ui;

import common.ButtonResources;
import res.StringResources;
import style.StyleResources;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.AppComponent;

/**
 * Single-button message dialog; the null listener means the button only dismisses it.
 */
public class NoPhoneAppFoundDialogFragment extends BaseInjectedFragment {

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        return new AlertDialog.Builder(h0(), StyleResources.alertDialogTheme)
            .o(ButtonResources.dialogTitle)
            .e(StringResources.noPhoneAppFound)
            .setPositiveButton(ButtonResources.positiveButtonText, null).create();
    }

    /**
     * No dependencies are needed, so injection does nothing.
     */
    @Override
    protected void inject(AppComponent appComponent) {
    }
}
