/*
 * Shows a themed alert with the exit text and an OK button; pressing it dismisses the dialog and
 * then finishes the hosting activity, and the fragment needs nothing injected.
 */
package com.raltalor.purple.android.ui.splash;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.R;

import com.raltalor.purple.android.AppComponent;
import com.raltalor.purple.android.ui.BaseInjectedFragment;


/**
 * Dialog shown before closing the app.
 */
public class ExitDialogFragment extends BaseInjectedFragment {

    public static final String TAG = "b";

    /**
     * Called when the dialog is confirmed; finishes the activity.
     *
     * @param dialog        dialog
     * @param buttonPressed button pressed
     */
    private void onConfirm(DialogInterface dialog, int buttonPressed) {
        // The dialog is dismissed before the activity is finished, so it is closed explicitly
        // rather than left to go away with the activity.
        dialog.dismiss();
        getActivity().finish();
    }

    /**
     * Creates a new instance of this class.
     *
     * @return New instance
     */
    public static ExitDialogFragment newInstance() {
        // No argument bundle is attached, so getArguments() is null for instances made here.
        return new ExitDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_theme);
        // The button label is the platform's own OK string, not an app resource; the lambda
        // forwards both callback values unchanged to onConfirm.
        builder.setMessage(R.string.exit_dialog_text).setPositiveButton(android.R.string.ok, (dialog, buttonPressed) -> {
            onConfirm(dialog, buttonPressed);
        });
        return builder.create();
    }

    @Override
    protected void inject(AppComponent appComponent) {
        // nothing to inject
    }
}
