/*
 * Adapts a button click listener to dialog cancellation, so cancelling reaches it as a
 * BUTTON_NEGATIVE click; the wrapped listener must not be null.
 */
package com.valratix.rmoji.util;

import android.content.DialogInterface;

public class CancelListenerWrapper implements DialogInterface.OnCancelListener {

    private DialogInterface.OnClickListener listener;

    public CancelListenerWrapper(DialogInterface.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
    }
}
