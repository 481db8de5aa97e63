/*
 * Shows a blocking message dialog whose single button finishes the host activity. The message and
 * the button label are stored in the fragment arguments, so the dialog can be rebuilt from them.
 * The builder and the fragment are both non-cancelable, which leaves the button as the only way
 * out, and the instance is retained across configuration changes.
 */
package com.galdelix.s3photo.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class NotificationDialogFragment extends DialogFragment {

    private static final String DIALOG_MESSAGE = "message";
    private static final String DIALOG_BUTTON = "button";

    /**
     * Create instances only through this method, because onCreateDialog reads the arguments
     * without a null check.
     */
    public static NotificationDialogFragment newInstance(String message, String button) {
        NotificationDialogFragment f = new NotificationDialogFragment();
        Bundle args = new Bundle();
        args.putString(DIALOG_MESSAGE, message);
        args.putString(DIALOG_BUTTON, button);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getArguments().getString(DIALOG_MESSAGE))
                .setCancelable(false)
                .setPositiveButton(getArguments().getString(DIALOG_BUTTON

                ), new DialogInterface.OnClickListener() {
                    // Ends the whole hosting activity, not just the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                        getActivity().finish();
                    }
                });
        return builder.create();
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
        // Clearing the dismiss message keeps the view teardown of a retained instance from
        // dismissing and removing this fragment on rotation.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);

        super.onDestroyView();
    }
}
