/*
 * Displays a themed, one-button alert with the notice text; it has no arguments and no injected
 * dependencies.
 */
package com.raltalor.purple.android.ui.splash;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.R;

import com.raltalor.purple.android.AppComponent;
import com.raltalor.purple.android.ui.BaseInjectedFragment;


/**
 * Dialog to notice the user of something.
 */
public class NoticeDialogFragment extends BaseInjectedFragment {

    public static final String TAG = "n";

    /**
     * Creates a new instance of this class.
     *
     * @return New instance
     */
    public static NoticeDialogFragment newInstance() {
        // Unlike CloseDialogFragment, no argument bundle is attached here.
        return new NoticeDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_theme);
        // A null listener means pressing the confirm button runs no app code; AlertDialog's
        // default handling closes the dialog.
        builder.setMessage(R.string.notice_dialog_text)
                .setPositiveButton(R.string.confirm_button, null);
        return builder.create();
    }

    @Override
    protected void inject(AppComponent appComponent) {
        // nothing to inject
    }
}
