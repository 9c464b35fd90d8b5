/*
 * Handles a dialog's OK button: it closes the dialog, then reports a BUTTON_POSITIVE click with
 * that dialog to the listener, if one was given.
 */
package com.valratix.rmoji.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

public class PositiveButtonListener implements View.OnClickListener {

    private Dialog dialog;
    private DialogInterface.OnClickListener listener;

    public PositiveButtonListener(Dialog dialog, DialogInterface.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the listener runs with the dialog already closed, and a null
        // listener still closes it.
        dialog.dismiss();

        if (listener != null) {
            listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
