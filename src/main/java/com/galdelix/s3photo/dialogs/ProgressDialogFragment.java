/*
 * Shows an indeterminate, non-cancelable progress dialog with a message from the fragment
 * arguments, and retains it across configuration changes. Nothing here closes it, so the code that
 * shows it must dismiss it.
 */
package com.galdelix.s3photo.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ProgressDialogFragment extends DialogFragment {

    private static final String DIALOG_MESSAGE = "errorMessage";

    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment progressDialog = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(DIALOG_MESSAGE, message);
        progressDialog.setArguments(args);
        return progressDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // Reads the key set in newInstance; a fragment created any other way has null arguments.
        progressDialog.setMessage(getArguments().getString(DIALOG_MESSAGE));
        progressDialog.setIndeterminate(true);
        return progressDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // retain this fragment
        setRetainInstance(true);
        setCancelable(false);
    }

    @Override
    public void onDestroyView() {
        // Without this, tearing down the view of the retained instance would dismiss the dialog
        // and remove the fragment on rotation.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }
}
