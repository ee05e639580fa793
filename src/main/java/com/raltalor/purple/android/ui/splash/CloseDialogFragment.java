/*
 * Builds a themed alert dialog with the close text and one confirm button whose press finishes the
 * hosting activity. newInstance attaches an empty argument bundle, and inject does nothing because
 * the fragment takes no dependencies.
 */
package com.raltalor.purple.android.ui.splash;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.R;

import com.raltalor.purple.android.AppComponent;
import com.raltalor.purple.android.ui.BaseInjectedFragment;


public class CloseDialogFragment extends BaseInjectedFragment {

    public static final String TAG = "d";

    private void onConfirm(DialogInterface dialog, int which) {
        // Finishes the activity without dismissing the dialog first; the dialog and button values
        // from the callback are ignored.
        getActivity().finish();
    }

    public static CloseDialogFragment newInstance() {
        CloseDialogFragment closeDialog = new CloseDialogFragment();
        // An empty bundle is attached, so getArguments() returns a bundle rather than null for
        // this fragment.
        closeDialog.setArguments(new Bundle());

        return closeDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(
            getActivity(),
                R.style.dialog_theme
        )
            .setMessage(
                    getString(
                            R.string.close_dialog_text
                    )
            )
            .setPositiveButton(
                    R.string.confirm_button,
                    (dialog, which) -> onConfirm(
                        dialog,
                        which
                    )
            )
            .create();
    }

    @Override
    protected void inject(AppComponent appComponent) {
        // nothing to inject
    }
}
