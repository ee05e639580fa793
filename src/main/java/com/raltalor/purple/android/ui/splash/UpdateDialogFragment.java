/*
 * Offers an update through a themed one-button dialog; pressing the button opens a target chosen
 * from test mode, a supplied update URL or the status manager's store intent, then finishes the
 * activity. newInstance stores the URL in the arguments, onCreate reads it back, and inject hands
 * the fragment to the app component so config and statusManager get filled.
 */
package com.raltalor.purple.android.ui.splash;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.raltalor.purple.android.R;

import com.raltalor.purple.android.AppComponent;
import com.raltalor.purple.android.config.RuntimeConfig;
import com.raltalor.purple.android.status.AppStatusManager;
import com.raltalor.purple.android.ui.BaseInjectedFragment;


/**
 * Dialog shown if an update for this app is available.
 */
public class UpdateDialogFragment extends BaseInjectedFragment {

    public static final String TAG = "i";

    private static final String UPDATE_URL = "UPDATE_URL";

    /**
     * Package-visible so UpdateDialogFragmentInjector can assign it; null until inject has run.
     */
    AppStatusManager statusManager;

    RuntimeConfig config;

    /**
     * Read from the arguments in onCreate; a null or zero-length value selects the store intent.
     */
    private String updateUrl;

    /**
     * Called when the dialog is confirmed; opens the update target and finishes the activity.
     *
     * @param dialog        dialog
     * @param buttonPressed button pressed
     */
    private void onConfirm(DialogInterface dialog, int buttonPressed) {
        dialog.dismiss();
        // Test mode wins over everything: when it is on, any supplied updateUrl is ignored and the
        // test URL resource is opened.
        if (config.isTestMode()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.test_update_url))));
        } else if (TextUtils.isEmpty(updateUrl)) {
            startActivity(statusManager.createPlayStoreIntent());
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
        }
        // Runs after startActivity in every branch, so the app closes behind whichever target was
        // opened.
        getActivity().finish();
    }

    /**
     * @param updateUrl URL to open when pressing the update button
     *
     * @return New instance
     */
    public static UpdateDialogFragment newInstance(String updateUrl) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        // Arguments survive fragment re-creation, which is why the URL travels in the bundle and
        // is read back in onCreate instead of being set on a field.
        args.putString(UPDATE_URL, updateUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog_theme);
        builder.setMessage(getString(R.string.update_dialog_text))
                .setPositiveButton(R.string.update_button, (dialog, buttonPressed) -> {
                    onConfirm(dialog, buttonPressed);
                });
        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateUrl = getArguments().getString(UPDATE_URL);
    }

    @Override
    protected void inject(AppComponent appComponent) {
        // Lets the component fill statusManager and config, both of which onConfirm reads without
        // null checks.
        appComponent.inject(this);
    }
}
